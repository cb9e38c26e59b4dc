/*
 * Hosts four order-list fragments in a ViewPager below a row of tab headers, and shows a marker
 * image under the selected header. On creation it selects tab 0, asks RequestTask for an app
 * update check, and sends getQianDao with "1"; the reply to that request sets the text of
 * mTv_qiandao. Tapping rl_order_top_qiandao sends getQianDao with "0", and that reply may open a
 * dialog, start LoginActivity or toast the server message. The update reply offers a download
 * through UpdateController when the server's version number is above the installed version code.
 * Header taps and page swipes both go through setTab, so the marker and the page stay in step.
 */
package cn.valravex.vendor.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.cache.CacheKey;
import cn.valravex.vendor.fragment.OrderCancleFragment;
import cn.valravex.vendor.fragment.OrderCompleteFragment;
import cn.valravex.vendor.fragment.OrderOnShowFragment;
import cn.valravex.vendor.fragment.OrderPrepareFragment;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.SystemUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.functions.update.UpdateController;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;
import com.veldedor.utils.AppManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends FragmentActivity {
	@ViewInject(R.id.img_top_prepare)
	private ImageView img_prapare;
	@ViewInject(R.id.img_top_onshow)
	private ImageView img_onshow;
	@ViewInject(R.id.img_top_complete)
	private ImageView img_complete;
	@ViewInject(R.id.img_top_cancle)
	private ImageView img_cancle;
	@ViewInject(R.id.rl_order_top_qiandao)
	private RelativeLayout rl_order_qiandao;
	@ViewInject(R.id.tv_qiandao)
	private TextView mTv_qiandao;
	@ViewInject(R.id.ll_top_prepare)
	private LinearLayout ll_top_prepare;
	@ViewInject(R.id.ll_top_onshow)
	private LinearLayout ll_top_onshow;
	@ViewInject(R.id.ll_top_complete)
	private LinearLayout ll_top_complete;
	@ViewInject(R.id.ll_top_cancle)
	private LinearLayout ll_top_cancle;
	@ViewInject(R.id.tv_prepare_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_top_prepare_count_left)
	private TextView mTv_top_prepare_num;
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so the first press never passes
	 * the 2000 ms check and shows the toast.
	 */
	long back_pressed;
	ProgressDialog progressDialog;

	@ViewInject(R.id.id_viewpager)
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_order);
		ViewUtils.inject(this);
		// setSelect(0) also builds the fragments and adapter through initView, so it must run
		// after ViewUtils.inject has filled mViewPager and the marker images.
		setSelect(0);
		RequestTask.getInstance().doUpdateApp(MyOrderActivity.this, new onUpdateRequestListener());
		// This request sends "1" and is answered by onRequestListenerOrQianDao, which only changes
		// the label; the header tap sends "0" with a different listener.
		RequestTask.getInstance().getQianDao(this, "1", new onRequestListenerOrQianDao());
	}
	/**
	 * 初始化VIewpager
	 */
	public void initView() {
		// Each call creates new fragment instances and a new adapter. List position is the page
		// index that setTab and the header clicks use.
		mFragments = new ArrayList<Fragment>();
		Fragment mTab01 = new OrderPrepareFragment();
		Fragment mTab02 = new OrderOnShowFragment();
		Fragment mTab03 = new OrderCompleteFragment();
		Fragment mTab04 = new OrderCancleFragment();
		mFragments.add(mTab01);
		mFragments.add(mTab02);
		mFragments.add(mTab03);
		mFragments.add(mTab04);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				int currentItem = mViewPager.getCurrentItem();
				setTab(currentItem);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Rebuilds the pager through initView on every call, then highlights tab i and moves the pager
	 * there. When the page actually changes, setTab may also run again from onPageSelected with
	 * the same index.
	 */
	private void setSelect(int i) {
		initView();
		setTab(i);
		mViewPager.setCurrentItem(i);
	}

	/**
	 * Hides all four markers first, then shows only the one for index i. Any index outside 0 to 3
	 * leaves every marker hidden; case 3 falls into default, which only breaks.
	 */
	private void setTab(int i) {
		resetImgs();
		switch (i) {
		case 0:
			img_prapare.setVisibility(View.VISIBLE);
			break;
		case 1:
			img_onshow.setVisibility(View.VISIBLE);
			break;
		case 2:
			img_complete.setVisibility(View.VISIBLE);
			break;
		case 3:
			img_cancle.setVisibility(View.VISIBLE);
		default:
			break;
		}
	}

	private void resetImgs() {
		img_prapare.setVisibility(View.GONE);
		img_onshow.setVisibility(View.GONE);
		img_complete.setVisibility(View.GONE);
		img_cancle.setVisibility(View.GONE);
	}

	/**
	 * Each of the four header taps only switches tabs. The rl_order_top_qiandao tap sends
	 * getQianDao with "0", and onRequestListenerQianDao handles the reply.
	 */
	@OnClick({ R.id.ll_top_prepare, R.id.ll_top_onshow, R.id.ll_top_complete,
			R.id.ll_top_cancle, R.id.rl_order_top_qiandao })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_prepare:
			setSelect(0);
			break;
		case R.id.ll_top_onshow:
			setSelect(1);
			break;
		case R.id.ll_top_complete:
			setSelect(2);
			break;
		case R.id.ll_top_cancle:
			setSelect(3);
			break;
		case R.id.rl_order_top_qiandao:
			String judgeone = "0";
			RequestTask.getInstance().getQianDao(this, judgeone,
					new onRequestListenerQianDao());
			break;
		}
	}
	/**
	 * 自定义积分对话框
	 */
	public void showDialog() {//积分对话框
		// In this class it is called only after a code "1" reply. Pressing btn_sure closes the
		// dialog and sets mTv_qiandao to "已签到" without sending another request.
		View layout = getLayoutInflater().inflate(R.layout.dialog_view_points ,null);
		final AlertDialog musicDialog = new AlertDialog.Builder(MyOrderActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
		musicDialog.setView(layout);
		Button button = (Button) layout.findViewById(R.id.btn_sure);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				musicDialog.dismiss();
				mTv_qiandao.setText("已签到");
			}
		});
		musicDialog.show();
	}
	/**
	 * 保存签到时间
	 */
	public void time() {
		// Stores today's date as yyyy-MM-dd under CacheKey.TIEM in the "tiem" preferences file.
		// commit writes synchronously before returning.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SharedPreferences sp = getSharedPreferences("tiem", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CacheKey.TIEM, format.format(new Date()));
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the previous one exits through AppManager; otherwise
		// the toast is shown. Because the timestamp is updated on every press, presses 1.5 s apart
		// exit, while presses 3 s apart only show the toast again.
		if (back_pressed + 2000 > System.currentTimeMillis())
			AppManager.getInstance().AppExit(getApplicationContext());
		else
			ToastUtils.show(MyOrderActivity.this, "再按一次退出应用！");
		back_pressed = System.currentTimeMillis();
	}

	/**
	 * Handles the reply to the "1" request from onCreate. Code "3" sets the label to "签到", code
	 * "4" sets it to "已签到", and any other code leaves it unchanged. Prepare and failure only call
	 * the adapter's defaults.
	 */
	private class onRequestListenerOrQianDao extends OnRequestListenerAdapter {
		@Override
		public void onDone(VeldeDorRequest request, String response,DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
				if (jsonData.optString("code").equals("3")) {
					mTv_qiandao.setText("签到");
				} else if (jsonData.optString("code").equals("4")) {
					mTv_qiandao.setText("已签到");
				}
			}
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
		}
	}

	/**
	 * Handles the reply to the "0" request from the header tap. Code "1" opens the dialog, "0"
	 * starts LoginActivity, "2" toasts the reply's message field, and any other code does nothing.
	 */
	private class onRequestListenerQianDao extends OnRequestListenerAdapter {
		@Override
		public void onDone(VeldeDorRequest request, String response,DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
				if (jsonData.optString("code").equals("1")) {
					showDialog();
				} else if (jsonData.optString("code").equals("0")) {
					Intent intent = new Intent(MyOrderActivity.this,LoginActivity.class);
					startActivity(intent);
				}else if (jsonData.optString("code").equals("2")) {
					ToastUtils.show(MyOrderActivity.this, jsonData.optString("message"));
				}
			}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
		}
	}

	private class onUpdateRequestListener extends OnRequestListenerAdapter {
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
		}

		@Override
		public void onDone(VeldeDorRequest request,
				String response, DataType dataType) {
			super.onDone(request, response, dataType);
			final JsonData jsonData=JsonData.create(response);
			// Only a code "1" reply is considered. Its version is compared with the installed
			// version code: for example, server 5 against installed 4 shows the dialog, while 4
			// against 4 does not.
			if (jsonData!= null) {
				if (jsonData.optString("code").equals("1")) {
					int version = jsonData.optInt("version");
					int localversion = SystemUtils.getAppVersionCode(MyOrderActivity.this);
					if (version>localversion) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderActivity.this);
						builder.setTitle("更新");
						builder.setMessage("检测到有更新,是否立刻更新？");
						// The negative button has an empty handler, so the click only closes the
						// dialog.
						builder.setNegativeButton("稍后更新",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						builder.setPositiveButton("立刻更新",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The controller gets the notification layout ids and the app icon
								// before beginDownLoad receives the reply's download value.
								UpdateController controller=UpdateController.getInstance();
								controller.setNotificationView(R.layout.view_update_notify,R.id.update_notification_layout,R.id.update_notification_icon, R.id.update_notification_text, R.id.update_notification_progress);
								controller.init(MyOrderActivity.this,R.drawable.app_icon);
								controller.beginDownLoad(jsonData.optString("download"));
							}
						});
						builder.create().show();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking: each MobclickAgent.onResume here is paired with
		// MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
