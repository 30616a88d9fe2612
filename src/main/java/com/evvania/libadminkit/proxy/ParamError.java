/*
 * Holds an error reported in a response: a numeric code, where 0 means success, plus module, file,
 * line, message and a nested ParamErrorLocation. readXMLElement builds one from an oError DOM
 * element by matching child element names, and getXML writes the same children back, handing the
 * location part to ParamErrorLocation so both sides use one layout. A fresh instance has code 0
 * and an empty location, so it reports isOk until setCode or parsing supplies a nonzero code.
 */
package com.evvania.libadminkit.proxy;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParamError implements Sendable {

    /**
     * Only elements with exactly this name are parsed by readXMLElement, so getXML output reads
     * back here only when written with this tag.
     */
    public static final String NODE_NAME = "oError";

    private static final String CODE = "code";
    private static final String MODULE = "module";
    private static final String FILE = "file";
    private static final String LINE = "line";
    private static final String MESSAGE = "message";

    private int code;
    private String module;
    private String file;
    private int line;
    private String message;
    /**
     * Starts as an empty location so getXML has something to write on a default instance; parsing
     * replaces it only when a locData child is present.
     */
    private ParamErrorLocation location = new ParamErrorLocation();

    /**
     * Returns a ParamError class object read from an XML node
     */
    public static ParamError readXMLElement(Node node) {
        ParamError retVal = null;
        // A null node or one with any other name yields null rather than an empty error, so
        // callers must check the result.
        if (node != null && node.getNodeName() != null 
                && node.getNodeName().equals(NODE_NAME)) {
            retVal = new ParamError();
            NodeList nl = node.getChildNodes();
            // Children are matched by name and unknown ones, such as whitespace text nodes, are
            // skipped; if a name repeats, the last occurrence wins because each match overwrites
            // the field.
            for (int i = 0; i < nl.getLength(); i++) {
                Node subNode = nl.item(i);
                if (CODE.equals(subNode.getNodeName())) {
                    retVal.code = XMLParserHelper.readIntFromXML(subNode);
                } else if (MODULE.equals(subNode.getNodeName())) {
                    retVal.module = XMLParserHelper.readStringFromXML(subNode);
                } else if (FILE.equals(subNode.getNodeName())) {
                    retVal.file = XMLParserHelper.readStringFromXML(subNode);
                } else if (LINE.equals(subNode.getNodeName())) {
                    retVal.line = XMLParserHelper.readIntFromXML(subNode);
                } else if (MESSAGE.equals(subNode.getNodeName())) {
                    retVal.message = XMLParserHelper.readStringFromXML(subNode);
                } else if (ParamErrorLocation.NODE_NAME.equals(subNode.getNodeName())) {
                    retVal.location = ParamErrorLocation.readXMLElement(subNode);
                }
            }
        }
        return retVal;
    }

    /**
     * Returns an XML representation of a ParamError class object
     */
    public String getXML(String tag) {
        StringBuilder xmlOut = new StringBuilder();

        // String fields are appended as they are, and one never set appears as the text null,
        // since StringBuilder.append renders a null String that way.
        xmlOut.append("<").append(tag).append(">");
        xmlOut.append("<").append(CODE).append(">").append(code).append("</").append(CODE).append(">");
        xmlOut.append("<").append(MODULE).append(">").append(module).append("</").append(MODULE).append(">");
        xmlOut.append("<").append(FILE).append(">").append(file).append("</").append(FILE).append(">");
        xmlOut.append("<").append(LINE).append(">").append(line).append("</").append(LINE).append(">");
        xmlOut.append("<").append(MESSAGE).append(">").append(message).append("</").append(MESSAGE).append(">");
        xmlOut.append(location.getXML(ParamErrorLocation.NODE_NAME));
        xmlOut.append("</").append(tag).append(">");

        return xmlOut.toString();
    }


    /**
     * Success depends on the code alone: code 0 with a message still counts as ok, while code 5
     * with no message does not.
     */
    public boolean isOk() {
        return (0 == code);
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getModule() {
        return module;
    }

    public String getFile() {
        return file;
    }

    public int getLine() {
        return line;
    }

    public String getMessage() {
        return message;
    }

    public ParamErrorLocation getLocation() {
        return location;
    }

    public void setModule(String module){
        this.module=module;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setLocation(ParamErrorLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ParamError{" +
                "code=" + code +
                ", module='" + module + '\'' +
                ", file='" + file + '\'' +
                ", line=" + line +
                ", message='" + message + '\'' +
                ", location=" + location +
                '}';
    }
}
