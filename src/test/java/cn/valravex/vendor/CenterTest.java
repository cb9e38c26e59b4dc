/*
 * Robolectric tests of the My center tab and the screens it opens, run against the test server
 * whose JSON state Host.server() exposes. home logs in, builds HomeActivity from the intent the
 * login started, switches to the center tab and waits for the shop name, so each test starts from
 * a loaded profile. open clicks a view and starts whatever that click opened, failing when nothing
 * was started. Tests that edit server state do so in synchronized blocks on it, then wait for the
 * screen to show the change.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.ui.AboutActivity;
import cn.valravex.vendor.ui.ComplaintActivity;
import cn.valravex.vendor.ui.FeedbackActivity;
import cn.valravex.vendor.ui.GradeActivity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.IntegralSystemActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MyCenterActivity;
import cn.valravex.vendor.ui.MyPointsActivity;

import com.veldedor.common.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

/** My center, from the center tab after a log-in: profile, points, complaints, feedback, about, grade, log out. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    /** The seed shop, as the server keeps it. */
    static JSONObject shop() {
        // Returns the live object from the state array, so edits to it change what the server
        // answers next.
        JSONArray shops = Host.server().state.optJSONArray("shops");
        for (int i = 0; i < shops.length(); i++) {
            if (shops.optJSONObject(i).optString("id").equals("1")) {
                return shops.optJSONObject(i);
            }
        }
        throw new AssertionError("no seed shop");
    }

    /** Logs in and opens the home screen's center tab, its profile loaded. */
    static ActivityController<HomeActivity> home() {
        return home(Host.SHOP_PHONE, Host.SHOP_PASSWORD);
    }

    /**
     * The tab is shown by checking its radio button, and a non-empty shop name marks that the
     * profile request has answered.
     */
    static ActivityController<HomeActivity> home(String phone, String password) {
        Intent next = Host.nextStarted(Host.login(phone, password));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ((RadioButton) home.get().findViewById(R.id.home_tab_center)).setChecked(true);
        Host.await(() -> text(center(home), R.id.tv_center_shop_name).length() > 0);
        return home;
    }

    static MyCenterActivity center(ActivityController<HomeActivity> home) {
        // The tabs are child activities of a LocalActivityManager, and after the tab switch the
        // current one is the center.
        return (MyCenterActivity) home.get().getLocalActivityManager().getCurrentActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and starts the screen that the click opens. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // The started intent is taken from the clicked screen and built into a running activity by
        // Host.start.
        Intent next = Host.nextStarted(from);
        assertNotNull("nothing opened", next);
        return Host.start(next);
    }

    /** The text of the view of a list's row, or null while the list is shorter. */
    static String rowText(ListView list, int position, int id) {
        // Binds a fresh row view with a null convert view, so the adapter's data can be read even
        // for a row that is off screen.
        return list.getAdapter().getCount() <= position ? null
                : ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsTheShopAndRefreshesOnResume() throws Exception {
        ActivityController<HomeActivity> home = home();
        MyCenterActivity center = center(home);
        JSONObject shop = shop();
        assertEquals(shop.getString("store_name"), text(center, R.id.tv_center_shop_name));
        assertEquals(Host.SHOP_PHONE, text(center, R.id.tv_center_counts_num));
        assertEquals(String.valueOf(shop.getInt("score")), text(center, R.id.tv_center_jifen));
        int[] rest = {R.id.tv_center_grade, R.id.tv_center_appraise, R.id.tv_center_attitude, R.id.tv_center_lever,
                R.id.tv_center_speed, R.id.tv_center_quality};
        StringBuilder shown = new StringBuilder();
        for (int id : rest) {
            shown.append(text(center, id)).append(' ');
        }
        // The grade, appraise and four rating fields must show these seed values, each followed by
        // one space.
        assertEquals("金牌店铺 三星 4.8 4.5 4.6 4.7 ", shown.toString());

        // Raising the score by 7 on the server and then pausing and resuming the home checks that
        // the profile reloads on resume.
        String score = String.valueOf(shop.getInt("score") + 7);
        synchronized (Host.server().state) {
            shop.put("score", shop.getInt("score") + 7);
        }
        home.pause().resume();
        Host.await(() -> score.equals(text(center, R.id.tv_center_jifen)));

        String address = URI.create(Url.MYSTORE).getPath();
        // The next answer for the store address is broken HTML. Waiting for the entry to go shows
        // that the request was made, and the later +1 change proves the screen still refreshes
        // after a bad answer.
        Host.server().nextBrokenAnswer.put(address, "<html>502 Bad Gateway</html>");
        home.pause().resume();
        Host.await(() -> !Host.server().nextBrokenAnswer.containsKey(address));
        String later = String.valueOf(shop.getInt("score") + 1);
        synchronized (Host.server().state) {
            shop.put("score", shop.getInt("score") + 1);
        }
        home.pause().resume();
        Host.await(() -> later.equals(text(center, R.id.tv_center_jifen)));
    }

    @Test
    public void pointsShowTheTotalHistoryIncomeAndSpending() throws Exception {
        JSONObject shop = shop();
        synchronized (Host.server().state) {
            // Adds a spending entry of 5 and lowers the shop score by the same amount, so the
            // total and the lists agree.
            Host.server().state.getJSONArray("points").put(new JSONObject().put("shop_id", "1").put("score", "5")
                    .put("type", "out").put("remark", "兑换礼品").put("time", "2026-12-10"));
            shop.put("score", shop.getInt("score") - 5);
        }
        // Expected rows per tab: index 0 counts all of the shop's entries, index 1 those of type
        // in, and index 2 the rest. For example, 3 in and 1 out give 4, 3 and 1.
        int[] expected = new int[3];
        JSONArray points = Host.server().state.getJSONArray("points");
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            if (p.getString("shop_id").equals("1")) {
                expected[0]++;
                expected[p.getString("type").equals("in") ? 1 : 2]++;
            }
        }
        MyPointsActivity screen = (MyPointsActivity) open(center(home()), R.id.rl_points);
        String total = String.valueOf(shop.getInt("score"));
        Host.await(() -> total.equals(text(screen, R.id.tv_total_points)));
        // After the spending tab is tapped, each list is waited for; the null check covers a list
        // view that is not yet in the layout.
        screen.findViewById(R.id.rl_output).performClick();
        int[] lists = {R.id.lv_detail, R.id.lv_income, R.id.lv_output};
        for (int i = 0; i < 3; i++) {
            int tab = i;
            Host.await(() -> screen.findViewById(lists[tab]) != null
                    && ((ListView) screen.findViewById(lists[tab])).getAdapter().getCount() == expected[tab]);
        }
        // Spending rows show the score negated, so the spend of 5 appears as -5.
        assertEquals("-5", rowText(screen.findViewById(R.id.lv_output), 0, R.id.points));

        screen.findViewById(R.id.tv_points_way).performClick();
        assertEquals(IntegralSystemActivity.class.getName(), Host.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void handlingAComplaintMarksItAndTheListShowsItsNewStatus() throws Exception {
        // A new unhandled complaint with status "0" and a known order number gives the test a row
        // it can find.
        JSONObject complaint = new JSONObject().put("id", "901").put("shop_id", "1").put("maintenance_id", "103")
                .put("order_sn", "SN901").put("date_added", "2026-12-01").put("status", "0")
                .put("description", "服务态度差").put("appliance_name", "电视").put("manufacturer_name", "TCL")
                .put("user_phone", "13700000009");
        synchronized (Host.server().state) {
            Host.server().state.getJSONArray("complaints").put(complaint);
        }
        MyCenterActivity center = center(home());
        ComplaintActivity list = (ComplaintActivity) open(center, R.id.rl_center_complaint);
        Button button = complaintButton(list, "SN901");
        assertEquals("未处理", button.getText().toString());

        ((android.view.View) button.getParent().getParent()).findViewById(R.id.img_call).performClick();
        // The call icon sits two parents above the status button in the row. Tapping it marks the
        // complaint handled on the server and dials the user's number.
        awaitToast("投诉处理完毕");
        assertEquals("1", complaint.getString("status"));
        assertEquals("tel:13700000009", Host.nextStarted(list).getData().toString());

        // Reopening the list loads it again, and it now shows the handled label.
        ComplaintActivity again = (ComplaintActivity) open(center, R.id.rl_center_complaint);
        assertEquals("已处理", complaintButton(again, "SN901").getText().toString());
    }

    /** The status button of the complaint row of the order number, once the list has loaded. */
    private static Button complaintButton(ComplaintActivity screen, String orderSn) {
        ListView list = screen.findViewById(R.id.list_view);
        // Waits for at least one row, then scans by order number; rows are bound fresh, so rows
        // off screen match too.
        Host.await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderSn.equals(rowText(list, i, R.id.order_number))) {
                return list.getAdapter().getView(i, null, list).findViewById(R.id.btn_clivk);
            }
        }
        throw new AssertionError("no complaint " + orderSn);
    }

    @Test
    public void feedbackIsKeptOnTheServerAndItsMessageShown() throws Exception {
        FeedbackActivity feedback = (FeedbackActivity) open(center(home()), R.id.rl_center_useless);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加夜间接单");
        feedback.findViewById(R.id.btn_feedback_send).performClick();
        awaitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        JSONArray kept = Host.server().state.getJSONArray("feedback");
        // The newest feedback entry is the last one in the server array.
        assertEquals("希望增加夜间接单", kept.getJSONObject(kept.length() - 1).getString("content"));
    }

    @Test
    public void aboutGradeAndCheckForUpdates() {
        MyCenterActivity center = center(home());
        Activity about = open(center, R.id.rl_center_about);
        assertTrue(about instanceof AboutActivity);
        // The version is shown as name then code in brackets: 1.0 and 1.
        assertEquals("版本号：1.0 (1)", text(about, R.id.tv_about_version));

        Activity grade = open(center, R.id.rl_grade);
        assertTrue(grade instanceof GradeActivity);
        assertEquals("金牌店铺", text(grade, R.id.tv_grade_group));

        center.findViewById(R.id.rl_center_update).performClick();
        awaitToast("当前已是最新版本");
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        ActivityController<HomeActivity> home = home();
        MyCenterActivity center = center(home);
        // The cookie file must exist after login and be gone after logout. readBoolean defaults to
        // true, so logout must store false for HAS_LOGGED rather than just remove it.
        File cookie = new File(center.getCacheDir(), "veldedor-disk-cache/cookie.cache");
        assertTrue(cookie.exists());
        center.findViewById(R.id.rl_center_login).performClick();
        Intent next = Host.nextStarted(center);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(center.isFinishing());
        assertFalse(PreferenceHelper.readBoolean(center, SPConstants.SHARED_PREFERENCE_NAME,
                SPConstants.HAS_LOGGED, true));
        assertFalse(cookie.exists());

        // A request afterwards has no session: the center asks to log in again.
        MyCenterActivity again = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        // A fresh center has no session, so its start-up request leads to the login screen.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(again).getComponent().getClassName());
    }
}
