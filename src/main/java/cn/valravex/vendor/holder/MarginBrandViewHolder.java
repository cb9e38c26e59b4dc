/*
 * Binds a maintenance brand entry to a row of the shared brand layout, showing its name and
 * passing a tap on the row to a listener. The listener is a static field set through a static
 * setter, so one listener serves all instances and the latest call replaces it.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.MaintenanceEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class MarginBrandViewHolder extends ViewHolderBase<MaintenanceEntity> {
	private TextView tv_name;
	private ImageView img_icon;
	private RelativeLayout rl_item;
	private Context context;
	private static OnListItemClickListener<MaintenanceEntity> onListItemListener;

	@Override
	public View createView(LayoutInflater inflater) {
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.item_maintenance_brand, null);

		tv_name = (TextView) view.findViewById(R.id.tv_item_range_name);
		img_icon = (ImageView) view.findViewById(R.id.img_item_range_choice);
		rl_item = (RelativeLayout) view.findViewById(R.id.item);
		return view;
	}

	@Override
	public void showData(final int position, final MaintenanceEntity itemData) {
		tv_name.setText(itemData.getName());

		// Each binding installs a new handler with the current itemData; a listener must be set
		// before any tap, as it is called without a null check.
		rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onListItemListener.onListItemClick(itemData);
			}
		});
	}

	public static void setOnListItemListener(OnListItemClickListener<MaintenanceEntity> onListItemListener) {
		MarginBrandViewHolder.onListItemListener = onListItemListener;
	}

}
