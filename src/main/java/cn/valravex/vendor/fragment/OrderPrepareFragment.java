/*
 * Lists pending orders from the server and lets the user call the customer, cancel an order or
 * confirm it. onResume calls load with page "1". Its reply listener clears the adapter and, on
 * code "1", fills the count label and appends one entity per JSON item. Row clicks arrive through
 * a listener passed to a static method on OrderPrepareHolder. Cancel and confirm record the
 * clicked row in item_position, and their own reply listeners remove that row and call load again.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.valravex.vendor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.OrderPrepareEntity;
import cn.valravex.vendor.event.Event;
import cn.valravex.vendor.event.EventFactory;
import cn.valravex.vendor.holder.OrderPrepareHolder;
import cn.valravex.vendor.inter.OnViewHolderClickListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.LoginActivity;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.eventbus.EventBus;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPrepareFragment extends Fragment {

	/**
	 * Created in initAddressListView; the three reply listeners clear it, append to it and remove
	 * single rows from it.
	 */
	private ListViewDataAdapter<OrderPrepareEntity> mOrderPrepareAdapter;
	private ListView listView;
	private TextView tv_num;
	/**
	 * Never reassigned here, so the first load and each reload after a cancel or confirm all ask
	 * for page "1".
	 */
	private String page = "1";
	/**
	 * Holds the last "total" string from a list reply and is used only to build the count label.
	 */
	String total;
	/**
	 * Row index of the latest cancel or confirm click, read later by the matching reply listener
	 * to drop that row. One field serves both actions, so it holds whichever row was clicked last.
	 */
	private int item_position;
	/**
	 * Taken from the inflater in onCreateView and used by the dial action in the row click
	 * listener.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_prepare, container,
				false);
		context=inflater.getContext();
		listView = (ListView) view.findViewById(R.id.lv_prepare);
		tv_num = (TextView) view.findViewById(R.id.tv_prepare_num);
		// Must come after listView is looked up, since it ends by attaching the adapter to that
		// view.
		initAddressListView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		// Loading here rather than once in onCreateView refetches the list every time the fragment
		// comes back to the front.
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
		// Paired with unregister in onDestroy; the only handler here, onEventMainThread, just logs
		// the type it receives.
		EventBus.getDefault().register(this);
	}

	public void initAddressListView() {
		mOrderPrepareAdapter = new ListViewDataAdapter<OrderPrepareEntity>();
		mOrderPrepareAdapter.setViewHolderClass(this, OrderPrepareHolder.class);
		// Type 1 dials the order's phone, 2 cancels and 3 confirms; any other type does nothing.
		OrderPrepareHolder.setOnViewHolderClickListener(new OnViewHolderClickListener<OrderPrepareEntity>() {
			@Override
			public void onViewHolderClickListener(int postion, int type,
					OrderPrepareEntity data) {
				switch (type) {
				case 1:
					String phone = data.getPhone();
					FunctionUtils.jump2PhoneView(context, phone);
					break;
				case 2:

					// Sent as soon as cancel is clicked, before the server answers, whereas the
					// confirm path sends its event only after a code "1" reply.
					EventFactory.sendCancleOrderEvent(2);
					
					Map<String, Object> map2 = new HashMap<String, Object>();
					// The same Constants.remark goes out with both cancel and confirm; only the
					// confirm reply listener resets it to an empty string.
					map2.put("remark", Constants.remark);
					// Stored before the request so the reply, which carries no row index of its
					// own, knows which row to remove.
					item_position = postion;
					String order_id=data.getId();
					RequestTask.getInstance().getCanclePrepare(
							getActivity(), map2,order_id, new onRequestListenerCancle());
					break;
				case 3:

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("remark", Constants.remark);
					item_position = postion;
					String orderid=data.getId();
					RequestTask.getInstance().getConfirmPrepare(
							getActivity(), map,orderid, new onRequestListenerConfirm());
					break;
				}
			}
		});

		listView.setAdapter(mOrderPrepareAdapter);
	}

	/**
	 * Each call sends a fresh request; because its reply starts with removeAll, the list is
	 * replaced rather than extended.
	 */
	public void load(String page) {
		RequestTask.getInstance().getPrepareOrder(getActivity(), page,
				new onRequestListener());
	}

	public void onEventMainThread(Event<Integer> event) {
		LogUtils.i("收到事件" + event.getEventType());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private class onRequestListener extends OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			// A reply that comes after the user left this screen has no screen to show it on.
			if (getActivity() == null) {
				return;
			}

			// Cleared before the code is read, so a reply with code "0", "1000" or any unhandled
			// code leaves the list empty.
			mOrderPrepareAdapter.removeAll();

			JsonData jsonData = JsonData.create(response);

			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else if (jsonData.optString("code").equals("1000")) {

				tv_num.setText("共  0  单");

			} else if (jsonData.optString("code").equals("1")) {

				total = jsonData.optString("total");

				// A null or empty total falls back to the same zero label used for code "1000".
				if (total== null|| total.length() <= 0)
				{
					tv_num.setText("共  0  单");
				} else {
					tv_num.setText("共  " + total + "  单");
				}
				String datas = jsonData.optString("data");
				if (datas != null && datas.length() > 0) {

					try {
						JSONArray array = new JSONArray(datas);
						if (array.length() > 0) {

							// For example, a data array of three objects appends three entities in
							// server order. getString and getInt throw JSONException on a missing
							// key, which ends the loop; entities appended before that stay in the
							// list.
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								String id = object.getString("id");
								String username = object.getString("username");
								String order_sn = object.getString("order_sn");
								String date_added = object
										.getString("date_added");
								int way = object.getInt("fix_way");
								// fix_way 0 and 1 map to the two labels; any other value leaves an
								// empty string.
								String fix_way="";
								if(way==0)
								{
									fix_way="上门服务";
								}
								else if(way==1)
								{
									fix_way="到店维修";
								}
								
								String remark = object.getString("remark");
								String manufacturer_name = object
										.getString("manufacturer_name");
								String appliance_name = object
										.getString("appliance_name");
								String phone = object.getString("phone");
								String address = object
										.getString("user_address");
								// phone is passed both as the first and as the eighth constructor
								// argument.
								OrderPrepareEntity oPrepareEntity = new OrderPrepareEntity(
										phone, id, order_sn, fix_way,
										manufacturer_name, appliance_name,
										username, phone,
										address, date_added, remark);
								mOrderPrepareAdapter.append(oPrepareEntity);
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
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			LogUtils.i(error);
		}
	}

	private class onRequestListenerCancle extends OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			if (getActivity() == null) {
				return;
			}
			JsonData jsonData = JsonData.create(response);
			// Code "1000" and any code not handled below leave the list and the screen unchanged.
			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else if (jsonData.optString("code").equals("1000")) {

			} else if (jsonData.optString("code").equals("1")) {
				// The row is removed locally first; load then refetches page "1", whose reply
				// clears and rebuilds the whole list.
				mOrderPrepareAdapter.remove(item_position);
				ToastUtils
						.show(getActivity(), "取消成功!");
				load(page);
			} else if (jsonData.optString("code").equals("2")) {
				ToastUtils
						.show(getActivity(), "取消失败!");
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

	private class onRequestListenerConfirm extends OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			if (getActivity() == null) {
				return;
			}
			JsonData jsonData = JsonData.create(response);
			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else if (jsonData.optString("code").equals("1000")) {
				ToastUtils
						.show(getActivity(), "获取数据失败!");
			} else if (jsonData.optString("code").equals("2")) {
				ToastUtils
						.show(getActivity(), "确认失败!");
				// Cleared on failure as well as on success.
				Constants.remark="";
			} else if (jsonData.optString("code").equals("1")) {
				Constants.remark="";
				// Sent once the server has moved the order, so the in-progress page reloads it.
				EventFactory.sendCancleOrderEvent(1);
				// Removed locally after the event is sent; load below then rebuilds the list from
				// the server.
				mOrderPrepareAdapter.remove(item_position);

				ToastUtils
						.show(getActivity(), "确认成功!");
				load(page);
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

}
