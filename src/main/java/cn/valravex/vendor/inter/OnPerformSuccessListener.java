/*
 * Generic callback invoked with a result value through onPerformSuccess.
 */
package cn.valravex.vendor.inter;

public interface OnPerformSuccessListener<T> {
    public void onPerformSuccess(T t);
}
