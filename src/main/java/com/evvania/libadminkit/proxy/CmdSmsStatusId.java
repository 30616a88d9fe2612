/*
 * Reads a server command that lists the SMS status ids whose statuses are asked for. readCmd
 * rebuilds the list from the node's first element child when that child is sms-status-id-array.
 * parseStatusId turns each item child into a SmsStatusId, and getSmsStatusIds returns the result.
 * The command is only read, and getXML throws.
 */
package com.evvania.libadminkit.proxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Command for getting sms statuses
 * Receives XML:
 * <p/>
 * <data xsi:type="aklwngt:CmdSmsStatusId">
 * <sms-status-id-array>
 * <item>
 * <sms-id>1</sms-id>
 * <sms-recipient>...</sms-recipient>
 * </item>
 * </sms-status-id-array>
 * </data>
 */

public class CmdSmsStatusId extends AnyCmd {

    private static final String NODE_NAME = "sms-status-id-array";

    private static final String ITEM_NODE_NAME = "item";

    private static final String SMS_ID = "sms-id";
    private static final String SMS_RECIPIENT = "sms-recipient";

    /**
     * Null until readCmd runs; each readCmd call replaces it with a new list, so ids from an
     * earlier call are dropped.
     */
    private List<CmdSmsStatus.SmsStatusId> mSmsStatusIds;

    public CmdSmsStatusId() {
    }

    @Override
    public void readCmd(Node node) {
        mSmsStatusIds = new ArrayList<>();
        Node firstChild = node.getFirstChild();
        // Text before the first element, such as indentation, is skipped. Only the first element
        // is checked. If it is not the array node, the list stays empty.
        while (firstChild != null && firstChild.getNodeType() != Node.ELEMENT_NODE) {
            firstChild = firstChild.getNextSibling();
        }
        if (firstChild != null && NODE_NAME.equals(firstChild.getNodeName())) {
            NodeList arrayItemsList = firstChild.getChildNodes();
            int length = arrayItemsList.getLength();
            // The children can include whitespace text nodes between items; parseStatusId ignores
            // any node not named item.
            for (int i = 0; i < length; i++) {
                Node item = arrayItemsList.item(i);
                parseStatusId(item);
            }
        }
    }

    public Collection<CmdSmsStatus.SmsStatusId> getSmsStatusIds() {
        return mSmsStatusIds;
    }

    @Override
    public String getXML(String nodeName) {
        throw new UnsupportedOperationException("This command should not be serialized");
    }

    private void parseStatusId(Node node) {
        // Contains sms id and recipient
        String smsId = null, recipient = null;

        if (ITEM_NODE_NAME.equals(node.getNodeName())) {
            NodeList smsStatusIdList = node.getChildNodes();
            int length = smsStatusIdList.getLength();

            for (int i = 0; i < length; i++) {
                Node statusIdNode = smsStatusIdList.item(i);
                if (SMS_ID.equals(statusIdNode.getNodeName())) {
                    // The element must contain text: an empty element has no first child and this
                    // call fails. If an element appears twice, the last value wins.
                    smsId = statusIdNode.getFirstChild().getNodeValue();
                } else if (SMS_RECIPIENT.equals(statusIdNode.getNodeName())) {
                    recipient = statusIdNode.getFirstChild().getNodeValue();
                }
            }

            // Both parts are required. The exception stops readCmd midway, and ids added before
            // the bad item stay in the list.
            if (recipient == null || smsId == null) {
                throw new IllegalArgumentException("Failed to fully read sms status id; actual sms id = " + smsId + "; recipient = " + recipient);
            }
            CmdSmsStatus.SmsStatusId statusId = new CmdSmsStatus.SmsStatusId(smsId, recipient);
            mSmsStatusIds.add(statusId);
        }
    }
}
