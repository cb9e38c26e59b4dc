/*
 * Fetches the category list once in onCreate through RequestTask and fills the adapter and the
 * parallel categories list from the JSON answer. CategoryViewHolder reports a tap through the
 * static listener to selector, which looks the position up in categories. An answer with code "0"
 * sends the user to login instead, and an empty data array shows a toast.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.CategoryEntity;
import cn.valravex.vendor.holder.CategoryViewHolder;
import cn.valravex.vendor.inter.OnSelectorListener;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品类: lists the maintenance categories; a tap returns the chosen name as "crategory_name"
 * (RESULT_OK). CategoryViewHolder itself stores the chosen id and name in Constants.
 */
public class CategoryActivity extends BaseActivity implements OnSelectorListener {

	@ViewInject(R.id.lv_category)
	private ListView lv_category;

	private ListViewDataAdapter<CategoryEntity> categoryAdapter;
	/** The rows in adapter order, so a tapped position finds its entity. */
	private List<CategoryEntity> categories = new ArrayList<CategoryEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleView("选择品类");
		setContentView(R.layout.activity_category);
		ViewUtils.inject(this);

		categoryAdapter = new ListViewDataAdapter<CategoryEntity>();
		categoryAdapter.setViewHolderClass(this, CategoryViewHolder.class);
		// The listener is static on the holder class, so the latest CategoryActivity gets the taps.
		CategoryViewHolder.setOnseletorlistener(this);
		lv_category.setAdapter(categoryAdapter);

		// The request goes out only after the adapter and the holder listener are set, so rows
		// appended in onDone land in an attached adapter.
		RequestTask.getInstance().getCategory(this, new onRequestListener());
	}

	@Override
	public void selector(int which) {
		// Positions outside 0..size-1 return without setting a result, so the activity stays open.
		if (which < 0 || which >= categories.size()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("crategory_name", categories.get(which).getName());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Only onDone acts on the data. Prepare shows no dialog, and a failure is only logged, leaving
	 * the list empty with no message to the user.
	 */
	private class onRequestListener extends OnRequestListenerAdapter<CategoryEntity> {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
			LogUtils.i(error);
		}

		@Override
		public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
			// When JsonData.create gives null, the callback ends with no toast and no rows.
			if (jsonData == null) {
				return;
			}
			// A code other than "0" or "1" is ignored and leaves the list as it was.
			if (jsonData.optString("code").equals("0")) {
				openActivity(LoginActivity.class);
			} else if (jsonData.optString("code").equals("1")) {
				// data is an array of {"id", "name"}.
				JsonData datas = jsonData.optJson("data");
				if (datas == null || datas.length() <= 0) {
					ToastUtils.show(CategoryActivity.this, "暂时没有数据");
					return;
				}
				// Null entries are skipped for both collections alike. Each entity goes to
				// categories and to the adapter in the same order, so a tapped adapter position
				// indexes the right entity.
				for (int i = 0; i < datas.length(); i++) {
					JsonData item = datas.optJson(i);
					if (item == null) {
						continue;
					}
					CategoryEntity entity = new CategoryEntity();
					entity.setId(item.optString("id"));
					entity.setName(item.optString("name"));
					categories.add(entity);
					categoryAdapter.append(entity);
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
