/*
 * Builds and fills one row of the cancelled-order list: createView inflates the row layout, caches
 * its ten text views and the phone icon in fields and keeps the inflater's context, and showData
 * writes the entity's fields into those cached views on every bind. createView therefore has to
 * run on a holder before showData, which writes into those fields. The phone icon does not read
 * the entity; its click takes the number from the phone text view, so it dials whatever showData
 * last put there.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderCancleEntity;

import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.functions.holder.ViewHolderBase;

/**
 * Binds one cancelled-order row; a field the server sends as "null" is shown blank, so a recycled
 * view keeps nothing of the order it showed before.
 */
public class OrderCancleHolder extends ViewHolderBase<OrderCancleEntity> {

	private TextView tv_item_cancle_name;
	private TextView tv_item_cancle_num;
	private TextView tv_item_cancle_date;
	private TextView tv_item_cancle_service;
	private TextView tv_item_cancle_brand;
	private TextView tv_item_cancle_production;
	private TextView tv_item_cancle_username;
	private TextView tv_item_cancle_userphone;
	private TextView tv_item_cancle_useraddress;
	private TextView tv_item_cancle_remarks;
	private ImageView img_call;
	/**
	 * Taken from the inflater in createView and used only when the phone icon is tapped, to open
	 * the phone view.
	 */
	private Context context;

	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 拟定样式文件
		View view = layoutInflater.inflate(
				R.layout.item_myorder_cancle, null);

		tv_item_cancle_name=(TextView)view.findViewById(R.id.tv_item_cancle_name);
		// The field is called num but its view id ends in number, so a rename of the layout id has
		// to be matched here.
		tv_item_cancle_num=(TextView)view.findViewById(R.id.tv_item_cancle_number);
		tv_item_cancle_date=(TextView)view.findViewById(R.id.tv_item_cancle_date);
		tv_item_cancle_service=(TextView)view.findViewById(R.id.tv_item_cancle_service);
		tv_item_cancle_brand=(TextView)view.findViewById(R.id.tv_item_cancle_brand);
		tv_item_cancle_production=(TextView)view.findViewById(R.id.tv_item_cancle_production);
		tv_item_cancle_username=(TextView)view.findViewById(R.id.tv_item_cancle_username);
		tv_item_cancle_userphone=(TextView)view.findViewById(R.id.tv_item_cancle_userphone);
		tv_item_cancle_useraddress=(TextView)view.findViewById(R.id.tv_item_cancle_useraddress);
		tv_item_cancle_remarks=(TextView)view.findViewById(R.id.tv_item_cancle_remarks);
		img_call=(ImageView)view.findViewById(R.id.img_item_cancle_phone);
		
		return view;
	}


	/**
	 * Each getter has to return a non-null string, since equals is called on its result; the match
	 * on "null" is exact, so "NULL" is shown as written. Example: a phone of "null" leaves the
	 * phone view empty, and a later tap on the icon passes an empty string on.
	 */
	public void showData(int position, OrderCancleEntity itemData) {
		if (!itemData.getUsername().equals("null")) {
			tv_item_cancle_name.setText(itemData.getUsername());
		} else {
			tv_item_cancle_name.setText("");
		}
		if (!itemData.getOrder_sn().equals("null")) {
			tv_item_cancle_num.setText(itemData.getOrder_sn());
		} else {
			tv_item_cancle_num.setText("");
		}
		if (!itemData.getDate().equals("null")) {
			tv_item_cancle_date.setText(itemData.getDate());
		} else {
			tv_item_cancle_date.setText("");
		}
		if (!itemData.getFix_way().equals("null")) {
			tv_item_cancle_service.setText(itemData.getFix_way());
		} else {
			tv_item_cancle_service.setText("");
		}
		if (!itemData.getAppliance_name().equals("null")) {
			tv_item_cancle_brand.setText(itemData.getAppliance_name());
		} else {
			tv_item_cancle_brand.setText("");
		}
		if (!itemData.getManufacturer_name().equals("null")) {
			tv_item_cancle_production.setText(itemData.getManufacturer_name());
		} else {
			tv_item_cancle_production.setText("");
		}
		// Username fills both the name field and the username field, so both are blank together
		// when it is "null".
		if (!itemData.getUsername().equals("null")) {
			tv_item_cancle_username.setText(itemData.getUsername());
		} else {
			tv_item_cancle_username.setText("");
		}
		if (!itemData.getPhone().equals("null")) {
			tv_item_cancle_userphone.setText(itemData.getPhone());
		} else {
			tv_item_cancle_userphone.setText("");
		}
		if (!itemData.getAddress().equals("null")) {
			tv_item_cancle_useraddress.setText(itemData.getAddress());
		} else {
			tv_item_cancle_useraddress.setText("");
		}
		if (!itemData.getRemark().equals("null")) {
			tv_item_cancle_remarks.setText(itemData.getRemark());
		} else {
			tv_item_cancle_remarks.setText("");
		}
		
		// A new listener is set on each bind, and it reads the number only when the tap happens.
		img_call.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				// Read from the view rather than the entity and trimmed, so spaces around the
				// stored phone are dropped before it is passed on.
				String phone = tv_item_cancle_userphone.getText().toString().trim();
				FunctionUtils.jump2PhoneView(context, phone);
			}
		});
		
	}

}
