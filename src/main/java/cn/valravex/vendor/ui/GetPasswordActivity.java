/*
 * Resets a forgotten password in two requests. The code button sends the phone number with type
 * "4" to doSalt, greys out and disables itself, and starts a one-second countdown. A Handler on
 * the main thread receives each tick and rewrites the button's text. closeTimer stops the
 * countdown, puts the count back to 60 and re-enables the button; it runs when the count reaches
 * zero or when the code request returns any code but "1". The submit button checks the form and
 * the network, then sends the phone, the code and both passwords to getPassword, and a reply with
 * code "1" closes the screen.
 */
package cn.valravex.vendor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.et_register_phone)
	private EditText mPhone;
	@ViewInject(R.id.et_register_password)
	private EditText mPassword;
	@ViewInject(R.id.et_register_code)
	private EditText mCode;
	@ViewInject(R.id.et_register_password_again)
	private EditText mPasswordAgain;
	@ViewInject(R.id.btn_getpwd)
	private Button mBtnCommit;
	@ViewInject(R.id.btn_register_getcode)
	private Button mBtnGetCode;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	int second = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpwd);
		ViewUtils.inject(this);

	}

	/**
	 * Checks run in order, and only the first failure shows a toast. Inputs are trimmed first, so
	 * "abc" and "abc " count as the same password, while an empty confirmation after a non-empty
	 * password fails as a mismatch.
	 */
	public boolean checkForm() {
		boolean ret = false;
		String phone = mPhone.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String passwordagain = mPasswordAgain.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(this, "手机号不能为空");
		} else if (StringUtils.isEmpty(code)) {
			ToastUtils.show(this, "验证码不正确");
		} else if (StringUtils.isEmpty(password)) {
			ToastUtils.show(this, "密码不能为空");
		} else if (!password.equals(passwordagain)) {
			ToastUtils.show(this, "两次密码不一致");
		} else {
			ret = true;
		}
		return ret;
	}

	private Timer timer;
	private TimerTask timerTask;

	@OnClick({ R.id.tv_back, R.id.btn_register_getcode, R.id.btn_getpwd })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_register_getcode:
			/* 这地方判断下手机号 是否为空的 */
			String phone = mPhone.getText().toString().trim();
			// Only emptiness is checked here. The countdown starts at the same time as the
			// request, before any reply arrives.
			if (!StringUtils.isEmpty(phone)) {
				getCode();
				mBtnGetCode.setTextColor(getResources().getColor(R.color.grey));
				mBtnGetCode.setClickable(false);
				startTimer();
			} else {
				ToastUtils.show(this, "请输入手机号");
			}
			break;
		case R.id.btn_getpwd:
			// checkForm runs first, so checkNet is reached only when the form is valid.
			if (checkForm() && checkNet()) {
				findPassword();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts down from 60, and the first tick sends 59.
	 */
	private int mTimerId = 60;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.EXECUTE_LOADING: {
				// 更新计时
				mBtnGetCode.setText(msg.arg1 + "秒后重新获取");
				// At zero, closeTimer posts EXECUTE_FINISH, which then replaces the "0秒后重新获取" text
				// with "重新获得验证码".
				if (msg.arg1 == 0) {
					GetPasswordActivity.this.closeTimer();
					mBtnGetCode.setTextColor(getResources().getColor(
							R.color.white));
					mBtnGetCode.setClickable(true);
				}
				break;
			}
			case Constants.EXECUTE_FINISH: {
				mBtnGetCode.setText("重新获得验证码");
				mBtnGetCode.setTextColor(getResources()
						.getColor(R.color.white));
				mBtnGetCode.setClickable(true);
				break;
			}
			}
			super.handleMessage(msg);
		};
	};
	private void startTimer() {
		// The null check stops a second countdown from starting while one is still running.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					// The decrement runs on the Timer thread, and its result goes to the Handler
					// in arg1.
					Message msg = new Message();
					msg.what = Constants.EXECUTE_LOADING;
					// 通过计时器每隔1秒执行一次
					msg.arg1 = --mTimerId;
					handler.sendMessage(msg);
				}
			};
			// The first tick comes after 100 ms and then one every 1000 ms, so the tick carrying 0
			// arrives about 59.1 s after the tap.
			timer = new Timer();
			// 通过计时器每一秒执行一次
			timer.schedule(timerTask, 100, 1000);
		}
	}
	/**
	 * Resets mTimerId to 60 so the next countdown starts fresh.
	 */
	private void closeTimer() {
		// 停止计时器
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			// A TimerTask cannot be scheduled a second time, so clearing it lets startTimer build
			// a new one.
			timerTask = null; 
		}
		// Clearing timer above also lets onDestroy skip a Timer that is already cancelled.
		mTimerId = 60;
		// 更新界面
		handler.sendEmptyMessage(Constants.EXECUTE_FINISH);
	}
	//获取验证码
	public void getCode() {
		String phone = mPhone.getText().toString().trim();
		String type = "4";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("type", type);
		// The progress dialog and the reply are handled by OnRequestListener.
		RequestTask.getInstance().doSalt(this, map, new OnRequestListener());

	}
   //找回密码
	public void findPassword() {
		String phone = mPhone.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String confirm_password = mPasswordAgain.getText().toString().trim();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		// The code the user typed is sent under the key "sms_salt".
		map.put("sms_salt", code);
		map.put("password", password);
		map.put("confirm_password", confirm_password);
		RequestTask.getInstance().getPassword(this, map,
				new OnRequestListenerOne());
	}

	//获取验证码回调

	private class OnRequestListener extends OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// A refused request shows its message and frees the button at once.
			if (jsonData.optString("code").equals("1")) {
				
				// On code "1" the countdown keeps running, and the button stays disabled until it
				// reaches zero.
				ToastUtils.show(context, jsonData.optString("message"));
			} else {
				ToastUtils.show(context, jsonData.optString("message"));
				closeTimer();
			}
		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("正在获取验证码....");
		}

		@Override
		public void onRequestFailed(String error) {
			// A failed code request leaves the countdown running, so the button is only freed when
			// the count reaches zero.
			super.onRequestFailed(error);
			dismissProgressDialog();
		}
	}
	//找回密码回调
	private class OnRequestListenerOne extends OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// Code "1" closes the screen. The server message is toasted once for every code.
			if (jsonData.optString("code").equals("1")) {
				ToastUtils.show(context, jsonData.optString("message"));
				// On success the screen closes, which leaves the password change to the server's
				// reply.
				finish();
			} else {
				ToastUtils.show(context, jsonData.optString("message"));
			}
		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("正在修改..");
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			// The form keeps its contents after a failure, so the user can submit again.
			dismissProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen, so no tick reaches its views afterwards.
		if (timer != null) {
			timer.cancel();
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
