/*
 * Shows the top level of a two-level reason picker and records the reason the user taps. onCreate
 * reads an "id" extra, then getData() asks RequestTask for the reason list;
 * onReaaonRequestListener.onDone parses the JSON reply into reasonData (one entry per group) and
 * objects (that group's child list at the same index), then installs the adapter. A tap on a group
 * or child whose "children" text is empty appends the reason to the static
 * Constants.selectReasonListEntities and Constants.reasonListIdList and closes the screen. A child
 * that has sub-reasons hands its raw "children" JSON to SelectReasonDetailActivity instead.
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.adapter.ReasonExpandAdapter;
import cn.valravex.vendor.constants.Constants;
import cn.valravex.vendor.entity.ReasonChildEntity;
import cn.valravex.vendor.entity.ReasonEntity;
import cn.valravex.vendor.entity.SelectReasonEntity;
import cn.valravex.vendor.request.RequestTask;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.StringUtils;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一层原因，的界面
 */
public class SelectReasonActivity extends BaseActivity {
    @ViewInject(R.id.tv_back)
    private TextView tv_backTextView;
    @ViewInject(R.id.reason_listview)
    private ExpandableListView expand_resaon_listView;
    private ReasonExpandAdapter expandAdapter;
    /**
     * Group rows in response order; the index of each entry matches the index of its child list in
     * objects.
     */
    private List<ReasonEntity> reasonData;
    private List<ReasonChildEntity> reasonChildData;
    /**
     * Sent as the request key in getData(); it stays empty when the screen is started without
     * extras.
     */
    String id = "";
    /**
     * Raw list whose element i is the List<ReasonChildEntity> for group i, which is why the click
     * listener casts what it reads from it.
     */
    private List<Object> objects;
    private List<SelectReasonEntity>  list_name = null;
    private List<String> list_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_one);
        ViewUtils.inject(this);

        //获取传入的id
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, so id can be null here.
            id = bundle.getString("id");
        }

        //初始化
        list_name = new ArrayList<SelectReasonEntity>();
        list_id = new ArrayList<String>();

        // 请求一层数据
        getData();

        //展开二三层
        expand_resaon_listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // This cast holds only because onDone adds exactly one child list to objects per
                // group, in the same order as reasonData.
                List<ReasonChildEntity> reasonChildEntities = (List<ReasonChildEntity>) objects.get(groupPosition);
                LogUtils.i("子条目22222222222222222");
                LogUtils.i("子数据选中的条目：" + reasonChildEntities);
                String str = reasonChildEntities.get(childPosition).getName();
                String id_reason = reasonChildEntities.get(childPosition).getId();
                // The raw JSON text of this child's own sub-reasons; an empty string marks it as a
                // final choice.
                String children = reasonChildEntities.get(childPosition).getChildren();
                // A child with an empty children string is a leaf, so it is recorded as a chosen
                // reason right here and the screen closes.
                if (StringUtils.isEmpty(children)) {
                    ToastUtils.show(SelectReasonActivity.this, "你已选择当前原因");
                    SelectReasonEntity  selectReasonEntity = new SelectReasonEntity();
                    selectReasonEntity.setId(id_reason);
                    selectReasonEntity.setName(str);
                    // Both static lists are appended together so their indexes stay paired;
                    // nothing checks for duplicates, so choosing the same reason twice adds two
                    // entries.
                    Constants.selectReasonListEntities.add(selectReasonEntity);
                    //把原因id提取出来存放至集合中
                    Constants.reasonListIdList.add(selectReasonEntity.getId());
                    LogUtils.i("一层结构数据id" + Constants.reasonListIdList );
                    LogUtils.i("选择原因数据size"+Constants.selectReasonListEntities.size());
                    finish();
                    return false;
                }
                SelectReasonEntity selectReasonEntity = new SelectReasonEntity();
                Bundle bundle = new Bundle();
                // The detail screen shows "childName" as its title and parses "children" itself,
                // so the string must stay JSON-array text.
                bundle.putString("childName", str);
                bundle.putString("children", children);
                // Only a child with sub-reasons gets here; it is passed on to the detail screen.
                openActivity(SelectReasonDetailActivity.class, bundle);
                // This screen closes before the detail screen shows, so leaving the detail screen
                // goes back to whatever opened this one.
                finish();
                return false;
            }
        });
        //展开一层
        expand_resaon_listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtils.i("父条目333333333333333");
                String children = reasonData.get(groupPosition).getChildren();
                String nameone = reasonData.get(groupPosition).getName();
                // The recorded id comes from getAppliance_id(), not from getId() as on the child
                // path.
                String idone = reasonData.get(groupPosition).getAppliance_id();
                // Only a group without sub-reasons is recorded; otherwise nothing is stored and
                // the list's default expand or collapse shows its children.
                if (StringUtils.isEmpty(children)) {
                    ToastUtils.show(SelectReasonActivity.this, "你已选择当前原因");
                    SelectReasonEntity  selectReasonEntity = new SelectReasonEntity();
                    selectReasonEntity.setId(idone);
                    selectReasonEntity.setName(nameone);
                    Constants.selectReasonListEntities.add(selectReasonEntity);
                    //把原因id提取出来存放至集合中
                    Constants.reasonListIdList.add(selectReasonEntity.getId());
                    finish();
                }
                // Returning false leaves the click unconsumed, so ExpandableListView still toggles
                // the group.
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

    /**
     * 获取原因
     */
    public void getData() {
        RequestTask.getInstance().getTotalReasonList(this, id, new onReaaonRequestListener());
    }

    /**
     * 原因请求监听
     */
    private class onReaaonRequestListener extends OnRequestListenerAdapter<ReasonEntity> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String content, DataType dataType) {
            super.onDone(request, content, dataType);
            // An empty reply shows the "no repair reasons for this brand" toast; a non-empty reply
            // that parses to an empty array changes nothing.
            if (content.length() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Both lists are created anew for each reply, replacing any earlier data.
                        objects = new ArrayList();
                        reasonData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            String id = jsonObject.getString("id");
                            // getString throws JSONException when a key is absent, which aborts
                            // the whole parse and leaves the adapter unset.
                            String children = jsonObject.getString("children");
                            ReasonEntity reasonEntity = new ReasonEntity(name, id, children);
                            reasonData.add(reasonEntity);

                            //内部数据嵌套
                            String child = jsonObject.getString("children");
                            // A fresh list is made for every group, because objects keeps a
                            // reference to each one.
                            reasonChildData = new ArrayList<>();
                            if (child.length() > 0) {
                                JSONArray jsonArray_child = new JSONArray(child);
                                for (int j = 0; j < jsonArray_child.length(); j++) {
                                    JSONObject jsonObject_child = jsonArray_child.getJSONObject(j);
                                    String name_child = jsonObject_child.getString("name");
                                    String id_child = jsonObject_child.getString("id");
                                    String children_name = jsonObject_child.getString("children");
                                    ReasonChildEntity reasonChildEntity = new ReasonChildEntity(id_child, name_child, children_name);
                                    reasonChildData.add(reasonChildEntity);
                                }
                            }
                            // Added even when empty, to keep the indexes aligned; for example,
                            // groups A with children "" and B with three children give objects =
                            // [[], [c1, c2, c3]].
                            objects.add(reasonChildData);
                        }
                        // 数据就绪后初始化ExpandableListView
                        expandAdapter = new ReasonExpandAdapter(context, reasonData, objects);
                        //设置适配器 为layout.xml中的ExpandableListView 设置适配器
                        expand_resaon_listView.setAdapter(expandAdapter);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, so the list shows no rows from this reply.
                    e.printStackTrace();
                }
            }else{
                ToastUtils.show(SelectReasonActivity.this,"该品牌暂没有维修原因");
            }
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String error) {
            super.onRequestFailed(error);
            // A failed request is only logged; the user sees no message.
            LogUtils.i(error);
        }

        @Override
        public void onRequestFinish(String content) {
            super.onRequestFinish(content);
        }
    }

    //umeng统计访问页面数量
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page statistics need onResume and onPause called in pairs on the same activity.
        MobclickAgent.onResume(this);
    }

    //umeng统计访问页面数量
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
