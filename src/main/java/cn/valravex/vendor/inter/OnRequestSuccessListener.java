/*
 * Generic success callback that delivers a typed value to onSuccessListener.
 */
package cn.valravex.vendor.inter;

public interface OnRequestSuccessListener<T> {

    public void onSuccessListener(T t);
}
