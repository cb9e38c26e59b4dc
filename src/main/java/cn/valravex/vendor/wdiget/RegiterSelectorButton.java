/*
 * A view that inflates view_register_selector_button into itself and keeps references to its three
 * text views, labelled shop, special and person. An OnSelectorListener can be stored on it through
 * setOnSelectorListener.
 */
package cn.valravex.vendor.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.inter.OnSelectorListener;

public class RegiterSelectorButton extends LinearLayout {

	private TextView tv_shop, tv_special, tv_person;

	private OnSelectorListener onSelectorListener;

	public RegiterSelectorButton(Context context) {
		super(context);
		initview(context);
	}

	public RegiterSelectorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public RegiterSelectorButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initview(context);
	}

	/**
	 * Every constructor calls this. Inflating with this as the root makes the layout's views
	 * children of this view, so the three lookups find them.
	 */
	public void initview(final Context context) {
		View view = View.inflate(context, R.layout.view_register_selector_button, this);
		this.tv_shop = (TextView) view.findViewById(R.id.shop);
		this.tv_special = (TextView) view.findViewById(R.id.special);
		this.tv_person = (TextView) view.findViewById(R.id.person);
	}

	public void setOnSelectorListener(OnSelectorListener onSelectorListener) {
		// Stores the reference and replaces any listener set earlier.
		this.onSelectorListener = onSelectorListener;
	}
}
