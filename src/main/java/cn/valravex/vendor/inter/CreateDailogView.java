/*
 * Single-method contract: implementers build and return a View through createDialogView.
 */
package cn.valravex.vendor.inter;

import android.view.View;

public interface CreateDailogView {
    public View createDialogView();
}
