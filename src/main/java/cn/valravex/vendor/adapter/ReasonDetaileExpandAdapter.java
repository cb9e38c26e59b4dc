/*
 * Feeds an expandable list with reason groups and the child entries under each one. Group i comes
 * from detailData, and element i of detailChildData is the list of child entities for that group,
 * so both lists must line up by index. Group rows show the group name and a triangle that points
 * down when the group is expanded and right when it is collapsed. Child rows show only the child's
 * name. Rows are reused through holder objects stored as each view's tag.
 */
package cn.valravex.vendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.ReasonDetaiChildlEntity;
import cn.valravex.vendor.entity.ReasonDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ReasonDetaileExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ReasonDetailEntity> detailData;
    /**
     * Runs parallel to detailData: element i must be a List of ReasonDetaiChildlEntity for group
     * i. It is typed Object, so every read casts it, and a non-list element fails with
     * ClassCastException.
     */
    private List<Object> detailChildData;
    private LayoutInflater inflater;
    /**
     * Scratch reference that getChildView points at the current group's child list. The empty list
     * made in the constructor is replaced on the first child bind.
     */
    private List<ReasonDetaiChildlEntity> detailChildDataOne;

    public ReasonDetaileExpandAdapter(Context context,
            List<ReasonDetailEntity> detailData,
            List<Object> detailChildData) {
        this.context = context;
        this.detailData = detailData;
        this.detailChildData = detailChildData;
        this.inflater = LayoutInflater.from(context);
        detailChildDataOne = new ArrayList<ReasonDetaiChildlEntity>();
    }

    @Override
    public int getGroupCount() {
        return detailData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires an entry for every group index: if detailChildData is shorter than detailData,
        // this throws IndexOutOfBoundsException.
        return ((List<ReasonDetaiChildlEntity>) detailChildData.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return detailData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List<Object>) detailChildData.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false, so the list does not match rows
        // by id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same index in different groups share
        // an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        DetailViewHolder detailViewHolder = null;
        if(convertView == null){
            // Inflating with a null parent means the layout_* attributes on the item layout's root
            // are not applied.
            convertView = inflater.inflate(R.layout.item_reason_detail,null);
            detailViewHolder = new DetailViewHolder();
            convertView.setTag(detailViewHolder);
        }else{
            detailViewHolder = (DetailViewHolder) convertView.getTag();
        }
        // Lookups run on every bind, including recycled views, so the holder's fields are
        // rewritten each time rather than cached.
        detailViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_reason_name);
        detailViewHolder.icon_expand = (ImageView) convertView.findViewById(R.id.img_item_reason_detail_isopen);
        detailViewHolder.tv_name.setText(detailData.get(groupPosition).getName());
        if (isExpanded) {
            detailViewHolder.icon_expand
                    .setImageResource(R.drawable.triangle_down);
        } else {
            detailViewHolder.icon_expand.setImageResource(R.drawable.triangle_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        DetailChildViewHolder detailChildViewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_child_reason_deteail,null);
            detailChildViewHolder = new DetailChildViewHolder();
            convertView.setTag(detailChildViewHolder);
        }else{
            detailChildViewHolder = (DetailChildViewHolder) convertView.getTag();
        }
        detailChildViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_child_reason_detail_name);
        // For example, group 2 and child 0 reads detailChildData.get(2).get(0). There is no null
        // or bounds check here.
        detailChildDataOne = (List<ReasonDetaiChildlEntity>) detailChildData.get(groupPosition);
        ReasonDetaiChildlEntity reChildlEntity = detailChildDataOne.get(childPosition);
        detailChildViewHolder.tv_name.setText(reChildlEntity.getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as selectable, so the list delivers child clicks to its
        // listener.
        return true;
    }
    private class DetailViewHolder{
        TextView tv_name;
        ImageView icon_expand;
    }
    private class DetailChildViewHolder{
        TextView tv_name;
    }
}
