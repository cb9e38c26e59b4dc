/*
 * Binds one maintenance range entry to a row and keeps a multi-selection in the shared lists
 * Constants.constantsLists for ids and Constants.constantsNameLists for names. showData draws a
 * check on rows whose id is in the id list. A tap first tells an optional static listener, then
 * toggles the entry in both lists and flips the row's check to match.
 */
package cn.valravex.vendor.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.MaintenanceEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;
import cn.valravex.vendor.inter.onCarryDataInterface;

import com.veldedor.functions.holder.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public class MarginViewHolder extends ViewHolderBase<MaintenanceEntity> {

	private TextView mTv_name;
	private ImageView icon;
	private RelativeLayout item;
	private Context context;

	private List<String> functions_lists = new ArrayList<String>();

	/**
	 * Static, so one listener set through the static setter serves every instance.
	 */
	private static OnListItemClickListener<MaintenanceEntity> onViewItemClickListener;
	private onCarryDataInterface onDataInterface;

	@Override
	public View createView(LayoutInflater inflater) {

		context = inflater.getContext();
		View view = inflater.inflate(R.layout.item_maintenance_range, null);
		mTv_name = (TextView) view.findViewById(R.id.tv_item_range_name);
		icon = (ImageView) view.findViewById(R.id.img_item_range_choice);
		item = (RelativeLayout) view.findViewById(R.id.item);

		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void showData(final int position, final MaintenanceEntity itemData) {
		mTv_name.setText(itemData.getName());
		// Every row has its icon cleared before the check, so a reused row keeps no stale check mark.
		icon.setBackground(null);
		if (Constants.constantsLists.contains(itemData.getId())) {
			icon.setBackgroundResource(R.drawable.icon_check_circle);
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onViewItemClickListener != null) {
					onViewItemClickListener.onListItemClick(itemData);
				}
				// The listener has already run, so it sees the selection as it stood before this
				// tap.
				if (Constants.constantsLists.contains(itemData.getId())) {
					icon.setBackground(null);
					// remove takes out the first equal id and the first equal name; for example,
					// ids [a, b] with names [X, Y] become [a] and [X] after tapping b.
					Constants.constantsLists.remove(itemData.getId());
					Constants.constantsNameLists.remove(itemData.getName());
				} else {
					icon.setBackgroundResource(R.drawable.icon_check_circle);
					Constants.constantsLists.add(itemData.getId());
					Constants.constantsNameLists.add(itemData.getName());
				}
			}
		});
	}

	public static void setOnViewItemClickListener(
			OnListItemClickListener<MaintenanceEntity> onViewItemClickListener) {
		MarginViewHolder.onViewItemClickListener = onViewItemClickListener;
	}

	/**
	 * Only stores the callback on this instance.
	 */
	public void setOnDataInterface(onCarryDataInterface onDataInterface) {
		this.onDataInterface = onDataInterface;
	}
}
