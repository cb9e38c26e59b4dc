/*
 * Robolectric tests of signing up from the login screen's register link and of resetting the
 * password from its get-password link. Step one covers the phone, SMS code, password and
 * agreement, and opens a person or shop form. That form takes an area from a wheel dialog, an
 * appliance range from `MaintenanceMarginActivity`, and pictures through `UpLoadActivity`, then
 * submits into a closing dialog. No SMS is sent: codes are read from the server state's
 * "sms_codes". Results are checked in its "accounts", "shops" and "uploads" arrays, and new
 * accounts are then logged in through `Host`. Before each test, the static upload flags in
 * `Constants` are reset and the district list is awaited.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.ui.GetPasswordActivity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MaintenanceMarginActivity;
import cn.valravex.vendor.ui.MyCenterActivity;
import cn.valravex.vendor.ui.RegisterActivity;
import cn.valravex.vendor.ui.RegisterPersonInfoActivity;
import cn.valravex.vendor.ui.RegisterSpecialInfoActivity;
import cn.valravex.vendor.ui.RegistrationActivity;
import cn.valravex.vendor.ui.UpLoadActivity;
import cn.valravex.vendor.ui.WaitingActivity;
import cn.valravex.widget.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

/** Registering a person or a shop from the login screen's link, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The phones made from this random source are unlikely to match an account from an earlier
     * test in the same server state.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void newProcess() {
        // A new process starts with no upload marked as done (these statics outlive a test here).
        Constants.UPLOAD_OR_PERSON = Constants.UPLOAD_OR_SPECIAL_ID = "0";
        Constants.UPLOAD_OR_SPECIAL = Constants.UPLOAD_OR_SPECIAL_SHOP = "0";
        // Each test starts only once `Constants.districtlist` holds at least one entry. The area
        // picks and district ids checked later depend on that list.
        Host.await(() -> Constants.districtlist.size() > 0);
    }

    private static String newPhone() {
        // The result is always eleven digits. For example, `nextInt` returning 4217 is zero-padded
        // to eight digits and gives "13900004217".
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The item of a server state's array whose key holds the value, or null. */
    private static JSONObject find(String array, String key, String value) {
        JSONObject state = Host.server().state;
        synchronized (state) {
            // The first item whose field equals the value is returned. It is the live object
            // inside the server state, so later changes to it reach the server.
            JSONArray items = state.optJSONArray(array);
            for (int i = 0; i < items.length(); i++) {
                if (items.optJSONObject(i).optString(key).equals(value)) {
                    return items.optJSONObject(i);
                }
            }
            return null;
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toastAfterClick(Activity activity, int id) {
        // Clearing the toasts first means the wait can only be satisfied by a toast raised by this
        // click, not by one from an earlier step.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that a click on the view starts. */
    private static Intent next(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        // A click that opens nothing fails here on the null check instead of later on
        // `getComponent()`.
        Intent next = Host.nextStarted(from);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static RegisterActivity registerScreen() {
        // Each call builds a fresh login screen, so step one always starts from the register link
        // with empty fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return (RegisterActivity) Host.start(next(login, R.id.rl_register, RegisterActivity.class));
    }

    /** Asks for the code on a screen; the code is read from the server, as no SMS is sent. */
    private static String smsCode(Activity screen, String phone) {
        type(screen, R.id.et_register_phone, phone);
        // The code is stored under the phone number as its key, so this returns the code the
        // server made for this request.
        assertEquals("验证码已发送", toastAfterClick(screen, R.id.btn_register_getcode));
        JSONObject state = Host.server().state;
        synchronized (state) {
            return state.optJSONObject("sms_codes").optString(phone);
        }
    }

    /** Step one on the register screen, for a person or (shop) a shop; answers the form it opens. */
    private static Intent stepOne(String phone, String password, boolean shop) {
        RegisterActivity register = registerScreen();
        if (shop) {
            // Picking the shop option changes both the form that step one opens and the
            // "selectArgs" it passes: "2" for a shop and "1" for a person.
            register.findViewById(R.id.shop).performClick();
        }
        type(register, R.id.et_register_code, smsCode(register, phone));
        type(register, R.id.et_register_password, password);
        type(register, R.id.et_register_password_again, password);
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);
        // The returned `Intent` carries the phone and password that step one checked. Tests build
        // the person or shop form from it.
        Intent form = next(register, R.id.btn_register,
                shop ? RegisterSpecialInfoActivity.class : RegisterPersonInfoActivity.class);
        assertEquals(shop ? "2" : "1", form.getStringExtra("selectArgs"));
        assertEquals(phone, form.getStringExtra("phone"));
        assertEquals(password, form.getStringExtra("password"));
        return form;
    }

    /** Chooses the first area of the wheels. */
    private static String area(Activity form) {
        // In the person test, leaving every wheel on its first item gives a full province, city
        // and district label together with district id "111".
        return areaTurning(form, R.id.id_province, 0);
    }

    /** Turns one wheel of the area dialog to the item, then chooses the area shown. */
    private static String areaTurning(Activity form, int wheel, int item) {
        // Each call opens a new area dialog and turns one wheel only. In the area test, province
        // item 2 gives a label with only the province, while city item 2 gives province plus city
        // with no district.
        form.findViewById(R.id.rl_area_go).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(wheel)).setCurrentItem(item);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        return ((TextView) form.findViewById(R.id.tv_user_area)).getText().toString();
    }

    /** Picks the second appliance on MaintenanceMarginActivity and hands the result back. */
    private static void range(Activity form, int id) {
        form.findViewById(id).performClick();
        // The form opens the picker for a result with "margin" set to "1". The picker's list is
        // then waited on until it has at least two rows.
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("1", opened.intent.getStringExtra("margin"));
        Activity margin = Host.start(opened.intent);
        ListView list = margin.findViewById(R.id.list_item);
        Host.await(() -> list.getAdapter().getCount() > 1);
        // Row 1 is clicked through a fresh view from the adapter, so its bound listener runs. The
        // person test later finds the shop's appliance stored as [2].
        list.getAdapter().getView(1, null, list).findViewById(R.id.item).performClick();
        margin.findViewById(R.id.complete).performClick();
        assertTrue(margin.isFinishing());
        // The result that the picker set before finishing is handed back to the form, as the
        // system would do when the picker closes.
        shadowOf(form).receiveResult(opened.intent, shadowOf(margin).getResultCode(), shadowOf(margin).getResultIntent());
    }

    /** Uploads a picture through UpLoadActivity from the gallery or the camera, then back to the form. */
    private static void upload(ActivityController<? extends Activity> form, int id, boolean camera) throws Exception {
        form.get().findViewById(id).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(form.get()).getNextStartedActivityForResult();
        // The form is paused while the upload screen runs and resumed at the end. In the person
        // test, the uploaded label is checked after that resume; no result is delivered to the
        // form here.
        form.pause();
        Activity upload = Host.start(opened.intent);
        upload.findViewById(R.id.btn_item_prepare_sure).performClick();
        upload.findViewById(camera ? R.id.tv_select_camera : R.id.tv_select_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        // For the camera, the picture is written to the file whose URI the picker intent passed as
        // `EXTRA_OUTPUT`, and the result carries no data. For the gallery, a temp file is written
        // and its file URI is returned as the result data.
        File file = camera ? new File(((Uri) picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 PNG is enough for the upload screen to accept and send.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.fromFile(file)));
        Host.await(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        form.resume();
    }

    private static AlertDialog submit(Activity form) {
        // Draining the queue means that, after the closing dialog's commit, `nextStarted` returns
        // the screen it opens and not an earlier one.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the screens started before (the range, the uploads, the pickers)
        }
        form.findViewById(R.id.btn_sumbit).performClick();
        // The submit counts as accepted only once an alert dialog has appeared.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void codeButtonSendsTypeThreeShowsTheAnswerAndCountsDown() {
        RegisterActivity register = registerScreen();
        // With no phone typed, the code button toasts and sends nothing.
        assertEquals("请输入手机号", toastAfterClick(register, R.id.btn_register_getcode));

        String phone = newPhone();
        String code = smsCode(register, phone);
        assertTrue(code.matches("\\d{6}"));
        Button button = register.findViewById(R.id.btn_register_getcode);
        assertFalse(button.isClickable());
        // The button stays unclickable during the countdown. The match only accepts labels with 50
        // to 59 seconds left, so the wait ends early in the countdown.
        Host.await(() -> button.getText().toString().matches("5\\d秒后重新获取"));
    }

    @Test
    public void areaOfAProvinceWithNoCityOrACityWithNoDistrictIsChosenOnBothForms() {
        for (Class<? extends Activity> type : Arrays.asList(RegisterPersonInfoActivity.class,
                RegisterSpecialInfoActivity.class)) {
            // Both forms are built directly with "selectArgs" set to "1", with no step one,
            // because only the area dialog is exercised.
            Activity form = Robolectric.buildActivity(type, new Intent().putExtra("selectArgs", "1")).setup().get();
            assertEquals("海南省", areaTurning(form, R.id.id_province, 2));
            assertEquals("广东省珠海市", areaTurning(form, R.id.id_city, 2));
        }
    }

    @Test
    public void registerAPersonThenTheAccountWaitsForReview() throws Exception {
        String phone = newPhone();
        ActivityController<RegisterPersonInfoActivity> controller =
                Robolectric.buildActivity(RegisterPersonInfoActivity.class, stepOne(phone, "pw1234", false)).setup();
        Activity form = controller.get();
        type(form, R.id.et_shop_fuzeren, "张三");
        type(form, R.id.et_person_icard, "440101199001011234");
        type(form, R.id.tv_user_address, "天河路1号");
        assertEquals("广东省广州市天河区", area(form));
        range(form, R.id.resgister_person_info_range);
        upload(controller, R.id.rl_upload_iccard_pic, false);
        assertEquals("已上传", ((TextView) form.findViewById(R.id.tv_person_load_show)).getText().toString());

        AlertDialog done = submit(form);
        JSONObject account = find("accounts", "phone", phone);
        // After submit, the account waits for review with type "1" for a person. Its shop holds
        // the contact name, the district of the chosen area and the picked appliance.
        assertEquals("waiting", account.optString("status"));
        assertEquals("1", account.optString("type"));
        JSONObject shop = find("shops", "id", account.optString("shop_id"));
        assertEquals("张三", shop.optString("link_man"));
        assertEquals("111", shop.optString("res_district_id"));
        assertEquals("[2]", shop.optString("appliance"));
        // A default of -1 tells a missing score apart from a stored 0.
        assertEquals(0, shop.optInt("score", -1));
        assertNotNull(find("uploads", "path", shop.optString("ID_photo")));

        done.findViewById(R.id.commit).performClick();
        // For a person, committing the dialog opens the waiting screen. A later login with the
        // same phone and password also reaches that screen.
        assertEquals(WaitingActivity.class.getName(), Host.nextStarted(form).getComponent().getClassName());
        assertEquals(WaitingActivity.class.getName(),
                Host.nextStarted(Host.login(phone, "pw1234")).getComponent().getClassName());
    }

    @Test
    public void registerAShopWithItsThreeUploadsThenTheAccountWaitsForReview() throws Exception {
        String phone = newPhone();
        ActivityController<RegisterSpecialInfoActivity> controller =
                Robolectric.buildActivity(RegisterSpecialInfoActivity.class, stepOne(phone, "pw5678", true)).setup();
        Activity form = controller.get();
        type(form, R.id.et_shop_name, "越秀家电维修");
        type(form, R.id.et_shop_info_fuzeren, "李四");
        type(form, R.id.et_shop_idcard, "440101199001015678");
        type(form, R.id.et_shop_license_ssued, "91440101MA5XXXX");
        type(form, R.id.tv_user_address, "中山路2号");
        area(form);
        range(form, R.id.resgister_shop_info_range);
        upload(controller, R.id.rl_shop_upload_idcard, false);
        // Submits are refused in upload order. With only the ID picture uploaded, the
        // shop-qualification picture is asked for next, and then the special-repair one.
        assertEquals("请上传店铺资质照片", toastAfterClick(form, R.id.btn_sumbit));
        // The second upload goes through the camera so that both picker paths are exercised for a
        // shop.
        upload(controller, R.id.rl_shop_issue_upload, true);
        assertEquals("请上传特约维修资质照片", toastAfterClick(form, R.id.btn_sumbit));
        upload(controller, R.id.rl_special_upload, false);

        AlertDialog done = submit(form);
        JSONObject account = find("accounts", "phone", phone);
        assertEquals("waiting", account.optString("status"));
        assertEquals("2", account.optString("type"));
        JSONObject shop = find("shops", "id", account.optString("shop_id"));
        assertEquals("越秀家电维修", shop.optString("store_name"));
        assertEquals("91440101MA5XXXX", shop.optString("business_number"));
        String id = shop.optString("ID_photo");
        String qualification = shop.optString("qualification");
        String credential = shop.optString("credential");
        for (String path : new String[] {id, qualification, credential}) {
            assertNotNull(find("uploads", "path", path));
        }
        // All three uploaded paths must differ from each other, so no picture overwrote another.
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(id, qualification, credential)).size());

        done.findViewById(R.id.commit).performClick();
        // For a shop, committing the dialog leads back to the login screen, whereas a person goes
        // to the waiting screen. Logging in before approval still reaches the waiting screen.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(form).getComponent().getClassName());
        assertEquals(WaitingActivity.class.getName(),
                Host.nextStarted(Host.login(phone, "pw5678")).getComponent().getClassName());

        // Once approved, the new shop sees its own center, with no ratings and no complaints yet.
        synchronized (Host.server().state) {
            // `account` is the live object inside the server state, so setting its status under
            // the lock approves the account directly on the server.
            account.put("status", "approved");
        }
        MyCenterActivity center = CenterTest.center(CenterTest.home(phone, "pw5678"));
        StringBuilder shown = new StringBuilder();
        for (int view : new int[] {R.id.tv_center_shop_name, R.id.tv_center_counts_num, R.id.tv_center_jifen,
                R.id.tv_center_attitude, R.id.tv_center_lever, R.id.tv_center_speed, R.id.tv_center_quality}) {
            shown.append(CenterTest.text(center, view)).append(' ');
        }
        // The center shows the shop name, then the phone, then five zeros for the counts, points
        // and ratings, since the new shop has no orders or ratings yet.
        assertEquals("越秀家电维修 " + phone + " 0 0 0 0 0 ", shown.toString());
        Activity complaints = CenterTest.open(center, R.id.rl_center_complaint);
        Host.await(() -> complaints.findViewById(R.id.ll_none).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void stepOneChecksItsFormAndTheServerRefusesAWrongCodeOrAKnownPhone() {
        RegisterActivity register = registerScreen();
        // The agreement link opens its own screen, but the register screen stays usable for the
        // rest of the test.
        assertEquals(RegistrationActivity.class.getName(),
                next(register, R.id.tv_agreement, RegistrationActivity.class).getComponent().getClassName());
        assertEquals("手机号不能为空", toastAfterClick(register, R.id.btn_register));
        String phone = newPhone();
        String code = smsCode(register, phone);
        // Here the code field is still empty, and the form reports that as a wrong code.
        assertEquals("验证码不正确", toastAfterClick(register, R.id.btn_register));
        type(register, R.id.et_register_code, code);
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_register_password_again, "abc124");
        assertEquals("两次密码不一致", toastAfterClick(register, R.id.btn_register));
        type(register, R.id.et_register_password_again, "abc123");
        assertEquals("你还没接受协议", toastAfterClick(register, R.id.btn_register));
        ((CheckBox) register.findViewById(R.id.check)).setChecked(true);

        // The wrong code is chosen so it can never equal the real one: "111111" if the real code
        // is "000000", otherwise "000000". The server must then refuse it even though the form
        // passes every local check.
        type(register, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确", toastAfterClick(register, R.id.btn_register));
        type(register, R.id.et_register_code, code);
        // Switching to the seed shop's phone while keeping a valid code makes the server refuse a
        // known number. Nothing must be started after any of these refusals.
        type(register, R.id.et_register_phone, Host.SHOP_PHONE);
        assertEquals("手机号已注册", toastAfterClick(register, R.id.btn_register));
        assertNull(Host.nextStarted(register));
    }

    @Test
    public void personFormShowsEachEmptyFieldAndTheServerRefusesAKnownOrUncheckedPhone() throws Exception {
        Bundle known = new Bundle();
        known.putString("selectArgs", "1");
        known.putString("phone", Host.SHOP_PHONE);
        known.putString("password", "123456");
        // The form is built directly with the seed shop's phone, so every local check can pass and
        // only the server refuses the submit.
        ActivityController<RegisterPersonInfoActivity> controller = Robolectric.buildActivity(
                RegisterPersonInfoActivity.class, new Intent().putExtras(known)).setup();
        Activity form = controller.get();
        // Each submit must toast the first missing item in this fixed order: ID card, contact,
        // range, address, area, then photo.
        assertEquals("身份证号不能为空", toastAfterClick(form, R.id.btn_sumbit));
        type(form, R.id.et_person_icard, "440101199001011234");
        assertEquals("负责人不能为空", toastAfterClick(form, R.id.btn_sumbit));
        type(form, R.id.et_shop_fuzeren, "王五");
        assertEquals("请选择维修范围", toastAfterClick(form, R.id.btn_sumbit));
        range(form, R.id.resgister_person_info_range);
        assertEquals("请填写详细地址", toastAfterClick(form, R.id.btn_sumbit));
        type(form, R.id.tv_user_address, "天河路3号");
        assertEquals("请选择省市区", toastAfterClick(form, R.id.btn_sumbit));
        area(form);
        assertEquals("请上传个人照片", toastAfterClick(form, R.id.btn_sumbit));
        upload(controller, R.id.rl_upload_iccard_pic, true);
        // The account count is taken before the refused submits, so the check can show that
        // neither refusal added an account.
        int accounts = Host.server().state.optJSONArray("accounts").length();
        assertEquals("手机号已存在", toastAfterClick(form, R.id.btn_sumbit));

        // This phone never got a code through step one, so the server refuses the form before
        // creating anything. No closing dialog is shown.
        Intent unchecked = new Intent().putExtras(known).putExtra("phone", newPhone());
        Activity other = Robolectric.buildActivity(RegisterPersonInfoActivity.class, unchecked).setup().get();
        type(other, R.id.et_person_icard, "440101199001011234");
        type(other, R.id.et_shop_fuzeren, "王五");
        range(other, R.id.resgister_person_info_range);
        type(other, R.id.tv_user_address, "天河路3号");
        area(other);
        assertEquals("请先验证手机号", toastAfterClick(other, R.id.btn_sumbit));
        assertEquals(accounts, Host.server().state.optJSONArray("accounts").length());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void resetThePasswordThenTheNewOneLogsInAndTheOldOneIsWrong() {
        String phone = newPhone();
        JSONObject state = Host.server().state;
        synchronized (state) {
            // The account is added directly on the server with shop id "1", so no register flow is
            // needed before the reset.
            state.optJSONArray("accounts").put(new JSONObject(java.util.Map.of("phone", phone,
                    "password", "old111", "status", "approved", "type", "2", "shop_id", "1")));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity reset = Host.start(next(login, R.id.rl_login_getpassword, GetPasswordActivity.class));
        assertEquals("请输入手机号", toastAfterClick(reset, R.id.btn_register_getcode));
        assertEquals("手机号不能为空", toastAfterClick(reset, R.id.btn_getpwd));
        String code = smsCode(reset, phone);
        assertEquals("验证码不正确", toastAfterClick(reset, R.id.btn_getpwd));
        type(reset, R.id.et_register_code, code);
        assertEquals("密码不能为空", toastAfterClick(reset, R.id.btn_getpwd));
        type(reset, R.id.et_register_password, "new222");
        type(reset, R.id.et_register_password_again, "new223");
        assertEquals("两次密码不一致", toastAfterClick(reset, R.id.btn_getpwd));
        type(reset, R.id.et_register_password_again, "new222");
        // The same code-changing trick as in step one guarantees a wrong code. While the checks
        // fail, the reset screen must stay open.
        type(reset, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码不正确", toastAfterClick(reset, R.id.btn_getpwd));
        assertFalse(reset.isFinishing());

        type(reset, R.id.et_register_code, code);
        // Only a successful change finishes the screen. Afterwards the new password reaches the
        // home screen, while the old one starts nothing and toasts a wrong-password message.
        assertEquals("密码修改成功", toastAfterClick(reset, R.id.btn_getpwd));
        assertTrue(reset.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                Host.nextStarted(Host.login(phone, "new222")).getComponent().getClassName());
        assertNull(Host.nextStarted(Host.login(phone, "old111")));
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
    }
}
