/*
 * Binds one clerk to a numbered list row with name and phone, plus a delete icon shown only in
 * edit mode. Tapping the icon opens MyClerkActivity with the clerk's id under "clerk_id". Tapping
 * elsewhere on the row reports the clerk to a static listener shared by all instances. Edit mode
 * belongs to each holder and is read only in showData, so switchEditMode takes effect on the next
 * binding.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ClerkEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.ui.MyClerkActivity;
import cn.valravex.vendor.utils.CommonUtils;

import com.veldedor.functions.holder.ViewHolderBase;

public class ClerkViewHolder extends ViewHolderBase<ClerkEntity> {

	private TextView tv_num;
	private TextView tv_name;
	private TextView tv_phone;
	private ImageView iv_delete;
	private RelativeLayout rl_clerk;
	private Context context;

	private static OnListItemClickListener<ClerkEntity> onListItemClickListener;

	/**
	 * Boxed Boolean starting at false; it is unboxed when showData tests it.
	 */
	private Boolean isEditMode = false;

	@Override
	public View createView(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.item_clerk, null);
		context = inflater.getContext();
		tv_num = (TextView) view.findViewById(R.id.tv_item_clerk_num);
		tv_name = (TextView) view.findViewById(R.id.tv_item_clerk_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_item_clerk_phone);

		iv_delete = (ImageView) view.findViewById(R.id.img_item_clerk_delete);

		rl_clerk = (RelativeLayout) view.findViewById(R.id.rl_clerk);

		return view;
	}

	@Override
	public void showData(final int position, final ClerkEntity itemData) {

		tv_name.setText(itemData.getName());
		tv_phone.setText(itemData.getPhone());
		// Position is zero-based and the addition runs before the string join, so position 2 gives
		// 3 + "" = "3".
		tv_num.setText(position + 1 + "");
		if (isEditMode) {
			CommonUtils.showView(iv_delete);
		} else {
			CommonUtils.hideView(iv_delete);
		}
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("clerk_id", itemData.getId());
				// Uses the context saved in createView, so createView must have run before a tap.
				Intent intent = new Intent(context, MyClerkActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		rl_clerk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap with no listener set does nothing.
				if (onListItemClickListener != null) {
					onListItemClickListener.onListItemClick(itemData);
				}
			}
		});
	}

	/**
	 * Stores the flag only; rows already on screen keep their icon state until showData runs for
	 * them again.
	 */
	public void switchEditMode(Boolean isOpen) {
		if (isOpen) {
			isEditMode = true;
		} else {
			isEditMode = false;
		}
	}

	public static void setOnListItemClickListener(OnListItemClickListener<ClerkEntity> onListItemClickListener) {
		ClerkViewHolder.onListItemClickListener = onListItemClickListener;
	}

}
