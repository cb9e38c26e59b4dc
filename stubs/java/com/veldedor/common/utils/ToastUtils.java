/* Stand-in for the com.veldedor ToastUtils (not served by any registry): shows a short Toast. */
package com.veldedor.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
