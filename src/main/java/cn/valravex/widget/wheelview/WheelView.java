package cn.valravex.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.valravex.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple vertical wheel: shows the visible items around the current one as fixed-height rows,
 * the current item in the middle. Tapping a row, or scrolling/flinging vertically, moves the
 * current item; every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /** Row height in dp. */
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final int itemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector gestureDetector;
    /** Scroll distance not yet turned into item steps. */
    private float scrollRest = 0;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Rounded to pixels at construction. For example, density 2.0 gives 40 * 2 + 0.5 = 80.5,
        // which becomes 80 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each gesture starts with no carried distance. Returning true makes the view
                // receive the rest of the gesture.
                scrollRest = 0;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The middle row is the current item; a row above or below moves to that item.
                int row = (int) (e.getY() / itemHeight);
                // With 5 rows the middle row is 2, so tapping row 0 moves up two items. Tapping
                // the middle row changes nothing and notifies no one.
                setCurrentItem(currentItem + row - visibleItems / 2);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Moving the finger up (positive distance) brings the following items up.
                scrollRest += distanceY;
                // The cast truncates toward zero, and the remainder carries over in either
                // direction. For example, at 80 px a rest of 170 gives 2 steps with 10 left, and
                // -90 gives -1 with -10 left.
                int steps = (int) (scrollRest / itemHeight);
                if (steps != 0) {
                    scrollRest -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // About one item per 8 row heights of speed per second.
                int steps = (int) (-velocityY / (itemHeight * 8));
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }
        });
    }

    /**
     * Sets the item views' adapter. The current item is kept, or clamped to the new last item
     * without notifying the listeners.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        // With no items the current item becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildRows();
    }

    /**
     * Sets how many rows are shown; an even count shows one more row below the current item.
     */
    public void setVisibleItems(int count) {
        // Counts below 1 become 1.
        visibleItems = Math.max(1, count);
        rebuildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the given item, clamped to the adapter's range. If the current item changes, the
     * changing listeners get (this, old item, new item).
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the call is ignored and the current item stays as it was.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so they see the new layout.
        rebuildRows();
        // Iterates a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, gestures are not handled here.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Lays out visibleItems rows with the current item in the middle; rows before the first or
     * after the last item show the adapter's empty item (or nothing).
     */
    private void rebuildRows() {
        // Every change drops all rows and asks the adapter for new views, with no reuse.
        removeAllViews();
        int count = getItemsCount();
        // For example, 5 rows with current item 10 show items 8 to 12, and 4 rows show items 8 to
        // 11.
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View row = null;
            if (viewAdapter != null) {
                if (index >= 0 && index < count) {
                    row = viewAdapter.getItem(index, null, this);
                } else {
                    row = viewAdapter.getEmptyItem(null, this);
                }
            }
            if (row == null) {
                // A placeholder keeps the row height, so the current item stays in its place.
                row = new View(getContext());
            }
            // The middle row (the current item) is drawn solid, the others faded.
            row.setAlpha(index == currentItem ? 1f : 0.4f);
            // Every row is given the fixed item height, whatever the item view's own size.
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }
}
