package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

/**
 * Response to the PutEvents request, which carries nothing but its error.
 */
public class PutEventsResponse extends AbstractResponse {

    /**
     * Name of XML node of the PutEvents response
     */
    private static final String NODE_NAME = "aklwngt:PutEventsResponse";
    private static final String PUT_EVENTS_TAG = "aklwngt:PutEvents";

    public PutEventsResponse() {
        super(PUT_EVENTS_TAG, NODE_NAME);
    }

    @Override
    protected void parseData(Node node) {
        // Only oError, which AbstractResponse reads.
    }
}
