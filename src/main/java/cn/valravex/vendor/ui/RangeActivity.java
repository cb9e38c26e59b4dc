/*
 * Displays the maintenance-range layout; the only work done here is setting the content view in
 * onCreate.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.widget.ListView;

import cn.valravex.vendor.R;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 维修范围
 */
public class RangeActivity extends BaseActivity{
    @ViewInject(R.id.list_item)
    private ListView mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrtivity_maintenance_range);
    }

}
