package com.evvania.libadminkit.proxy;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Command with the event types for subscriptions
 */

public class CmdSubscriptions extends AnyCmd {
    /**
     * Holds event type strings from all four type groups in document order, in one vector.
     */
    private Vector mEventTypes = new Vector();

    /**
     * Constructor
     */
    public CmdSubscriptions() {
    }

    /**
     * Gets codes of the events for subscriptions
     *
     * @return Vector of the codes of the events for subscriptions
     */
    public Vector getEventTypes() {
        // Returns the live vector, which the next readCmd clears and refills.
        return mEventTypes;
    }

    /**
     * Reads data from XML node
     *
     * @param node xml node
     */
    @Override
    public void readCmd(Node node) {
        if (node != null && node.getNodeName() != null) {
            // Cleared first, so a repeated read replaces the earlier types rather than adding to
            // them.
            mEventTypes.removeAllElements();

            NodeList paramsList = node.getChildNodes();
            int length = paramsList.getLength();
            for (int i = 0; i < length; i++) {
                Node paramNode = paramsList.item(i);
                if ("hash".equals(paramNode.getNodeName())) {
                    // The hash value is read and then discarded.
                    XMLParserHelper.readStringFromXML(paramNode);
                } else if ("typesInfo".equals(paramNode.getNodeName())) //$NON-NLS-1$
                {

                    // All four groups append to the same vector, so which severity group a type
                    // came from is lost.
                    XMLParserHelper.appendStringsFromXML(paramNode, mEventTypes);
                } else if ("typesWarning".equals(paramNode.getNodeName())) //$NON-NLS-1$
                {

                    XMLParserHelper.appendStringsFromXML(paramNode, mEventTypes);
                } else if ("typesError".equals(paramNode.getNodeName())) //$NON-NLS-1$
                {

                    XMLParserHelper.appendStringsFromXML(paramNode, mEventTypes);
                } else if ("typesCritical".equals(paramNode.getNodeName())) //$NON-NLS-1$
                {

                    XMLParserHelper.appendStringsFromXML(paramNode, mEventTypes);
                }
            }
        }
    }

    /**
     * This command is not serialized.
     *
     * @param tag xml tag
     * @return null
     */
    @Override
    public String getXML(String tag) {
        return null;
    }
}
