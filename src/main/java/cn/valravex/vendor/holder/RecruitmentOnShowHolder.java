/*
 * Shows one live recruitment post as a list row with three actions: delete, update and refresh.
 * createView inflates the row layout and keeps its eight text views and three clickable areas.
 * showData fills the views from the entity and gives each area a handler that forwards an action
 * code, the row's position and the entity. createView must run on an instance before showData,
 * whose writes go to those views. Every row of this class shares one static listener.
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

public class RecruitmentOnShowHolder extends ViewHolderBase<RecruitmentEntity> {
    private Context context;
    private TextView tv_item_recritment_onshow_name;//岗位名称
    private TextView tv_item_recritment_onshow_num;//人数
    private TextView tv_item_recritment_onshow_requestion;//要求
    private TextView tv_item_recritment_onshow_treatment;//待遇
    private TextView tv_item_recritment_onshow_contacts;// 联系人
    private TextView tv_item_recritment_onshow_phone;//联系电话
    private TextView tv_item_recritment_onshow_address;//地址
    private TextView tv_item_recritment_onshow_time;//更新时间
    private RelativeLayout rl_delete;//删除
    private RelativeLayout rl_update;//更新
    private RelativeLayout rl_refresh;//更新 提升
    /**
     * Static, so the listener given to the setter serves every instance, and replacing it affects
     * rows already shown; while it is null, all three areas ignore taps.
     */
    private static OnViewHolderClickListener<RecruitmentEntity> onViewHolderClickListener;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
        // A null root leaves the inflated row unattached for the caller to place in the list.
        View view = layoutInflater.inflate(R.layout.item_recruitment_onshow,null);
        tv_item_recritment_onshow_name = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_name);
        tv_item_recritment_onshow_num = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_num);
        tv_item_recritment_onshow_requestion = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_requestion);
        tv_item_recritment_onshow_treatment = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_treatment);
        tv_item_recritment_onshow_contacts = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_contacts);
        tv_item_recritment_onshow_phone = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_phone);
        tv_item_recritment_onshow_address = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_address);
        tv_item_recritment_onshow_time = (TextView) view.findViewById(R.id.tv_item_recritment_onshow_time);

        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_delete);
        // Update and refresh are separate areas here, found by the ids rl_item_recritment_update
        // and rl_item_recritment_refresh, and they report different action codes.
        rl_update = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_update);
        rl_refresh = (RelativeLayout) view.findViewById(R.id.rl_item_recritment_refresh);
        return view;
    }

    /**
     * position and itemData are final so the handlers capture this bind's values; rebinding a
     * reused row replaces all three handlers.
     */
    @Override
    public void showData(final int position, final RecruitmentEntity itemData) {
        tv_item_recritment_onshow_name.setText(itemData.getPosition());
        tv_item_recritment_onshow_num.setText(itemData.getPosstion_count());
        tv_item_recritment_onshow_requestion.setText(itemData.getAsking());
        tv_item_recritment_onshow_treatment.setText(itemData.getTreatment());
        tv_item_recritment_onshow_contacts.setText(itemData.getContacts());
        tv_item_recritment_onshow_phone.setText(itemData.getPhone());
        tv_item_recritment_onshow_address.setText(itemData.getAddress());
        tv_item_recritment_onshow_time.setText(itemData.getUpdate_time());
        // Action codes are 1 for delete, 2 for update and 3 for refresh, so a tap on refresh in
        // row 5 calls onViewHolderClickListener(5, 3, item).
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewHolderClickListener != null) {
                    onViewHolderClickListener.onViewHolderClickListener(position,1,itemData);
                }
            }
        });
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewHolderClickListener != null){
                    onViewHolderClickListener.onViewHolderClickListener(position,2,itemData);
                }
            }
        });
        rl_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onViewHolderClickListener != null){
                    onViewHolderClickListener.onViewHolderClickListener(position,3,itemData);
                }
            }
        });
    }

    /**
     * Passing null turns off click reporting for all rows of this class at once.
     */
    public static void setOnViewHolderClickListener(OnViewHolderClickListener<RecruitmentEntity> listener){
        onViewHolderClickListener = listener;
    }
}
