/*
 * Holds one custom command from the server, its id, type and argument params, all set once in the
 * constructor.
 */
package com.evvania.libadminkit.proxy;

public class CustomCommand {

    private String mId;
    private String mType;
    private ParamParams mArguments;

    /**
     * Constructor
     */
    public CustomCommand(String id, String type, ParamParams arguments) {
        mId = id;
        mType = type;
        mArguments = arguments;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }
}
