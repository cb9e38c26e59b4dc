/*
 * Inflates one points-history row and fills its five text views from a PointsEntity; only name and
 * address are filtered, and the other three are written as given.
 */
package cn.valravex.vendor.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.PointsEntity;

import com.veldedor.functions.holder.ViewHolderBase;

public class PointsViewHolder extends ViewHolderBase<PointsEntity> {
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_points;
	private TextView tv_description;
	private TextView tv_time;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.item_points, null);
		// tv_name is bound to the view with id brand and tv_description to get_way; the field
		// names do not match these ids.
		tv_name = (TextView) view.findViewById(R.id.brand);
		tv_address = (TextView) view.findViewById(R.id.address);
		tv_points = (TextView) view.findViewById(R.id.points);
		tv_description = (TextView) view.findViewById(R.id.get_way);
		tv_time = (TextView) view.findViewById(R.id.time);

		return view;
	}

	@Override
	public void showData(int position, PointsEntity itemData) {
		// The name is shown only when it is neither empty nor the text "null"; getName has to
		// return a non-null string. Example: "null" and "" both blank the view, while "North" is
		// shown.
		if (!itemData.getName().equals("") && !itemData.getName().equals("null") && itemData.getName().length() > 0) {
			tv_name.setText(itemData.getName());
		} else {
			tv_name.setText("");
		}
		if (!itemData.getAddress().equals("") && !itemData.getAddress().equals("null") && itemData.getAddress().length() > 0) {
			tv_address.setText(itemData.getAddress());
		} else {
			tv_address.setText("");
		}
		tv_points.setText(itemData.getPoints());
		tv_time.setText(itemData.getDate());
		tv_description.setText(itemData.getDescription());
	}
}
