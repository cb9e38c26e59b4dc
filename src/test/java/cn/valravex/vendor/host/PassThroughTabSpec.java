package cn.valravex.vendor.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setup: lets the real TabHost.TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
