package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stores name and arbitrary typed object
 */
public class ParamEntry implements SerializeableForHash {

	/**
	 * Defaults to "", so an entry read from XML without a name child still has a non-null name.
	 */
	private String name = "";
	private Object value;

	private ParamEntry() {
	}

	/**
	 * Private, so instances come only from newInstance and readXMLElement.
	 */
	private ParamEntry(String inName, Object inValue) {
		this.name = inName;
		this.value = inValue;
	}


	/**
	 * Construct data item for ParamParams from name and object
	 * @param inValue Or String, or Integer, or ParamParams
	 */
	public static ParamEntry newInstance(String inName, Object inValue) {
		return new ParamEntry(inName, inValue);
	}

	/**
	 * Returns serialized properties vector to calculate hash
	 */
	public byte[] serializeForHash() throws IOException {
		// Name first, then value. Swapping them changes the hash.
		List vSer = new ArrayList(2);
		vSer.add(this.name);
		vSer.add(this.value);
		return Serializer.commonSerializer(vSer);
	}

	/**
	 * @return Stored name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Stored value as Object (converted to Int/String if it was such).
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @return Stored value as String (converted to String if it is other type)
	 */
	public String getValueAsString() {
		return (value != null ? value.toString() : "");
	}

    public static ParamEntry readXMLElement(Node node) {
        ParamEntry retVal = null;
        // Returns null only for a null node or a node with a null name. When children are missing,
        // name stays "" and value stays null. When a name or data child repeats, the last one
        // wins.
        if (node != null && node.getNodeName() != null) {
            retVal = new ParamEntry();
            NodeList nl = node.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node subNode = nl.item(i);
                if ("name".equals(subNode.getNodeName())) {
                    retVal.name = XMLParserHelper.readStringFromXML(subNode);
                } else if ("value".equals(subNode.getNodeName())) {
                    // The variant sits one level deeper than in ParamArrayEntry: inside value/data
                    // rather than directly under data.
                    NodeList valueNodes = subNode.getChildNodes();
                    for (int j = 0; j < valueNodes.getLength(); j++) {
                        Node valueSubNode = valueNodes.item(j);
                        if ("data".equals(valueSubNode.getNodeName())) {
                            retVal.value = XMLParserHelper.readVariantFromXML(valueSubNode);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Returns an XML String of the current object in the following format:
     * <tag><name>...</name><value><data xsi:type="xsd:...">sample value</data></value></tag>
     */
    public String getXML(String tag) {
        // The layout matches what readXMLElement looks for: name first, then value wrapping data.
        // A null name prints as "null".
        StringBuilder xmlOut = new StringBuilder();
        xmlOut.append("<").append(tag).append(">");

        xmlOut.append("<").append("name").append(">").append(name).append("</").append("name").append(">");
        xmlOut.append("<").append("value").append(">");
        xmlOut.append(XMLParserHelper.writeVariantToXML("data", value));
        xmlOut.append("</").append("value").append(">");

        xmlOut.append("</").append(tag).append(">");
        return xmlOut.toString();
    }

}
