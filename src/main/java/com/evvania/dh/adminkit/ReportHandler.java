/*
 * Receives the key of an entry after Report saves its changed status.
 */
package com.evvania.dh.adminkit;

public interface ReportHandler {
    void onStatusChanged(Report.SmsKey key);
}
