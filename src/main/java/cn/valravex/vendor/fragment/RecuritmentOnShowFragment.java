/*
 * Shows a count and a list of recruitment entries fetched through getonRecruitmentShow, and from
 * each row lets the user delete the entry, open it in the publish screen, or reload the list.
 * onCreateView finds the views and builds the adapter, and onResume then calls load, whose reply
 * empties mOrderAdapter and fills it from the JSON "data" array. A click records its row in
 * item_position, which the delete reply later uses to remove that row before reloading. Code "0"
 * in any reply opens the login screen.
 */
package cn.valravex.vendor.fragment;

import android.app.ProgressDialog;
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
import cn.valravex.vendor.holder.RecruitmentOnShowHolder;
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

public class RecuritmentOnShowFragment extends Fragment {


    private ListView listView;
    private ListViewDataAdapter<RecruitmentEntity> mOrderAdapter;
    private TextView tv_num;
    /**
     * Constant in the shown code, so every load fetches page "1".
     */
    private String page = "1";

    /**
     * Row of the last click, read by the delete reply when it arrives; a later click before then
     * changes which row is removed.
     */
    private int item_position;
    ProgressDialog progressDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View view =  inflater.inflate(R.layout.fragment_recuritment_onshow,container,false);
        listView = (ListView) view.findViewById(R.id.lv_onshow);
        tv_num = (TextView)view.findViewById(R.id.tv_show_num);
        // Runs after the views are found, because it sets the adapter on listView, and before
        // onResume's first load.
        initAddressListView();
		return view;
	}
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing, ended in onPause under the same label.
        MobclickAgent.onPageStart("MainScreen");
        // Fetches on every resume, so edits made in the publish screen show up on return.
        load(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }


    public  void initAddressListView() {
        mOrderAdapter = new ListViewDataAdapter<>();
        mOrderAdapter.setViewHolderClass(this, RecruitmentOnShowHolder.class);
        // Installed through a static method on RecruitmentOnShowHolder, so it is not bound to
        // mOrderAdapter; types outside 1 to 3 do nothing.
        RecruitmentOnShowHolder.setOnViewHolderClickListener(new OnViewHolderClickListener<RecruitmentEntity>() {

            @Override
            public void onViewHolderClickListener(final int postion, int type, RecruitmentEntity data) {
                // Recorded before the switch so the delete reply knows which row to drop.
                item_position = postion;

                switch (type) {
                    case 1:
                        String order_id = data.getId();
                        // The delete outcome arrives in onRequestListenerDelete.
                        RequestTask.getInstance().getRecruitmentShowDelete(getActivity(), order_id, new onRequestListenerDelete());
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        // The keys follow the JSON field names of the list reply; date_added is
                        // not included.
                        bundle.putString("id",data.getId());
                        bundle.putString("position",data.getPosition());
                        bundle.putString("employ_num",data.getPosstion_count());
                        bundle.putString("treatment",data.getTreatment());
                        bundle.putString("requirement",data.getAsking());
                        bundle.putString("address",data.getAddress());
                        bundle.putString("telephone",data.getPhone());
                        bundle.putString("link_man",data.getContacts());
                        Intent intent = new Intent(getActivity(), PublishRecritmentAactivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 3:
                        // Type 3 sends no request of its own: it empties the list and reloads, so
                        // rows and count come back from the server.
                        mOrderAdapter.removeAll();
                        load(page);
                        break;
                    default:
                        break;
                }

            }
        });
        listView.setAdapter(mOrderAdapter);
    }


    public void load(String page){
        // The page parameter shadows the field; each call gets its own onRequestListener.
        RequestTask.getInstance().getonRecruitmentShow(getActivity(),page,new onRequestListener());
    }


   private class onRequestListener extends OnRequestListenerAdapter<Object> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response,
                           DataType dataType) {
            super.onDone(request, response, dataType);
            // A reply that comes after the user has left finds the fragment without its screen.
            if (getActivity() == null) {
                return;
            }
            // Cleared for every reply that reaches here, so any code but "1" leaves the list empty
            // and tv_num unchanged.
            mOrderAdapter.removeAll();
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
            } else if(jsonData.optString("code").equals("1000")){



            } else if(jsonData.optString("code").equals("1")){
                String json = jsonData.optString("data");
                String num = jsonData.optString("total");
                if (num != null && num.length() > 0) {
                    // Total "3" reads 共  3  单, and an empty or missing total reads 0.
                    tv_num.setText("共  " + num + "  单");
                } else {
                    tv_num.setText("共  0  单");
                }
                if(json !=null && json.length()>0) {

                    try {
                        // The array comes as a string and is parsed again.
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // If any key is missing, getString throws and ends the loop,
                                // keeping the rows already appended: with entries A, B and C where
                                // B lacks "telephone", only A is shown.
                                String id = object.getString("id");
                                String position = object.getString("position");
                                String employ_num = object.getString("employ_num");
                                String requirement = object.getString("requirement");
                                String treatment = object.getString("treatment");
                                String address = object.getString("address");
                                String telephone = object.getString("telephone");
                                String date_added = object.getString("date_added");
                                String link_man = object.getString("link_man");


                                // The constructor expects link_man and telephone before address,
                                // unlike the read order above.
                                RecruitmentEntity recruitmentEntity = new RecruitmentEntity(id,position,employ_num,requirement,treatment,link_man,telephone,address,date_added);
                                mOrderAdapter.append(recruitmentEntity);
                            }
                        }

                    } catch (JSONException e) {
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
            // A failed request is only logged, and the list and count keep their last values.
            LogUtils.i(fail);
        }

    }

    /**
     * Handles the delete reply, relying on item_position from the click that sent the request.
     */
    private class onRequestListenerDelete extends OnRequestListenerAdapter<Object> {
        @Override
        public void onDone(VeldeDorRequest<?> request, String response,
                           DataType dataType) {
            super.onDone(request, response, dataType);
            // The reply may arrive after detach, when there is no activity for toasts or
            // startActivity.
            if (getActivity() == null) {
                return;
            }
            JsonData jsonData = JsonData.create(response);
            if (jsonData.optString("code").equals("0")) {
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(mIntent);
            } else if (jsonData.optString("code").equals("1000")) {
                // Code "1000" only shows a toast.
                ToastUtils.show(getActivity(), "暂时没有数据");
            } else if (jsonData.optString("code").equals("1")) {

                 // Drops the row at once, and the reload below then rebuilds the list from the
                 // server.
                 mOrderAdapter.remove(item_position);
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
