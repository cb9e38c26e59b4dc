/*
 * Builds and fills one row of the order list whose entity is OrderOnShowEntity. createView caches
 * the views and context, and showData writes the entity into them and sets the taps. Only the
 * remark is checked for the text "null" and blanked; the other fields are written unchanged. The
 * confirm tap passes both the row position and the entity to a static listener, and does nothing
 * while none is registered.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderOnShowEntity;
import cn.valravex.vendor.inter.OnListItemPositionClickListener;

import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.functions.holder.ViewHolderBase;

public class OrderOnShowHolder extends ViewHolderBase<OrderOnShowEntity> {
	private TextView tv_item_onshow_name;
	private TextView tv_item_onshow_num;
	private TextView tv_item_onshow_date;
	private TextView tv_item_onshow_service;
	private TextView tv_item_onshow_brand;
	private TextView tv_item_onshow_production;
	private TextView tv_item_onshow_username;
	private TextView tv_item_onshow_userphone;
	private TextView tv_item_onshow_useraddress;
	private TextView et_remark;
	private ImageView img_call;
	private RelativeLayout btn_item_onshow_sure;
	private Context context;
	private static OnListItemPositionClickListener<OrderOnShowEntity> onListItemClickListener;

	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 拟定样式文件
		View view = layoutInflater.inflate(R.layout.item_myorder_onshow, null);

		tv_item_onshow_name=(TextView)view.findViewById(R.id.tv_item_onshow_name);
		tv_item_onshow_num=(TextView)view.findViewById(R.id.tv_item_onshow_num);
		tv_item_onshow_date=(TextView)view.findViewById(R.id.tv_item_onshow_date);
		tv_item_onshow_service=(TextView)view.findViewById(R.id.tv_item_onshow_service);
		tv_item_onshow_brand=(TextView)view.findViewById(R.id.tv_item_onshow_brand);
		tv_item_onshow_production=(TextView)view.findViewById(R.id.tv_item_onshow_production);
		tv_item_onshow_username=(TextView)view.findViewById(R.id.tv_item_onshow_username);
		tv_item_onshow_userphone=(TextView)view.findViewById(R.id.tv_item_onshow_userphone);
		tv_item_onshow_useraddress=(TextView)view.findViewById(R.id.tv_item_onshow_useraddress);
		img_call=(ImageView)view.findViewById(R.id.img_item_onshow_phone);
		et_remark=(TextView)view.findViewById(R.id.et_item_onshow_beizhu);
		btn_item_onshow_sure=(RelativeLayout)view.findViewById(R.id.btn_item_onshow_sure);
		return view;
	}


	public void showData(int position, final OrderOnShowEntity itemData) {
		tv_item_onshow_name.setText(itemData.getUsername());
		tv_item_onshow_num.setText(itemData.getOrder_sn());
		tv_item_onshow_date.setText(itemData.getDate());
		tv_item_onshow_service.setText(itemData.getFix_way());
		// Here the production view gets the appliance name and the brand view the manufacturer
		// name, the reverse of the cancelled and completed holders.
		tv_item_onshow_production.setText(itemData.getAppliance_name());
		tv_item_onshow_brand.setText(itemData.getManufacturer_name());
		tv_item_onshow_username.setText(itemData.getUsername());
		tv_item_onshow_userphone.setText(itemData.getPhone());
		tv_item_onshow_useraddress.setText(itemData.getAddress());

		// getRemark has to return a non-null string, since equals is called on it; the else branch
		// clears text left from the order this view showed before.
		if (!itemData.getRemark().equals("null")) {
			et_remark.setText(itemData.getRemark());
		}else{
			et_remark.setText("");
		}
		
		img_call.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				String phone = tv_item_onshow_userphone.getText().toString().trim();
				FunctionUtils.jump2PhoneView(context, phone);
			}
		});
		
		// position and itemData are captured per bind, so the listener gets the index and order
		// this view was last bound to; position is the value given to showData, not looked up at
		// tap time.
		btn_item_onshow_sure.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				if (onListItemClickListener != null) {
					onListItemClickListener.onListItemClick(position, itemData);
				}
			}
		});
	}
	
	/**
	 * Static setter: the listener is shared by every instance and read at tap time, so registering
	 * or clearing it takes effect for rows already on screen.
	 */
	public static void setOnListItemClickListener(
			OnListItemPositionClickListener<OrderOnShowEntity> onListItemClickListener) {
		OrderOnShowHolder.onListItemClickListener = onListItemClickListener;
	}

}
