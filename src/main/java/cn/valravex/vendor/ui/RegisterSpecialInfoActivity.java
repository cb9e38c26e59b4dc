/*
 * Collects a special-repair shop's registration form and submits it together with the phone and
 * password passed in from the previous screen. The area picker is a dialog with three linked
 * wheels: province, city and district. Moving one wheel refreshes the wheels below it, and the
 * current names and ids are kept in fields the submit step reads. Repair range and the three photo
 * uploads happen in other activities. The range returns through onActivityResult into appliances;
 * upload status is read in onResume from flags in Constants, and the photo values come from shared
 * preferences at submit time. The server's code then decides between going to login, showing a
 * completion dialog or showing a toast.
 */
package cn.valravex.vendor.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.constants.SPConstants;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.widget.wheelview.OnWheelChangedListener;
import cn.valravex.widget.wheelview.WheelView;
import cn.valravex.widget.wheelview.adapter.ArrayWheelAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.PreferenceHelper;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public class RegisterSpecialInfoActivity extends BaseActivity  implements OnWheelChangedListener {

	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.btn_sumbit)
	private Button btn_commit;
	@ViewInject(R.id.et_shop_name)
	private EditText et_shop_name;// 店铺名称
	@ViewInject(R.id.et_shop_info_fuzeren)
	private EditText et_shop_info_fuzeren;// 负责人
	@ViewInject(R.id.et_shop_idcard)
	private EditText et_shop_idcard;// 身份证号
	@ViewInject(R.id.et_shop_license_ssued)
	private EditText et_shop_license_ssued;// 营业执照号
	@ViewInject(R.id.resgister_shop_info_range)
	private RelativeLayout resgister_shop_info_range;// 维修范围
	@ViewInject(R.id.rl_shop_info_brand)
	private RelativeLayout rl_shop_info_brand;// 厂商品牌
	@ViewInject(R.id.tv_user_area)
	private TextView user_area;// 所在地区
	@ViewInject(R.id.tv_user_address)
	private EditText user_address;// 详细地址
	@ViewInject(R.id.rl_shop_upload_idcard)
	private RelativeLayout rl_shop_upload_idcard;// 手持身份证照
	@ViewInject(R.id.rl_shop_issue_upload)
	private RelativeLayout rl_shop_issue_upload;// 店铺资质
	@ViewInject(R.id.rl_special_upload)
	private RelativeLayout rl_special_upload;// 特约维修资质照片
	@ViewInject(R.id.tv_upload_idcard_show)
	private TextView tv_upload_idcard_show;
	@ViewInject(R.id.tv_load_show)
	private TextView tv_load_show;
	@ViewInject(R.id.tv_shop_special_show)
	private TextView tv_shop_special_show;

	WheelView mViewProvince;
	WheelView mViewCity;
	WheelView mViewDistrict;
	/**
	 * Request codes passed when starting other screens; onActivityResult reacts only to 38 and 39,
	 * so the three upload codes bring nothing back through it.
	 */
	private static final int SPECIAL_WEIXIU_RANGE = 38;
	private static final int SPECIAL_WEIXIU_BRAND = 39;
	private static final int SPECIAL_IDCARD_PATH = 40;
	private static final int SPECIAL_DIANPU_PATH = 41;
	private static final int SPECIAL_SPECIAL_PATH = 48;

	/**
	 * type, phone and password come from the launching intent and appliances from the range
	 * screen. All start as empty strings, so checkForm rejects the form until a range has been
	 * returned.
	 */
	String type = "";
	String appliances = "";
	String manufacturer = "";
	String phone ="";
	String password = "";
	/**
	 * Kept as a field so the picker's done button can dismiss it; a new dialog replaces it on
	 * every area tap.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_special_info);
		ViewUtils.inject(this);
		// Without extras the three values stay empty strings. Bundle.getString returns null for an
		// absent key, and that null is then put into the request map as is.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("selectArgs");
			phone = bundle.getString("phone");
			password = bundle.getString("password");
		}
	}

	@OnClick({ R.id.tv_back, R.id.rl_area_go, R.id.btn_sumbit,
			R.id.resgister_shop_info_range, 
			R.id.rl_shop_upload_idcard, R.id.rl_shop_issue_upload,
			R.id.rl_special_upload, R.id.rl_shop_info_brand})
	public void OnClick(View v) {
		// One bundle per click, filled only by the cases that launch another screen; each case
		// adds its own keys.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_area_go:
			dialog = new Dialog(this, R.style.style_custom_dialog);
			View view = View.inflate(this, R.layout.dialog_select_address, null);
			mViewProvince = (WheelView) view.findViewById(R.id.id_province);
			mViewCity = (WheelView) view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
			TextView tv_done = (TextView)view.findViewById(R.id.tv_done);
			// Registers this activity as change listener on the three wheels just found. It must
			// follow the findViewById calls; setUpData then fills the province wheel and, through
			// updateCities, the city and district wheels.
			setUpListener();
			setUpData();
			tv_done.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The leading empty string makes the three values join as text. This label is
					// what checkForm tests for the area, while the matching ids are read again on
					// submit.
					user_area.setText("" + mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.show();

			// 设置宽度为屏幕的宽度
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = display.getWidth();
			dialog.getWindow().setAttributes(params);
			break;
		case R.id.btn_sumbit:
			// Nothing is sent when checkForm returns false; it has already shown a toast for the
			// first failing field.
			if (checkForm()) {
				String shop_name = et_shop_name.getText().toString().trim();//店铺名称
				String fezeren = et_shop_info_fuzeren.getText().toString().trim();//负责人
				String id_num = et_shop_idcard.getText().toString().trim();//身份证号
				String license_ssued = et_shop_license_ssued.getText().toString().trim();//营业执照号
				String detailadress = user_address.getText().toString().trim();//详细地址
				// The three photo values come from the shared preference file, not from this
				// screen's views. checkForm tests only the upload status labels, not these
				// strings.
				String ID_photo = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.PERSON);//身份证照
				String qualification = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.SHOP);//店铺资质
				String credential = PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.SPECIAL);//特约资质
				
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("type", type);
				maps.put("store_name", shop_name);
				maps.put("link_man", fezeren);
				maps.put("id_num", id_num);
				maps.put("business_number", license_ssued);
				// Ids from the wheels' last selection; each wheel change or the initial setUpData
				// call refreshes them.
				maps.put("res_province_id", mCurrentProviceId);
				maps.put("res_city_id", mCurrentCityId);
				maps.put("res_district_id", mCurrentDistrictId);
				maps.put("address", detailadress);
				maps.put("appliance", appliances);
				maps.put("ID_photo", ID_photo);
				maps.put("store_phone", phone);
				maps.put("password", password);
				maps.put("qualification", qualification);
				maps.put("credential", credential);
				
				// A new listener is created per submit; the server reply is handled in its onDone.
				RequestTask.getInstance().doRegister(this, maps, new onRequestListener());
			}
			break;
		case R.id.resgister_shop_info_range:
			// The range screen's reply arrives in onActivityResult under SPECIAL_WEIXIU_RANGE and
			// sets appliances.
			bundle.putString("margin", "1");
			openActivityForResault(MaintenanceMarginActivity.class,
					SPECIAL_WEIXIU_RANGE, bundle);

			break;
		case R.id.rl_shop_upload_idcard:
			// Each upload launch passes type, style and head. The handheld ID photo uses type 4
			// with style person, shop qualification type 6 and special qualification type 5, both
			// with style shop. Their status is picked up in onResume rather than from a result.
			bundle.putString("type", "4");
			bundle.putString("style", "person");
			bundle.putString("head", "1");
			openActivityForResault(UpLoadActivity.class, SPECIAL_IDCARD_PATH,
					bundle);
			break;
		case R.id.rl_shop_issue_upload:
			bundle.putString("type", "6");
			bundle.putString("style", "shop");
			bundle.putString("head", "1");
			openActivityForResault(UpLoadActivity.class, SPECIAL_DIANPU_PATH,
					bundle);
			break;
		case R.id.rl_special_upload:
			bundle.putString("type", "5");
			bundle.putString("style", "shop");
			bundle.putString("head", "1");
			openActivityForResault(UpLoadActivity.class, SPECIAL_SPECIAL_PATH,
					bundle);
			break;
		}
	}
	/**
	 * 注册请求回调
	 */
	private class onRequestListener extends OnRequestListenerAdapter<Object>{
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		/**
		 * Dispatches on the reply's code string. 0 opens login while this activity stays on the
		 * stack; 1 shows the completion dialog, whose button opens login and finishes this screen.
		 * 2 and 3 show fixed toasts, and 4 shows the server's message. Any other value leaves the
		 * screen unchanged.
		 */
		@Override
		public void onDone(VeldeDorRequest<?> actionRequest, String result,
				DataType type) {
			super.onDone(actionRequest, result, type);
			
			JsonData jsonData = JsonData.create(result);
			if(jsonData.optString("code").equals("0")){
				openActivity(LoginActivity.class);
			}else if(jsonData.optString("code").equals("1")){
				showDialog();
			}else if(jsonData.optString("code").equals("2")){
				ToastUtils.show(RegisterSpecialInfoActivity.this, "手机号已存在");
			}else if(jsonData.optString("code").equals("3")){
				ToastUtils.show(RegisterSpecialInfoActivity.this, "两次密码不一致");
			}else if(jsonData.optString("code").equals("4")){
				ToastUtils.show(RegisterSpecialInfoActivity.this, jsonData.optString("message"));
			}
		}
		
		@Override
		public void onRequestFailed(String errorMessage) {
			super.onRequestFailed(errorMessage);
			LogUtils.i(errorMessage);
		}
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {
		// The update methods below read the province arrays and the city and district maps, so
		// they are filled first. After that the province adapter is set, every wheel shows seven
		// rows, and the city and district wheels are built for the first province.
		initProvinceDatas();
		mViewProvince
				.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city wheel's position indexes both the name list and the id list of the current
		// province, so the two lists must be in the same order. For example, position 2 takes the
		// third name and the third id.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = itemAt(mCitisDatasMap.get(mCurrentProviceName), pCurrent);
		mCurrentCityId = itemAt(mCitisDatasMapId.get(mCurrentProviceId), pCurrent);
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A one-item placeholder keeps the district wheel from having an empty adapter.
		if (areas == null || areas.length == 0) {
			areas = new String[] { "----" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Reset to the first district, because the old position may be out of range for the new
		// list; updateDistrict then reads that position.
		mViewDistrict.setCurrentItem(0);
		// For a city with no district, updateDistrict sets an empty district name and id.
		updateDistrict();
	}
	/**
	 * 根据当前的地区，更新
	 */
	private void updateDistrict() {
		int pCurrent = mViewDistrict.getCurrentItem();
		// District names are looked up by city name and district ids by city id, at the same wheel
		// position, so both lists must line up item for item.
		mCurrentDistrictName = itemAt(mDistrictDatasMap.get(mCurrentCityName), pCurrent);
		mCurrentDistrictId = itemAt(mDistrictDatasMapId.get(mCurrentCityId), pCurrent);
	}
	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Indexes the arrays directly with no bounds check; this relies on the province wheel
		// having been built from mProvinceDatas, which has the same length as mProvinceId.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mProvinceId[pCurrent];
		
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		
		// A province with no cities shows "----"; updateAreas then sets an empty city name and id.
		if (cities == null || cities.length == 0) {
			cities = new String[] { "----" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Back to the first city so the position is valid for the new province's list before
		// updateAreas reads it.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * 设置监听
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * 表单验证
	 */
	public Boolean checkForm() {
		// Checks run in a fixed order, and only the first failure is reported: shop name, person
		// in charge, ID number, licence number, range, detailed address, area label, then the
		// three upload labels.
		String shop_name = et_shop_name.getText().toString().trim();
		String fezeren = et_shop_info_fuzeren.getText().toString().trim();
		String id_num = et_shop_idcard.getText().toString().trim();
		String license_ssued = et_shop_license_ssued.getText().toString().trim();
		
		PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.PERSON);//身份证照
		PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.SHOP);//店铺资质
		PreferenceHelper.readString(this, SPConstants.SHARED_PREFERENCE_NAME,SPConstants.SPECIAL);//特约资质
		String detailadress = user_address.getText().toString().trim();//详细地址
		String address = user_area.getText().toString().trim();//省市区

		// The upload checks pass once the status label text is non-empty; onResume sets it to 已上传
		// when the matching Constants flag is "1".
		String upid = tv_upload_idcard_show.getText().toString().trim();
		String upshop = tv_load_show.getText().toString().trim();
		String upspecial = tv_shop_special_show.getText().toString().trim();

		if (StringUtils.isEmpty(shop_name)) {
			ToastUtils.show(this, "店铺名不能为空");
			return false;
		} else if (StringUtils.isEmpty(fezeren)) {
			ToastUtils.show(this, "负责人不能为空");
			return false;
		} else if (StringUtils.isEmpty(id_num)) {
			ToastUtils.show(this, "身份证号不能为空");
			return false;
		} else if (StringUtils.isEmpty(license_ssued)) {
			ToastUtils.show(this, "营业执照号不能为空");
			return false;
		}  else if (StringUtils.isEmpty(appliances)) {
			ToastUtils.show(this, "请选择范围");
			return false;
		} else if (StringUtils.isEmpty(detailadress)) {
			ToastUtils.show(this, "请填写详细地址");
			return false;
		} else if (StringUtils.isEmpty(address)) {
			ToastUtils.show(this, "请选择省市区");
			return false;
		} else if (StringUtils.isEmpty(upid)) {
			ToastUtils.show(this, "请上传手持身份证照片");
			return false;
		} else if (StringUtils.isEmpty(upshop)) {
			ToastUtils.show(this, "请上传店铺资质照片");
			return false;
		} else if (StringUtils.isEmpty(upspecial)) {
			ToastUtils.show(this, "请上传特约维修资质照片");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SPECIAL_WEIXIU_RANGE:
			// Null data means the other screen returned no intent, and the current value is kept.
			if (data != null) {
				Bundle bundle = data.getExtras();
				appliances = bundle.getString("appliances");
			}
			break;
		case SPECIAL_WEIXIU_BRAND:
			if (data != null) {
				Bundle bundle = data.getExtras();
				manufacturer = bundle.getString("manufacturer");
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		// The flags are static and checked on every resume. This code only ever sets the labels to
		// 已上传 and never clears them.
		if (Constants.UPLOAD_OR_SPECIAL_ID.equals("1")) {
			tv_upload_idcard_show.setText("已上传");
		}
		if (Constants.UPLOAD_OR_SPECIAL_SHOP.equals("1")) {
			tv_load_show.setText("已上传");
		}
		if (Constants.UPLOAD_OR_SPECIAL.equals("1")) {
			tv_shop_special_show.setText("已上传");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Completion dialog that an outside touch can't dismiss, so leaving it goes through its
	 * button, which opens login and closes this screen.
	 */
	public void showDialog(){
		View layout = getLayoutInflater().inflate(R.layout.dialog_register_complete,
				null);
		final AlertDialog musicDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		musicDialog.setView(layout);
		musicDialog.setCanceledOnTouchOutside(false);
		Button button = (Button) layout.findViewById(R.id.commit);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				musicDialog.dismiss();
				openActivity(LoginActivity.class);
				finish();
			}
		});
		musicDialog.show();
	}
	/**
	 * Plain notice dialog from the dialog_range layout. Its button only dismisses it, and
	 * outside-touch cancelling keeps the default.
	 */
	private void showDialogOne(){
		View layout = getLayoutInflater().inflate(R.layout.dialog_range,
				null);
		final AlertDialog musicDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		musicDialog.setView(layout);
		Button button = (Button) layout.findViewById(R.id.commit);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				musicDialog.dismiss();
			}
		});
		musicDialog.show();
	}
	/**
	 * 当WheelView滚动时，动态的修改WheelView信息
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Cascade by wheel: a province change rebuilds cities and then districts, a city change
		// rebuilds districts, and a district change only updates the current district name and id.
		// The old and new positions are ignored, since each update reads the wheel's current item.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			updateDistrict();
		}

	}
}
