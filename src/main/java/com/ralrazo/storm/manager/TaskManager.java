/*
 * Answers yes/no questions about the device by querying PackageManager for installed packages and
 * ActivityManager for running tasks and services. Each method does a fresh lookup and keeps no
 * state beyond the context. Task and service queries ask for at most 100 entries, so anything past
 * that is not examined.
 */
package com.ralrazo.storm.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralrazo.storm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    Context context;

    public TaskManager(Context context) {
        this.context = context;
    }

    /**
     * Scans every installed package with no flags and returns true at the first exact,
     * case-sensitive package-name match.
     */
    public boolean hasApplication(String packageName) {
        boolean ret = false;

        final PackageManager pckManager = context.getPackageManager();
        List<ApplicationInfo> applist = pckManager.getInstalledApplications(0);

        for (ApplicationInfo app : applist) {
            if (app.packageName.equals(packageName)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Counts, over up to 100 tasks, each task whose base activity is in com.ralrazo.storm. It
     * adds one more when that task's top activity is also from the package but is a different
     * class. Example: one task with base equal to top counts 1 and returns false. The same task
     * with another activity on top counts 2 and returns true.
     */
    public boolean isRunning() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
        int count = 0;
        for (int i = 0; i < rti.size(); i++) {
            if ("com.ralrazo.storm".equals(rti.get(i).baseActivity.getPackageName()))
                count++;
            if ("com.ralrazo.storm".equals(rti.get(i).topActivity.getPackageName()) && !(rti.get(i).topActivity.getClassName().equals(rti.get(i).baseActivity.getClassName())))
                count++;

            // These names are read only for logging and do not affect count.
            String runningBaseActivity = rti.get(i).baseActivity.getClassName();
            String runningTopActivity = rti.get(i).topActivity.getClassName();
            LogUtil.d("runningBaseActivity = " + runningBaseActivity + "," + runningTopActivity);
        }

        // A count of 2 or more is needed; a lone task whose base is also its top counts only 1.
        if (count > 1)
            return true;
        else
            return false;
    }

    /**
     * Returns true as soon as any task's base or top activity has exactly this fully qualified
     * class name. A null className throws NullPointerException once there is at least one task.
     */
    public boolean isRunningApplication(String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(100);

        for (int i = 0; i < runningTaskInfo.size(); ++i) {
            String runningBaseActivity = runningTaskInfo.get(i).baseActivity.getClassName();
            String runningTopActivity = runningTaskInfo.get(i).topActivity.getClassName();
            Log.v("wifi", "runningBaseActivity = " + runningBaseActivity);
            if (className.equals(runningBaseActivity) || className.equals(runningTopActivity)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares each running service's class name with className and returns true at the first
     * match. The cast assumes getRunningServices returns an ArrayList.
     */
    public boolean isRunningService(String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceInfos = (ArrayList<ActivityManager.RunningServiceInfo>)activityManager.getRunningServices(100);
        for (int i = 0; i < serviceInfos.size(); ++i) {
            Log.v("wifi", "runService = " + serviceInfos.get(i).service.getClassName().toString());
            if (serviceInfos.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }

        return false;
    }
}
