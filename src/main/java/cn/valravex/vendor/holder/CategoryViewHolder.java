/*
 * Binds one appliance category to a list row and keeps a single chosen category in shared
 * Constants fields. showData marks the row whose id equals Constants.crategoryId. A tap first
 * tells an optional static selector listener the row position. It then sets or clears the mark and
 * writes the chosen id and name, or null for both, back to Constants.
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
import cn.valravex.vendor.entity.CategoryEntity;
import cn.valravex.vendor.inter.OnSelectorListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class CategoryViewHolder extends ViewHolderBase<CategoryEntity> {

	private RelativeLayout mItem;
	private TextView tv_name;
	private ImageView img_select;
	private Context context;
	private static OnSelectorListener onseletorlistener;

	/**
	 * Set on each tap and then copied into Constants, so they only carry the outcome of the latest
	 * tap on this row.
	 */
	private String id = "";
	private String name = "";

	@Override
	public View createView(LayoutInflater inflater) {
		context = inflater.getContext();
		View view = inflater.inflate(R.layout.item_appliance_category, null);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		img_select = (ImageView) view.findViewById(R.id.img_select);
		mItem = (RelativeLayout) view.findViewById(R.id.rl_item);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void showData(final int position, final CategoryEntity itemData) {
		tv_name.setText(itemData.getName());
		// A reused row shows only whether its own category is the chosen one.
		img_select.setBackground(itemData.getId().equals(Constants.crategoryId)
				? context.getResources().getDrawable(R.drawable.icon_check_circle) : null);
		mItem.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The listener gets the adapter position, not the entity, and the call is skipped
				// when no listener is set.
				if (onseletorlistener != null)
					onseletorlistener.selector(position);
				// Membership in Constants.crategoryListId picks the branch; a hit clears the check
				// and stores null for both id and name, otherwise this row's id and name become
				// the choice.
				if (Constants.crategoryListId.contains(itemData.getId())) {
					img_select.setBackground(null);
					id = null;
					name = null;
				} else {
					img_select.setBackground(context.getResources().getDrawable(R.drawable.icon_check_circle));
					id = itemData.getId();
					name = itemData.getName();
				}
				Constants.crategoryId = id;
				Constants.crategoryName = name;
			}
		});
	}

	public static void setOnseletorlistener(OnSelectorListener onseletorlistener) {
		CategoryViewHolder.onseletorlistener = onseletorlistener;
	}
}
