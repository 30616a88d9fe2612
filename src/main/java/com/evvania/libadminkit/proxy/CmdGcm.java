/*
 * Reads the sender id from the server and sends that sender id back, together with the device
 * registration id once the caller has set one.
 */
package com.evvania.libadminkit.proxy;

import android.text.TextUtils;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

public class CmdGcm extends AnyCmd {

    private static final String GCM_SENDER_ID_TAG = "gcm-sender-id";
    private static final String GCM_DEVICE_REGISTRATION_ID_TAG = "gcm-device-reg-id";

    private String mGcmSenderId;
    private String mGcmDeviceRegistrationId;

    @Override
    public void readCmd(final Node nodeCmd) throws CommandProcessException {
        // A null node is reported as CommandProcessException.
        if (nodeCmd == null) {
            throw new CommandProcessException("Node is null!");
        }
        // Only the first child is examined, and it must be gcm-sender-id; any later children are
        // ignored.
        final Node onlyChild = nodeCmd.getFirstChild();

        if (!onlyChild.getNodeName().equals(GCM_SENDER_ID_TAG)) {
            throw new CommandProcessException("Unexpected node name!");
        }
        mGcmSenderId = XMLParserHelper.readStringFromXML(onlyChild);
    }

    public String getGcmSenderId() {
        return mGcmSenderId;
    }

    public void setGcmDeviceRegistrationId(final String gcmDeviceRegistrationId) {
        mGcmDeviceRegistrationId = gcmDeviceRegistrationId;
    }

    @Override
    public String getXML(final String nodeName) {
        // Returns null while the registration id is null or empty, so no reply XML exists until
        // setGcmDeviceRegistrationId supplies one.
        if (TextUtils.isEmpty(mGcmDeviceRegistrationId)) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();
        // The sender id read earlier is echoed back beside the registration id.
        builder.append("<").append(nodeName).append(">")
                .append(StringUtils.wrapInTags(mGcmSenderId, GCM_SENDER_ID_TAG))
                .append(StringUtils.wrapInTags(mGcmDeviceRegistrationId, GCM_DEVICE_REGISTRATION_ID_TAG))
                .append("</").append(nodeName).append(">");
        return builder.toString();
    }
}
