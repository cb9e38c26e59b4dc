/*
 * Lets the user pick brands from an expandable list whose two groups are appliance categories. On
 * create, and each time select-all is switched on, getData asks RequestTask for the brands of ids
 * "12,13". The listener parses the JSON array into alBrandEntities, and initData splits these into
 * one child list per category. It pairs those lists with the group names that initDataF copies
 * from Constants.constantsNameLists. The static flag Constants.SELECT_FOR_RESULT carries the
 * outcome out of the screen: complete sets it true, back sets it false, and the select-all row
 * toggles it along with the overlay and list.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.BrandExpandAdapter;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.BrandChildEntity;
import cn.valravex.vendor.entity.BrandEntity;
import cn.valravex.vendor.entity.SelectAllBrandEntity;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.wdiget.CheckBoxWithListVview;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBrandActivity extends BaseActivity implements CheckBoxWithListVview.OnCheckedChangeListener{
	
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.complete)
	private TextView tv_complete;
	@ViewInject(R.id.ex_brand_listview)
	private ExpandableListView expandList;
	
	@ViewInject(R.id.rl_select_all)
	private RelativeLayout rl_select_all;
	//显示关闭全选标签
	@ViewInject(R.id.rl_show)
	private RelativeLayout rl_select_all_show;
	@ViewInject(R.id.img_select_all)
	private ImageView img_selectall;
	
	private BrandExpandAdapter expandAdapter;
	private List<BrandEntity> brandEntities;
	private List<BrandChildEntity> brandChildEntities;
	/**
	 * Holds one List<BrandChildEntity> per group, in the order of the ids in initData; the adapter
	 * reads it as the children of each group.
	 */
	private List<Object> objects;// 父Item用来存放List数据
	/**
	 * Flat list of every brand record parsed from the last response; replaced on each response.
	 */
	private List<SelectAllBrandEntity> alBrandEntities;
	private List<String> strs = new ArrayList<String>();
	private List<BrandChildEntity> brandlists = new ArrayList<BrandChildEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_brand);
		ViewUtils.inject(this);
		// initData, run when the response is handled, gives brandEntities to the adapter as the
		// groups, so initDataF must have filled it by then.
		getData();
		initDataF();
	}
	@OnClick(value={R.id.tv_back,R.id.complete,R.id.rl_select_all})
	public void OnClick(View view){
		switch (view.getId()) {
		case R.id.tv_back:
			// Leaving without completing confirms nothing, select-all included.
			Constants.SELECT_FOR_RESULT = false;
			finish();
			break;
		case R.id.complete:
			Constants.SELECT_FOR_RESULT = true;
			finish();
			break;
		case R.id.rl_select_all:
			// The same shared flag decides the direction of the toggle: off means this tap turns
			// select-all on, shows the overlay, locks the list and fetches the brands again.
			if (!Constants.SELECT_FOR_RESULT) {
				Constants.SELECT_FOR_RESULT = true;//开启 全选模式
				img_selectall.setVisibility(View.VISIBLE);
				rl_select_all_show.setVisibility(View.VISIBLE);
				expandList.setEnabled(false);
				LogUtils.i("点击全选之后：" + Constants.SELECT_FOR_RESULT);
				
				getData();
				initDataF();

			    // objects stays null until a response has been parsed, so the count is logged only
			    // once data exists.
			    if (objects != null &&objects.size() > 0 ) {
			    	LogUtils.i("全选的数量："+ alBrandEntities.size());
				}
			} else {
				LogUtils.i("取消全选操作：" + Constants.SELECT_FOR_RESULT);
				Constants.SELECT_FOR_RESULT = false;
				img_selectall.setVisibility(View.GONE);
				rl_select_all_show.setVisibility(View.GONE);
				expandList.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds one group entity per name in Constants.constantsNameLists, in the same order; an
	 * empty list gives no groups. Names are copied into namelist first, so brandEntities never
	 * holds the shared list itself.
	 */
	public void initDataF() {
		brandEntities = new ArrayList<BrandEntity>();
		List<String> namelist = new ArrayList<String>();
		if (Constants.constantsNameLists.size() > 0) {
			for (int i = 0; i < Constants.constantsNameLists.size(); i++) {
				namelist.add(Constants.constantsNameLists.get(i));
			}
		}
		for (int i = 0; i < namelist.size(); i++) {
			BrandEntity brandEntity = new BrandEntity();
			brandEntity.setName(namelist.get(i));
			brandEntities.add(brandEntity);
		}
	}
	
	/**
	 * These ids must match the two appliance ids that initData groups by; a brand with any other
	 * appliance_id is dropped there.
	 */
	public void getData(){
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("ids", "12,13");
		RequestTask.getInstance().getBrand(this, maps, new onRequestListener());
	}
	
	private class onRequestListener extends OnRequestListenerAdapter{
		public void onRequestPrepare() {
			super.onRequestPrepare();
		};
		public void onDone(VeldeDorRequest request, String json, DataType dataType) {
			super.onDone(request, json, dataType);
			try {
				// A body that isn't a JSON array fails here, before the lists are replaced. A
				// record missing any of the four keys fails later, leaving the new lists partly
				// filled and the adapter not rebuilt.
				JSONArray array = new JSONArray(json);
				objects = new ArrayList<Object>();
				alBrandEntities = new ArrayList<SelectAllBrandEntity>();
				// An empty array leaves the previous adapter in place.
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String id = object.getString("id");
						String name = object.getString("name");
						String appliance_id = object.getString("appliance_id");
						String appliance_name = object.getString("appliance_name");
						SelectAllBrandEntity selectAllBrandEntity = new SelectAllBrandEntity(id, name, appliance_id, appliance_name);
						alBrandEntities.add(selectAllBrandEntity);
					}
					initData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
		public void onRequestFailed(String errorInfo) {
			super.onRequestFailed(errorInfo);
			LogUtils.i(errorInfo);
		}
	}

	/**
	 * Example: records with appliance_id 12, 13, 12 give objects = [[first, third], [second]],
	 * shown under the first and second names from initDataF. objects is appended to, so it relies
	 * on the listener having just made it new.
	 */
	public void initData() {
		// 两个父Item对应的两个List，父Item写死的哦~~
		List<String> constantsIdLists = new ArrayList<String>();
		constantsIdLists.add("12");
		constantsIdLists.add("13");
		LogUtils.i("范围id" + constantsIdLists);
		for (int i = 0; i < constantsIdLists.size(); i++) {
			// A new list for each group, so the two groups never share children.
			brandChildEntities = new ArrayList<BrandChildEntity>();
			for (SelectAllBrandEntity selectAllBrandEntity : alBrandEntities) {
				if (constantsIdLists.get(i).equals(selectAllBrandEntity.getAppliance_id())) {
					BrandChildEntity brandChildEntity = new BrandChildEntity();
					brandChildEntity.setId(selectAllBrandEntity.getId());
					brandChildEntity.setName(selectAllBrandEntity.getName());
					brandChildEntities.add(brandChildEntity);
				}
			}
			objects.add(brandChildEntities);
		}

		// 新建Adapter
		expandAdapter = new BrandExpandAdapter(context, brandEntities, objects);
		// 绑定Adapter
		expandList.setAdapter(expandAdapter);
	}
	
	@Override
	public void onCheckedChanged(CheckBoxWithListVview checkBox,
			boolean isChecked) {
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
