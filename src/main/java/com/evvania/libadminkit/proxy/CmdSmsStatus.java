/*
 * Builds the XML that reports SMS delivery statuses to the server, and a byte form of the same
 * statuses for hashing. Callers fill the command with setStatuses. getXML then wraps the item list
 * from getPayloadXml in an sms-status-array element under the given node name. serializeForHash
 * passes the same array to Serializer.commonSerializer. SmsStatusId is the key of a status, a sms
 * id and recipient pair compared by value.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Command for sending sms statuses to server
 */

public class CmdSmsStatus extends AnyCmd implements SerializeableForHash {

    /**
     * The Z is a quoted literal, not a zone pattern letter, so the text only means UTC because
     * getPayloadXml sets the formatter's zone to SERVER_TIME_ZONE.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String SERVER_TIME_ZONE = "UTC";

    /**
     * equals and hashCode both use the id and the recipient and treat null the same way, so two
     * ids with the same pair match as keys in hash collections.
     */
    public static class SmsStatusId {

        private String mSmsId;
        private String mSmsRecipient;

        public SmsStatusId(String smsId, String smsRecipient) {
            mSmsId = smsId;
            mSmsRecipient = smsRecipient;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SmsStatusId smsStatusId = (SmsStatusId) o;

            if (mSmsId != null ? !mSmsId.equals(smsStatusId.mSmsId) : smsStatusId.mSmsId != null)
                return false;
            if (mSmsRecipient != null ? !mSmsRecipient.equals(smsStatusId.mSmsRecipient) : smsStatusId.mSmsRecipient != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the parts as 31 * hash(id) + hash(recipient), with null counted as 0; for
            // example SmsStatusId(null, null) hashes to 0.
            int result = mSmsId != null ? mSmsId.hashCode() : 0;
            result = 31 * result + (mSmsRecipient != null ? mSmsRecipient.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SmsStatusId{" +
                    "mSmsId='" + mSmsId + '\'' +
                    ", mSmsRecipient='" + mSmsRecipient + '\'' +
                    '}';
        }
    }

    public static class SmsStatus {
        public SmsStatusId mSmsStatusId;
        public Date mSmsStatusTime;
        public int mSmsStatus;
        public boolean mSmsFinal;
        /**
         * The constructor overwrites this default with its argument, and getPayloadXml calls
         * getXML on it, so a status must carry a non-null error object when it is written.
         */
        public ParamError mSmsError = new ParamError();

        public SmsStatus(SmsStatusId smsStatusId, boolean smsFinal, int smsStatus, ParamError error) {
            mSmsStatusId = smsStatusId;
            mSmsFinal = smsFinal;
            mSmsStatus = smsStatus;
            mSmsError = error;
            // The time is the moment the record is created, not a value passed in; it is formatted
            // in UTC only when written.
            mSmsStatusTime = new Date();
        }

        @Override
        public String toString() {
            return "SmsStatus{" +
                    "mSmsStatusId=" + mSmsStatusId +
                    ", mSmsStatusTime=" + mSmsStatusTime +
                    ", mSmsStatus=" + mSmsStatus +
                    ", mSmsFinal=" + mSmsFinal +
                    ", mSmsError=" + mSmsError +
                    '}';
        }
    }

    /**
     * Null until setStatuses runs, and getPayloadXml and serializeForHash both iterate it, so
     * setStatuses must be called first. The array is stored as given.
     */
    private SmsStatus[] mStatuses;

    /**
     * Constructor
     */
    public CmdSmsStatus() {
    }

    public void setStatuses(SmsStatus[] statuses) {
        mStatuses = statuses;
    }

    /**
     * This method is not implemented
     */
    @Override
    public void readCmd(Node node) {

    }

    @Override
    public String getXML(String nodeName) {
        StringBuilder sb = new StringBuilder();

        // The xsi:type attribute names the command type for the server; the namespace prefixes are
        // not declared in this string, so the enclosing document must declare them.
        sb.append("<").append(nodeName).append(" xsi:type=\"aklwngt:CmdSmsStatus\">");
        sb.append("<").append("sms-status-array").append(">");
        sb.append(getPayloadXml());
        sb.append("</").append("sms-status-array").append(">");
        sb.append("</").append(nodeName).append(">");

        return sb.toString();
    }

    public String getPayloadXml() {
        StringBuilder sb = new StringBuilder();

        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not safe to share across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        // We send the date in the UTC time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));

        // Each item holds its children in a fixed order: id, time, status code, final flag, then
        // error. An empty array gives an empty string, so getXML writes an empty sms-status-array.
        for (SmsStatus status : mStatuses) {
            sb.append("<item>");

            appendSmsStatus(sb, status);
            sb.append("<sms-status-time>")
                    .append(dateFormat.format(status.mSmsStatusTime))
                    .append("</sms-status-time>");

            sb.append("<sms-status>")
                    .append(status.mSmsStatus)
                    .append("</sms-status>");

            sb.append("<sms-final>")
                    .append(status.mSmsFinal)
                    .append("</sms-final>");

            sb.append(status.mSmsError.getXML("sms-error"));
            sb.append("</item>");
        }
        return sb.toString();
    }

    private void appendSmsStatus(StringBuilder stringBuilder, SmsStatus status) {
        stringBuilder.append("<sms-status-id>");
        // Values are appended as given; a null id or recipient is written as the text null.
        stringBuilder.append("<sms-id>").append(status.mSmsStatusId.mSmsId).append("</sms-id>");
        stringBuilder.append("<sms-recipient>").append(status.mSmsStatusId.mSmsRecipient).append("</sms-recipient>");
        stringBuilder.append("</sms-status-id>");
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        // Items go to the serializer in array order, so reordering the statuses changes the hash
        // bytes.
        Vector items = new Vector(mStatuses.length);
        Collections.addAll(items, mStatuses);

        return Serializer.commonSerializer(items);
    }
}
