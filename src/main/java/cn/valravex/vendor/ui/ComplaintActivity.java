/*
 * Lists the user's complaint records. onCreate fills the base content area, injects the views,
 * attaches the adapter and requests the list. The list reply either appends entities to the
 * adapter or shows the empty panel. Tapping a row, routed through the static listener on the view
 * holder, sends a processing request for that complaint id. In both replies a code of "0" opens
 * the login screen.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ComplaintEntity;
import cn.valravex.vendor.holder.ComplaintViewHolder;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity implements OnListItemClickListener<ComplaintEntity> {
	@ViewInject(R.id.tv_back)//投诉记录返回
	private TextView tv_back;
	@ViewInject(R.id.ll_none)//投诉记录没有数据的时候
	private LinearLayout ll_noneLayout;
	@ViewInject(R.id.ll_show)//投诉记录有数据的时候
	private LinearLayout ll_showLayout;
	@ViewInject(R.id.list_view)//投诉记录的列表
	private ListView list;
	/**
	 * Filled only by append in the list reply, one entity per JSON item.
	 */
	private ListViewDataAdapter<ComplaintEntity> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		// Must run before initView, because initView uses the injected list view.
		ViewUtils.inject(this);
		initView();
		getData();
	}
	@OnClick({R.id.tv_back})
	public void OnClick(View v){
		switch (v.getId()){
		case R.id.tv_back:
			finish();
			break;
		}
	}
	public void initView(){
		adapter = new ListViewDataAdapter<ComplaintEntity>();
		adapter.setViewHolderClass(this, ComplaintViewHolder.class);
		// The listener is set on the holder class, not on each row, so every row reports to this
		// activity.
		ComplaintViewHolder.setOnclickListener(this);
		list.setAdapter(adapter);
	}
	/**
	 * Hides both the list panel and the empty panel; the list reply then shows exactly one of
	 * them.
	 */
	public void isShow(){
		ll_showLayout.setVisibility(View.GONE);
		ll_noneLayout.setVisibility(View.GONE);
	}
	public void getData(){
		RequestTask.getInstance().getComplainList(this, new onRequestListener());
	}
	@Override
	public void onListItemClick(ComplaintEntity itemData) {
		//对投诉处理完毕
		String id = itemData.getId();
		LogUtils.i("投诉id:"+id);
		RequestTask.getInstance().doComplain(this,
				id,new onComplaintnRequestListener());
	}
	private class onComplaintnRequestListener extends OnRequestListenerAdapter<ComplaintEntity> {
		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
			// Code "0" opens login and "1" shows a done toast; any other code does nothing.
			if(jsonData.optString("code").equals("0")){
				openActivity(LoginActivity.class);
			}else if(jsonData.optString("code").equals("1")){
				ToastUtils.show(ComplaintActivity.this,"投诉处理完毕");
			}
		}
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}
		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			LogUtils.i(error);
		}
	}
	private class onRequestListener extends OnRequestListenerAdapter<ComplaintEntity> {
		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			super.onDone(request, response, dataType);
			// Both panels are hidden first, so the panel shown afterwards reflects only this
			// reply.
			isShow();
			JsonData jsonData = JsonData.create(response);
			if (jsonData.optString("code").equals("0")) {
				openActivity(LoginActivity.class);
			} else if (jsonData.optString("code").equals("1")) {
				String datas = jsonData.optString("data");
				// The list panel is shown before parsing, so if the JSON fails to parse the panel
				// stays visible with no new rows, because the exception is only printed.
				if (datas != null && datas.length()>0) {
					ll_showLayout.setVisibility(View.VISIBLE);
					try {
						final JSONArray array = new JSONArray(datas);
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								// getString throws when a key is missing, which stops the loop;
								// rows appended before that item stay in the list.
								String id = object.getString("id");
								String maintenance_id = object.getString("maintenance_id");
								String order_sn = object.getString("order_sn");
								String date = object.getString("date_added");
								String status = object.getString("status");
								String description = object.getString("description");
								String appliance_name = object.getString("appliance_name");
								String manufacturer_name = object.getString("manufacturer_name");
								String user_phone = object.getString("user_phone");
								// The argument order differs from the read order: maintenance_id
								// goes last, after user_phone.
								ComplaintEntity complaintEntity = new ComplaintEntity(id, order_sn,
										date, status, description,appliance_name,manufacturer_name,
										user_phone,maintenance_id);
								adapter.append(complaintEntity);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					isShow();
					// An empty or absent "data" field shows the empty panel instead of the list.
					ll_noneLayout.setVisibility(View.VISIBLE);
				}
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

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause below ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		}
	}
