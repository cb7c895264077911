package com.velreren.video.child.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.CartoonViewPageAdapter;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.cocosar.view.CustomViewPager;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.qigsaw.installer.ShortVideoInstaller;
import com.velreren.video.child.shortvideo.view.TabView;

import app.util6.CartoonRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The short video home, the page the module's entrance opens for pid "shortVideo": a pager of the
 * interest, activity and mine tabs (ShortVideoFragment2 as interest and activity page,
 * ShortVideoFragment3), chosen in the bottom tab bar. "isMyWork" opens the mine tab, on its works
 * list unless "workTab" is 0 (the liked list). The recommend tab opens the recommended videos'
 * player page and the take tab the recording page, both through the module's entrance.
 */
public class ShortVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    CustomViewPager viewpager;
    LinearLayout radiogroup;
    TabView tab_recommend;
    TabView tab_interest;
    TabView tab_activity;
    TabView tab_mine;
    RelativeLayout tab_take;
    ImageView short_video_back;
    LinearLayout guide_category;
    LottieAnimationView short_video_guide;
    ImageView short_video_search;
    ImageView tab_star;
    RelativeLayout rl_content;

    private Unbinder unbinder;
    private final BabelStatics babelStatics = new BabelStatics();
    private List<BaseNewFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        unbinder = ButterKnife.bind(this);

        fragments = new ArrayList<>();
        ShortVideoFragment2 interestFragment = new ShortVideoFragment2();
        fragments.add(interestFragment);
        ShortVideoFragment2 activityFragment = new ShortVideoFragment2();
        activityFragment.setPageType(1);
        fragments.add(activityFragment);
        ShortVideoFragment3 mineFragment = new ShortVideoFragment3();
        Bundle args = new Bundle();
        args.putBoolean("GoToMyWork", getIntent().getIntExtra("workTab", 1) == 1);
        mineFragment.setArguments(args);
        fragments.add(mineFragment);

        viewpager.setSwipeEnabled(false);
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(new CartoonViewPageAdapter<>(getSupportFragmentManager(), fragments));
        viewpager.addOnPageChangeListener(this);

        tab_take.setVisibility(CartoonConstants.ugc_shoot_button ? View.VISIBLE : View.GONE);
        selectPage(getIntent().getBooleanExtra("isMyWork", false) ? 2 : 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("isMyWork", false)) {
            selectPage(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tab_star.setVisibility(AppFlags.ugcCount > 0 && UserManager.isLogin() ? View.GONE : View.VISIBLE);
    }

    private void selectPage(int position) {
        if (viewpager.getCurrentItem() != position) {
            viewpager.setCurrentItem(position, false);
        } else {
            onPageSelected(position);
        }
    }

    void onClick(View v) {
        int id = v.getId();
        if (id == R.id.short_video_back) {
            finish();
        } else if (id == R.id.tab_interest) {
            selectPage(0);
        } else if (id == R.id.tab_activity) {
            selectPage(1);
        } else if (id == R.id.tab_mine) {
            selectPage(2);
        } else if (id == R.id.tab_recommend) {
            ShortVideoInstaller.startPlayer(this, null, "");
        } else if (id == R.id.tab_take) {
            ShortVideoInstaller.startRecord(this, babelStatics);
        } else if (id == R.id.short_video_search) {
            CartoonRouterUtils.openSearchActivity(this);
        } else if (id == R.id.guide_category) {
            guide_category.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tab_interest.updateState(position == 0, R.drawable.short_video_tab_normal, R.drawable.short_video_tab_selected);
        tab_activity.updateState(position == 1, R.drawable.short_video_tab_normal, R.drawable.short_video_tab_selected);
        tab_mine.updateState(position == 2, R.drawable.short_video_tab_normal, R.drawable.short_video_tab_selected);
        tab_recommend.updateState(false, R.drawable.short_video_tab_normal, R.drawable.short_video_tab_selected);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
