/*
 * Lets a vendor either publish a new recruitment post or edit an existing one on the same form.
 * Edit mode is chosen in onCreate when the launching intent carries extras. Their values fill the
 * fields that setInitView copies into the inputs, and the title and button are relabelled. A click
 * is routed by the button's current label, either to a validated publish or to an update keyed by
 * order_id. Both send the same seven-key map through RequestTask, and each request's listener
 * shows a progress dialog, then reacts to the response code.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 发布招聘信息
 */
public class PublishRecritmentAactivity extends BaseActivity {

    @ViewInject(R.id.et_publish_adress)
    private EditText et_publish_address;
    @ViewInject(R.id.et_publish_asking)
    private EditText et_publish_asking;
    @ViewInject(R.id.et_publish_constacts)
    private EditText et_publish_constacts;
    @ViewInject(R.id.et_publish_daiyu)
    private EditText et_publish_daiyu;
    @ViewInject(R.id.et_publish_phone)
    private EditText et_publish_phone;
    @ViewInject(R.id.et_publish_name)
    private EditText et_publish_name;
    @ViewInject(R.id.et_publish_num)
    private EditText et_publish_num;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_update)
    private TextView tv_update;
    @ViewInject(R.id.btn_sure)
    private Button btn_commit;
    //判断是否是修改操作 刚开始先不进行修改操作
    String order_id = "";
    /**
     * Form values start empty so that setInitView clears the inputs for a new post. In edit mode
     * each value is replaced by the extra with the same key, and order_id comes from the "id"
     * extra; only update uses order_id.
     */
    String position = "";
    String employ_num = "";
    String treatment = "";
    String requirement = "";
    String address = "";
    String telephone = "";
    String link_man = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ViewUtils.inject(this);
        // Any extras at all switch the screen to edit mode, and a key missing from a present
        // bundle gives null for that field.
        Bundle pBundle = getIntent().getExtras();
        //判断是否是修改信息操作--如果修改信息要进行传递对应的值
        if (pBundle != null) {
            order_id = pBundle.getString("id");
            position = pBundle.getString("position");
            employ_num = pBundle.getString("employ_num");
            treatment = pBundle.getString("treatment");
            requirement = pBundle.getString("requirement");
            address = pBundle.getString("address");
            telephone = pBundle.getString("telephone");
            link_man = pBundle.getString("link_man");
            tv_update.setText("信息修改");
            btn_commit.setText("确认修改");
        }
        // Runs after both branches so the inputs mirror the fields: empty for a new post, the
        // passed values when editing.
        setInitView();
    }

    @OnClick({R.id.btn_sure, R.id.tv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The label set in onCreate decides the action. 确认并提交 runs checkform before
                // publishing, 确认修改 calls update directly, and any other label sends nothing.
                if (btn_commit.getText().equals("确认并提交")) {
                    if (checkform()) {
                        publish();
                    }
                } else if (btn_commit.getText().equals("确认修改")) {
                    update();
                }

                break;
        }
    }

    //初始化页面数据
    public void setInitView() {
        et_publish_name.setText(position);
        et_publish_num.setText(employ_num);
        et_publish_asking.setText(requirement);
        et_publish_daiyu.setText(treatment);
        et_publish_phone.setText(telephone);
        et_publish_constacts.setText(link_man);
        et_publish_address.setText(address);
    }

    //信息修改提交操作 具体的校验需要进行处理
    public void update() {
        // Reads the same seven trimmed inputs as publish but does not run checkform, so blank
        // values can be sent.
        String name = et_publish_name.getText().toString().trim();
        String num = et_publish_num.getText().toString().trim();
        String requirement = et_publish_asking.getText().toString().trim();
        String treatment = et_publish_daiyu.getText().toString().trim();
        String address = et_publish_address.getText().toString().trim();
        String constact = et_publish_constacts.getText().toString().trim();
        String phone = et_publish_phone.getText().toString().trim();


        // The keys match the extra names read in onCreate, so a record's values go back unchanged
        // when nothing is edited.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("position", name);
        maps.put("employ_num", num);
        maps.put("requirement", requirement);
        maps.put("treatment", treatment);
        maps.put("address", address);
        maps.put("link_man", constact);
        maps.put("telephone", phone);

        // order_id selects the record to change, and onRequestListenerUpdate handles the reply.
        RequestTask.getInstance().getRecruitmentShowUpdate(this,maps, order_id,new onRequestListenerUpdate());

    }

    //发布不需要传递ID
    public void publish() {
        String name = et_publish_name.getText().toString().trim();
        String num = et_publish_num.getText().toString().trim();
        String requirement = et_publish_asking.getText().toString().trim();
        String treatment = et_publish_daiyu.getText().toString().trim();
        String address = et_publish_address.getText().toString().trim();
        String constact = et_publish_constacts.getText().toString().trim();
        String phone = et_publish_phone.getText().toString().trim();


        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("position", name);
        maps.put("employ_num", num);
        maps.put("requirement", requirement);
        maps.put("treatment", treatment);
        maps.put("address", address);
        maps.put("link_man", constact);
        maps.put("telephone", phone);

        // No id is passed for a new post, and onRequestListener handles the reply.
        RequestTask.getInstance().getPublishInfo(this, maps, new onRequestListener());
    }

    /**
     * Checks the inputs in form order and stops at the first problem, so only that message is
     * shown. The phone must be non-empty and must also pass StringUtils.isPhone. Example: with the
     * name filled and the count blank, it returns false with 人数不能为空 and checks no later field.
     */
    public Boolean checkform() {
        String name = et_publish_name.getText().toString().trim();
        String num = et_publish_num.getText().toString().trim();
        String asking = et_publish_asking.getText().toString().trim();
        String treatment = et_publish_daiyu.getText().toString().trim();
        String address = et_publish_address.getText().toString().trim();
        String constact = et_publish_constacts.getText().toString().trim();
        String phone = et_publish_phone.getText().toString().trim();


        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, "名称不能为空");
            return false;
        } else if (StringUtils.isEmpty(num)) {
            ToastUtils.show(this, "人数不能为空");
            return false;
        } else if (StringUtils.isEmpty(asking)) {
            ToastUtils.show(this, "要求不能为空");
            return false;
        } else if (StringUtils.isEmpty(treatment)) {
            ToastUtils.show(this, "待遇不能为空");
            return false;
        } else if (StringUtils.isEmpty(address)) {
            ToastUtils.show(this, "地址不能为空");
            return false;
        } else if (StringUtils.isEmpty(constact)) {
            ToastUtils.show(this, "联系人不能为空");
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号不能为空");
            return false;
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtils.show(this, "手机号不合法");
            return false;

        } else {
            return true;
        }
    }

    private class onRequestListener extends OnRequestListenerAdapter {

        @Override
        public void onDone(VeldeDorRequest request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            // Closes the dialog opened in onRequestPrepare before the code is read, so the dialog
            // closes whatever the code is.
            dismissProgressDialog();
            JsonData jsonData = JsonData.create(response);
            // Code 0 opens the login screen, 1000 shows a generic server failure, and 1 confirms
            // the post is awaiting review and closes this screen. Any other code only gets the
            // message toast below.
            if (jsonData.optString("code").equals("0")) {//登录失效跳到登录页
                Intent intent = new Intent(PublishRecritmentAactivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (jsonData.optString("code").equals("1000")) {
                ToastUtils.show(PublishRecritmentAactivity.this, "服务器请求失败");
            } else if (jsonData.optString("code").equals("1")) {
                ToastUtils.show(PublishRecritmentAactivity.this, "您的招聘信息已提交，请等待审核");
                finish();
            }
            // Runs for every code, so a code 1 reply shows both the fixed text and the server's
            // message.
            ToastUtils.show(PublishRecritmentAactivity.this, jsonData.optString("message"));
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
            showProgressDialog("发布中....");
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            // Without this dismiss the dialog would stay up after a failed request.
            dismissProgressDialog();
        }

    }

    private class onRequestListenerUpdate extends OnRequestListenerAdapter {

        @Override
        public void onDone(VeldeDorRequest request, String response, DataType dataType) {
            super.onDone(request, response, dataType);
            dismissProgressDialog();
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {//登录失效跳到登录页
                Intent intent = new Intent(PublishRecritmentAactivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (jsonData.optString("code").equals("1000")) {
                ToastUtils.show(PublishRecritmentAactivity.this, "服务器请求失败");
            } else if (jsonData.optString("code").equals("1")) {
                // Same code handling as the publish listener, except that success finishes the
                // screen and then shows 修改成功!, with the message toast still following.
                finish();
                ToastUtils.show(PublishRecritmentAactivity.this, "修改成功!");

            }
            ToastUtils.show(PublishRecritmentAactivity.this, jsonData.optString("message"));
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
            showProgressDialog("修改中...");
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            dismissProgressDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can measure time spent on this
        // screen.
        MobclickAgent.onResume(this);       //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
