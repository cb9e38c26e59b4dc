/*
 * Lists the store's clerks and lets the user add, edit or delete them. Each resume replaces the
 * list adapter with a new empty ClerkAdapter and requests the clerk list. The reply handler,
 * onRequestListener, then adds one ClerkEntity per array entry to whichever adapter clerkAdapter
 * holds when the reply arrives. The delete button toggles the adapter's edit mode. A delete
 * confirmed by the adapter sends a request whose handler, onRequestListenerDelete, reloads the
 * list the same way. Tapping a clerk opens the edit screen with that clerk's id, name and phone.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.ClerkAdapter;
import cn.valravex.vendor.entity.ClerkEntity;
import cn.valravex.vendor.inter.OnPerformSuccessListener;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClerkActivity extends BaseActivity {
	private String clerk_id=null;
	@ViewInject(R.id.tv_back)
	private TextView goback;
	@ViewInject(R.id.rl_add)
	private RelativeLayout mRl_add;
	@ViewInject(R.id.lv_clerk)
	private ListView lv_clerk;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;
	private ClerkAdapter clerkAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clerk);
		ViewUtils.inject(this);
		
		clerk_id=getTextFromBundle("clerk_id");
		
		lv_clerk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClerkEntity clerkEntity = (ClerkEntity) clerkAdapter
						.getItem(position);

				// The bundle keys clerk_id, name and phone carry the tapped entry's values to
				// UpdateClerkActivity.
				Bundle bundle = new Bundle();
				bundle.putString("clerk_id", clerkEntity.getId());
				bundle.putString("name", clerkEntity.getName());
				bundle.putString("phone", clerkEntity.getPhone());

				Intent intent = new Intent(MyClerkActivity.this,
						UpdateClerkActivity.class);
				intent.putExtras(bundle);

				startActivity(intent);
			}
	    });
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloaded on every resume, so the list is current whenever the screen returns to the
		// foreground; the fresh adapter built next drops entries from the previous load.
		doLoad();
		initAddressListView();
	}
	
	/**
	 * 初始化店员列表
	 */
	public void initAddressListView() {
		// Each call builds an empty adapter; its entries come only from the clerk-list reply.
		clerkAdapter = new ClerkAdapter(this);
		clerkAdapter
				.setOnDeleteSuccessListener(new OnPerformSuccessListener<ClerkEntity>() {

					// Called by the adapter with the entry to remove. Only its id is sent to the
					// server, and the list changes only when onRequestListenerDelete gets code
					// "1".
					public void onPerformSuccess(ClerkEntity itemData) {
						String clerk_id = itemData.getId();
						RequestTask
								.getInstance().getDeleteClerk(MyClerkActivity.this,clerk_id,
										new onRequestListenerDelete());
					}
				});
		lv_clerk.setAdapter(clerkAdapter);
	}
	
	/**
	 * 切换编辑模式
	 */
	public void toggleEditMode() {
		// The button's own text holds the mode: "删除" means normal mode and "取消" edit mode; any
		// other text leaves both unchanged.
		if (tv_delete.getText().equals("删除")) {
			tv_delete.setText("取消");
			clerkAdapter.switchEditMode(true);

		} else if (tv_delete.getText().equals("取消")) {
			tv_delete.setText("删除");
			clerkAdapter.switchEditMode(false);
		}
	}
	
	/**
	 * 按钮点击事件
	 */
	@OnClick({R.id.tv_back,R.id.tv_delete,R.id.rl_add})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_delete:
			// The null check skips the toggle when no adapter has been built yet.
			if (clerkAdapter != null) {
				toggleEditMode();
			}
			break;
		case R.id.rl_add:
			openActivity(AddClerkActivity.class);
			break;
		default:
			break;
		}
	}
	
	public void doLoad(){
			RequestTask.getInstance().getClerkShow(MyClerkActivity.this,new onRequestListener());
	}
	
	/**
	 * 接口回调信息处理
	 */
	private class onRequestListener extends OnRequestListenerAdapter{

		@Override
		public void onDone(VeldeDorRequest request, String response, DataType dateType) {
			super.onDone(request, response, dateType);
			// The dialog shown in onRequestPrepare is closed here and in onRequestFailed, so it
			// closes on either outcome.
			dismissProgressDialog();
			JsonData jsonData = JsonData.create(response);
			if (jsonData.optString("code").equals("0")) {
				//未登录
				Intent i = new Intent(MyClerkActivity.this,
						LoginActivity.class);
				startActivity(i);
			}else if (jsonData.optString("code").equals("1000")) {
				ToastUtils.show(MyClerkActivity.this, "暂时没有任何订单!");
		    }else if (jsonData.optString("code").equals("1")) {
		    	 String datas = jsonData.optString("data");
		    	 try {
		    		 // Each element must have id, name and telephone; a JSONException stops the
		    		 // loop, keeping the clerks added before the bad element. An empty array adds
		    		 // nothing.
		    		 JSONArray array=new JSONArray(datas);
		    		 if (array.length()>0) {
		    			for (int i = 0; i < array.length(); i++) {
		    				JSONObject object=array.getJSONObject(i);
		    				String id=object.getString("id");
		    				String name=object.getString("name");
		    				String phone=object.getString("telephone");
		    				ClerkEntity clerkEntity=new ClerkEntity(id, name, phone);
		    				// clerkAdapter is read when the reply arrives, not when doLoad was
		    				// called, so entries land in the adapter built by the
		    				// initAddressListView call that follows doLoad.
		    				clerkAdapter.addData(clerkEntity);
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
			showProgressDialog("数据加载中...");
		}


		@Override
		public void onRequestFailed(String failedMsg) {
			super.onRequestFailed(failedMsg);
			dismissProgressDialog();
		}
	}
	
	/**
	 * 接口回调信息处理
	 */
	private class onRequestListenerDelete extends OnRequestListenerAdapter{

		@Override
		public void onDone(VeldeDorRequest request, String response, DataType dateType) {
			super.onDone(request, response, dateType);
			
			JsonData jsonData = JsonData.create(response);
			// Code "0" opens the login screen without finishing this one; codes "1000" and "2"
			// only show a toast and leave the list as it is.
			if (jsonData.optString("code").equals("0")) {
				//未登录
				openActivity(LoginActivity.class);
			}else if (jsonData.optString("code").equals("1000")) {
				ToastUtils.show(MyClerkActivity.this, "获取数据失败");
		    }else if (jsonData.optString("code").equals("1")) {
		    	// After a successful delete the whole list is reloaded into a new adapter, so the
		    	// removed clerk disappears. The new adapter is in normal mode, and so is the button.
		    	doLoad();
		    	initAddressListView();
		    	tv_delete.setText("删除");
		   }else if (jsonData.optString("code").equals("2")) {
			   ToastUtils.show(MyClerkActivity.this, "删除失败!");
		   }
		}
		
		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}


		@Override
		public void onRequestFailed(String failedMsg) {
			super.onRequestFailed(failedMsg);
			// A failed delete is only logged, so the entry stays in the list.
			LogUtils.i(failedMsg);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}
}
