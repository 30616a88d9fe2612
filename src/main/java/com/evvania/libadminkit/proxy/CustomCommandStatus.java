/*
 * Reports the outcome of one custom command as XML for the server. getXml writes the id and the
 * numeric status. The result and error elements follow only when they are non-null.
 */
package com.evvania.libadminkit.proxy;

import com.dorrarex.components.utils.StringUtils;

public class CustomCommandStatus {

    /**
     * Status codes are written as plain numbers in cc-status; for example STATUS_DONE appears as
     * 2.
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN_PROCESS = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;

    private String mId;
    private int mStatus;
    private ParamParams mCommandResult;
    private ParamError mErrorDescription;

    /**
     * Constructor
     *
     * @param id                 id of custom command
     * @param status             status of custom command
     * @param commandResult      result of custom command
     * @param error              description in case of error
     */
    public CustomCommandStatus(String id, int status, ParamParams commandResult, ParamError error) {
        mId = id;
        mStatus = status;
        mCommandResult = commandResult;
        mErrorDescription = error;
    }

    public String getId() {
        return mId;
    }

    /**
     * Child order is cc-id, cc-status, optional cc-data, optional cc-error. With both result and
     * error null, the element holds only the id and the status.
     */
    public String getXml(String nodeName) {

        StringBuilder sb = new StringBuilder();
        sb.append("<").append(nodeName).append(">");
        sb.append(StringUtils.wrapInTags(mId, "cc-id"));
        sb.append(StringUtils.wrapInTags(mStatus, "cc-status"));

        if(mCommandResult != null) {
            sb.append(mCommandResult.getXML("cc-data"));
        }
        if(mErrorDescription != null) {
            sb.append(mErrorDescription.getXML("cc-error"));
        }

        sb.append("</").append(nodeName).append(">");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "CustomCommandStatus{" +
                "mId='" + mId + '\'' +
                ", mStatus=" + mStatus +
                ", mCommandResult=" + mCommandResult +
                ", mErrorDescription=" + mErrorDescription +
                '}';
    }
}
