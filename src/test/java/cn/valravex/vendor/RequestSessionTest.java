/*
 * Logs in against the server, saves the session cookies from the login request's connection and
 * checks that a login check answers code "1" while they are held and "0" once they are cleared. A
 * second test points the login-check address at a local port with no server and expects the
 * failure callback instead of a body. Both tests collect callbacks in Answer, and loginCheck waits
 * until one of them has fired.
 */
package cn.valravex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.cookie.CookieManager;
import cn.valravex.vendor.request.RequestTask;

import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The rules every screen rests on: the session cookie of a login, and failed requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestSessionTest {

    /** Records what a request answered. */
    static class Answer extends OnRequestListenerAdapter<Object> {
        /**
         * Set by onDone; the login test reads its connection to save the cookies the server sent.
         */
        VeldeDorRequest<?> request;
        String body;
        String failure;

        @Override
        public void onDone(VeldeDorRequest<?> request, String data, DataType dataType) {
            this.request = request;
            body = data;
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            failure = errorMessage;
        }

        boolean answered() {
            // Either callback counts, so waiting on this also ends when a request fails.
            return body != null || failure != null;
        }

        String code() {
            return JsonData.create(body).optString("code");
        }
    }

    /**
     * Robolectric's application context, passed to every request.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Answer loginCheck() {
        Answer check = new Answer();
        RequestTask.getInstance().doLogin_Check(context, check);
        Host.await(check::answered);
        return check;
    }

    @Test
    public void loginCookieCarriesTheSessionUntilCleared() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000001");
        map.put("password", "123456");
        Answer login = new Answer();
        RequestTask.getInstance().doLogin(context, map, login);
        Host.await(login::answered);
        assertEquals("1", login.code());

        // The cookies must be saved from the login's own connection before the check, or the check
        // would carry no session.
        CookieManager.getInstance().saveCookies(context, login.request.getHttpURLConnection());
        assertNotNull(CookieManager.getInstance().getCookies());
        assertEquals("1", loginCheck().code());

        // With the cookies cleared, the same check must answer "0".
        CookieManager.getInstance().clearCookies();
        assertEquals("0", loginCheck().code());
    }

    @Test
    public void requestToAServerThatIsNotRunningFails() {
        String root = Url.ROOT;
        // LOGIN_CHECK is rebuilt from the new root because changing ROOT alone does not change it.
        Url.ROOT = "http://127.0.0.1:9/apishop";
        Url.LOGIN_CHECK = Url.ROOT + "/login_check";
        try {
            Answer check = loginCheck();
            assertNull(check.body);
            assertNotNull(check.failure);
        } finally {
            Url.ROOT = root;
            Url.LOGIN_CHECK = root + "/login_check";
        }
    }
}
