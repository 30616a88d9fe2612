/*
 * Holds an ordered list of named ParamEntry values together with a checksum and a binary-format
 * string, and converts it to and from XML and to bytes for hashing. readXMLElement expects child
 * elements checksum, binfmt and node, the last holding item elements that ParamEntry parses;
 * getXML emits the same layout, so its output fits the reader. serializeForHash takes each entry's
 * bytes from ParamEntry.serializeForHash and frames them with the entry count.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container for named parameter entries
 */
public class ParamParams implements SerializeableForHash {

	private int checkSum = 0;
	private String binFormat = "";
	/**
	 * ParamEntry objects in insertion order; the order carries into both the XML output and the
	 * hash bytes.
	 */
	private Vector nodes;

	public ParamParams() {
		super();
		nodes = new Vector();
	}

	/**
	 * Returns serialized properties vector to calculate hash
	 */
	public byte[] serializeForHash() throws IOException {
		Vector vSer = new Vector();
		// The count goes first and checkSum and binFormat last, so two entries give the sequence
		// 2, bytes of entry one, bytes of entry two, checksum, format; reordering these steps
		// changes every hash.
		vSer.addElement(new Integer(nodes.size()));
		for (int i = 0; i < nodes.size(); i++) {
			ParamEntry elem = (ParamEntry) nodes.elementAt(i);
			vSer.addElement(elem.serializeForHash());
		}
		vSer.addElement(new Integer(checkSum));
		vSer.addElement(binFormat);
		return Serializer.commonSerializer(vSer);
	}

    /**
     * Returns a ParamParams class object read from an XML node
     */
    public static ParamParams readXMLElement(Node node) {
        ParamParams retVal = null;
		if (node != null && node.getNodeName() != null) {
            retVal = new ParamParams();
            NodeList nl = node.getChildNodes();
            for(int i = 0; i < nl.getLength(); i++) {
                Node subNode = nl.item(i);
                if ("node".equals(subNode.getNodeName())) {
                    NodeList subNodeList = subNode.getChildNodes();
                    // clear ParamEntry nodes collection
                    retVal.nodes.removeAllElements();
                    for (int j = 0; j < subNodeList.getLength(); j++) {
                        Node subNodeResult = subNodeList.item(j);
                        if ("item".equals(subNodeResult.getNodeName())) {
                            retVal.appendNode(ParamEntry.readXMLElement(subNodeResult)); 
                            }
                    }
                } else if ("checksum".equals(subNode.getNodeName())) {
                    retVal.checkSum = XMLParserHelper.readIntFromXML(subNode);
                } else if ("binfmt".equals(subNode.getNodeName())) {
                    retVal.binFormat = XMLParserHelper.readStringFromXML(subNode);
                }
            }
        }
        return retVal;
    }

    /**
     * Returns an XML representation of a ParamParams class object
     */
    public String getXML(String tag) {

		StringBuffer xmlOut = new StringBuffer();
		// With a null tag only the inner checksum, binfmt and node elements are written, for
		// embedding in an element the caller writes itself.
		if (null != tag) {
			xmlOut.append("<").append(tag).append(" xsi:type=\"").append(
					"param:params").append("\">");

		}
		xmlOut.append("<").append("checksum").append(">").append(
				checkSum).append("</").append("checksum").append(">");
		xmlOut.append("<").append("binfmt").append(">").append(
				binFormat).append("</").append("binfmt").append(">");

		xmlOut.append("<").append("node").append(">");

        for (int i = 0; i < nodes.size(); i++) {
			ParamEntry entry = (ParamEntry) nodes.elementAt(i);
			xmlOut.append(entry.getXML("item"));
		}

		xmlOut.append("</").append("node").append(">");

		if (null != tag) {
			xmlOut.append("</").append(tag).append(">");
		}
		return xmlOut.toString();
	}

	public void appendNode(ParamEntry node) {
        nodes.addElement(node);
    }

    public Enumeration getNodes() {
        return nodes.elements();
    }

}
