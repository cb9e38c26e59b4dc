/*
 * Failure callback that receives the error message as a plain String.
 */
package cn.valravex.vendor.inter;

public interface OnRequestFailedListener {
    public void onSimpleRequestFailed(String errorMessage);
}
