/*
 * Carries application state (app and RTP states, scan and update times, base dates and record
 * count) together with a Base64 CRC hash of those values. serializeForHash fixes the field order,
 * updateHash turns its CRC into the hash, and getXML writes the hash and fields as flat child
 * elements. The hash is only refreshed by updateHash or setHash, so calls to the setters must be
 * followed by one of them before sending.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.Util;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;

public class CmdAppState extends AnyCmd implements SerializeableForHash {
    /**
     * Stays null until setHash or updateHash runs.
     */
    protected String hash;
    protected int stateApp;
    protected int stateRTP;
    protected String lastFullScan;
    protected String lastUpdateTime;
    protected String basesDate;
    protected String basesInstallDate;
    protected int basesRecords;

    /**
     * String fields start empty so serializeForHash and getXML have values even when no setter was
     * called; the int fields default to 0.
     */
    public CmdAppState() {
        super();
        lastFullScan = "";
        lastUpdateTime = "";
        basesDate = "";
        basesInstallDate = "";
    }

    /**
     * Values are appended as their string forms, and the hash is not recomputed.
     */
    public String getXML(String nodeName) {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdAppState\">");
        buf.append("<hash>").append(hash).append("</hash>");
        buf.append("<stateApp>").append(stateApp).append("</stateApp>");
        buf.append("<stateRTP>").append(stateRTP).append("</stateRTP>");
        buf.append("<lastFullScan>").append(lastFullScan).append("</lastFullScan>");
        buf.append("<lastUpdateTime>").append(lastUpdateTime).append("</lastUpdateTime>");
        buf.append("<basesDate>").append(basesDate).append("</basesDate>");
        buf.append("<basesInstallDate>").append(basesInstallDate).append("</basesInstallDate>");
        buf.append("<basesRecords>").append(basesRecords).append("</basesRecords>");
        buf.append("</").append(nodeName).append(">");
        return buf.toString();
    }

    /**
     * The hash itself is excluded; the order of the seven values here defines the hash, so moving
     * or adding one changes the computed hash.
     */
    public byte[] serializeForHash() throws IOException {
        Vector datas = new Vector();

        // Integers are boxed so they can sit in the raw Vector beside the strings.
        datas.addElement(new Integer(stateApp));
        datas.addElement(new Integer(stateRTP));
        datas.addElement(lastFullScan);
        datas.addElement(lastUpdateTime);
        datas.addElement(basesDate);
        datas.addElement(basesInstallDate);
        datas.addElement(new Integer(basesRecords));

        return Serializer.commonSerializer(datas);
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void updateHash() throws IOException {
        // The CRC starts from 0 over the serialized fields, then its byte form is Base64-encoded.
        int crc = CRC.countCRC32WithCRC(serializeForHash(), 0);
        byte[] crcByte = XMLParserHelper.getIntAsByteArray(crc);
        this.hash = Util.encodeToBase64(crcByte, 0, crcByte.length, 0);
    }

    public void readCmd(Node nodeCmd) {
    }

    public int getStateApp() {
        return stateApp;
    }

    public void setStateApp(int stateApp) {
        this.stateApp = stateApp;
    }

    public int getStateRTP() {
        return stateRTP;
    }

    public void setStateRTP(int stateRTP) {
        this.stateRTP = stateRTP;
    }

    public String getLastFullScan() {
        return lastFullScan;
    }

    public void setLastFullScan(String lastFullScan) {
        this.lastFullScan = lastFullScan;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getBasesDate() {
        return basesDate;
    }

    public void setBasesDate(String basesDate) {
        this.basesDate = basesDate;
    }

    public String getBasesInstallDate() {
        return basesInstallDate;
    }

    public void setBasesInstallDate(String basesInstallDate) {
        this.basesInstallDate = basesInstallDate;
    }

    public int getBasesRecords() {
        return basesRecords;
    }

    public void setBasesRecords(int basesRecords) {
        this.basesRecords = basesRecords;
    }
}
