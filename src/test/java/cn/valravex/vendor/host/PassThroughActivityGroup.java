package cn.valravex.vendor.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setup: lets the real ActivityGroup (TabActivity's base) start its tabs' activities. */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends ShadowActivity {
}
