/*
 * Edits one shop field, chosen by the title passed in the "content" extra. setView shows the title
 * in the header and uses "请输入" plus the title as the hint. saveDate matches the header text to a
 * single request key (store_name, link_man, address, qq, weixin, weibo or telephone) and sends it
 * through getUpdateShopInfo. It then hands the entered text back to the caller and closes. The
 * listener opens the login screen on code "0" and finishes on code "1".
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public class UpdateContentActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.et_update_content)
	private EditText et_content;

	@ViewInject(R.id.tv_save)
	private TextView save;

	@ViewInject(R.id.tv_back)
	private TextView goback;

	@ViewInject(R.id.tv_update_content_title)
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_content);
		ViewUtils.inject(this);

		// This class is the click listener for both views, so their clicks reach onClick below.
		goback.setOnClickListener(this);
		save.setOnClickListener(this);
		// 设置内容，标题
		setView();
	}

	/*
	 * 方法名：onClick(View v) -- description：控件监听
	 * 
	 * @param View v -- v:控件
	 * 
	 * -- return 无
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_back:
			// 退出
			finish();
			break;
		case R.id.tv_save:
			// 保存返回
			saveDate();
			break;
		}
	}

	/*
	 * 方法名：setView() -- description：设置内容，标题
	 * 
	 * @param 无 -- 无
	 * 
	 * -- return 无
	 */
	public void setView()
	{
		// 获得内容
		Intent intent = getIntent();
		String title = "";
		Bundle mBundle = intent.getExtras();
		if (mBundle != null)
		{
			// With no extras, the title and hint stay empty, so saveDate matches no branch and
			// sends no request.
			title = mBundle.getString("content");
			tv_content.setText(title);
			et_content.setHint("请输入" + title);
		}
		else
		{
			tv_content.setText(title);
			et_content.setHint(title);
		}
	}

	/*
	 * 方法名：saveDate() -- description：保存返回
	 * 
	 * @param 无 -- 无
	 * 
	 * -- return 无
	 */
	public void saveDate()
	{
		String content = et_content.getText().toString().trim();
		// The header text read back here decides which field is updated, so it must equal one of
		// the literals below exactly.
		String title = tv_content.getText().toString().trim();

		// 传值
		if (StringUtils.isEmpty(content))
		{
			// Empty input shows a toast and keeps the screen open. Nothing is sent and no result
			// is returned.
			ToastUtils.show(this, "内容不能为空");
		}
		else
		{
			// Both "店铺名称" and "我的昵称" update the same "store_name" key.
			if (title.equals("店铺名称") || title.equals("我的昵称"))
			{
				// 店铺名称
				String name = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("store_name", name);

				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());
				
			}
			else if (title.equals("负责人"))
			{

				String lin_man = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("link_man", lin_man);

				// 负责人
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());

			}
			else if (title.equals("地址"))
			{

				String address = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("address", address);

				// 地址
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());

			}
			else if (title.equals("QQ"))
			{

				String qq = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("qq", qq);

				// QQ
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());
			}
			else if (title.equals("微信"))
			{
				String weixin = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("weixin", weixin);

				// 微信
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());
			}
			else if (title.equals("微博"))
			{
				String weibo = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("weibo", weibo);

				// 微博
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());
			}
			else if (title.equals("固定电话"))
			{

				String telephone = et_content.getText().toString().trim();

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("telephone", telephone);

				// 固定电话
				RequestTask.getInstance().getUpdateShopInfo(UpdateContentActivity.this, maps, new onRequestListenerUpdate());
			}
			// This runs for every non-empty input, whether or not a title matched. The caller gets
			// the entered text under "content" with result code 0, and this does not depend on the
			// server's reply.
			Intent data = new Intent();
			data.putExtra("content", content);
			setResult(0, data);
			finish();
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
	/**
	 * 更新店铺信息
	 * 
	 */
	private class onRequestListenerUpdate extends OnRequestListenerAdapter<Object>
	{
		@Override
		public void onDone(VeldeDorRequest<?> request, String data, DataType dataType)
		{
			super.onDone(request, data, dataType);
			JsonData jsonData = JsonData.create(data);
			// Code "0" starts the login screen with a plain intent. Any code other than "0" or "1"
			// is ignored.
			if (jsonData.optString("code").equals("0"))
			{
				// 登陆过期
				Intent intent = new Intent(UpdateContentActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			else if (jsonData.optString("code").equals("1"))
			{
				// 退出到详情
				finish();
			}
		}

		@Override
		public void onRequestPrepare()
		{
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String errorMsg)
		{
			super.onRequestFailed(errorMsg);
			// A failed request is only logged, and the caller has already received the new text.
			LogUtils.i(errorMsg);
		}
	}
}
