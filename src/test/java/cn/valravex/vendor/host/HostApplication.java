package cn.valravex.vendor.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.valravex.vendor.BaseApplication;
import cn.valravex.vendor.Host;
import cn.valravex.vendor.cookie.CookieManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Host setup: the app's own application, run after the replacement server has started, so that the
 * app's first requests (Url.java reads the server's address once) go to it. Each test starts as a new
 * process would: with no session in memory; and ends as a process does: its image loads stop, and
 * what its threads posted runs, so nothing reaches the next test's main looper.
 */
public class HostApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        Host.server();
        CookieManager.getInstance().clearCookies();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ImageLoader.getInstance().stop();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
