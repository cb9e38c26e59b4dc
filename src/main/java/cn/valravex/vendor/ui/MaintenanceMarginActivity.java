/*
 * Shows appliance types for the service range and sends the selection held in
 * Constants.constantsLists. onCreate reads the margin mode, binds the adapter and requests the
 * range data. The reply puts the store's appliance ids and names into Constants.constantsLists and
 * Constants.constantsNameLists, then appends every appliance as a row. On complete, mode "1"
 * returns the ids to the caller. Any other mode saves them with a second request that finishes the
 * screen on success, and a "0" code in either reply opens LoginActivity.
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

//点击新增范围
public class MaintenanceMarginActivity extends BaseActivity {

    @ViewInject(R.id.list_item)
    private ListView mList;
    /**
     * Rows built from the reply's appliances array; they are only appended.
     */
    private ListViewDataAdapter<MaintenanceEntity> marginAdapter;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.complete)
    private TextView tv_complete;
    /**
     * Mode from the "margin" extra; it stays "" without extras, which takes the save path.
     */
    String margin = "";

    /**
     * Appliance ids from store_appliances; the same object becomes Constants.constantsLists.
     */
    List<String> list = new ArrayList<>();
    /**
     * Names added in the same loop as list, shared as Constants.constantsNameLists.
     */
    List<String> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrtivity_maintenance_range);

        ViewUtils.inject(this);

        Bundle pBundle = getIntent().getExtras();
        if (null != pBundle) {
            margin = pBundle.getString("margin");
        }

        // Must run before the request, because the reply appends to marginAdapter.
        initAddressListView(); //设置适配器


        RequestTask.getInstance().getMaintenanceMargin(this, new onRequestListener());

    }


    @OnClick({R.id.tv_back, R.id.complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.complete:
                // Mode "1" returns the selection to the caller; the brand screen uses "2" for the
                // same role.
                if (margin.equals("1")) {
                    if (Constants.constantsLists.size() != 0) {
                        Intent date = new Intent();
                        // Sent as the list's toString text under the key appliances, e.g. "[4, 9]"
                        // for ids 4 and 9.
                        date.putExtra("appliances", Constants.constantsLists.toString());

                        // Result code 0 equals Activity.RESULT_CANCELED, so the caller must look
                        // at the appliances extra.
                        setResult(0, date);
                        finish();
                    }
                } else {

                    // Unlike the return path, this sends even when the pick list is empty.
                    Map<String, Object> maps = new HashMap<>();
                    // The save request uses the key appliance, not appliances; an empty ArrayList
                    // selection is sent as "[]".
                    maps.put("appliance", Constants.constantsLists.toString());
                    // onRequestListenerAdd finishes the screen on success.
                    RequestTask.getInstance().getUpdateMargin(MaintenanceMarginActivity.this, maps, new onRequestListenerAdd());

                }
                // Runs after either branch, even when the return path did nothing because the
                // selection was empty.
                LogUtils.i("范围名称：" + Constants.constantsNameLists);
                break;
        }
    }

    public void initAddressListView() {
        marginAdapter = new ListViewDataAdapter<MaintenanceEntity>();
        // 绑定ViewHolder
        marginAdapter.setViewHolderClass(this, MarginViewHolder.class); //ListView适配器
        mList.setAdapter(marginAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //服务范围
    private class onRequestListener extends OnRequestListenerAdapter<MaintenanceEntity> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                // Clears earlier ids so a second reply does not repeat them in the shared
                // selection.
                list.clear();
                JsonData datas = jsonData.optJson("data");
                JsonData store_appliances = datas.optJson("store_appliances");
                for (int i = 0; i < store_appliances.length(); i++) {
                    String id = store_appliances.optJson(i).optString("appliance_id");
                    String name = store_appliances.optJson(i).optString("appliance_name");
                    list.add(id);
                    nameList.add(name);
                }
                // 已经选择过的数据
                Constants.constantsLists = list;
                // The names go to their own shared list; in this class the complete button only
                // logs them.
                Constants.constantsNameLists = nameList;


                // Each appliances entry becomes a row labelled by appliance_name; here the id key
                // is plain id, not appliance_id.
                JsonData data2 = datas.optJson("appliances");

                for (int i = 0; i < data2.length(); i++) {
                    JsonData data3 = data2.optJson(i);
                    String id = data3.optString("id");
                    String name = data3.optString("appliance_name");
                    MaintenanceEntity maintenanceEntity = new MaintenanceEntity(id, name);
                    marginAdapter.append(maintenanceEntity);
                }

            }

        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            LogUtils.i(error);
        }


    }


    /**
     * Handles the save reply: on success it shows a toast, logs two other shared lists and
     * finishes the screen.
     */
    private class onRequestListenerAdd extends OnRequestListenerAdapter<Object> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                ToastUtils.show(MaintenanceMarginActivity.this, "成功!");

                LogUtils.i("父数据 id" + Constants.reasonList);
                LogUtils.i("name" + Constants.selectReasonListEntities);

                // Unlike the brand screen, success here leaves Constants.constantsLists as it is.
                finish();
            }
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            // Nothing in this handler finishes the screen or changes the selection on failure.
            LogUtils.i(error);
        }

    }
}
