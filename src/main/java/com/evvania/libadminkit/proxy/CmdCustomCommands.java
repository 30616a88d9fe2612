/*
 * Parses a cc-args list of custom commands, each with id, type and arguments, into CustomCommand
 * objects, and answers with statuses. After readCmd, callers take the commands from
 * getCustomCommands and hand the results to setStatuses. getXML then delegates to
 * CmdCustomCommandStatuses, so both reply paths share one format.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdCustomCommands extends AnyCmd {

    private static final String CUSTOM_COMMANDS_ARRAY_NODE_NAME = "cc-args";
    private static final String CUSTOM_COMMAND_ID_NODE_NAME = "cc-id";
    private static final String CUSTOM_COMMAND_TYPE_NODE_NAME = "cc-type";
    private static final String CUSTOM_COMMAND_ARGUMENTS_NODE_NAME = "cc-agrs";

    /**
     * Rebuilt on every readCmd; getCustomCommands hands out copies.
     */
    private List<CustomCommand> mCustomCommands = new LinkedList<>();
    private List<CustomCommandStatus> mStatuses = new ArrayList<>();

    public List<CustomCommand> getCustomCommands() {
        return new ArrayList<>(mCustomCommands);
    }

    /**
     * A null argument clears the statuses instead of failing.
     */
    public void setStatuses(List<CustomCommandStatus> statuses) {
        mStatuses.clear();
        if (statuses != null) {
            mStatuses.addAll(statuses);
        }
    }

    @Override
    public void readCmd(Node node) throws CommandProcessException {
        // Cleared first, so commands from a previous read never mix in; a failure midway leaves
        // the commands parsed before it.
        mCustomCommands.clear();

        // The command array must be the first child and must be named cc-args.
        final Node commandsNode = node.getFirstChild();
        if (commandsNode == null || !CUSTOM_COMMANDS_ARRAY_NODE_NAME.equals(commandsNode.getNodeName())) {
            throw new CommandProcessException("Unexpected custom commands node structure!");
        }

        final NodeList commandNodes = commandsNode.getChildNodes();
        for (int i = 0; i < commandNodes.getLength(); i++) {
            final Node commandNode = commandNodes.item(i);
            if (commandNode != null) {
                // Within a command, any missing id, type or arguments child stays null and is
                // passed to CustomCommand as null; unknown children are ignored, and a repeated
                // child overwrites the earlier value.
                ParamParams parameters = null;
                String id = null;
                String type = null;
                final NodeList commandChildNodes = commandNode.getChildNodes();
                for (int j = 0; j < commandChildNodes.getLength(); j++) {
                    final Node commandChildNode = commandChildNodes.item(j);
                    if (commandChildNode != null) {
                        if (CUSTOM_COMMAND_ID_NODE_NAME.equals(commandChildNode.getNodeName())) {
                            id = XMLParserHelper.readStringFromXML(commandChildNode);
                        } else if (CUSTOM_COMMAND_TYPE_NODE_NAME.equals(commandChildNode.getNodeName())) {
                            type = XMLParserHelper.readStringFromXML(commandChildNode);
                        } else if (CUSTOM_COMMAND_ARGUMENTS_NODE_NAME.equals(commandChildNode.getNodeName())) {
                            // Arguments are parsed by ParamParams from the cc-agrs element,
                            // matching that tag name exactly.
                            parameters = ParamParams.readXMLElement(commandChildNode);
                        }
                    } else {
                        throw new CommandProcessException("Unexpected custom command node structure!");
                    }
                }
                mCustomCommands.add(new CustomCommand(id, type, parameters));
            } else {
                throw new CommandProcessException("Unexpected custom command node structure!");
            }
        }
    }

    @Override
    public String getXML(String nodeName) {
        // Null means there is nothing to send until statuses are set; callers must allow for it.
        if (mStatuses.isEmpty()) {
            return null;
        } else {
            final CmdCustomCommandStatuses cmdCustomCommandStatuses = new CmdCustomCommandStatuses();
            cmdCustomCommandStatuses.setStatuses(mStatuses);
            return cmdCustomCommandStatuses.getXML(nodeName);
        }
    }
}
