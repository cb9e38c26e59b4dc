package cn.valravex.vendor.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setup: lets the real TabActivity run. */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ShadowActivity {
}
