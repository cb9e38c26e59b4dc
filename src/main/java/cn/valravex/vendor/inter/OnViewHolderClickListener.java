/*
 * Generic click callback that carries the view type, the position and the item.
 */
package cn.valravex.vendor.inter;

public interface OnViewHolderClickListener<T> {

    void onViewHolderClickListener(int viewType, int position, T t);
}
