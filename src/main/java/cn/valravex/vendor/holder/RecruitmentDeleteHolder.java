/*
 * Shows one recruitment post as a list row with a recover action and an update action. createView
 * inflates the row layout and keeps references to its eight text views and two clickable areas.
 * showData then copies the entity's fields into those views and installs click handlers that
 * forward a numeric action code with the row's position and entity. createView has to run on an
 * instance before showData, because showData writes into the views that createView looks up.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.RecruitmentEntity;
import cn.valravex.vendor.inter.OnViewHolderClickListener;

import com.veldedor.functions.holder.ViewHolderBase;

public class RecruitmentDeleteHolder extends ViewHolderBase<RecruitmentEntity> {
    private Context context;
    private TextView tv_item_recritment_delete_name;//岗位名称
    private TextView tv_item_recritment_delete_num;//人数
    private TextView tv_item_recritment_delete_requestion;//要求
    private TextView tv_item_recritment_delete_treatment;//待遇
    private TextView tv_item_recritment_delete_contacts;//联系人
    private TextView tv_item_recritment_delete_phone;//联系电话
    private TextView tv_item_recritment_delete_address;//地址
    private TextView tv_item_recritment_delete_time;//更新时间
    private RelativeLayout rl_recovery;//恢复
    private RelativeLayout rl_update;//更新
    /**
     * Static, so one listener serves all instances of this holder, and setting it again replaces
     * it for rows already shown; while it is null, taps on the action areas do nothing.
     */
    private static OnViewHolderClickListener<RecruitmentEntity> onViewholderClickListener;
    @Override
    public View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
        // With a null root the inflated row comes back unattached, and the caller adds it to the
        // list.
        View view = layoutInflater.inflate(R.layout.item_recuritment_delete,null);
        tv_item_recritment_delete_name = (TextView) view.findViewById(R.id.tv_item_recritment_delete_name);
        tv_item_recritment_delete_num = (TextView) view.findViewById(R.id.tv_item_recritment_delete_num);
        tv_item_recritment_delete_requestion = (TextView) view.findViewById(R.id.tv_item_recritment_delete_requestion);
        tv_item_recritment_delete_treatment = (TextView) view.findViewById(R.id.tv_item_recritment_delete_treatment);
        tv_item_recritment_delete_contacts = (TextView) view.findViewById(R.id.tv_item_recritment_delete_contacts);
        tv_item_recritment_delete_phone = (TextView) view.findViewById(R.id.tv_item_recritment_delete_phone);
        tv_item_recritment_delete_address = (TextView) view.findViewById(R.id.tv_item_recritment_delete_address);
        tv_item_recritment_delete_time = (TextView) view.findViewById(R.id.tv_item_recritment_delete_time);
        // The recovery area is found under the id rl_item_recritment_delete in this layout, and a
        // tap on it reports action 1.
        rl_recovery = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_delete);
        rl_update = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_refresh);
        return view;
    }

    /**
     * position and itemData are final so the handlers made below capture this bind's values; a
     * reused row gets fresh handlers on each call, so a tap reports the item most recently bound
     * to it.
     */
    @Override
    public void showData(final int position, final RecruitmentEntity itemData) {
        tv_item_recritment_delete_name.setText(itemData.getPosition());
        tv_item_recritment_delete_num.setText(itemData.getPosstion_count());
        tv_item_recritment_delete_requestion.setText(itemData.getAsking());
        tv_item_recritment_delete_treatment.setText(itemData.getTreatment());
        tv_item_recritment_delete_contacts.setText(itemData.getContacts());
        tv_item_recritment_delete_phone.setText(itemData.getPhone());
        tv_item_recritment_delete_address.setText(itemData.getAddress());
        tv_item_recritment_delete_time.setText(itemData.getUpdate_time());
        // Action 1 means recover and action 2 means update, so a tap on recover in the row at
        // position 4 calls onViewHolderClickListener(4, 1, item).
        rl_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewholderClickListener != null) {
                    onViewholderClickListener.onViewHolderClickListener(position,1,itemData);
                }
            }
        });
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewholderClickListener != null){
                    onViewholderClickListener.onViewHolderClickListener(position,2,itemData);
                }
            }
        });
    }

    public static void setOnViewholderClickListener(OnViewHolderClickListener<RecruitmentEntity>listener){
        onViewholderClickListener = listener;
    }
}
