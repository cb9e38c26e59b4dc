/*
 * Robolectric tests that start screens directly with the intent extras they read and drive them
 * against the test server whose JSON state Host.server() exposes. Tests log in first when the
 * screen needs a session, then tap rows and buttons and check toasts, result intents and what the
 * server recorded. Static fields in Constants carry choices between a screen and the assertions,
 * so tests set or clear them before starting a screen and reset them afterwards.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.valravex.vendor.adapter.BrandExpandAdapter;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.ui.FeedbackActivity;
import cn.valravex.vendor.ui.HelpBackActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MaintenanceBrandActivity;
import cn.valravex.vendor.ui.ModelActivity;
import cn.valravex.vendor.ui.RangeActivity;
import cn.valravex.vendor.ui.ReasonActivity;
import cn.valravex.vendor.ui.SelectBrandActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens that no other screen opens, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class AppWideScreensTest {

    /**
     * A null key starts the activity with no extras. setup() runs the lifecycle through resume, so
     * views can be looked up right after.
     */
    private static <T extends Activity> T start(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs in with the seed shop's account and drops the intent of the screen the login opened, so
     * later nextStarted checks see only what the tested screen starts.
     */
    private static void login() {
        Host.nextStarted(Host.login(Host.SHOP_PHONE, Host.SHOP_PASSWORD));
    }

    /** Waits for the list's rows, then taps the row at position. */
    private static void tapRow(ListView list, int rows, int position) {
        // Rows appear only after the screen's request answers, so waiting on the child count keeps
        // the tap from reaching a missing row. The click goes to the row's item view, not to the
        // row.
        Host.await(() -> list.getChildCount() == rows);
        list.getChildAt(position).findViewById(R.id.item).performClick();
    }

    /**
     * Choice marks are drawn as a background, so a null background means the row is unticked.
     */
    private static android.graphics.drawable.Drawable icon(View row, int id) {
        return row.findViewById(id).getBackground();
    }

    /**
     * Reads what the server recorded for the order; getJSONObject throws JSONException when
     * nothing was sent for that order id.
     */
    private static JSONObject chosen(String orderId) throws Exception {
        return Host.server().state.getJSONObject("app_order_choices").getJSONObject(orderId).getJSONObject("chosen");
    }

    /**
     * Null when the activity started nothing; otherwise the class name of the started component.
     */
    private static String nameOfNext(Activity activity) {
        Intent next = Host.nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theScreensStayDeclaredInTheManifest() throws Exception {
        // getActivityInfo throws NameNotFoundException for an undeclared activity, so the loop
        // fails on the first screen missing from the manifest.
        for (Class<?> type : Arrays.asList(ReasonActivity.class, ModelActivity.class, SelectBrandActivity.class,
                MaintenanceBrandActivity.class, RangeActivity.class, HelpBackActivity.class)) {
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0));
        }
    }

    @Test
    public void reasonsOfAnOrderAreListedChosenAndSent() throws Exception {
        login();
        // The chosen reasons live in this static list, so clearing it makes the first submit see
        // no choice.
        Constants.reasonList.clear();
        ReasonActivity reason = start(ReasonActivity.class, "order_id", "1");
        // A submit with nothing picked and no text must only toast and leave the screen open.
        reason.findViewById(R.id.reason_submit).performClick();
        assertEquals("请选择或者填写原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = (ListView) reason.findViewById(R.id.lv_reason);
        tapRow(reasons, 3, 1);
        // Binding row 0 into row 1's ticked view checks that a reused view loses its tick when
        // bound to an unticked row.
        assertNull(icon(reasons.getAdapter().getView(0, reasons.getChildAt(1), reasons), R.id.img_item_reason_choice));
        ((EditText) reason.findViewById(R.id.et_commit)).setText("外机漏水");
        reason.findViewById(R.id.reason_submit).performClick();
        Host.await(reason::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only the tapped reason's id reaches the server, with the typed text sent as its
        // description.
        assertEquals("[\"32\"]", chosen("1").getJSONArray("reasons").toString());
        assertEquals("外机漏水", chosen("1").getString("description"));
    }

    @Test
    public void aModelIsChosenFromTheListOrTyped() throws Exception {
        login();
        ModelActivity model = start(ModelActivity.class, "order_id", "1");
        ListView models = (ListView) model.findViewById(R.id.lv_reason);
        // Tapping row 0 and then row 1 must leave only row 1 ticked, since the model list allows a
        // single choice.
        tapRow(models, 2, 0);
        tapRow(models, 2, 1);
        Host.await(() -> icon(models.getChildAt(0), R.id.img_item_model_choice) == null);
        assertNotNull(icon(models.getChildAt(1), R.id.img_item_model_choice));
        model.findViewById(R.id.reason_submit).performClick();
        Host.await(model::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The chosen name is handed back in the result intent, while the server records the model
        // id.
        assertEquals("KFR-26GW", shadowOf(model).getResultIntent().getStringExtra("model_name"));
        assertEquals("42", chosen("1").getString("model_id"));

        ModelActivity typed = start(ModelActivity.class, "order_id", "2");
        typed.findViewById(R.id.reason_submit).performClick();
        assertEquals("请选择或者填写型号", ShadowToast.getTextOfLatestToast());
        ((EditText) typed.findViewById(R.id.et_commit)).setText("BCD-300");
        typed.findViewById(R.id.reason_submit).performClick();
        Host.await(typed::isFinishing);
        assertEquals("BCD-300", shadowOf(typed).getResultIntent().getStringExtra("model_name"));
        // A typed model with no list pick is sent with model_id "0" and the typed name.
        assertEquals("0", chosen("2").getString("model_id"));
        assertEquals("BCD-300", chosen("2").getString("model_name"));
    }

    @Test
    public void withoutASessionTheListsOpenTheLoginAndAnUnknownOrderHasNoData() {
        // Without a login, the list screens start the login screen instead of loading.
        assertEquals(LoginActivity.class.getName(), nameOfNext(start(ReasonActivity.class, "order_id", "1")));
        assertEquals(LoginActivity.class.getName(), nameOfNext(start(ModelActivity.class, "order_id", "1")));

        login();
        // Order 999 has no data on the server, so a submit only toasts "没数据" and the screen stays
        // open.
        ReasonActivity unknown = start(ReasonActivity.class, "order_id", "999");
        ((EditText) unknown.findViewById(R.id.et_commit)).setText("不明原因");
        unknown.findViewById(R.id.reason_submit).performClick();
        Host.await(() -> "没数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!unknown.isFinishing());
    }

    @Test
    public void brandPickerShowsTheBrandsOfTheChosenAppliances() {
        // The picker takes one group per appliance name from this static list. The flag starts
        // false so the select-all checks see it change.
        Constants.constantsNameLists = new ArrayList<>(Arrays.asList("空调", "冰箱"));
        Constants.SELECT_FOR_RESULT = false;
        SelectBrandActivity picker = start(SelectBrandActivity.class, null, null);
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.ex_brand_listview);
        Host.await(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("海尔", ((cn.valravex.vendor.entity.BrandChildEntity)
                list.getExpandableListAdapter().getChild(1, 0)).getName());

        // With group 0 expanded there are 4 visible rows: group 0, its two children and group 1.
        // Position 2 is therefore group 0's second child, id "102".
        list.expandGroup(0);
        Host.await(() -> list.getChildCount() == 4);
        list.getChildAt(2).performClick();
        // init() gives the ids of the ticked children.
        assertEquals(Arrays.asList("102"), ((BrandExpandAdapter) list.getExpandableListAdapter()).init());

        // Select all sets the static flag, shows the rl_show layer and disables the list; complete
        // keeps the flag and finishes the screen.
        picker.findViewById(R.id.rl_select_all).performClick();
        assertTrue(Constants.SELECT_FOR_RESULT);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rl_show).getVisibility());
        assertTrue(!list.isEnabled());
        picker.findViewById(R.id.complete).performClick();
        assertTrue(Constants.SELECT_FOR_RESULT);
        assertTrue(picker.isFinishing());
        // The flag is static, so it is reset here or it would leak into the next picker and later
        // tests.
        Constants.SELECT_FOR_RESULT = false;

        SelectBrandActivity left = start(SelectBrandActivity.class, null, null);
        left.findViewById(R.id.rl_select_all).performClick();
        // Leaving by back after select all clears the flag again.
        left.findViewById(R.id.tv_back).performClick();
        assertFalse(Constants.SELECT_FOR_RESULT);
    }

    @Test
    public void shopBrandsAreTickedAndSavedOrHandedBack() throws Exception {
        login();
        MaintenanceBrandActivity brands = start(MaintenanceBrandActivity.class, "brand", "1");
        ListView list = (ListView) brands.findViewById(R.id.list_item_brand);
        // The shop's saved brands before any change; the screen preloads as many entries into
        // Constants.constantsLists.
        JSONArray saved = Host.server().state.getJSONObject("app_store_manufacturers").getJSONArray("1");
        Host.await(() -> list.getChildCount() == 5);
        assertEquals(saved.length(), Constants.constantsLists.size());
        assertNotNull(icon(list.getChildAt(0), R.id.img_item_range_choice)); // 格力, the shop's brand
        // Binding unticked row 2 into the view of the ticked row 0 checks that a reused view drops
        // the tick.
        assertNull(icon(list.getAdapter().getView(2, list.getChildAt(0), list), R.id.img_item_range_choice));
        // Tapping row 4 toggles that brand. The list is copied before complete so the server check
        // compares against what was sent.
        list.getChildAt(4).findViewById(R.id.item).performClick();
        List<String> sent = new ArrayList<>(Constants.constantsLists);
        brands.findViewById(R.id.complete).performClick();
        Host.await(brands::isFinishing);
        assertEquals("成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(new JSONArray(sent).toString(),
                Host.server().state.getJSONObject("app_store_manufacturers").getJSONArray("1").toString());

        MaintenanceBrandActivity pick;
        synchronized (Host.server().state) { // the brands come only after complete is tapped
            // With brand "2" the screen hands the choice back instead of saving. A complete tapped
            // before the list has loaded must leave it open.
            pick = start(MaintenanceBrandActivity.class, "brand", "2");
            pick.findViewById(R.id.complete).performClick();
        }
        assertFalse(pick.isFinishing());
        ListView pickList = (ListView) pick.findViewById(R.id.list_item_brand);
        Host.await(() -> pickList.getChildCount() == 5);
        pick.findViewById(R.id.complete).performClick();
        assertTrue(pick.isFinishing());
        // The hand-back carries Constants.constantsLists in its toString form under the key
        // manufacturer.
        assertEquals(Constants.constantsLists.toString(),
                shadowOf(pick).getResultIntent().getStringExtra("manufacturer"));
    }

    @Test
    public void rangeShowsItsListAndHelpOpensTheFeedback() {
        RangeActivity range = start(RangeActivity.class, null, null);
        // The range screen is only checked for its list view.
        assertTrue(range.findViewById(R.id.list_item) instanceof ListView);

        HelpBackActivity help = start(HelpBackActivity.class, null, null);
        help.findViewById(R.id.btn_feedback).performClick();
        // The feedback button opens FeedbackActivity, and the back row finishes the help screen.
        assertEquals(FeedbackActivity.class.getName(), nameOfNext(help));
        help.findViewById(R.id.rl_back).performClick();
        assertTrue(help.isFinishing());
    }
}
