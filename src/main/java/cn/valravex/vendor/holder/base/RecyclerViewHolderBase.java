/*
 * Abstract ViewHolder base that only forwards the item view to RecyclerView.ViewHolder's
 * constructor.
 */
package cn.valravex.vendor.holder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewHolderBase extends RecyclerView.ViewHolder {
    public RecyclerViewHolderBase(View itemView) {
        super(itemView);
    }

}
