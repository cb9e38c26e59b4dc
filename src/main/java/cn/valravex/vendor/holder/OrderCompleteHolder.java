/*
 * Builds and fills one row of the completed-order list. createView inflates the layout and caches
 * its views and context. showData copies the entity's fields into them unchanged, with no "null"
 * check, so a literal "null" appears as text, and it wires two taps. The phone icon opens the
 * phone view with the number from the phone text view, and the confirm area hands the bound entity
 * to a listener that is static and so shared by every row of this class.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderCompleteEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.functions.holder.ViewHolderBase;

public class OrderCompleteHolder extends ViewHolderBase<OrderCompleteEntity> {

	private TextView tv_item_complete_name;
	private TextView tv_item_complete_num;
	private TextView tv_item_complete_date;
	private TextView tv_item_complete_service;
	private TextView tv_item_complete_brand;
	private TextView tv_item_complete_production;
	private TextView tv_item_complete_username;
	private TextView tv_item_complete_userphone;
	private TextView tv_item_complete_useraddress;
	private TextView tv_item_complete_score;
	private ImageView img_call;
	private RelativeLayout btn_item_complete_sure;
	private Context context;
	/**
	 * Static, so one listener serves all holders of this class, and each call to the setter
	 * replaces it for rows already bound as well, because it is read only when a tap happens.
	 */
	private static OnListItemClickListener<OrderCompleteEntity> onListItemClickListener;

	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 拟定样式文件
		View view = layoutInflater.inflate(R.layout.item_myorder_complete, null);

		tv_item_complete_name = (TextView) view
				.findViewById(R.id.tv_item_complete_name);
		tv_item_complete_num = (TextView) view
				.findViewById(R.id.tv_item_complete_number);
		tv_item_complete_date = (TextView) view
				.findViewById(R.id.tv_item_complete_date);
		tv_item_complete_service = (TextView) view
				.findViewById(R.id.tv_item_complete_service);
		tv_item_complete_brand = (TextView) view
				.findViewById(R.id.tv_item_complete_brand);
		tv_item_complete_production = (TextView) view
				.findViewById(R.id.tv_item_complete_production);
		img_call = (ImageView) view.findViewById(R.id.img_item_complete_phone);
		tv_item_complete_username = (TextView) view
				.findViewById(R.id.tv_item_complete_username);
		tv_item_complete_userphone = (TextView) view
				.findViewById(R.id.tv_item_complete_userphone);
		tv_item_complete_useraddress = (TextView) view
				.findViewById(R.id.tv_item_complete_useraddress);
		tv_item_complete_score = (TextView) view
				.findViewById(R.id.tv_item_complete_score);
		btn_item_complete_sure = (RelativeLayout) view
				.findViewById(R.id.btn_item_complete_sure);

		return view;
	}

	public void showData(int position, final OrderCompleteEntity itemData) {
		tv_item_complete_name.setText(itemData.getUsername());
		tv_item_complete_num.setText(itemData.getOrder_sn());
		tv_item_complete_date.setText(itemData.getDate());
		tv_item_complete_service.setText(itemData.getFix_way());
		tv_item_complete_brand.setText(itemData.getAppliance_name());
		tv_item_complete_production.setText(itemData.getManufacturer_name());
		tv_item_complete_username.setText(itemData.getUsername());
		tv_item_complete_userphone.setText(itemData.getPhone());
		tv_item_complete_useraddress.setText(itemData.getAddress());
		tv_item_complete_score.setText(itemData.getOrder_score());

		img_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = tv_item_complete_userphone.getText().toString()
						.trim();
				FunctionUtils.jump2PhoneView(context, phone);
			}
		});

		// itemData is captured here, so the tap reports the entity of this bind; rebinding the
		// view to another order sets a new listener that carries that order.
		btn_item_complete_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called without a null check, so setOnListItemClickListener has to be called
				// before any confirm tap.
				onListItemClickListener.onListItemClick(itemData);
			}
		});

	}

	public static void setOnListItemClickListener(
			OnListItemClickListener<OrderCompleteEntity> onListItemClickListener) {
		OrderCompleteHolder.onListItemClickListener = onListItemClickListener;
	}
}
