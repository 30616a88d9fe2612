/*
 * Parses the response to a GetCertificates request. For a command node, parseData reads the data
 * child into a CmdCert. It reads the code through Command.readXMLElement and then sets the CmdCert
 * as that command's data. Both fields stay null until a command node has been parsed.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.responses.AbstractResponse;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetCertificatesResponse extends AbstractResponse {
    private static final String NODE_NAME = "aklwngt:GetCertificatesResponse";
    private static final String GET_CERTIFICATES_TAG = "aklwngt:GetCertificates"; //$NON-NLS-1$

    private Command mNextCommand;
    private CmdCert mCmdCert;

    public GetCertificatesResponse() {
        super(GET_CERTIFICATES_TAG, NODE_NAME);
    }

    public CmdCert getCertificateCmd() {
        return mCmdCert;
    }

    /**
     * If several data children exist, the last one wins; with none the result is null.
     */
    private static CmdCert readCommand(Node node) {
        CmdCert cmdCert = null;
        NodeList commandItemList = node.getChildNodes();
        int commandItemListLen = commandItemList.getLength();
        for (int j = 0; j < commandItemListLen; j++) {
            Node param = commandItemList.item(j);
            if (AnyCmd.DATA.equals(param.getNodeName()))
            {

                cmdCert = new CmdCert();
                cmdCert.readCmd(param);

            }
        }
        return cmdCert;
    }

    @Override
    protected void parseData(Node node) throws CommandProcessException {
        if (AnyCmd.COMMAND_NODE_NAME.equals(node.getNodeName()))
        {

            mCmdCert = readCommand(node);
            // The node's name is known to be non-null here, so readXMLElement returns a command.
            // Whatever data it chose for the code is then replaced by the CmdCert.
            mNextCommand = Command.readXMLElement(node);
            mNextCommand.setData(mCmdCert);
        }
    }

    public Command getNextCommand() {
        return mNextCommand;
    }
}
