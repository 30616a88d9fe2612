package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

/**
 * Response to the SmsStatusChanged request, which carries nothing but its error.
 */
public class SmsStatusChangedResponse extends AbstractResponse {

    /**
     * Name of XML node of the SmsStatusChanged response
     */
    private static final String NODE_NAME = "aklwngt:SmsStatusChangedResponse";
    private static final String SMS_STATUS_CHANGED_TAG = "aklwngt:SmsStatusChanged";

    public SmsStatusChangedResponse() {
        super(SMS_STATUS_CHANGED_TAG, NODE_NAME);
    }

    @Override
    protected void parseData(Node node) {
        // Only oError, which AbstractResponse reads.
    }
}
