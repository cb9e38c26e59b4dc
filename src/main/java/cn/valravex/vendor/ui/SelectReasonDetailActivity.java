/*
 * Shows the second level of the reason picker, built from the "children" JSON string passed in by
 * SelectReasonActivity, and records whichever leaf the user taps. onCreate sets the title from
 * "childName" and parses "children" synchronously in getData(), filling detailData (groups) and
 * objects (each group's child list at the same index) before setting the adapter. Tapping any
 * child, or a group whose own children text is empty, appends that reason to the static
 * Constants.selectReasonListEntities and Constants.reasonListIdList and closes the screen.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.ReasonDetaileExpandAdapter;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ReasonDetaiChildlEntity;
import cn.valravex.vendor.entity.ReasonDetailEntity;
import cn.valravex.vendor.entity.SelectReasonEntity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原因-二层界面展示
 */
public class SelectReasonDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.reason_detail_listview)
    private ExpandableListView expand_listView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private ReasonDetaileExpandAdapter detaileExpandAdapter;
    private List<ReasonDetailEntity> detailData;
    private List<ReasonDetaiChildlEntity> detailChildData;

    /**
     * Element i is the List<ReasonDetaiChildlEntity> for detailData group i.
     */
    private List<Object> objects;
    private List<SelectReasonEntity>  list_name = null;
    private List<String> list_id = null;
    /**
     * Raw JSON-array text received from the previous screen; it stays null without extras.
     */
    private String children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_detail);
        ViewUtils.inject(this);

        //获取数据展示
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String childName = bundle.getString("childName");
            children = bundle.getString("children");
            tv_title.setText(childName);
        }

        //初始化
        list_name = new ArrayList<SelectReasonEntity>();
        list_id = new ArrayList<String>();


        //处理数据
        getData(children);

        // 展开二-三原因
        expand_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 取所点击分组自己的子列表
                List<ReasonDetaiChildlEntity> groupChildren = (List<ReasonDetaiChildlEntity>) objects.get(groupPosition);
                String id_2 = groupChildren.get(childPosition).getId();
                String name_2 = groupChildren.get(childPosition).getName();
                // Every child is treated as a final choice, because getData() does not read a
                // third level.
                ToastUtils.show(SelectReasonDetailActivity.this,"你已选择当前原因");
                SelectReasonEntity selectReasonEntity = new  SelectReasonEntity();
                selectReasonEntity.setId(id_2);
                selectReasonEntity.setName(name_2);
                Constants.selectReasonListEntities.add(selectReasonEntity);
                Constants.reasonListIdList.add(selectReasonEntity.getId());
                LogUtils.i("下一层数据" + Constants.selectReasonListEntities.size()+"***********"+Constants.reasonListIdList);
                finish();
                return false;
            }
        });


        // 展开二层任何一个无下一层的原因
        expand_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //二层用child
                String children = detailData.get(groupPosition).getChilden();
                String id_2 = detailData.get(groupPosition).getId();
                String name_2 = detailData.get(groupPosition).getName();
                // A group with sub-reasons records nothing; returning false lets the list expand
                // it instead.
                if (StringUtils.isEmpty(children)) {
                    ToastUtils.show(SelectReasonDetailActivity.this, "你已选择当前原因");
                    SelectReasonEntity selectReasonEntity = new  SelectReasonEntity();
                    selectReasonEntity.setId(id_2);
                    selectReasonEntity.setName(name_2);
                    // The order here is id first, then entity, unlike the child path, but both
                    // lists still gain one entry each, so their indexes stay paired.
                    Constants.reasonListIdList.add(selectReasonEntity.getId());
                    Constants.selectReasonListEntities.add(selectReasonEntity);
                    LogUtils.i("888888下一层数据" + Constants.selectReasonListEntities.size()+"***********"+Constants.reasonListIdList);
                    finish();
                }
                return false;
            }
        });
    }

    @OnClick({R.id.tv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    public void getData(String str) {
        try {
            // Invalid or empty text throws JSONException, which is caught below and leaves the
            // list with no adapter.
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray != null && jsonArray.length() > 0) {
                objects = new ArrayList();
                detailData = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String id = jsonObject.getString("id");
                    String children = jsonObject.getString("children");
                    // ReasonDetailEntity takes (id, name, children), which differs from the (name,
                    // id, children) order used for ReasonEntity on the first screen.
                    ReasonDetailEntity reasonDetailEntity = new ReasonDetailEntity(id, name, children);
                    detailData.add(reasonDetailEntity);

                    //内部数据嵌套
                    String child = jsonObject.getString("children");
                    detailChildData = new ArrayList<>();
                    if (child.length() > 0) {
                        JSONArray jsonArray_child = new JSONArray(child);
                        for (int j = 0; j < jsonArray_child.length(); j++) {
                            JSONObject jsonObject_child = jsonArray_child.getJSONObject(j);
                            String name_child = jsonObject_child.getString("name");
                            String id_child = jsonObject_child.getString("id");
                            // Entries at this level keep only id and name; any "children" field
                            // deeper down is ignored.
                            ReasonDetaiChildlEntity reasonChildEntity = new ReasonDetaiChildlEntity(id_child, name_child);
                            detailChildData.add(reasonChildEntity);
                        }
                    }
                    // One list is added per group even when it is empty, keeping objects aligned
                    // with detailData.
                    objects.add(detailChildData);
                }
                // 数据就绪后初始化ExpandableListView
                detaileExpandAdapter = new ReasonDetaileExpandAdapter(this, detailData, objects);
                //设置适配器 为layout.xml中的ExpandableListView 设置适配器
                expand_listView.setAdapter(detaileExpandAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //umeng统计访问页面数量
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause paired on the same activity.
        MobclickAgent.onResume(this);
    }

    //umeng统计访问页面数量
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
