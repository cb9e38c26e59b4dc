/*
 * Covers the app's start and login. The first launch of the splash goes to the guide, a later
 * launch goes to login, and once logged in a launch goes to home. Each login code leads to its
 * screen or toast, blank fields are refused, and home opens on the order tab unless the intent
 * picks the center tab. launch idles the main looper past the splash delay and returns the screen
 * the splash went to. nameOfNext names the activity a screen started, or null if it started none.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.ui.CheckFailActivity;
import cn.valravex.vendor.ui.GuideActivity;
import cn.valravex.vendor.ui.HomeActivity;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.MyCenterActivity;
import cn.valravex.vendor.ui.MyOrderActivity;
import cn.valravex.vendor.ui.RecritmentActivity;
import cn.valravex.vendor.ui.SplashActivity;
import cn.valravex.vendor.ui.WaitingActivity;

import com.veldedor.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, the log-in and the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper tasks due within the next two seconds, so the splash's delayed move to
        // the next screen runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Host.follow(splash);
    }

    private static String nameOfNext(Activity activity) {
        Intent next = Host.nextStarted(activity);
        // Null means the screen started nothing, which is what a refused login is checked against.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheGuideThenLoginLaterLaunchesCheckTheSession() {
        // The region lists are filled when the app starts. District is waited on, and province and
        // city are then expected to be filled as well.
        Host.await(() -> Constants.districtlist.size() > 0);
        assertTrue(Constants.provinceList.size() > 0 && Constants.cityList.size() > 0);

        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.btn_guide_next).performClick();
        // Two taps on next are needed before the guide opens login.
        guide.findViewById(R.id.btn_guide_next).performClick();
        assertEquals(LoginActivity.class.getName(), nameOfNext(guide));

        // Once the guide has been seen, a later launch opens login directly.
        assertTrue(launch() instanceof LoginActivity);
        assertEquals(HomeActivity.class.getName(), nameOfNext(Host.login(Host.SHOP_PHONE, Host.SHOP_PASSWORD)));
        // After a successful login, the next launch goes straight to home.
        assertTrue(launch() instanceof HomeActivity);
    }

    @Test
    public void loginCodesLeadToTheirScreensOrToasts() {
        assertNull(nameOfNext(Host.login("13900000000", "123456")));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertNull(nameOfNext(Host.login(Host.SHOP_PHONE, "wrong")));
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        // A refused login must leave the HAS_LOGGED flag false.
        assertFalse("a refused login counts as logged in", PreferenceHelper.readBoolean(
                RuntimeEnvironment.getApplication(), SPConstants.SHARED_PREFERENCE_NAME, SPConstants.HAS_LOGGED, false));

        // These two accounts are accepted by the server but lead to the waiting screen and the
        // check-failed screen instead of home.
        assertEquals(WaitingActivity.class.getName(), nameOfNext(Host.login("13800000002", "123456")));
        assertEquals(CheckFailActivity.class.getName(), nameOfNext(Host.login("13800000003", "123456")));
    }

    @Test
    public void emptyPhoneOrPasswordShowsItsToastAndSendsNothing() {
        LoginActivity login = Host.login("", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A password of only spaces is refused as empty.
        Host.login(Host.SHOP_PHONE, "  ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nameOfNext(login));
    }

    @Test
    public void homeStartsOnTheOrderTabAndTheRadioButtonsSwitchTabs() {
        HomeActivity home = Host.home();
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof MyOrderActivity);
        ((RadioButton) home.findViewById(R.id.home_tab_center)).setChecked(true);
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof MyCenterActivity);
        ((RadioButton) home.findViewById(R.id.home_tab_recruitment)).setChecked(true);
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof RecritmentActivity);

        // selectTips "1" makes home open on the center tab.
        Intent toCenter = new Intent(home, HomeActivity.class).putExtra("selectTips", "1");
        HomeActivity center = Robolectric.buildActivity(HomeActivity.class, toCenter).setup().get();
        assertTrue(center.getLocalActivityManager().getCurrentActivity() instanceof MyCenterActivity);

        // An intent without selectTips leaves home on the order tab.
        Intent noChoice = new Intent(home, HomeActivity.class).putExtra("from", "notice");
        HomeActivity plain = Robolectric.buildActivity(HomeActivity.class, noChoice).setup().get();
        assertTrue(plain.getLocalActivityManager().getCurrentActivity() instanceof MyOrderActivity);
    }
}
