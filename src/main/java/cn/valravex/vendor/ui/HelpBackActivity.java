/*
 * Shows the help screen, where the back row closes the activity and the feedback button opens
 * FeedbackActivity. Resume and pause are reported to the Umeng analytics agent.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.SelectReasonOrderAdapter;
import cn.valravex.vendor.entity.OrderDoingReasonEntity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HelpBackActivity extends BaseActivity {
	@ViewInject(R.id.lv_list)
	private ListView lv_list;

	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;
	private SelectReasonOrderAdapter orderAdapter;
	private List<OrderDoingReasonEntity> reasonDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_back);
		// Injection has to follow setContentView so the annotated fields resolve against this
		// layout. rl_back stays null until it runs, so the listener is attached only after it.
		ViewUtils.inject(this);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * xUtils binds this handler to btn_feedback clicks through the annotation, so the method is
	 * public and takes the clicked View.
	 */
	@OnClick({ R.id.btn_feedback})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback:
			openActivity(FeedbackActivity.class);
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
