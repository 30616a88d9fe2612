package com.dorrarex.components.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GooglePlay {
    public static final String PACKAGE_NAME = "com.android.vending";

    private static final String URL_DELIMITER = "://";

    private static final List<String> sProtocols = Arrays.asList("", "http", "https");
    private static final List<String> sDomains = Arrays.asList("play.google.com", "market.android.com");
    /**
     * sUrls must follow sProtocols and sDomains, since static initializers run in order and those
     * fields would otherwise still be null.
     */
    private static final List<String> sUrls = createUrls(sProtocols, sDomains);

    private GooglePlay() {
        throw new AssertionError();
    }

    /**
     * Cartesian product of protocols & domains.
     */
    static List<String> createUrls(List<String> protocols, List<String> domains) {
        // The capacity is only a starting hint: three protocols and two domains give 5, while six
        // entries are added and the list grows.
        List<String> result = new ArrayList<>(protocols.size() + domains.size());
        for (String protocol : protocols) {
            for (String domain : domains) {
                result.add(createUrl(protocol, domain));
            }
        }

        return result;
    }

    static String createUrl(String protocol, String domain) {
        if (protocol == null || protocol.length() == 0) {
            return domain;
        }

        return protocol + URL_DELIMITER + domain;
    }

    public static boolean isGooglePlayUrl(String url) {
        for (String urlStart : sUrls) {
            if (url.startsWith(urlStart)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns {@code Intent} to view {@code uri} in Google Play,
     * or {@code null} if there's no Google Play.
     */
    public static Intent getInstallIntentIfApplicable(PackageManager pm, String uri) {
        Intent intent = Intents.viewUri(uri);
        List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo target : targets) {
            if (target.activityInfo != null && PACKAGE_NAME.equals(target.activityInfo.packageName)) {
                intent.setPackage(PACKAGE_NAME);
                return intent;
            }
        }

        return null;
    }

    public static boolean isFromGooglePlay(PackageManager pm, String packageName) {
        String installer = pm.getInstallerPackageName(packageName);
        return PACKAGE_NAME.equals(installer);
    }
}
