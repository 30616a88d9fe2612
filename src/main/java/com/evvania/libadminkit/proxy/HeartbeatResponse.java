/*
 * Reads the server's reply to a heartbeat. parseData turns the oCommand node into a Command
 * through Command.readXMLElement, and getNextCommand returns it. The command is null until such a
 * node has been parsed.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;

/**
 * Response to the Heartbeat request
 */

public class HeartbeatResponse extends AbstractResponse implements NextCommandAwareResponse {

    /**
     * Name of XML node of the Heartbeat response
     */

    private static final String NODE_NAME = "aklwngt:HeartbeatResponse";
    private static final String HEARTBEAT_TAG = "aklwngt:Heartbeat";

    private Command command;


    public HeartbeatResponse() {
        super(HEARTBEAT_TAG, NODE_NAME);
    }


    @Override
    public Command getNextCommand() {
        return command;
    }

    @Override
    protected void parseData(Node node) throws CommandProcessException {
        // Other nodes are ignored, and a later oCommand node replaces the command read from an
        // earlier one.
        if ("oCommand".equals(node.getNodeName())) { //$NON-NLS-1$
            command = Command.readXMLElement(node);
        }
    }
}
