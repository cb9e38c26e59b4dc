package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.valravex.vendor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;

/**
 * 我的等级: shows the store group passed by MyCenterActivity as the "store_group" extra (null
 * when the profile had not loaded yet).
 */
public class GradeActivity extends BaseActivity {

	@ViewInject(R.id.tv_grade_group)
	private TextView tv_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("我的等级");
		setContentView(R.layout.activity_grade);
		ViewUtils.inject(this);

		// The key must match the extra that MyCenterActivity puts.
		String storeGroup = getTextFromBundle("store_group");
		// A null or empty group shows 暂无等级 rather than a blank line.
		tv_group.setText(StringUtils.isEmpty(storeGroup) ? "暂无等级" : storeGroup);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
