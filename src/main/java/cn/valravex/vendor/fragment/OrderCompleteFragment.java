/*
 * Shows completed orders in a list with their total count, and opens a detail screen when a row is
 * tapped. Each resume requests page "1" through RequestTask. The listener's onDone returns early
 * if the fragment is detached. Otherwise it clears the adapter and branches on the reply code: "0"
 * goes to login, "1000" shows zero, and "1" fills the count and builds OrderCompleteEntity rows
 * from the nested data array. Unlike the cancelled-orders screen, fields are read with
 * JsonData.optString, and no JSONException is caught here.
 */
package cn.valravex.vendor.fragment;

import android.annotation.SuppressLint;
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
import cn.valravex.vendor.entity.OrderCompleteEntity;
import cn.valravex.vendor.holder.OrderCompleteHolder;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.CompleteOrderDetialActivity;
import cn.valravex.vendor.ui.LoginActivity;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

public class OrderCompleteFragment extends Fragment {

	/**
	 * Cleared and refilled on each reply that reaches the adapter step in onDone.
	 */
	private ListViewDataAdapter<OrderCompleteEntity> mOrderCompleteAdapter;
	ProgressDialog progressDialog;
	/**
	 * Never changed in this class, so each load requests page "1".
	 */
	private String page = "1";
	private ListView listView;
	private TextView tv_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_order_complete, container, false);
		
		listView = (ListView)view.findViewById(R.id.lv_oncomplete);
		tv_num = (TextView)view.findViewById(R.id.tv_complete_num);
		
		initAddressListView();
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); 
		load(page);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
	
	public void initAddressListView() {
		mOrderCompleteAdapter = new ListViewDataAdapter<OrderCompleteEntity>();

		mOrderCompleteAdapter.setViewHolderClass(this, OrderCompleteHolder.class);
		
		// The listener is handed to the holder class through a static call, not to one holder
		// instance.
		OrderCompleteHolder.setOnListItemClickListener(new OnListItemClickListener<OrderCompleteEntity>() {

			@Override
			public void onListItemClick(OrderCompleteEntity itemData) {
				
				Bundle bundle = new Bundle();
				// These bundle keys are what the detail activity receives. Both "name" and
				// "username" carry getName().
				bundle.putString("order_id", itemData.getId());
				bundle.putString("name", itemData.getName());
				bundle.putString("order_sn", itemData.getOrder_sn());
				bundle.putString("date", itemData.getDate());
				bundle.putString("way", itemData.getFix_way());
				bundle.putString("grand", itemData.getManufacturer_name());
				bundle.putString("production", itemData.getAppliance_name());
				bundle.putString("username", itemData.getName());
				bundle.putString("phone", itemData.getPhone());
				bundle.putString("address", itemData.getAddress());
				
				Intent intent = new Intent(getActivity(), CompleteOrderDetialActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		// Set only after the holder class and click listener are configured, so rows built from
		// the first reply already open the detail screen when tapped.
		listView.setAdapter(mOrderCompleteAdapter);
	}
	
	/**
	 * 获取完成订单信息
	 */
	public void load(String page){

		RequestTask.getInstance().getCompleteOrder(getActivity(), page, new onRequestListener());
	
	
	}
	
	private class onRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		@SuppressLint("NewApi")
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			// Here the activity check comes before removeAll, so a reply that arrives after the
			// user has left leaves the list as it was.
			super.onDone(request, response, dataType);
			// A reply that comes after the user left this screen has no screen to show it on.
			if (getActivity() == null) {
				return;
			}
			mOrderCompleteAdapter.removeAll();
			JsonData jd = JsonData.create(response);
			
			if(jd.optString("code").equals("0")){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else if(jd.optString("code").equals("1000")){
				tv_num.setText("共  0  单");
			}else if(jd.optString("code").equals("1")){
				
				// For example, a total of "5" shows "共  5  单"; an empty total shows zero.
				String total = jd.optString("total");
				if(total != null && total.length() > 0){
					tv_num.setText("共  " + total + "  单");
				}else{
					tv_num.setText("共  0  单");
				}
				
				// Here data is read as nested JSON rather than as a string. If it is null or
				// empty, no rows are added, but the count has already been set.
				JsonData datas = jd.optJson("data");
				if(datas != null && datas.length() > 0){
					for(int i = 0; i < datas.length(); i++){
						JsonData itemData = datas.optJson(i);
						
						String id = itemData.optString("id");
		    			String username = itemData.optString("username");
		    			String order_sn = itemData.optString("order_sn");
		    			String date_added = itemData.optString("date_added");
		    			String way = itemData.optString("fix_way");
		    			String fix_way = "";
		    			// fix_way is compared as text: "0" means on-site service and "1" means
		    			// in-store repair; anything else leaves an empty label.
		    			if(way.equals("0")){
		    				fix_way = "上门服务";
		    			}else if(way.equals("1")){
		    				fix_way = "到店维修";
		    			}
		    			String remark = itemData.optString("remark");
		    			String manufacturer_name = itemData.optString("manufacturer_name");
		    			String appliance_name = itemData.optString("appliance_name");
		    			String phone = itemData.optString("phone");
		    			String address = itemData.optString("user_address");
		    			String order_score = itemData.optString("order_score");
		    			
		    			// username is passed twice, as the first and the seventh argument;
		    			// order_score is the only field this entity has that the other screens
		    			// lack.
		    			OrderCompleteEntity onCompleteEntity = new OrderCompleteEntity(username, id, order_sn, fix_way, manufacturer_name, appliance_name, username, phone, address, date_added, remark, order_score);
		    			mOrderCompleteAdapter.append(onCompleteEntity);
					}
				}
				
			}
			
		}

		@Override
		public void onRequestFailed(String reason) {
			super.onRequestFailed(reason);
			// A failure is only logged; the previous rows and count remain.
			LogUtils.i(reason);
		}
	}
	

}
