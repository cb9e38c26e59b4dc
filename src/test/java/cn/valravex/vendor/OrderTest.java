/*
 * Robolectric tests drive the order tab of the home screen against the one replacement server from
 * Host. Each test seeds orders straight into the server's JSON state under its lock, drives the
 * screens as a user would, then checks both the views and the stored orders that the app's
 * requests changed. Answers arrive on other threads, so helpers wait with Host.await or
 * Host.nextStarted rather than idling once. Activity results are handed back by hand through the
 * starting activity's shadow. The server lives for the whole run, so counts come from the state
 * and ids are made unique per call.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.entity.SelectReasonEntity;
import cn.valravex.vendor.event.Event;
import cn.valravex.vendor.event.EventType;
import cn.valravex.vendor.ui.CompleteOrderDetialActivity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MyOrderActivity;
import cn.valravex.vendor.ui.OrderDoingDetialAactivity;

import com.veldedor.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The order tab: the four lists, working an order, the completed detail and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Appended to each new id so that two orders made in the same millisecond still differ; being
     * static, it keeps counting across all tests of the run.
     */
    private static int made;

    /** Puts a new order of the seed's shop into the server's state. */
    private static JSONObject addOrder(String status) throws JSONException {
        // The same lock is held by the test that delays the server's answers, so taking it here
        // keeps this append from running during a request.
        JSONObject state = Host.server().state;
        synchronized (state) {
            // Example: at a clock of ...12345 ms with made at 0 the id is "7123450", and order_sn
            // becomes "T7123450"; the rows are found by that order_sn.
            String id = "7" + (System.currentTimeMillis() % 100000) + made++;
            // Shop "1" is the seed's shop that Host.home logs in as; the status picks the list the
            // order lands in (pending, doing, completed or cancelled).
            JSONObject order = new JSONObject().put("id", id).put("shop_id", "1").put("status", status)
                    .put("order_sn", "T" + id).put("username", "顾客" + id).put("phone", "137" + id)
                    .put("user_address", "天河路" + id + "号").put("date_added", "2026-12-10 10:00").put("fix_way", 1)
                    .put("remark", "").put("manufacturer_name", "格力").put("appliance_name", "空调")
                    .put("appliance_id", "1");
            // The object returned is the one stored, so tests read status and remark from it
            // later; this holds only while the server changes stored orders in place.
            state.getJSONArray("orders").put(order);
            return order;
        }
    }

    /**
     * Counts the orders of shop "1" with this status across the whole run, including those of
     * other tests, which is why the "共  n  单" labels are built from it rather than from the orders
     * of one test.
     */
    private static int count(String status) throws JSONException {
        JSONObject state = Host.server().state;
        synchronized (state) {
            int n = 0;
            JSONArray orders = state.getJSONArray("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                // getString throws JSONException if any stored order lacks shop_id or status.
                n += o.getString("shop_id").equals("1") && o.getString("status").equals(status) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * After login the home screen holds the order tab as its current local activity; the cast
     * fails if another tab is current.
     */
    private static MyOrderActivity orderTab(HomeActivity home) {
        return (MyOrderActivity) home.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * Builds each row afresh with getView and no reused view, so rows scrolled out of view are
     * found too; returns null while there is no adapter or no row matches.
     */
    private static View find(ListView list, int snId, String sn) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (sn.equals(text(v, snId))) {
                return v;
            }
        }
        return null;
    }

    /** The row of the order once the list shows it. */
    private static View row(ListView list, int snId, String sn) {
        // Waits up to Host.await's ten seconds for the answer that fills the list, then builds the
        // row again; the view returned is a new one from getView, not the child on screen.
        Host.await(() -> find(list, snId, sn) != null);
        return find(list, snId, sn);
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views outside the content layout are found as well.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The count label sits in the list's parent, beside the list, for example R.id.tv_prepare_num
     * beside lv_prepare.
     */
    private static String countOf(ListView list, int numId) {
        return text((View) list.getParent(), numId);
    }

    /**
     * Runs only the main-thread tasks already queued; it does not wait for answers still coming
     * from the server thread.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the order from the in-progress list, as a tap on its row does. */
    private static ActivityController<OrderDoingDetialAactivity> work(JSONObject order) throws JSONException {
        // Each call logs in again and builds a new home screen, so the in-progress list is loaded
        // fresh and shows the order just added.
        MyOrderActivity tab = orderTab(Host.home());
        ListView list = tab.findViewById(R.id.lv_onshow);
        row(list, R.id.tv_item_onshow_num, order.getString("order_sn")).findViewById(R.id.btn_item_onshow_sure)
                .performClick();
        // The intent the row's button started carries the order to the work screen.
        Intent open = Host.nextStarted(tab);
        // Built with a controller rather than Host.start so that tests can pause, resume or
        // recreate the work screen.
        ActivityController<OrderDoingDetialAactivity> screen = Robolectric.buildActivity(
                OrderDoingDetialAactivity.class, open).setup();
        // Waits until the app's shared orderdoingId names this order, so later steps act on it and
        // not on the order of an earlier test.
        Host.await(() -> order.optString("id").equals(Constants.orderdoingId));
        return screen;
    }

    /** Starts the screen that activity asked a result of and hands its result back. */
    private static Activity forResult(Activity activity, Consumer<Activity> use) {
        // The activity must just have called startActivityForResult; otherwise asked is null and
        // the next line throws.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Host.start(asked.intent);
        use.accept(picker);
        // The picker has to finish itself on a choice; the result is only read after that.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the asking activity's onActivityResult,
        // matched by the same intent.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        return picker;
    }

    private static void clickRow(ListView list, int position, int viewId) {
        // Waits until the row exists, then clicks the view inside a freshly built row at that
        // position.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    /**
     * The flat position counts groups and visible children together: with group 0 expanded showing
     * two children, group 0 is at 0, its children at 1 and 2, and group 1 at 3.
     */
    private static void clickGroup(ExpandableListView list, int flat, int group) {
        list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), flat, flat);
    }

    /**
     * Writes a real 40×30 PNG so the app gets a file it can decode; the file is returned so calls
     * can be nested.
     */
    private static File png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pendingOrdersDialConfirmWithRemarkCancelWithRemarkAndReloadOnResume() throws Exception {
        // Two pending orders: one to confirm and one to cancel.
        JSONObject confirm = addOrder("pending");
        JSONObject cancel = addOrder("pending");
        HomeActivity home = Host.home();
        MyOrderActivity tab = orderTab(home);
        ListView list = tab.findViewById(R.id.lv_prepare);
        // Waiting for the later of the two orders means the list has loaded both before the count
        // label is checked.
        row(list, R.id.tv_item_prepare_num, cancel.getString("order_sn"));
        assertEquals("共  " + count("pending") + "  单", countOf(list, R.id.tv_prepare_num));

        View row = row(list, R.id.tv_item_prepare_num, confirm.getString("order_sn"));
        row.findViewById(R.id.img_item_prepare_phone).performClick();
        Intent dial = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the order's stored phone.
        assertEquals("tel:" + confirm.getString("phone"), dial.getData().toString());

        ((EditText) row.findViewById(R.id.et_item_prepare_beizhu)).setText("明天上午上门");
        row.findViewById(R.id.btn_item_prepare_sure).performClick();
        // The remark typed into the row goes out with the confirmation, as the stored remark
        // shows.
        Host.await(() -> "确认成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("doing", confirm.getString("status"));
        assertEquals("明天上午上门", confirm.getString("remark"));
        // The confirmed order now shows in the in-progress list.
        row(tab.findViewById(R.id.lv_onshow), R.id.tv_item_onshow_num, confirm.getString("order_sn"));

        row = row(list, R.id.tv_item_prepare_num, cancel.getString("order_sn"));
        ((EditText) row.findViewById(R.id.et_item_prepare_beizhu)).setText("客户不修了");
        row.findViewById(R.id.btn_item_prepare_cancle).performClick();
        Host.await(() -> "取消成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancelled", cancel.getString("status"));
        assertEquals("客户不修了", cancel.getString("remark"));
        // The label is read from the state after the cancel, and awaited because the list reloads
        // after its answer.
        String left = "共  " + count("pending") + "  单";
        Host.await(() -> left.equals(countOf(list, R.id.tv_prepare_num)));
        // Neither order is left in the pending list: one was confirmed and one cancelled.
        assertNull(find(list, R.id.tv_item_prepare_num, cancel.getString("order_sn")));
        assertNull(find(list, R.id.tv_item_prepare_num, confirm.getString("order_sn")));

        JSONObject later = addOrder("pending");
        // Idles for Host.nextStarted's 1.5 seconds with nothing started, giving any pending reload
        // time to land, yet the new order does not appear.
        assertNull(Host.nextStarted(tab));
        assertNull(find(list, R.id.tv_item_prepare_num, later.getString("order_sn")));
        // Pausing and resuming the home screen reloads the lists, and only then does the later
        // order show.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        row(list, R.id.tv_item_prepare_num, later.getString("order_sn"));
    }

    @Test
    public void inProgressRowOpensTheWorkScreenWithItsOrder() throws Exception {
        JSONObject order = addOrder("doing");
        MyOrderActivity tab = orderTab(Host.home());
        ListView list = tab.findViewById(R.id.lv_onshow);
        View row = row(list, R.id.tv_item_onshow_num, order.getString("order_sn"));
        // The in-progress label counts every doing order of shop "1" from the state.
        assertEquals("共  " + count("doing") + "  单", countOf(list, R.id.tv_show_num));
        row.findViewById(R.id.btn_item_onshow_sure).performClick();
        Activity screen = Host.start(Host.nextStarted(tab));
        assertTrue(screen instanceof OrderDoingDetialAactivity);
        assertEquals(order.getString("order_sn"), text(screen, R.id.tv_item_complete_number));
        assertEquals(order.getString("user_address"), text(screen, R.id.tv_item_complete_useraddress));
        // The way value 1 set in addOrder is shown with this label.
        assertEquals("到店维修", text(screen, R.id.tv_item_complete_service));
    }

    /** Records what the lists are told through EventBus. */
    public static class Listener {
        /**
         * Keeps only the event types, in the order they arrive; public so the bus can reach the
         * method.
         */
        final List<Object> events = new ArrayList<>();

        public void onEventMainThread(Event<Integer> event) {
            events.add(event.getEventType());
        }
    }

    @Test
    public void workAnOrderWithCategoryReasonsYearModelAndPhotosThenSubmit() throws Exception {
        JSONObject order = addOrder("doing");
        // Opens the order on the work screen through the in-progress list, as a tap does.
        ActivityController<OrderDoingDetialAactivity> screen = work(order);
        OrderDoingDetialAactivity work = screen.get();

        work.findViewById(R.id.rl_classify).performClick();
        forResult(work, category -> {
            ListView list = category.findViewById(R.id.lv_category);
            // At least two rows are needed, since the second category is chosen.
            Host.await(() -> list.getChildCount() > 1);
            View chosenRow = list.getChildAt(1);
            chosenRow.performClick();
            // Rebuilding row 0 into the chosen row's view leaves no selected background, so a
            // reused view does not keep the mark of the row chosen before.
            assertNull(list.getAdapter().getView(0, chosenRow, list).findViewById(R.id.img_select).getBackground());
        });
        assertEquals("更换配件", text(work, R.id.tv_select_classify));

        // The work screen is paused around the reason screens and resumed after them; the chosen
        // reasons show on its list only after screen.resume().
        screen.pause();
        work.findViewById(R.id.rl_reason).performClick();
        Intent reasons = Host.nextStarted(work);
        // Each reason pick finishes the reason screen, so it is started again from the same intent
        // to add a second reason.
        Activity top = Host.start(reasons);
        ExpandableListView groups = top.findViewById(R.id.reason_listview);
        Host.await(() -> groups.getExpandableListAdapter() != null);
        clickGroup(groups, 1, 1); // 漏水, a reason without sub-reasons
        assertTrue(top.isFinishing());
        top = Host.start(reasons);
        ExpandableListView again = top.findViewById(R.id.reason_listview);
        Host.await(() -> again.getExpandableListAdapter() != null);
        clickGroup(again, 0, 0); // 不制冷 opens its sub-reasons
        // With group 0 expanded, flat position 2 is its child 1, whose sub-reasons open a detail
        // screen.
        again.performItemClick(again.getExpandableListAdapter().getChildView(0, 1, false, null, again), 2, 2);
        Activity detail = Host.start(Host.nextStarted(top));
        assertEquals("压缩机故障", text(detail, R.id.tv_title));
        clickGroup(detail.findViewById(R.id.reason_detail_listview), 0, 0); // 压缩机不启动
        assertTrue(detail.isFinishing());
        screen.resume();
        ListView chosen = work.findViewById(R.id.lv_order_doing_detail_list);
        // Two reasons are chosen: 漏水 first, then 压缩机不启动; deleting row 0 leaves the latter.
        assertEquals(2, chosen.getAdapter().getCount());
        clickRow(chosen, 0, R.id.tv_delete_item_oider_detail);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals("压缩机不启动", ((SelectReasonEntity) chosen.getAdapter().getItem(0))
                .getName());

        work.findViewById(R.id.rl_model).performClick();
        // Row 4 of the year list is the one shown as "5年".
        forResult(work, year -> clickRow(year.findViewById(R.id.list_year), 4, R.id.rl_year));
        assertEquals("5年", text(work, R.id.tv_update_xinghao));
        ((EditText) work.findViewById(R.id.et_device_number)).setText("KFR-26GW");
        ((EditText) work.findViewById(R.id.et_device_number_out)).setText("GL2026000123");

        GridView grid = work.findViewById(R.id.gridview);
        // On an empty grid, cell 0 is the add cell; tapping it shows the gallery and camera
        // choices.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        assertEquals(View.VISIBLE, work.findViewById(R.id.rl_dialog_ios_7_root).getVisibility());
        work.findViewById(R.id.tv_select_gallery).performClick();
        File picked = png(new File(work.getCacheDir(), "picked.png"));
        IntentForResult gallery = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A gallery pick comes back as a file Uri in the result data.
        shadowOf(work).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // With one photo added, the add cell has moved to index 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        work.findViewById(R.id.tv_select_camera).performClick();
        IntentForResult camera = shadowOf(work).getNextStartedActivityForResult();
        // The camera intent names where the photo should go; the test writes an image there as a
        // camera would, then answers with no data.
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(work).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add cell
        // The cancelled capture, like the camera pick above, opens from the add cell at index 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        work.findViewById(R.id.tv_select_camera).performClick();
        shadowOf(work).receiveResult(shadowOf(work).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(3, grid.getAdapter().getCount()); // a capture not taken adds nothing
        // This pick adds a third photo at index 2, which the later tap on that cell removes again.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        work.findViewById(R.id.tv_select_gallery).performClick();
        shadowOf(work).receiveResult(shadowOf(work).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(work.getCacheDir(), "removed.png")))));
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // tapped away
        assertEquals(3, grid.getAdapter().getCount());

        // Registered only around the submit, and unregistered in finally, so the listener does not
        // stay on the default bus after the test.
        Listener lists = new Listener();
        EventBus.getDefault().register(lists);
        try {
            work.findViewById(R.id.btn_item_prepare_sure).performClick();
            Host.await(work::isFinishing);
        } finally {
            EventBus.getDefault().unregister(lists);
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lists.events.contains(EventType.PREPARE_SURE_ORDER));
        assertEquals("completed", order.getString("status"));
        assertEquals("更换配件", order.getString("maintenance_type_name"));
        // Only 压缩机不启动 is sent, since 漏水 was deleted from the chosen list.
        assertEquals("[\"压缩机不启动\"]", order.getJSONArray("maintenance_reasons").toString());
        assertEquals("5年", order.getString("maintenance_year"));
        assertEquals("KFR-26GW", order.getString("manufacturer_model"));
        assertEquals("GL2026000123", order.getString("product_sn"));
        assertEquals(2, order.getJSONArray("image").length());

        // The next order starts without the category: its submit is refused for that.
        while (shadowOf(work).getNextStartedActivity() != null) {
            idle(); // the pickers, already answered
        }
        // A second order on a new work screen shows the category reset to "请选择".
        JSONObject next = addOrder("doing");
        OrderDoingDetialAactivity nextWork = work(next).get();
        assertEquals("请选择", text(nextWork, R.id.tv_select_classify));
        nextWork.findViewById(R.id.rl_reason).performClick();
        Intent nextReasons = Host.nextStarted(nextWork);
        top = Host.start(nextReasons);
        ExpandableListView nextGroups = top.findViewById(R.id.reason_listview);
        Host.await(() -> nextGroups.getExpandableListAdapter() != null);
        // 漏水 finishes the reason screen at once, so it is started again for a second pick.
        clickGroup(nextGroups, 1, 1); // 漏水
        Activity leaf = Host.start(nextReasons);
        ExpandableListView leafGroups = leaf.findViewById(R.id.reason_listview);
        Host.await(() -> leafGroups.getExpandableListAdapter() != null);
        clickGroup(leafGroups, 0, 0); // 不制冷
        // Flat position 1 is child 0 of the expanded group 0.
        leafGroups.performItemClick(leafGroups.getExpandableListAdapter().getChildView(0, 0, false, null, leafGroups), 1, 1);
        assertTrue(leaf.isFinishing()); // 缺氟 has no sub-reasons: chosen, and no detail screen
        assertNull(shadowOf(leaf).getNextStartedActivity());
        // Reasons are chosen but no category, so the submit is refused with the category toast and
        // the order stays in progress.
        nextWork.findViewById(R.id.btn_item_prepare_sure).performClick();
        Host.await(() -> "请选择电器分类".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("doing", next.getString("status"));
    }

    @Test
    public void workScreenShowsTheRefusalOfASubmitWithoutReasonAndCancelsTheOrder() throws Exception {
        JSONObject order = addOrder("doing");
        OrderDoingDetialAactivity work = work(order).get();
        // Submitting with no reason chosen is refused with its toast, and the screen stays open.
        work.findViewById(R.id.btn_item_prepare_sure).performClick();
        Host.await(() -> "请选择故障原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(work.isFinishing());
        assertEquals("doing", order.getString("status"));

        // Cancelling from the work screen closes it and cancels the stored order.
        work.findViewById(R.id.btn_item_prepare_cancle).performClick();
        Host.await(work::isFinishing);
        assertTrue(ShadowToast.showedToast("取消成功!"));
        assertEquals("cancelled", order.getString("status"));
    }

    @Test
    public void workScreenDropsALostCaptureKeepsNinePhotosAndShowsASubmitWithoutAnswer() throws Exception {
        JSONObject order = addOrder("doing");
        ActivityController<OrderDoingDetialAactivity> screen = work(order);
        OrderDoingDetialAactivity work = screen.get();
        // Pressing camera directly starts a capture whose output path the test fills in before the
        // screen is recreated.
        work.findViewById(R.id.tv_select_camera).performClick();
        IntentForResult camera = shadowOf(work).getNextStartedActivityForResult();
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // recreate replaces the activity instance, so the result below goes to the new one.
        OrderDoingDetialAactivity turned = screen.recreate().get(); // the phone turned in the camera
        shadowOf(turned).receiveResult(camera.intent, Activity.RESULT_OK, null);
        GridView grid = turned.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount()); // only the add cell: no photo without its path

        // Each pass taps the add cell, which sits at index i after i photos, and answers the
        // gallery pick with a new file.
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            turned.findViewById(R.id.tv_select_gallery).performClick();
            shadowOf(turned).receiveResult(shadowOf(turned).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(turned.getCacheDir(), i + ".png")))));
        }
        // With nine photos, tapping the add cell at index 9 leaves the grid at ten cells: nine
        // photos and the add cell.
        grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9); // the add cell of a full grid
        assertEquals(10, grid.getAdapter().getCount());

        // FIX_COMPLETE is a mutable static shared by all tests; it is saved here and restored in
        // finally so later submits reach the server.
        String submit = Url.FIX_COMPLETE;
        Url.FIX_COMPLETE = "http://127.0.0.1:9/"; // no network: the submit gets no answer
        try {
            turned.findViewById(R.id.btn_item_prepare_sure).performClick();
            Host.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
            // Tapping cell 0 nine times removes each photo in turn, since the remaining photos
            // move down one place after each removal.
            for (int i = 0; i < 9; i++) {
                grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            }
            // The toast count is compared because the new toast has the same text as the last.
            int shown = ShadowToast.shownToastCount();
            turned.findViewById(R.id.btn_item_prepare_sure).performClick(); // now without photos
            Host.await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        } finally {
            Url.FIX_COMPLETE = submit;
        }
        assertFalse(turned.isFinishing());
        assertEquals("doing", order.getString("status"));
    }

    @Test
    public void completedListOpensTheDetailWithReasonsPhotosAndReview() throws Exception {
        // The stored order carries the category, year, two reasons, two images, a score of "17"
        // and a review with four ratings.
        JSONObject order = addOrder("completed").put("maintenance_type_name", "清洗保养").put("maintenance_year", "3年")
                .put("maintenance_reasons", new JSONArray().put("缺氟").put("漏水"))
                .put("image", new JSONArray().put("a.jpg").put("b.jpg")).put("order_score", "17")
                .put("review", new JSONObject().put("evaluation_velocity", 5).put("evaluation_quality", 4)
                        .put("evaluation_attitude", 3).put("evaluation_price", 5).put("content", "修得很好"));
        // A review of false stands for an order with no review.
        JSONObject unrated = addOrder("completed").put("review", false);
        MyOrderActivity tab = orderTab(Host.home());
        tab.findViewById(R.id.ll_top_complete).performClick();
        ListView list = tab.findViewById(R.id.lv_oncomplete);
        View row = row(list, R.id.tv_item_complete_number, order.getString("order_sn"));
        assertEquals("共  " + count("completed") + "  单", countOf(list, R.id.tv_complete_num));

        row.findViewById(R.id.btn_item_complete_sure).performClick();
        Activity detail = Host.start(Host.nextStarted(tab));
        assertTrue(detail instanceof CompleteOrderDetialActivity);
        // The points label shows order_score once the detail has loaded.
        Host.await(() -> "17".equals(text(detail, R.id.tv_points)));
        ViewGroup reasons = detail.findViewById(R.id.rv_complete_reason);
        // The reasons container ends with one text view per reason, so with two reasons the first,
        // 缺氟, is the second-to-last child.
        assertEquals("缺氟", ((TextView) reasons.getChildAt(reasons.getChildCount() - 2)).getText().toString());
        // One picture view per stored image: two.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_picture)).getChildCount());
        // The attitude bar shows evaluation_attitude, 3.
        assertEquals(3, ((RatingBar) detail.findViewById(R.id.attitude_bar)).getProgress());
        assertEquals("修得很好", text(detail, R.id.tv_pingyu));
        assertEquals("清洗保养", text(detail, R.id.tv_dianqi_category));

        row(list, R.id.tv_item_complete_number, unrated.getString("order_sn"))
                .findViewById(R.id.btn_item_complete_sure).performClick();
        Activity plain = Host.start(Host.nextStarted(tab));
        // Without a review, the empty-review block is shown and the review block hidden.
        Host.await(() -> plain.findViewById(R.id.ll_apprise_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plain.findViewById(R.id.ll_apprise_show).getVisibility());
    }

    @Test
    public void cancelledListShowsTheOrdersWithTheirRemark() throws Exception {
        JSONObject order = addOrder("cancelled").put("remark", "用户已自行修好");
        // Stored with a JSON null phone, to check what a reused row shows for it.
        JSONObject noPhone = addOrder("cancelled").put("phone", JSONObject.NULL);
        MyOrderActivity tab = orderTab(Host.home());
        tab.findViewById(R.id.ll_top_cancle).performClick();
        ListView list = tab.findViewById(R.id.lv_oncancle);
        View row = row(list, R.id.tv_item_cancle_number, order.getString("order_sn"));
        assertEquals("用户已自行修好", text(row, R.id.tv_item_cancle_remarks));
        assertEquals("共  " + count("cancelled") + "  单", countOf(list, R.id.tv_cancle_num));

        int at = 0; // the row scrolled into view of the order without a phone reuses the first's view
        // Finds the position of the order without a phone; the rows are built fresh, so the order
        // of the list does not matter.
        while (!noPhone.getString("order_sn").equals(text(list.getAdapter().getView(at, null, list),
                R.id.tv_item_cancle_number))) {
            at++;
        }
        // Before reuse, the row shows the first order's phone.
        assertEquals(order.getString("phone"), text(row, R.id.tv_item_cancle_userphone));
        // Rebinding the first order's row to the order without a phone must dial a bare "tel:", so
        // the reused view does not keep the old number.
        list.getAdapter().getView(at, row, list).findViewById(R.id.img_item_cancle_phone).performClick();
        assertEquals("tel:", shadowOf(tab).getNextStartedActivity().getData().toString());
    }

    @Test
    public void signInOnceADayAddsPoints() throws Exception {
        JSONObject state = Host.server().state;
        JSONObject shop = state.getJSONArray("shops").getJSONObject(0);
        assertEquals("1", shop.getString("id"));
        synchronized (state) {
            // Removes today's sign-in of shop "1" under the lock, so the test can sign in whatever
            // ran before it.
            state.getJSONObject("signs").remove("1");
        }
        int before = shop.getInt("score");
        MyOrderActivity tab = orderTab(Host.home());
        TextView label = tab.findViewById(R.id.tv_qiandao);
        // The 1.5-second idle of nextStarted lets the answer to the sign-in check arrive before
        // the label is read.
        assertNull(Host.nextStarted(tab)); // the answer to "signed in today?" has come
        assertEquals("签到", label.getText().toString());

        tab.findViewById(R.id.rl_order_top_qiandao).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog signs in and closes it.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("已签到", label.getText().toString());
        assertFalse(dialog.isShowing());
        // A sign-in adds the state's sign_score to the shop's score.
        assertEquals(before + state.getInt("sign_score"), shop.getInt("score"));

        // A second sign-in the same day is refused with a toast and adds nothing.
        tab.findViewById(R.id.rl_order_top_qiandao).performClick();
        Host.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + state.getInt("sign_score"), shop.getInt("score"));
        // A new home screen reads the sign-in from the server and shows it as done.
        TextView reopened = orderTab(Host.home()).findViewById(R.id.tv_qiandao);
        Host.await(() -> "已签到".equals(reopened.getText().toString()));
    }

    /**
     * Counts every screen the tab starts until nothing more starts within nextStarted's wait,
     * asserting each is the login screen.
     */
    private static int loginsOpened(Activity tab) {
        int logins = 0;
        Intent next;
        while ((next = Host.nextStarted(tab)) != null) {
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            logins++;
        }
        return logins;
    }

    @Test
    public void aListAnswerComingAfterTheUserLeftOpensNothing() {
        // Built directly, without Host.login in this test; the count below shows both first lists
        // asking for the login.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        MyOrderActivity tab = orderTab(home.get());
        assertEquals(2, loginsOpened(tab));
        // Holding the state lock keeps the server from answering the reloads until the home screen
        // has been destroyed.
        synchronized (Host.server().state) { // the server answers once the user has left
            home.pause().resume().pause().stop().destroy(); // the lists load again, the user leaves
        }
        // Answers that arrive after destroy open nothing, not even the login.
        assertNull(Host.nextStarted(tab));
    }

    @Test
    public void withoutASessionEachListOpensTheLogin() {
        MyOrderActivity tab = orderTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(2, loginsOpened(tab)); // the pending and the in-progress list
        // a top tab builds the pages again; the pages around it each load once
        tab.findViewById(R.id.ll_top_complete).performClick();
        // Each top tab builds its pages again, so the count holds for every such tap.
        assertEquals(4, loginsOpened(tab));
        tab.findViewById(R.id.ll_top_cancle).performClick();
        assertEquals(4, loginsOpened(tab));
        // Without a session, the cancelled list stays empty.
        assertEquals(0, ((ListView) tab.findViewById(R.id.lv_oncancle)).getAdapter().getCount());
    }
}
