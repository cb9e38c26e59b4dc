package cn.valravex.vendor.ui;

import android.os.Bundle;

import cn.valravex.vendor.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 积分规则: a static page on how points are earned and spent, opened from MyPointsActivity.
 */
public class IntegralSystemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("积分规则");
		// All content comes from the layout. Nothing is loaded or changed here.
		setContentView(R.layout.activity_integral_system);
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
