/*
 * Shows the qualification screen for the "type" string from the launching bundle. Type "1" shows
 * only the personal image and hides the shop rows, and type "2" shows the shop image and the shop
 * credential row. A tap on the ID-card row or the shop-credential row opens LoadShowActivity with
 * a bundle holding style, upload-kind and head entries. Each time the screen resumes, it checks
 * the upload flags in Constants and sets the matching label to 已上传 when a flag is "1".
 */
package cn.valravex.vendor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.constants.Constants;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 资质
 */
public class AptutideActivity extends BaseActivity {

    //返回按钮
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    //个人
    @ViewInject(R.id.rl_aptitude_personal)
    private RelativeLayout mRl_personal;


    //商家
    @ViewInject(R.id.rl_aptitude_shop)
    private RelativeLayout mRl_shop;


    //合作达成
    @ViewInject(R.id.rl_aptitude_special)
    private RelativeLayout mRl_special;

    //个人身份证
    @ViewInject(R.id.rl_aptutide_idacrd)
    private RelativeLayout mRl_idcard;


    //商家手持身份证
    @ViewInject(R.id.rl_aptutide_shop_special)
    private RelativeLayout mRl_shop_special;

    //商家资质
    @ViewInject(R.id.rl_aptutide_shop_zizhi)
    private RelativeLayout mRl_shop_zizhi;

    /**
     * Set once in onCreate from the "type" bundle entry; onResume reads it again to pick which
     * labels to update.
     */
    String type;

    //未落实
    @ViewInject(R.id.tv_load_one)
    private TextView tv_one;

    //未落实
    @ViewInject(R.id.tv_load_two)
    private TextView tv_two;


    @ViewInject(R.id.img_aptitude_personal)
    private ImageView img_personal;

    @ViewInject(R.id.img_aptitude_shop)
    private ImageView img_shop;

    @ViewInject(R.id.img_aptitude_special)
    private ImageView img_special;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);
        ViewUtils.inject(AptutideActivity.this);
        type = getTextFromBundle("type");
        // A null or empty type skips initView, so the layout stays as inflated.
        if (type != null && type.length() > 0) {
            initView(type);//初始化布局
        }
    }

    /**
     * Only back, ID-card and shop-credential clicks are handled.
     */
    @OnClick({R.id.rl_aptutide_idacrd, R.id.rl_aptutide_shop_zizhi, R.id.rl_aptutide_shop_special, R.id.tv_back})
    public void OnClick(View view) {
        // A new Bundle is created on every click; the back case leaves it unused.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_aptutide_idacrd:
                // "aptutide" selects the upload kind on the next screen: "2" for the handheld ID
                // card, "3" for shop credentials.
                bundle.putString("head", "0");
                bundle.putString("style", "person");
                bundle.putString("aptutide", "2");//只有手持身份证
                openActivity(LoadShowActivity.class, bundle);
                break;
            // Shop credentials open the same target screen with style "shop" and upload kind "3".
            case R.id.rl_aptutide_shop_zizhi:
                bundle.putString("style", "shop");
                bundle.putString("aptutide", "3");
                bundle.putString("head", "0");
                openActivity(LoadShowActivity.class, bundle);
                break;
        }
    }

    public void initView(String type) {
        // Type "1" hides both shop rows. Type "2" shows mRl_shop_zizhi but keeps mRl_shop_special
        // hidden. Any other value changes nothing, and mRl_idcard keeps its inflated state in both
        // cases.
        if (type.equals("1")) {
            img_personal.setVisibility(View.VISIBLE);
            img_shop.setVisibility(View.GONE);
            img_special.setVisibility(View.GONE);
            mRl_shop_zizhi.setVisibility(View.GONE);
            mRl_shop_special.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            img_personal.setVisibility(View.GONE);
            img_shop.setVisibility(View.VISIBLE);
            img_special.setVisibility(View.GONE);
            mRl_shop_zizhi.setVisibility(View.VISIBLE);
            mRl_shop_special.setVisibility(View.GONE);

        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so the labels follow the current
     * Constants flags. The labels are only ever set to 已上传 and are never cleared.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(AptutideActivity.this);
        // Type "1" checks only the personal flag and updates tv_one; type "2" also checks the shop
        // ID flag and updates tv_two.
        if ("1".equals(type)) {
            if (Constants.UPLOAD_OR_PERSON.equals("1")) {
                tv_one.setText("已上传");
            }
        } else if ("2".equals(type)) {
            if (Constants.UPLOAD_OR_PERSON.equals("1")) {
                tv_one.setText("已上传");
            }
            if (Constants.UPLOAD_OR_SHOP_ID.equals("1")) {
                tv_two.setText("已上传");
            }
        }
    }

    /**
     * Pairs with MobclickAgent.onResume above.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(AptutideActivity.this);
    }
}
