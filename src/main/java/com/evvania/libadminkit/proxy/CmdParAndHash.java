/*
 * Sends a ParamParams block with a Base64 CRC hash of it; callers edit the parameters in place,
 * then call updateHash before getXML.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Util;

import java.io.IOException;

import org.w3c.dom.Node;

public class CmdParAndHash extends AnyCmd {
    protected String hash = "";
    protected ParamParams parameters = new ParamParams();

    /**
     * Returns the live instance, so edits land directly in what getXML writes.
     */
    public ParamParams getParameters() {
        return parameters;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void readCmd(Node nodeCmd) {

    }

    @Override
    public String getXML(String nodeName) {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdParAndHash\">");
        buf.append("<hash xsi:type=\"xsd:base64Binary\">").append(hash).append("</hash>");
        buf.append(parameters.getXML("parameters"));
        buf.append("</").append(nodeName).append(">");
        return buf.toString();
    }

    public void updateHash() throws IOException {
        // The CRC starts at 0 over the serialized parameters only, so any value given to setHash
        // is overwritten here.
        int crc = CRC.countCRC32WithCRC(parameters.serializeForHash(), 0);
        byte[] crcByte = XMLParserHelper.getIntAsByteArray(crc);
        this.hash = Util.encodeToBase64(crcByte, 0, crcByte.length, 0);
    }
}
