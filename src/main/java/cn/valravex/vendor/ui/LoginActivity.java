/*
 * Login form: a click on the login button checks the network and the fields, then sends the
 * trimmed phone and password through RequestTask.doLogin. The inner listener shows a progress
 * dialog while the request runs, routes to a screen by the reply's code, and saves cookies and a
 * logged-in flag. The register and password rows open their own activities, and a second back
 * press within two seconds exits the app.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.cookie.CookieManager;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.IRequest;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;
import com.veldedor.utils.AppManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.et_login_phone)
	private EditText mPhone;
	@ViewInject(R.id.et_login_password)
	private EditText mPassword;
	@ViewInject(R.id.btn_login)
	private Button mLogin;
	@ViewInject(R.id.rl_register)
	private RelativeLayout mRl_register;
	@ViewInject(R.id.rl_login_getpassword)
	private RelativeLayout mRl_findpassword;
	/**
	 * These hold the trimmed values last submitted by login().
	 */
	private String phone;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
	}
	/**
	 * login() reads the fields again instead of reusing checkForm's values. onClic calls it only
	 * after checkForm has passed.
	 */
	public void login() {
		phone = mPhone.getText().toString().trim();
		password = mPassword.getText().toString().trim();
		doLogin(phone, password);
	}
	/**
	 * 登录
	 * @param phone
	 * @param password
	 */
	private void doLogin(String phone, String password) {
		// "phone" and "password" are the parameter names handed to RequestTask.doLogin.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		map.put("password", password);
		RequestTask.getInstance().doLogin(this, map,
				new OnRequestListener());

	}
	/**
	 * The values are trimmed first, so spaces alone count as empty. Phone is checked before
	 * password, so at most one toast appears.
	 */
	private Boolean checkForm() {
		String phone = mPhone.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(this, "手机号不能为空");
			return false;
		}
		if (StringUtils.isEmpty(password)) {
			ToastUtils.show(this, "密码不能为空");
			return false;
		}
		return true;
	}
	@OnClick({ R.id.btn_login, R.id.rl_register, R.id.rl_login_getpassword })
	public void onClic(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Both checks must pass before any request is sent, and checkForm shows its own toast
			// when it fails.
			if (checkNet()) {
				if (checkForm()) {
					login();
				}
			}
			break;
		case R.id.rl_register:
			openActivity(RegisterActivity.class);
			break;
		case R.id.rl_login_getpassword:
			openActivity(GetPasswordActivity.class);
			break;
		default:
			break;
		}

	}
	/**
	 * 监听登录接口返回结果
	 */
	private class OnRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			// The dialog is closed before parsing, so it also closes when the reply cannot be
			// parsed.
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// A reply that does not parse (an error page) is not a login.
			if (jsonData == null) {
				return;
			}
			// Code 1 opens HomeActivity, 2 and 3 only show a toast, 4 opens WaitingActivity and 5
			// opens CheckFailActivity. Any other code leaves the screen as it is.
			if (jsonData.optString("code").equals("1")) {
				finish();
				openActivity(HomeActivity.class);
			} else if (jsonData.optString("code").equals("2")) {
				ToastUtils.show(LoginActivity.this, "账号不存在");
			} else if (jsonData.optString("code").equals("3")) {
				ToastUtils.show(LoginActivity.this, "密码不正确");
			} else if (jsonData.optString("code").equals("4")) {
				openActivity(WaitingActivity.class);
				finish();
			}else if (jsonData.optString("code").equals("5")) {
				openActivity(CheckFailActivity.class);
				finish();
			}

			// A refused login (unknown account, wrong password) keeps no cookie and no logged-in
			// flag.
			if (!jsonData.optString("code").equals("2") && !jsonData.optString("code").equals("3")) {
				// Codes 1, 4, 5 and any unlisted code all reach this point. The reply's connection
				// is passed to CookieManager.saveCookies, and HAS_LOGGED is written as true.
				IRequest cRequest = (IRequest) request;
				HttpURLConnection connection = cRequest.getHttpURLConnection();
				CookieManager.getInstance().saveCookies(context, connection);
				PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME,
						SPConstants.HAS_LOGGED, true);
			}

		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			// On failure the dialog is only closed, and no message is shown.
			dismissProgressDialog();
		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("正在登录...");
		}

	}
	/**
	 * Holds the time of the last back press. It works as in HomeActivity: two presses within 2000
	 * ms exit the app, and the time is stored on every press.
	 */
	long	back_pressed;

	@Override
	public void onBackPressed() {
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			AppManager.getInstance().AppExit(this.getApplicationContext());
		} else {
			ToastUtils.show(context, "再按一次退出应用！");
		}
		back_pressed = System.currentTimeMillis();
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
