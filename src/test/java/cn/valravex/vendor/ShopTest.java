/*
 * Opens the shop screen from the center tab's shop row and drives each of its sub-screens: field
 * edits, avatar upload, credentials, opening hours, repair range, special services and clerks.
 * After each action it compares the screen with Host.server().state, the JSON the server answers
 * from, and waits until the change shows there. started clicks a view, checks which activity was
 * started and builds that activity. forResult returns the launch an activity made for a result,
 * and receiveResult feeds the answer back to it. png writes a small image file for the gallery and
 * camera results, and loaded checks the image loader's memory cache for a given address.
 */
package cn.valravex.vendor;

import static cn.valravex.vendor.CenterTest.awaitToast;
import static cn.valravex.vendor.CenterTest.rowText;
import static cn.valravex.vendor.CenterTest.shop;
import static cn.valravex.vendor.CenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.ui.AddClerkActivity;
import cn.valravex.vendor.ui.AptutideActivity;
import cn.valravex.vendor.ui.LoadShowActivity;
import cn.valravex.vendor.ui.MaintenanceMarginActivity;
import cn.valravex.vendor.ui.MyClerkActivity;
import cn.valravex.vendor.ui.SelectDateActivity;
import cn.valravex.vendor.ui.ShopInfoActivity;
import cn.valravex.vendor.ui.SpecialActivity;
import cn.valravex.vendor.ui.UpLoadActivity;
import cn.valravex.vendor.ui.UpdateClerkActivity;
import cn.valravex.vendor.ui.UpdateContentActivity;
import cn.valravex.widget.wheelview.WheelView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldedor.common.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** My shop (ShopInfoActivity, from the center's shop row): details, edits, photos, hours, range, special services, clerks. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Decoded once and written by png for every gallery pick and camera shot.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** Logs in, opens the center tab and its shop row; the details loaded. */
    private static ActivityController<ShopInfoActivity> shopInfo() {
        // The shop screen counts as loaded once the shop name view shows text.
        return started(CenterTest.center(CenterTest.home()), R.id.rl_center_myshop, ShopInfoActivity.class,
                a -> text(a, R.id.tv_myshop_name).length() > 0);
    }

    /** Clicks the view and starts the screen it opens (kept as a controller, to pause and resume it). */
    private static <T extends Activity> ActivityController<T> started(Activity from, int id, Class<T> type,
            java.util.function.Predicate<T> loaded) {
        from.findViewById(id).performClick();
        // The intent is read from the clicked activity, so the screen must have been started from
        // it and not from another one.
        Intent next = Host.nextStarted(from);
        assertNotNull("nothing opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume. The controller is returned so callers can pause and
        // resume the screen later to make it reload.
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        Host.await(() -> loaded.test(screen.get()));
        return screen;
    }

    /** Clicks the view and answers the screen started for a result. */
    private static IntentForResult forResult(Activity from, int id) {
        from.findViewById(id).performClick();
        // Only launches made through startActivityForResult are in this queue, so a plain
        // startActivity fails the assertion.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        // The same launch is also recorded as a plain start. It is removed here so that a later
        // lookup of the next started activity on this screen does not return it.
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    private static File png(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // The camera output path can point into a directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    private static int count(String key) throws JSONException {
        // Counts the entries of a server array that belong to shop "1". For example, staff with
        // shop ids 1, 1 and 2 give 2.
        JSONArray all = Host.server().state.getJSONArray(key);
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            // shop_id is compared as a string, so a numeric 1 in the JSON would make getString
            // return "1" as well.
            n += all.getJSONObject(i).getString("shop_id").equals("1") ? 1 : 0;
        }
        return n;
    }

    /** The image at the address has come from the server (the image loader keeps it in memory under it). */
    private static boolean loaded(String url) {
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            // Universal Image Loader adds the image size after the address in its memory keys, so
            // a prefix match is needed.
            if (key.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailsShowTheShopAndReloadOnResume() throws Exception {
        ActivityController<ShopInfoActivity> controller = shopInfo();
        ShopInfoActivity info = controller.get();
        JSONObject shop = shop();
        assertEquals(shop.getString("store_name"), text(info, R.id.tv_myshop_name));
        // The head count is the number of shop-1 staff followed by 人, for example 3人.
        assertEquals(count("staff") + "人", text(info, R.id.tv_myshop_person_num));
        assertEquals(shop.getString("address"), text(info, R.id.tv_myshop_address));
        assertEquals(shop.getString("store_tel"), text(info, R.id.tv_myshop_telephone));
        assertEquals("普通店铺", text(info, R.id.tv_zizhi));

        // The server reads this state while it answers requests, so the change is made under the
        // state's own lock.
        synchronized (Host.server().state) {
            shop.put("qq", "55667788");
        }
        // Pausing and resuming makes the screen fetch the details again, and the new QQ value
        // appears only through that reload.
        controller.pause().resume();
        Host.await(() -> "55667788".equals(text(info, R.id.tv_myshop_qq)));
    }

    @Test
    public void eachFieldIsEditedOnTheServerAndShownOnReturn() throws Exception {
        ShopInfoActivity info = shopInfo().get();
        // Each row holds the row to click, the server key, the view that shows the value and the
        // new value.
        Object[][] fields = {
                {R.id.rl_info_shop_name, "store_name", R.id.tv_myshop_name, "天河电器快修"},
                {R.id.rl_info_charge_person, "link_man", R.id.tv_myshop_master, "赵师傅"},
                {R.id.rl_info_address, "address", R.id.tv_myshop_address, "广州市天河区体育西路9号"},
                {R.id.rl_info_qq, "qq", R.id.tv_myshop_qq, "12345678"},
                {R.id.rl_info_wexin, "weixin", R.id.tv_myshop_weixin, "th_kuaixiu"},
                {R.id.rl_info_weibo, "weibo", R.id.tv_myshop_weibo, "天河快修"}};
        for (Object[] field : fields) {
            String value = (String) field[3];
            IntentForResult edit = forResult(info, (Integer) field[0]);
            UpdateContentActivity screen = Robolectric.buildActivity(UpdateContentActivity.class, edit.intent)
                    .setup().get();
            // Saving with empty content must show the toast and keep the editor open.
            screen.findViewById(R.id.tv_save).performClick();
            assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            ((EditText) screen.findViewById(R.id.et_update_content)).setText(value);
            screen.findViewById(R.id.tv_save).performClick();
            // The edit is sent by the editor itself. The result is handed back only after the
            // server holds the new value.
            Host.await(() -> value.equals(shop().optString((String) field[1])));
            // Plays back the editor's result code and intent as if it had finished, which is what
            // makes the shop screen update the display view.
            shadowOf(info).receiveResult(edit.intent, shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
            assertEquals(value, text(info, (Integer) field[2]));
        }
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsUploadedAndItsPathLoaded() throws Exception {
        ShopInfoActivity info = shopInfo().get();
        info.findViewById(R.id.rl_info_head).performClick();
        // The avatar row opens the picker layer in the same window, not a new activity.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_dialog_ios_7_root).getVisibility());

        IntentForResult pick = forResult(info, R.id.tv_select_gallery);
        String before = shop().getString("image");
        File chosen = png(info.getCacheDir(), "chosen.png");
        // The gallery answers with a file Uri to the written image. The upload is expected to
        // replace the shop's image path on the server.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Host.await(() -> !before.equals(shop().optString("image")));
        awaitToast("上传成功");
        String path = shop().getString("image");
        // The uploaded path is also kept in the shared preferences under PHOTOPATH.
        assertEquals(path, PreferenceHelper.readString(info, SPConstants.SHARED_PREFERENCE_NAME,
                SPConstants.PHOTOPATH, ""));
        // The avatar is fetched from Url.IMAGE followed by the stored path.
        Host.await(() -> loaded(Url.IMAGE + path));

        IntentForResult camera = forResult(info, R.id.tv_select_camera);
        // The camera launch names the output file. The image is written there as a camera would
        // write it, and the result carries no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(output.getPath()).getParentFile(), new File(output.getPath()).getName());
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera upload must give a second path that differs from the gallery one, and that
        // image must also be loaded.
        Host.await(() -> !path.equals(shop().optString("image"))
                && loaded(Url.IMAGE + shop().optString("image")));
    }

    @Test
    public void credentialsShowTheStoredPhotoOrUploadANewOneAndTheRowTurnsUploaded() throws Exception {
        // These are set to "0" before the credentials screen opens. Both rows are then expected to
        // read 未上传 (not uploaded).
        Constants.UPLOAD_OR_PERSON = "0";
        Constants.UPLOAD_OR_SHOP_ID = "0";
        Constants.UPLOAD_OR_SHOP = "0";
        ActivityController<AptutideActivity> controller = started(shopInfo().get(), R.id.rl_info_aptutide,
                AptutideActivity.class, a -> true);
        AptutideActivity aptitude = controller.get();
        int[][] rows = {{R.id.rl_aptutide_idacrd, R.id.tv_load_one}, {R.id.rl_aptutide_shop_zizhi, R.id.tv_load_two}};
        for (int[] row : rows) {
            assertEquals("未上传", text(aptitude, row[1]));
            // With no stored photo, the show screen starts the upload screen straight away, and
            // that screen is started here by hand.
            LoadShowActivity none = started(aptitude, row[0], LoadShowActivity.class, a -> true).get();
            UpLoadActivity upload = (UpLoadActivity) Host.start(Host.nextStarted(none));
            // The confirm button opens the gallery/camera picker. The first row uses the gallery,
            // the second the camera.
            upload.findViewById(R.id.btn_item_prepare_sure).performClick();
            if (row[0] == R.id.rl_aptutide_idacrd) {
                IntentForResult pick = forResult(upload, R.id.tv_select_gallery);
                File chosen = png(upload.getCacheDir(), "credential.png");
                shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
            } else { // the shop credential by camera, after a cancelled one
                IntentForResult cancelled = forResult(upload, R.id.tv_select_camera);
                shadowOf(upload).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
                // A cancelled shot must leave the example image as the background.
                assertNotNull("a cancelled shot cleared the example", upload.findViewById(R.id.img_upload_head).getBackground());
                IntentForResult shot = forResult(upload, R.id.tv_select_camera);
                File output = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
                png(output.getParentFile(), output.getName());
                shadowOf(upload).receiveResult(shot.intent, Activity.RESULT_OK, null);
            }
            // The upload screen closes itself after a successful upload, and the toast is checked
            // after that.
            Host.await(upload::isFinishing);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            // The row label changes to 已上传 only after the credentials screen reloads on resume.
            controller.pause().resume();
            assertEquals("已上传", text(aptitude, row[1]));

            LoadShowActivity stored = started(aptitude, row[0], LoadShowActivity.class, a -> true).get();
            // The server stores the ID card under key "2" and the shop credential under "3",
            // inside the shop's credentials object.
            String kind = row[0] == R.id.rl_aptutide_idacrd ? "2" : "3";
            Host.await(() -> loaded(Url.IMAGE + "image/store/" + shop().optJSONObject("credentials").optString(kind)));
            // Once a photo is stored, the show screen displays it and does not start the upload
            // screen again.
            assertNull(Host.nextStarted(stored));
        }
        // One entry for each row uploaded above.
        assertEquals(2, shop().getJSONObject("credentials").length());
    }

    @Test
    public void openingHoursFromTheWheelsAreSentAndSet() throws Exception {
        SelectDateActivity hours = started(shopInfo().get(), R.id.rl_myshop_ontime, SelectDateActivity.class,
                a -> true).get();
        // Wheel positions 1 and 6 are expected to come out as 周二 and 周日 in the string checked
        // below. 7:30 must be sent zero-padded as 07:30.
        pickWeek(hours, R.id.rl_start_date, 1);
        pickWeek(hours, R.id.rl_end_date, 6);
        pickTime(hours, R.id.rl_start_time, 7, 30);
        pickTime(hours, R.id.rl_end_time, 21, 0);

        hours.findViewById(R.id.complete).performClick();
        // The hours go to the server on complete, and the screen closes after the success toast.
        awaitToast("设置完成");
        assertTrue(hours.isFinishing());
        JSONObject shop = shop();
        assertEquals("周二 周日 07:30 21:00", shop.getString("start_week") + " " + shop.getString("end_week") + " "
                + shop.getString("start_time") + " " + shop.getString("end_time"));

        SelectDateActivity again = started(shopInfo().get(), R.id.rl_myshop_ontime, SelectDateActivity.class,
                a -> true).get();
        // A fresh shop screen passes the stored hours to the picker, which shows the end time
        // 21:00.
        assertEquals("21:00", text(again, R.id.tv_endime));
    }

    private static void pickWeek(SelectDateActivity hours, int row, int item) {
        hours.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.id_week)).setCurrentItem(item);
        dialog.findViewById(R.id.tv_done_sex).performClick();
    }

    private static void pickTime(SelectDateActivity hours, int row, int hour, int minute) {
        hours.findViewById(row).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // Only the positive button applies the updated time to the hours screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachMissingChoiceOfTheHoursShowsItsToastAndSendsNothing() throws Exception {
        String[] keys = {"start_week", "end_week", "start_time", "end_time"};
        String[] toasts = {"请选择起始日期", "请选择结束日期", "请选择开门时间", "请选择打烊时间"};
        String before = shop().getString("start_week");
        for (int i = 0; i < keys.length; i++) {
            // Only key i is given a blank value. The screen is expected to treat it as not chosen
            // and show toast i. For example, i = 0 blanks start_week and expects 请选择起始日期.
            Intent intent = new Intent().putExtra(keys[i], " ");
            SelectDateActivity hours = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
            hours.findViewById(R.id.complete).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(hours.isFinishing());
        }
        // None of the four refusals may reach the server, so the stored start week is unchanged.
        assertEquals(before, shop().getString("start_week"));
    }

    @Test
    public void repairRangeTicksTheShopsChoicesAndSavesThem() throws Exception {
        JSONArray seeded = shop().getJSONArray("appliance_ids");
        MaintenanceMarginActivity range = started(shopInfo().get(), R.id.rl_myshop_info_range,
                MaintenanceMarginActivity.class, a -> ((ListView) a.findViewById(R.id.list_item)).getCount() > 0).get();
        ListView list = range.findViewById(R.id.list_item);
        assertEquals(Host.server().state.getJSONArray("range_appliances").length(), list.getCount());
        View toggled = null;
        java.util.List<String> chosenNames = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row i is taken to be appliance id i + 1 and is chosen if the seeded ids contain it
            // as a quoted string. For example, row 0 is chosen when "1" is in the array.
            boolean chosen = seeded.toString().contains("\"" + (i + 1) + "\"");
            if (chosen) {
                chosenNames.add(Host.server().state.getJSONArray("range_appliances").getJSONObject(i)
                        .getString("appliance_name"));
            }
            // A row shows the tick background exactly when its appliance is one of the shop's
            // choices.
            assertEquals(chosen, row.findViewById(R.id.img_item_range_choice).getBackground() != null);
            // The first unchosen row is kept so that one choice can be added.
            if (!chosen && toggled == null) {
                toggled = row;
            }
        }
        // The chosen names, in list order, are also kept in Constants for the brand screen.
        assertEquals(chosenNames, Constants.constantsNameLists); // the brand screen's group headers
        toggled.findViewById(R.id.item).performClick();
        range.findViewById(R.id.complete).performClick();
        awaitToast("成功!");
        assertTrue(range.isFinishing());
        // Ticking one more row and completing adds exactly one id on the server.
        assertEquals(seeded.length() + 1, shop().getJSONArray("appliance_ids").length());
    }

    @Test
    public void specialServicesListTheShopsEntries() throws Exception {
        SpecialActivity special = started(shopInfo().get(), R.id.rl_myshop_special, SpecialActivity.class,
                a -> ((ListView) a.findViewById(R.id.list_view)).getCount() > 0).get();
        ListView list = special.findViewById(R.id.list_view);
        // One row per special entry on the server. The first two names are checked in server
        // order.
        assertEquals(shop().getJSONArray("specials").length(), list.getCount());
        assertEquals("空调格力", rowText(list, 0, R.id.tv_name));
        assertEquals("冰箱", rowText(list, 1, R.id.tv_name));
    }

    @Test
    public void clerksAreListedAddedEditedAndDeleted() throws Exception {
        ActivityController<MyClerkActivity> controller = started(shopInfo().get(), R.id.rl_info_shop_person,
                MyClerkActivity.class, a -> ((ListView) a.findViewById(R.id.lv_clerk)).getCount() > 0);
        MyClerkActivity clerks = controller.get();
        ListView list = clerks.findViewById(R.id.lv_clerk);
        int before = count("staff");
        assertEquals(before, list.getCount());

        AddClerkActivity add = started(clerks, R.id.rl_add, AddClerkActivity.class, a -> true).get();
        // Each input gives a name, a phone and the expected toast. The last one is valid and has
        // no toast.
        String[][] inputs = {{"", "13911112222", "姓名不能为空"}, {"孙小强", "", "手机号不能为空"},
                {"孙小强", "1391111", "不合法的手机号"}, {"孙小强", "13911112222", null}};
        for (String[] input : inputs) {
            ((EditText) add.findViewById(R.id.et_add_clerk_name)).setText(input[0]);
            ((EditText) add.findViewById(R.id.et_add_clerk_phone)).setText(input[1]);
            add.findViewById(R.id.tv_save).performClick();
            if (input[2] != null) {
                assertEquals(input[2], ShadowToast.getTextOfLatestToast());
                // A refused input must not add a staff entry on the server.
                assertEquals(before, count("staff"));
            }
        }
        // The valid input is saved, and the add screen closes after the success toast.
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        controller.pause().resume();
        // After the reload on resume, the new clerk is expected at the end of the list, at
        // position before.
        Host.await(() -> "孙小强".equals(rowText(list, before, R.id.tv_item_clerk_name)));

        // Clicking the new clerk's row opens the update screen filled with that clerk's phone.
        list.performItemClick(null, before, before);
        UpdateClerkActivity update = (UpdateClerkActivity) Host.start(Host.nextStarted(clerks));
        assertEquals("13911112222", ((EditText) update.findViewById(R.id.et_add_clerk_phone)).getText().toString());
        ((EditText) update.findViewById(R.id.et_add_clerk_name)).setText("孙大强");
        update.findViewById(R.id.tv_save).performClick();
        Host.await(update::isFinishing);
        // The renamed clerk appears only after the list reloads on resume.
        controller.pause().resume();
        Host.await(() -> "孙大强".equals(rowText(list, before, R.id.tv_item_clerk_name)));

        // The delete button switches the list into delete mode, its label changes to 取消, and each
        // row shows its delete icon.
        clerks.findViewById(R.id.tv_delete).performClick();
        assertEquals("取消", text(clerks, R.id.tv_delete));
        View delete = list.getAdapter().getView(before, null, list).findViewById(R.id.img_item_clerk_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting the added clerk brings both the list and the server back to the starting count.
        Host.await(() -> list.getAdapter().getCount() == before);
        assertEquals(before, count("staff"));
    }
}
