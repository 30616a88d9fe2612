package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for reading and sending commands to Heartbeat server
 */
public class Command {
    /**
     * There are no commands to be processed on server.
     */
    public static final int SRV_NO_COMMANDS = 0;

    /**
     * Get current settings from server
     */

    public static final int SRV_SETTINGS_GET = 1;

    /**
     * Send gotten from server data to database
     */
    public static final int SRV_SETTINGS_PUT = 2;

    /**
     * read current policy
     */
    public static final int SRV_POLICY_PUT = 3;

    /**
     * Subscription.
     */
    public static final int SRV_SUBSCRIPTIONS_PUT = 4;

    /**
     * Get application status
     */
    public static final int SRV_APPINFO_GET = 5;

    /**
     * Get application state
     */
    public static final int SRV_APPSTATE_GET = 6;

    /**
     * Put sms messages to the device
     */
    public static final int SRV_SMS_PUT = 7;

    /**
     * get messages statuses
     */
    public static final int SRV_SMS_FORCE_GET = 8;

    /**
     * Check if the certificates are still valid
     */
    public static final int SRV_STATUS_CERT = 9;

    /**
     * Get restore data
     */
    public static final int SRV_RESTOREDATA_GET = 10;

    /**
     * Put to the device commands for custom components
     */
    public static final int SRV_CC_PUT = 11;

    /**
     * Get statuses of these custom commands, which were sent to the device
     */
    public static final int SRV_CC_STATUS_FORCE_GET = 12;

    /**
     * Put to the device commands with new GCM key
     */
    public static final int SRV_GCM_PUT = 13;

    /**
     * Defaults to 0, which equals SRV_NO_COMMANDS, until a code element is read.
     */
    private int code;
    private AnyCmd data;

    /**
     * Constructor
     */
    public Command() {

    }

    /**
     * Returns code of the command
     *
     * @return Code of the command
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets code of command
     *
     * @param code of command
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Gets structure with data to commands
     *
     * @return data to commands
     */
    public AnyCmd getData() {
        return data;
    }

    /**
     * Sets structure with data to commands
     *
     * @param data data to commands
     */
    public void setData(AnyCmd data) {
        this.data = data;
    }

    /**
     * Reads a command with its data from the XML node
     *
     * @param node xml node
     * @return command, or null if the node is null or has no name
     */
    public static Command readXMLElement(Node node) throws CommandProcessException {
        if (node == null || node.getNodeName() == null) {
            return null;
        }

        Command command = new Command();

        NodeList commandInfoList = node.getChildNodes();
        int length = commandInfoList.getLength();

        // Children are handled in document order. A data element is parsed only if a code element
        // came before it, and a later code element replaces data with a fresh object.
        for (int i = 0; i < length; i++) {
            Node commandProp = commandInfoList.item(i);

            if ("code".equals(commandProp.getNodeName())) //$NON-NLS-1$
            {
                command.code = XMLParserHelper.readIntFromXML(commandProp);
                // Codes with no payload, and unlisted codes such as 0, 9 and 10, leave data null,
                // so any data element that follows is ignored.
                switch (command.code) {
                    case SRV_SETTINGS_GET:
                    case SRV_APPINFO_GET:
                    case SRV_APPSTATE_GET:
                        command.data = null;
                        break;
                    case SRV_SETTINGS_PUT:
                    case SRV_POLICY_PUT:
                        command.data = new CmdPar();
                        break;
                    case SRV_SUBSCRIPTIONS_PUT:
                        command.data = new CmdSubscriptions();
                        break;
                    case SRV_SMS_PUT:
                        command.data = new CmdSms();
                        break;
                    case SRV_SMS_FORCE_GET:
                        command.data = new CmdSmsStatusId();
                        break;
                    case SRV_CC_PUT:
                        command.data = new CmdCustomCommands();
                        break;
                    case SRV_CC_STATUS_FORCE_GET:
                        command.data = new CmdCustomCommandStatuses();
                        break;
                    case SRV_GCM_PUT:
                        command.data = new CmdGcm();
                        break;
                    default:
                        command.data = null;
                        break;
                }
            } else {
                if (command.data != null && AnyCmd.DATA.equals(commandProp.getNodeName()))
                {
                    command.data.readCmd(commandProp);
                }
            }
        }// end for
        return command;
    }// function

    public String getXML() {
        StringBuilder sb = new StringBuilder();
        // The code comes first, and the data element is left out when data is null or writes none.
        sb.append("<code>").append(code).append("</code>");
        String dataXml = data != null ? data.getXML(AnyCmd.DATA) : null;
        if (dataXml != null) {
            sb.append(dataXml);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Command{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}// class
