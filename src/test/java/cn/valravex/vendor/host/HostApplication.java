package cn.valravex.vendor.host;

import cn.valravex.vendor.BaseApplication;
import cn.valravex.vendor.Host;

/**
 * Host setup: the app's own application, run after the replacement server has started, so that the
 * app's first requests (Url.java reads the server's address once) go to it.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Host.server();
        super.onCreate();
    }
}
