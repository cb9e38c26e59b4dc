/*
 * Shows accepted, in-progress orders in a list with their count, and opens a detail screen with
 * the row's position when a row is tapped. Data loads on every resume and again whenever a
 * PREPARE_SURE_ORDER event arrives with payload 1. The fragment is registered with the default
 * event bus from onCreate to onDestroy, so events are received even while it is paused. Reply
 * handling follows the other order lists: code "0" goes to login, "1000" shows zero, and "1"
 * parses the data string into OrderOnShowEntity rows.
 */
package cn.valravex.vendor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderOnShowEntity;
import cn.valravex.vendor.event.Event;
import cn.valravex.vendor.event.EventType;
import cn.valravex.vendor.holder.OrderOnShowHolder;
import cn.valravex.vendor.inter.OnListItemPositionClickListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.OrderDoingDetialAactivity;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.eventbus.EventBus;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOnShowFragment extends Fragment {

	private ListViewDataAdapter<OrderOnShowEntity> mOrderAdapter;

	/**
	 * Never changed, so both onResume and event-driven reloads request page "1".
	 */
	private String page = "1";
	private ListView listView;
	private TextView tv_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_order_onshow, container, false);
		
		listView = (ListView)view.findViewById(R.id.lv_onshow);
		tv_num = (TextView)view.findViewById(R.id.tv_show_num);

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


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Paired with the unregister in onDestroy. Registering in onCreate rather than
			// onResume keeps events arriving across pause and resume.
			EventBus.getDefault().register(this);
		}
	
	public void initAddressListView() {

		mOrderAdapter = new ListViewDataAdapter<OrderOnShowEntity>();

		mOrderAdapter.setViewHolderClass(this, OrderOnShowHolder.class);
		// This listener variant also receives the row position, which is forwarded to the detail
		// screen.
		OrderOnShowHolder.setOnListItemClickListener(new OnListItemPositionClickListener<OrderOnShowEntity>() {

			@Override
			public void onListItemClick(int position,OrderOnShowEntity itemData) {
				
				Bundle bundle = new Bundle();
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
				// Position and appliance_id are the extras this screen adds beyond the
				// completed-order bundle. The position is the row index in the adapter as built by
				// the latest reply.
				bundle.putInt("position", position);
				bundle.putString("appliance_id", itemData.getAppliance_id());
				
				
				Intent intent = new Intent(getActivity(), OrderDoingDetialAactivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The adapter is attached only after the holder and its click listener are set up.
		listView.setAdapter(mOrderAdapter);
	}
	
	/**
	 * 获取已接单的订单
	 */
	public void load(String page){

		// Called from both onResume and onEventMainThread. Each call creates its own listener, so
		// overlapping requests each clear and refill the list in turn.
		RequestTask.getInstance().getDoingOrder(getActivity(), page, new onRequestListener());
	
	}
	
	private class onRequestListener extends OnRequestListenerAdapter<Object> {

		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			super.onDone(request, response, dataType);
			// A reply that comes after the user left this screen has no screen to show it on.
			if (getActivity() == null) {
				return;
			}
			// The clear runs only after the activity check, so a reply that arrives after the user
			// has left keeps the old rows.
			mOrderAdapter.removeAll();
			JsonData jd = JsonData.create(response);
			
			if(jd.optString("code").equals("0")){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else if(jd.optString("code").equals("1000")){
				tv_num.setText("共  0  单");
			}else if(jd.optString("code").equals("1")){
				
				String datas = jd.optString("data");
				// For example, a total of "3" shows "共  3  单"; a missing or empty total shows
				// zero.
				String total = jd.optString("total");
				if(total != null && total.length() > 0){
					tv_num.setText("共  " + total + "  单");
				}else{
					tv_num.setText("共  0  单");
				}
				
				if(datas != null && datas.length() > 0){
					try {
						// data is JSON text. Any missing key makes getString or getInt throw,
						// which stops the loop but keeps the rows appended so far.
						JSONArray array = new JSONArray(datas);
						
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								
								String id = object.getString("id");
				    			String username = object.getString("username");
				    			String order_sn = object.getString("order_sn");
				    			String date_added = object.getString("date_added");
				    			// A fix_way of 0 maps to on-site service and 1 to in-store repair;
				    			// other numbers give an empty label.
				    			int way = object.getInt("fix_way");
				    			String fix_way = "";
				    			if(way == 0){
				    				fix_way = "上门服务";
				    			}else if(way == 1){
				    				fix_way = "到店维修";
				    			}
				    			String remark = object.getString("remark");
				    			String manufacturer_name = object.getString("manufacturer_name");
				    			String appliance_name = object.getString("appliance_name");
				    			// appliance_id is read with getString, so an item without it ends
				    			// parsing at that item.
				    			String appliance_id = object.getString("appliance_id");
				    			String phone = object.getString("phone");
				    			String address = object.getString("user_address");
				    			
				    			// username fills both the first and the eighth constructor
				    			// argument.
				    			OrderOnShowEntity onShowEntity = new OrderOnShowEntity(username, id, order_sn, fix_way, manufacturer_name, appliance_name, appliance_id, username, phone, address, date_added, remark);
				    			mOrderAdapter.append(onShowEntity);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
			
		}

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String reason) {
			super.onRequestFailed(reason);
			// A failure is only logged, so the list and count are left as they were.
			LogUtils.i(reason);
		}
	}
	
	/**
	 * Called by the event bus for posted Event objects; only PREPARE_SURE_ORDER is acted on. For
	 * example, EventFactory.sendCancleOrderEvent(1) posts CANCLE_ORDER, which is ignored, then
	 * PREPARE_SURE_ORDER with 1, which triggers load("1"). A payload of 3 does nothing.
	 */
	public void onEventMainThread(Event<Integer> event){
    	if(event.getEventType() == EventType.PREPARE_SURE_ORDER){
    		switch (event.getExtraData()){
			case 1:	
				
				load(page);
				
				break;

			default:
				break;
				
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}


}
