/*
 * Edits one clerk's name and phone number. onCreate fills the two fields from intent extras and
 * keeps the clerk id. Save sends the trimmed texts as "name" and "telephone" together with that
 * id. The listener shows a progress dialog while the request runs, closes it on a reply or a
 * failure, and finishes the screen on code "1".
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改员工信息
 * 
 */
public class UpdateClerkActivity extends BaseActivity
{
	@ViewInject(R.id.et_add_clerk_name)
	private EditText et_name;
	@ViewInject(R.id.et_add_clerk_phone)
	private EditText et_phone;
	@ViewInject(R.id.tv_save)
	private TextView tv_save;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;

	String name = null;

	String phone = null;

	String clrek_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clerk_update);
		// Injection must follow setContentView, because the EditText fields are read right after
		// it.
		ViewUtils.inject(this);

		// 获得intent
		clrek_id = getTextFromBundle("clerk_id");
		// 获得intent
		name = getTextFromBundle("name");
		// 获得intent
		phone = getTextFromBundle("phone");

		// 设置名称和电话
		et_name.setText(name);
		et_phone.setText(phone);
	}

	@OnClick(
	{ R.id.tv_save, R.id.tv_back })
	public void OnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_back:
			// 返回
			finish();
			break;

		case R.id.tv_save:
			// 保存员工信息
			load();
			break;
		}
	}

	public void load()
	{
		// These locals hide the fields of the same name, so the fields keep the values passed in
		// and are never updated.
		String name = et_name.getText().toString().trim();

		String phone = et_phone.getText().toString().trim();

		Map<String, Object> maps = new HashMap<String, Object>();

		maps.put("name", name);
		maps.put("telephone", phone);
		// Values are sent as typed, after trimming, even when empty. The id comes from the
		// "clerk_id" extra read in onCreate.
		RequestTask.getInstance().getUpdateClerk(UpdateClerkActivity.this, clrek_id, maps, new onRequestListener());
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
	private class onRequestListener extends OnRequestListenerAdapter
	{
		@Override
		public void onDone(VeldeDorRequest request, String data, DataType dataType)
		{
			super.onDone(request, data, dataType);
			
			// The dialog is closed before the reply is parsed, so it goes away whatever code comes
			// back.
			dismissProgressDialog();
			
			JsonData jsonData = JsonData.create(data);
			// Code "0" opens the login screen over this one. Any code other than "1" leaves the
			// screen open with the user's edits.
			if (jsonData.optString("code").equals("0"))
			{
				// 登陆过期
				openActivity(LoginActivity.class);
			}
			else if (jsonData.optString("code").equals("1"))
			{
				finish();
			}
		}

		@Override
		public void onRequestPrepare()
		{
			super.onRequestPrepare();
			
			// The progress dialog opened here is closed both in onDone and in onRequestFailed.
			showProgressDialog("保存中...");
		}

		@Override
		public void onRequestFailed(String errorMsg)
		{
			super.onRequestFailed(errorMsg);
			
			dismissProgressDialog();
		}
	}
}
