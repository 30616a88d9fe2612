/*
 * Holds app information as product, license and device parts plus a Base64 hash of them.
 * updateHash recomputes the hash from the parts, and getXML writes the hash followed by each part
 * as nested elements. Callers change the parts through the getters and then call updateHash before
 * getXML, so the sent hash matches.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Util;

import java.io.IOException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdAppInfo extends AnyCmd{
    protected String hash = ""; //Base64

    protected ProdInfo prodInfo;
    protected LicenseInfo licenseInfo;
    protected DevInfo devInfo;

    /**
     * All three parts are created here, so the getters and getXML have objects to work on right
     * after construction.
     */
    public CmdAppInfo() {
        super();
        prodInfo = new ProdInfo();
        licenseInfo = new LicenseInfo();
        devInfo = new DevInfo();
    }

    public void readCmd(Node nodeCmd) {
        // A null node or node name returns without touching the current hash.
        if ((nodeCmd == null) || (nodeCmd.getNodeName() == null))
            return;
        NodeList nodes = nodeCmd.getChildNodes();

        for (int i=0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);


            String name = node.getNodeName();
            if ("hash".equals(name)) {
                hash = XMLParserHelper.readStringFromXML(node);
            }
            else if ("prodInfo".equals(name)) {
            }
            else if ("licenseInfo".equals(name)) {
            }
            else if ("devInfo".equals(name)) {
            }
        }
    }

    public ProdInfo getProdInfo() {
        return prodInfo;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Each CRC call starts from the previous result, the first from 0, so the hash covers product,
     * current license key and device data in that order; reordering them changes the hash.
     */
    public void updateHash() throws IOException {
        int crc = CRC.countCRC32WithCRC(prodInfo.serializeForHash(), 0);
        crc = CRC.countCRC32WithCRC(licenseInfo.getKeyCurrent().serializeForHash(), crc);
        crc = CRC.countCRC32WithCRC(devInfo.serializeForHash(), crc);
        byte[] crcByte = XMLParserHelper.getIntAsByteArray(crc);
        hash = Util.encodeToBase64(crcByte, 0, crcByte.length, 0);
    }

    /**
     * Writes the stored hash as it is; the hash is not recomputed here.
     */
    @Override
    public String getXML(String nodeName) {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdAppInfo\">");
        buf.append("<hash xsi:type=\"xsd:base64Binary\">").append(hash).append("</hash>");
        buf.append(prodInfo.getXML("prodInfo"));
        buf.append(licenseInfo.getXML("licenseInfo"));
        buf.append(devInfo.getXML("devInfo"));
        buf.append("</").append(nodeName).append(">");
        return buf.toString();
    }

}
