/*
 * A callback contract for a list with swipeable rows. It covers opening and closing rows by
 * position and direction, movement, clicks on a row's front and back views, dismissal, choice mode
 * and reaching either end of the list. onChangeSwipeMode is its only method that returns a value,
 * so the implementer can choose a swipe mode for each position.
 */
package cn.valravex.vendor.wdiget.swipelistview;

public interface SwipeListViewListener
{
    public void onOpened(int position, boolean toRight);

    public void onClosed(int position, boolean fromRight);

    public void onListChanged();

    public void onMove(int position, float x);

    public void onStartOpen(int position, int action, boolean right);

    public void onStartClose(int position, boolean right);

    public void onClickFrontView(int position);

    public void onClickBackView(int position);

    public void onDismiss(int[] reverseSortedPositions);

    public int onChangeSwipeMode(int position);

    public void onChoiceChanged(int position, boolean selected);

    public void onChoiceStarted();

    public void onChoiceEnded();

    public void onFirstListItem();

    public void onLastListItem();

}
