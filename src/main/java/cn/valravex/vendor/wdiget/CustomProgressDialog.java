/*
 * Builds a progress dialog through the static createDialog factory, which inflates
 * view_progress_dialog, pins the window near the top and sizes it from the screen width. The most
 * recently created dialog and its message TextView are kept in static fields, so setMessage and
 * setTitile act on and return that latest dialog rather than the instance they are called on.
 * setMessage has no effect until createDialog has run once.
 */
package cn.valravex.vendor.wdiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.valravex.vendor.R;

import com.veldedor.common.utils.DensityUtils;

public class CustomProgressDialog extends Dialog {
    /**
     * Shared by all instances; each createDialog call replaces it.
     */
    private static CustomProgressDialog customProgressDialog = null;
    static TextView tvMsg;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context,
                R.style.style_custom_dialog);
        // Inflated with no parent; setContentView below attaches it to the dialog.
        View v = View.inflate(context, R.layout.view_progress_dialog, null);
        tvMsg = (TextView) v.findViewById(R.id.tv_progress_dialog_title);
        customProgressDialog.setContentView(v);

        WindowManager.LayoutParams params = customProgressDialog.getWindow()
                .getAttributes();
        // With top gravity, params.y is an offset from the top edge, here 100 pixels.
        customProgressDialog.getWindow().setGravity(Gravity.TOP);
        params.y=100;

        // Both sizes come from the screen width: with a width of 1080 the dialog is 972 wide and
        // 216 high. The cast requires the context to be an Activity.
        params.width = (int) (Float
                .parseFloat(DensityUtils.getScreenW((Activity) context) + "")* 0.9);

        params.height = (int) (Float
                .parseFloat(DensityUtils.getScreenW((Activity) context) + "")* 0.2);
        customProgressDialog.getWindow().setAttributes(params);

        return customProgressDialog;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (customProgressDialog == null) {
        }
    }

    public CustomProgressDialog setTitile(String strTitle) {

        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        // Before any createDialog call the static field is null, and the text is silently not set.
        if(tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }
}
