/*
 * Shows one order reason as a list row whose delete text, when tapped, hands the reason entity to
 * a listener shared statically by every row of this class; createView must run on an instance
 * before showData fills its views.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.OrderDoingReasonEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class SeclectReasonHolder extends ViewHolderBase<OrderDoingReasonEntity> {
    private Context context;
    private TextView tv_content,tv_delete;
    /**
     * Stays null until setOnListItemClickListener is called; taps are ignored while it is null,
     * and a new listener replaces it for all rows.
     */
    private static OnListItemClickListener<OrderDoingReasonEntity> onListItemClickListener;
    @Override
    public View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
       View view = layoutInflater.inflate(R.layout.item_order_doing_detail,null);
        tv_content = (TextView) view.findViewById(R.id.tv_item_order_doing_detail_name);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete_item_oider_detail);
        return view;
    }

    @Override
    public void showData(final int position, final OrderDoingReasonEntity itemData) {
        tv_content.setText(itemData.getName());
        // Only the entity is passed on, not the row position, so the listener identifies the
        // tapped row through the entity itself.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListItemClickListener != null){
                    onListItemClickListener.onListItemClick(itemData);
                }
            }
        });

    }

    public static void setOnListItemClickListener(OnListItemClickListener<OrderDoingReasonEntity> listener){
        onListItemClickListener = listener;
    }
}
