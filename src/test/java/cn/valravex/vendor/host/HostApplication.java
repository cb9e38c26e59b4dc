package cn.valravex.vendor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;


import cn.valravex.vendor.BaseApplication;
import cn.valravex.vendor.Host;
import cn.valravex.vendor.cookie.CookieManager;
import cn.valravex.vendor.request.RequestManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Host setup: the app's own application, run after the replacement server has started, so that the
 * app's first requests (Url.java reads the server's address once) go to it. Each test starts as a new
 * process would: with no session in memory; and ends as a process does: its image loads and timers
 * stop, and its requests finish and what they posted runs, so nothing reaches the next test's main
 * looper.
 */
public class HostApplication extends BaseApplication implements TestLifecycleApplication {

    /** The screens that this test created. */
    private final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        // Kept ahead of super.onCreate(), since the class comment requires the server to be up
        // before the app's own setup sends anything.
        Host.server();
        // Cookies left by the previous test would otherwise carry its session into this one.
        CookieManager.getInstance().clearCookies();
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                // Kept so that afterTest can cancel their timers. The list is never cleared, so it
                // holds every screen this application saw.
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Image loads are stopped first, so they post no more work to the main looper while the
        // loop below waits.
        ImageLoader.getInstance().stop();
        stopTimers();
        // This fails every test with IllegalStateException if RequestManager's field mExecutor is
        // renamed or is not a ThreadPoolExecutor.
        ThreadPoolExecutor requests = requestThreads();
        // Five-second cap, so a request that never ends cannot hang the test run.
        long end = System.currentTimeMillis() + 5000;
        // Until the request threads have been quiet for five turns (an answer may start a request).
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end;) {
            // Runs what finished requests posted before the pool is counted as quiet.
            shadowOf(Looper.getMainLooper()).idle();
            // A running thread or a queued task resets the count. With the 20 ms sleeps, five
            // quiet turns take at least 100 ms.
            quiet = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once, whatever is still running.
                return;
            }
        }
    }

    /** Cancels the timers of the test's screens (the code buttons' countdowns tick for a minute). */
    private void stopTimers() {
        // Only fields declared on the activity's own class are searched, so a Timer field of a
        // superclass is not cancelled.
        for (Activity activity : screens) {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    try {
                        field.setAccessible(true);
                        Timer timer = (Timer) field.get(activity);
                        if (timer != null) {
                            timer.cancel();
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The threads that the app's RequestManager set up for its requests. */
    private static ThreadPoolExecutor requestThreads() {
        try {
            Field executor = RequestManager.class.getDeclaredField("mExecutor");
            executor.setAccessible(true);
            return (ThreadPoolExecutor) executor.get(RequestManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
