/*
 * Backs an expandable list of top-level reasons, pairing each ReasonEntity in reasonData with the
 * list of ReasonChildEntity stored at the same index in reasonChildData. Group rows show the
 * reason name with a down triangle when expanded and a right triangle when collapsed. Child rows
 * show the child name. Views are recycled through holders kept as each view's tag, and the holder
 * fields are looked up again on every bind.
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
import cn.valravex.vendor.entity.ReasonChildEntity;
import cn.valravex.vendor.entity.ReasonEntity;

import java.util.ArrayList;
import java.util.List;

public class ReasonExpandAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ReasonEntity> reasonData;
	/**
	 * Element i must be a List of ReasonChildEntity for group i. It is typed Object, so every
	 * access casts it.
	 */
	private List<Object> reasonChildData;
	private LayoutInflater layoutInflater;
    /**
     * Reassigned on each child bind to the list of the group being drawn.
     */
    private List<ReasonChildEntity> reasonChildDataOne ;
    public ReasonExpandAdapter(Context context,
            List<ReasonEntity> reasonData,
            List<Object> reasonChildData) {
        this.context = context;
        this.reasonData = reasonData;
        this.reasonChildData = reasonChildData;
        this.layoutInflater = LayoutInflater.from(context);
        reasonChildDataOne = new ArrayList<ReasonChildEntity>();
    }

    @Override
    public int getGroupCount() {
        return reasonData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if reasonChildData has no entry at groupPosition, or if it is null.
        return ((List<ReasonChildEntity>) reasonChildData.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reasonData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List<Object>)reasonChildData.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids; hasStableIds returns false, so they are not relied on across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children in different groups at the same index get the same id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ReasonViewHolder reasonViewHolder = null;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_reason_one,null);
            reasonViewHolder = new ReasonViewHolder();
            convertView.setTag(reasonViewHolder);
        }else{
            reasonViewHolder = (ReasonViewHolder) convertView.getTag();
        }
        // Looked up on each bind, not only when the view is first inflated.
        reasonViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_reason_name);
        reasonViewHolder.icon_expand = (ImageView) convertView.findViewById(R.id.img_item_reason_one_isopen);
        reasonViewHolder.tv_name.setText(reasonData.get(groupPosition).getName());
        // The expanded flag comes from the list, so the icon follows each expand or collapse
        // redraw.
        if (isExpanded) {
            reasonViewHolder.icon_expand
                    .setImageResource(R.drawable.triangle_down);
        } else {
            reasonViewHolder.icon_expand.setImageResource(R.drawable.triangle_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ReasonChildViewHolder childViewHolder = null;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_reason_one_child,null);
            childViewHolder = new ReasonChildViewHolder();
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ReasonChildViewHolder) convertView.getTag();
        }
        childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_child_item_name);
        // The guard only checks that the outer list is non-empty. When it is skipped, the row
        // keeps whatever text it last showed. An index past the end of the list still throws.
        if(reasonChildData!=null&&reasonChildData.size()>0){
            reasonChildDataOne = (List<ReasonChildEntity>) reasonChildData.get(groupPosition);
            ReasonChildEntity reasonChildEntity = reasonChildDataOne.get(childPosition);
            childViewHolder.tv_name.setText(reasonChildEntity.getName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Makes child rows clickable through the list's child click listener.
        return true;
    }
    private class ReasonViewHolder{
        TextView tv_name;
        ImageView icon_expand;
    }
    private class ReasonChildViewHolder{
        TextView tv_name;
    }
}
