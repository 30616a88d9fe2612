package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Entry in ParamArray, an arbitrary typed object
 *
 */
public class ParamArrayEntry implements SerializeableForHash {

	/**
	 * A String, Integer or ParamParams from the factories, or whatever readVariantFromXML
	 * returned. It may be null.
	 */
	private Object value;

	/**
	 * Private, so instances come only from the factory methods and readXMLElement.
	 */
	private ParamArrayEntry() {
	}

	/**
	 * Construct item for ParamArray from ParamParams
	 */
	public static ParamArrayEntry fromParams(ParamParams input) {
		return fromValue(input);
	}
	
	/**
	 * Construct item for ParamArray from int
	 */
	public static ParamArrayEntry fromInt(int input) {
		// The int is autoboxed to Integer on the way to fromValue.
		return fromValue(input);
	}
	
	/**
	 * Construct item for ParamArray from String
	 */
	public static ParamArrayEntry fromString(String input) {
		return fromValue(input);
	}

	/**
	 * Construct data item for ParamArray from Object
	 * @param input Or String, or Integer, or ParamParams
	 */
	public static ParamArrayEntry fromValue(Object input) {
		ParamArrayEntry res = new ParamArrayEntry();
		res.value = input;
		return res;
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
		// A null value reads as "" rather than "null".
		return (value != null ? value.toString() : "");
	}

	/**
	 * @return Not null, only if value is of type ParamParams
	 */
	public ParamParams getValueAsParamParams() {
		return (value instanceof ParamParams ? (ParamParams) value : null);
	}

    public static ParamArrayEntry readXMLElement(Node node) {
        // When there are several data children the last one wins. When there are none, value stays
        // null.
        ParamArrayEntry retVal = null;
        if(node != null && node.getNodeName() != null) {
            retVal = new ParamArrayEntry();
            NodeList nl = node.getChildNodes();
            for(int i = 0; i < nl.getLength(); i++) {
                Node subNode = nl.item(i);
                if ("data".equals(subNode.getNodeName())) {
                    retVal.value = XMLParserHelper.readVariantFromXML(subNode);
                }
            }
        }
        return retVal;
    }

    /**
     * Returns an XML String of the current object in the following format
     * (the tag parameter is not used):
     * <item><data xsi:type="xsd:...">sample value</data></item>
     */
    public String getXML(String tag) {
        // tag is ignored, so an entry is always written as an item element.
        StringBuffer xmlOut = new StringBuffer();

        xmlOut.append("<item>");
        xmlOut.append(XMLParserHelper.writeVariantToXML("data", value));
        xmlOut.append("</item>");

        return xmlOut.toString();
    }

    /**
     * Returns serialized properties vector to calculate hash
     */
    public byte[] serializeForHash() throws IOException {
        // A one-element list holding value, which may be null.
        List vSer = new ArrayList();
        vSer.add(value);
        return Serializer.commonSerializer(vSer);
    }

}
