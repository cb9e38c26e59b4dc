/*
 * Shows the signed-in store's profile page and sends its menu rows to other screens. Each time the
 * activity resumes it requests the profile. The reply handler, onRequestListener, parses the store
 * and evaluation objects into the string fields and text views, and keeps the head image path in
 * preferences. The grade row reads store_group from those fields, so it only carries a value after
 * a successful reply. The logout row sends a logout request; on success it clears the cookie state
 * and the login flag, then hands over to the login screen.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.constants.Url;
import cn.valravex.vendor.cookie.CookieManager;
import cn.valravex.vendor.img.ImageDisplayer;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.cache.CacheData;
import com.veldedor.request.extension.cache.DiskCacheManager;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;
import com.veldedor.request.extension.interfaces.OnRequestListener;
import com.veldedor.utils.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends BaseActivity{
	@ViewInject(R.id.tv_center_shop_name)
	private TextView mTv_name;
	@ViewInject(R.id.tv_center_counts_num)
	private TextView mTv_phone;
	@ViewInject(R.id.tv_center_attitude)
	private TextView mTv_attitude;
	@ViewInject(R.id.tv_center_lever)
	private TextView mTv_lever;
	@ViewInject(R.id.tv_center_speed)
	private TextView mTv_speed;
	@ViewInject(R.id.tv_center_quality)
	private TextView mTv_quality;
	@ViewInject(R.id.rl_center_myshop)
	private RelativeLayout mRl_center_myshop;
	@ViewInject(R.id.rl_center_useless)
	private RelativeLayout mRl_center_useless;
	@ViewInject(R.id.rl_center_about)
	private RelativeLayout mRl_center_about;
	@ViewInject(R.id.rl_center_update)
	private RelativeLayout mRl_center_update;
	@ViewInject(R.id.rl_center_login)
	private RelativeLayout mRl_quit;
	@ViewInject(R.id.rl_center_complaint)
	private RelativeLayout rl_center_complaint;
	@ViewInject(R.id.rl_points)
	private RelativeLayout rl_potins;
	@ViewInject(R.id.rl_grade)
	private RelativeLayout rl_grade;
	@ViewInject(R.id.iv_center_head)
	private ImageView img_center_head;
	@ViewInject(R.id.tv_center_jifen)
	private TextView jifen;
	@ViewInject(R.id.tv_center_grade)
	private TextView grade;
	@ViewInject(R.id.tv_center_appraise)
	private TextView apraise;
	/**
	 * Last profile values from the server, all null until a reply with code "1" is parsed; only
	 * store_group is read outside the reply handler.
	 */
	String store_name = null;
	String phone = null;
	String score = null;
	String level = null;
	String store_group = null;
	String attitude_score = null;
	String price_score = null;
	String quality_score = null;
	String velocity_score = null;
	String path = null;
	
	/**
	 * Time in milliseconds of the previous back press; it starts at 0, so the first press always
	 * shows the hint rather than exiting.
	 */
	long back_pressed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_center);
		ViewUtils.inject(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Requested on every resume rather than once in onCreate, so the page is refreshed each
		// time it comes back to the foreground.
		RequestTask.getInstance().getMyValraVex(MyCenterActivity.this, new onRequestListener());
	}
	@OnClick({R.id.rl_center_myshop,R.id.rl_center_useless,R.id.rl_center_about,R.id.rl_center_update,R.id.rl_center_login,R.id.rl_center_complaint,R.id.rl_points,R.id.rl_grade})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.rl_points:
			openActivity(MyPointsActivity.class);
			break;
		case R.id.rl_grade:
			// store_group is still null here if no profile reply has been parsed yet.
			Bundle bundle2=new Bundle();
			bundle2.putString("store_group", store_group);
			openActivity(GradeActivity.class, bundle2);
			break;
		case R.id.rl_center_myshop://店铺信息
			openActivity(ShopInfoActivity.class);
			break;
		case R.id.rl_center_complaint://我的投诉
			openActivity(ComplaintActivity.class);
			break;
		case R.id.rl_center_useless://意见反馈
			openActivity(FeedbackActivity.class);
			break;
		case R.id.rl_center_about://关于快至我修
			openActivity(AboutActivity.class);
			break;
		case R.id.rl_center_update://检查更新	
			checkUpdate(MyCenterActivity.this, true);
			break;
		case R.id.rl_center_login://退出登录
			// Logging out is only attempted while checkLogged reports a session; otherwise only a
			// toast is shown.
			if (checkLogged()) {
				RequestTask.getInstance().doLogout(MyCenterActivity.this, new OnRequestListener<Object>() {

					@Override
					public void onRequestPrepare() {
						showProgressDialog("退出登录...");
					}

					@Override
					public void onCacheDataLoadFinish(CacheData cacheData) {

					}

					@Override
					public void onRequestFailed(String failedMsg) {

					}

					@Override
					public void onRequestFinish(String data) {
						dismissProgressDialog();
					}

					@Override
					public void onDone(VeldeDorRequest<?> request, String data, DataType dateType) {
						// The progress dialog is dismissed both here and in onRequestFinish, so it
						// closes on either callback.
						dismissProgressDialog();
						JsonData jsonData = JsonData.create(data);
						// Only code "1" counts as success; any other reply keeps the session and
						// this screen as they are.
						if(jsonData!=null && jsonData.optString("code").equals("1")){
							// 清空Cookie
							CookieManager.getInstance().clearCookies();
							new DiskCacheManager<String>(context).removeData("cookie"); // 清空cookie的缓存
							
							// 改变账号登录状态
							PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.HAS_LOGGED, false);
							openActivity(LoginActivity.class);
							finish();
						}
					}

				});
			}else {
				ToastUtils.show(context, "您还未登录!");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 退出时再按一次退出应用
	 */
	public void onBackPressed() {
		// Example: a press at 10000 ms stores 10000; a second press at 11500 ms gives 10000 + 2000
		// = 12000 > 11500 and exits, while one at 12500 ms only shows the hint again.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			AppManager.getInstance().AppExit(getApplicationContext());
		} else {
			ToastUtils.show(this, "再按一次退出应用！");
		}
		// Updated on every press, including the one that shows the hint, so each hint restarts the
		// two-second window.
		back_pressed = System.currentTimeMillis();
	}
	
	/**
	 * 接口回调信息处理
	 */
	private class onRequestListener extends OnRequestListenerAdapter<Object>{

		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dateType) {
			super.onDone(request, response, dateType);	
			JsonData jsonData = JsonData.create(response);
			// A reply that does not parse (an error page) leaves the profile as it is.
			if (jsonData == null) {
				return;
			}
			// Code "0" opens the login screen without finishing this one.
			if (jsonData.optString("code").equals("0")) {
				// 未登录
				Intent i=new Intent(MyCenterActivity.this,LoginActivity.class);
				startActivity(i);
				
			}else if (jsonData.optString("code").equals("1")) {
				String datas=jsonData.optString("data");
				try {
					JSONObject obj = new JSONObject(datas);
					// getString throws JSONException for a missing key. Every key is read before
					// any view is set, so one missing field leaves all views unchanged, though
					// fields read before it are already overwritten.
					String store=obj.getString("store");
					String evaluation=obj.getString("evaluation");
					 JSONObject store_obj = new JSONObject(store);
					 store_name=store_obj.getString("store_name");
					 phone=store_obj.getString("phone");
					 score = store_obj.getString("score");
					 level = store_obj.getString("grade");
					 path=store_obj.getString("image");
					 store_group=store_obj.getString("store_group");
					 JSONObject evaluation_obj=new JSONObject(evaluation);
					 attitude_score=evaluation_obj.getString("attitude");
					 price_score=evaluation_obj.getString("price");
					 quality_score=evaluation_obj.getString("quality");
					 velocity_score=evaluation_obj.getString("velocity");
					 // Views are filled by this mapping, not by their names: mTv_lever gets the
					 // price score, jifen the score, grade the store_group, and apraise the
					 // "grade" value.
					 mTv_name.setText(store_name);
					 mTv_phone.setText(phone);
					 mTv_attitude.setText(attitude_score);
					 mTv_lever.setText(price_score);
					 mTv_speed.setText(velocity_score);
					 mTv_quality.setText(quality_score);
					 jifen.setText(score);
					 grade.setText(store_group);
					 apraise.setText(level);
					 
					// The path is stored under PHOTOPATH and loaded from Url.IMAGE plus the path
					// only when it is non-empty; otherwise the current head image and stored path
					// stay.
					if (path != null && path.length() > 0) {
						PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PHOTOPATH, path);
						ImageDisplayer.getInstance().dispalyImageWithRadius(Url.IMAGE + path, img_center_head, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}


		@Override
		public void onRequestFailed(String failedMsg) {
			super.onRequestFailed(failedMsg);
			// A failed request is only logged; the page keeps whatever it showed before.
			LogUtils.i(failedMsg);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics session spans the time
		// the screen is in the foreground.
		MobclickAgent.onPause(this);
	}

}
