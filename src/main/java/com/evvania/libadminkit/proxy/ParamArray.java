package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ordered list of ParamArrayEntry values. Reading, writing and hashing all keep insertion order.
 */
public class ParamArray implements SerializeableForHash {

	private Vector nodes;

	public ParamArray() {
		super();
		nodes = new Vector();
	}

    /**
     * The type of array entries can be different.
     * The entries with the same names are united into an array. Therefore, there is no way to determine if the node contains a single object or an array.
     * So we need to parse the nodes with different names in a different way. 
     * 
     * Format of a node with single objects:
     * <NAME>...</NAME> 
     * Format of a node with array: 
     * <NAME>
     *   <item xsi:type="param:arrayvalue">
     *       <item>
     *       <data/>
     *        </item>
     *       <item>
     *       <data/>
     *       </item>
     *       <item>
     *       <data/>
     *       </item> 
     *   </item>
     * </NAME> 
     * So, when loading a NAME node from XML it can be either LongString (for example) or an array. So if we have
     * <NAME xsi:type="param:arrayvalue"> in XML we need to use this class (ParamArray) for reading from XML
     * Note that the attribute xsi:type="param:arrayvalue" of the <NAME> tag is used to identify that the node is an array
     * 
     * Example:
     *          <Boot>
     *              <item>
     *                  <data xsi:type="param:arrayvalue">
     *                      <item>
     *                          <data xsi:type="xsd:long">0</data>
     *                      </item>
     *                      <item>
     *                          <data xsi:type="xsd:long">0</data>
     *                      </item>
     *                      <item>
     *                          <data xsi:type="xsd:long">0</data>
     *                      </item>
     *                  </data>
     *              </item>
     *          </Boot>
     */
    public static ParamArray readXMLElement(Node node) {
        // Returns null only for a null node or a node with a null name. Otherwise it returns an
        // array, which is empty when no child is named item. Other children, such as whitespace
        // text nodes, are skipped.
        ParamArray retVal = null;
        if (node != null && node.getNodeName() != null) {
            retVal = new ParamArray();
            NodeList list = node.getChildNodes();
            for(int i = 0; i < list.getLength(); i++) {
                Node subNode = list.item(i);
                if ("item".equals(subNode.getNodeName())) {
                    // subNode has a name here, so the entry reader returns a non-null entry.
                    retVal.appendNode(ParamArrayEntry.readXMLElement(subNode));
                }
            }
        }
        return retVal;
    }
    
    /**
     * The tag name of the node that represents this object is passed as a parameter;
     * with null only the entries are written
     */
    public String getXML(String tag) {
        // With tag null the items are written bare, with no enclosing element and no xsi:type
        // attribute.
        StringBuffer xmlOut = new StringBuffer();
        if (null != tag) {
            xmlOut.append("<").append(tag).append(" xsi:type=\"").append(
                    "param:arrayvalue").append("\">");

        }
        for (int i = 0; i < nodes.size(); i++) {
            ParamArrayEntry entry = (ParamArrayEntry) nodes.elementAt(i);
            xmlOut.append(entry.getXML("item"));
        }
        if (null != tag) {
            xmlOut.append("</").append(tag).append(">");
        }
        return xmlOut.toString();
    }

    public byte[] serializeForHash() throws IOException {
        Vector vSer = new Vector();
        // The entry count goes first, then each entry's own serialized bytes in list order. For
        // example, two entries give [2, bytes0, bytes1].
        vSer.addElement(new Integer(nodes.size()));
        for (int i = 0; i < nodes.size(); i++) {
            ParamArrayEntry elem = (ParamArrayEntry)nodes.elementAt(i);
            vSer.addElement(elem.serializeForHash());
        }
        return Serializer.commonSerializer(vSer);
    }

	/**
	 * A null entry is stored as is, and getXML and serializeForHash then throw
	 * NullPointerException when they reach it.
	 */
	public void appendNode(ParamArrayEntry node) {
		nodes.addElement(node);
	}
     
	/**
	 * Enumerates the entries in insertion order.
	 */
	public Enumeration getNodes() {
		return nodes.elements();
	}
}
