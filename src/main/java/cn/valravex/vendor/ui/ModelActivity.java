/*
 * Sets the model for one order. onCreate loads the model list for the order id from the intent and
 * shows each model as a row. On submit it sends either the model held in Constants.MODEL_ID and
 * Constants.MODEL_NAME or a name typed in the text field. The chosen name is set as the activity
 * result before the save request, and a successful save clears both shared model fields and
 * finishes the screen. A "0" code in either reply opens LoginActivity.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ModelEntity;
import cn.valravex.vendor.holder.ModelHolder;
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

//选取型号
public class ModelActivity extends BaseActivity {

    @ViewInject(R.id.lv_reason)
    private ListView mList;

    /**
     * Filled from the model list reply; rows are only appended.
     */
    private ListViewDataAdapter<ModelEntity> modelAdapter;

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.et_commit)
    private EditText et_content;
    @ViewInject(R.id.reason_submit)
    private Button btn_commit;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;


    /**
     * From the "order_id" extra; it is null when the intent has no extras, and it is passed to
     * both requests as it is.
     */
    private String order_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model);

        ViewUtils.inject(this);

        //接收上个页面传的值
        Bundle pBundle = getIntent().getExtras();
        if (null != pBundle) {
            order_id = pBundle.getString("order_id");
        }

        // The adapter has to exist before getModelList replies, since the reply appends to it.
        initAddressListView(); //设置适配器

        RequestTask.getInstance().getModelList(this, order_id, new onRequestListenerList());

    }

    public void initAddressListView() {
        modelAdapter = new ListViewDataAdapter<>();
        // 绑定ViewHolder
        modelAdapter.setViewHolderClass(this, ModelHolder.class);
        mList.setAdapter(modelAdapter);
    }

    @OnClick({R.id.tv_back, R.id.reason_submit})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.reason_submit:
                // Trimmed, so a field holding only spaces counts as empty and falls through to the
                // toast.
                String name = et_content.getText().toString().trim();
                //点击提交
                if (Constants.MODEL_ID != null && Constants.MODEL_NAME != null) {

                    Map<String, Object> mapsone = new HashMap<>();
                    // The held id and name go to the server under manufacturer_model_id and
                    // manufacturer_model.
                    mapsone.put("manufacturer_model_id", Constants.MODEL_ID);
                    mapsone.put("manufacturer_model", Constants.MODEL_NAME);
                    Intent data = new Intent();
                    data.putExtra("model_name", Constants.MODEL_NAME);
                    // Set before the request so that the finish() in onRequestListener's success
                    // branch delivers model_name; code 0 is the value of Activity.RESULT_CANCELED.
                    setResult(0, data);

                    RequestTask.getInstance().doSelectModel(ModelActivity.this, order_id, mapsone, new onRequestListener());
                } else if (!StringUtils.isEmpty(name)) {
                    // 未选择型号时提交手动填写的型号
                    Map<String, Object> mapsone = new HashMap<>();
                    // Id "0" goes with a name typed by hand rather than one from the list.
                    mapsone.put("manufacturer_model_id", "0");
                    mapsone.put("manufacturer_model", name);

                    // The typed name goes back to the caller like a picked one.
                    Intent data = new Intent();
                    data.putExtra("model_name", name);
                    setResult(0, data);

                    // Same request and listener as the held-model path; only the id and name
                    // differ.
                    RequestTask.getInstance().doSelectModel(ModelActivity.this, order_id, mapsone, new onRequestListener());

                } else {

                    // With neither a held model nor typed text, nothing is sent.
                    ToastUtils.show(ModelActivity.this, "请选择或者填写型号");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the save reply for both submit paths.
     */
    private class onRequestListener extends OnRequestListenerAdapter<ModelEntity> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                // Clearing both fields means the next submit needs them set again or a typed name.
                Constants.MODEL_ID = null;
                Constants.MODEL_NAME = null;
                ToastUtils.show(ModelActivity.this, "提交成功");
                finish();
            } else if (jsonData.optString("code").equals("2")) {
                ToastUtils.show(ModelActivity.this, "没数据");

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
     * Handles the model list reply for this order.
     */
    private class onRequestListenerList extends OnRequestListenerAdapter<ModelEntity> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                JsonData datas = jsonData.optJson("data");

                // When data is null, no rows are added.
                if (datas != null) {
                    for (int i = 0; i < datas.length(); i++) {
                        JsonData data3 = datas.optJson(i);
                        String id = data3.optString("id");
                        String name = data3.optString("model_name");
                        // ModelEntity takes the name first and the id second, the reverse of the
                        // order they are read above.
                        ModelEntity modelEntity = new ModelEntity(name, id);
                        modelAdapter.append(modelEntity);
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
            // Failure is only logged here; the list stays as it was.
            LogUtils.i(error);
        }

    }
}
