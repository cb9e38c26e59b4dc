/*
 * Shows one recruitment post under review as a list row with a delete action and an update action.
 * createView inflates the review layout, whose views carry examine ids, and keeps its eight text
 * views and two clickable areas. showData fills those views from the entity and installs click
 * handlers. createView must run on an instance before showData, which writes into those views.
 * Clicks are forwarded, with the row's position and entity, to one static listener shared by every
 * row of this class.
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

public class RecruitmentOnCheckHolder extends ViewHolderBase<RecruitmentEntity> {
    private Context context;
    private TextView tv_item_recritment_oncheck_name;//岗位名称
    private TextView tv_item_recritment_oncheck_num;//人数
    private TextView tv_item_recritment_oncheck_requestion;//要求
    private TextView tv_item_recritment_oncheck_treatment;//待遇
    private TextView tv_item_recritment_oncheck_contacts;//联系人
    private TextView tv_item_recritment_oncheck_phone;//联系电话
    private TextView tv_item_recritment_oncheck_address;//地址
    private TextView tv_item_recritment_oncheck_time;//更新时间
    private RelativeLayout rl_delete;//删除
    private RelativeLayout rl_update;//更新
    /**
     * Shared by all instances; the setter replaces it for rows already on screen, and while it is
     * null, taps on delete or update are ignored.
     */
    private static OnViewHolderClickListener<RecruitmentEntity> onViewholderClickListener;
    @Override
    public View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
        // Inflated with a null root, so the row is returned unattached for the caller to place.
        View view = layoutInflater.inflate(R.layout.item_recuritment_check,null);
        tv_item_recritment_oncheck_name = (TextView) view.findViewById(R.id.tv_item_recritment_examine_name);
        tv_item_recritment_oncheck_num = (TextView) view.findViewById(R.id.tv_item_recritment_examine_num);
        tv_item_recritment_oncheck_requestion = (TextView) view.findViewById(R.id.tv_item_recritment_examine_requestion);
        tv_item_recritment_oncheck_treatment = (TextView) view.findViewById(R.id.tv_item_recritment_examine_treatment);
        tv_item_recritment_oncheck_contacts = (TextView) view.findViewById(R.id.tv_item_recritment_examine_contacts);
        tv_item_recritment_oncheck_phone = (TextView) view.findViewById(R.id.tv_item_recritment_examine_phone);
        tv_item_recritment_oncheck_address = (TextView) view.findViewById(R.id.tv_item_recritment_examine_address);
        tv_item_recritment_oncheck_time = (TextView) view.findViewById(R.id.tv_item_recritment_examine_time);

        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_delete);
        rl_update = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_refresh);
        return view;
    }

    /**
     * position and itemData are final so each handler keeps the values of the bind that made it;
     * binding the row again swaps in new handlers.
     */
    @Override
    public void showData(final int position, final RecruitmentEntity itemData) {
        tv_item_recritment_oncheck_name.setText(itemData.getPosition());
        // The headcount is wrapped in surrounding text rather than shown bare, so a count of 3
        // shows as (招3人).
        tv_item_recritment_oncheck_num.setText("(招"+itemData.getPosstion_count()+"人)");
        tv_item_recritment_oncheck_requestion.setText(itemData.getAsking());
        tv_item_recritment_oncheck_treatment.setText(itemData.getTreatment());
        tv_item_recritment_oncheck_phone.setText(itemData.getPhone());
        tv_item_recritment_oncheck_address.setText(itemData.getAddress());
        tv_item_recritment_oncheck_time.setText(itemData.getUpdate_time());
        tv_item_recritment_oncheck_contacts.setText(itemData.getContacts());
        // Delete reports action 1 and update reports action 2, so a tap on delete in row 0 calls
        // onViewHolderClickListener(0, 1, item).
        rl_delete.setOnClickListener(new View.OnClickListener() {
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
