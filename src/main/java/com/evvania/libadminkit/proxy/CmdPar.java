package com.evvania.libadminkit.proxy;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Data of the settings and policy put commands: the parameters that the server sends, in the form
 * CmdParAndHash writes them.
 */
public class CmdPar extends AnyCmd {
    protected ParamParams parameters = new ParamParams();

    public ParamParams getParameters() {
        return parameters;
    }

    /**
     * Reads the parameters child of the data element. Without one, the parameters stay empty.
     */
    @Override
    public void readCmd(Node nodeCmd) {
        if (nodeCmd != null) {
            NodeList children = nodeCmd.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if ("parameters".equals(child.getNodeName())) {
                    parameters = ParamParams.readXMLElement(child);
                }
            }
        }
    }

    @Override
    public String getXML(String nodeName) {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdPar\">");
        buf.append(parameters.getXML("parameters"));
        buf.append("</").append(nodeName).append(">");
        return buf.toString();
    }
}
