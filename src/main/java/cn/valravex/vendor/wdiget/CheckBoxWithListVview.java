/*
 * An ImageView that behaves as a two-state check box: a click calls toggle, toggle calls
 * setChecked, and setChecked redraws through updateState, then notifies the listener. The listener
 * fires only when the state actually changes. updateState changes the picture and the flag without
 * notifying anyone.
 */
package cn.valravex.vendor.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.valravex.vendor.R;

public class CheckBoxWithListVview extends ImageView {
    private boolean mChecked = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckBoxWithListVview(Context context) {
        super(context);
        init(context);
    }

    public CheckBoxWithListVview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckBoxWithListVview(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This runs inside the constructor, before any listener can be set, so it only paints the
        // initial unchecked background.
        updateState(mChecked);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Sets the background and the flag with no change check and no callback, so a caller can sync
     * the display without triggering onCheckedChanged.
     */
    public void updateState(boolean checked) {
        if(checked) {
            setBackgroundResource(R.drawable.icon_check_circle);
        }else {
            setBackgroundResource(R.drawable.ic_launcher);
        }
        mChecked = checked;
    }

    public void setChecked(boolean checked) {
        // Because of this guard, calling setChecked(true) twice in a row notifies the listener
        // once.
        if(mChecked != checked) {
            mChecked = checked;
            updateState(mChecked);
            if(mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * For example, from unchecked this calls setChecked(true), which shows icon_check_circle and
     * passes true to the listener.
     */
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxWithListVview checkBox, boolean checked);
    }
}
