/*
 * Shows a child's profile header above two tabbed lists, a liked list and a works list, each
 * hosted in a ViewPager. The child's name and portrait come from UserManager and are refreshed
 * through a listener. Tab titles carry counts that arrive as EventBus messages. The pager is built
 * only once the fragment is visible; if the view is created while hidden, setup waits for
 * setUserVisibleHint. Both the user listener and the EventBus registration are made in
 * onViewCreated and removed in onDestroyView, so those two must stay paired.
 */
package com.velreren.video.child.shortvideo;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.image5.ColorParser;
import app.util6.PortraitUtil;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.CartoonViewPageAdapter;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.cocosar.view.CustomViewPager;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.FontTextView;
import org.teldetix.video.view.ScoreTextView;

public class ShortVideoFragment3 extends BaseNewFragment implements AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.shortv_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.shortv_layout_title)
    LinearLayout mTitleContainer;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.shortvideo3_viewpager)
    CustomViewPager mCustomViewPager;
    @BindView(R.id.shortv_appbar)
    AppBarLayout  mAppBarLayout;
    @BindView(R.id.shortv_framelayout_title)
    FrameLayout shortvFramelayoutTitle;
    @BindView(R.id.shortv_img_child_photo)
    FrescoImageView shortvImgChildPhoto;
    @BindView(R.id.shortv_title)
    TextView  shortvTitle;
    @BindView(R.id.shortv_title_2)
    TextView  shortvTitle2;
    @BindView(R.id.tv_score)
    ScoreTextView tv_score;
    String babyName;

    private UserManager userInfoManager;
    String pingbackPage = "dhw_sv_wd";
    /**
     * Set when the view is created while the fragment is hidden; the next visible call clears it,
     * sends the page ping and builds the pager once.
     */
    private boolean pendingLoad = false;
    /**
     * Read from the GoToMyWork argument; when true the pager opens on the works tab at index 1
     * instead of index 0.
     */
    private boolean goToMyWork = false;//标记下 是不是要直接跳到'我的作品' tab
    private List<BaseNewFragment> fragments;//2个参加的Fragment
    UsercontrolDataNew userControlData;

    ShortVideoFragment3MyLike myLikeFragment;
    ShortVideoFragment3MyWork myWorkFragment;

    @Override
    protected int getLayoutId() {
      return R.layout.fragment_short_video3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      // Full-screen is applied to the whole activity window, not only to this fragment's view.
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      super.onViewCreated(view, savedInstanceState);
      EventBusHelper.register(this);
      userInfoManager = UserManager.getInstance();
      userInfoManager.addListener(userInfoListener);

      babyName = getString(R.string.home_baby_name_default);

      mAppBarLayout.addOnOffsetChangedListener(this);

      shortvImgChildPhoto.setImageResource(R.drawable.home_portrait);
      shortvImgChildPhoto.setRoundingParams2(shortvImgChildPhoto.getRoundingParams2().setRoundAsCircle(true));
      // Fills the header at once from whatever child data UserManager holds now; later changes
      // come through userInfoListener.
      updateChildInfo(UserManager.getInstance().getChildData());
      if (getArguments() != null)
        goToMyWork = getArguments().getBoolean("GoToMyWork", false);

      fragments = new ArrayList<>();

      //'我喜欢的'
      myLikeFragment = new ShortVideoFragment3MyLike();
      fragments.add(myLikeFragment);
      //'我的作品'
      myWorkFragment = new ShortVideoFragment3MyWork();
      fragments.add(myWorkFragment);

      if (getUserVisibleHint()) {
        showViewPager();
      } else {
        pendingLoad = true;
      }
      tv_score.setBabelStatics(getBabelStatics());
    }

    /**
     * Offscreen limit 1 keeps the neighbouring page alive, which with two pages keeps both. The
     * adapter uses the activity's fragment manager, not this fragment's child manager. Tabs must
     * be rebuilt before the current item is set so the chosen tab exists.
     */
    private void showViewPager() {
        mCustomViewPager.setSwipeEnabled(true);
        mCustomViewPager.setOffscreenPageLimit(1);
        mCustomViewPager.setAdapter(new CartoonViewPageAdapter<>(getActivity().getSupportFragmentManager(), fragments));
        initTabs();
        mCustomViewPager.setCurrentItem(goToMyWork ? 1 : 0);
    }

    private void initTabs(){
        // setupWithViewPager fills the tab layout from the adapter, and removeAllTabs then drops
        // those tabs so the two custom ones with count text replace them.
        mTabLayout.setupWithViewPager(mCustomViewPager);
        mTabLayout.removeAllTabs();
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_item, null);
            FontTextView tv_item = (FontTextView) view.findViewById(R.id.tab_item_txt);
            // Titles start with a count of 0. The tag records the tab index, and
            // handleEventMessage later rewrites the text with real counts.
            tv_item.setText(getTabTitle(i, "0"));
            tv_item.setTag(i);
            tab.setCustomView(view);
            mTabLayout.addTab(tab);
            if (i == 0) {
                tv_item.getPaint().setFakeBoldText(true);
                tab.select();
            }
        }

        // Added after the loop, so the initial select of tab 0 is not reported to this listener.
        mTabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    /**
     * Falls back to the default baby name when there is no child data or the nickname is empty,
     * and to gender 1 with a placeholder icon when there is no data. Icon and gender are copied
     * as-is whenever data exists. Both title views show the same name.
     */
    void updateChildInfo(UsercontrolDataNew.ChildData childData) {
        String name = babyName;
        String icon = "";
        int sex = 1;
        if (childData != null){
            if (!TextUtils.isEmpty(childData.nickname))
                name = childData.nickname;
            icon = childData.icon;
            sex = childData.gender;
        }

        shortvTitle2.setText(name);
        shortvTitle.setText(name);
        PortraitUtil.setHeadImageForGender(shortvImgChildPhoto, sex, icon);
    }

    /**
     * A field initializer, so the listener already exists when onViewCreated registers it.
     */
    private final UserManager.UserInfoListener userInfoListener = new UserInfoCallback(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingLoad) {
            pendingLoad = false;
            putPingbackParam("rpage", pingbackPage);
            PingbackSender.sendPageFromParams(getPingbackParams());
            showViewPager();
        }

        // mTabLayout is null until the view is bound, so early calls skip this. When the liked tab
        // is showing, a refresh task runs 300 ms later on a Handler bound to the calling thread's
        // looper.
        if(isVisibleToUser && mTabLayout != null && mTabLayout.getSelectedTabPosition() == 0 && myLikeFragment != null){
          new Handler().postDelayed(new TabRefreshTask(this), 300);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoManager != null)
            userInfoManager.removeListener(userInfoListener);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxDis = appBarLayout.getTotalScrollRange();
        // Turns scroll into a collapse fraction. Example: a range of 200 and an offset of -60 give
        // 0.3, which is above 0.1, so the toolbar shows at alpha 0.3. If the range is 0, the
        // fraction is not a number, the comparison is false and the toolbar stays hidden.
        float rate = 1.0f * Math.abs(verticalOffset) / maxDis;
        if (rate > 0.1f){
            mToolbar.setVisibility(View.VISIBLE);
        }else{
            mToolbar.setVisibility(View.GONE);
        }
        applyTitleAlpha(mToolbar, rate);
    }

    /**
     * Uses rate as the alpha for both the toolbar background and the expanded title text, so they
     * fade in together as the header collapses.
     */
    public void applyTitleAlpha(View view, float rate) {
        view.setBackgroundColor(ColorParser.withAlpha(getResources().getColor(R.color.common_title_bg_color),rate));
        shortvTitle.setTextColor(ColorParser.withAlpha(getResources().getColor(R.color.cartoon_text_color_title), rate));
    }

  /**
   * Returns an empty title until both child fragments exist, and for any position other than 0 or
   * 1; otherwise number fills the placeholder in the matching string resource.
   */
  private CharSequence getTabTitle(int position, String number) {
    if(myLikeFragment!=null && myWorkFragment!=null){
      switch (position) {
        case 0:
          return getResources().getString(R.string.shortv_mylikes, number);
        case 1:
          return getResources().getString(R.string.shortv_myworks, number);
      }
      return "";
    }
    return "";
  }

    /**
     * Delivered on the main thread, so it can write tab text directly. Event 4151 sets the count
     * on tab 1 and event 4152 sets it on tab 0; any other id is ignored. The null checks cover
     * tabs that do not exist yet because the pager has not been built.
     */
    @Subscribe(sticky = false, priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Integer>message){
        if(message.getEventId() == 4151){
            if(mTabLayout.getTabAt(1) != null && mTabLayout.getTabAt(1).getCustomView() != null){
                FontTextView tv_item = (FontTextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab_item_txt);
                tv_item.setText(getTabTitle(1, StringUtils.formatCount(message.getData())));
            }
        }else if(message.getEventId() == 4152){
            if(mTabLayout.getTabAt(0) != null && mTabLayout.getTabAt(0).getCustomView() != null){
                FontTextView tv_item = (FontTextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_item_txt);
                tv_item.setText(getTabTitle(0, StringUtils.formatCount(message.getData())));
            }
        }
    }
}
