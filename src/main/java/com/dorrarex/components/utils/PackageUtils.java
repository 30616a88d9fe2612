/*
 * Queries the Android ActivityManager and PackageManager for package-level facts: the package of
 * the top running task, the packages of running services split by foreground state, and whether a
 * package is installed. Each method reads system state fresh on every call, and the service lists
 * are handed back wrapped in RunningServicesPackages.
 */
package com.dorrarex.components.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    private PackageUtils() {}

    /**
     * Keeps the two lists exactly as passed; the getters return those same list instances, so a
     * change made through one caller is seen by every other holder.
     */
    public static class RunningServicesPackages {
        private List<String> mBackgroundProcesses;
        private List<String> mForegroundProcesses;

        public RunningServicesPackages(List<String> backgroundProcesses, List<String> foregroundProcesses) {
            mBackgroundProcesses = backgroundProcesses;
            mForegroundProcesses = foregroundProcesses;
        }

        public List<String> getBackgroundProcesses() {
            return mBackgroundProcesses;
        }

        public List<String> getForegroundProcesses() {
            return mForegroundProcesses;
        }
    }


    /**
     * Asks for only the most recent task and returns the package of its top activity; an empty
     * task list makes get(0) throw IndexOutOfBoundsException.
     */
    public static String getCurrentProcessPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(1);
        return appTasks.get(0).topActivity.getPackageName();
    }

    /**
     * Collects package names of all running services, split by foreground state
     * @param context
     * @return list of services
     */
    public static RunningServicesPackages getAllRunningServicesPackages(Context context) {
        RunningServicesPackages result = null;
        // getting activity manager from context
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // A missing ActivityManager still yields a non-null result holding two empty lists.
        if (am == null) {
            result =  new RunningServicesPackages(
                    new ArrayList<String>(),
                    new ArrayList<String>()
            );
        } else {
            // Integer.MAX_VALUE asks for every running service. One name is added per service, not
            // per package, so a package running three services appears three times in its list.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
            List<String> backgroundProcesses = new ArrayList<String>();
            List<String> foregroundProcesses = new ArrayList<String>();
            if (runningServices != null) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                    String pckg = runningServiceInfo.service.getPackageName();
                    if (runningServiceInfo.foreground) {
                        foregroundProcesses.add(pckg);
                    } else {
                        backgroundProcesses.add(pckg);
                    }
                }
            }

            result = new RunningServicesPackages(
                    backgroundProcesses,
                    foregroundProcesses
            );
        }
        return result;
    }

    /**
     * Flags of 0 ask for no extra package details; only whether the lookup throws
     * NameNotFoundException decides the result.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();

        try {
            pm.getPackageInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return isInstalled;
    }
}
