/*
 * Robolectric tests of behaviour shared across screens: the default handling of an uncaught
 * exception, the version check with its update download, the in-memory LocalCache, and the login
 * cookie kept on disk. The update tests change the version the test server answers and restore it
 * in finally, because that server state is shared with other tests. Work that ends off the main
 * thread is waited for through Host.await before its effects are checked.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valravex.vendor.cache.DiskCacheReadTask;
import cn.valravex.vendor.cache.LocalCache;
import cn.valravex.vendor.cookie.CookieManager;
import cn.valravex.vendor.ui.HelpBackActivity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MyCenterActivity;
import cn.valravex.vendor.ui.MyOrderActivity;

import com.veldedor.functions.cache.Query;
import com.veldedor.functions.request.JsonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The app-wide parts: the crash log, the app update, the local caches. */
@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the version that the server's version check answers; returns the one before. */
    private static int answerVersion(int version) throws Exception {
        // Changes the shared server state in place; callers restore the returned value, as both
        // update tests do in finally.
        JSONObject state = Host.server().state.getJSONObject("version");
        int before = state.getInt("version");
        state.put("version", version);
        return before;
    }

    @Test
    public void uncaughtExceptionWritesTheCrashLogShowsItsToastAndFinishesTheTopActivity() throws Exception {
        // Storage is reported as mounted so the test shows the log still goes to app-private files
        // rather than to shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity top = Robolectric.buildActivity(HelpBackActivity.class).setup().get();

        // An exception thrown on a separate thread reaches the app's default uncaught-exception
        // handler; join waits until that handler has run.
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        failing.start();
        failing.join();

        assertFalse("the log is on shared storage", new File(Environment.getExternalStorageDirectory(), "ValraVex").exists());
        File[] logs = new File(app.getFilesDir(), "ValraVex/CrashLog").listFiles();
        assertEquals(1, logs.length);
        // Exactly one log file is written per crash, named crash- followed by digits, underscores
        // and dashes.
        assertTrue(logs[0].getName().matches("crash-[0-9_-]+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The log records the app's version code, device fields such as MODEL, and the stack trace
        // with its message.
        assertTrue(log.contains("versionCode=1"));
        assertTrue(log.contains("MODEL="));
        assertTrue(log.contains("STACK_TRACE=java.lang.IllegalStateException: crash for the log"));
        assertEquals("程序运行异常,即将退回上一界面！", ShadowToast.getTextOfLatestToast());
        assertTrue(top.isFinishing());
        // The handler also kills the process, which ShadowProcess only records, so the test run
        // continues.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateNowDownloadsWithItsNotificationAndOpensTheFile() throws Exception {
        // Answering version 2 puts the server ahead of the installed version code 1 and triggers
        // the update offer.
        int before = answerVersion(2);
        try {
            HomeActivity home = Host.home();
            // Home opens on the order tab, and the update dialog comes from the version check made
            // at start-up.
            assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof MyOrderActivity);
            Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("检测到有更新,是否立刻更新？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // Started intents are drained until one with ACTION_VIEW appears, since other starts
            // may come first. The one-element array lets the lambda keep the match.
            Intent[] opened = new Intent[1];
            Host.await(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                    opened[0] = next;
                }
                return opened[0] != null;
            });
            // The download is opened as an APK by its package-archive MIME type, and its bytes
            // must equal the server's app_downloads entry.
            assertEquals("application/vnd.android.package-archive", opened[0].getType());
            File apk = new File(opened[0].getData().getPath());
            assertEquals("vendor.apk", apk.getName());
            assertEquals(Host.server().state.getJSONObject("app_downloads").getString("vendor.apk"),
                    new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Applying the notification's RemoteViews into a throwaway parent lets the test read
            // the finished state: text 100% and progress 100.
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals(R.layout.view_update_notify, notification.contentView.getLayoutId());
            View shown = notification.contentView.apply(app, new FrameLayout(app));
            assertEquals("100%", ((TextView) shown.findViewById(R.id.update_notification_text)).getText().toString());
            assertEquals(100, ((ProgressBar) shown.findViewById(R.id.update_notification_progress)).getProgress());
        } finally {
            answerVersion(before);
        }
    }

    @Test
    public void centreUpdateRowSaysUpToDateOrOffersTheUpdate() throws Exception {
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        center.findViewById(R.id.rl_center_update).performClick();
        // At the current version only a toast appears and no dialog is shown.
        Host.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        int before = answerVersion(2);
        try {
            center.findViewById(R.id.rl_center_update).performClick();
            Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("立刻更新", ShadowAlertDialog.getLatestAlertDialog()
                    .getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            answerVersion(before);
        }
    }

    @Test
    public void localCacheGivesBackTheValuesAsStringsUntilCleared() {
        Map<String, Object> data = new HashMap<>();
        data.put("count", 3);
        data.put("none", null);
        data.put("name", "店");
        LocalCache.getInstance().setToCache("app-wide", data);

        // The callback fills this array so the values can be checked after readFromCache returns;
        // the checks rely on the callback running before it returns.
        Object[] answer = new Object[3];
        LocalCache.getInstance().readFromCache("app-wide", (type, json, expired) -> {
            answer[0] = type;
            answer[1] = json;
            answer[2] = expired;
        });
        assertEquals(Query.RequestType.FROM_CACHE, answer[0]);
        assertEquals(false, answer[2]);
        JsonData json = (JsonData) answer[1];
        // Every value comes back as a string: the integer 3 as "3" and null as an empty string.
        assertEquals("3", json.optString("count"));
        assertEquals("", json.optString("none"));
        assertEquals("店", json.optString("name"));

        // After clearing, the callback gets null data with expired true, so a miss is reported as
        // expired.
        LocalCache.getInstance().clearLocalCache();
        LocalCache.getInstance().readFromCache("app-wide", (type, cleared, expired) -> {
            answer[1] = cleared;
            answer[2] = expired;
        });
        assertNull(answer[1]);
        assertEquals(true, answer[2]);
    }

    @Test
    public void loginSavesTheCookieOnDiskAndLogOutRemovesIt() {
        assertEquals(HomeActivity.class.getName(),
                Host.nextStarted(Host.login(Host.SHOP_PHONE, Host.SHOP_PASSWORD)).getComponent().getClassName());
        // Login writes the session cookie to disk, and it matches the value CookieManager holds in
        // memory.
        String cookie = DiskCacheReadTask.getInstance().readCookie(app);
        assertNotNull(cookie);
        assertTrue(cookie.startsWith("VSESSION="));
        assertEquals(CookieManager.getInstance().getCookies(), cookie);

        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        // Logging out from the center removes the cookie from disk and memory and starts the login
        // screen.
        center.findViewById(R.id.rl_center_login).performClick();
        Host.await(center::isFinishing);
        assertNull(DiskCacheReadTask.getInstance().readCookie(app));
        assertNull(CookieManager.getInstance().getCookies());
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(center).getComponent().getClassName());
    }
}
