/*
 * A title bar that inflates view_titlebar and exposes its title text and back image. Callers can
 * also append views on the right side of its root RelativeLayout. A click on the back image goes
 * to the registered OnImageBackClickListener, or finishes the hosting Activity when none is set.
 */
package cn.valravex.vendor.wdiget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;

public class TitleBar extends LinearLayout {

	private RelativeLayout mRoot;
	private ImageView img_back;
	private TextView tv_titlebar_title;
	private OnImageBackClickListener onImageBackClickListener;

	public TitleBar(Context context) {
		super(context);
		initView(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * The context is final so the click handler below can use it to finish the Activity.
	 */
	private void initView(final Context context) {
		View v = View.inflate(context, R.layout.view_titlebar, this);
		this.mRoot = (RelativeLayout) v.findViewById(R.id.rl_root);
		this.img_back = (ImageView) v.findViewById(R.id.img_back);
		this.tv_titlebar_title = (TextView) v.findViewById(R.id.tv_titlebar_title);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onImageBackClickListener != null) {
					onImageBackClickListener.onImageBackClick();
				} else {
					// This default path casts the context to Activity. If the bar was inflated
					// with any other kind of context, a back click throws ClassCastException.
					Activity act = (Activity) context;
					act.finish();
				}
			}
		});
	}

	/**
	 * Each added view fills the bar's height, is centered vertically and is aligned to the right
	 * edge. Because every call uses the same rules, two added views overlap rather than sit side
	 * by side.
	 */
	public void addRightView(View view) {
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRoot.addView(view, rightParams);
	}

	public TextView getTitle() {
		return tv_titlebar_title;
	}

	public ImageView getBackImage() {
		return img_back;
	}

	/**
	 * Passing null restores the default of finishing the Activity.
	 */
	public void setOnRippImageBackClickListener(OnImageBackClickListener onImageBackClickListener) {
		this.onImageBackClickListener = onImageBackClickListener;
	}

	public interface OnImageBackClickListener {
		void onImageBackClick();
	}
}
