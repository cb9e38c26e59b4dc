/*
 * Shows the review-failure screen. It inflates its layout into the base content area, injects the
 * views, then sets the support email line according to Constants.personOrShop, and the back area
 * closes the screen.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CheckFailActivity extends BaseActivity {
	@ViewInject(R.id.tv_emali)
	private TextView tv_email;
	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_failure);

		ViewUtils.inject(this);
		// Only "0" and "1" are handled; any other value leaves the text from the layout as it is.
		if(Constants.personOrShop.equals("0")){
			tv_email.setText("邮箱：  individual@support.example");
			tv_email.setTextColor(getResources().getColor(R.color.valravex_check_grey));
		}else if(Constants.personOrShop.equals("1")){
			tv_email.setText("邮箱：  shops@support.example");
			tv_email.setTextColor(getResources().getColor(R.color.valravex_check_grey));
		}
	}
	/**
	 * The handler is bound through xUtils after ViewUtils.inject, so the back area finishes the
	 * activity.
	 */
	@OnClick({R.id.rl_back})
	public void onCilck(View v){
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
}
