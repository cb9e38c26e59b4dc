/*
 * Lists special items loaded once when the screen is created. initView attaches an empty adapter
 * rendered by SpecialViewHolder, then getData starts the request. Its onDone hides both the list
 * and empty layouts, appends a SpecialEntitiy row for each element of the "data" array, and then
 * shows the list layout if there were rows or the empty layout if the array was empty; code "0"
 * opens the login screen instead.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.SpecialEntitiy;
import cn.valravex.vendor.holder.SpecialViewHolder;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivity  extends BaseActivity  {
	@ViewInject(R.id.list_view)
	private ListView list_view;
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.lv_visible)
	private LinearLayout visible ;
	@ViewInject(R.id.rl_gone)
	private LinearLayout gone;
	private ListViewDataAdapter<SpecialEntitiy> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special); 
		ViewUtils.inject(this);
		// initView must run before getData so the adapter exists by the time onDone appends rows.
		initView();
		getData();
	}

	/**
	 * Both layouts start hidden so that only the branch taken in onDone makes one of them visible.
	 */
	public void initLinearLayout() {
		gone.setVisibility(View.GONE);
		visible.setVisibility(View.GONE);
	}

	@OnClick({ R.id.tv_back })
	public void OnClick(View v) {

		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	public void initView(){
		adapter=new ListViewDataAdapter<SpecialEntitiy>();
		adapter.setViewHolderClass(this, SpecialViewHolder.class);
		list_view.setAdapter(adapter);
	}
	
	public void getData(){
		RequestTask.getInstance().getSpecialList(this, new onRequestListener());
	}
	
	private class onRequestListener extends OnRequestListenerAdapter<SpecialEntitiy>{
		@Override
		public void onRequestPrepare(){
			super.onRequestPrepare();
		}
		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData=JsonData.create(response);
			//隐藏两个Layout
			initLinearLayout();
			// An empty or missing "data" string leaves both layouts hidden, and so does any code
			// other than "0" or "1".
			if(jsonData.optString("code").equals("0")){
				openActivity(LoginActivity.class);
			}else if(jsonData.optString("code").equals("1")){
				String datas=jsonData.optString("data"); 
				if(datas!=null&&datas.length()>0){
					 try {
						JSONArray array=new JSONArray(datas);
						if(array!=null&&array.length()>0){
							for (int i = 0; i < array.length(); i++) {
							// Setting this on each pass is repeated but harmless; it makes the
							// list visible once at least one row exists.
							visible.setVisibility(View.VISIBLE);
							JSONObject object=array.getJSONObject(i);	
							// getString throws on a missing key, which ends the loop; rows
							// appended before that stay in the list.
							String id=object.getString("id");
							String appliance_name=object.getString("appliance_name");
							String manufacturer_name=object.getString("manufacturer_name");
							SpecialEntitiy entitiy=new SpecialEntitiy(id, appliance_name, manufacturer_name);
							// Rows are appended without clearing the adapter, so the list is
							// correct only because getData runs once, from onCreate.
							adapter.append(entitiy);
							}
						}else{
							initLinearLayout();
							gone.setVisibility(View.VISIBLE);
						}
						 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
		
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
