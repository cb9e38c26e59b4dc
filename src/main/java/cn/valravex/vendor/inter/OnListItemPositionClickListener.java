/*
 * Generic click callback that receives both the item position and the item itself.
 */
package cn.valravex.vendor.inter;

public interface OnListItemPositionClickListener<T> {

    public void onListItemClick(int position, T t);
}
