/*
 * Wraps a backup payload held as a Base64 string; nothing here decodes or validates it.
 */
package com.evvania.libadminkit;

public class BackupData {
    private String base64EncodedData;

    public BackupData(String base64EncodedData) {
        this.base64EncodedData = base64EncodedData;
    }

    public String getBase64EncodedData() {
        return this.base64EncodedData;
    }

    @Override
    public String toString() {
        // Includes the whole payload, so the output grows with the size of the backup.
        return "BackupData{base64EncodedData='" + this.base64EncodedData + '\'' + '}';
    }
}
