/*
 * Shows maintenance ranges as a list the user can tick. Each row shows an entity's name, and a
 * click toggles that entity's id in lists, drawing or clearing a check icon. getView repaints the
 * icon from lists on every bind so recycled rows match their item, and init() returns the ticked
 * ids.
 */
package cn.valravex.vendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.MaintenanceEntity;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAdapter extends BaseAdapter {
    /**
     * The caller's list object itself is kept, so AddData grows that same list.
     */
    private List<MaintenanceEntity> remdata;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> lists;
    public MaintenanceAdapter(Context context, List<MaintenanceEntity> remdata) {
        super();
        this.context = context;
        this.remdata = remdata;
        layoutInflater = LayoutInflater.from(context);
        lists = new ArrayList<>();
    }
    /**
     * Appends in order and does not call notifyDataSetChanged, so rows already on screen are not
     * redrawn by this method.
     */
    public void AddData(List<MaintenanceEntity> menuDatas) {
        for (MaintenanceEntity menuData : menuDatas) {
            remdata.add(menuData);
        }
    }
    @Override
    public int getCount() {

        return remdata.size();
    }

    @Override
    public Object getItem(int position) {
        return remdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder{
        TextView name;
        RelativeLayout rl_item;
        ImageView img;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null){
            convertView=layoutInflater.inflate(R.layout.item_maintenance_range, null);
            viewHolder=new ViewHolder();
            viewHolder.rl_item= (RelativeLayout) convertView.findViewById(R.id.item);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_item_range_name);
            viewHolder.img= (ImageView) convertView.findViewById(R.id.img_item_range_choice);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(remdata.get(position).getName());
        // Each bind sets a fresh listener for this position: a click adds the id and shows the
        // check, or, if the id is already present, removes it and clears the check.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lists
                        .contains(remdata.get(position).getId()))
                {
                    viewHolder.img.setBackground(null);
                    lists.remove((remdata
                            .get(position).getId()));

                }else{
                    viewHolder.img.setBackgroundResource(R.drawable.icon_check_circle);

                    lists.add(remdata.get(position).getId());

                }
            }
        });
        // Repaints from lists so that a recycled row does not keep the tick of the item it showed
        // before.
        if(lists.contains(remdata.get(position).getId()))
        {
            viewHolder.img
                    .setBackgroundResource(R.drawable.icon_check_circle);

        }else{
            viewHolder.img.setBackground(
                    null);

        }
        return convertView;
    }
    /**
     * 获取已选中条目的id
     */
    public List<String> init(){

        // Returns the live list rather than a copy, so later clicks still change it.
        return lists;
    }
}
