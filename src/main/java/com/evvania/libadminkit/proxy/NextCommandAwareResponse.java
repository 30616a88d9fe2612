package com.evvania.libadminkit.proxy;

/**
 * A response that can carry an error and also a follow-up command, which may be null.
 */
public interface NextCommandAwareResponse extends ErrorAwareResponse {
    /**
     * Returns Command to execute after receiving response on send request
     * or null pointer 
     * 
     * @return Command to execute after receiving response on send request
     * or null pointer 
     */
    Command getNextCommand();
}
