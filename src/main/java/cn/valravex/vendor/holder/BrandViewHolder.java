/*
 * Binds one maintenance brand entry to a list row, showing its name and passing a tap on the row
 * to a listener. The listener is held in a static field, so one listener serves every row of every
 * instance and the latest setter call replaces it.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.MaintenanceEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class BrandViewHolder extends ViewHolderBase<MaintenanceEntity> {
    private RelativeLayout mItem;
    private Context context;
    private TextView mTV_name;
    /**
     * Static, so it is shared by all instances; the instance setter below writes this class-wide
     * field, not one holder's own.
     */
    private static OnListItemClickListener<MaintenanceEntity> onListClickListener;

    @Override
    public View createView(LayoutInflater inflater) {
        context = inflater.getContext();
        View view = inflater.inflate(R.layout.item_maintenance_brand, null);
        mTV_name = (TextView) view.findViewById(R.id.tv_item_range_name);     // 名字
        mItem = (RelativeLayout) view.findViewById(R.id.item);
        return view;
    }

    @Override
    public void showData(final int position, final MaintenanceEntity itemData) {
        mTV_name.setText(itemData.getName());
        // The handler captures this binding's itemData, so rebinding a reused row replaces it and
        // a tap reports the entry shown now; a listener must be set before the first tap, as it is
        // called without a null check.
        mItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListClickListener.onListItemClick(itemData);
            }
        });
    }
    public void setOnListClickListener(OnListItemClickListener<MaintenanceEntity> onListClickListener) {
        BrandViewHolder.onListClickListener = onListClickListener;
    }
}
