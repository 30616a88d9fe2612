/*
 * Adapts an Android Context and a StringProvider to the ResourceManager interface: asset files
 * open through the context's AssetManager, and named strings come from the provider.
 */
package com.evvania.kmsshared;

import android.content.Context;

import com.evvania.libadminkit.ResourceManager;
import com.evvania.libadminkit.StringProvider;

import java.io.IOException;
import java.io.InputStream;

public class AndroidResourceManager implements ResourceManager {
    private final Context mContext;
    private final StringProvider mStringProvider;

    public AndroidResourceManager(Context context, StringProvider stringProvider) {
        mContext = context;
        mStringProvider = stringProvider;
    }

    @Override
    public InputStream openAssetsFile(String filePath) throws IOException {
        // The caller owns the returned stream and must close it; a missing asset throws
        // IOException.
        return mContext.getAssets().open(filePath);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getString(String name) {
        return mStringProvider.getString(name);
    }
}
