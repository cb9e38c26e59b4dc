/*
 * Lists the numbers 1 to 15 and returns the one the user taps to the caller as the "year" extra,
 * then closes. Taps reach this activity through a listener set statically on the holder class.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ModelEntity;
import cn.valravex.vendor.holder.SeclectYearHolder;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.holder.ListViewDataAdapter;

/**
 * 选择年份（1-15）
 */
public class SeclectYearActivity extends BaseActivity implements OnListItemClickListener<ModelEntity>{
	@ViewInject(R.id.tv_back)
	private TextView tv_back;
	@ViewInject(R.id.list_year)
	private ListView lv_year;
	private ListViewDataAdapter<ModelEntity> yearAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_year);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	public void initView() {
		yearAdapter = new ListViewDataAdapter<ModelEntity>();
		yearAdapter.setViewHolderClass(this, SeclectYearHolder.class);
		// Stored statically on the holder class, so every row holder reports to this activity.
		SeclectYearHolder.setOnListItemClickListener(this);
		lv_year.setAdapter(yearAdapter);
	}

	public void initData() {
		// i runs from 1 to 15 inclusive; each name is the number as text, e.g. "7".
		for (int i = 1; i < 16; i++) {
			ModelEntity yearEntity = new ModelEntity();
			yearEntity.setName(i+"");
			yearAdapter.append(yearEntity);
		}
	}

	@Override
	public void onListItemClick(ModelEntity itemData) {
		Intent data = new Intent();
		data.putExtra("year", itemData.getName());
		// Result code 0 with the chosen name under "year"; the caller reads the value from the
		// returned intent.
		setResult(0, data);
		finish();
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
