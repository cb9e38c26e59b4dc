/*
 * Callback that receives a cookie string through its single cookie method.
 */
package cn.valravex.vendor.inter;

public interface OnRequestCookieSuccessListener {

    void cookie(String cookie);
}
