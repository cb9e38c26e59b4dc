/*
 * Contract with one method that takes a cookie string and one that clears cookies.
 */
package cn.valravex.vendor.inter.method;

public interface SimpleRequestTaskMethod {
    void setCookies(String cookie);

    void clearCookies();
}
