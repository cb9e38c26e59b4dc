/*
 * Shows the chosen reasons as a flat list. Each row has the reason name and a delete text. A tap
 * on delete hands that row's entity to a listener registered with setOnlistItemClicklistener.
 * updateData refills the same list object in place and then asks the list to redraw.
 */
package cn.valravex.vendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.SelectReasonEntity;
import cn.valravex.vendor.inter.OnListItemClickListener;

import java.util.List;

public class SelectReasonOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so the caller's list and this adapter share contents, and updateData
     * changes both.
     */
    private List<SelectReasonEntity> entityDatas;
    private OnListItemClickListener<SelectReasonEntity> onlistItemClicklistener;
    private LayoutInflater inflater;

    public SelectReasonOrderAdapter(Context context,
            List<SelectReasonEntity> entityDatas) {
        this.context = context;
        this.entityDatas = entityDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entityDatas.size();
    }

    /**
     * The list is cleared first, so passing the adapter's own list leaves it empty. A null datas
     * throws after the clear has already run.
     */
    public void updateData(List<SelectReasonEntity> datas){
        entityDatas.clear();
        for(SelectReasonEntity entity:datas){
            entityDatas.add(entity);   
        }
        notifyDataSetChanged();
    }
   
    @Override
    public Object getItem(int position) {
        return entityDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_order_doing_detail, null);
            viewHolder = new ViewHolder();
            // The child views are found once, at inflation, and cached in the holder for reuse.
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_order_doing_detail_name);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete_item_oider_detail);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(entityDatas.get(position).getName());
        // A new listener is attached on each bind so that a recycled row's delete button acts on
        // its current position. The entity is read when the tap happens, not when the row is
        // bound.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on delete are ignored.
                if(onlistItemClicklistener!=null){
                    onlistItemClicklistener.onListItemClick(entityDatas.get(position));
                }
            }
        });
        return convertView;
    }
  
    /**
     * This may be called before or after the rows are drawn, because the click handler reads the
     * field at tap time.
     */
    public void setOnlistItemClicklistener(
            OnListItemClickListener<SelectReasonEntity> onlistItemClicklistener) {
        this.onlistItemClicklistener = onlistItemClicklistener;
    }
    static class ViewHolder{
        TextView tv_name;
        TextView tv_delete;
    }
}
