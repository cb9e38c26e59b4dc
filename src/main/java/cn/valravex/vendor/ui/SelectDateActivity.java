/*
 * Edits a shop's opening days and daily hours and sends them to the server. Intent extras fill
 * four text fields; a value that is missing, empty or "null" falls back to 周一, 周五, 8:00 or 20:00.
 * Each day row opens a screen-wide dialog with a wheel of the seven day names. onChanged tracks
 * the wheel into weekNameStart or weekNameEnd, and that dialog's done button copies the name into
 * the field. Time rows let DateTimePickerDialog write into their field. Complete validates the
 * four fields and posts them through RequestTask, and the response listener then opens login or
 * finishes.
 */
package cn.valravex.vendor.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.inter.SelectDateListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.utils.DateTimePickerDialog;
import cn.valravex.widget.wheelview.OnWheelChangedListener;
import cn.valravex.widget.wheelview.WheelView;
import cn.valravex.widget.wheelview.adapter.ArrayWheelAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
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

/**
 * 时间选择
 */
public class SelectDateActivity extends BaseActivity implements OnWheelChangedListener{
	
	@ViewInject(R.id.tv_back)
	private TextView tv_back;//返回
	@ViewInject(R.id.complete)
	private TextView tv_complete;//完成
	@ViewInject(R.id.rl_start_date)
	private RelativeLayout rl_start_date;//起始日期
	@ViewInject(R.id.rl_end_date)
	private RelativeLayout rl_end_date;//结束日期
	@ViewInject(R.id.rl_start_time)
	private RelativeLayout rl_start_time;//营业起始时间
	@ViewInject(R.id.rl_end_time)
	private RelativeLayout rl_end_time;//营业结束时间
	@ViewInject(R.id.tv_strartdate)
	private TextView tv_start_date;//起始日期
	@ViewInject(R.id.tv_enddate)
	private TextView tv_end_date;//结束日期
	@ViewInject(R.id.tv_strarttime)
	private TextView tv_start_time;//营业起始时间
	@ViewInject(R.id.tv_endime)
	private TextView tv_end_time;//营业结束时间
	WheelView start_week;
	WheelView end_week;
	Dialog dialog_week;
	Dialog dialog_end_week;
	/**
	 * Raw extras; these stay "" when the activity starts without extras, which sends every field
	 * to its default.
	 */
	private String st_week = "";
	private String en_week="";
	private String st_time="";
	private String en_time="";
	
	/**
	 * 选择日期的适配器
	 */
	private String[] week = new String[] { "周一", "周二", "周三", "周四", "周五","周六","周日" };
	/**
	 * Day last shown on the start wheel; it reaches tv_start_date only when done is tapped, so
	 * scrolling and then dismissing the dialog leaves the field unchanged.
	 */
	private String weekNameStart= "周一";
	private String weekNameEnd = "周一";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time);
		ViewUtils.inject(this);
		
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			st_week = mBundle.getString("start_week");
			en_week = mBundle.getString("end_week");
			st_time = mBundle.getString("start_time");
			en_time = mBundle.getString("end_time");
		}
		
		// The literal text "null" counts as missing too, so such a value shows the default
		// instead.
		if (st_week == null || st_week.equals("null") || st_week.equals("")) {
			tv_start_date.setText("周一");
		}else{
			tv_start_date.setText(st_week);
		}
		
		if (en_week == null || en_week.equals("null") || en_week.equals("")) {
			tv_end_date.setText("周五");
		}else{
			tv_end_date.setText(en_week);
		}
		
		if (st_time == null || st_time.equals("null") || st_time.equals("")) {
			tv_start_time.setText("8:00");
		}else{
			tv_start_time.setText(st_time);
		}
		
		if (en_time == null || en_time.equals("null") || en_time.equals("")) {
			tv_end_time.setText("20:00");
		}else{
			tv_end_time.setText(en_time);
		}
	}
	
	@OnClick(value = { R.id.tv_back, R.id.complete, R.id.rl_start_date,R.id.rl_end_date,R.id.rl_start_time,R.id.rl_end_time })
	public void OnClick(View view){
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.complete:
			// Fields are read again after checkForm and sent trimmed; the day fields carry the day
			// names as shown, not wheel indexes.
			if (checkForm()) {
				String start_date = tv_start_date.getText().toString().trim();
				String end_date = tv_end_date.getText().toString().trim();
				String start_time = tv_start_time.getText().toString().trim();
				String end_time = tv_end_time.getText().toString().trim();
				Map<String, Object>maps = new HashMap<String, Object>();
				maps.put("start_week", start_date);
				maps.put("end_week", end_date);
				maps.put("start_time", start_time);
				maps.put("end_time", end_time);
				RequestTask.getInstance().getUpdateShopInfo(this, maps, new onRequestListenerUpdate());
			}
			
			break;
		case R.id.rl_start_date:
			// A new dialog and wheel are made on every tap, so start_week always refers to the
			// latest wheel, which is what onChanged compares against.
			dialog_week = new Dialog(this, R.style.style_custom_dialog);
	        View view_sex = View.inflate(this,R.layout.dialog_select_sex,null);
	        start_week= (WheelView) view_sex.findViewById(R.id.id_week);
            TextView tv_done_sex = (TextView) view_sex.findViewById(R.id.tv_done_sex);
            // All seven days are visible at once, so the wheel never needs to scroll far.
            start_week.setViewAdapter(new ArrayWheelAdapter<String>(this, week));
            start_week.setVisibleItems(7);
            // A new wheel shows its first day, so the choice starts there too.
            weekNameStart = week[start_week.getCurrentItem()];
            // This activity is the listener for both wheels, and onChanged tells them apart by
            // reference.
            start_week.addChangingListener(this);
            tv_done_sex.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_start_date.setText(weekNameStart);
					dialog_week.dismiss();
				}
			});
            dialog_week.setContentView(view_sex);
            dialog_week.show();
            // 获取当前Activity所在的窗体   
            Display d2 = this.getWindowManager().getDefaultDisplay();  
            // 获取对话框当前的参数值   
            WindowManager.LayoutParams p2 = dialog_week.getWindow().getAttributes();  
              // The dialog's window is widened to the full display width after it is shown.
              p2.width = d2.getWidth();    //宽度设置为屏幕的
            dialog_week.getWindow().setAttributes(p2);     //设置生效
			break;
		// Mirrors the start-day case with its own dialog, wheel and weekNameEnd, so the two
		// choices never share state.
		case R.id.rl_end_date:
			dialog_end_week = new Dialog(this, R.style.style_custom_dialog);
			View view_week = View.inflate(this,R.layout.dialog_select_sex,null);
			end_week= (WheelView) view_week.findViewById(R.id.id_week);
            TextView tv_done_week = (TextView) view_week.findViewById(R.id.tv_done_sex);
            end_week.setViewAdapter(new ArrayWheelAdapter<String>(this, week));
            end_week.setVisibleItems(7);
            weekNameEnd = week[end_week.getCurrentItem()];
            end_week.addChangingListener(this);
            tv_done_week.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv_end_date.setText(weekNameEnd);
					dialog_end_week.dismiss();
				}
			});
            dialog_end_week.setContentView(view_week);
            dialog_end_week.show();
            // 获取当前Activity所在的窗体   
            Display d3 = this.getWindowManager().getDefaultDisplay();  
            // 获取对话框当前的参数值   
            WindowManager.LayoutParams p3 = dialog_end_week.getWindow().getAttributes();  
              p3.width = d3.getWidth();    //宽度设置为屏幕的
            dialog_end_week.getWindow().setAttributes(p3);     //设置生效
			break;
		case R.id.rl_start_time:
			
			DateTimePickerDialog dialog = new DateTimePickerDialog(SelectDateActivity.this);
			// The listener writes the picker's string straight into tv_start_time; the field
			// itself is also passed to the picker.
			dialog.dateTimePicKDialog(tv_start_time, 2, new SelectDateListener() {

				@Override
				public void selectDate(String date) {
					tv_start_time.setText(date);
				}
			});
			break;
		case R.id.rl_end_time:
			DateTimePickerDialog dialog2 = new DateTimePickerDialog(SelectDateActivity.this);
			// Same as the start time, but the result goes into tv_end_time.
			dialog2.dateTimePicKDialog(tv_end_time, 2, new SelectDateListener() {

				@Override
				public void selectDate(String date) {
					tv_end_time.setText(date);
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the fields in order and stops at the first empty one, showing a toast for it. It
	 * returns true only when all four are non-empty. onCreate gives each field a default, so this
	 * fails only if a field later receives an empty string.
	 */
	public Boolean checkForm(){
		String start_date = tv_start_date.getText().toString().trim();
		String end_date = tv_end_date.getText().toString().trim();
		String start_time = tv_start_time.getText().toString().trim();
		String end_time = tv_end_time.getText().toString().trim();
		Boolean result = true;
		if (StringUtils.isEmpty(start_date)) {
			ToastUtils.show(this, "请选择起始日期");
			result = false;
		}else if (StringUtils.isEmpty(end_date)) {
			ToastUtils.show(this, "请选择结束日期");
			result = false;
		}else if (StringUtils.isEmpty(start_time)) {
			ToastUtils.show(this, "请选择开门时间");
			result = false;
		}else if (StringUtils.isEmpty(end_time)) {
			ToastUtils.show(this, "请选择打烊时间");
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	        // After both dialogs have been opened, both wheels exist at once; comparing references
	        // routes each change to its own name. The index is read from the wheel itself rather
	        // than from newValue.
	        if(wheel==start_week){
	        	int pCurrent = start_week.getCurrentItem();
	            weekNameStart = week[pCurrent];
	        }else if (wheel == end_week) {
	        	int pCurrent = end_week.getCurrentItem();
	            weekNameEnd = week[pCurrent];
			}
	}
	
	private class onRequestListenerUpdate extends OnRequestListenerAdapter<Object>{
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}
		/**
		 * Code "0" opens the login screen and "1" shows a toast and closes this screen; any other
		 * code leaves the screen as it is with no message.
		 */
		public void onDone(VeldeDorRequest<?> request, String json, DataType dataType) {
			super.onDone(request, json, dataType);
			JsonData jsonData = JsonData.create(json);
			if (jsonData.optString("code").equals("0")) {
				openActivity(LoginActivity.class);
			}else if (jsonData.optString("code").equals("1")) {
				ToastUtils.show(SelectDateActivity.this, "设置完成");
				finish();
			}
		}
		/**
		 * A failed request is only logged; the screen stays open with the user's choices intact,
		 * so complete can be tapped again.
		 */
		public void onRequestFailed(String errorInfo) {
			super.onRequestFailed(errorInfo);
			LogUtils.i(errorInfo);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session timing needs this call paired with the one in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
