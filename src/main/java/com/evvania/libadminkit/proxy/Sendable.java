package com.evvania.libadminkit.proxy;

/**
 * An object sent to the server as XML.
 */
public interface Sendable {

    /**
     * Returns the XML representation of the object, wrapped in the given tag.
     */
    String getXML(String tagName);
}
