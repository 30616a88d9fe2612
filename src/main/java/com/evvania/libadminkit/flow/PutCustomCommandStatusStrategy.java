/*
 * Sends all stored custom command statuses to the server in one call and, on success, removes the
 * sent ones from the library's status storage. execute copies the map's values into a list at send
 * time, and reportFinished removes exactly that list by id, so it relies on execute having run
 * first. Statuses added to the map after the copy stay in storage.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.appevents.AppEvent;
import com.dorrarex.components.appevents.AppEventBus;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PutCustomCommandStatusStrategy implements ServerInteractionStrategy<Boolean> {
    private final AppEventBus mEventBus;
    /**
     * Keyed by String; only the values are sent.
     */
    private Map<String, CustomCommandStatus> mCustomCommandStatuses;
    private List<CustomCommandStatus> mStatusesForSending;

    public interface StatusChanged extends AppEvent {
        AsyncState getStatus();
    }

    public interface Finished extends AppEvent {
        Boolean getResult() throws Exception;
    }

    public PutCustomCommandStatusStrategy(Map<String, CustomCommandStatus> customCommandStatuses) {
        mEventBus = LibAdminKit.getInstance().getEventBus();
        mCustomCommandStatuses = customCommandStatuses;
    }

    @Override
    public Boolean execute(SessionBeginResponse sessionResponse) throws IOException {
        // A fresh list on each execute, so every call sends the map's current contents.
        mStatusesForSending = new ArrayList<CustomCommandStatus>();
        mStatusesForSending.addAll(mCustomCommandStatuses.values());
        sessionResponse.getProxy().putCustomCommandStatuses(sessionResponse.getSessionId(), mStatusesForSending);
        // Returns true whenever the proxy call returns without throwing.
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
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Boolean getResult() throws IOException {
                throw e;
            }
        });
    }

    @Override
    public void reportFinished(final Boolean result) {
        // Removal goes through the sent list's ids, not through the map.
        for (CustomCommandStatus status : mStatusesForSending) {
            LibAdminKit.getInstance().getCustomCommandStatusesStorage().removeStatus(status.getId());
        }
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Boolean getResult() {
                return result;
            }
        });
    }
}
