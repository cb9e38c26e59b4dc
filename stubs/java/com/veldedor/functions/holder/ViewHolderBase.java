/* Stand-in for the com.veldedor ViewHolderBase (not served by any registry): one list row, which
 * creates its view once and then shows any item in it. */
package com.veldedor.functions.holder;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHolderBase<T> {

    /** Inflates the row view and keeps references to its parts. */
    public abstract View createView(LayoutInflater layoutInflater);

    /** Shows itemData, the item at position, in the views made by createView. */
    public abstract void showData(int position, T itemData);
}
