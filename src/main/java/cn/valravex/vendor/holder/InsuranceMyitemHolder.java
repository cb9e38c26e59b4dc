/*
 * Fills four text fields of an insurance list row from one entry and handles no taps; the views
 * are looked up once in createView and showData only sets their text.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.InsuranceMyitemEntity;

import com.veldedor.functions.holder.ViewHolderBase;

public class InsuranceMyitemHolder extends ViewHolderBase<InsuranceMyitemEntity> {
	private TextView tv_name;
	private TextView tv_insur_name;
	private TextView tv_time_limit;
	private TextView tv_insurance;
	private Context context;

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_insurance_myitem, null);

		tv_name = (TextView) view.findViewById(R.id.tv_insurance_myitem_name);
		tv_insur_name = (TextView) view.findViewById(R.id.tv_insurance_myitem_production_name);
		tv_time_limit = (TextView) view.findViewById(R.id.tv_insurance_myitem_time_length);
		tv_insurance = (TextView) view.findViewById(R.id.tv_insurance_myitem_outdate);
		return view;
	}

	@Override
	public void showData(final int position, final InsuranceMyitemEntity itemData) {

		// Each getter value goes straight to setText without formatting, so showData relies on
		// createView having found these views first.
		tv_name.setText(itemData.getName());
		tv_insur_name.setText(itemData.getInsur_name());
		tv_time_limit.setText(itemData.getDate_limit());
		tv_insurance.setText(itemData.getInsurance());
	}

}
