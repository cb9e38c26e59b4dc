/*
 * Binds one model to a list row and keeps a single chosen model in Constants.MODEL_ID and
 * Constants.MODEL_NAME. A tap toggles the choice for the tapped model and writes its id and name,
 * or null for both, to Constants. It then asks the parent list's adapter to redraw, so the check
 * leaves the row chosen before.
 */
package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ModelEntity;

import com.veldedor.functions.holder.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

public class ModelHolder extends ViewHolderBase<ModelEntity> {

    private RelativeLayout rl_item;
    private TextView tv_name;
    private Context context;
    private ImageView img_right;
    private List<String> lists = null;
    private List<String> nameLists = null;

	/**
	 * Scratch values for the outcome of a tap, copied into Constants straight after.
	 */
	private String id;

	private String name;

	@Override
	public View createView(LayoutInflater inflater) {

        context = inflater.getContext();
        lists = new ArrayList<String>();
        nameLists = new ArrayList<String>();
        View view = inflater.inflate(R.layout.item_model, null);
        tv_name = (TextView) view.findViewById(R.id.tv_item_model_name);
        img_right = (ImageView) view.findViewById(R.id.img_item_model_choice);
        rl_item = (RelativeLayout) view.findViewById(R.id.item);

		return view;
	}

	@Override
	public void showData(final int position, final ModelEntity itemData) {

        tv_name.setText(itemData.getName());
        // A reused row shows only whether its own model is the chosen one.
        img_right.setBackground(itemData.getId().equals(Constants.MODEL_ID)
                ? context.getResources().getDrawable(R.drawable.icon_check_circle) : null);

        // The casts in the handler need rl_item to sit directly inside an AdapterView whose
        // adapter is a BaseAdapter, or the tap throws a ClassCastException.
        rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // A tap on the chosen model clears the choice; a tap on any other chooses it.
                if (itemData.getId().equals(Constants.MODEL_ID)) {
					img_right.setBackground(null);
					id = null;
					name = null;
                } else {
					img_right.setBackground(context.getResources().getDrawable(R.drawable.icon_check_circle));
					id = itemData.getId();
					name = itemData.getName();
                }
				// After a clearing tap both are null, and no row's id equals null, so the redraw
				// leaves every row unchecked.
				Constants.MODEL_ID = id;
				Constants.MODEL_NAME = name;
				// Redraws the shown rows, so only the chosen model keeps its check.
				((BaseAdapter) ((AdapterView<?>) v.getParent()).getAdapter()).notifyDataSetChanged();
			}
		});

	}

}
