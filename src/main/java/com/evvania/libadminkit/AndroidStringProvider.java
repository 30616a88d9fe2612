/*
 * Resolves strings by resource name at run time. A key, optionally prefixed, is looked up among
 * the string resources of a chosen package and read through the application context. A missing
 * name yields null and an error log, not an exception.
 */
package com.evvania.libadminkit;

import android.content.Context;
import android.content.res.Resources;

import com.dorrarex.components.utils.Checks;
import com.evvania.kmsshared.KMSLog;

public class AndroidStringProvider implements StringProvider {
    private static final String TAG = AndroidStringProvider.class.getSimpleName();
    private final Context mContext;
    private final String mPrefix;
    private final String mRClassPackageName;

    public AndroidStringProvider(Context context) {
        this(context, null);
    }

    public AndroidStringProvider(Context context, String idPrefix) {
        Checks.checkNotNull(context);
        // Holding the application context instead of the caller's keeps the provider from pinning
        // a shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.mPrefix = idPrefix;
        this.mRClassPackageName = context.getPackageName();
    }

    public AndroidStringProvider(Context context, String idPrefix, Class<?> rClassInstance) {
        Checks.checkNotNull(context);
        this.mContext = context.getApplicationContext();
        this.mPrefix = idPrefix;
        // The package comes from the given class, so strings resolve in that class's package; a
        // class with no package gives a null package name.
        Package androidRPackage = rClassInstance.getPackage();
        this.mRClassPackageName = androidRPackage == null ? null : androidRPackage.getName();
    }

    @Override
    public String getString(String rKey) {
        String dString = null;
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, which is caught below.
        int resId = this.mContext.getResources().getIdentifier(getId(rKey), "string", this.mRClassPackageName);
        try {
            dString = this.mContext.getString(resId);
        } catch (Resources.NotFoundException e) {
            KMSLog.e(TAG, "Android resource string was not found with id: " + getId(rKey));
        }
        return dString;
    }

    private String getId(String key) {
        // With prefix "ak_" and key "title" the resource name is "ak_title"; with no prefix the
        // key is used unchanged.
        return this.mPrefix != null ? this.mPrefix + key : key;
    }
}
