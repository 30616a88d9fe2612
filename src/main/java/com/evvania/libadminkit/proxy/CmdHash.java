/*
 * Sends only a Base64 hash element, built from a CRC that the caller computes elsewhere.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.Util;

import java.io.IOException;

import org.w3c.dom.Node;

public class CmdHash extends AnyCmd {
    protected String hash = "";

    public void readCmd(Node nodeCmd) {

    }

    @Override
    public String getXML(String nodeName) {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdHash\">");
        buf.append("<hash xsi:type=\"xsd:base64Binary\">").append(hash).append("</hash>");
        buf.append("</").append(nodeName).append(">");
        return buf.toString();
    }

    /**
     * Unlike the other hash commands, this one receives the CRC ready-made; it is turned into
     * bytes and Base64-encoded, replacing the initial empty hash.
     */
    public void updateHash(int crc) throws IOException {
        byte[] crcByte = XMLParserHelper.getIntAsByteArray(crc);
        this.hash = Util.encodeToBase64(crcByte, 0, crcByte.length, 0);
    }
}
