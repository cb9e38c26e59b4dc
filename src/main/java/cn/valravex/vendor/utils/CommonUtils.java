package cn.valravex.vendor.utils;

import android.view.View;

/**
 * Small view helpers shared by the list rows.
 */
public class CommonUtils {

    /**
     * Only static helpers, so no instances.
     */
    private CommonUtils() {
    }

    public static void showView(View view) {
        // A null view throws NullPointerException.
        view.setVisibility(View.VISIBLE);
    }

    /** The view is GONE, so it takes no room in the row. */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }
}
