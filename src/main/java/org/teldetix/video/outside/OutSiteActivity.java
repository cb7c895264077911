/*
 * Hosts a full-screen card list for a video given by the "url" intent extra. onCreate sets up the
 * shared player singletons and the views, loadData hands the URL to PageLoader, and populateCards
 * turns the resulting page into sorted cards that refreshUi pushes into the CardAdapter. The top
 * banner fades from transparent to opaque as the first list row scrolls away, driven by
 * computeBannerAlpha and setTopBannerAlpha. Card events arrive through onCardEvent and are
 * delegated to selfCardListener, while handleCardEvent offers an event to every card. The activity
 * registers with PlayerManager and PlayerState under its hashCode and unregisters with the same
 * key in onDestroy.
 */
package org.teldetix.video.outside;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qyplayercardview.card.AbsPlayerCard;
import com.iqiyi.qyplayercardview.commonview.LoadingStateListener;
import com.iqiyi.qyplayercardview.commonview.LoadingView;
import com.iqiyi.qyplayercardview.commonview.LoadingView$LOAD_STATE;
import com.iqiyi.qyplayercardview.event.CardEventHandler;
import com.iqiyi.qyplayercardview.event.CardEventListener;
import com.iqiyi.qyplayercardview.event.LocalEventConstants$Event;
import com.iqiyi.qyplayercardview.event.PlayerSelfCardListener;
import com.iqiyi.qyplayercardview.helper.CardHelper;
import com.iqiyi.qyplayercardview.model.PlayerCardTemplates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.constants.FromSource;
import org.teldetix.video.controller.StatisticsController;
import org.teldetix.video.data.CardDataFactory;
import org.teldetix.video.data.VideoContentDataHelper;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.tools.PlayerTools;
import org.teldetix.video.utils.ResourceHelper;
import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.basecore.card.CardAdapter;
import org.velreren.basecore.card.CardConfig;
import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.builder.CardListBuilder;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

/**
 * 站外播放器Activity
 */
public class OutSiteActivity extends Activity implements LoadingStateListener, CardEventListener {

    private final String logTag = "OutSiteActivity";

    /**
     * Cards currently shown, in display order. populateCards rebuilds this list under lock, and
     * onDestroy sets it to null.
     */
    private List<CardModelHolder> cards = new ArrayList<CardModelHolder>();

    private PageLoader pageLoader;
    private CardAdapter cardAdapter;
    private String url;
    private String albumTitle = "";
    private CardHelper cardHelper;
    private PlayerSelfCardListener selfCardListener;
    private RelativeLayout topBanner;
    private TextView titleView;
    private Drawable topBannerBackground;
    /**
     * Scroll distance in pixels, 200 dp converted in loadData, that scales the banner fade.
     */
    private int scrollThreshold;

    ListView listView;
    LoadingView loadingView;
    VideoContentDataHelper contentDataHelper;
    private ImageView backButton;

    /**
     * Monitor that serializes populateCards, so one clear-and-rebuild of cards cannot interleave
     * with another.
     */
    protected Object lock = new Object();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // Without a URL the method returns here, before any helper, view or registration is set
        // up.
        if (StringUtils.isEmpty(url)) {
            return;
        } else {
            ResourceHelper.init(this);
            CardDataFactory.init(this);

            // The registration key is this activity's hashCode, and onDestroy unregisters with the
            // same value, so both places must stay in step.
            PlayerManager.getInstance().register(this.hashCode());

            PlayerState.getInstance().register(hashCode());
            PlayerManager.getInstance().setFromSource(FromSource.outsite);
            pageLoader = new PageLoader();
            cardHelper = CardHelper.getInstance(this);
            contentDataHelper = CardDataFactory.getDataHelper(this);
            selfCardListener = new PlayerSelfCardListener(this);
            // initViews runs before loadData so that cardAdapter and titleView, which refreshUi
            // uses, already exist.
            initViews();
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IResearchStatisticsController.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IResearchStatisticsController.onPause(this);
    }

    private void initViews() {
        setContentView(ResourceHelper.getLayoutId("qiyi_sdk_player_outsite"));
        listView = (ListView) findViewById(ResourceHelper.getId("listview"));
        topBanner = (RelativeLayout) findViewById(ResourceHelper.getId("topbanner"));
        backButton = (ImageView) topBanner.findViewById(ResourceHelper.getId("back"));
        titleView = (TextView) topBanner.findViewById(ResourceHelper.getId("album_title"));
        // A near-black background is kept as a field so setTopBannerAlpha can change its alpha
        // later without creating a new drawable.
        topBannerBackground = new ColorDrawable(Color.rgb(14, 14, 14));
        // The adapter is created only once, so running initViews again does not replace the
        // adapter already bound to the list.
        if (cardAdapter == null) {
            cardAdapter = new CardAdapter(this, cardHelper, null, 121);
            listView.setAdapter(cardAdapter);
            cardAdapter.setListView(listView);
        }
        listView.setOnScrollListener(new BannerScrollListener(this));
        loadingView = new LoadingView(this, findViewById(ResourceHelper.getId("loading_view")));
        // This activity receives loading-view state changes, and onLoadingStateChanged reloads on
        // any state other than LOADING.
        loadingView.setLoadingStateListener(this);
        backButton.setOnClickListener(new BackClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
    }

    private void loadData() {
        // The threshold is recomputed on every reload as 200 dp converted to pixels.
        scrollThreshold = PlayerTools.dpToPx(200);
        if (pageLoader != null && !StringUtils.isEmpty(url)) {
            // Nothing is loaded when onCreate returned early and pageLoader is still null.
            pageLoader.load(url, new LoadCallback(this));
        }
    }

    /**
     * 根据页面数据构建卡片
     */
    final void populateCards() {
        synchronized (lock) {
            // Old cards are released before new ones are built, so a reload does not keep stale
            // cards alive.
            clearCards();
            if (contentDataHelper != null && contentDataHelper.getContentData() != null) {
                Page page = contentDataHelper.getContentData().getPage();
                List<CardModelHolder> pcards = CardListBuilder.build(page, PlayerCardTemplates.templates,
                        CardConfig.getInstance());
                if (pcards != null) {
                    for (int cardIndex = 0; cardIndex < pcards.size(); cardIndex++) {
                        CardModelHolder card = pcards.get(cardIndex);
                        _B firstBlock = null;

                        // Only the first card's first block is inspected. The isEmptyList check
                        // guards the read at index 0.
                        if (cardIndex == 0 && card.card != null && !StringUtils.isEmptyList(card.card.blocks, 1)) {
                            firstBlock = card.card.blocks.get(0);
                        }
                        // When that block carries a tvId, it becomes the current tvId in
                        // PlayerState, its first meta text becomes the banner title, and a
                        // statistics event is sent. The event carries the block id and the page
                        // rseat, each falling back to an empty string when its source is missing.
                        if (firstBlock != null && firstBlock.clickEvent != null
                                && firstBlock.clickEvent.data != null
                                && !StringUtils.isEmpty(firstBlock.clickEvent.data.tvId)) {
                            PlayerState.getInstance().setTvId(firstBlock.clickEvent.data.tvId);
                            if (!StringUtils.isEmptyList(firstBlock.metas, 1)) {
                                albumTitle = firstBlock.metas.get(0).text;
                            }
                            String blockId = "";
                            if (firstBlock.clickEvent.statistics != null) {
                                blockId = firstBlock.clickEvent.statistics.blockId;
                            }
                            String rseat = "";
                            if (page.statistics != null) {
                                rseat = page.statistics.rseat;
                            }
                            StatisticsController.getInstance().sendStatistics(22, null, "tp_player_tabs", null, null, blockId, rseat, null);
                        }
                        // Every player card is wired back to this activity for events, context,
                        // helper and self-card listener before it is shown.
                        if (card instanceof AbsPlayerCard) {
                            ((AbsPlayerCard) card).setCardEventListener(this);
                            ((AbsPlayerCard) card).setContext(this);
                            ((AbsPlayerCard) card).setCardHelper(cardHelper);
                            ((AbsPlayerCard) card)
                                    .setSelfCardListener(selfCardListener);
                        }
                    }

                    // Cards are appended and then sorted, and sortCards also rewrites each card's
                    // position.
                    cards.addAll(pcards);
                    sortCards();
                }
            }
        }
    }

    /**
     * 刷新Ui界面
     */
    final void refreshUi() {
        if (cards != null && cardAdapter != null) {
            // The title is whatever populateCards last stored, which is an empty string if no
            // first block had a meta.
            titleView.setText(albumTitle);
            cardAdapter.setCards(cards, true);
        }
    }

    /**
     * 清除卡片缓存
     */
    public void clearCards() {
        if (!StringUtils.isEmptyList(cards)) {
            for (int pos = 0; pos < cards.size(); pos++) {
                CardModelHolder card = cards.get(pos);
                if (card instanceof AbsPlayerCard) {
                    ((AbsPlayerCard) card).release();
                }
            }
            cards.clear();
        }
    }

    /**
     * 卡片展示排序
     */
    private void sortCards() {
        if (!StringUtils.isEmptyList(cards)) {
            Collections.sort(cards, new CardOrderComparator(this));
            for (int pos = 0; pos < cards.size(); pos++) {
                // Positions are rewritten after sorting so that each card's position equals its
                // index in cards.
                cards.get(pos).position = pos;
            }
        }
    }

    /**
     * 处理卡片事件
     */
    final boolean handleCardEvent(LocalEventConstants$Event uiEvent, Object value) {
        boolean handled = false;
        if (cards != null) {
            // Every card that implements CardEventHandler sees the event. The loop does not stop
            // at the first card that handles it, and the result is true if any card returned true.
            for (int pos = 0; pos < cards.size(); pos++) {
                CardModelHolder card = cards.get(pos);
                if (card instanceof CardEventHandler) {
                    boolean ret = ((CardEventHandler) card).handleEvent(uiEvent, value);
                    if (!handled && ret) {
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public void onLoadingStateChanged(LoadingView$LOAD_STATE newState) {
        switch (newState) {
            // Any state other than LOADING starts a new load of the same URL.
            case LOADING:
                break;
            default:
                loadData();
                break;
        }
    }

    @Override
    public boolean onCardEvent(LocalEventConstants$Event uiEvent, Object value) {
        switch (uiEvent) {
            // PORTRAIT_BACK is reported as not consumed, and every other event goes to
            // selfCardListener.
            case PORTRAIT_BACK: {
                return false;
            }
            default: {
                return selfCardListener.onCardEvent(uiEvent, value);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This uses the same hashCode key that onCreate registered.
        PlayerManager.getInstance().unregister(this.hashCode());
        PlayerState.getInstance().unregister(this.hashCode());
        if (cards != null) {
            // Cards are released before the list is dropped. The data helper is then released and
            // set to null.
            clearCards();
            cards = null;
        }
        if (this.contentDataHelper != null) {
            this.contentDataHelper.release();
            this.contentDataHelper = null;
        }
        super.onDestroy();
    }

    /**
     * 设置头部banner的透明度
     */
    public void setTopBannerAlpha(int alpha) {
        if (topBanner != null && topBannerBackground != null) {
            // The same drawable is changed and reapplied each time, with alpha running from 0
            // (transparent) to 255 (opaque).
            topBannerBackground.setAlpha(alpha);
            topBanner.setBackgroundDrawable(topBannerBackground);
        }
    }

    /**
     * 计算banner的透明度
     */
    public int computeBannerAlpha(int firstVisibleItem) {
        int alpha;
        // The banner is opaque once the first row has scrolled off or when no row can be measured.
        // It is fully transparent while the first row's top is at or below the list top.
        if (firstVisibleItem >= 1 || this.listView == null || this.listView.getChildAt(0) == null) {
            alpha = 255;
        } else if (this.listView.getChildAt(0).getTop() < 0) {
            // Alpha grows at twice the scroll distance relative to scrollThreshold and is capped
            // at 255. For example, with scrollThreshold 400 px and the first row's top at -100,
            // 200/400 = 0.5 gives 127.
            alpha = (int) (Math.min(((float) (-this.listView.getChildAt(0).getTop() * 2)) / scrollThreshold, 1.0f) * 255);
        } else {
            alpha = 0;
        }
        return alpha;
    }
}
