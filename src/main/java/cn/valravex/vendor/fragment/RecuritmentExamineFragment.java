/*
 * Shows a count and a list of recruitment entries fetched through getonRecruitmentExamineShow, and
 * lets the user delete an entry or open it in the publish screen. onCreateView finds the views and
 * sets up the adapter, and onResume then calls load, whose reply empties the adapter and refills
 * it from the JSON "data" array. A row click writes its position to item_position before the
 * delete request goes out, and the delete reply uses that position to drop the row and then
 * reloads. Code "0" in either reply opens the login screen.
 */
package cn.valravex.vendor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.entity.RecruitmentEntity;
import cn.valravex.vendor.holder.RecruitmentOnCheckHolder;
import cn.valravex.vendor.inter.OnViewHolderClickListener;
import cn.valravex.vendor.request.RequestTask;
import cn.valravex.vendor.ui.LoginActivity;
import cn.valravex.vendor.ui.PublishRecritmentAactivity;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.functions.holder.ListViewDataAdapter;
import com.veldedor.functions.request.JsonData;
import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.impl.OnRequestListenerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecuritmentExamineFragment extends Fragment {


    private ListView listView;
    private ListViewDataAdapter<RecruitmentEntity> mRecruitmentExamineAdapter;
    private TextView tv_num;
    /**
     * Never changed in the shown code, so each load requests page "1".
     */
    private String page = "1";

    /**
     * Written by every row click and read when the delete reply arrives, so it always names the
     * row of the latest click.
     */
    private int item_position;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View view =  inflater.inflate(R.layout.fragment_recuritment_onexamine,container,false);
        listView = (ListView) view.findViewById(R.id.lv_onexamine);
        tv_num = (TextView)view.findViewById(R.id.tv_check_num);

        // Needs listView to be set already, and runs before onResume's load so the reply finds an
        // adapter.
        initAddressListView();

		return view;
	}
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing, closed by onPageEnd in onPause with the same label.
        MobclickAgent.onPageStart("MainScreen");
        // Each resume fetches again, which refreshes the list after returning from the publish
        // screen.
        load(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    public void load(String page){
        // The page parameter shadows the field; every call creates a new onRequestListener for the
        // reply.
        RequestTask.getInstance().getonRecruitmentExamineShow(getActivity(),page,new onRequestListener());
    }




    public  void initAddressListView() {
        mRecruitmentExamineAdapter = new ListViewDataAdapter<>();
        mRecruitmentExamineAdapter.setViewHolderClass(this, RecruitmentOnCheckHolder.class);
        // The click listener is installed through a static method of RecruitmentOnCheckHolder
        // rather than on the adapter; types other than 1 and 2 are ignored.
        RecruitmentOnCheckHolder.setOnViewholderClickListener(new OnViewHolderClickListener<RecruitmentEntity>() {

            @Override
            public void onViewHolderClickListener(final int postion, int type, RecruitmentEntity data) {
                // Saved first, because the delete reply arrives later and has no other way to know
                // which row to remove.
                item_position = postion;

                switch (type) {
                    case 1:
                        String order_id = data.getId();
                        // Sends only the id; onRequestListenerDelete handles the outcome.
                        RequestTask.getInstance().getRecruitmentShowDelete(getActivity(), order_id, new onRequestListenerDelete());
                        break;
                    case 2:
                        Intent intent = new Intent(getActivity(), PublishRecritmentAactivity.class);
                        Bundle bundle = new Bundle();
                        // The keys match the JSON names parsed from the list reply; date_added is
                        // left out.
                        bundle.putString("id",data.getId());
                        bundle.putString("position",data.getPosition());
                        bundle.putString("employ_num",data.getPosstion_count());
                        bundle.putString("requirement",data.getAsking());
                        bundle.putString("treatment",data.getTreatment());
                        bundle.putString("address",data.getAddress());
                        bundle.putString("telephone",data.getPhone());
                        bundle.putString("link_man",data.getContacts());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
        listView.setAdapter(mRecruitmentExamineAdapter);
    }


    /**
     * Parses the list reply for load and writes into the fragment's adapter and count label.
     */
    private class onRequestListener extends OnRequestListenerAdapter<Object> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response,
                           DataType dataType) {
            super.onDone(request, response, dataType);
            // A reply that comes after the user has left finds the fragment without its screen.
            if (getActivity() == null) {
                return;
            }
            // The list is cleared before the code is checked, so every code except "1" leaves it
            // empty and leaves tv_num unchanged.
            mRecruitmentExamineAdapter.removeAll();
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
            } else if (jsonData.optString("code").equals("1000")) {



            } else if (jsonData.optString("code").equals("1")) {
                // Total "5" is shown as 共  5  单; a missing or empty total gives 0.
                String num = jsonData.optString("total");
                if (num != null && num.length() > 0) {
                    tv_num.setText("共  " + num + "  单");
                } else {
                    tv_num.setText("共  0  单");
                }
                // "data" holds the array as a string, so it is parsed a second time here.
                String json = jsonData.optString("data");
                if (json != null && json.length() > 0) {

                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Any missing key makes getString throw and stops the loop; the
                                // entries already appended remain, and the rest are skipped.
                                String id = object.getString("id");
                                String position = object.getString("position");
                                String employ_num = object.getString("employ_num");
                                String requirement = object.getString("requirement");
                                String treatment = object.getString("treatment");
                                String address = object.getString("address");
                                String telephone = object.getString("telephone");
                                String link_man = object.getString("link_man");
                                String date_added = object.getString("date_added");

                                // The argument order (link_man and telephone before address)
                                // differs from the read order above and must follow the
                                // constructor.
                                RecruitmentEntity recruitmentEntity = new RecruitmentEntity(id,position,employ_num,requirement,treatment,link_man,telephone,address,date_added);
                                mRecruitmentExamineAdapter.append(recruitmentEntity);
                            }
                        }

                    } catch (JSONException e) {
                        // A parse failure is only printed, and the count label keeps the total
                        // already set.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String fail) {
            super.onRequestFailed(fail);
            // On failure the list and count stay as they were; nothing is shown to the user.
            LogUtils.i(fail);
        }

    }

    /**
     * Handles the delete reply, using item_position from the click that started it.
     */
    private class onRequestListenerDelete extends OnRequestListenerAdapter<Object> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response,
                           DataType dataType) {
            super.onDone(request, response, dataType);
            // The reply can arrive after the fragment is detached, when toasts and startActivity
            // would have no activity.
            if (getActivity() == null) {
                return;
            }
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
            } else if (jsonData.optString("code").equals("1000")) {
                // Code "1000" shows a toast and changes nothing.
                ToastUtils.show(getActivity(), "暂时没有数据");
            } else if (jsonData.optString("code").equals("1")) {

                // Removing the row first makes it vanish at once, before the reload below replaces
                // the list with the server's copy.
                mRecruitmentExamineAdapter.remove(item_position);
                ToastUtils.show(getActivity(), "删除成功!");
                load(page);
            }

        }

        @Override
        public void onRequestPrepare() {
            super.onRequestPrepare();
        }

        @Override
        public void onRequestFailed(String fail) {
            super.onRequestFailed(fail);
            LogUtils.i(fail);
        }

    }
}
