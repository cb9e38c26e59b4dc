/*
 * Shows the splash layout for two seconds, then sends the user on. A fully opaque alpha animation
 * on the root layout works only as a timer. When it ends, a first-launch flag read from shared
 * preferences chooses between the guide screen and a server check of the login token. The inner
 * listener parses the check's JSON reply and opens the login or home screen according to its
 * "code" field. onResume and onPause pass lifecycle events to the analytics agent.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 * 
 */
public class SplashActivity extends BaseActivity
{
	@ViewInject(R.id.ll_splash)
	private LinearLayout ll_splash;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// ViewUtils.inject fills the @ViewInject fields from the layout, so it must come after
		// setContentView and before init, which uses ll_splash.
		ViewUtils.inject(this);
		
		init();
	}

	/**
	 * 初始化
	 */
	public void init()
	{
		//1.透明度不变的alpha动画，用作启动页停留计时
		AlphaAnimation anima = new AlphaAnimation(1.0f, 1.0f);
		// 2000 ms is how long the splash stays before onAnimationEnd runs.
		anima.setDuration(2000);
		ll_splash.setAnimation(anima);
		//2.监听动画的变化
		anima.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// 判断是否是第一次启动应用
				Boolean isFisrtIn = PreferenceHelper.readBoolean(SplashActivity.this,SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, true);
				// The default of true makes a missing key count as a first launch. The flag is
				// then written false, so later launches go to the token check.
				if (isFisrtIn)
				{
					openActivity(GuideActivity.class);
					finish();
					PreferenceHelper.write(SplashActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.IS_FIRST_LAUNCH, false);
				}
				else
				{
					// Returning users stay on the splash until onDone opens the next screen and
					// finishes this one.
					RequestTask.getInstance().doLogin_Check(SplashActivity.this, new onRequestListener());
				}
			}
		});
	}
	/**
	 * 登陆的时候去服务器验证令牌是否过期
	 * 
	 */
	private class onRequestListener extends OnRequestListenerAdapter
	{

		@Override
		public void onRequestPrepare()
		{
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String errorMsg)
		{
			super.onRequestFailed(errorMsg);
		}

		@Override
		public void onDone(VeldeDorRequest request, String data, DataType dataType)
		{
			super.onDone(request, data, dataType);
			try
			{
				// A null or empty reply leaves the splash on screen, as does any code other than
				// "0" or "1". A missing "code" key throws JSONException, which is caught below.
				if (data != null && data.length() > 0)
				{
					JSONObject jo = new JSONObject(data);
					String code = jo.getString("code");
					if (code.equals("0"))
					{
						// 重新登陆
						openActivity(LoginActivity.class);
						finish();
					}
					else if(code.equals("1"))
					{
						// 跳转到主页
						openActivity(HomeActivity.class);
						finish();
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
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
