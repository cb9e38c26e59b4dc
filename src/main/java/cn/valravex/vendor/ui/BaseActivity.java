/*
 * Base activity that the other screens extend. It builds a white RelativeLayout root in code. The
 * root holds a title-bar frame, hidden until a title setter shows it, and a content RelativeLayout
 * placed below that frame; the overridden setContentView(int) inflates each subclass layout into
 * this content area instead of replacing the root. The class also keeps one reusable progress
 * dialog, builds custom dialogs, reads login flags from shared preferences, and runs an update
 * check against the server. It also flattens the global province, city and district lists into
 * name and id arrays and maps for region pickers.
 */
package cn.valravex.vendor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valravex.vendor.R;
import cn.valravex.vendor.cache.CacheKey;
import cn.valravex.vendor.cache.LocalCache;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.entity.CityModel;
import cn.valravex.vendor.entity.DistrictModel;
import cn.valravex.vendor.entity.ProvinceModel;
import cn.valravex.vendor.inter.CreateDailogView;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.wdiget.CustomProgressDialog;
import cn.valravex.vendor.wdiget.TitleBar;

import com.veldedor.activity.VeldeDorBaseActivity;
import com.veldedor.common.utils.AnimationUtils;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.common.utils.ScreenUtils;
import com.veldedor.common.utils.SystemUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.functions.update.UpdateController;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.cache.CacheData;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.interfaces.OnRequestListener;
import com.veldedor.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends VeldeDorBaseActivity {

    /**
     * Set to this activity in onCreate and used by the dialog, toast and preference helpers, so it
     * is null before onCreate runs.
     */
    public Context context;
    public LayoutInflater mInflater;
    public RelativeLayout rl_base = null;
    private FrameLayout titleBarFrameLayout = null;
    protected RelativeLayout contentLayout = null;
    /**
     * Holds the value last read by checkLogged; nothing else here reads it.
     */
    private Boolean mHasLogged = false;      //用户是否已经登录

    private TitleBar titleBar;
    /**
     * Created on the first showProgressDialog call and reused by every later call, so those calls
     * drive a single dialog; getProgressDialog builds separate dialogs that are not stored here.
     */
    private CustomProgressDialog progressDialog;                //加载时显示的对话框

    /*定义省市县的数据*/
    protected String[] mProvinceDatas;
    /**
     * Parallel to mProvinceDatas: index i of both arrays is the same province, in the order of
     * Constants.provinceList, filled by initProvinceDatas.
     */
    protected String[] mProvinceId;
    /**
     * Keyed by province name; each value lists that province's city names in the same order as the
     * id array stored under the province id in mCitisDatasMapId, so one wheel index selects a
     * matching name and id.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mCitisDatasMapId = new HashMap<String, String[]>();
    /**
     * Keyed by city name, so when two cities share a name only the district names from the last
     * one put are kept; the id map next to it is keyed by city id and has no such overlap.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMapId = new HashMap<String, String[]>();
    protected String mCurrentCityId; // 当前城市的id
    protected String mCurrentProviceName; //当前省的名称
    protected String mCurrentProviceId; // 当前省的id
    protected String mCurrentCityName; // 当前城市的名称
    /**
     * Starts as "" rather than null and stays "" when the first city found by initProvinceDatas
     * has no districts.
     */
    protected String mCurrentDistrictName = ""; //当前区县的名称
    protected String mCurrentDistrictId; //当前区县的id

    private List<String> mLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with AppManager so that killTopActivity in onBackPressed can
        // later remove it.
        AppManager.getInstance().addActivity(this);
        context = this;
        mInflater = LayoutInflater.from(this);
        titleBar = new TitleBar(this);
        titleBarFrameLayout = new FrameLayout(this);
        // The frame needs an id because the content layout's RelativeLayout.BELOW rule refers to
        // it.
        titleBarFrameLayout.setId(100 + 173);
        titleBarFrameLayout.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rl_base = new RelativeLayout(this);
        rl_base.setBackgroundColor(Color.rgb(255, 255, 255));

        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, 0);

        rl_base.addView(titleBarFrameLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stays GONE until a title setter or getTitleBarFrameLayout is called; while it is GONE
        // the content layout has no visible anchor and starts at the top.
        titleBarFrameLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Depends on the id given to the frame above; without that id the rule has no anchor and
        // the content would overlap the title bar.
        layoutParamsContent.addRule(RelativeLayout.BELOW, titleBarFrameLayout.getId());
        rl_base.addView(contentLayout, layoutParamsContent);

        // Only setContentView(int) is overridden, so this View overload goes straight to Activity
        // and installs rl_base as the window content.
        setContentView(rl_base, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Calling this getter also makes the frame visible.
     */
    public FrameLayout getTitleBarFrameLayout() {
        titleBarFrameLayout.setVisibility(View.VISIBLE);
        return titleBarFrameLayout;
    }

    /**
     * Returns the default bar built in onCreate; after setTitleView(View) has replaced it, the
     * returned bar is no longer on screen.
     */
    public TitleBar getTitleBar() {
        return titleBar;

    }

    public void setTitleView(String titleText) {
        setTitleView(titleText, true);
    }

    /**
     * Passing false hides the back image; passing true leaves it as it is and does not bring back
     * an image hidden by an earlier call.
     */
    public void setTitleView(String titleText, Boolean visiableBackImage) {
        titleBarFrameLayout.setVisibility(View.VISIBLE);
        titleBar.getTitle().setText(titleText);
        if (!visiableBackImage) {
            titleBar.getBackImage().setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the default title bar with the given view at a fixed height of 45 dp.
     */
    public void setTitleView(View titleBarView) {
        titleBarFrameLayout.setVisibility(View.VISIBLE);
        titleBarFrameLayout.removeAllViews();
        titleBarFrameLayout.addView(titleBarView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(context, 45)));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root layout params from the XML, so MATCH_PARENT
        // params are set on the next line; each call adds one more child, so two calls stack both
        // layouts.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
    }

    /**
     * Goes past the override and replaces rl_base itself, so the title frame and content area are
     * then off screen.
     */
    public void setContentViewSupper(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /*
     * 从Bundle中获取value
	 */
    public String getTextFromBundle(String key) {
        Bundle mBundle = getIntent().getExtras();//得到传过来的bundle
        // Returns "" only when the intent carries no extras; when extras exist but the key is
        // missing, Bundle.getString gives null.
        return mBundle != null ? mBundle.getString(key) : "";//获得Bundle中的值
    }

    /**
     * 从Bundle中获取List<Object>
     * @param key
     * @return
     */
    public List<Object> getSerializableDataFromBundle(String key) {
        Bundle mBundle = getIntent().getExtras();//得到传过来的bundle
        // An empty list comes back only when there are no extras; a missing key gives null, and
        // the unchecked cast trusts the sender to have stored a List.
        return mBundle != null ? (List<Object>) mBundle.getSerializable(key) : new ArrayList<Object>();//获得Bundle中的值
    }

    /*
         * 创建ProgressDialog对象并设置属性
	     */
    public Dialog getProgressDialog() {
        return getProgressDialog("加载中...");
    }

    /**
     * Each call builds a new dialog that is not stored, so the caller must show and dismiss it;
     * back can cancel it, a touch outside cannot.
     */
    public Dialog getProgressDialog(String message) {
        CustomProgressDialog progressDialog1 = CustomProgressDialog.createDialog(context);
        progressDialog1.setMessage(message);
        progressDialog1.setCancelable(true);
        progressDialog1.setCanceledOnTouchOutside(false);
        return progressDialog1;
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...", true, null);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true, null);
    }

    /**
     * Message and cancel flag are set on every call, but the cancel listener is only replaced when
     * non-null, so a listener from an earlier call stays attached; show runs only if the dialog is
     * hidden, so a repeat call just updates the message.
     */
    public void showProgressDialog(String message, boolean cancel, final DialogInterface.OnCancelListener cancelListener) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancel);
        progressDialog.setCanceledOnTouchOutside(false);

        if (cancelListener != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Dialog showCustomDialog(CreateDailogView createDailogView) {
        return showCustomDialog(true, true, createDailogView);
    }

    /**
     * Chosen when the first argument is a primitive boolean such as the literal true; it sets
     * cancel-on-back and keeps cancel-on-touch-outside true.
     */
    public Dialog showCustomDialog(boolean mCancelable, CreateDailogView createDailogView) {
        return showCustomDialog(true, mCancelable, createDailogView);
    }

    /**
     * Chosen only when the first argument is a Boolean object; it sets cancel-on-touch-outside and
     * keeps cancel-on-back true.
     */
    public Dialog showCustomDialog(Boolean mCanceledOnTouchOutside, CreateDailogView createDailogView) {
        return showCustomDialog(mCanceledOnTouchOutside, true, createDailogView);
    }

    public Dialog showCustomDialog(Boolean mCanceledOnTouchOutside, Boolean mCancelable, CreateDailogView createDailogView) {
        Dialog dialog = new Dialog(context, R.style.style_custom_dialog);
        // The view comes from the caller's callback; the dialog is shown right away and returned
        // so the caller can dismiss it.
        dialog.setContentView(createDailogView.createDialogView());
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setCancelable(mCancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 检查网络是否可用
     * @return
     */
    public Boolean checkNet() {
        Boolean rs;
        if (SystemUtils.checkNet(context)) {
            rs = true;
        } else {
            rs = false;
            // Shows a toast only when there is no connection, then returns false.
            ToastUtils.show(context, "未检测到网络连接!");
        }
        return rs;
    }

    /*
     * 检查用户是否已经登录
	 * 如果当前状态用户已经登录
	 * 然后本地配置表里的已登录状态改为false
	 * 那返回false
	 */
    public Boolean checkLogged() {
        // A flag that was never written reads as false, so a fresh install counts as not logged
        // in.
        mHasLogged = PreferenceHelper.readBoolean(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.HAS_LOGGED, false);
        return mHasLogged;
    }

    public Boolean checkNeedToLogin() {
        // Unlike HAS_LOGGED, this flag defaults to true when it was never written.
        return PreferenceHelper.readBoolean(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.NEED_LOGGED, true);
    }

    protected void saveUserDataToLocalCache(String phone, String password) {
        Map<String, Object> cacheData = new HashMap<String, Object>();
        cacheData.put(CacheKey.PHONE, phone);
        cacheData.put(CacheKey.PASSWORD, password);
        // Phone and password go into the in-memory cache under one user key, and the two
        // preference writes after it make checkLogged and checkNeedToLogin return true.
        LocalCache.getInstance().setToCache(CacheKey.KEY_FOR_USER_CACHE, cacheData);
        //修改已登录状态为ture
        PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.HAS_LOGGED, true);
        PreferenceHelper.write(context, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.NEED_LOGGED, true);
    }

    protected void checkUpdate(final BaseActivity activity, final Boolean isShowTip) {
        RequestTask.getInstance().doUpdateApp(activity, new OnRequestListener() {
            // Only onDone acts on the reply; the other callbacks are left empty.
            @Override
            public void onRequestPrepare() {

            }

            @Override
            public void onRequestFinish(String data) {

            }

            @Override
            public void onRequestFailed(String error) {

            }

            @Override
            public void onCacheDataLoadFinish(CacheData cacheData) {

            }

            @Override
            public void onDone(VeldeDorRequest request, String response, DataType dataType) {
                final JsonData jsonData = JsonData.create(response);
                // Acts only when the reply parses and code is "1"; any other reply does nothing,
                // with no toast even when isShowTip is true.
                if (jsonData != null && jsonData.optString("code").equals("1")) {
                    final int versionCode = jsonData.optInt("version");
                    final int currentVersionCode = SystemUtils.getAppVersionCode(activity);
                    // The prompt appears only when the server version is strictly greater: server
                    // 12 against installed 11 asks to update, while 11 against 11 goes to the
                    // up-to-date branch.
                    if (versionCode > currentVersionCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("更新");
                        builder.setMessage("检测到有更新,是否立刻更新？");
                        // "Later" only closes the dialog, and nothing records the choice, so the
                        // next check prompts again.
                        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpdateController controller = UpdateController.getInstance();
                                // The notification layout and its view ids are set before init and
                                // beginDownLoad; the download URL comes from the reply's
                                // "download" field.
                                controller.setNotificationView(R.layout.view_update_notify,
                                        R.id.update_notification_layout, R.id.update_notification_icon,
                                        R.id.update_notification_text, R.id.update_notification_progress);
                                controller.init(activity, R.drawable.app_icon);
                                controller.beginDownLoad(jsonData.optString("download"));
                            }
                        });
                        builder.create().show();
                    } else {
                        // isShowTip lets a manual check confirm that the app is current, while an
                        // automatic check stays silent.
                        if (isShowTip) {
                            ToastUtils.show(activity, "当前已是最新版本");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Removes the top entry from AppManager's stack before the default back handling finishes
        // the activity.
        AppManager.getInstance().killTopActivity();
        super.onBackPressed();
    }

    /**
     * Fades rootView's alpha over 500 ms while contentView expands or collapses at the same time;
     * when showing, the root is made visible first so the fade-in can be seen.
     */
    protected void performDialogAnimation(final RelativeLayout rootView, final LinearLayout contentView, final Boolean isShow) {
        float floats[];
        if (isShow) {
            rootView.setVisibility(View.VISIBLE);
            floats = new float[]{0, 1};
        } else {
            floats = new float[]{1, 0};
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", floats[0], floats[1]);
        alphaAnimator.setDuration(500);
        alphaAnimator.start();
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShow) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
        });
        if (isShow) {
            AnimationUtils.expandingAnimation(contentView);
        } else {
            AnimationUtils.collapsingAnimation(contentView);
        }
    }

    /**
     * The name or id at the wheel's index, or "" where the province has no city or the city no
     * district (the wheel then shows "----").
     */
    protected static String itemAt(String[] items, int index) {
        // Example: with a city array of length 3, index 3 gives "", and a null array gives "" for
        // any index.
        return items != null && index < items.length ? items[index] : "";
    }

    /**
     * 将省市区数据整理成Bean实体类,并生成省市区的名称和id数组
     */
    protected void initProvinceDatas() {
        // For each province, every city in Constants.cityList is scanned for a matching province
        // id, and then every district in Constants.districtlist is scanned for each of those
        // cities, so the order follows the global lists.
        List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
        for (int i = 0; i < Constants.provinceList.size(); i++) {
            String name = Constants.provinceList.get(i).getName();
            String id = Constants.provinceList.get(i).getId();
            List<CityModel> cityList1 = new ArrayList<CityModel>();
            for (int ij = 0; ij < Constants.cityList.size(); ij++) {
                if (id.equals(Constants.cityList.get(ij).getRes_province_id())) {
                    String name_city = Constants.cityList.get(ij).getName();
                    String id_city = Constants.cityList.get(ij).getId();
                    CityModel cityModel = new CityModel(id_city, name_city, id);
                    cityList1.add(cityModel);
                }
            }
            // The second pass rebuilds each city with the CityModel constructor that takes its
            // district list, which the first pass left out.
            List<CityModel> cityList = new ArrayList<CityModel>();
            for (int j = 0; j < cityList1.size(); j++) {
                String name_city = cityList1.get(j).getName();
                String id_city = cityList1.get(j).getId();
                List<DistrictModel> districtlist1 = new ArrayList<DistrictModel>();
                for (int jk = 0; jk < Constants.districtlist.size(); jk++) {
                    if (id_city.equals(Constants.districtlist.get(jk).getCity_id())) {
                        String name_district = Constants.districtlist.get(jk).getName();
                        String id_district = Constants.districtlist.get(jk).getId();
                        DistrictModel districtModel = new DistrictModel(id_district, name_district, id_city);
                        districtlist1.add(districtModel);
                    }
                }
                List<DistrictModel> districtlist = new ArrayList<DistrictModel>();
                for (int k = 0; k < districtlist1.size(); k++) {
                    String id_district = districtlist1.get(k).getId();
                    String name_district = districtlist1.get(k).getName();
                    DistrictModel districtModel = new DistrictModel(id_district, name_district, id_city);
                    districtlist.add(districtModel);
                }
                CityModel cityModel = new CityModel(id_city, name_city, districtlist);
                cityList.add(cityModel);
            }
            ProvinceModel model = new ProvinceModel(id, name, cityList);
            provinceList.add(model);
        }

        // * 初始化默认选中的省、市、区
        if (provinceList != null && !provinceList.isEmpty()) {
            mCurrentProviceName = provinceList.get(0).getName();
            mCurrentProviceId = provinceList.get(0).getId();
            List<CityModel> city_List = provinceList.get(0).getCityList();
            if (city_List != null && !city_List.isEmpty()) {
                mCurrentCityName = city_List.get(0).getName();
                mCurrentCityId = city_List.get(0).getId();
                List<DistrictModel> districtList = city_List.get(0)
                        .getDistrictList();
                if (districtList != null && !districtList.isEmpty()) {
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentDistrictId = districtList.get(0).getId();
                }
            }
        }

        // Flattens the models into parallel name and id arrays and into the lookup maps that the
        // picker wheels read.
        mProvinceDatas = new String[provinceList.size()];
        mProvinceId = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            // 遍历所有省的数据
            mProvinceDatas[i] = provinceList.get(i).getName();
            mProvinceId[i] = provinceList.get(i).getId();
            List<CityModel> cityList = provinceList.get(i).getCityList();
            String[] cityNames = new String[cityList.size()];
            String[] cityId = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                // 遍历省下面的所有市的数据
                cityNames[j] = cityList.get(j).getName();
                cityId[j] = cityList.get(j).getId();
                List<DistrictModel> districtList = cityList.get(j)
                        .getDistrictList();
                String[] distrinctNameArray = new String[districtList.size()];
                String[] distrinctNameId = new String[districtList.size()];
                DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                for (int k = 0; k < districtList.size(); k++) {
                    // 遍历市下面所有区/县的数据
                    DistrictModel districtModel = new DistrictModel(districtList
                            .get(k).getId(), districtList.get(k).getName(),
                            districtList.get(k).getCity_id());
                    distrinctArray[k] = districtModel;
                    distrinctNameArray[k] = districtModel.getName();
                    distrinctNameId[k] = districtModel.getId();
                }
                // 市的所有区/县的数据保存到mDistrictDatasMap和mDistrictDatasMapId
                mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                mDistrictDatasMapId.put(cityId[j], distrinctNameId);
            }
            // 省-市的数据，保存到mCitisDatasMap
            mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            mCitisDatasMapId.put(provinceList.get(i).getId(), cityId);
        }

    }
}
