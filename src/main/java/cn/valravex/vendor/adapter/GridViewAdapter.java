package cn.valravex.vendor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.valravex.vendor.R;

import java.util.List;

/**
 * Photo grid: one cell per bitmap, followed by one "add" cell at index list.size().
 */
public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Bitmap> list;

	public GridViewAdapter(Context context, List<Bitmap> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Shows the given bitmaps (the list is kept, not copied) and refreshes the grid.
	 */
	public void setList(List<Bitmap> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * A null list counts as empty, so the grid then holds only the add cell.
	 */
	private int getDataSize() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getCount() {
		// The extra last cell is the "add" cell.
		return getDataSize() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell at list.size() has no bitmap, so null is returned for it.
		return position < getDataSize() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever setList changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches below set the image, so a recycled view never keeps the picture of its old
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_photo, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_gridview_photo);
		if (position < getDataSize()) {
			// A cancelled camera capture leaves a null bitmap; the cell is then blank.
			img.setImageBitmap(list.get(position));
		} else {
			img.setImageResource(android.R.drawable.ic_menu_add);
		}
		return convertView;
	}
}
