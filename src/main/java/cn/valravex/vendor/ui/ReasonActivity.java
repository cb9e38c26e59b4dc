/*
 * Collects the reason for a maintenance order by loading selectable reasons into a list and
 * submitting the chosen ones plus free text. onCreate reads order_id, sets up the adapter with
 * ReasonHolder, then requests the list. onRequestListenerList turns each returned item into a
 * ReasonEntity. On submit, the selections are read from the shared Constants.reasonList rather
 * than from this class, and they are sent with the typed description through doSelectReason.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ReasonEntity;
import cn.valravex.vendor.holder.ReasonHolder;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public class ReasonActivity extends BaseActivity {
    private ListViewDataAdapter<ReasonEntity> reasonAdapter;
    @ViewInject(R.id.lv_reason)
    private ListView lv_list;
    @ViewInject(R.id.reason_submit)
    private Button btn_commit;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.et_commit)
    private EditText et_context;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    //选择原因传递过来的ID
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        ViewUtils.inject(this);
        Bundle pBundle = getIntent().getExtras();

        // Without extras, order_id stays null and is passed as-is to both requests.
        if (pBundle != null) {
            order_id = pBundle.getString("order_id");
        }
        // The adapter must exist before the list request is sent, because onRequestListenerList
        // appends to it.
        initAddressListView();
        RequestTask.getInstance().getReasonList(this, order_id, new onRequestListenerList());
    }

    public void initAddressListView() {
        reasonAdapter = new ListViewDataAdapter<ReasonEntity>();
        reasonAdapter.setViewHolderClass(this, ReasonHolder.class);
        lv_list.setAdapter(reasonAdapter);
    }

    @OnClick({R.id.reason_submit,R.id.tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.reason_submit:
                String content = et_context.getText().toString().trim();
                //先判断是否手动输入的值为空在判断集合是否为空
                if (StringUtils.isEmpty(content) && Constants.reasonList.size() == 0) {
                    ToastUtils.show(this, "请选择或者填写原因");
                } else {
                    Map<String, Object> maps = new HashMap<String, Object>();
                    // The collection's toString() text is what the server receives, so its format
                    // depends on the type of Constants.reasonList.
                    maps.put("maintenance_reasons_id", Constants.reasonList.toString());
                    maps.put("description", content);
                    RequestTask.getInstance().doSelectReason(this, order_id, maps, new onRequestListener());

                }

                break;
        }
    }

    private class onRequestListener extends OnRequestListenerAdapter<ReasonEntity> {

        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            // Code 0 goes to login, 1 confirms and closes the screen, and 2 reports no data; other
            // codes give no feedback.
            if (jsonData.optString("code").equals("0")) {//登录失效跳到登录页
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                ToastUtils.show(ReasonActivity.this, "提交成功");
                finish();
            } else if (jsonData.optString("code").equals("2")) {
                ToastUtils.show(ReasonActivity.this, "没数据");
            }

        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            // Failures are only logged, so the user sees nothing.
            LogUtils.i(error);
        }
    }

    private class onRequestListenerList extends OnRequestListenerAdapter<ReasonEntity> {

        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);

            if (jsonData.optString("code").equals("0")) {//登录失效跳到登录页
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                // Items are appended only on code 1 when a data array is present; any other reply
                // leaves the list empty.
                JsonData datas = jsonData.optJson("data");
                if (datas != null) {
                    for (int i = 0; i < datas.length(); i++) {
                        JsonData item = datas.optJson(i);
                        String id = item.optString("id");//原因ID
                        String name = item.optString("reasons");//原因标签
                        // The third constructor argument is passed as an empty string for every
                        // item.
                        ReasonEntity reasonEntity = new ReasonEntity(name, id, "");
                        reasonAdapter.append(reasonEntity);
                    }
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
