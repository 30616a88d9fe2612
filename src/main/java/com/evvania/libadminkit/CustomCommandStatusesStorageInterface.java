/*
 * Stores and deletes integer statuses keyed by custom command id.
 */
package com.evvania.libadminkit;

public interface CustomCommandStatusesStorageInterface {
    void updateStatus(String customCommandId, int statusValue);

    void removeStatus(String customCommandId);
}
