/*
 * Hosts the audio section, where a radio group of three tabs switches between
 * JoyfulAudioSecPageFragment, TagFilterFragment and JoyfulAudioMineContainer inside one container.
 * The starting tab comes from the intent's "pagetype" extra. Later switches go through
 * onCheckedChanged, which plays a scale animation and only then calls showSelectedFragment.
 * showSelectedFragment reuses fragments found by their simple class name as tag, and hides the
 * previous one rather than removing it, so each tab keeps its state. onResume and event 4176
 * decide whether the toolbar shows, and touch events are passed to the main tab's fragment before
 * normal dispatch.
 */
package com.velreren.video.child.joyfulaudio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.book.fragment.TagFilterFragment;
import com.velreren.video.child.manager.ShareManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

public class JoyfulAudioSecPageActivity extends BaseNewActivity
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index of the selected tab, 0 to 2; showSelectedFragment reads it, and only initContent and
     * onCheckedChanged set it.
     */
    private int mCurrentTab; //当前选中对应的tab

    /**
     * Static and public, so it is shared by every instance. onCreate sets it to true, and while it
     * stays true onResume hides the toolbar on the main tab when the inner tab is the first.
     */
    public static boolean sFirstEnter = true;
    @BindView(R.id.joyful_container)
    RelativeLayout joyfulContainer;
    @BindView(R.id.radiogroup_by_type)
    RadioGroup radiogroupByType;
    @BindView(R.id.radio_main)
    RadioButton radioMain;
    @BindView(R.id.radio_filter)
    RadioButton radioFilter;
    @BindView(R.id.radio_my)
    RadioButton radioMy;
    @BindView(R.id.iv_back)
    ImageView mBackImg;
    @BindView(R.id.joyful_sec_page_container)
    RelativeLayout secPageContainer;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    /**
     * Replaced by a new transaction on every showSelectedFragment call, since a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFragmentManager;
    /**
     * The fragment currently shown. It is hidden on the next switch and is used for touch
     * forwarding and getSecPageFragment.
     */
    private BaseFragment mCurrentFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joyful_audio_sec_page_layout);
        ButterKnife.bind(this);

        // Reset on each creation, so a new entry can start with the toolbar hidden on the main
        // tab.
        sFirstEnter = true;
        setCurrentPage("audio_home");
        PingbackSender.sendShowPingback(getPingbackInfo(), "audio_home");

        initContent();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Checked on every focus gain, but the static AdManager.adShown flag, set once an ad
        // window is shown, stops repeats for as long as it stays true.
        if(hasFocus && !com.velreren.video.child.manager.AdManager.adShown)
            showWindowAd();

    }

    private void showWindowAd(){
        // Only the first ad in the list is shown, and only if it is non-null. A null or empty list
        // leaves adShown false, so the next focus gain tries again.
        List<_AD> adList = com.velreren.video.child.manager.AdManager.getAds(473);
        if(adList != null && adList.size() > 0){
            _AD ad = adList.get(0);
            if(ad != null){
                new org.teldetix.video.view.AdWindow(this,ad, joyfulContainer,0, "audio_second_part_ad",
                        getPingbackInfo()).show();
                com.velreren.video.child.manager.AdManager.adShown = true;
            }
        }

    }

    /**
     * 内容初始化
     */
    private void initContent() {

        Intent intent = getIntent();
        // The extra defaults to 0, the main tab, and must index an existing child of the radio
        // group, because getChildAt returns null for other values. The button is checked before
        // the listener is attached below, so no onCheckedChanged fires; the first fragment is
        // shown by the direct showSelectedFragment call, without an animation.
        if (intent != null) {
            //传递进来的type是对应着tab的index，be clear about
            mCurrentTab = intent.getIntExtra("pagetype", 0);
            ((RadioButton) radiogroupByType.getChildAt(mCurrentTab)).setChecked(true);
        }

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        radiogroupByType.setOnCheckedChangeListener(this);
        initRadioIcons();
        showSelectedFragment();

    }

    private void initRadioIcons(){
        //第一个
        Drawable audioMainIcon = getResources().getDrawable(
                R.drawable.audio_home_icon_selector);
        // Each tab icon gets explicit 50dp bounds, because setCompoundDrawables draws with the
        // bounds as set, unlike setCompoundDrawablesWithIntrinsicBounds.
        audioMainIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_50dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_50dp));
        radioMain.setCompoundDrawables(null, audioMainIcon, null, null);

        //第二个
        Drawable filterIcon = getResources().getDrawable(
                R.drawable.audio_filter_icon_selector);
        filterIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_50dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_50dp));
        radioFilter.setCompoundDrawables(null, filterIcon, null, null);

        //第三个
        Drawable myAudioIcon = getResources().getDrawable(
                R.drawable.audio_my_icon_selector);
        myAudioIcon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_50dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_50dp));
        radioMy.setCompoundDrawables(null, myAudioIcon, null, null);

        radiogroupByType.setOnCheckedChangeListener(this);

        // The search icon is 28dp and sits on the left of the button.
        Drawable searchDrawable = getResources().getDrawable(R.drawable.img_pbook_search);
        searchDrawable.setBounds(0,0,getResources().getDimensionPixelOffset(R.dimen.dimen_28dp),
                getResources().getDimensionPixelOffset(R.dimen.dimen_28dp));
        btnSearch.setCompoundDrawables(searchDrawable,null,null,null);
    }

    @OnClick({R.id.iv_back, R.id.btn_search})
    public void onClick(View view) {
        long id = view.getId();
        if (id == R.id.iv_back) {
            onBackClicked(view);
        }else if (id == R.id.btn_search) {
            openSearch();

        }
    }

    private void openSearch(){
        // Builds a click item with event type 107 and open type 4, with both the card id and the
        // rseat set to "audio_search". It is passed to ShareManager together with an
        // "audio_search" click pingback.
        _B all = new _B();
        all.click_event = new EVENT();
        all.click_event.type = 107;
        EVENT.Data openType = new EVENT.Data();
        openType.open_type = 4;
        all.click_event.data = openType;

        Card card = new Card();
        card.id = "audio_search";
        all.card = card;

        EventStatistics eventStatistics = new EventStatistics();
        eventStatistics.rseat = "audio_search";
        all.click_event.eventStatistics = eventStatistics;

        ShareManager.getInstance().handleClickEvent(this, all, PingbackSender.buildClickPingback(getPingbackInfo(),"audio_search"));
    }

    /**
     * RadioButton切换时的回调
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch records the tab, hides the search button and animates its own button; the
        // fragment switch happens later, in playClickAnimation. Any other id leaves mCurrentTab
        // unchanged.
        if (checkedId == R.id.radio_main) {
            mCurrentTab = 0;
            btnSearch.setVisibility(View.GONE);
            playClickAnimation(radioMain);
        } else if (checkedId == R.id.radio_filter) {
            mCurrentTab = 1;
            btnSearch.setVisibility(View.GONE);
            playClickAnimation(radioFilter);
        } else if (checkedId == R.id.radio_my) {
            btnSearch.setVisibility(View.GONE);
            mCurrentTab = 2;
            playClickAnimation(radioMy);
        }
    }

    /**
     * 点击动画
     */
    private void playClickAnimation(View view) {
        // showSelectedFragment reads mCurrentTab only when the delayed runnable runs, so if two
        // taps land within one animation, both runs show the later tab.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_scale);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSelectedFragment();
            }
        }, animation.getDuration());
    }

    /**
     * Style values for TagFilterFragment: the list margins are pixel sizes taken from dimens, and
     * the other values are resource ids or 0.
     */
    public Map<String, Integer> getFilterStyleParams() {
        Map<String, Integer> params = new HashMap<>();
        params.put("button_selected_color", R.layout.joyful_tags_layout);
        params.put("little_panel_color", R.color.joyful_filter_top_tip_bg);
        params.put("tag_panel_color", R.color.joyful_filter_tip_bg);
        params.put("tag_panel_top_margin", 0);
        params.put("tag_panel_bottom_margin", 0);
        params.put("list_bottom_margin", getResources().getDimensionPixelOffset(R.dimen.dimen_23dp));
        params.put("list_top_margin", getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
        return params;
    }

    final void showSelectedFragment() {
        BaseFragment targetFragment = null;
        // A new transaction on each call. A fragment found by its tag is reused, for example after
        // the FragmentManager restores fragments, so a tab is not added twice.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        boolean isSecPage = false;
        switch (mCurrentTab) {
            case 0:
                targetFragment = (BaseFragment) mFragmentManager.findFragmentByTag
                        (JoyfulAudioSecPageFragment.class.getSimpleName());
                if (targetFragment == null) {
                    targetFragment = new JoyfulAudioSecPageFragment();
                }
                isSecPage = true;
                break;
            case 1:
                targetFragment = (BaseFragment) mFragmentManager.findFragmentByTag
                        (TagFilterFragment.class.getSimpleName());
                // Only a fragment created here gets the style params, the source page and the
                // "tag_type" argument.
                if (targetFragment == null) {
                    targetFragment = new TagFilterFragment();
                    TagFilterFragment filterFragment = (TagFilterFragment) targetFragment;
                    filterFragment.setStyleParams(getFilterStyleParams());
                    filterFragment.setSourcePage("audio_home");
                    Bundle bundle = new Bundle();
                    bundle.putString("tag_type", "audio");
                    targetFragment.setArguments(bundle);
                }
                break;
            case 2:
                targetFragment = (BaseFragment) mFragmentManager.findFragmentByTag
                        (JoyfulAudioMineContainer.class.getSimpleName());
                if (targetFragment == null) {
                    targetFragment = new JoyfulAudioMineContainer();
                }
                break;
        }

        // A tab index outside 0 to 2 leaves nothing to show.
        if (targetFragment == null) return;
        // Hiding rather than removing keeps the previous tab's fragment and its views in the
        // manager.
        if (mCurrentFragment != null) {
            mFragmentTransaction.hide(mCurrentFragment);
        }
        if (targetFragment.isAdded()) {
            mFragmentTransaction.show(targetFragment);
        } else {
            // The tag is the simple class name, which is what the lookups above search for.
            mFragmentTransaction.add(R.id.joyful_sec_page_container, targetFragment, targetFragment.getClass().getSimpleName());
        }
        mCurrentFragment = targetFragment;
        mFragmentTransaction.j();
        // An IllegalArgumentException here is printed and swallowed, while mCurrentFragment
        // already points to the target.
        try {
            mFragmentTransaction.c();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Both branches hide the search button; on the main tab it is also brought to the front of
        // its parent.
        if (isSecPage) {
            btnSearch.setVisibility(View.GONE);
            btnSearch.bringToFront();
        } else {
            btnSearch.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder<Boolean> messageEvent) {
        // Event 4176 carries a Boolean that is passed straight to showToolbar.
        switch (messageEvent.getEventId()) {
            case 4176:
                showToolbar(messageEvent.getData());
                break;
        }
    }

    @Override
    protected int getStyleType() {
        return 3;
    }

    @Override
    protected boolean useCustomStyle() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with audio playing, tab 0, sFirstEnter true and the inner tab at 0 (or -1 when
        // there is no tab layout), the toolbar is hidden; tab 1, or an inner tab above 0, shows
        // it. When nothing is playing, it is always hidden.
        if(org.teldetix.video.player.PlayerManager.getInstance().isPlaying() &&
                (mCurrentTab != 0 || !sFirstEnter || getSelectedTabIndex() > 0)){
            showToolbar(true);
        }else{
            showToolbar(false);
        }
    }

    /**
     * Returns -1 when the current fragment is not the main tab's fragment or its tab layout is not
     * yet set.
     */
    private int getSelectedTabIndex(){
        JoyfulAudioSecPageFragment secPageFragment = getSecPageFragment();
        return secPageFragment == null ||
                secPageFragment.mTabLayout == null ?
                -1 :secPageFragment.mTabLayout.getSelectedTabPosition();
    }

    public JoyfulAudioSecPageFragment getSecPageFragment(){
        return mCurrentFragment instanceof JoyfulAudioSecPageFragment ?
                (JoyfulAudioSecPageFragment) mCurrentFragment : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is forwarded to the main tab fragment's dispatchAgeTouch and then dispatched
        // normally. On ACTION_UP or ACTION_CANCEL, if that fragment's interceptTouch returns
        // false, the event is not dispatched at all and false is returned.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (mCurrentFragment instanceof JoyfulAudioSecPageFragment) {
                    ((JoyfulAudioSecPageFragment) mCurrentFragment).dispatchAgeTouch(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentFragment instanceof JoyfulAudioSecPageFragment && !((JoyfulAudioSecPageFragment) mCurrentFragment).interceptTouch(ev))
                    return false;
                break;
        }
        // An IndexOutOfBoundsException during normal dispatch is printed, and the event is
        // reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }


}
