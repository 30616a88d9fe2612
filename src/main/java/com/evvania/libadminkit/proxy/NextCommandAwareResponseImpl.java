package com.evvania.libadminkit.proxy;

public class NextCommandAwareResponseImpl implements NextCommandAwareResponse {

    /**
     * A fresh ParamError has code 0, so getError().isOk() is true until a code is set.
     */
    private ParamError mError = new ParamError();

    private Command mNextCommand;
    
    public NextCommandAwareResponseImpl(
            Command nextCommand) {
        // null is accepted and means there is no follow-up command.
        mNextCommand = nextCommand;
    }
    
    /**
     * Returns Command to execute after receiving response on send request
     * or null pointer 
     * 
     * @return Command to execute after receiving response on send request
     * or null pointer 
     */
    public Command getNextCommand() {
        return mNextCommand;
    }

    public ParamError getError() {
        return mError;
    }

}
