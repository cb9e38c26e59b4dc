/*
 * Shows cancelled orders in a list, with their total count in a text view. Each resume requests
 * page "1" through RequestTask. The inner listener's onDone first empties the adapter and then
 * acts on the reply's code: "0" opens the login screen, "1000" shows a count of zero, and "1" sets
 * the count from total and parses the data array into OrderCancleEntity rows. onCreateView must
 * have found both views before any reply is handled, because onDone writes to them.
 */
package cn.valravex.vendor.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderCancleEntity;
import cn.valravex.vendor.holder.OrderCancleHolder;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.LoginActivity;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancleFragment extends Fragment {

	/**
	 * Built in initAddressListView; every reply empties it and refills it, so the list never holds
	 * more than one reply's rows.
	 */
	private ListViewDataAdapter<OrderCancleEntity> mOrderAdapter;
	
	ProgressDialog progressDialog;
	/**
	 * Nothing in this class changes the page, so every load asks for page "1".
	 */
	private String page = "1";
	private ListView listView;
	private TextView tv_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_order_cancle, container, false);
		listView = (ListView)view.findViewById(R.id.lv_oncancle);
		tv_num = (TextView)view.findViewById(R.id.tv_cancle_num);
		
		// Runs after findViewById because it sets the adapter on listView.
		initAddressListView();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); 
		// Loads on every resume, so coming back from another screen refreshes the list and the
		// count.
		load(page);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
	
	public void initAddressListView() {
		mOrderAdapter = new ListViewDataAdapter<OrderCancleEntity>();

		mOrderAdapter.setViewHolderClass(this, OrderCancleHolder.class);
		listView.setAdapter(mOrderAdapter);

	}
	
	/**
	 * 获取已取消的订单
	 */
	public void load(String page){

		// Each call gets a fresh listener; the reply comes back through its onDone or
		// onRequestFailed.
		RequestTask.getInstance().getCancleOrder(getActivity(), page,  new onRequestListener());
	
	
	}
	
	private class onRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			// The clear runs before the activity check, so even a reply that arrives after the
			// user has left empties the list.
			mOrderAdapter.removeAll();
			super.onDone(request, response, dataType);
			// A reply that comes after the user left this screen has no screen to show it on.
			if (getActivity() == null) {
				return;
			}
			JsonData jd = JsonData.create(response);
			// Only codes "0", "1000" and "1" are handled; any other code leaves the list empty and
			// the count unchanged.
			if(jd.optString("code").equals("0")){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else if(jd.optString("code").equals("1000")){
				// The list was already emptied above, so only the count needs resetting here.
				tv_num.setText("共  0  单");
			}else if(jd.optString("code").equals("1")){
				
				String datas = jd.optString("data");
				String total = jd.optString("total");
				// For example, a total of "12" shows "共  12  单"; an empty total shows zero
				// instead.
				if(total != null && total.length() > 0){
					tv_num.setText("共  " + total + "  单");
				}else{
					tv_num.setText("共  0  单");
				}
				
				if(datas != null && datas.length() > 0){
					try {
						// The data field arrives as JSON text and is parsed here. getString and
						// getInt throw JSONException on a missing key, which ends the loop; rows
						// appended before the bad item stay in the list.
						JSONArray array = new JSONArray(datas);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								String id = object.getString("id");
				    			String username = object.getString("username");
				    			String order_sn = object.getString("order_sn");
				    			String date_added = object.getString("date_added");
				    			// A fix_way of 0 maps to on-site service and 1 to in-store repair;
				    			// any other value leaves the label empty.
				    			int type = object.getInt("fix_way");
				    			String fix_way = "";
				    			if(type == 0){
				    				fix_way = "上门服务";
				    			}else if(type == 1){
				    				fix_way = "到店维修";
				    			}
				    			String remark = object.getString("remark");
				    			String manufacturer_name = object.getString("manufacturer_name");
				    			String appliance_name = object.getString("appliance_name");
				    			String phone = object.getString("phone");
				    			String address = object.getString("user_address");
				    			// The arguments must follow the entity constructor's order: id,
				    			// order_sn, fix_way, manufacturer, appliance, username, phone,
				    			// address, date, remark.
				    			OrderCancleEntity orderCancleEntity = new OrderCancleEntity(id, order_sn, fix_way, manufacturer_name, appliance_name, username, phone, address, date_added, remark);
				    			mOrderAdapter.append(orderCancleEntity);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
    		
			
		}

		@Override
		public void onRequestFailed(String reason) {
			super.onRequestFailed(reason);
			// A failure is only logged, so the list and count keep whatever they last showed.
			LogUtils.i(reason);
		}
	}


}
