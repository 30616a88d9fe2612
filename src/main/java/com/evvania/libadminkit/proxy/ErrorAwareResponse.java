package com.evvania.libadminkit.proxy;

/**
 * Lets callers read an error from a server response without knowing the concrete response type.
 */
public interface ErrorAwareResponse {
    /**
     * Returns Error object.
     * This is the part to server response to determine failure of some operation on server
     *
     * @return Error object.
     */
    ParamError getError();
}
