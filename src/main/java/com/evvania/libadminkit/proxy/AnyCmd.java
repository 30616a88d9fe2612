/*
 * Base type for commands: readCmd fills the object from an XML node, and Sendable serialization
 * writes it back.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

public abstract class AnyCmd implements Sendable {
    public static final String COMMAND_NODE_NAME = "oNextCommand";
    public static final String DATA = "data";
    public abstract void readCmd(Node nodeCmd) throws CommandProcessException;
}
