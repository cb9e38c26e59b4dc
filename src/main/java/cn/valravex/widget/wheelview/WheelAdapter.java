package cn.valravex.widget.wheelview;

/**
 * Supplies items as plain strings, unlike WheelViewAdapter, which supplies item views instead.
 */
public interface WheelAdapter {
    /**
     * @return the items count
     */
    public int getItemsCount();

    /**
     * Returns the wheel item by index
     *
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);

    /**
     * The item max length
     *
     * @return the wheel item maximum length
     */
    public int getMaximumLength();
}
