/*
 * Lists the kinds of access point and maps each to comma-separated type text; the PersistById ids
 * are what ApnData stores and reads back.
 */
package com.evvania.libadminkit.settings.apn;

import com.dorrarex.components.dto.PersistById;

public enum ApnType {
    @PersistById(-1) NotSet,
    @PersistById(0) Internet,
    @PersistById(1) Mms,
    @PersistById(2) InternetAndMms;
    
    private static final String APN_TYPE_INTERNET_CONVERTED = "default,supl";
    private static final String APN_TYPE_MMS_CONVERTED = "mms";
    private static final String APN_TYPE_INTERNET_AND_MMS_CONVERTED = "default,supl,mms";

    /**
     * NotSet falls to the default branch and returns null, so callers must handle a null result.
     */
    public String convert() {
        switch (this) {
            case Internet:
                return APN_TYPE_INTERNET_CONVERTED;
            case Mms:
                return APN_TYPE_MMS_CONVERTED;
            case InternetAndMms:
                return APN_TYPE_INTERNET_AND_MMS_CONVERTED;
            default:
                return null;
        }
    }
}
