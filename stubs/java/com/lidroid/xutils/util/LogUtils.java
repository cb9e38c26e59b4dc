/* Stand-in for the xUtils 2.x LogUtils (not served by any registry): logs through android.util.Log
 * with a tag made of customTagPrefix and the calling class. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /** Put before the caller's class name in every tag; empty means the class name alone. */
    public static String customTagPrefix = "";

    /** Whether i(...) writes anything. */
    public static boolean allowI = true;

    private LogUtils() {
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(tag(), content);
        }
    }

    public static void i(String content, Throwable tr) {
        if (allowI) {
            Log.i(tag(), content, tr);
        }
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    /** Tag "prefix:CallerClass", the caller being the first frame outside this class. */
    private static String tag() {
        String caller = "";
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                caller = element.getClassName();
                caller = caller.substring(caller.lastIndexOf('.') + 1);
                break;
            }
        }
        return customTagPrefix == null || customTagPrefix.length() == 0 ? caller : customTagPrefix + ":" + caller;
    }
}
