/*
 * Carries the localization details of an error: a numeric format id, a format string, a module
 * name and a list of string arguments. readXMLElement fills it from a locData element and getXML
 * writes the same child names, nesting arguments as arg elements under args; ParamError calls both
 * when it reads or writes its location.
 */
package com.evvania.libadminkit.proxy;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParamErrorLocation implements Sendable {

    /**
     * Package-private so ParamError can both match this child by name and pass it as the tag when
     * writing.
     */
    static final String NODE_NAME = "locData";

    private static final String FORMAT_ID = "format_id";
    private static final String FORMAT = "format";
    private static final String LOCMODULE = "locmodule";
    private static final String ARGS = "args";
    private static final String ARG = "arg";

    private int mFormatId;
    private String mFormat;
    private String mLocModule;
    private String[] mArguments;

    /**
     * Returns a ParamErrorLocation class object read from an XML node
     */
	public static ParamErrorLocation readXMLElement(Node node) {
        ParamErrorLocation errorLoc = null;
        // Any name other than locData gives null, so getXML output reads back only when written
        // with the tag locData.
        if (node != null &&
                node.getNodeName() != null &&
                node.getNodeName().equals(NODE_NAME)) {
        	errorLoc = new ParamErrorLocation();
            NodeList nl = node.getChildNodes();
            for(int i = 0; i < nl.getLength(); i++) {
                Node subNode = nl.item(i);
				if (FORMAT_ID.equals(getName(subNode))) {
					errorLoc.mFormatId = XMLParserHelper.readIntFromXML(subNode);
				} else if (FORMAT.equals(getName(subNode))) {
					errorLoc.mFormat = XMLParserHelper.readStringFromXML(subNode);
				} else if (LOCMODULE.equals(getName(subNode))) {
					errorLoc.mLocModule = XMLParserHelper.readStringFromXML(subNode);
				} else if (ARGS.equals(getName(subNode))) {
					// The whole args element goes to XMLParserHelper, and the returned array
					// replaces any earlier one.
					errorLoc.mArguments = XMLParserHelper.readStringArrayFromXML(subNode);
				}
            }
        }
        return errorLoc;
    }

	private static String getName(Node node) {
		return node.getNodeName();
	}

	/**
     * Returns an XML representation of a ParamErrorLocation class object
     */
    public String getXML(String tag) {

        StringBuilder xmlOut = new StringBuilder();

        // The reader checks only the element name, so this xsi:type attribute plays no part in
        // parsing here.
        xmlOut.append("<").append(tag).append(" xsi:type=\"param_error\">");
        xmlOut.append("<").append(FORMAT_ID).append(">").append(mFormatId).append("</").append(FORMAT_ID).append(">");
        xmlOut.append("<").append(FORMAT).append(">").append(mFormat).append("</").append(FORMAT).append(">");
        xmlOut.append("<").append(LOCMODULE).append(">").append(mLocModule).append("</").append(LOCMODULE).append(">");
        xmlOut.append("<").append(ARGS).append(">");
        // A null or empty argument array still writes an empty args element, as in <args></args>.
        if(mArguments != null && mArguments.length > 0) {
        	for (int i = 0; i < mArguments.length; i++) {
				String arg = mArguments[i];
	            xmlOut.append("<").append(ARG).append(">").append(arg).append("</").append(ARG).append(">");
			}
        }
        xmlOut.append("</").append(ARGS).append(">");
        xmlOut.append("</").append(tag).append(">");

        return xmlOut.toString();
    }
}
