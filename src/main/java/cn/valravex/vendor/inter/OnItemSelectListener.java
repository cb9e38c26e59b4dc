/*
 * Generic callback given a position, its item and the isChosed flag.
 */
package cn.valravex.vendor.inter;

public interface OnItemSelectListener<T> {
    void onItemSelect(int position, T t, Boolean isChosed);
}
