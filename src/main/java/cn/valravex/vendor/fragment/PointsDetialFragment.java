/*
 * Fetches the points detail records once, when the view is built, and shows them through
 * PointsViewHolder rows. onCreateView calls load, which hands onRequestListener to RequestTask,
 * and then initAddressListView, which creates the adapter that the listener's onDone appends to.
 * The reply code picks the path: "0" opens the login screen, "1000" shows a no-points toast and
 * "1" parses the data array.
 */
package cn.valravex.vendor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.PointsEntity;
import cn.valravex.vendor.holder.PointsViewHolder;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.LoginActivity;

import com.lidroid.xutils.util.LogUtils;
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

public class PointsDetialFragment extends Fragment{
	
	
	private ListView listView;
	private ListViewDataAdapter<PointsEntity> mPointsDetailAdapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_points_detail, container,
				false);
		listView = (ListView) view.findViewById(R.id.lv_detail);
		// The request goes out before the adapter exists. onDone appends to mPointsDetailAdapter,
		// so the reply must arrive after initAddressListView on the next line has run.
		load();
		initAddressListView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only reports the page to analytics; unlike the order list, nothing is reloaded on
		// resume.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	public void initAddressListView() {
		mPointsDetailAdapter = new ListViewDataAdapter<PointsEntity>();
		mPointsDetailAdapter.setViewHolderClass(this,
				PointsViewHolder.class);
		listView.setAdapter(mPointsDetailAdapter);
	}
	
	
	public void load() {
		RequestTask.getInstance().getPointsDetail(getActivity(), new onRequestListener());
	}
	
	
	public  class onRequestListener extends
	OnRequestListenerAdapter {

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);

			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else if (jsonData.optString("code").equals("1000")) {

				ToastUtils
						.show(getActivity(), "暂时没有任何积分!");

			} else if (jsonData.optString("code").equals("1")) {
				String datas = jsonData.optString("data");

				try {
					// Rows are appended without clearing first; each onCreateView builds a new
					// adapter, so a recreated view does not repeat old rows.
					JSONArray array=new  JSONArray(datas);
					
					if(array.length()>0)
					{
						for(int i=0;i < array.length();i++)
						{
							JSONObject object=array.getJSONObject(i);
								// getString throws JSONException on a missing key, which ends the
								// loop; rows added before that stay in the list.
								String id= object.getString("id");
								// The "reason" field becomes the second constructor argument, held
								// here as name.
								String name = object.getString("reason");
								String address = object.getString("address");
								String points = object.getString("points");
								String date = object.getString("date_added");
								String description = object.getString("description");
								PointsEntity pointsEntity = new PointsEntity(id, name, address, points, date, description);
								mPointsDetailAdapter.append(pointsEntity);
								
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

			// A failed request is only logged, so the list stays empty and no message is shown.
			LogUtils.i(error);
		}
	}
}
