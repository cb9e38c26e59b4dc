/*
 * Steps through two parallel arrays of titles and texts, with page as the index into both.
 * showPage redraws the title, the body and the button label for the current page. The button
 * advances page until the last index, then opens login and finishes, so back does not return to
 * the guide.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valravex.vendor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页: shown once, on the first launch. Two pages of text; the button turns the page, and on
 * the last page opens the login screen.
 */
public class GuideActivity extends BaseActivity {

	/**
	 * TITLES and CONTENTS must have the same length, since page indexes both but only
	 * TITLES.length bounds it.
	 */
	private static final String[] TITLES = { "欢迎使用维修商家", "开始使用" };
	private static final String[] CONTENTS = {
			"在这里接收用户的维修订单，确认、处理并完成订单，随时查看订单进度。",
			"管理店铺信息、服务人员、积分与投诉，还可以发布招聘信息。登录或注册后即可开始。" };

	@ViewInject(R.id.tv_guide_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_guide_content)
	private TextView tv_content;
	@ViewInject(R.id.btn_guide_next)
	private Button btn_next;

	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
		// The first page is drawn here, because page starts at 0 and nothing else fills the views.
		showPage();
	}

	private void showPage() {
		tv_title.setText(TITLES[page]);
		tv_content.setText(CONTENTS[page]);
		// With two pages, page 0 shows "下一页" and page 1 (length - 1) shows "立即体验".
		btn_next.setText(page < TITLES.length - 1 ? "下一页" : "立即体验");
	}

	@OnClick({ R.id.btn_guide_next })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_next:
			// page never goes past the last index, so showPage cannot read outside the arrays.
			if (page < TITLES.length - 1) {
				page++;
				showPage();
			} else {
				openActivity(LoginActivity.class);
				finish();
			}
			break;
		default:
			break;
		}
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
