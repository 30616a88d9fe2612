package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

/**
 * Response to the SaveData request, which carries nothing but its error.
 */
public class SaveRestoreDataResponse extends AbstractResponse {

    /**
     * Name of XML node of the SaveData response
     */
    private static final String NODE_NAME = "aklwngt:SaveDataResponse";
    private static final String SAVE_DATA_TAG = "aklwngt:SaveData";

    public SaveRestoreDataResponse() {
        super(SAVE_DATA_TAG, NODE_NAME);
    }

    @Override
    protected void parseData(Node node) {
        // Only oError, which AbstractResponse reads.
    }
}
