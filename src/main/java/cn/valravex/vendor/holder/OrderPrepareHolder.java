/*
 * Builds one row of the order list whose entity is OrderPrepareEntity and turns its three taps
 * into one callback. showData writes the entity into the cached views and sets listeners that call
 * the static listener with the row position, an action code and the entity: 1 for the phone icon,
 * 2 for the cancel button and 3 for the confirm area. Unlike the other order holders, the phone
 * tap does not open the phone view itself; the callback decides what happens. Cancel and confirm
 * also hand over the typed remark, through the static Constants.remark rather than as an argument.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.OrderPrepareEntity;
import cn.valravex.vendor.inter.OnViewHolderClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class OrderPrepareHolder extends ViewHolderBase<OrderPrepareEntity> {

	private TextView tv_item_prepare_name;
	private TextView tv_item_prepare_num;
	private TextView tv_item_prepare_date;
	private TextView tv_item_prepare_service;
	private TextView tv_item_prepare_brand;
	private TextView tv_item_prepare_production;
	private TextView tv_item_prepare_username;
	private TextView tv_item_prepare_userphone;
	private TextView tv_item_prepare_useraddress;
	private EditText et_remark;
	private ImageView img_call;
	private Button btn_item_prepare_cancle;
	private RelativeLayout btn_item_prepare_sure;
	private Context context;
	private static OnViewHolderClickListener<OrderPrepareEntity> onViewHolderClickListener;

	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 拟定样式文件
		View view = layoutInflater.inflate(R.layout.item_myorder_prepare, null);

		tv_item_prepare_name = (TextView) view.findViewById(R.id.tv_item_prepare_name);
		tv_item_prepare_num = (TextView) view.findViewById(R.id.tv_item_prepare_num);
		tv_item_prepare_date = (TextView) view.findViewById(R.id.tv_item_prepare_date);
		tv_item_prepare_service = (TextView) view.findViewById(R.id.tv_item_prepare_service);
		tv_item_prepare_brand = (TextView) view.findViewById(R.id.tv_item_prepare_brand);
		tv_item_prepare_production = (TextView) view.findViewById(R.id.tv_item_prepare_production);
		tv_item_prepare_username = (TextView) view.findViewById(R.id.tv_item_prepare_username);
		tv_item_prepare_userphone = (TextView) view.findViewById(R.id.tv_item_prepare_userphone);
		tv_item_prepare_useraddress = (TextView) view.findViewById(R.id.tv_item_prepare_useraddress);
		img_call = (ImageView) view.findViewById(R.id.img_item_prepare_phone);
		et_remark = (EditText) view.findViewById(R.id.et_item_prepare_beizhu);
		btn_item_prepare_cancle = (Button) view.findViewById(R.id.btn_item_prepare_cancle);
		btn_item_prepare_sure = (RelativeLayout) view.findViewById(R.id.btn_item_prepare_sure);
		
		return view;
	}

	public void showData(final int position, final OrderPrepareEntity itemData) {
		// Name and date come from getName and getData, not getUsername and getDate as in the other
		// holders; the brand view shows the manufacturer name.
		tv_item_prepare_name.setText(itemData.getName());
		tv_item_prepare_num.setText(itemData.getOrder_sn());
		tv_item_prepare_date.setText(itemData.getData());
		tv_item_prepare_service.setText(itemData.getFix_way());
		tv_item_prepare_brand.setText(itemData.getManufacturer_name());
		tv_item_prepare_production.setText(itemData.getAppliance_name());
		tv_item_prepare_username.setText(itemData.getUsername());
		tv_item_prepare_userphone.setText(itemData.getPhone());
		tv_item_prepare_useraddress.setText(itemData.getAddress());

		img_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewHolderClickListener != null) {
					onViewHolderClickListener.onViewHolderClickListener(position, 1, itemData);
				}
			}
		});

		btn_item_prepare_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewHolderClickListener != null) {
					// Written before the callback so the listener can read it from
					// Constants.remark; the text comes from this row's box at tap time and is not
					// set by showData, and it is written only when a listener is registered.
					Constants.remark = et_remark.getText().toString().trim();
					onViewHolderClickListener.onViewHolderClickListener(position, 2, itemData);
				}
			}
		});

		btn_item_prepare_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewHolderClickListener != null) {
					Constants.remark = et_remark.getText().toString().trim();
					// Example: tapping confirm on the row bound at position 2 with "late" typed
					// sets Constants.remark to "late" and then calls the listener with (2, 3,
					// entity).
					onViewHolderClickListener.onViewHolderClickListener(position, 3, itemData);
				}
			}
		});
	}
	
	/**
	 * Static, so the latest registration serves every row of this class, including rows already
	 * bound.
	 */
	public static void setOnViewHolderClickListener(
			OnViewHolderClickListener<OrderPrepareEntity> onViewHolderClickListener) {
		OrderPrepareHolder.onViewHolderClickListener = onViewHolderClickListener;
	}
}
