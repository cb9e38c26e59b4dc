package cn.valravex.vendor.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host setup: a tab's activity is never an SDK-sandbox activity (SDK 35 asks when a tab starts one). */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false)
public class NoSdkSandbox {

    /**
     * Answering false makes a tab's intent start as an ordinary activity.
     */
    @Implementation
    public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
