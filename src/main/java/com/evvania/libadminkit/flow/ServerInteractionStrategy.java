/*
 * Runs one server exchange from a session-begin response; the report methods deliver progress, the
 * typed result, or an IOException.
 */
package com.evvania.libadminkit.flow;

import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;

public interface ServerInteractionStrategy<TResult> {

    TResult execute(SessionBeginResponse sessionBeginResponse) throws IOException;

    void reportStatus(AsyncState state);

    void reportFinished(TResult result);

    void reportError(IOException error);
}
