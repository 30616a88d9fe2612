/*
 * Sends a sender id and registration id pair to the server in one proxy call within an open
 * session. The outcome is reported as a Finished event, whose getResult returns the Boolean result
 * or rethrows the IOException given to reportError.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.appevents.AppEvent;
import com.dorrarex.components.appevents.AppEventBus;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;

public class PutGcmRegistrationStatusStrategy implements ServerInteractionStrategy<Boolean> {
    private final AppEventBus mEventBus;
    private String mSenderId;
    private String mRegistrationId;

    public interface StatusChanged extends AppEvent {
        AsyncState getStatus();
    }

    public interface Finished extends AppEvent {
        Boolean getResult() throws Exception;
    }

    /**
     * Both values are stored as given and passed unchanged to the proxy by execute.
     */
    public PutGcmRegistrationStatusStrategy(String senderId, String registrationId) {
        mEventBus = LibAdminKit.getInstance().getEventBus();
        mSenderId = senderId;
        mRegistrationId = registrationId;
    }

    @Override
    public Boolean execute(SessionBeginResponse sessionResponse) throws IOException {
        sessionResponse.getProxy().putGcmRegistrationStatus(sessionResponse.getSessionId(), mSenderId, mRegistrationId);
        // Returns true whenever the proxy call returns without throwing; a failure surfaces only
        // as the IOException.
        return true;
    }

    @Override
    public void reportStatus(final AsyncState newState) {
        mEventBus.fireAppEvent(new StatusChanged() {
            @Override
            public AsyncState getStatus() {
                return newState;
            }
        });
    }

    @Override
    public void reportError(final IOException e) {
        // Failure uses the same Finished event type as success; getResult rethrows the captured
        // exception.
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Boolean getResult() throws IOException {
                throw e;
            }
        });
    }

    @Override
    public void reportFinished(final Boolean result) {
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Boolean getResult() {
                return result;
            }
        });
    }
}
