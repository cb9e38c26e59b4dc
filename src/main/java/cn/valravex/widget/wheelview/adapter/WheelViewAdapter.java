package cn.valravex.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for view adapters.
 */
public interface WheelViewAdapter {
	/**
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Returns the view by index
	 *
	 * @param index the item index
	 * @return the item view, which will be used for showing the item and ,
	 *         if there is no cached view, will be added to wheel view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns the empty item view.
	 *
	 * @return the empty item view, which will be used for showing
	 *         "invisible" (has before first or after last item)
	 *         items or null, if an empty view is not needed
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Registers an observer on the adapter
	 *
	 * @param observer the observer that will be notified
	 * when the adapter contents change.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer on the adapter
	 *
	 * @param observer the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
