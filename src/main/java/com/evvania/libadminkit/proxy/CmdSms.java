/*
 * Receives SMS send requests: readCmd walks every sms-array child, turns each item into an SmsInfo
 * with id, recipients and body, and stores the result as an array. Nothing is sent back, since
 * getXML returns null. SmsInfo also serializes itself for hashing, so the way empty bodies are
 * read affects the hash.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdSms extends AnyCmd {

    /**
     * Marks a body element that is present but empty, so it can be told apart from an absent body,
     * which keeps the default empty string.
     */
    public static final String EMPTY_SMS_TEXT = "\0";

    private static final String SMS_ARRAY = "sms-array";
    private static final String SMS_ID = "sms-id";
    private static final String SMS_RECIPIENTS = "sms-recipients";
    public static final String SMS_BODY = "sms-body";
    public static final String ITEM_NODE_NAME = "item";

    /**
     * Null until readCmd gets a valid node; after that it is an array, which is empty if no items
     * were found.
     */
    private SmsInfo[] mSmsInfos;

    @Override
    public void readCmd(Node node) {
        // Returning here keeps the previous mSmsInfos, which may still be null.
        if ((node == null) || (node.getNodeName() == null)) {
            // Invalid node to parse
            return;
        }

        final NodeList nodes = node.getChildNodes();
        final List<SmsInfo> infos = new ArrayList<>();

        // Items from several sms-array nodes are collected into one list; other children are
        // skipped.
        for (int i = 0; i < nodes.getLength(); ++i) {
            final Node childNode = nodes.item(i);
            if (SMS_ARRAY.equals(childNode.getNodeName())) {
                readInfos(childNode.getChildNodes(), infos);
            }
        }
        mSmsInfos = infos.toArray(new SmsInfo[infos.size()]);
    }

    public SmsInfo[] getSmsInfos() {
        return mSmsInfos;
    }

    private void readInfos(NodeList childNodes, List<SmsInfo> infos) {
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final Node childItemNode = childNodes.item(i);
            if (ITEM_NODE_NAME.equals(childItemNode.getNodeName())) {
                final SmsInfo info = readInfo(childItemNode);
                infos.add(info);
            }
        }
    }

    private SmsInfo readInfo(final Node node) {
        final SmsInfo info = new SmsInfo();

        final NodeList localNodes = node.getChildNodes();
        // Fields are set from whichever child elements appear; absent ones keep their defaults,
        // and repeated ones overwrite earlier values.
        for(int j = 0; j < localNodes.getLength(); ++j) {
            final Node itemNode = localNodes.item(j);
            final String itemName = itemNode.getNodeName();

            if (itemNode.hasChildNodes()) {
                if (SMS_ID.equals(itemName)) {
                    // Only the value of the first child node is used, so only the first text or
                    // child node counts.
                    info.mSmsId = itemNode.getFirstChild().getNodeValue();
                } else if (SMS_RECIPIENTS.equals(itemName)){
                    readRecipients(info, itemNode);
                } else if (SMS_BODY.equals(itemName)) {
                    info.mSmsBody = itemNode.getFirstChild().getNodeValue();
                }
            } else {
                // Example: an empty sms-body element gives EMPTY_SMS_TEXT, while no sms-body
                // element at all leaves the body as an empty string.
                if (SMS_BODY.equals(itemName)) {
                    info.mSmsBody = EMPTY_SMS_TEXT;
                } else {
                    // Empty id or recipients elements are only logged, and the field stays null.
                    KMSLog.w("Node " + itemName + " has no content");
                }
            }
        }
        return info;
    }

    private Node getItemNode(final Node node) {
        final NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            final Node childNode = childNodes.item(i);

            if (ITEM_NODE_NAME.equals(childNode.getNodeName())) {
                return childNode;
            }
        }
        throw new IllegalArgumentException("Xml structure is broken, failed to find <item> in " + node.getNodeName());
    }

    private void readRecipients(final SmsInfo info, final Node recipientsNode) {
        final NodeList childNodes = recipientsNode.getChildNodes();
        final int numberOfRecipients = childNodes.getLength();
        final List<String> recipients = new ArrayList<>();
        for (int i = 0; i < numberOfRecipients; ++i) {
            final Node recipientNode = childNodes.item(i);
            // Only item children count as recipients, and each one contributes the value of its
            // first child.
            if (ITEM_NODE_NAME.equals(recipientNode.getNodeName())) {
                recipients.add(recipientNode.getFirstChild().getNodeValue());
            }
        }
        // An array is set even when no item children exist.
        info.mSmsRecipients = recipients.toArray(new String[recipients.size()]);
    }

    @Override
    public String getXML(final String nodeName) {
        // Null: this command has no reply content.
        return null;
    }

    /**
     * One parsed SMS request; the outer class writes its private fields directly while parsing.
     */
    public static class SmsInfo implements SerializeableForHash {
        private String mSmsId;
        private String[] mSmsRecipients;
        private String mSmsBody = "";

        public String getSmsId() {
            return mSmsId;
        }

        public String[] getSmsRecipients() {
            return mSmsRecipients;
        }

        public String getSmsBody() {
            return mSmsBody;
        }

        /**
         * Settings.SmsSendSettings hashes each SmsInfo: id, recipients, then body; nulls are skipped.
         */
        @Override
        public byte[] serializeForHash() throws IOException {
            // Each recipient is a separate entry, so recipients a and b give a different item list
            // than one recipient ab; the body goes last even when it is empty.
            SerializerList items = new SerializerList();
            items.add(mSmsId);
            if (mSmsRecipients != null) {
                for (String recipient : mSmsRecipients) {
                    items.add(recipient);
                }
            }
            items.add(mSmsBody);
            return Serializer.serialize(items);
        }

        @Override
        public String toString() {
            // Recipients are printed as a list, or as null when none were parsed.
            return "SmsInfo{" +
                    "mSmsId='" + mSmsId + '\'' +
                    ", mSmsRecipients=" + (mSmsRecipients == null ? null : Arrays.asList(mSmsRecipients)) +
                    ", mSmsBody='" + mSmsBody + '\'' +
                    '}';
        }
    }
}
