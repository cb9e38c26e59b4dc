/*
 * Shows one selectable reason row and keeps its selection in the shared static list
 * Constants.reasonList, keyed by the reason's appliance id. showData sets the check icon from that
 * list, and a tap on the row toggles both the id's membership and the icon. The list, not the
 * view, holds the selection, so any later reader sees the ids that are checked at that moment.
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
import cn.valravex.vendor.entity.ReasonEntity;

import com.veldedor.functions.holder.ViewHolderBase;

public class ReasonHolder extends ViewHolderBase<ReasonEntity> {

	private TextView tv_name;
	private ImageView img_right;
	private RelativeLayout rl_item;
	private Context context;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		context = layoutInflater.getContext();
		// 拟定样式文件
		View view = layoutInflater.inflate(R.layout.item_reason, null);

		tv_name = (TextView) view.findViewById(R.id.tv_item_reason_name);
		img_right = (ImageView) view.findViewById(R.id.img_item_reason_choice);
		rl_item = (RelativeLayout) view.findViewById(R.id.item);

		return view;
	}

	@Override
	public void showData(int position, final ReasonEntity itemData) {

		tv_name.setText(itemData.getName());

		// The check icon is set from the list, so a recycled row shows its own reason's state.
		img_right.setBackground(Constants.reasonList.contains(itemData.getAppliance_id())
				? context.getResources().getDrawable(R.drawable.icon_check_circle) : null);
		// Membership is tested again at tap time and an id is added only when absent, so these
		// taps never put the same id in the list twice.
		rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				if (Constants.reasonList.contains(itemData.getAppliance_id())) {
					img_right.setBackground(null);
					Constants.reasonList.remove(itemData.getAppliance_id());
				} else {
					img_right.setBackground(context.getResources().getDrawable(R.drawable.icon_check_circle));
					Constants.reasonList.add(itemData.getAppliance_id());
				}
			}
		});
	}
}
