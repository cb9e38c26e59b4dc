/* Stand-in for the com.veldedor ScreenUtils (not served by any registry): dp to pixel conversion. */
package com.veldedor.common.utils;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
