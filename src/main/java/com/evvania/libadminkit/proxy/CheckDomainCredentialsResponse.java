/*
 * Parses a CheckDomainCredentials response and keeps only the boolean bResult child, which
 * isDomainSupported exposes.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

public class CheckDomainCredentialsResponse extends AbstractResponse {

    private static final String CHECK_DOMAIN_CREDENTIALS_TAG = "aklwngt:CheckDomainCredentials";
    private static final String NODE_NAME = "aklwngt:CheckDomainCredentialsResponse";
    public static final String RESULT_NODE_NAME = "bResult";

    private boolean mResult;

    protected CheckDomainCredentialsResponse() {
        super(CHECK_DOMAIN_CREDENTIALS_TAG, NODE_NAME );
    }

    @Override
    public void parseData(Node resultNode) {
        String nodeName = resultNode.getNodeName();

        // Other child nodes are skipped, so mResult stays false unless a bResult node is parsed.
        if (nodeName.equals(RESULT_NODE_NAME)) {
            mResult = XMLParserHelper.readBooleanFromXML(resultNode);
        }
    }

    /**
     * Returns the last parsed bResult, or false if none arrived.
     */
    public boolean isDomainSupported() {
        return mResult;
    }
}
