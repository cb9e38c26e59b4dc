/*
 * Shows one entry of a year list as a row, adding a suffix to the entity's name that depends on
 * the row position, and forwards taps on the whole row to a listener shared statically by every
 * row of this class; createView must run before showData.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ModelEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class SeclectYearHolder extends ViewHolderBase<ModelEntity> {
    private Context context;
    private TextView mTV_name;
    private RelativeLayout mItem;
    /**
     * Public as well as static, so callers can assign it directly or through
     * setOnListItemClickListener; either way one listener serves all rows, and taps do nothing
     * while it is null.
     */
    public static OnListItemClickListener<ModelEntity> onListItemClickListener;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
        View convertView = layoutInflater.inflate(R.layout.item_select_year, null);
        mTV_name = (TextView) convertView.findViewById(R.id.tv_year);
        mItem = (RelativeLayout) convertView.findViewById(R.id.rl_year);
        return convertView;
    }

    @Override
    public void showData(final int position, final ModelEntity itemData) {
        // position 14 reads "years or more", every other entry "within years"
        if (position == 14) {
            // A name of 3 in row 2 shows 3年以内; only row 14 takes 年以上, so rows 15 and beyond go
            // back to 年以内.
            mTV_name.setText(itemData.getName() + "年以上");
        } else {
            mTV_name.setText(itemData.getName() + "年以内");
        }
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onListItemClickListener != null)
                    onListItemClickListener.onListItemClick(itemData);
            }
        });
    }

    public static void setOnListItemClickListener(OnListItemClickListener<ModelEntity> listener){
        onListItemClickListener = listener;
    }
}
