/*
 * Shows the app's label and its version name, with the version code in brackets, both read from
 * the package manager after the layout is injected. Analytics sessions are opened in onResume and
 * closed in onPause.
 */
package cn.valravex.vendor.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.valravex.vendor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.SystemUtils;

/**
 * 关于: the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.tv_about_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_about_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("关于");
		setContentView(R.layout.activity_about);
		// ViewUtils.inject looks up the annotated views in the content view, so it runs after
		// setContentView and before tv_name and tv_version are used.
		ViewUtils.inject(this);

		PackageManager pm = getPackageManager();
		tv_name.setText(getApplicationInfo().loadLabel(pm));
		// If the package lookup fails, the name stays empty and the label reads, for example,
		// "版本号： (12)".
		String versionName = "";
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_version.setText("版本号：" + versionName + " (" + SystemUtils.getAppVersionCode(this) + ")");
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
