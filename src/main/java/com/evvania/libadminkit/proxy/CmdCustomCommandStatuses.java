/*
 * Reads the custom command ids the server asks about and writes back the statuses set by the
 * caller. readCmd fills the id list from a cc-status-id-array node, setStatuses supplies
 * CustomCommandStatus objects, and getXML wraps the cc-status XML of each one in the given node
 * name.
 */
package com.evvania.libadminkit.proxy;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdCustomCommandStatuses extends AnyCmd {

    private List<CustomCommandStatus> mStatuses = new ArrayList<>();
    private List<String> mCustomCommandRequestedIds = new ArrayList<>();

    @Override
    public void readCmd(Node node) throws CommandProcessException {
        // The ids array must be the very first child; a missing or differently named first node
        // raises CommandProcessException.
        final Node commandsIdsNode = node.getFirstChild();
        if (commandsIdsNode == null || !"cc-status-id-array".equals(commandsIdsNode.getNodeName())) {
            throw new CommandProcessException("Unexpected custom command ids node structure!");
        }
        // The list is cleared before parsing, so a repeated readCmd replaces earlier ids; if
        // parsing throws, the ids read so far stay.
        mCustomCommandRequestedIds.clear();
        final NodeList commandIdNodes = commandsIdsNode.getChildNodes();
        for (int i = 0; i < commandIdNodes.getLength(); i++) {
            // The first child of each array entry must be cc-id; otherwise the whole read fails.
            final Node commandIdNode = commandIdNodes.item(i).getFirstChild();
            if (commandIdNode != null && "cc-id".equals(commandIdNode.getNodeName())) {
                mCustomCommandRequestedIds.add(XMLParserHelper.readStringFromXML(commandIdNode));
            } else {
                throw new CommandProcessException("Unexpected custom command id node structure: node - " +
                        node +
                        (commandIdNode != null ? ", name: " + commandIdNode.getNodeName() : ""));
            }
        }
    }

    public List<String> getCustomCommandRequestedIds() {
        // Returns a copy so callers cannot change the stored ids.
        return new ArrayList<>(mCustomCommandRequestedIds);
    }

    @Override
    public String getXML(String nodeName) {
        return StringUtils.wrapInTags(getStatusesXML(), nodeName);
    }

    public String getStatusesXML() {
        final StringBuilder builder = new StringBuilder();
        for (CustomCommandStatus status : mStatuses) {
            builder.append(status.getXml("cc-status"));
        }
        return builder.toString();
    }

    public void setStatuses(List<CustomCommandStatus> statuses) {
        mStatuses.clear();
        mStatuses.addAll(statuses);
    }
}
