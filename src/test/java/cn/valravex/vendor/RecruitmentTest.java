/*
 * Robolectric tests that drive the recruitment tab of the home screen against the JSON state that
 * `Host.server()` exposes, checking how job ads are published, edited, deleted and restored. The
 * helpers read and change the live "recruits" array while holding the lock on that state object.
 * They count the seed shop's ads per status and append ads with the next numeric id. `tab()`
 * clicks a header and then waits for the list's count label to match the server's count, so the
 * list checks run after that tab has loaded. Most tests add their ad first, open the screen next,
 * and then act on row 0 of a list.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.valravex.vendor.entity.RecruitmentEntity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.PublishRecritmentAactivity;
import cn.valravex.vendor.ui.RecritmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recruitment tab: publishing a job ad and the on-show, under-review and deleted lists. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    /** Per tab (on show, under review, deleted): its header, list, count and server status. */
    private static final int[] HEADERS = {R.id.ll_onshow, R.id.ll_onexamine, R.id.ll_ondelete};
    /**
     * Index i in each of these arrays belongs to tab i: 0 is on show, 1 is under review, 2 is
     * deleted. A new tab needs an entry in every array at the same index. The switching test
     * expects only the indicator at the clicked index to be visible.
     */
    private static final int[] INDICATORS = {R.id.img_onshow, R.id.img_onexamine, R.id.img_ondelete};
    private static final int[] LISTS = {R.id.lv_onshow, R.id.lv_onexamine, R.id.lv_ondelete};
    private static final int[] COUNTS = {R.id.tv_show_num, R.id.tv_check_num, R.id.tv_delete_num};
    /**
     * These are the exact "status" values that `mine()` matches. For example, tab 1 compares its
     * label with the number of the shop's "checking" ads.
     */
    private static final String[] STATUS = {"show", "checking", "deleted"};

    /** Logs in and opens the recruitment tab of the home screen. */
    private static RecritmentActivity recruitment() {
        HomeActivity home = Host.home();
        ((RadioButton) home.findViewById(R.id.home_tab_recruitment)).setChecked(true);
        // The tab's content is an activity held by the home screen's `LocalActivityManager`.
        // Checking the radio button switches it, and the current activity is cast. If the switch
        // had not happened, this cast would fail with a `ClassCastException`.
        return (RecritmentActivity) home.getLocalActivityManager().getCurrentActivity();
    }

    /** Clicks a tab's header and waits until its list shows the server's count of the shop's ads in it. */
    private static ListView tab(RecritmentActivity recruitment, int tab) {
        recruitment.findViewById(HEADERS[tab]).performClick();
        // `mine()` is called inside the condition, so the expected count is read again on every
        // check. For example, with 12 "show" ads of shop 1, tab 0 is ready only once the label
        // reads "共  12  单".
        Host.await(() -> recruitment.findViewById(LISTS[tab]) != null
                && text(recruitment, COUNTS[tab]).equals("共  " + mine(STATUS[tab]) + "  单"));
        // This lookup runs after the wait, when the condition has already seen a non-null list.
        return recruitment.findViewById(LISTS[tab]);
    }

    private static String text(RecritmentActivity recruitment, int id) {
        return ((TextView) recruitment.findViewById(id)).getText().toString();
    }

    /** Waits until the list's first row is the ad. */
    private static void awaitFirst(ListView list, String id) {
        // The count check comes first so that `getItem(0)` is never called on an empty adapter.
        // Ids are compared as strings, the same way the server stores them.
        Host.await(() -> list.getAdapter().getCount() > 0
                && ((RecruitmentEntity) list.getAdapter().getItem(0)).getId().equals(id));
    }

    /** Clicks a button of a row as drawn by the list's adapter. */
    private static void click(ListView list, int row, int button) {
        // The adapter builds a fresh row view here instead of using the child on screen. The click
        // therefore reaches whatever listener `getView` binds for that row, even if the row has
        // not been laid out.
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
    }

    private static String field(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static JSONArray ads() {
        try {
            // This returns the server's own array, so a put through it changes what the server
            // answers. A missing key surfaces as an `AssertionError`, which means callers do not
            // need to declare `JSONException`.
            return Host.server().state.getJSONArray("recruits");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject ad(String id) {
        // The scan holds the same lock as the other helpers. The returned object is the live one,
        // so reading it after a server-side edit shows the new values.
        synchronized (Host.server().state) {
            for (int i = 0; i < ads().length(); i++) {
                if (ads().optJSONObject(i).optString("id").equals(id)) {
                    return ads().optJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The seed shop's ads in a status. */
    private static int mine(String status) {
        synchronized (Host.server().state) {
            int count = 0;
            // `optString` gives an empty string for a missing key, so an ad without "shop_id" or
            // "status" is skipped rather than failing. Ads of other shops are never counted.
            for (int i = 0; i < ads().length(); i++) {
                JSONObject ad = ads().optJSONObject(i);
                count += ad.optString("shop_id").equals("1") && ad.optString("status").equals(status) ? 1 : 0;
            }
            return count;
        }
    }

    /** Adds an ad of the seed shop to the server's state, as the newest one. */
    private static String addAd(String status, String deletedFrom) throws JSONException {
        synchronized (Host.server().state) {
            // The new id is the highest numeric id plus one; ids "1" to "14" give "15", and an
            // empty array gives "1". Every id must parse as an integer. Holding the lock means no
            // other change can land between reading the maximum and appending.
            int last = 0;
            for (int i = 0; i < ads().length(); i++) {
                last = Math.max(last, Integer.parseInt(ads().getJSONObject(i).getString("id")));
            }
            String id = String.valueOf(last + 1);
            // `putOpt` leaves out "deleted_from" when it is null. In the deleted-list test it is
            // "show", and restoring that ad is expected to bring it back with status "show".
            ads().put(new JSONObject().put("id", id).put("shop_id", "1").put("status", status)
                    .put("position", "岗位" + id).put("employ_num", "2").put("requirement", "有经验")
                    .put("treatment", "月薪5000元").put("address", "广州市天河区").put("telephone", "13912345678")
                    .put("link_man", "赵六").put("date_added", "2026-12-20").putOpt("deleted_from", deletedFrom));
            return id;
        }
    }

    /** Clicks a row's edit button and checks the publish screen it opens is filled with the ad. */
    private static PublishRecritmentAactivity edit(RecritmentActivity recruitment, ListView list, int button, String id) {
        // Only row 0 is edited, which is why each test first waits until its own ad is first. On
        // the on-show tab the edit button is the update one; on the other two tabs it is the
        // refresh one.
        click(list, 0, button);
        Intent next = Host.nextStarted(recruitment);
        assertEquals(PublishRecritmentAactivity.class.getName(), next.getComponent().getClassName());
        PublishRecritmentAactivity edit = (PublishRecritmentAactivity) Host.start(next);
        // Edit mode is recognised by this title and the confirm label. Each field is then compared
        // with the server's copy of the ad.
        assertEquals("信息修改", ((TextView) edit.findViewById(R.id.tv_update)).getText().toString());
        assertEquals("确认修改", ((TextView) edit.findViewById(R.id.btn_sure)).getText().toString());
        JSONObject ad = ad(id);
        assertEquals(ad.optString("position"), field(edit, R.id.et_publish_name));
        assertEquals(ad.optString("employ_num"), field(edit, R.id.et_publish_num));
        assertEquals(ad.optString("requirement"), field(edit, R.id.et_publish_asking));
        assertEquals(ad.optString("treatment"), field(edit, R.id.et_publish_daiyu));
        assertEquals(ad.optString("address"), field(edit, R.id.et_publish_adress));
        assertEquals(ad.optString("link_man"), field(edit, R.id.et_publish_constacts));
        assertEquals(ad.optString("telephone"), field(edit, R.id.et_publish_phone));
        return edit;
    }

    @Test
    public void publishToastsEachEmptyFieldSendingNothingThenTheNewAdWaitsForReview() {
        RecritmentActivity recruitment = recruitment();
        recruitment.findViewById(R.id.rl_publish).performClick();
        PublishRecritmentAactivity publish = (PublishRecritmentAactivity) Host.start(Host.nextStarted(recruitment));
        // The `nanoTime` suffix keeps the position unique, so the last ad in the array can be
        // matched to this publish.
        String position = "空调维修工" + System.nanoTime();
        int[] fields = {R.id.et_publish_name, R.id.et_publish_num, R.id.et_publish_asking, R.id.et_publish_daiyu,
                R.id.et_publish_adress, R.id.et_publish_constacts, R.id.et_publish_phone};
        String[] values = {position, "3", "一年以上经验", "月薪6000元", "广州市天河区体育西路1号", "张三", "1381234"};
        String[] toasts = {"名称不能为空", "人数不能为空", "要求不能为空", "待遇不能为空", "地址不能为空", "联系人不能为空",
                "手机号不能为空", "手机号不合法"};
        // The dialog captured here is compared after the rejected clicks. Because the latest
        // dialog stays the same object, no new dialog was shown while the form was refused.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // There are eight clicks and seven fields. Each click must toast the first field that is
        // still empty, and then that field is filled, with two leading spaces, so the next click
        // moves past it. The last click finds every field filled but the seven-digit phone number,
        // and so expects the invalid-phone toast.
        for (int i = 0; i < toasts.length; i++) {
            publish.findViewById(R.id.btn_sure).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((EditText) publish.findViewById(fields[i])).setText("  " + values[i]);
            }
        }
        assertSame(shown, ShadowDialog.getLatestDialog());

        // The count is taken before the valid submit, so the check can require exactly one more ad
        // under review.
        int underReview = mine("checking");
        ((EditText) publish.findViewById(R.id.et_publish_phone)).setText("13812345678");
        publish.findViewById(R.id.btn_sure).performClick();
        Host.await(publish::isFinishing);
        assertTrue(ShadowToast.showedToast("您的招聘信息已提交，请等待审核"));
        assertEquals(underReview + 1, mine("checking"));
        // The new ad is taken from the end of the array, which assumes the server appends it
        // there.
        JSONObject ad = ads().optJSONObject(ads().length() - 1);
        assertEquals(position, ad.optString("position"));
        assertEquals("13812345678", ad.optString("telephone"));

        // The new ad is expected first in the under-review list, ahead of the older ones.
        ListView list = tab(recruitment, 1);
        awaitFirst(list, ad.optString("id"));
    }

    @Test
    public void onShowListsAPageOfTheShopsAdsEditsAndDeletesToTheDeletedList() throws JSONException {
        // The ad is added before the screen opens, so the first load already includes it.
        String id = addAd("show", null);
        RecritmentActivity recruitment = recruitment();
        ListView list = tab(recruitment, 0);
        awaitFirst(list, id);
        // The list shows at most ten rows. Because of the next assertion, the shop has more than
        // ten ads on show, so this check proves that a single page of ten is loaded, not all of
        // them.
        assertEquals(Math.min(10, mine("show")), list.getAdapter().getCount());
        assertTrue(mine("show") > 10);

        PublishRecritmentAactivity edit = edit(recruitment, list, R.id.rl_item_recritment_update, id);
        ((EditText) edit.findViewById(R.id.et_publish_daiyu)).setText("月薪8000元");
        edit.findViewById(R.id.btn_sure).performClick();
        Host.await(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功!"));
        // The edited treatment is saved, and the status stays "show" instead of going back to
        // review.
        assertEquals("月薪8000元", ad(id).optString("treatment"));
        assertEquals("show", ad(id).optString("status"));

        // Deleting from the on-show tab must lower that count by exactly one and put the ad first
        // in the deleted list.
        int shown = mine("show");
        click(list, 0, R.id.rl_item_recritment_delete);
        Host.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deleted", ad(id).optString("status"));
        assertEquals(shown - 1, mine("show"));
        awaitFirst(tab(recruitment, 2), id);
    }

    @Test
    public void underReviewListsTheShopsAdsEditsAndDeletesThenRestoreBringsItBackUnderReview() throws JSONException {
        String id = addAd("checking", null);
        RecritmentActivity recruitment = recruitment();
        ListView list = tab(recruitment, 1);
        awaitFirst(list, id);

        // On this tab the refresh button opens the edit screen. It is only checked to be filled
        // with the ad, and nothing is submitted.
        edit(recruitment, list, R.id.rl_item_recritment_refresh, id);

        click(list, 0, R.id.rl_item_recritment_delete);
        Host.await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deleted", ad(id).optString("status"));
        ListView deleted = tab(recruitment, 2);
        awaitFirst(deleted, id);

        // In the deleted list the delete button restores the ad, and the ad returns to "checking",
        // the status it was deleted from.
        click(deleted, 0, R.id.rl_item_recritment_delete);
        Host.await(() -> "恢复成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("checking", ad(id).optString("status"));
        awaitFirst(tab(recruitment, 1), id);
    }

    @Test
    public void deletedListsTheShopsAdsReopensThemAndRestoresToTheOnShowList() throws JSONException {
        String id = addAd("deleted", "show");
        RecritmentActivity recruitment = recruitment();
        ListView list = tab(recruitment, 2);
        awaitFirst(list, id);

        edit(recruitment, list, R.id.rl_item_recritment_refresh, id);

        // The ad was seeded with "deleted_from" set to "show", so restoring it puts it back in the
        // on-show list.
        click(list, 0, R.id.rl_item_recritment_delete);
        Host.await(() -> "恢复成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("show", ad(id).optString("status"));
        awaitFirst(tab(recruitment, 0), id);
    }

    @Test
    public void theThreeTabsSwitchBetweenTheLists() {
        RecritmentActivity recruitment = recruitment();
        ViewPager pager = recruitment.findViewById(R.id.id_viewpager);
        // The tabs are visited in reverse order, so every switch moves the pager away from an item
        // other than tab 0.
        for (int tab : new int[] {2, 1, 0}) {
            tab(recruitment, tab);
            assertEquals(tab, pager.getCurrentItem());
            for (int other = 0; other < 3; other++) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE,
                        recruitment.findViewById(INDICATORS[other]).getVisibility());
            }
        }
    }

    @Test
    public void withoutASessionTheListsLeadToTheLogin() {
        ActivityController<RecritmentActivity> left;
        synchronized (Host.server().state) { // the lists answer only after the screen is left
            left = Robolectric.buildActivity(RecritmentActivity.class).setup();
            left.pause().stop().destroy();
        }
        assertNull(Host.nextStarted(left.get())); // their answers reach no screen: nothing opens or fails

        // This activity is built directly instead of through `recruitment()`, which logs in
        // through `Host.home()`. Idling the main looper runs the posted work, and after that the
        // next started screen is expected to be the login.
        RecritmentActivity recruitment = Robolectric.buildActivity(RecritmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Host.nextStarted(recruitment);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
