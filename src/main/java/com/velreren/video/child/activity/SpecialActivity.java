/*
 * Shows a themed subpage whose tabs are each backed by a VolumePopup fragment inside a
 * DynamicControlViewPager. On creation, and again whenever user control data changes, it reads the
 * _B item stored under the intent's "key" extra and dispatches on its click event to the matching
 * presenter load: a playlist, cards, the audio home, the knowledge page or a special page. The
 * presenter answers through the SpecialListView callbacks: onPageLoaded applies a theme and builds
 * the tabs, onCardsLoaded fills the first page and handles a leading jump or audio card, and
 * updateBrandCard shows the brand image. The colour and image fields are filled by
 * applyPageConfig, applyItemStyle or a fixed theme, then normalised and drawn by applyColors.
 * rpage names the page in every pingback, and tabIndex and selectedIndex carry the chosen tab
 * across state restore.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import app.log5.ListUtils;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.DynamicControlViewPager;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.voice.AudioSearchLayoutContainer;

import app.dialog7.DialogFactory;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog4.LoadingDialogManager;

import logging.Logger2;

import app.player.dialog.LoginChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.AdPopupWindow;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.player.presenter.ShareVideoManager;

import app.mode.PrefsStore;

import app.cartoon.CardListPresenter;

import cartoon.score.ScoreManager;

import app.cartoon.view.SpecialListView;
import app.cartoon.view.SpecialPresenter;

import app.debug2.VolumePopup;
import app.debug2.SubpageSlipDialog;

import app.util6.FragmentListAdapter;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

public class SpecialActivity extends QimoBaseActivity implements SpecialListView, VolumePopup.OnContentUpdateListener {
    RelativeLayout rootLayout;
    TabLayout tabLayout;
    FrescoImageView backButton;
    ImageView headerBackground;
    FrescoImageView topBgImage;
    DynamicControlViewPager viewPager;
    FontTextView titleView;
    FrescoImageView bannerImage;
    FrescoImageView brandImage;
    FontTextView jumpText;
    LinearLayout audioLayout;
    ImageView historyButton;
    ImageView collectButton;
    LinearLayout rankNoteLayout;
    /**
     * Styling values come from the page's kvpairs or an item's other map; applyColors adds the
     * missing '#' and alpha before parsing them.
     */
    private String backgroundImageUrl;
    private String iconUrl;
    private String bgColor;
    private String clickColor;
    private String wordDefaultColor;
    private String wordClickColor;
    private String sourceTitle;
    /**
     * One-based tab to restore, set from special_play_list_order or from saved state; 0 and 1 mean
     * nothing to restore, and restoreTabPosition resets it to 0 once used.
     */
    private int tabIndex;
    /**
     * Zero-based position of the last selected tab, written by onTabSelected and saved in
     * onSaveInstanceState.
     */
    private int selectedIndex;
    /**
     * Card from the subshow_type 613 branch; its first item is what the jump text opens.
     */
    private Card currentCard;
    /**
     * Text for the rank explanation dialog, read from top_rank_note.
     */
    private String rankNote;

    /**
     * Created as a CardListPresenter in handleIntent, released before any replacement and again in
     * onDestroy.
     */
    private SpecialPresenter presenter;
    private FragmentListAdapter<VolumePopup> pagerAdapter;
    /**
     * handEvent reloads only while this is KNOWLEDGE; dispatchClickEvent sets AUDIO or KNOWLEDGE
     * for event types 67 and 73.
     */
    private SubpageType mode = SubpageType.OTHER;
    /**
     * Page name sent with pingbacks, always built with the "dhw_subpage_" prefix.
     */
    private String rpage;
    private String pageSt;

    AudioSearchLayoutContainer audioSearchLayout;

    private UserControlDataOperator.UserDataChangeListener userDataListener;

    /**
     * Paging is switched off while the content reports true and back on for false; the null check
     * covers calls after onDestroy has cleared viewPager.
     */
    @Override
    public void onContentUpdated(boolean hasData) {
        if (viewPager != null) {
            viewPager.setTouchEnabled(!hasData);
        }
    }

    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }

    @Override
    protected int getMiniVideoState() {
        return 3;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        setStatusBarEnabled(loading);
    }

    /**
     * The loading flag is cleared before the early returns, so it is reset even when nothing is
     * shown.
     */
    @Override
    public void onCardsLoaded(List<Card> cards, boolean fromCache) {
        setStatusBarEnabled(false);
        if (viewPager == null) {
            return;
        }
        if (ListUtils.isEmpty(cards)) {
            return;
        }
        // Without tabs, a single placeholder fragment is installed so that item 0 exists below.
        if (pagerAdapter == null) {
            initAdapter();
        }
        List<Card> pageCards = cards;
        Card card = cards.get(0);
        int subshowType = card.subshow_type;
        // A 613 card is a header: its first item feeds the jump text and the cards after it go to
        // the pager. For example, three cards leave cards two and three; a single card leaves
        // null, so the first page is not filled.
        if (subshowType == 613) {
            jumpText.setVisibility(View.VISIBLE);
            currentCard = cards.get(0);
            setTopCardText(currentCard);
            if (cards.size() > 1) {
                // subList returns a view backed by the presenter's list, not a copy.
                pageCards = cards.subList(1, cards.size());
            } else {
                pageCards = null;
            }
        } else if (subshowType == 625) {
            if (!ListUtils.isEmpty(card.bItems)) {
                // The first item's aid, tid, img and time_nodes values are pushed into
                // ShareVideoManager before refreshMiniVideo is called.
                ShareVideoManager.getInstance().setAlbumId(card.bItems.get(0).getStrOtherInfo("aid"));
                ShareVideoManager.getInstance().setTvId(card.bItems.get(0).getStrOtherInfo("tid"));
                ShareVideoManager.getInstance().setVideoKey(card.bItems.get(0).getStrOtherInfo("img"));
                ShareVideoManager.getInstance().setHistoryTime(card.bItems.get(0).getStrOtherInfo("time_nodes"));
                refreshMiniVideo();
                audioLayout.setVisibility(View.VISIBLE);
                // The collect item is read only when the audio card carries a second item.
                if (card.bItems.get(0) != null) {
                    PingbackHelper.sendBlock(getBabelStatics3(), "dhw_subpage_audio_history");
                    historyButton.setTag(card.bItems.get(0));
                }
                // The tag is read back by onClick, which opens the item only when the tag is a _B.
                if (card.bItems.size() > 1 && card.bItems.get(1) != null) {
                    collectButton.setTag(card.bItems.get(1));
                    PingbackHelper.sendBlock(getBabelStatics3(), "dhw_subpage_audio_collect");
                }
            } else {
                audioLayout.setVisibility(View.GONE);
            }
        } else {
            audioLayout.setVisibility(View.GONE);
        }

        VolumePopup frag0 = pagerAdapter.getItem(0);
        // The first page gets these cards only when it cannot load data itself and there is at
        // least one card; page 0 is then shown.
        if (frag0 != null && !frag0.canLoadData() && !ListUtils.isEmpty(pageCards)) {
            frag0.setDataWithBabel(pageCards, getBabelStatics3());
            viewPager.setCurrentItem(0);
        }

        // A pending tab index is tried after every card delivery, so it takes effect once enough
        // tabs exist.
        restoreTabPosition();
    }

    /**
     * The tab strip's right margin is set from a dimension resource whenever the brand image is
     * shown. Image, tag and pingbacks are set only for a subshow_type 508 card; onClick sends that
     * tag to onItemClick.
     */
    @Override
    public void updateBrandCard(boolean display, final Card brandCard) {
        brandImage.setVisibility(display ? View.VISIBLE : View.GONE);
        if (display) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
            params.rightMargin = getResources().getDimensionPixelSize(2131165755);
            tabLayout.setLayoutParams(params);
            if (brandCard != null && brandCard.subshow_type == 508) {
                brandImage.setImageUrl(brandCard.bItems.get(0).img);
                brandImage.setTag(brandCard.bItems.get(0));
                PingbackSender.sendBlockShow(rpage, brandCard.id, brandCard.show_order);
                PingbackHelper.sendCardBlock(getBabelStatics3(), "", brandCard.show_order, brandCard);
            }
        }
    }

    /**
     * The theme is chosen by pageMode: 0 uses the page's own kvpairs, 1 the audio theme, 2 the
     * knowledge theme, and any other value changes nothing. An empty or null tab list stops before
     * the tabs and their selector colour are set.
     */
    @Override
    public void onPageLoaded(Page page, List<_B> tabList, final int pageMode) {
        if (viewPager == null) {
            return;
        }
        // The banner is shown here only when the feature check is true; onResume hides it in the
        // other case.
        if (CartoonPassportUtils.isFeatureDisabled()) {
            if (page != null && page.kvpairsMap != null) {
                if (!TextUtils.isEmpty(page.kvpairsMap.optString("img_banner"))) {
                    bannerImage.setVisibility(View.VISIBLE);
                    bannerImage.setImageUrl(page.kvpairsMap.optString("img_banner"));
                }
            }

        }
        if (pageMode == 0) {
            applyPageConfig(page);
        } else if (pageMode == 1) {
            applyAudioTheme();
        } else if (pageMode == 2) {
            applyKnowledgeTheme();
        }

        if (tabList == null || tabList.size() == 0) {
            return;
        }

        setupTabs(tabList);
        // Runs after setupTabs because it reaches into the tab views that setupTabs creates.
        applyTabSelectorColor(clickColor);
    }

    /**
     * Builds one tab and one VolumePopup per _B, in list order. The list must not be empty,
     * because the first tab's card is read after the loop; onPageLoaded returns before this call
     * for an empty list.
     */
    private void setupTabs(final List<_B> tabs) {
        List<VolumePopup> fragments = new ArrayList<VolumePopup>();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        for (int i = 0; i < tabs.size(); i++) {
            _B tabBox = tabs.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            String title = tabBox.getStrOtherInfo("recommend_close_title");
            String recommendOpenTitle = "";
            // With recommendations on, or with no recommend_close_title, the title is the first
            // meta text, or "" when there is none; otherwise recommend_close_title is used.
            if (PrefsStore.isVideoRecommendOn(true) || TextUtils.isEmpty(title)) {
                if (!ListUtils.isEmpty(tabBox.meta) && tabBox.meta.get(0) != null && !TextUtils.isEmpty(tabBox.meta.get(0).text)) {
                    recommendOpenTitle = tabBox.meta.get(0).text;
                }
            } else {
                recommendOpenTitle = title;
            }
            // The tag is the _B that onTabSelected and restoreTabPosition cast back.
            tab.setText(recommendOpenTitle).setTag(tabBox);
            tabLayout.addTab(tab);
            VolumePopup f = new VolumePopup();
            Bundle args = new Bundle();
            // Each fragment receives its tab item under "key" and the page statics under "babel".
            args.putSerializable("key", tabBox);
            args.putParcelable("babel", getBabelStatics3());
            f.setArguments(args);
            fragments.add(f);
        }
        Card firstCard = tabs.get(0).card;
        PingbackSender.sendCardShow(rpage, 0, firstCard);
        PingbackHelper.sendCardBlock(getBabelStatics3(), "", 0, firstCard);

        // An adapter built earlier, for example by initAdapter, is replaced so the fragments built
        // in this loop are installed.
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        pagerAdapter = new FragmentListAdapter<VolumePopup>(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        // A listener is added on every call to setupTabs. Selecting a page selects its tab.
        // Swiping stays off while that fragment's presenter reports that scrolling is locked, and
        // is on when there is no fragment or presenter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab that is already selected fires onTabReselected, which does
                // nothing, so the tab and page listeners do not call each other in a loop.
                tabLayout.getTabAt(position).select();
                if (pagerAdapter.getItem(position) != null && pagerAdapter.getItem(position).getPresenter() != null) {
                    boolean scrollLocked = pagerAdapter.getItem(position).getPresenter().isScrollLocked();
                    viewPager.setTouchEnabled(!scrollLocked);
                } else {
                    viewPager.setTouchEnabled(true);
                }
            }
        });
        // A tab selection records its position, moves the pager and reports the tab; when the
        // device is offline, LoginChecker.check is also run.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTabPosition = tab.getPosition();
                selectedIndex = selectedTabPosition;
                _B t = (_B) tab.getTag();
                showTabPage(selectedTabPosition, t);
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.check(SpecialActivity.this, getBabelStatics3());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * tabIndex is one-based. For example, tabIndex 3 with four tabs shows position 2. An index
     * above the tab count is kept, so a later card delivery can retry it.
     */
    private void restoreTabPosition() {
        if (tabIndex <= 1) {
            return;
        }
        if (tabLayout.getTabCount() < tabIndex) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex - 1);
        if (tab == null) {
            return;
        }
        showTabPage(tabIndex - 1, (_B) tab.getTag());
        // Past the fifth tab, the strip is scrolled by (tabIndex - 1) tab widths, e.g. 6 widths
        // for tabIndex 7. It is posted so it runs after layout, and tabIndex is cleared only when
        // it runs.
        if (tabIndex > 5) {
            final int tabWidth = getResources().getDimensionPixelSize(2131165696);
            tabLayout.post(new Runnable() {
                public void run() {
                    tabLayout.smoothScrollTo((tabIndex - 1) * tabWidth, 0);
                    tabIndex = 0;
                }
            });
        } else {
            tabIndex = 0;
        }
    }

    /**
     * Installs one empty VolumePopup so that item 0 exists before any tabs arrive; an existing
     * adapter is left in place.
     */
    private void initAdapter() {
        List<VolumePopup> newFragments = new ArrayList<VolumePopup>();
        newFragments.add(new VolumePopup());
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentListAdapter<VolumePopup>(getSupportFragmentManager(), newFragments);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Moves the pager and then sends the tab's show pingbacks; the adapter is created first if
     * tabs were never set up.
     */
    private void showTabPage(int position, _B item) {
        if (pagerAdapter == null) {
            initAdapter();
        }
        viewPager.setCurrentItem(position);
        reportTabShow(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257 with a logged-in user refreshes the score and sets
        // AdJsonParser.refreshFlag to 1.
        if (requestCode == 257 && CartoonPassportUtils.isLoggedIn()) {
            ScoreManager.getInstance().refresh();
            AdJsonParser.refreshFlag = 1;
        }
    }

    /**
     * Clicks are routed by view id; the banner also has this listener, but it has no case here, so
     * its clicks do nothing.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            case com.iqiyi.video.adview.R.id.btn_back:
                playFadeOutAndBack(v);
                break;
            case R.id.brand_background:
                onItemClick((_B) v.getTag());
                break;
            case R.id.img_history:
            case R.id.img_collect:
                // The click is handled only when onCardsLoaded has set a _B tag. It is delayed by
                // the animation's duration so the animation plays first, and the tag is read again
                // when the delayed task runs.
                if (v.getTag() instanceof _B) {
                    final Animation animation = AnimationUtils.loadAnimation(this, 2130772026);
                    v.startAnimation(animation);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdClickHandler.getInstance().handleClick(SpecialActivity.this, (_B) v.getTag(), getBabelStatics3());
                        }
                    }, animation.getDuration());
                }
                break;
            case R.id.text_jump:
                PingbackSender.sendClick(rpage, "dhw_subpage_Jump", "dhw_subpage_Jump");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_subpage_Jump").setFlag(true));
                // currentCard is set in the 613 branch, which is also what makes the jump text
                // visible.
                AdClickHandler.getInstance().handleClick(SpecialActivity.this, currentCard.bItems.get(0), getBabelStatics3());
                break;
            case R.id.rank_note_layout:
                // A missing rank note is passed as "" rather than null.
                DialogFactory.showRankExplanationDialog(getSupportFragmentManager(), SpecialActivity.this, rankNote == null ? "" : rankNote);
                break;
        }
    }

    /**
     * The layout and view ids come from resources. Every view must be bound before initView,
     * because the intent dispatch and the themes write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558982);
        rootLayout = findViewById(R.id.root_layout);
        tabLayout = findViewById(R.id.tab_layout);
        backButton = findViewById(com.iqiyi.video.adview.R.id.btn_back);
        headerBackground = findViewById(R.id.img_head_bg);
        topBgImage = findViewById(com.iqiyi.video.adview.R.id.top_bg);
        viewPager = findViewById(R.id.vp_all_main);
        titleView = findViewById(com.iqiyi.video.adview.R.id.page_title);
        bannerImage = findViewById(R.id.img_banner);
        brandImage = findViewById(R.id.brand_background);
        jumpText = findViewById(R.id.text_jump);
        audioLayout = findViewById(R.id.ll_history);
        historyButton = findViewById(R.id.img_history);
        collectButton = findViewById(R.id.img_collect);
        rankNoteLayout = findViewById(R.id.rank_note_layout);

        backButton.setOnClickListener(this::onClick);
        bannerImage.setOnClickListener(this::onClick);
        brandImage.setOnClickListener(this::onClick);
        jumpText.setOnClickListener(this::onClick);
        collectButton.setOnClickListener(this::onClick);
        historyButton.setOnClickListener(this::onClick);
        rankNoteLayout.setOnClickListener(this::onClick);

        initView();

        // Any change to user control data runs initView again, which reloads the page from the
        // same intent. The listener is removed in onDestroy.
        userDataListener = new UserControlDataOperator.UserDataChangeListener() {
            @Override
            public void onDataChanged(UsercontrolDataNew data) {
                initView();
            }
        };
        UserControlDataOperator.getInstance().addListener(userDataListener);
    }

    /**
     * Converts the saved zero-based position into the one-based tabIndex, e.g. saved 2 gives
     * tabIndex 3 and restoreTabPosition shows position 2. A saved 0 leaves tabIndex unchanged,
     * since the first tab is shown anyway.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int index = savedInstanceState.getInt("selectedIndex");
        selectedIndex = index;
        if (index != 0) {
            tabIndex = ++index;
        }
    }

    /**
     * Hides the banner when the feature check is false, the opposite of the case in which
     * onPageLoaded shows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CartoonPassportUtils.isFeatureDisabled()) {
            bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The presenter is released and the fragments cleared before the fields are nulled. With
     * viewPager null, later onCardsLoaded, onPageLoaded and onContentUpdated calls return early.
     * Play ids are cleared from the shared ShareVideoManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialogManager.getInstance().dismissLoading();
        if (presenter != null) {
            presenter.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
        presenter = null;
        pagerAdapter = null;
        viewPager = null;

        if (userDataListener != null) {
            UserControlDataOperator.getInstance().removeListener(userDataListener);
            userDataListener = null;
        }
        ShareVideoManager.getInstance().clearPlayIds();
    }

    private void setTopCardText(Card card) {
        if (card.bItems != null) {
            _B item = card.bItems.get(0);
            // Only the first meta entry is read; an empty meta list is skipped.
            if (item != null && !ListUtils.isEmpty(item.meta) && item.meta.get(0) != null) {
                jumpText.setText(item.meta.get(0).text);
            }
        }
    }

    /**
     * Acts only when a non-null "key" extra exists, and casts it to _B. Any earlier presenter is
     * released first, so the repeated initView from the user data listener replaces it instead of
     * adding one. rpage is stored after dispatchClickEvent because that call sets it.
     */
    private void handleIntent() {
        Intent i = getIntent();
        if (i == null) {
            return;
        }
        if (i.hasExtra("key")) {
            Serializable s = i.getSerializableExtra("key");
            if (s != null) {
                setStatusBarEnabled(true);
                if (presenter != null) {
                    presenter.release();
                }
                presenter = new CardListPresenter(this);
                dispatchClickEvent((_B) s);
                putPingbackParam("rpage", rpage);
            }
        }
    }

    /**
     * The back button and title are sized after the intent is handled, each time initView runs.
     */
    private void initView() {
        handleIntent();
        adjustIconAndTitleSize(backButton, titleView);
    }

    /**
     * A missing click event closes the activity. Event type 2 picks the loader by open_type (3
     * subpage, 1 styled playlist, 2 plain playlist); any other open_type loads nothing, but play
     * ids are still cleared.
     */
    private void dispatchClickEvent(_B clickedItem) {
        EVENT evt = clickedItem.click_event;
        if (evt == null) {
            finish();
            return;
        }
        int eventType = evt.type;
        if (eventType == 2) {
            int openType = evt.data.open_type;
            if (openType == 3) {
                openSubpage(clickedItem);
            } else if (openType == 1) {
                openStyledPage(clickedItem);
            } else if (openType == 2) {
                openPlainPage(clickedItem);
            }
            ShareVideoManager.getInstance().clearPlayIds();
        } else if (eventType == 67) {
            // Only the audio and knowledge branches pass rpage to setRpage. The audio search
            // layout is created once and kept on later dispatches.
            rpage = "dhw_subpage_audio";
            presenter.loadAudioHome();
            setRpage(rpage);
            if (audioSearchLayout == null) {
                audioSearchLayout = new AudioSearchLayoutContainer(this, (ViewGroup) findViewById(android.R.id.content), getBabelStatics3());
            }
            mode = SubpageType.AUDIO;
        } else if (eventType == 73) {
            rpage = "dhw_subpage_zhishi";
            presenter.loadKnowledgePage();
            setRpage(rpage);
            mode = SubpageType.KNOWLEDGE;
        } else {
            // Any other event type loads a special page named by page_st, e.g. page_st "abc" gives
            // rpage "dhw_subpage_abc". Its special_play_list_order becomes the one-based tabIndex
            // that restoreTabPosition uses.
            ShareVideoManager.getInstance().clearPlayIds();
            tabIndex = clickedItem.getIntOtherInfo("special_play_list_order");
            pageSt = clickedItem.click_event.data.page_st;
            rpage = "dhw_subpage_" + pageSt;
            presenter.loadSpecialPage(pageSt, clickedItem);
        }
    }

    /**
     * The item's style is applied before the playlist load, so the colours are set before any page
     * callback.
     */
    private void openStyledPage(_B itemClicked) {
        applyItemStyle(itemClicked);
        presenter.loadPlaylist(itemClicked);
        rpage = "dhw_subpage_" + itemClicked._id;
    }

    /**
     * Like openStyledPage, but the current colours are kept.
     */
    private void openPlainPage(_B itemClicked) {
        presenter.loadPlaylist(itemClicked);
        rpage = "dhw_subpage_" + itemClicked._id;
    }

    /**
     * An item without an other map loads nothing and leaves rpage unchanged.
     */
    private void openSubpage(_B itemClicked) {
        if (itemClicked.other == null) {
            return;
        }
        applyItemStyle(itemClicked);
        rpage = "dhw_subpage_" + itemClicked._id;
        presenter.loadCards(itemClicked, false);
    }

    /**
     * The click is reported first. Event type 97 opens the brand introduction dialog fragment; any
     * other event is passed to AdClickHandler.
     */
    private void onItemClick(_B item) {
        if (item == null) {
            return;
        }
        PingbackSender.sendItemClick(rpage, item, item.show_order + "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "brand_introduction", "click"));
        EVENT evt = item.click_event;
        if (evt != null && evt.type == 97) {
            PingbackHelper.sendCustomClick(getBabelStatics3(), item);
            // The dialog is found by its tag. An existing one is shown again; otherwise a new
            // SubpageSlipDialog is added with the item, rpage and statics as arguments.
            Fragment brandFrag = getSupportFragmentManager().findFragmentByTag("BrandIntroFragment");
            if (brandFrag != null) {
                getSupportFragmentManager().beginTransaction().show(brandFrag).commit();
                return;
            } else if (brandFrag == null) {
                brandFrag = new SubpageSlipDialog();
                Bundle args = new Bundle();
                args.putSerializable("item", item);
                args.putString("rpage", rpage);
                args.putParcelable("BabelStatics", getBabelStatics3());
                brandFrag.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(2130771985, 0, 0, 2130771986).add(brandFrag, "BrandIntroFragment").commit();
        } else {
            AdClickHandler.getInstance().handleClick(SpecialActivity.this, item, getBabelStatics3());
        }
    }

    /**
     * Nothing is sent without an item or its other map. The entrance pingback is skipped when
     * rpage_entrance is empty or the literal "null"; the block pingback is sent either way.
     */
    private void reportTabShow(_B item) {
        if (item != null) {
            Map statiscsMap = item.other;
            if (statiscsMap != null) {
                String entry = (String) statiscsMap.get("rpage_entrance");
                if (!TextUtils.isEmpty(entry) && !TextUtils.equals(entry, "null")) {
                    PingbackSender.sendRseatClick(entry, getPingbackParams());
                }

                PingbackHelper.sendBItemWithBlock(getBabelStatics3(), item, "");
            }
        }
    }

    // Tints the selected-state background of every tab through reflection on the tab views.
    private void applyTabSelectorColor(String selectedColor) {
        if (TextUtils.isEmpty(selectedColor)) {
            return;
        }
        if (tabLayout == null || tabLayout.getTabCount() <= 0) {
            return;
        }
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            try {
                // Reflection reaches each tab's baseBackgroundDrawable through the Tab field named
                // "i". Any failure, including a missing field, a failed cast or an unparsable
                // colour, is logged, and the loop goes on to the next tab.
                Field field = TabLayout.TabView.class.getDeclaredField("baseBackgroundDrawable");
                field.setAccessible(true);
                Field baseBackgroundDrawableField = TabLayout.Tab.class.getDeclaredField("i");
                baseBackgroundDrawableField.setAccessible(true);
                StateListDrawable baseBackgroundDrawable = (StateListDrawable) field.get(baseBackgroundDrawableField.get(tabLayout.getTabAt(i)));
                Method methodGetStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
                Method methodGetSatesetAt = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
                Method methodGetDrawableAt = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);
                int stateCount = (Integer) methodGetStateCount.invoke(baseBackgroundDrawable);
                Logger2.i("setTabLayoutSelector", "state count  is ", stateCount, " color is", selectedColor);
                for (int j = 0; j < stateCount; j++) {
                    int[] states = (int[]) methodGetSatesetAt.invoke(baseBackgroundDrawable, j);
                    if (states == null || states.length <= 0) {

                    } else {
                        // Only entries whose first state is state_selected are recoloured, which
                        // changes the selected tab's background alone.
                        if (states[0] == android.R.attr.state_selected) {
                            Logger2.i("setTabLayoutSelector", "state is state_selected color is:", selectedColor);
                            GradientDrawable rectDrawable = (GradientDrawable) methodGetDrawableAt.invoke(baseBackgroundDrawable, j);
                            rectDrawable.setColor(Color.parseColor(selectedColor));
                        }
                    }
                }
            } catch (NoSuchMethodException e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            } catch (InvocationTargetException e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            } catch (IllegalAccessException e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            } catch (NumberFormatException e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            } catch (NoSuchFieldException e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            } catch (Exception e) {
                Logger2.f("setTabLayoutSelector", e.getMessage());
            }
        }
    }

    /**
     * Maps the page type to an ad id and an ad name; the callers pass only these two types.
     * Nothing is shown when the first ad is missing.
     */
    private void showAdIfNeeded(String pageType) {
        int adId = 0;
        String cupidAdId = "";
        switch (pageType) {
            case "learn_second_part":
                adId = 474;
                cupidAdId = "learn_second_part_ad";
                break;
            case "vip_second_page":
                adId = 476;
                cupidAdId = "vip_second_page_ad";
                break;
            default:
                break;
        }

        List<_AD> ads = AdJsonParser.getAds(adId);
        if (ads == null || ads.size() <= 0) {
            return;
        }
        _AD ad = ads.get(0);
        if (ad == null) {
            return;
        }
        AdPopupWindow adPopupWindow = new AdPopupWindow(SpecialActivity.this, ad, rootLayout, 0, cupidAdId, getBabelStatics3());
        adPopupWindow.showPopup();

        // The shown flag is set only after a popup, so applyPageConfig does not offer it again
        // while the flag stays set; with no ad, the flag stays false and the next page load tries
        // again.
        switch (pageType) {
            case "learn_second_part":
                AdJsonParser.learnSecondPartShown = true;
                break;
            case "vip_second_page":
                AdJsonParser.vipSecondPageShown = true;
                break;
            default:
                break;
        }
    }

    /**
     * Fixed audio styling. clickColor already carries its alpha, so applyTabSelectorColor can
     * parse it without applyColors.
     */
    private void applyAudioTheme() {
        titleView.setText("听故事");
        titleView.setTextColor(Color.parseColor("#9685FF"));
        tabLayout.setTabTextColors(Color.parseColor("#8A77FC"), Color.parseColor("#FFFFFF"));
        headerBackground.setBackground(new ColorDrawable(Color.parseColor("#F9F8FF")));
        topBgImage.setImageUrl("https://static.example/images/20220104/audio_top_bg.png");
        backButton.setImageUrl("https://static.example/images/20211231/audio_back_btn.png");
        clickColor = "#FF9685FF";
    }

    /**
     * Fixed knowledge styling, set the same way as the audio theme, with its own colours and
     * images.
     */
    private void applyKnowledgeTheme() {
        titleView.setText("知识礼包课程");
        titleView.setTextColor(Color.parseColor("#5277FF"));
        tabLayout.setTabTextColors(Color.parseColor("#5277FF"), Color.parseColor("#FFFFFF"));
        headerBackground.setBackground(new ColorDrawable(Color.parseColor("#FFFFFF")));
        topBgImage.setImageUrl("https://static.example/images/20221130/konwledge_top_bg.png");
        backButton.setImageUrl("https://static.example/images/20221130/konowledge_back_btn.png");
        clickColor = "#FF6E93FF";
    }

    /**
     * page_name becomes the title only when sourceTitle and the title view are both empty.
     * applyColors runs even when the config has no keys, so the defaults are still drawn.
     */
    private void applyPageConfig(Page pageInfo) {
        String mPageTitle = pageInfo.page_name;
        if (TextUtils.isEmpty(sourceTitle) && !TextUtils.isEmpty(mPageTitle) && titleView.getText().length() == 0) {
            titleView.setText(mPageTitle);
        }
        JSONObject configJson = pageInfo.kvpairsMap;
        if (configJson != null && configJson.names() != null) {
            // The background key depends on the screen ratio: above 1.9 (e.g. 2.1) the phonex key,
            // above 1.5 (e.g. 1.78) image_background, otherwise (e.g. 1.33) the pad key;
            // background_img is used when TextHelper reports the result as null.
            double aspectRatio = ScreenUtils.getInstance().getScreenRatio();
            if (aspectRatio > 1.9) {
                backgroundImageUrl = configJson.optString("image_background_phonex", "");
            } else if (aspectRatio > 1.5) {
                backgroundImageUrl = configJson.optString("image_background", "");
            } else {
                backgroundImageUrl = configJson.optString("image_background_pad", "");
            }
            if (TextHelper.isNullString(backgroundImageUrl)) {
                backgroundImageUrl = configJson.optString("background_img");
            }
            iconUrl = configJson.optString("image_icon", "");
            bgColor = configJson.optString("colour_value_bg", "");
            clickColor = configJson.optString("colour_value_click", "");
            wordDefaultColor = configJson.optString("word_colour_default", "#432622");
            wordClickColor = configJson.optString("word_colour_click", "#FFFFFF");
            // Only one of the two ad popups can be chosen per load, and each only while its shown
            // flag is false.
            if ("learn_second_part".equals(configJson.optString("page_type")) && !AdJsonParser.learnSecondPartShown) {
                showAdIfNeeded("learn_second_part");
            } else if ("vip_second_page".equals(configJson.optString("page_type")) && !AdJsonParser.vipSecondPageShown) {
                showAdIfNeeded("vip_second_page");
            }

            rankNote = configJson.optString("top_rank_note", "");
            if (rankNoteLayout != null) {
                rankNoteLayout.setVisibility(TextUtils.isEmpty(rankNote) ? View.GONE : View.VISIBLE);
            }
        }
        applyColors();
    }

    /**
     * Normalises the styling fields in place, then applies them to the title, tab colours, header
     * and images.
     */
    private void applyColors() {
        if (!TextUtils.isEmpty(clickColor)) {
            clickColor = clickColor.replaceAll(" ", "");
            if (!clickColor.startsWith("#")) {
                clickColor = "#" + clickColor;
            }
            // Adds an opaque alpha byte to the colour, e.g. "a1b2c3" becomes "#ffa1b2c3"; a value
            // that already has alpha is left as is.
            if (clickColor.length() == 7) {
                clickColor = clickColor.replace("#", "#ff");
            }
        }

        // An empty default word colour falls back to "#432622" before being parsed for the title.
        if (TextUtils.isEmpty(wordDefaultColor)) {
            wordDefaultColor = "#432622";
        }
        if (!wordDefaultColor.startsWith("#")) {
            wordDefaultColor = "#" + wordDefaultColor;
        }

        titleView.setTextColor(Color.parseColor(wordDefaultColor));

        if (!TextUtils.isEmpty(wordClickColor)) {
            wordClickColor = wordClickColor.replaceAll(" ", "");
            if (!wordClickColor.startsWith("#")) {
                wordClickColor = "#" + wordClickColor;
            }
            // Tab text colours change only when a click colour exists; if either colour fails to
            // parse, both tab text colours become white.
            try {
                tabLayout.setTabTextColors(Color.parseColor(wordDefaultColor), Color.parseColor(wordClickColor));
            } catch (Exception e) {
                tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
            }
        }
        // Both an empty value and the literal "null" fall back to "#fffce7".
        if (TextUtils.isEmpty(bgColor) || TextUtils.equals("null", bgColor)) {
            bgColor = "#fffce7";
        }
        if (!TextUtils.isEmpty(bgColor)) {
            if (!bgColor.startsWith("#")) {
                bgColor = "#" + bgColor;
            }
            headerBackground.setBackground(new ColorDrawable(Color.parseColor(bgColor)));
        }
        // An empty URL loads with a placeholder resource, and a non-empty one loads plainly; the
        // back icon below follows the same rule.
        if (TextUtils.isEmpty(backgroundImageUrl)) {
            topBgImage.setImageUrlWithPlaceholder(backgroundImageUrl, 2131231712);
        } else {
            topBgImage.setImageUrl(backgroundImageUrl);
        }
        if (TextUtils.isEmpty(iconUrl)) {
            backButton.setImageUrlWithPlaceholder(iconUrl, 2131231669);
        } else {
            backButton.setImageUrl(iconUrl);
        }
    }

    /**
     * Reads styling from the item's other map; an empty map keeps the previous values, but
     * applyColors still runs. Missing keys give null, which applyColors treats as empty.
     * wordDefaultColor is not read here, so its earlier value or default remains.
     */
    private void applyItemStyle(_B item) {
        Map<String, String> styleMap = item.other;
        if (!ListUtils.isMapEmpty(styleMap)) {
            bgColor = TextHelper.toStringOrDefault(styleMap.get("colour_value_bg"), "");
            iconUrl = styleMap.get("image_icon");
            clickColor = styleMap.get("colour_value_click");
            wordClickColor = TextHelper.toStringOrDefault(styleMap.get("word_colour_click"), "");
            double aspectRatio = ScreenUtils.getInstance().getScreenRatio();
            if (aspectRatio > 1.9) {
                backgroundImageUrl = styleMap.get("image_background_phonex");
            } else if (aspectRatio > 1.5) {
                backgroundImageUrl = styleMap.get("image_background");
            } else {
                backgroundImageUrl = styleMap.get("image_background_pad");
            }
        }
        applyColors();
    }

    /**
     * Delivered on the main thread. Only an event whose getLimit is 4276 reloads, and only while
     * the knowledge page is showing and a presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handEvent(ParamBuilder<Integer> event) {
        if (event.getLimit() == 4276 && mode == SubpageType.KNOWLEDGE) {
            if (presenter != null) {
                presenter.loadKnowledgePage();
            }
        }
    }

    /**
     * Kind of subpage opened by the intent; OTHER until an audio or knowledge event is dispatched.
     */
    enum SubpageType {
        AUDIO, KNOWLEDGE, OTHER;
    }
}
