package cn.valravex.widget.wheelview;

/**
 * Passes only the clicked item's index; look up its content through the wheel's adapter.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
