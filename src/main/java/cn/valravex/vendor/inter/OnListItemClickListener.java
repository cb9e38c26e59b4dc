/*
 * Generic callback that hands the clicked list item to its implementer.
 */
package cn.valravex.vendor.inter;

public interface OnListItemClickListener<T> {

    public void onListItemClick(T t);
}
