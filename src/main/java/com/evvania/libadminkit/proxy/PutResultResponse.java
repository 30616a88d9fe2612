package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

/**
 * Response to the PutResult request: the next command of the server's chain, or none.
 */
public class PutResultResponse extends AbstractResponse implements NextCommandAwareResponse {

    /**
     * Name of XML node of the PutResult response
     */
    private static final String NODE_NAME = "aklwngt:PutResultResponse";
    private static final String PUT_RESULT_TAG = "aklwngt:PutResult";

    /**
     * Stays null when the reply holds no oNextCommand: the chain has no further command.
     */
    private Command mNextCommand;

    public PutResultResponse() {
        super(PUT_RESULT_TAG, NODE_NAME);
    }

    @Override
    public Command getNextCommand() {
        return mNextCommand;
    }

    @Override
    protected void parseData(Node node) throws CommandProcessException {
        if (AnyCmd.COMMAND_NODE_NAME.equals(node.getNodeName())) {
            mNextCommand = Command.readXMLElement(node);
        }
    }
}
