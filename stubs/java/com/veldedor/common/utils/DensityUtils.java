/* Stand-in for the com.veldedor DensityUtils (not served by any registry): screen width. */
package com.veldedor.common.utils;

import android.app.Activity;

public class DensityUtils {

    private DensityUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenW(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
