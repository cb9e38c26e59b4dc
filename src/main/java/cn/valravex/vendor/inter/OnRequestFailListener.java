/*
 * Generic failure callback that passes a typed value to onFailListener.
 */
package cn.valravex.vendor.inter;

public interface OnRequestFailListener<T> {
    public void onFailListener(T t);
}
