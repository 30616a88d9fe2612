/*
 * Outgoing command carrying one pData2Save value set by the caller, typed as base64Binary in the
 * XML.
 */
package com.evvania.libadminkit.proxy;

import android.text.TextUtils;

import org.w3c.dom.Node;

public class CmdRestoreData extends AnyCmd {

    private String mData2Save;

    @Override
    public void readCmd(Node nodeCmd) {

    }

    public void setData2Save(String data2Save) {
        this.mData2Save = data2Save;
    }

    public String getData2Save() {
        return mData2Save;
    }

    @Override
    public String getXML(String nodeName) {
        // Null or empty data becomes an empty string, so the element is written empty rather than
        // as null; this also changes what getData2Save returns afterwards.
        if (TextUtils.isEmpty(mData2Save)) {
            mData2Save = "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<").append(nodeName)
                .append(" xsi:type=\"aklwngt:CmdRestoreData\"")
                .append(">");

        builder.append("<pData2Save xsi:type=\"xsd:base64Binary\">")
                .append(mData2Save)
                .append("</pData2Save>");

        builder.append("</").append(nodeName).append(">");

        return builder.toString();
    }
}
