/*
 * Fills a list row for one insurance product with its name, money, count, years and ages, taking
 * each value as the entity gives it; the row handles no taps.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.InsuranceProductionEntity;

import com.veldedor.functions.holder.ViewHolderBase;

public class InsuranceProductionHolder extends ViewHolderBase<InsuranceProductionEntity> {
	private ImageView img_head;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_total;
	private TextView tv_years;
	private TextView tv_ages;
	private Context context;

	@Override
	public View createView(LayoutInflater inflater) {
		context = inflater.getContext();
		// The views are looked up once per inflated row and reused on every later showData call
		// for it.
		View view = inflater.inflate(R.layout.item_insurance_production, null);
		img_head = (ImageView) view.findViewById(R.id.img_item_production_head);
		tv_name = (TextView) view.findViewById(R.id.tv_item_production_name);
		tv_money = (TextView) view.findViewById(R.id.tv_item_production_money);
		tv_total = (TextView) view.findViewById(R.id.tv_insurance_production_num);
		tv_years = (TextView) view.findViewById(R.id.tv_insurance_production_year);
		tv_ages = (TextView) view.findViewById(R.id.tv_insurance_production_ages);
		return view;
	}

	@Override
	public void showData(final int position, final InsuranceProductionEntity itemData) {
		// The name comes from getInusr_name, and every value is passed to setText as is; nothing
		// is parsed, formatted or checked here.
		tv_name.setText(itemData.getInusr_name());
		tv_money.setText(itemData.getMoney());
		tv_total.setText(itemData.getCount());
		tv_years.setText(itemData.getYears());
		tv_ages.setText(itemData.getAges());
	}

}
