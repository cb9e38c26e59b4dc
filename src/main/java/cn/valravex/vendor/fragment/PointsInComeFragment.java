/*
 * Fetches the points income records once, when the view is created, and lists them with
 * PointsViewHolder rows. onCreateView first calls load, which passes onRequestListener to
 * RequestTask, then initAddressListView, which builds the adapter that onDone fills. A reply with
 * code "0" opens the login screen, "1000" shows a no-points toast and "1" has its data array
 * parsed into PointsEntity rows.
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

public class PointsInComeFragment extends Fragment {

	private ListViewDataAdapter<PointsEntity> mPointsInComeAdapter;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_points_income, container,
				false);
		listView = (ListView) view.findViewById(R.id.lv_income);
		// The request is sent before the adapter is created. onDone appends to
		// mPointsInComeAdapter, so the reply has to come after initAddressListView on the next
		// line.
		load();
		initAddressListView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only reports the page to analytics; the list is not refetched when the fragment resumes.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	public void initAddressListView() {
		mPointsInComeAdapter = new ListViewDataAdapter<PointsEntity>();
		mPointsInComeAdapter.setViewHolderClass(this, PointsViewHolder.class);
		listView.setAdapter(mPointsInComeAdapter);
	}

	public void load() {
		RequestTask.getInstance().getPointsInCome(getActivity(),
				new onRequestListener());
	}

	private class onRequestListener extends OnRequestListenerAdapter {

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
					// Nothing is cleared before appending; a new adapter comes with each
					// onCreateView, so rows are not doubled when the view is rebuilt.
					JSONArray array=new  JSONArray(datas);
					
					if(array.length()>0)
					{
						for(int i=0;i < array.length();i++)
						{
							JSONObject object=array.getJSONObject(i);
								// A missing key makes getString throw JSONException, ending the
								// loop early while keeping the rows already appended.
								String id= object.getString("id");
								// The "reason" value is passed as the second constructor argument
								// under the local name name.
								String name = object.getString("reason");
								String address = object.getString("address");
								String points = object.getString("points");
								String date = object.getString("date_added");
								String description = object.getString("description");
								PointsEntity pointsEntity = new PointsEntity(id, name, address, points, date, description);
								mPointsInComeAdapter.append(pointsEntity);
								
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
			// Failures are only logged; the user sees an empty list and no message.
			LogUtils.i(error);
		}
	}

}
