package cn.valravex.vendor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ModelEntity;

import com.veldedor.functions.holder.ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row for a model; the last tap writes the choice to Constants.MODEL_ID and
 * MODEL_NAME.
 */
public class ModelHolder extends ViewHolderBase<ModelEntity> {

    private RelativeLayout rl_item;
    private TextView tv_name;
    private Context context;
    private ImageView img_right;
    /**
     * Per-holder lists created in createView; nothing shown here adds to them.
     */
    private List<String> lists = null;
    private List<String> nameLists = null;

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

        rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // lists is never filled, so this is always false and each tap takes the select
                // branch.
                if (lists.contains(itemData.getId())) {
					img_right.setBackground(null);
					id = null;
					name = null;
                } else {
					img_right.setBackground(context.getResources().getDrawable(R.drawable.icon_check_circle));
					id = itemData.getId();
					name = itemData.getName();
                }
				// null is written on clear, so readers of MODEL_ID must accept null.
				Constants.MODEL_ID = id;
				Constants.MODEL_NAME = name;
			}
		});

	}

}
