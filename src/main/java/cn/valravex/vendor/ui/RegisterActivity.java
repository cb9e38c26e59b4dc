/*
 * Drives the registration screen: the user picks personal or shop sign-up, requests an SMS code,
 * fills in phone, code and two password fields, and taps register. Views and clicks are bound by
 * xUtils injection in onCreate, and onClick routes taps to getCode, checkForm and register.
 * getCode and register pass maps to the shared RequestTask, and the two listener classes turn each
 * JSON reply into toasts or, on code 1, a follow-up screen chosen by selectArgs. A Timer posts one
 * tick a second to the handler, which counts down the get-code button and re-enables it, while
 * closeTimer stops and resets that countdown.
 */
package cn.valravex.vendor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

/**注册界面
 */
public class RegisterActivity extends BaseActivity { 
	@ViewInject(R.id.person)
	private TextView tv_person;
	@ViewInject(R.id.shop)
	private TextView tv_shop;
	@ViewInject(R.id.special)
	private TextView tv_special;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.btn_register)
	private Button mRegister;
	@ViewInject(R.id.btn_register_getcode)
	private Button mBtnGetode;
	@ViewInject(R.id.et_register_phone)
	private EditText mPhone;
	@ViewInject(R.id.et_register_code)
	private EditText mGetCode;
	@ViewInject(R.id.et_register_password)
	private EditText mPassword;
	@ViewInject(R.id.et_register_password_again)
	private EditText mPasswordAgain;
	@ViewInject(R.id.check)
	private CheckBox chox;
	
	/**
	 * Read by the register reply handler to pick the next screen; onCreate's selectArgs(1) only
	 * restyles the tabs, so this starting value is what makes personal the default.
	 */
	private int selectArgs = 1;//1,个人注册   2,门店注册 
	
	private Timer timer;
	private TimerTask timerTask;
	int second = 60 ;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is the seconds left, taken from mTimerId; at 0 the countdown is torn down.
			// closeTimer queues EXECUTE_FINISH, which is handled after this message returns, so
			// its text and black colour replace the white set here.
			case Constants.EXECUTE_LOADING:
				mBtnGetode.setText(msg.arg1+"秒后重新获取");
				if (msg.arg1 == 0) {
					closeTimer();
					mBtnGetode.setTextColor(getResources().getColor(R.color.white));
					mBtnGetode.setClickable(true);
				}
				break;
			case Constants.EXECUTE_FINISH:
				mBtnGetode.setText("重新获得验证码");
				mBtnGetode.setTextColor(getResources().getColor(R.color.black));
				mBtnGetode.setClickable(true);

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Seconds left in the countdown; the timer task pre-decrements it, so the first tick shows 59
	 * and the sixtieth shows 0. closeTimer puts it back to 60.
	 */
	private int mTimerId = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must come after setContentView so the @ViewInject fields and the @OnClick method resolve
		// against the inflated layout.
		ViewUtils.inject(this);
		selectArgs(1);
	}
	/**
	 * 判断表单信息
	 * */
	public Boolean checkForm(){
		// Checks run in order and stop at the first failure, so at most one toast appears; an
		// empty phone and an empty code report only the phone. Values are trimmed first, so a
		// password of spaces counts as empty and " ab" matches "ab".
		String phone=mPhone.getText().toString().trim();
		String code=mGetCode.getText().toString().trim();
		String password=mPassword.getText().toString().trim();
		String passwordagain=mPasswordAgain.getText().toString().trim();
		Boolean b=true;
		if (StringUtils.isEmpty(phone)) {
			b=false;
			ToastUtils.show(this, "手机号不能为空");
		}
		else if (StringUtils.isEmpty(code)) {
			b=false;
			ToastUtils.show(this, "验证码不正确");
		}
		else if (StringUtils.isEmpty(password)) {
			b=false;
			ToastUtils.show(this, "密码不能为空");
		}
		else if (!password.equals(passwordagain)) {
			b=false;
			ToastUtils.show(this, "两次密码不一致");
		}
		else if (!chox.isChecked()) {
			b=false;
			ToastUtils.show(this, "你还没接受协议");
		}
		
		return b;	
	}
	@OnClick({R.id.tv_back,R.id.btn_register_getcode,R.id.shop,R.id.person,R.id.special,R.id.tv_agreement,R.id.btn_register})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.btn_register_getcode:
			String phone=mPhone.getText().toString().trim();
			// Without a network nothing is sent and no countdown starts; an empty phone only shows
			// a toast.
			if (!checkNet()) {
				return;
			}
			if(!StringUtils.isEmpty(phone)){
				// The button is disabled and the countdown started straight away, without waiting
				// for the reply; a refused reply ends it through OnRequestListenerOne.
				getCode();
				mBtnGetode.setTextColor(getResources().getColor(R.color.grey));
				mBtnGetode.setClickable(false);
				startTimer();
			}
			else{
				ToastUtils.show(this, "请输入手机号");
			}
			break;
			//门店注册
		case R.id.shop:
			// personOrShop is a static field, so this choice outlives the screen; note it uses "1"
			// for shop while selectArgs uses 2.
			Constants.personOrShop="1";
			selectArgs=2;
			selectArgs(2);
			break;
		//个人注册
		case R.id.person:
			selectArgs=1;
			Constants.personOrShop="0";
			selectArgs(1);
			break;
		case R.id.tv_agreement:
			openActivity(RegistrationActivity.class);
			break;
			//选好个人还是门店注册后，点击注册页面中的注册实际上是下一步的操作
		case R.id.btn_register:
			// register is sent only when every form check passes.
			if (checkForm()) {
				register();
			}
			break;
		}
	}
	/**
	 * setBackground needs API 16, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	public void selectArgs(int select){
		// Case 1 gives the person tab the selected drawable with dark text and the shop tab the
		// plain one with white text; case 2 swaps them, and any other value changes nothing.
		switch (select) {
		case 1:
			tv_shop.setBackground(getResources().getDrawable(R.drawable.register_selector_text_shpe_none));
			tv_shop.setTextColor(getResources().getColor(R.color.white));
			tv_person.setBackground(getResources().getDrawable(R.drawable.register_selector_text_shpe));
			tv_person.setTextColor(getResources().getColor(R.color.valravex_register_black));
			break;

		case 2:
			tv_shop.setBackground(getResources().getDrawable(R.drawable.register_selector_text_shpe));
			tv_shop.setTextColor(getResources().getColor(R.color.valravex_register_black));
			tv_person.setBackground(getResources().getDrawable(R.drawable.register_selector_text_shpe_none));
			tv_person.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	/**
	 * 
	 *用户填完后台所需注册信息后，判断用户所选的状态，是个人还是门店
	 * 个人：点击下一步后，进入填写个人相关信息，然后再进行注册
	 * 门店：点击下一步后，进入填写门店相关信息，然后再进行注册
	 */
	public void register() {
		String phone = mPhone.getText().toString().trim();
		String code = mGetCode.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String confirm_password = mPasswordAgain.getText().toString().trim();
		String type=selectArgs+"";
		// checkForm has already made the trimmed passwords equal, so sending the confirm field
		// gives the same value as the first one.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("phone",phone);
		maps.put("password", confirm_password);
		maps.put("sms_salt", code);
		RequestTask.getInstance().doNext(RegisterActivity.this, maps,
				new onRequestListener());
	}
	public void getCode() {
		// Reads the phone again rather than taking it from onClick; the reply goes to
		// OnRequestListenerOne.
		String phone = mPhone.getText().toString().trim();
		String salt = "3";
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("phone", phone);
		maps.put("type", salt);
		RequestTask.getInstance().doSalt(RegisterActivity.this, maps,
				new OnRequestListenerOne());

	}
	/**对下一步接口的判断*/
	private class onRequestListener  extends OnRequestListenerAdapter<Object>{
		
		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			// The dialog shown by onRequestPrepare is closed on every reply, before parsing.
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// Code "1" opens the next step with selectArgs, phone and password in the bundle: 2
			// leads to the special info screen, 1 to the person info screen. Codes 1002 to 1005
			// toast the server message, and any other code shows nothing.
			if (jsonData.optString("code").equals("1")) {
				Bundle bundle=new Bundle();
				if (selectArgs==2) {
					bundle.putString("selectArgs", selectArgs+"");
					bundle.putString("phone", mPhone.getText().toString().trim());
					bundle.putString("password", mPassword.getText().toString().trim());
					openActivity(RegisterSpecialInfoActivity.class, bundle);
				} else if (selectArgs==1) {
					bundle.putString("selectArgs", selectArgs+"");
					bundle.putString("phone", mPhone.getText().toString().trim());
					bundle.putString("password", mPassword.getText().toString().trim());
					openActivity(RegisterPersonInfoActivity.class, bundle);
				} 
			}else if (jsonData.optString("code").equals("1002")) {
				ToastUtils.show(RegisterActivity.this, jsonData.optString("message"));
			}else if (jsonData.optString("code").equals("1003")) {
				ToastUtils.show(RegisterActivity.this, jsonData.optString("message"));
			}else if (jsonData.optString("code").equals("1004")) {
				ToastUtils.show(RegisterActivity.this, jsonData.optString("message"));
			}else if (jsonData.optString("code").equals("1005")) {
				ToastUtils.show(RegisterActivity.this, jsonData.optString("message"));
			}
		}
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("注册中...");
		}

		@Override
		public void onRequestFailed(String msg) {
			super.onRequestFailed(msg);
			// A transport failure only closes the dialog and leaves the form as it was.
			dismissProgressDialog();
		}
	}
	
	/**对获取验证码接口的判断*/
	private class OnRequestListenerOne extends OnRequestListenerAdapter<Object> {

		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			// A refused request shows its message and frees the button at once.
			if (jsonData.optString("code").equals("1")) {
				ToastUtils.show(context, jsonData.optString("message"));
			} else {
				ToastUtils.show(context, jsonData.optString("message"));
				closeTimer();
			}
		}
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
			showProgressDialog("正在获取动态码..");
		}

		@Override
		public void onRequestFailed(String msg) {
			super.onRequestFailed(msg);
			// Unlike a refused reply, a transport failure does not call closeTimer, so the
			// countdown runs on to zero.
			dismissProgressDialog();
		}
	}
	private void startTimer() {
		// The null check keeps a second click from starting a second Timer; closeTimer clears
		// timerTask so a later click can start again.
		if (timerTask == null) {
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// run executes on the Timer's own thread, so it only posts to the handler,
					// which touches the button on the main thread where it was created.
					Message msg = new Message();
					msg.what = Constants.EXECUTE_LOADING;
					msg.arg1 = --mTimerId;
					handler.sendMessage(msg);
				}
			};
			timer = new Timer();
			// First tick after 100 ms, then one every 1000 ms.
			timer.schedule(timerTask, 100, 1000);
		}
	}

	private void closeTimer() {
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so both references are dropped and
			// startTimer builds new ones.
			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask = null;
		}
		mTimerId = 60;
		// Posting EXECUTE_FINISH restores the button's text, colour and clickability whichever
		// path called closeTimer.
		handler.sendEmptyMessage(Constants.EXECUTE_FINISH);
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
		// Paired with MobclickAgent.onPause below so the analytics library can time this screen's
		// visible session.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
