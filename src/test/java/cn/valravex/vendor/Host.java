package cn.valravex.vendor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import vendorserver.VendorServer;

/** The host's part for tests: one replacement server for the run, and waiting for answers. */
public final class Host {

    /**
     * One server for the whole run. Its state carries over between tests, so each test adds its
     * own orders instead of expecting a fixed set.
     */
    private static VendorServer server;

    private Host() {
    }

    /** Starts the replacement server once and points the app at it. */
    public static synchronized VendorServer server() {
        // Only the first call starts the server. The lock stops two first calls from starting two
        // servers.
        if (server == null) {
            try {
                server = VendorServer.start();
            } catch (java.io.IOException e) {
                // Unchecked, so callers need not declare IOException.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Starts each screen that the activity opens, as Android would, and each that those open in
     * turn (the splash's login check answers from the server).
     *
     * @return the screen reached
     */
    public static Activity follow(Activity from) {
        Activity current = from;
        Intent next;
        // The chain ends only after a 1.5 second window in which nothing starts, so the last step
        // always costs that wait.
        while ((next = nextStarted(current)) != null) {
            current = start(next);
        }
        return current;
    }

    /** The next activity that this one starts within a short wait, or null. */
    public static Intent nextStarted(Activity activity) {
        // A null answer always costs the full 1.5 seconds.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            // Runs the main thread's queued work first, so a start posted by an answer from
            // another thread shows up before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep();
        }
        return null;
    }

    /**
     * Logs in on LoginActivity as a user does (phone, password, the login button).
     *
     * @return the login screen, whose next started activity tells where the login led
     */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in with the seed's shop account and opens the home screen that the login leads to. */
    public static HomeActivity home() {
        Intent next = nextStarted(login(SHOP_PHONE, SHOP_PASSWORD));
        return (HomeActivity) start(next);
    }

    /** The seed's approved shop account. */
    public static final String SHOP_PHONE = "13800000001";
    public static final String SHOP_PASSWORD = "123456";

    /** Starts the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name its component, because the class is loaded from that name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer from other threads). */
    public static void await(BooleanSupplier condition) {
        // Ten seconds, then the test fails. The condition is checked before each round, so one
        // already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }
}
