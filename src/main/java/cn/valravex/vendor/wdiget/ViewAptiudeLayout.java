/*
 * A single-choice view with three rows: special, shop and personal. A click on a row shows only
 * that row's marker image, hides the other two, and reports a fixed code to the listener: 1 for
 * special, 2 for shop and 3 for personal. The current selection exists only as the markers'
 * visibility; no field records it and no method sets it from code. The layout decides which marker
 * shows at first.
 */
package cn.valravex.vendor.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.valravex.vendor.R;
import cn.valravex.vendor.inter.OnChoiceListener;

public class ViewAptiudeLayout extends LinearLayout {

	private RelativeLayout mRl_special, mRl_shop, mRl_personal;

	private ImageView img_personal, img_special, img_shop;

	/**
	 * Each instance reports to its own listener.
	 */
	private OnChoiceListener onChoiceListener;

	public ViewAptiudeLayout(Context context) {
		super(context);
		init();
	}

	public ViewAptiudeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewAptiudeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		View view = View.inflate(getContext(), R.layout.view_my_aptitude, this);
		this.mRl_special = (RelativeLayout) view.findViewById(R.id.rl_aptitude_special);
		this.mRl_shop = (RelativeLayout) view.findViewById(R.id.rl_aptitude_shop);
		this.mRl_personal = (RelativeLayout) view.findViewById(R.id.rl_aptitude_personal);

		this.img_personal = (ImageView) view.findViewById(R.id.img_aptitude_personal);
		this.img_special = (ImageView) view.findViewById(R.id.img_aptitude_special);
		this.img_shop = (ImageView) view.findViewById(R.id.img_aptitude_shop);

		// The markers update before the listener is called, and they update even when no listener
		// is set.
		this.mRl_personal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				img_personal.setVisibility(View.VISIBLE);
				img_shop.setVisibility(View.GONE);
				img_special.setVisibility(View.GONE);
				if (onChoiceListener != null) {
					// For example, tapping the personal row shows only img_personal and delivers
					// 3.
					onChoiceListener.onChoice(3);
				}
			}
		});

		this.mRl_shop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				img_personal.setVisibility(View.GONE);
				img_shop.setVisibility(View.VISIBLE);
				img_special.setVisibility(View.GONE);
				if (onChoiceListener != null) {
					onChoiceListener.onChoice(2);
				}
			}
		});

		this.mRl_special.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				img_personal.setVisibility(View.GONE);
				img_shop.setVisibility(View.GONE);
				img_special.setVisibility(View.VISIBLE);
				if (onChoiceListener != null) {
					onChoiceListener.onChoice(1);
				}
			}
		});

	}

	/**
	 * Setting null stops the reports, but clicks still move the marker.
	 */
	public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
		this.onChoiceListener = onChoiceListener;
	}

}
