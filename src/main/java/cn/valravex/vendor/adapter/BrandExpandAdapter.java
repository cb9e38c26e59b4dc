/*
 * Shows brands as groups of an expandable list whose children are BrandChildEntity items the user
 * can tick on and off. childEntities holds one List per group at the same index as brandEntites,
 * so group i's children are childEntities.get(i). Ticks are kept in listStrings as child ids,
 * changed by row click listeners and read back through init(). getChildView repaints each row's
 * tick from that list, so recycled rows show the state of the item they now hold.
 */
package cn.valravex.vendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.BrandChildEntity;
import cn.valravex.vendor.entity.BrandEntity;
import cn.valravex.vendor.inter.OnItemSelectListener;
import cn.valravex.vendor.wdiget.CheckBoxWithListVview;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<BrandEntity> brandEntites;
    /**
     * One element per group, each itself a List of BrandChildEntity; the raw casts in the getters
     * and in getChildView rely on that.
     */
    private List<Object> childEntities;
    /**
     * Set to the group of whichever child was last bound, so it changes with every child drawn;
     * click handlers use their own captured copy instead.
     */
    private List<BrandChildEntity> brandChildEntities;
    private LayoutInflater layoutInflater;
    /**
     * Ids of ticked children across all groups; an id is added only when absent, so children with
     * equal ids in different groups tick and untick together.
     */
    private List<String> listStrings;
    private static OnItemSelectListener<BrandChildEntity> onItemSelectListener;

    public BrandExpandAdapter(Context context, List<BrandEntity> brandEntity, List<Object> childEntities) {
        super();
        this.context = context;
        this.brandEntites = brandEntity;
        this.childEntities = childEntities;
        layoutInflater = LayoutInflater.from(context);
        listStrings = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return brandEntites.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a child list at every group index; a group without one throws
        // IndexOutOfBoundsException.
        return ((List) childEntities.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return brandEntites.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List) childEntities.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions, e.g. the first child of every group is 0, and hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the group row's views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        TextView tv_name;
        ImageView icon;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_select_brand,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.img_item_reason_one_isopen);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(brandEntites.get(groupPosition).getName());

        // The arrow points down for an open group and right for a closed one, and is set on every
        // bind.
        if (isExpanded) {
            viewHolder.icon
                    .setImageResource(R.drawable.triangle_down);
        } else {
            viewHolder.icon.setImageResource(R.drawable.triangle_right);
        }

        return convertView;
    }

    public static class ViewChildHolder {
        TextView tv_name;
        CheckBoxWithListVview img_select;
        RelativeLayout rl_select;
        ImageView icon_select;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ViewChildHolder viewChildHolder;
        if (convertView == null) {
            viewChildHolder = new ViewChildHolder();
            convertView = layoutInflater.inflate(R.layout.item_select_brand_child, null);
            viewChildHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewChildHolder.icon_select = (ImageView) convertView.findViewById(R.id.img_select_icon);
            viewChildHolder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_selelct_brand);
            convertView.setTag(viewChildHolder);
        } else {
            viewChildHolder = (ViewChildHolder) convertView.getTag();
        }
        LogUtils.i("是否全选" + Constants.SELECT_FOR_RESULT);
        // Rows are bound only while SELECT_FOR_RESULT is false; otherwise the view comes back as
        // inflated or as it was last bound.
        if (!Constants.SELECT_FOR_RESULT) {
            if (childEntities != null && childEntities.size() > 0) {
                brandChildEntities = (List<BrandChildEntity>) childEntities.get(groupPosition);
                viewChildHolder.tv_name.setText(brandChildEntities.get(childPosition).getName());
                // 点击时使用本组的子条目,不受之后绘制的其他组影响
                final List<BrandChildEntity> groupChildren = brandChildEntities;

                // A new listener on each bind replaces the recycled row's old one, so a click acts
                // on the group and position the row currently shows.
                viewChildHolder.rl_select.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the id: a ticked one is removed and its icon cleared, an
                        // unticked one is added and shown, so two clicks leave listStrings as it
                        // was.
                        if (listStrings.contains(groupChildren.get(childPosition).getId())) {
                            viewChildHolder.icon_select
                                    .setBackgroundDrawable(null);
                            listStrings.remove(groupChildren.get(childPosition).getId());
                        } else {
                            viewChildHolder.icon_select
                                    .setBackgroundResource(R.drawable.icon_check_circle);
                            listStrings.add(groupChildren.get(childPosition)
                                    .getId());
                        }
                    }
                });

                // Repaints the tick from listStrings, because a recycled view may still carry the
                // tick of the row it showed before.
                if (listStrings.contains(brandChildEntities
                        .get(childPosition).getId())) {
                    viewChildHolder.icon_select
                            .setBackgroundResource(R.drawable.icon_check_circle);
                } else {
                    viewChildHolder.icon_select
                            .setBackgroundDrawable(null);
                }
            }
        }


        LogUtils.i("选中的条目" + listStrings);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * 获取已选中条目的id
     */
    public List<String> init() {

        // Returns the live list rather than a copy, so later clicks keep changing what the caller
        // holds.
        return listStrings;
    }

    /**
     * Stored in a static field, so one listener is shared by every instance of the adapter.
     */
    public static void setOnItemSelectListener(OnItemSelectListener<BrandChildEntity> itemSelectListener) {
        onItemSelectListener = itemSelectListener;
    }

}
