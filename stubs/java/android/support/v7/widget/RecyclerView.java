/* Stand-in for recyclerview-v7's RecyclerView (not served by any registry): only the ViewHolder
 * base that cn.valravex.vendor.holder.base.RecyclerViewHolderBase extends. */
package android.support.v7.widget;

import android.view.View;

public class RecyclerView {

    public static abstract class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
