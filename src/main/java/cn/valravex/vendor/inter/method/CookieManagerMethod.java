/*
 * Contract for reading cookies as a String and saving them from an HttpURLConnection.
 */
package cn.valravex.vendor.inter.method;

import java.net.HttpURLConnection;

public interface CookieManagerMethod {

    String getCookies();

    void saveCookies(HttpURLConnection connection);
}
