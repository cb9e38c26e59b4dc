/* Stand-in for the com.veldedor AppManager (not served by any registry): keeps the app's activities
 * in a stack so the top one or all of them can be finished. */
package com.veldedor.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes the most recently added activity that is still running and drops it from the stack;
     * entries already finishing on their own are dropped on the way.
     */
    public synchronized void killTopActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
                return;
            }
        }
    }

    /** Finishes every activity in the stack, then ends the process. */
    public void AppExit(Context context) {
        synchronized (this) {
            while (!activityStack.isEmpty()) {
                Activity activity = activityStack.pop();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
