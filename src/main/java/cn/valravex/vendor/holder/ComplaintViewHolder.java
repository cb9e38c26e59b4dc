/*
 * Binds one complaint to a list row, showing order number, date, content, a title built from the
 * manufacturer and appliance names, and a status button styled from the status code. The call icon
 * dials the user's phone when there is one and reports the complaint to a static listener shared
 * by all instances. It also restyles the button as handled on this row. Tapping the row body opens
 * CompleteOrderDetialActivity with the complaint's maintenance id under "order_id".
 */
package cn.valravex.vendor.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ComplaintEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.ui.CompleteOrderDetialActivity;

import com.veldedor.common.utils.FunctionUtils;
import com.veldedor.functions.holder.ViewHolderBase;

public class ComplaintViewHolder extends ViewHolderBase<ComplaintEntity> {
	private TextView tv_order_sn;
	private TextView tv_date;
	private TextView tv_content;
	private TextView tv_name;
	private ImageView img_call;
	private Button btn_commit;
	private LinearLayout ll_item;
	private Context context;
	private static OnListItemClickListener<ComplaintEntity> onclickListener;

	@Override
	public View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.item_complaint, null);
		context = inflater.getContext();
		tv_order_sn = (TextView) view.findViewById(R.id.order_number);
		tv_date = (TextView) view.findViewById(R.id.tv_time);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		img_call = (ImageView) view.findViewById(R.id.img_call);
		btn_commit = (Button) view.findViewById(R.id.btn_clivk);
		ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void showData(final int position, final ComplaintEntity itemData) {

		tv_order_sn.setText(itemData.getOrder_sn());
		tv_date.setText(itemData.getDate());
		tv_content.setText(itemData.getContent());
		// The names are joined with no separator before a fixed suffix; for example, manufacturer
		// "A" and appliance "B" give "AB" followed by the suffix.
		tv_name.setText(itemData.getManufacturer_name() + itemData.getAppliance_name() + "维修");

		// Status "1" gets the handled look and "0" the unhandled one; any other value leaves the
		// button as this reused row last drew it.
		if (itemData.getStatus().equals("1")) {
			btn_commit.setBackground(context.getResources().getDrawable(R.drawable.complaint_bg_shape));
			btn_commit.setText("已处理");
			btn_commit.setTextColor(context.getResources().getColor(R.color.valravex_black));
		} else if (itemData.getStatus().equals("0")) {
			btn_commit.setBackground(context.getResources().getDrawable(R.drawable.button_bg_shape));
			btn_commit.setText("未处理");
			btn_commit.setTextColor(context.getResources().getColor(R.color.white));
		}

		img_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty phone skips the dialer, while the listener call and the restyle
				// below still run.
				if (itemData.getUser_phone() != null && !itemData.getUser_phone().equals("")) {
					FunctionUtils.jump2PhoneView(context, itemData.getUser_phone());
				}

				if (onclickListener != null)
					onclickListener.onListItemClick(itemData);

				// Changes only this row's views, not itemData, so the next binding styles the
				// button from the entity's status again.
				btn_commit.setBackground(context.getResources().getDrawable(R.drawable.complaint_bg_shape));
				btn_commit.setText("已处理");
				btn_commit.setTextColor(context.getResources().getColor(R.color.valravex_black));
			}
		});

		ll_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CompleteOrderDetialActivity.class);
				Bundle pBundle = new Bundle();
				// Passes the maintenance id, not the order number shown in the row.
				pBundle.putString("order_id", itemData.getMaintenance_id());
				intent.putExtras(pBundle);
				context.startActivity(intent);
			}
		});
	}

	public static void setOnclickListener(OnListItemClickListener<ComplaintEntity> onclickListener) {
		ComplaintViewHolder.onclickListener = onclickListener;
	}
}
