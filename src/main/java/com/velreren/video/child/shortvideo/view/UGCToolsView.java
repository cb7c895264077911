/*
 * Bottom tool panel for short-video capture that hosts slide-in sub-panels: prop tabs backed by
 * fragments, a filter strip, a music strip, preset beauty buttons and a custom beauty editor. Data
 * arrives through setDanceInfos, setFilters and setMusics, and a ToolsCallback set with
 * setListener receives every choice, panel change and visibility change. showPanel picks a
 * sub-panel by metaCode and slides it up, applying a default selection the first time the filter,
 * music or beauty panel appears. Filter and music lists keep a "none" placeholder at index 0, so
 * real entries start at index 1.
 */
package com.velreren.video.child.shortvideo.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.google.android.material.tabs.TabLayout;
import com.velreren.cartoon.ai.engine.AREngine;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.AppFlags;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.UGCToolsFragment;
import com.velreren.video.child.shortvideo.helper.BeautyHelper;
import com.velreren.video.child.shortvideo.helper.MusicHelper;
import com.velreren.video.child.shortvideo.model.BeautyModel;
import com.velreren.video.child.shortvideo.model.DanceInfo;
import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.model.FilterModel;
import com.velreren.video.child.shortvideo.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

import app.util6.FragmentListAdapter;

public class UGCToolsView extends RelativeLayout {
    @BindView(R.id.ugc_prop_layout)
    LinearLayout ugc_prop_layout;
    @BindView(R.id.ugc_prop_tablayout)
    TabLayout ugc_prop_tablayout;
    @BindView(R.id.ugc_prop_viewpager)
    ViewPager ugc_prop_viewpager;
    @BindView(R.id.ugc_prop_clear)
    ImageView ugc_prop_clear;

    @BindView(R.id.ugc_filter_layout)
    RelativeLayout ugc_filter_layout;
    @BindView(R.id.ugc_filter_recyclerview)
    RecyclerView ugc_filter_recyclerview;

    @BindView(R.id.ugc_music_layout)
    RelativeLayout ugc_music_layout;
    @BindView(R.id.ugc_music_recyclerview)
    RecyclerView ugc_music_recyclerview;

    /**美颜*/
    @BindView(R.id.ugc_beauty_layout)
    LinearLayout ugc_beauty_layout;
    @BindView(R.id.ugc_beauty_cancel)
    FrescoImageView ugc_beauty_cancel;
    @BindView(R.id.ugc_beauty_baby)
    FrescoImageView ugc_beauty_baby;
    @BindView(R.id.ugc_beauty_parent)
    FrescoImageView ugc_beauty_parent;
    @BindView(R.id.ugc_beauty_custom)
    FrescoImageView ugc_beauty_custom;

    /**自定义美颜*/
    @BindView(R.id.ugc_beauty_custom_layout)
    LinearLayout ugc_beauty_custom_layout;
    @BindView(R.id.ugc_beauty_custom_back)
    ImageView ugc_beauty_custom_back;
    @BindView(R.id.ugc_beauty_custom_seekbar)
    SeekBar ugc_beauty_custom_seekbar;
    @BindView(R.id.ugc_beauty_custom_recyclerview)
    RecyclerView ugc_beauty_custom_recyclerview;

    @BindView(R.id.ugc_tool_view)
    RelativeLayout ugc_tool_view;

    /**
     * One DanceInfo per prop tab; its index matches both the tab position and the fragment at the
     * same index in fragments.
     */
    private List<DanceInfo> danceInfos = new ArrayList<>();
    private FragmentListAdapter<UGCToolsFragment> pagerAdapter;

    ToolsCallback listener;
    private String topic;
    /**tools*/
    int currentTab = 0;
    /**
     * Rebuilt in place by setDanceInfos; the same list object is handed to the pager adapter, so
     * clearing and refilling it changes what the adapter sees.
     */
    private List<UGCToolsFragment> fragments = new ArrayList<>();

    /**filter*/
    BaseNewRecyclerAdapter<FilterModel> filterAdapter;
    List<FilterModel> filters = new ArrayList<>();
    /**
     * Index into filters, counted with the placeholder, so 1 is the first real filter.
     */
    int filterIndex = 0;

    /**music*/
    BaseNewRecyclerAdapter<MusicModel> musicAdapter;
    List<MusicModel> musics = new ArrayList<>();
    int musicIndex = 0;

    /**beauty*/
    BaseNewRecyclerAdapter<BeautyModel> beautyAdapter;
    private int beautyIndex = 0;
    private List<FrescoImageView> beautyItems = new ArrayList<>();
    /**
     * Passed to ToolsCallback.getBeautyLevel to get the custom seek bar's starting progress.
     */
    int beautyLevel = 0;

    //first onEntry
    private boolean beautyFirstShow = true;
    /**
     * Each first-show flag makes the default choice in showPanel happen once per view; the filter
     * and music flags clear only when their default is actually applied.
     */
    private boolean filterFirstShow = true;
    private boolean musicFirstShow = true;
    BabelStatics pingbackStatics;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new BeautySeekBarListener(this);

    /**
     * Only the two- and three-argument constructors inflate the layout and bind the views.
     */
    public UGCToolsView(Context context) {
        super(context);
    }

    public UGCToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPingbackStatics(BabelStatics pingbackStatics) {
        this.pingbackStatics = pingbackStatics;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * 实例化view
     */
    public UGCToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 加载view
     */
    private void initView(Context context) {
        View tools = LayoutInflater.from(context).inflate(R.layout.ugc_tools_view, this, true);
        // The inflated root is this view itself, so ButterKnife fills the @BindView fields and
        // wires the @OnClick handler on this instance.
        ButterKnife.bind(tools);
    }

    @OnClick({R.id.ugc_tool_view, R.id.ugc_prop_clear, R.id.ugc_beauty_cancel, R.id.ugc_beauty_baby,
            R.id.ugc_beauty_parent, R.id.ugc_beauty_custom, R.id.ugc_beauty_custom_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the background area of the tool view closes the panel.
            case R.id.ugc_tool_view:
                setVisibility(View.GONE);
                break;
            case R.id.ugc_prop_clear:
                if(listener != null){
                    listener.onRefresh();
                }
                break;
            case R.id.ugc_beauty_cancel:
                // Each preset button sends its pingback before applying the choice; the index
                // passed to selectBeauty matches the button's position in beautyItems.
                PingbackSender.sendPingback(PingbackSender.buildPingback(pingbackStatics, "dhw_sv_beauty", "dhw_sv_beauty_no"));//取消美颜
                selectBeauty(0);
                break;
            case R.id.ugc_beauty_baby:
                PingbackSender.sendPingback(PingbackSender.buildPingback(pingbackStatics, "dhw_sv_beauty", "dhw_sv_beauty_baby"));//宝宝模式
                selectBeauty(1);
                break;
            case R.id.ugc_beauty_parent:
                PingbackSender.sendPingback(PingbackSender.buildPingback(pingbackStatics, "dhw_sv_beauty", "dhw_sv_beauty_parent"));//家长模式
                selectBeauty(2);
                break;
            case R.id.ugc_beauty_custom:
                PingbackSender.sendPingback(PingbackSender.buildPingback(pingbackStatics, "dhw_sv_beauty", "dhw_sv_beauty_customize"));//自定义美颜
                selectBeauty(3);
                break;
            case R.id.ugc_beauty_custom_back:
                // Hiding first matters: showPanel returns early while visible, and the back button
                // then slides the preset beauty panel in directly.
                setVisibility(View.GONE);
                slideInView(ugc_beauty_layout);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示下方的工具面板
     */
    public void showPanel(int metaCode){
        // Any open sub-panel blocks another until the view is hidden.
        if(getVisibility() == VISIBLE){
            return;
        }
        switch (metaCode){
            case 1:
                slideInView(ugc_prop_layout);
                break;
            case 2:
                // Values of arEngineState below 5 trigger a load of AR data each time the music
                // panel opens.
                if(AppFlags.arEngineState < 5){
                    //加载AR数据
                    AREngine.getInstance().loadData();
                }
                slideInView(ugc_music_layout);
                // Default music is the first real entry (index 1, after the placeholder) and is
                // chosen only when its status is 2; otherwise the flag stays set and the check
                // repeats on the next opening.
                if(musicFirstShow && musics.size() > 1 && musicAdapter != null) {
                    MusicModel musicModel = musics.get(1);
                    if(musicModel != null && musicModel.getStatus() == 2){
                        musicFirstShow = false;
                        MusicHelper.selectMusic(musicModel);
                        refreshMusicList();
                    }
                }
                break;
            case 3:
                slideInView(ugc_filter_layout);
                if(filterFirstShow && filters.size() > 1 && filterAdapter != null && listener != null) {
                    filterFirstShow = false;
                    // Default filter is the first real one, shown as selected in the adapter and
                    // reported to the callback as index 1.
                    filterIndex = 1;
                    filterAdapter.setDataWithHeaderCount(filters, filterIndex);
                    listener.onFilterSelected(filterIndex, filters.get(filterIndex));
                }
                break;
            case 4:
                // The first opening applies preset 1 through selectBeauty, which also informs the
                // callback with panel code 2.
                if(beautyFirstShow){
                    beautyFirstShow = false;
                    selectBeauty(1);
                }

                slideInView(ugc_beauty_layout);
                break;
            case 5:
                slideInView(ugc_beauty_custom_layout);
                break;
            default:
                break;
        }
    }

    /**
     * 入场动画
     */
    private void slideInView(View view) {
        // Starts the panel one full height below its resting place and slides it to 0 over 200 ms;
        // a height of 0 before layout leaves no visible motion.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new SlideInEndListener(this, view));
        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // The callback hears of every visibility change before it happens, getting true only for
        // GONE; INVISIBLE is reported as false.
        if(listener != null){
            listener.onVisibilityChanged(visibility == GONE);
        }
        super.setVisibility(visibility);
    }

    /**
     * 道具item被选中
     */
    public void selectDanceItem(DanceModel danceModel, int extra){
        if(danceInfos != null && danceInfos.size() > 0 && danceModel != null) {
            // DanceModel.getTab() selects the fragment, so it must be below the number of tabs
            // built by setDanceInfos.
            fragments.get(danceModel.getTab()).refreshItem(extra);
        }
    }

    public void refreshFragments(){
        if(danceInfos != null && danceInfos.size() > 0){
            // Relies on fragments holding one entry per DanceInfo, as setDanceInfos builds them.
            for(int i = 0; i < danceInfos.size(); i++){
                fragments.get(i).refreshAll();
            }
        }
    }

    public void refreshMusicList(){
        if(musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    public void setDanceInfos(FragmentManager manager, List<DanceInfo> danceInfos) {
        this.danceInfos = danceInfos;
        // A null or empty list is stored but leaves the existing tabs and fragments in place.
        if(this.danceInfos != null && this.danceInfos.size() > 0) {
            fragments.clear();
            ugc_prop_tablayout.removeAllTabs();
            ugc_prop_tablayout.clearOnTabSelectedListeners();
            BabelStatics babelStatics;
            for (DanceInfo danceInfo : this.danceInfos) {
                TabLayout.Tab tab = ugc_prop_tablayout.newTab();
                ugc_prop_tablayout.addTab(tab.setText(danceInfo.getEffect_tab()).setTag(danceInfo));

                UGCToolsFragment fragment = new UGCToolsFragment();
                babelStatics = new BabelStatics();
                fragment.bindData(danceInfo.getDanceModelList(), babelStatics, getContext());
                fragments.add(fragment);
            }

            // The adapter is created once and keeps the shared fragments list, which later calls
            // refill.
            if(pagerAdapter == null) {
                pagerAdapter = new FragmentListAdapter<>(manager, fragments, false);
                ugc_prop_viewpager.setAdapter(pagerAdapter);
            }
            ugc_prop_viewpager.setOffscreenPageLimit(3);
            ugc_prop_viewpager.addOnPageChangeListener(new TabPageChangeListener(this));
            ugc_prop_tablayout.addOnTabSelectedListener(new TabSelectedListener(this));
            // A pending topic picks the first tab whose effect_topic equals it; for a match at
            // index 2, currentTab becomes 2.
            if(!TextUtils.isEmpty(topic)){
                for(int i = 0; i < this.danceInfos.size(); i++){
                    DanceInfo danceInfo = this.danceInfos.get(i);
                    if(danceInfo != null && topic.equals(danceInfo.getEffect_topic())){
                        currentTab = i;
                        break;
                    }
                }
                // Cleared so the topic is applied to a single call only; without a match
                // currentTab keeps its earlier value.
                topic = null;
            }
            ugc_prop_viewpager.setCurrentItem(currentTab);
        }
    }

    public void setFilters(List<FilterModel> filterModelList){
        if(filterModelList != null && this.filters != null){
            this.filters.clear();
            this.filters.addAll(filterModelList);
        }

        // The placeholder is always inserted at index 0, shifting the supplied filters up by one.
        FilterModel filterModel = new FilterModel();
        filterModel.setFilter_name("无滤镜");
        this.filters.add(0, filterModel);

        filterAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1137);
        filterAdapter.setData(this.filters);
        filterAdapter.setOnItemClickListener(new FilterItemClickListener(this));
        ugc_filter_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ugc_filter_recyclerview.setAdapter(filterAdapter);
    }

    public void setMusics(List<MusicModel> musicModelList){
        if(musicModelList != null && this.musics != null){
            this.musics.clear();
            this.musics.addAll(musicModelList);
        }

        // Same layout as filters: the "no music" placeholder takes index 0, which is why showPanel
        // defaults to index 1.
        MusicModel musicModel = new MusicModel();
        musicModel.setMusic_name("无音乐");
        this.musics.add(0, musicModel);

        musicAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1139);
        musicAdapter.setData(this.musics);
        musicAdapter.setOnItemClickListener(new MusicItemClickListener(this));
        // With no view cache, rows scrolled back into view are rebound instead of reused as-is.
        ugc_music_recyclerview.setItemViewCacheSize(0);
        ugc_music_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ugc_music_recyclerview.setAdapter(musicAdapter);
    }

    public void selectBeauty(int beautyIndex) {
        this.beautyIndex = beautyIndex;
        // Filled lazily in button order, so indices 0..3 match cancel, baby, parent and custom.
        if(beautyItems.isEmpty()){
            beautyItems.add(ugc_beauty_cancel);
            beautyItems.add(ugc_beauty_baby);
            beautyItems.add(ugc_beauty_parent);
            beautyItems.add(ugc_beauty_custom);
        }

        RoundingParams r;
        for(int i = 0; i < beautyItems.size(); i++){
            r = beautyItems.get(i).getRoundingParams2().setRoundAsCircle(true);
            // Only a non-zero selected index gets the green 3dp ring; the cancel button never
            // does. selectBeauty(2) rings the parent button and gives the other three padding with
            // border colour 0.
            if(i == this.beautyIndex && i != 0){
                r.setBorder(AppContext.getContext().getResources().getColor(R.color.ugc_tools_green)
                        , AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
            }else{
                r.setPadding(AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
                r.setBorderColor(0);
            }
            beautyItems.get(i).setRoundingParams2(r);
        }

        // Indices 0, 1 and 2 map to panel codes 1, 2 and 3 for the callback; an index outside 0..3
        // changes only the highlighting.
        switch (beautyIndex){
            case 0:
                if(listener != null){
                    listener.onPanelChanged(1);
                }
                break;
            case 1:
                if(listener != null){
                    listener.onPanelChanged(2);
                }
                break;
            case 2:
                if(listener != null){
                    listener.onPanelChanged(3);
                }
                break;
            case 3:
                initBeautyCustom();
                // Hiding first lets showPanel(5) pass its visibility check and open the custom
                // editor.
                setVisibility(GONE);
                showPanel(5);
                break;
        }
    }

    private void initBeautyCustom(){
        // The adapter and seek-bar listener are set up only on the first call; the progress is
        // re-read from the callback on every call.
        if(beautyAdapter == null){
            beautyAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1138);
            beautyAdapter.setData(BeautyHelper.getBeautyItems());
            beautyAdapter.setOnItemClickListener(new BeautyItemClickListener(this));
            ugc_beauty_custom_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            ugc_beauty_custom_recyclerview.setAdapter(beautyAdapter);

            ugc_beauty_custom_seekbar.setOnSeekBarChangeListener(seekBarListener);
        }
        if(listener != null){
            ugc_beauty_custom_seekbar.setProgress(listener.getBeautyLevel(beautyLevel));
        }
    }

    public void setListener(ToolsCallback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to apply the choices made in this panel and to supply the stored
     * beauty level.
     */
    public interface ToolsCallback {
        void onRefresh();
        int getBeautyLevel(int beautyIndex);

        void onPanelChanged(int metaCode);
        void onVisibilityChanged(boolean isGone);
        void onBeautyValueChanged(int type, int extra);
        void onFilterSelected(int index, FilterModel filterModel);
        void onMusicSelected(MusicModel musicModel);
        void onTopicSelected(String topic);
    }
}
