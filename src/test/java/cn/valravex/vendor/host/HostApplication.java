package cn.valravex.vendor.host;

import cn.valravex.vendor.BaseApplication;
import cn.valravex.vendor.Host;
import cn.valravex.vendor.cookie.CookieManager;

/**
 * Host setup: the app's own application, run after the replacement server has started, so that the
 * app's first requests (Url.java reads the server's address once) go to it. Each test starts as a new
 * process would: with no session in memory.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Host.server();
        CookieManager.getInstance().clearCookies();
        super.onCreate();
    }
}
