/*
 * Fetches a paged audio listing over HTTP and lays it out as tabs over a ViewPager, with an age
 * filter panel above. Each response goes through onPageLoaded and parsePage. When the page flags
 * has_tab, the first card's items become the tabs, headed by a built-in first tab, and each tab
 * gets its own sub-fragment. The remaining cards go to the first sub-fragment, and the age options
 * are read from the page's kvpairs. The other tabs load their own content with the current age.
 * Tab state and the playing player decide whether an event hiding a view goes out, shared through
 * a static flag on JoyfulAudioSecPageActivity.
 */
package com.velreren.video.child.joyfulaudio;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.BaseFragmentPagerAdapter;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.book.model.AgeControl;
import com.velreren.video.child.book.widget.AgeSelectPanel;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.httpmanager.HttpException;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.IHttpCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.ViewPagerDetectBottom;
import org.teldetix.video.player.PlayerManager;
import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class JoyfulAudioSecPageFragment extends BaseFragment{

    @BindView(R.id.content_page)
    ViewPagerDetectBottom mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.age_select)
    AgeSelectPanel ageSelect;

    private BaseFragmentPagerAdapter<JoyfulAudioCommonSubFragment> pagerAdapter;
    private List<_B> tabItems;
    /**
     * Preference key holding the chosen age; onViewCreated reads it with -1 as default, meaning no
     * age filter.
     */
    static String ageSelectKey = "age_select_value_for_audio";
    /**
     * Age sent with every request here and passed to non-first tabs; -1 leaves out the age_control
     * parameter.
     */
    int currentAge;
    /**
     * Last visibility state posted by updateSubPageState: -1 none yet, 1 hidden, 0 shown; used to
     * drop repeated posts.
     */
    private int selectedState=-1;

    /**
     * One request object reused for every load; loadData creates it on first use.
     */
    HttpRequest request;

    @Override
    protected int getLayoutId() {
        return R.layout.joyful_audio_secpage_fragment;
    }

    @Override
    protected boolean needAutoLoad() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageName("audio_home");
        // The cast expects the stored value to be an Integer; with nothing stored, -1 is used.
        currentAge = (int)PreferenceUtils.get(getContext(), ageSelectKey, -1);
        ageSelect.setSelectedAge(currentAge);
        ageSelect.setBabelStatics(getBabelStatics());
        ageSelect.setFocusable(true);
        ageSelect.setFocusableInTouchMode(true);
        ageSelect.setSelected(true);
        // The first load always asks for page 1; the tabs, the cards and the age options all come
        // from this response.
        loadData(currentAge, 1);
        initListeners();
    }

    private void initListeners() {
        // Swiping keeps the tab strip in step; the guard covers swipes before the tabs exist.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 滑动页面时同步选中对应的tab
                if(hasTabAt(position)){
                    mTabLayout.getTabAt(position).select();
                }
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the _B item that createTabs attached to each tab.
                switchTab(tab.getPosition(), (_B) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadData(final int age, int page){
        showLoading(true);
        // A request still running is cancelled before the same object gets a new URL, so only the
        // newest load delivers a result.
        if(request != null){
            if(!request.isFinished()){
                HttpManager.getInstance().cancel(request);
            }
        }else{
            request = new HttpRequest<>();
        }
        // Example: age 2, page 1 gives the audio second_page path, the common parameters, then
        // &pg_size=20&pg_num=1&age_control=2.
        StringBuffer buffer = new StringBuffer("http://kids-api.example/");
        buffer.append("views_bus/cartoon/audio/second_page");
        CartoonUrlParamTools.appendCommonParams(buffer, AppContext.getContext(), 3);
        buffer.append("&pg_size=").append("20");
        buffer.append("&pg_num=").append(page);
        if(age > -1){
            buffer.append("&age_control=").append(age);
        }
        request.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(null, request, new IHttpCallback<Page>() {
            @Override
            public void onResponse(Page page) {
                // The loading indicator is hidden on both outcomes; a null page is ignored, and an
                // error does nothing more.
                showLoading(false);
                if(page != null){
                    onPageLoaded(page);
                }
            }

            @Override
            public void onErrorResponse(HttpException exception) {
                showLoading(false);
            }
        }, new Object[0]);
    }

    private void onPageLoaded(Page page){
        // An empty card list goes to onDataEmpty, which does nothing, so the views keep what they
        // showed before.
        if(CollectionUtils.isNullOrEmpty(page.cards)){
            onDataEmpty();
            return;
        }
        parsePage(page,false);
    }

    /**
     * 解析页面数据，has_tab为1时用首个卡片生成tab
     * @param page
     */
    private void parsePage(Page page,boolean isSwitchAge){
        // With has_tab at 1, the first card supplies the tabs, and getCardList starts after it.
        // onPageLoaded always passes false for isSwitchAge, so every load rebuilds the tabs and
        // moves the pager to the first page.
        int hasTab = 0;
        if (page.kvpairsMap != null) {
            hasTab = page.kvpairsMap.optInt("has_tab", 0);
        }
        if(hasTab == 1 && !isSwitchAge)
            initTabs(page.cards.get(0));
        if (!isSwitchAge)
        {
            showCards(getCardList(page, hasTab), 0, true);
        } else
        {
            showCards(getCardList(page, hasTab), 0, false);
        }
        initAgeSelect(page);
    }

    private void buildTabItems(Card card) {
        // A built-in first tab with click event type 30 and open_type 3 is put at index 0 of the
        // card's own bItems list, so the card is changed in place. Example: a card with 3 items
        // yields 4 tabs.
        _B tabzero = new _B();
        tabzero.click_event = new EVENT();
        tabzero.click_event.type = 30;
        tabzero.click_event.txt = "精选推荐";
        EVENT.Data data = new EVENT.Data();
        data.open_type = 3;
        tabzero.click_event.data = data;
        tabzero.other = new HashMap<String, String>();
        tabzero.putStrOtherInfo("dhw_opentype", "2");
        tabzero.putStrOtherInfo("rpage_entrance", "audio_home_tab1");
        tabzero.putStrOtherInfo("dhw_type", "30");
        tabzero.putStrOtherInfo("open_type", "3");
        List<_B> list = card.bItems;
        if(null == list)
        {
            list = new ArrayList();
        }
        list.add(0, tabzero);
        tabItems = list;
    }

    public void initTabs(Card item){
        // Order matters: the tab views must exist before their margins are set, and initPager
        // needs tabItems to create one sub-fragment per tab.
        buildTabItems(item);
        if(CollectionUtils.isNullOrEmpty(tabItems) || mTabLayout == null)
            return;
        createTabs();
        adjustTabMargins();
        initPager();
        // Show pingback goes out for the tab card.
        PingbackSender.sendShowPingback(getBabelStatics(),"",0,item);
    }

    private void createTabs() {
        if(null == mTabLayout)
            return;
        // Existing tabs are removed so that a repeated load does not add a second set.
        if(mTabLayout.getTabCount() > 0)
        {
            mTabLayout.removeAllTabs();
        }
        for(int i = 0; i < tabItems.size(); i++)
        {
            _B item = tabItems.get(i);
            TabLayout.Tab tab;
            try
            {
                tab = mTabLayout.newTab();

            }
            catch(NullPointerException e)
            {
                // A failure here stops the loop, so only the tabs added before it remain.
                DebugLog.log("Morgan", "TabLayout.newTab 方法调用失败");
                e.printStackTrace();
                return;
            }
            if(i == 0){
                // The first tab's title is also shown as the age panel's tip text.
                ageSelect.setTipText(getTabTitle(item));
            }
            mTabLayout.addTab(tab.setText(getTabTitle(item)).setTag(item));
        }
    }

    private String getTabTitle(_B tab) {
        // The title is the first meta entry's text when meta is present, otherwise the click event
        // text, otherwise "".
        if(null == tab) {
            return "";
        }
        if(null == tab.meta) {
            return tab.click_event != null ? tab.click_event.txt : "";
        } else {
            return tab.meta.get(0).text;
        }
    }

    private void adjustTabMargins() {
        if(mTabLayout != null && mTabLayout.getChildCount() > 0){
            // Child 0 of the TabLayout is taken to be the strip that holds the tab views.
            ViewGroup tabStrip = (ViewGroup)mTabLayout.getChildAt(0);
            int space = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            int margin = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
            for(int i = 0; i < tabStrip.getChildCount(); i++){
                View tabView = tabStrip.getChildAt(i);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                // The first tab is zero-sized, so it takes no space in the strip but still exists
                // and can be selected.
                if(i == 0){
                    //首个tab设置大小为0
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                }else{
                    layoutParams.rightMargin = space;
                    layoutParams.leftMargin = margin;
                    layoutParams.topMargin = margin;
                    layoutParams.bottomMargin = margin;
                    androidx.core.view.lpt9.c(tabView, (float) margin);
                }
            }
        }
    }

    private void onDataEmpty() {
    }

    public void showCards(List<Card> cards, int i, boolean needRefresh){
        // If the tabs were never built, initPager returns early and nothing is shown.
        if (pagerAdapter == null){
            initPager();
        }
        if(pagerAdapter != null && i < pagerAdapter.getCount())
        {
            JoyfulAudioCommonSubFragment fragment = pagerAdapter.getItem(i);
            // For tab 0 the cards are scanned for the first one with subshow_type 532, which sets
            // sFirstEnter and the start index. Example: types 501, 532, 532 give index 1; with no
            // 532, index is 0 and sFirstEnter is false.
            if (i == 0)
            {
                int index = 0;
                int temp = -1;
                JoyfulAudioSecPageActivity.sFirstEnter = false;
                for(Card c : cards){
                    temp++;
                    if(c.subshow_type == 532){
                        JoyfulAudioSecPageActivity.sFirstEnter = true;
                        index=temp;
                        break;
                    }
                }
                fragment.setData(cards,index);
                mViewPager.setCurrentFragment(fragment);
            }
            if (needRefresh) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    private void initPager() {
        // Each call builds a new adapter on the activity's fragment manager, with one sub-fragment
        // per tab and its position in the CurrentTab argument.
        if(getActivity() == null || tabItems == null)
            return;
        List<JoyfulAudioCommonSubFragment> fragmentList = new ArrayList<>();
        pagerAdapter = new BaseFragmentPagerAdapter<>(getActivity().getSupportFragmentManager(), fragmentList);
        for(int i = 0; i < tabItems.size(); i++){
            JoyfulAudioCommonSubFragment fragment = new JoyfulAudioCommonSubFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("CurrentTab", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // One page kept on each side of the current page.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void switchTab(int position, _B item){
        // The age panel counts as selected only on the first tab. Leaving that tab, or staying on
        // it when no 532 card was found, asks for the view to be hidden.
        ageSelect.setSelected(position == 0);
        updateSubPageState(position != 0 || !JoyfulAudioSecPageActivity.sFirstEnter, false);
        mViewPager.setCurrentItem(position, true);
        loadTab(item, position);
        PingbackSender.sendClickPingback(getBabelStatics(),item,item.getStrOtherInfo("rpage_entrance"));
    }

    public void loadTab(_B tab, int i) {
        // A null adapter means the tabs were never built.
        if(null == pagerAdapter)
            return;
        JoyfulAudioCommonSubFragment vf = pagerAdapter.getItem(i);
        mViewPager.setCurrentFragment(vf);
        // Tab 0 gets its cards from this fragment's own request, so only the other tabs fetch
        // through the sub-fragment.
        if(i != 0){
            vf.loadData(tab,currentAge);
        }
    }

    public void updateSubPageState(boolean shouldHideView,boolean checkSubPage){
        // With checkSubPage true, the inverse of shouldHideView is stored in the shared flag
        // first.
        if(checkSubPage)
            JoyfulAudioSecPageActivity.sFirstEnter = !shouldHideView;
        if(!PlayerManager.getInstance().isPlaying()){
            return;
        }
        // An event goes out only while the player is playing and the state has changed. Example:
        // selectedState 1 and a true call returns; a false call sets 0 and posts event 4176 with
        // false.
        if (shouldHideView && selectedState == 1 || !shouldHideView && selectedState == 0) {
            return;
        }
        selectedState = shouldHideView ? 1 : 0;
        EventBusUtils.post(new EventBuilder<>().setEventId(4176).setData(shouldHideView));
    }

    private void initAgeSelect(Page page){
        // Picking an age updates currentAge and reloads page 1; it is not written back to
        // preferences here.
        ageSelect.setAgeList(parseAgeControls(page.kvpairs), new AgeSelectPanel.OnAgeSelectListener() {
            @Override
            public void onAgeSelected(int selectedId) {
                //切换年龄后，再次调用接口重新加载数据
                currentAge = selectedId;
                loadData(selectedId, 1);
            }
        });
    }

    private List<AgeControl> parseAgeControls(Kvpairs kvpairs) {
        // Reads a JSON array of objects with index, age and is_checked; missing fields take the
        // opt defaults. It returns null for no kvpairs, an empty string, an empty array or an
        // unparsable string. A bad element returns the entries parsed before it.
        List ageList = null;
        if(kvpairs != null && !StringUtils.isEmpty(kvpairs.age_controls)){
            try{
                JSONArray ageArray = new JSONArray(kvpairs.age_controls);
                if (ageArray.length() == 0) {
                    return null;
                }
                ageList = new ArrayList();
                for (int i = 0; i < ageArray.length(); i++) {
                    JSONObject ageObj = ageArray.getJSONObject(i);
                    AgeControl control = new AgeControl();
                    control.setIndex(ageObj.optInt("index"));
                    control.setAge(ageObj.optString("age"));
                    control.setChecked(ageObj.optBoolean("is_checked"));
                    ageList.add(control);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return ageList;
    }

    @Override
    protected List<Card> getCardList(Page page, int hasTab) {
        // Example: 5 cards with hasTab 1 yield cards 1 to 4; hasTab equal to the size yields an
        // empty list.
        if((page == null) || (CollectionUtils.isNullOrEmpty(page.cards))){
            return null;
        }

        // hasTab is used as the start index, so it must be 0 or 1 and within the card list or
        // equal to its size; otherwise null is returned.
        if(hasTab != page.cards.size() && !CollectionUtils.isValidIndex(page.cards, hasTab))
            return null;
        return page.cards.subList(hasTab, page.cards.size());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 把事件分发（dispatchTouchEvent）给AgeSelectPanel
     * @param event
     */
    public void dispatchToAgePanel(MotionEvent event){
        // Events go to the panel only when tabs exist, tab 0 is selected and the panel is open.
        if(!hasTabAt(0)){
            return;
        }
        if(ageSelect != null && mTabLayout.getSelectedTabPosition() == 0 && ageSelect.isPanelShown()){
            ageSelect.dispatchTouchEvent(event);
        }
    }

    public boolean interceptTouch(MotionEvent event){
        // With no tabs it returns true. A touch whose raw screen point falls inside the age panel
        // while another tab is selected selects tab 0 and returns false.
        if(!hasTabAt(0)){
            return true;
        }
        if(ageSelect != null && mTabLayout.getTabAt(0) != null && mTabLayout.getSelectedTabPosition() != 0){
            if (AgeSelectPanel.getScreenRect(ageSelect).contains((int) event.getRawX(), (int) event.getRawY())) {
                TabLayout.Tab tab = mTabLayout.getTabAt(0);
                if(tab != null){
                    tab.select();
                    return false;
                }
            }
        }
        return true;
    }

    //刷新数据
    public void refresh(){
        // Reloads page 1 with the current age.
        loadData(currentAge, 1);
    }

    //加载更多数据
    public void loadMore(int page){
        // The response takes the same onPageLoaded path as the first load.
        loadData(currentAge, page);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hasTabAt(0)){
            return;
        }
        // Hidden, or on another tab, means hide. Visible on tab 0 shows the view only when a 532
        // card was found.
        if(hidden || mTabLayout.getSelectedTabPosition() != 0){
            updateSubPageState(true, false);
        }else{
            updateSubPageState(!JoyfulAudioSecPageActivity.sFirstEnter, false);
        }
    }

    private boolean hasTabAt(int position){
        // True only when a tab exists at the given position.
        return mTabLayout != null && mTabLayout.getTabCount() > position;
    }
}
