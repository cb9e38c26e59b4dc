/*
 * Lists service staff with a 1-based row number, name and phone, and in edit mode shows a delete
 * icon on each row. Data is appended through updateData or addData, each of which refreshes the
 * list. switchEditMode sets the flag that getView reads, and a tap on delete hands that row's
 * ClerkEntity to the listener set by setOnDeleteSuccessListener.
 */
package cn.valravex.vendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ClerkEntity;
import cn.valravex.vendor.inter.OnPerformSuccessListener;
import cn.valravex.vendor.utils.CommonUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务人员适配器
 */
public class ClerkAdapter extends BaseAdapter {
    /**
     * Created and held by the adapter; rows map directly to positions in this list, which grows
     * only through updateData and addData.
     */
    private List<ClerkEntity> allClerks;
    private LayoutInflater inflater;
    private Context context;
    private Boolean isEditMode = false;
    private OnPerformSuccessListener<ClerkEntity> onPerformSuccessListener;

    public ClerkAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        allClerks = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends each entity in order and notifies after every addition; an empty input leaves the
     * data and view unchanged.
     */
    public void updateData(List<ClerkEntity> clerkEntiys) {
        for (ClerkEntity clerkEntity : clerkEntiys) {
            allClerks.add(clerkEntity);
            notifyDataSetChanged();
        }
    }

    public void addData(ClerkEntity clerkEntity) {
        allClerks.add(clerkEntity);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return allClerks.size();
    }

    @Override
    public Object getItem(int position) {
        return allClerks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_clerk, parent, false);
            viewholder = new ViewHolder();
            // xUtils fills the holder's annotated fields from the inflated row, matching each
            // ViewInject id to a child view.
            ViewUtils.inject(viewholder, convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.tv_name.setText(allClerks.get(position).getName());
        // The number is position plus one, so the first row shows 1.
        viewholder.tv_num.setText((position + 1) + "");
        viewholder.tv_phone.setText(allClerks.get(position).getPhone());
        // Visibility is set on every bind so that recycled rows follow the current mode.
        if (isEditMode) {
            CommonUtils.showView(viewholder.iv_delete);
        } else {
            CommonUtils.hideView(viewholder.iv_delete);
        }

        // The click looks up the entity at tap time, so it reports whatever sits at that position
        // then; with no listener set the tap does nothing.
        viewholder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPerformSuccessListener != null) {
                    onPerformSuccessListener.onPerformSuccess(allClerks.get(position));
                    LogUtils.i(allClerks.get(position).toString());
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @ViewInject(R.id.tv_item_clerk_name)
        TextView tv_name;
        @ViewInject(R.id.tv_item_clerk_phone)
        TextView tv_phone;
        @ViewInject(R.id.tv_item_clerk_num)
        TextView tv_num;
        @ViewInject(R.id.img_item_clerk_delete)
        ImageView iv_delete;
    }

    /**
     * 切换编辑模式
     */
    public void switchEditMode(Boolean isOpen) {
        if (isOpen) {
            isEditMode = true;
        } else {
            isEditMode = false;
        }
        // Rebinds every visible row so each one shows or hides its delete icon at once.
        notifyDataSetChanged();
    }

    /**
     * 设置删除按钮点击回调
     */
    public void setOnDeleteSuccessListener(OnPerformSuccessListener<ClerkEntity> onPerformSuccessListener) {
        this.onPerformSuccessListener = onPerformSuccessListener;
    }
}
