/*
 * Shows the total points and three points-list fragments in a ViewPager, with a text-and-underline
 * header for each page. onCreate injects the views, builds the pager once, requests the points
 * data and selects page 0; the reply either fills tv_total or starts LoginActivity. Header taps
 * and page swipes both go through setTab, so the orange highlight follows the visible page.
 * rl_back finishes the activity and tv_points_way opens IntegralSystemActivity.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.fragment.PointsDetialFragment;
import cn.valravex.vendor.fragment.PointsInComeFragment;
import cn.valravex.vendor.fragment.PointsOutPutFragment;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPointsActivity extends FragmentActivity {
	@ViewInject(R.id.tv_total_points)
	private TextView tv_total;
	@ViewInject(R.id.tv_detail)
	private TextView tv_detail;
	@ViewInject(R.id.tv_income)
	private TextView tv_income;
	@ViewInject(R.id.tv_output)
	private TextView tv_output;
	@ViewInject(R.id.view_detail_line)
	private View line_detail;
	@ViewInject(R.id.view_income_line)
	private View line_income;
	@ViewInject(R.id.view_output_line)
	private View line_ouput;
	@ViewInject(R.id.rl_detail)
	private RelativeLayout rl_detail;
	@ViewInject(R.id.rl_income)
	private RelativeLayout rl_income;
	@ViewInject(R.id.rl_output)
	private RelativeLayout rl_output;
	@ViewInject(R.id.id_viewpager)
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points);
		ViewUtils.inject(this);
		// The pager is built only here, so setSelect later changes just the highlight and the
		// current page, not the fragments.
		initView();
		// The points request is sent once per creation; nothing in this class sends it again on
		// resume.
		load();
		setSelect(0);
	}

	public void initView() {
		// List positions 0 to 2 match setTab's cases and the rl_detail, rl_income and rl_output
		// clicks.
		mFragments = new ArrayList<Fragment>();
		Fragment mTab01 = new PointsDetialFragment();
		Fragment mTab02 = new PointsInComeFragment();
		Fragment mTab03 = new PointsOutPutFragment();
		mFragments.add(mTab01);
		mFragments.add(mTab02);
		mFragments.add(mTab03);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				int currentItem = mViewPager.getCurrentItem();
				setTab(currentItem);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void setSelect(int i) {
		setTab(i);
		mViewPager.setCurrentItem(i);
	}

	/**
	 * resetImgs first returns all three headers to black text with a valravex_bg underline. The
	 * chosen index then gets valravex_orange for both text and line, and any index outside 0 to 2
	 * leaves all three reset.
	 */
	private void setTab(int i) {
		resetImgs();
		switch (i) {
		case 0:
			tv_detail.setTextColor(getResources().getColor(R.color.valravex_orange));
			line_detail.setBackgroundColor(getResources().getColor(R.color.valravex_orange));
			break;
		case 1:
			tv_income.setTextColor(getResources().getColor(R.color.valravex_orange));
			line_income.setBackgroundColor(getResources().getColor(R.color.valravex_orange));
			break;
		case 2:
			tv_output.setTextColor(getResources().getColor(R.color.valravex_orange));
			line_ouput.setBackgroundColor(getResources().getColor(R.color.valravex_orange));
			break;
		default:
			break;
		}
	}

	private void resetImgs() {
		tv_detail.setTextColor(getResources().getColor(R.color.valravex_black));
		line_detail.setBackgroundColor(getResources().getColor(R.color.valravex_bg));
		tv_income.setTextColor(getResources().getColor(R.color.valravex_black));
		line_income.setBackgroundColor(getResources().getColor(R.color.valravex_bg));
		tv_output.setTextColor(getResources().getColor(R.color.valravex_black));
		line_ouput.setBackgroundColor(getResources().getColor(R.color.valravex_bg));
	}

	@OnClick({ R.id.rl_back, R.id.rl_detail, R.id.rl_income, R.id.rl_output,R.id.tv_points_way })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_detail:
			setSelect(0);
			break;
		case R.id.rl_income:
			setSelect(1);
			break;
		case R.id.rl_output:
			setSelect(2);
			break;
		case R.id.tv_points_way:
			Intent intent = new Intent(getApplicationContext(), IntegralSystemActivity.class);
			startActivity(intent);
			break;
		default:
			break;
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
	/**
	 * The reply goes to onRequestListener, which either updates tv_total or opens LoginActivity.
	 */
	public void load() {
		RequestTask.getInstance().getPointsDetailFragment(MyPointsActivity.this,new onRequestListener());
	}

	public class onRequestListener extends OnRequestListenerAdapter {

		@Override
		public void onRequestPrepare() {
			super.onRequestPrepare();
		}

		@Override
		public void onRequestFailed(String error) {
			super.onRequestFailed(error);
		}

		@Override
		public void onDone(VeldeDorRequest request, String response,
				DataType dataType) {
			super.onDone(request, response, dataType);
			JsonData jsonData = JsonData.create(response);
			// Code "0" sends the user to LoginActivity. Code "1" shows score only when it is not
			// empty, so an empty score keeps the current text. Any other code changes nothing.
			if (jsonData.optString("code").equals("0")) {
				Intent intent = new Intent(MyPointsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else if (jsonData.optString("code").equals("1")) {
				String score = jsonData.optString("score");
				if (!score.equals("")) {
					tv_total.setText(score);
				}
			}

		}
	}
}
