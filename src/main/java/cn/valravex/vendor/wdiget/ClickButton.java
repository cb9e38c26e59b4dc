/*
 * A compound view that inflates view_click_button into itself and hands out its left ImageView and
 * its TextView, so callers set the icon and label directly. Every constructor runs init.
 */
package cn.valravex.vendor.wdiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;

public class ClickButton extends LinearLayout {

	private ImageView imgLeft;
	private TextView contentRight;

	public ClickButton(Context context) {
		super(context);
		init();
	}

	public ClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public ClickButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		// Inflating with this as the root attaches the layout's views as children of this view, so
		// the lookups below find them.
		View view = View.inflate(getContext(), R.layout.view_click_button, this);
		this.imgLeft = (ImageView) view.findViewById(R.id.img_left);
		this.contentRight = (TextView) view.findViewById(R.id.content);
	}

	public ImageView getLeftImg() {
		return imgLeft;
	}

	public TextView getRightTextView() {
		return contentRight;
	}
}
