/*
 * Adds a clerk: the user types a name and a phone number, and a save tap runs checkForm and then
 * add, which posts both trimmed values through RequestTask.getAddClerk. The inner
 * onRequestListener shows a progress dialog while the request is prepared, dismisses it when the
 * request finishes or fails, and acts on the response code. A tap on go-back just finishes the
 * screen.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public class AddClerkActivity extends BaseActivity {

    //姓名输入框
    @ViewInject(R.id.et_add_clerk_name)
    private EditText et_name;
    //手机号码输入框
    @ViewInject(R.id.et_add_clerk_phone)
    private EditText et_phone;
    //返回按钮
    @ViewInject(R.id.img_1)
    private ImageView iv_back;
    //返回按钮
    @ViewInject(R.id.tv_goback)
    private TextView tv_back;
    //保存
    @ViewInject(R.id.tv_save)
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_add);
        ViewUtils.inject(AddClerkActivity.this);
    }

    /**
     * 判断输入框都不为空
     *
     * @return
     */
    public Boolean checkForm() {
        // The checks run in order and only the first failure is toasted. For example, an empty
        // name with a bad phone number shows only the name message, and the method returns false.
        Boolean flag = false;
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(AddClerkActivity.this, "姓名不能为空");
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(AddClerkActivity.this, "手机号不能为空");
        } else if (!StringUtils.isPhone(phone)) {//判断是否合格的手机号
            ToastUtils.show(AddClerkActivity.this, "不合法的手机号");
        } else {
            flag = true;
        }
        return flag;
    }

    @OnClick({R.id.tv_save, R.id.tv_goback})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goback:
                finish();
                break;
            case R.id.tv_save:
                // add re-reads and trims both fields, so it sends the values checkForm just
                // accepted.
                if (checkForm()) {
                    add();
                }
                break;
        }
    }

    public void add() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // The keys "name" and "telephone" are the names of the request parameters.
        Map<String, Object> maps = new HashMap<>();
        maps.put("name", name);
        maps.put("telephone", phone);
        RequestTask.getInstance().getAddClerk(AddClerkActivity.this, maps, new onRequestListener());
    }

    private class onRequestListener extends OnRequestListenerAdapter {
        @Override
        public void onDone(VeldeDorRequest request, String responseData, DataType dataType) {
            // Response code "0" passes LoginActivity to openActivity, "1" finishes this screen,
            // and any other code leaves it open. The response message is toasted in every case.
            super.onDone(request, responseData, dataType);
            dismissProgressDialog();
            JsonData jsonData = JsonData.create(responseData);
            if (jsonData.optString("code").equals("0")) {
                openActivity(LoginActivity.class);
            } else if (jsonData.optString("code").equals("1")) {
                finish();
            }
            ToastUtils.show(AddClerkActivity.this, jsonData.optString("message"));
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
            // This is paired with dismissProgressDialog in onDone and onRequestFailed, so the
            // dialog closes on either outcome.
            showProgressDialog("保存中....");
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            super.onRequestFailed(errorMessage);
            // A failed request only closes the dialog; no message is shown here.
            dismissProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by MobclickAgent.onPause below for Umeng session tracking.
        MobclickAgent.onResume(AddClerkActivity.this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(AddClerkActivity.this);
    }
}
