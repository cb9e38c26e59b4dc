/*
 * Shows maintenance manufacturers and sends the selection held in the shared
 * Constants.constantsLists. onCreate reads the brand mode from the intent, binds the adapter and
 * requests the brand data. The reply puts the store_manufacturers ids into that shared list and
 * appends every manufacturer as a row. On complete, mode "2" hands the ids back to the calling
 * screen as a result. Any other mode saves them with a second request whose success clears the
 * shared list and finishes the screen, and a "0" code in either reply opens LoginActivity.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.MaintenanceEntity;
import cn.valravex.vendor.holder.MarginViewHolder;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenanceBrandActivity extends BaseActivity {

    @ViewInject(R.id.list_item_brand)
    private ListView mList;

    /**
     * Rows built from the reply's manufacturers array; this class only ever appends to it.
     */
    private ListViewDataAdapter<MaintenanceEntity> brandAdapter;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.complete)
    private TextView tv_complete;

    /**
     * Collects store_manufacturers ids; the same object becomes Constants.constantsLists, so a
     * change made through either reference shows in both.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Mode from the "brand" extra; it stays "" when the intent has no extras, which sends the
     * complete button down the save-request path.
     */
    String brand = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrtivity_maintenance_brand);

        ViewUtils.inject(this);


        Bundle pBundle = getIntent().getExtras();
        if (null != pBundle) {
            brand = pBundle.getString("brand");
        }

        // Must run before the request, because onRequestListener appends to brandAdapter when the
        // reply arrives.
        initAddressListView(); //设置适配器

        // The reply is handled in onRequestListener.onDone.
        RequestTask.getInstance().getMaintenanceBrand(this, new onRequestListener());

    }

    @OnClick({R.id.tv_back, R.id.complete})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.complete:
                // Mode "2" returns the selection to the caller instead of saving it.
                if (brand.equals("2")) {

                    // An empty pick list does nothing, so the screen stays open.
                    if (Constants.constantsLists.size() != 0) {
                        Intent intent = new Intent();
                        // The ids travel as the list's toString text; for the ArrayList built
                        // here, ids 3 and 7 give "[3, 7]".
                        intent.putExtra("manufacturer", Constants.constantsLists.toString());
                        // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller
                        // has to read the "manufacturer" extra rather than test for RESULT_OK.
                        setResult(0, intent);
                        finish();
                    }


                } else {

                    if (Constants.constantsLists.size() != 0) {
                        // The same "[3, 7]"-style text as the return path, sent under the key
                        // manufacturer.
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("manufacturer", Constants.constantsLists.toString());
                        // On success onRequestListenerAdd resets the shared list and finishes this
                        // screen.
                        RequestTask.getInstance().getUpdateBrand(MaintenanceBrandActivity.this, maps, new onRequestListenerAdd());
                    }

                }
                break;
        }
    }

    public void initAddressListView() {
        brandAdapter = new ListViewDataAdapter<MaintenanceEntity>();
        // 绑定ViewHolder
        brandAdapter.setViewHolderClass(this, MarginViewHolder.class); //ListView适配器
        mList.setAdapter(brandAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can time this screen's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the brand data reply; codes other than "0" and "1" change nothing.
     */
    private class onRequestListener extends OnRequestListenerAdapter {
        @Override
        public void onDone(VeldeDorRequest request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            // "0" sends the user to LoginActivity and fills no rows.
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                JsonData datas = jsonData.optJson("data");
                // Ids in store_manufacturers seed the selection: two entries with manufacturer_id
                // 3 and 7 make the shared list ["3", "7"].
                JsonData store_appliances = datas.optJson("store_manufacturers");
                for (int i = 0; i < store_appliances.length(); i++) {
                    String id = store_appliances.optJson(i).optString("manufacturer_id");
                    list.add(id);
                }
                // Replaces any earlier shared selection, so the complete button starts from what
                // the server returned.
                Constants.constantsLists = list;
                // Each manufacturers entry becomes one row, keyed by id and labelled by name.
                JsonData data2 = datas.optJson("manufacturers");

                for (int i = 0; i < data2.length(); i++) {
                    JsonData data3 = data2.optJson(i);

                    String id = data3.optString("id");
                    String name = data3.optString("name");
                    MaintenanceEntity maintenanceEntity = new MaintenanceEntity(id, name);

                    brandAdapter.append(maintenanceEntity);
                }
            }


        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            // The error is logged before the adapter's default handling runs.
            LogUtils.i(error);
            super.onRequestFailed(error);
        }

    }

    /**
     * Handles the save reply for every mode other than "2".
     */
    private class onRequestListenerAdd extends OnRequestListenerAdapter {
        @Override
        public void onDone(VeldeDorRequest request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                ToastUtils.show(MaintenanceBrandActivity.this, "成功!");
                // Cleared after a save so the next screen starts fresh with an empty list.
                Constants.constantsLists = new ArrayList<String>();
                finish();
            }
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            // Nothing in this handler clears the shared selection or finishes the screen on
            // failure.
            super.onRequestFailed(error);
            LogUtils.i(error);
        }

    }

}
