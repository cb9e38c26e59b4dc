/*
 * Hosts the recruitment home screen: a ViewPager with three fragments for published,
 * pending-review and expired posts, plus a button that opens PublishRecritmentAactivity. setSelect
 * rebuilds the pager through initView, moves the tab indicator and jumps to a page. onResume calls
 * it with 0, and the three tab headers call it with their own index. Swiping keeps the indicator
 * in step through the page listener, and Back needs two presses within two seconds to exit the
 * app.
 */
package cn.valravex.vendor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valravex.vendor.R;
import cn.valravex.vendor.fragment.RecuritmentDeleteFragment;
import cn.valravex.vendor.fragment.RecuritmentExamineFragment;
import cn.valravex.vendor.fragment.RecuritmentOnShowFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.veldedor.common.utils.ToastUtils;
import com.veldedor.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘首页
 */
public class RecritmentActivity extends FragmentActivity {
    @ViewInject(R.id.id_viewpager)
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    @ViewInject(R.id.img_onshow)
    private ImageView img_onshow;
    @ViewInject(R.id.img_onexamine)
    private ImageView img_examine;
    @ViewInject(R.id.img_ondelete)
    private ImageView img_delete;
    @ViewInject(R.id.tv_onshow_num)//需要发布信息的数量
    private TextView tv_count_num;
    @ViewInject(R.id.rl_publish)//发布信息按钮
    private RelativeLayout rl_pubilsh;
    @ViewInject(R.id.ll_onshow)
    private LinearLayout ll_onshow;
    @ViewInject(R.id.ll_onexamine)
    private LinearLayout ll_examine;
    @ViewInject(R.id.ll_ondelete)
    private LinearLayout ll_delete;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the toast.
     */
    long back_pressed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_recruitment);
        ViewUtils.inject(this);



    }

    /**
     * Because setSelect runs here, returning from the publish screen rebuilds the pager and shows
     * the first tab.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
        setSelect(0);
    }

    public void initView() {
        // Each call creates a fresh list, three new fragment instances and a new adapter,
        // replacing whatever the pager held.
        mFragments = new ArrayList<Fragment>();
        Fragment mTab01 = new RecuritmentOnShowFragment();//已经发布的页面
        Fragment mTab02 = new RecuritmentExamineFragment();//待审核的页面
        Fragment mTab03 = new RecuritmentDeleteFragment();//已经过期的页面
        mFragments.add(mTab01);
        mFragments.add(mTab02);
        mFragments.add(mTab03);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reads the pager's current item rather than the argument, and setTab then shows
                // only that page's indicator.
                int currentitem = mViewPager.getCurrentItem();
                setTab(currentitem);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void setSelect(int i) {
        // initView runs before setCurrentItem so the index is applied to the new adapter.
        initView();
        setTab(i);
        mViewPager.setCurrentItem(i);
    }

    @OnClick({R.id.rl_publish, R.id.ll_onshow, R.id.ll_onexamine, R.id.ll_ondelete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_publish:
                Intent intent = new Intent(this, PublishRecritmentAactivity.class);
                startActivity(intent);
                break;
            case R.id.ll_onshow:
                setSelect(0);
                break;
            case R.id.ll_onexamine:
                setSelect(1);
                break;
            case R.id.ll_ondelete:
                setSelect(2);
                break;
        }
    }

    /**
     * 显示选中索引的指示图
     */
    private void setTab(int i) {
        // Hides all three indicators first, so an index outside 0–2 leaves none visible.
        resetImgs();
        switch (i) {
            case 0:
                img_onshow.setVisibility(View.VISIBLE);
                break;
            case 1:
                img_examine.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_delete.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetImgs() {
        img_onshow.setVisibility(View.GONE);
        img_examine.setVisibility(View.GONE);
        img_delete.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed(){
        // Exits only if the previous press was less than 2000 ms ago. Example: a press at 10000
        // shows the toast and stores 10000, then a press at 11500 gives 12000 > 11500 and exits.
        // super is not called, so a single press never finishes the screen.
        if (back_pressed + 2000 > System.currentTimeMillis()){
            AppManager.getInstance().AppExit(getApplicationContext());
        }else {
            ToastUtils.show(this,"再按一次退出应用！");
        }
        // Updated after either branch, so each press starts a new two-second window.
        back_pressed = System.currentTimeMillis();
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
