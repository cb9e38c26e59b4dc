/*
 * Shows one special entry's name in a list row, choosing in showData between its appliance name
 * and its manufacturer name.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.SpecialEntitiy;

import com.veldedor.functions.holder.ViewHolderBase;

public class SpecialViewHolder extends ViewHolderBase<SpecialEntitiy> {
    private Context context;
    private TextView tv_name;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_special, null);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }

    @Override
    public void showData(int position, SpecialEntitiy itemData) {
        // These checks compare with the text "null", not with a Java null; if the appliance name
        // is that text, the manufacturer name is shown alone, even when it is also "null".
        if (itemData.getAppliance_name().equals("null")) {
            tv_name.setText(itemData.getManufacturer_name());
        } else if (itemData.getManufacturer_name().equals("null")) {
            tv_name.setText(itemData.getAppliance_name());
        } else if (!itemData.getAppliance_name().equals("null") && !itemData.getManufacturer_name().equals("null")) {
            // Reached only when neither name is "null"; the two are joined with no separator, so
            // Washer and Brand show as WasherBrand.
            tv_name.setText(itemData.getAppliance_name() + itemData.getManufacturer_name());

        }
    }
}
