/*
 * Shows the page that waits for a review, with a contact email picked by Constants.personOrShop. A
 * value of "0" shows the individual address, "1" shows the shop address, and any other value keeps
 * the layout's default text. Back closes the page.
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

/**
 * 等待页面
 * 
 */
public class WaitingActivity extends BaseActivity
{
	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;

	@ViewInject(R.id.tv_emali)
	private TextView tv_email;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_waiting);
		ViewUtils.inject(this);

		// 根据常量判断个人或商铺
		if (Constants.personOrShop.equals("0"))
		{
			// 个人
			tv_email.setText("邮箱：  individual@service.example");
			tv_email.setTextColor(getResources().getColor(R.color.valravex_check_grey));
		}
		else if (Constants.personOrShop.equals("1"))
		{
			// 商家
			tv_email.setText("邮箱：  shops@service.example");
			tv_email.setTextColor(getResources().getColor(R.color.valravex_check_grey));
		}
	}

	@OnClick(
	{ R.id.rl_back })
	public void OnCilck(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_back:
			// 点击返回退出
			finish();
			break;
		}
	}

}
