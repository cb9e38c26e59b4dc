package cn.valravex.vendor.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setup: lets the real TabHost run (Robolectric's own fake never starts a tab's activity). */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
