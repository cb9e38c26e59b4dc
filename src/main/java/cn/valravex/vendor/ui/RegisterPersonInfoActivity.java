/*
 * Collects a person's registration details (ID number, contact name, repair range,
 * province/city/district and detailed address) and submits them together with the phone and
 * password passed in from the previous screen. The repair range is chosen in a child activity and
 * returns through onActivityResult. The ID photo's upload state is read from a shared constant in
 * onResume, and the photo value saved in preferences is read at submit time. The region is picked
 * in a dialog of three linked wheels whose changes cascade from province to city to district,
 * keeping the current names and ids in step. Submission runs only after checkForm passes, and the
 * server's result code decides the next screen or message.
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

/**
 * Registers itself as the change listener of all three wheels, so onChanged can route each wheel
 * to its update step.
 */
public class RegisterPersonInfoActivity extends BaseActivity implements OnWheelChangedListener {

	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.resgister_person_info_range)
	private RelativeLayout rl_person_info_range;
	@ViewInject(R.id.resgister_person_info_brand)
	private RelativeLayout rl_person_info_brand;
	@ViewInject(R.id.rl_upload_iccard_pic)
	private RelativeLayout rl_upload_iccard_pic;
	@ViewInject(R.id.et_person_icard)
	private EditText et_person_icard;
	@ViewInject(R.id.et_shop_fuzeren)
	private EditText et_shop_fuzeren;
	@ViewInject(R.id.btn_sumbit)
	private Button btn_commit;
	  @ViewInject(R.id.tv_user_area)
      private  TextView user_area;
	  @ViewInject(R.id.tv_user_address) 
	  private EditText user_address;
	
	String content= "";
	/**
	 * 维修范围
	 */
	private static final int WEIXIU_RANGE=25;

	/**
	 * 维修品牌
	 */
	private static final int WEIXIU_BRAND=32;
	/**
	 *上传身份证照片
	 */
	private static final int IDCARD_PATH=33;	
	
	/**
	 * 维修范围
	 */
	String appliances="";
	/**
	 * 维修品牌
	 */
	String manufacturer="";
	String path = "";
	
	/**
	 * Holds the selectArgs extra from onCreate and is sent unchanged as the request's type field.
	 */
	String type = "";
	String idCrad = "";
	/**
	 * phone and password are submitted as store_phone and password; they stay empty strings only
	 * when the intent has no extras, and a missing key yields null.
	 */
	String phone = "";
	String password = "";
	/**
	 * 是否已上传
	 */
	@ViewInject(R.id.tv_person_load_show)
	private TextView tv_person_load_show;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_person_info);
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){ 
			type = bundle.getString("selectArgs");
			phone = bundle.getString("phone");
			password = bundle.getString("password");
		}
	
	}
	
	@OnClick({R.id.tv_back,R.id.resgister_person_info_range,R.id.rl_area_go,R.id.rl_upload_iccard_pic,R.id.btn_sumbit,R.id.tv_user_area})
	public void OnClick(View v)
	{  Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.resgister_person_info_range:
			// The range screen gets margin "1", and its choice comes back under request code
			// WEIXIU_RANGE.
			bundle.putString("margin", "1");
			openActivityForResault(MaintenanceMarginActivity.class, WEIXIU_RANGE, bundle);
			break;        
		case R.id.rl_area_go:
			
			// The dialog and its three wheels are rebuilt on every tap, so the wheel fields always
			// point at the newest dialog.
			dialog = new Dialog(RegisterPersonInfoActivity.this, R.style.style_custom_dialog);
			View view = View.inflate(RegisterPersonInfoActivity.this, R.layout.dialog_select_address, null);
			mViewProvince = (WheelView) view.findViewById(R.id.id_province);
			mViewCity = (WheelView) view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
			TextView tv_done =(TextView) view.findViewById(R.id.tv_done);
		    // Listeners attach before setUpData fills the wheels, so later user turns route
		    // through onChanged.
		    setUpListener();
		setUpData();
			tv_done.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View arg0) {
					   // The area label is set only when done is tapped, and checkForm tests this
					   // label to decide whether a region was chosen.
					   user_area.setText(mCurrentProviceName+""+mCurrentCityName+""+mCurrentDistrictName);
					    dialog.dismiss();
					  }
				 });
			dialog.setContentView(view);
			dialog.show();
			
			Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高	  
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值  
			   
			// The dialog width is widened to the full display width after show.
			p. width = d.getWidth(); //宽度设置为屏幕  
			dialog.getWindow().setAttributes(p);     //设置生效
			break;
		case R.id.rl_upload_iccard_pic:
			
			// These extras configure the upload screen for a personal ID photo; its outcome is
			// read back through the shared flag in onResume.
			bundle.putString("type", "1");
			bundle.putString("style", "person");
			bundle.putString("head", "1");
			openActivityForResault(UpLoadActivity.class, IDCARD_PATH,bundle);
			break;
		case R.id.btn_sumbit:
            if(checkForm()){
          	  
            	String link_man=et_shop_fuzeren.getText().toString().trim();
            	String id_num=et_person_icard.getText().toString().trim();
            	String detailadress=user_address.getText().toString().trim();
            	// The ID photo value is read from shared preferences under the PERSON key rather
            	// than from any field of this screen.
            	String ID_photo = PreferenceHelper.readString(RegisterPersonInfoActivity.this, SPConstants.SHARED_PREFERENCE_NAME, SPConstants.PERSON);
            	Map<String, Object> maps=new HashMap<String, Object>();
            	maps.put("type", type);
            	maps.put("link_man", link_man);
            	maps.put("appliance", appliances);
            	maps.put("id_num", id_num);
            	// The region ids are whatever the wheels last selected, even if done was never
            	// tapped since the last change.
            	maps.put("res_province_id", mCurrentProviceId);
                maps.put("res_city_id",mCurrentCityId );
                maps.put("res_district_id",mCurrentDistrictId );
                maps.put("address", detailadress);
                maps.put("store_phone", phone);
            	maps.put("password",password);
                maps.put("ID_photo", ID_photo);
                RequestTask.getInstance().doRegister(RegisterPersonInfoActivity.this, maps, new onRequestListener());
            }
			break;
		default:
			break;
		}
	}
	/**
	 * Fills the province wheel and shows seven rows per wheel before cascading. updateCities
	 * already calls updateAreas, so city and district are computed a second time here, with the
	 * same result.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}
	 Dialog dialog;
	 WheelView mViewProvince;
	 WheelView mViewCity;
	 WheelView mViewDistrict;
	/**
	 * If the city wheel sits on item 2, the city name and id come from index 2 of the current
	 * province's name list and id list. The name list is looked up by province name and the id
	 * list by province id, so both must share one order. A city with no districts shows a single
	 * "----" row.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = itemAt(mCitisDatasMap.get(mCurrentProviceName), pCurrent);
		mCurrentCityId=itemAt(mCitisDatasMapId.get(mCurrentProviceId), pCurrent);
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		
		if (areas == null || areas.length == 0) {
			areas = new String[] { "----" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resetting to item 0 before updateDistrict keeps an index left over from a longer
		// district list from being used.
		mViewDistrict.setCurrentItem(0);
		updateDistrict();
	}
	/**
	 * Takes the name and id at the district wheel's position from the current city's lists, which
	 * are keyed by city name and by city id.
	 */
	private void updateDistrict() {
		int pCurrent = mViewDistrict.getCurrentItem();
		mCurrentDistrictName = itemAt(mDistrictDatasMap.get(mCurrentCityName), pCurrent);
		mCurrentDistrictId=itemAt(mDistrictDatasMapId.get(mCurrentCityId), pCurrent);
	}
	  /**
	   * 根据当前的省，更新市WheelView的信息
	   */
	  private void updateCities() {
	    // The province name and id come from parallel arrays at the same wheel index, so
	    // mProvinceDatas and mProvinceId must line up.
	    int pCurrent = mViewProvince.getCurrentItem();
	    mCurrentProviceName = mProvinceDatas[pCurrent];
	    mCurrentProviceId=mProvinceId[pCurrent];
	    String[] cities = mCitisDatasMap.get(mCurrentProviceName);
	    if (cities == null || cities.length == 0) {
	      cities = new String[] { "----" };
	    }
	    mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
	    // Resetting the city wheel to 0 keeps a stale index from the previous province out of
	    // updateAreas.
	    mViewCity.setCurrentItem(0);
	    updateAreas();
	  }
	  /**
	   * 监听事件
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
	 * 检测注册界面
	 */
	public Boolean checkForm(){
		 // The checks run in a fixed order, and the else-if chain stops at the first empty value.
		 // With both the ID number and the contact blank, only the ID message is shown.
		 Boolean falg=true;
		 String fuzeren=et_shop_fuzeren.getText().toString().trim();
		 String idcard=et_person_icard.getText().toString().trim();
		 String detailadress=user_address.getText().toString().trim();
		 String address=user_area.getText().toString().trim();
		 // The upload check only tests that the status label has text; onResume sets it once
		 // Constants.UPLOAD_OR_PERSON is "1".
		 String upload=tv_person_load_show.getText().toString().trim();
		 if(StringUtils.isEmpty(idcard)){
			 ToastUtils.show(RegisterPersonInfoActivity.this, "身份证号不能为空");
			 falg=false;
		 }else if(StringUtils.isEmpty(fuzeren)){
			 ToastUtils.show(RegisterPersonInfoActivity.this, "负责人不能为空");
			 falg=false;
		 }else if(StringUtils.isEmpty(appliances)){
			 ToastUtils.show(RegisterPersonInfoActivity.this, "请选择维修范围");
			 falg=false;
		 }
		 else if(StringUtils.isEmpty(detailadress))
		 {
			 ToastUtils.show(RegisterPersonInfoActivity.this, "请填写详细地址");
			 falg=false;
		 }
        else if(StringUtils.isEmpty(address))
		 {
			 ToastUtils.show(RegisterPersonInfoActivity.this, "请选择省市区");
			 falg=false;
		 }
		 else if(StringUtils.isEmpty(upload)){
			 ToastUtils.show(RegisterPersonInfoActivity.this, "请上传个人照片");
			 falg=false;
		 }
		 return falg;
	}


	
	 /**
	  * Handles the registration response on this screen, mapping the server's code to navigation
	  * or a toast.
	  */
	 private class onRequestListener extends OnRequestListenerAdapter<Object>{
			@Override
			public void onDone(VeldeDorRequest<?> request, String result, DataType dataType) {
				super.onDone(request, result, dataType);
				final JsonData jsonData = JsonData.create(result);
			       // Code 0 opens login, 1 shows the completion dialog, 2 and 3 show fixed toasts,
			       // and 4 shows the server's message. Any other code does nothing visible.
			       if(jsonData.optString("code").equals("0")){
			    	   openActivity(LoginActivity.class);
			       }else if(jsonData.optString("code").equals("1")){
			    	   showDialog();
			       }
			       else if(jsonData.optString("code").equals("2"))
			       {
			    	   ToastUtils.show(RegisterPersonInfoActivity.this, "手机号已存在"); 
			       }
			       else if(jsonData.optString("code").equals("3"))
			       {
			    	   ToastUtils.show(RegisterPersonInfoActivity.this, "两次密码不一致"); 
			       }
			       else if(jsonData.optString("code").equals("4"))
			       {
			    	   ToastUtils.show(RegisterPersonInfoActivity.this, jsonData.optString("message")); 
			       }
			}
			@Override
			public void onRequestPrepare() {
				super.onRequestPrepare();
			}
			@Override
			public void onRequestFailed(String error) {
				super.onRequestFailed(error);
				// Failures are only logged, so the user sees no message.
				LogUtils.i(error);
			}
		}
	 
	    @Override
	      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // IDCARD_PATH has no case here; the upload state is picked up in onResume. Any result
	        // carrying data is accepted whatever its resultCode.
	        switch (requestCode) {
	            case WEIXIU_RANGE:
	                if (data != null) {
	                    appliances = data.getExtras().getString("appliances");
	                }
	                break;
	                case WEIXIU_BRAND:
		                if (data != null) {
		                    manufacturer = data.getExtras().getString("manufacturer");
		                }
   
		                break;
	        }
	    }
	    
	    
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
	        // Runs on every return to this screen, including after the upload activity closes. The
	        // label is only ever set to uploaded here, never cleared.
	        if(Constants.UPLOAD_OR_PERSON.equals("1")){
	        	tv_person_load_show.setText("已上传");
	        }
		}
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Each wheel re-runs the cascade from its own level down: a province change refreshes
			// city and district, a city change refreshes district.
			if (wheel == mViewProvince) {
				updateCities();
			} else if (wheel == mViewCity) {
				updateAreas();
			} else if (wheel == mViewDistrict) {
				updateDistrict();
			}
		}
		
		public void showDialog() {
			View layout = this.getLayoutInflater().inflate(R.layout.dialog_register_complete, null);
			
			  // Touching outside cannot dismiss this dialog. Its button opens WaitingActivity and
			  // finishes this screen, so back does not return to the filled form.
			  final AlertDialog  musicDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create(); 
			  musicDialog.setView(layout);
			  musicDialog.setCanceledOnTouchOutside(false);

			  Button button=(Button) layout.findViewById(R.id.commit);
			  button.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  musicDialog.dismiss();
					  openActivity(WaitingActivity.class);
					  finish();
				  }
			 });
			  musicDialog.show();
		}

		public void showDialogOne() {
			View layout = this.getLayoutInflater().inflate(R.layout.dialog_range, null);
			
			  // A plain notice dialog whose button only dismisses it; unlike showDialog, it can be
			  // closed by touching outside.
			  final AlertDialog  musicDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create(); 
			  musicDialog.setView(layout);
			  Button button=(Button) layout.findViewById(R.id.commit);
			  button.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  musicDialog.dismiss();
				  }
			 });
			  musicDialog.show();
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
