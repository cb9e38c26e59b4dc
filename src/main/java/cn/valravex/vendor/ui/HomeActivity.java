/*
 * Hosts three activities (center, order and recruitment) as tabs, switched by a radio group that
 * also colors the chosen button blue and the others gray. initView builds the tabs and the
 * listener, then onCreate applies an optional starting tab from the intent extras. checkUpdate
 * compares the server's version number with the installed version code and offers a download
 * through UpdateController. A second back press within two seconds of the first exits the whole
 * app through AppManager.
 */
package cn.valravex.vendor.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.valravex.vendor.R;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.veldedor.common.utils.SystemUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.functions.update.UpdateController;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.cache.CacheData;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.interfaces.OnRequestListener;
import com.veldedor.utils.AppManager;

public class HomeActivity extends TabActivity {
	/**
	 * Each tag is both the tab spec id and its indicator text, and setCurrentTabByTag only finds a
	 * tab whose tag matches one passed to addTab in initView.
	 */
	public static final String TAB_ORDER = "ORDER_ACTIVITY";
	public static final String TAB_CENTER = "CENTER_ACTIVITY";
	public static final String TAB_RECRUITMENT  = "RECRUITMENT_ACTIVITY";
	private TabHost mTabHost;
	@ViewInject(R.id.home_tab_order)
	private RadioButton mOrder;
	@ViewInject(R.id.home_tab_center)
	private RadioButton mCenter;
	@ViewInject(R.id.home_tab_recruitment)
	private RadioButton mRecruitment;
	@ViewInject(R.id.home_radio_button_group)
	private RadioGroup mRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// initView uses mRadioGroup and the buttons, so injection has to run before it.
		ViewUtils.inject(this);
		initView();
		// An optional "selectTips" extra picks the starting tab: 1 is center, 2 is order, 3 is
		// recruitment. Any other value, or none, keeps the order tab chosen in initView.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			String selectTips=bundle.getString("selectTips");
			// String.valueOf turns a missing extra into "null", which matches no case, so a switch
			// on a null String never throws here.
			switch (String.valueOf(selectTips)){
				case "1":
					mTabHost.setCurrentTabByTag(TAB_CENTER);
					mCenter.setTextColor(getResources()
							.getColor(R.color.valravex_blue));
					mOrder.setTextColor(getResources()
							.getColor(R.color.gray));
					mRecruitment.setTextColor(getResources()
							.getColor(R.color.gray));
					// The radio-group listener is already registered by initView, so checking a
					// button that was not checked also runs that listener for the new selection.
					mCenter.setChecked(true);
					break;
				case "2":
					mTabHost.setCurrentTabByTag(TAB_ORDER);
					mOrder.setChecked(true);
					break;
				case "3":
					mTabHost.setCurrentTabByTag(TAB_RECRUITMENT);
					mCenter.setTextColor(getResources()
							.getColor(R.color.gray));
					mOrder.setTextColor(getResources()
							.getColor(R.color.gray));
					mRecruitment.setTextColor(getResources()
							.getColor(R.color.valravex_blue));
					mRecruitment.setChecked(true);
					break;
			}

		}

	}

	public void initView() {
		// The tabs are added in the order center, order, recruitment, but every switch goes by
		// tag, so that order does not affect which tab is shown.
		mTabHost = getTabHost();
		Intent i_center = new Intent(this, MyCenterActivity.class);
		Intent i_order = new Intent(this, MyOrderActivity.class);
		Intent i_recuritment = new Intent(this, RecritmentActivity.class);
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_CENTER)
				.setIndicator(TAB_CENTER)
				.setContent(i_center));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_ORDER)
				.setIndicator(TAB_ORDER)
				.setContent(i_order));
		mTabHost.addTab(mTabHost
				.newTabSpec(TAB_RECRUITMENT)
				.setIndicator(TAB_RECRUITMENT)
				.setContent(i_recuritment));
		// The order tab is the default start, and it can be selected only after it has been added
		// above.
		mTabHost.setCurrentTabByTag(TAB_ORDER);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case selects its tab and colors that button blue and the other two
						// gray. An id not listed changes nothing.
						switch (checkedId) {
						case R.id.home_tab_order:
							mTabHost.setCurrentTabByTag(TAB_ORDER);
							mCenter.setTextColor(getResources()
									.getColor(R.color.gray));
							mOrder.setTextColor(getResources()
									.getColor(R.color.valravex_blue));
							mRecruitment.setTextColor(getResources()
									.getColor(R.color.gray));
							break;
						case R.id.home_tab_recruitment:
							mTabHost.setCurrentTabByTag(TAB_RECRUITMENT);
							mCenter.setTextColor(getResources()
									.getColor(R.color.gray));
							mOrder.setTextColor(getResources()
									.getColor(R.color.gray));
							mRecruitment.setTextColor(getResources()
									.getColor(R.color.valravex_blue));
							break;
						case R.id.home_tab_center:
							mTabHost.setCurrentTabByTag(TAB_CENTER);
							mCenter.setTextColor(getResources()
									.getColor(R.color.valravex_blue));
							mOrder.setTextColor(getResources()
									.getColor(R.color.gray));
							mRecruitment.setTextColor(getResources()
									.getColor(R.color.gray));
							break;
						}

					}
				});
	}

	/**
	 * 检测更新
	 */
	protected void checkUpdate(final HomeActivity activity, final Boolean isShowTip) {
		// Only onDone acts, because the prepare, failure and cache callbacks are empty, so a
		// failed request shows nothing to the user.
		RequestTask.getInstance().doUpdateApp(activity, new OnRequestListener() {
			@Override
			public void onRequestPrepare() {
			}

			@Override
			public void onRequestFinish(String result) {
			}

			@Override
			public void onRequestFailed(String error) {
			}

			@Override
			public void onCacheDataLoadFinish(CacheData data) {

			}

			@Override
			public void onDone(VeldeDorRequest request, String result, DataType dataType) {

				final JsonData jsonData = JsonData.create(result);
				if (jsonData != null) {
					// Only a reply with code "1" is checked further. For example, a server version
					// of 12 against an installed code of 11 opens the dialog, while 11 against 11
					// goes to the else branch.
					if (jsonData.optString("code").equals("1")) {
						int version = jsonData.optInt("version");
						int currentVersionCode = SystemUtils.getAppVersionCode(activity);
						if (version > currentVersionCode) {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("更新");
							builder.setMessage("检测到有更新,是否立刻更新？");
							// "Later" only closes the dialog, and nothing is remembered, so the
							// next check asks again.
							builder.setNegativeButton("稍后更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
							builder.setPositiveButton("立刻更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The notification view and the icon are set on the
                                            // shared controller before beginDownLoad starts
                                            // fetching the "download" URL from the same reply.
                                            UpdateController control = UpdateController.getInstance();
                                            control.setNotificationView(
                                                    R.layout.view_update_notify,
                                                    R.id.update_notification_layout,
                                                    R.id.update_notification_icon,
                                                    R.id.update_notification_text,
                                                    R.id.update_notification_progress);
                                            control.init(activity, R.drawable.ic_launcher);
                                            control.beginDownLoad(jsonData
                                                    .optString("download"));
                                        }
                                    });
							builder.create().show();
						} else {
							// The "already latest" toast appears only when the caller passes
							// isShowTip as true, so a call with false stays silent when no update
							// exists.
							if (isShowTip) {
								ToastUtils.show(activity, "当前已是最新版本");
							}
						}
					}
				}

			}
		});
	}


	/**
	 * Holds the time in milliseconds of the last back press. It starts at 0, so the first press
	 * always shows the toast.
	 */
	long	back_pressed;

	@Override
	public void onBackPressed() {
		// For example, a press at t=10000 stores 10000. A second press at 11500 exits, since 12000
		// > 11500, but one at 12500 only shows the toast again.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			AppManager.getInstance().AppExit(this.getApplicationContext());
		} else {
			ToastUtils.show(this, "再按一次退出应用！");
		}
		// The time is stored on every press, including the one that exits.
		back_pressed = System.currentTimeMillis();
	}
}
