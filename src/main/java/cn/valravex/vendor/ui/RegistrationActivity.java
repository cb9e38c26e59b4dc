package cn.valravex.vendor.ui;

import android.os.Bundle;

import cn.valravex.vendor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册协议: the registration agreement opened from the register screen; the title bar's back
 * image closes it.
 */
public class RegistrationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("注册协议");
		// The agreement text comes from the layout. Nothing is loaded or accepted here.
		setContentView(R.layout.activity_registration);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics session for this screen opens and
		// closes.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
