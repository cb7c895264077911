/*
 * Binds a card with two item slots, an optional play-history overlay over the first slot and an
 * optional ad banner in place of the second, and manages auto-play of the first item. bindView
 * runs bindCard, which binds the banner first and so sets bannerShown. It then reads the first
 * item's rseat into sceneType and autoPlayHistory, which decide the overlay's visibility, the
 * pingback block sent and the items CardAssembler returns. Lifecycle callbacks and the EventBus
 * handler keep alive, resumed and playState. onViewAttachedToWindow reads playState, sceneType,
 * autoPlayHistory and comingPlayerType to register with or unregister from AutoPlayManager, and
 * AutoPlayHandler starts playback for message 999 only when canAutoPlay passes.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.widget.BItemView;

import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.mode.CardAssembler;
import app.dislike.DislikeState;
import app.webbridge.WebBridge;
import app.player.dialog.LoginChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ImageUrlUtil;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.FileUtils2;

import app.dialog5.AccountGuard;

/**
 * 在玩什么-样式
 */
@ViewHolder(mLayoutId = R.layout.card_10551, mType = 10600)
public class CardSub10551ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * Holds b_0 then b_1; resizeItems and bindCard index them as 0 and 1, so both must be present.
     */
    List<BItemView> itemViews;
    RelativeLayout playHistoryLayout;
    SimpleDraweeView bannerView;
    FrameLayout itemContainer;
    /**
     * Created at the end of resizeItems, so it exists once the constructor returns; onStop drops
     * its pending messages.
     */
    private AutoPlayHandler handler;

    private boolean resumed = false;
    private boolean alive = false;
    /**
     * Set from the first item's "coming_player_type" at the end of bindCard. "autoplay" makes
     * canAutoPlay refuse and is passed negated to AutoPlayManager.register; a null-string value
     * makes onViewAttachedToWindow unregister.
     */
    private String comingPlayerType = "";
    /**
     * -1 until changed, 0 after event 4231 names MainActivity while attached, 1 after onStop or
     * any other event value; 1 hides the overlay in bindCard and stops registration on attach.
     */
    private int playState = -1;
    /**
     * Set true only in startAutoPlay and false in the unregistering branches of
     * onViewAttachedToWindow; while false, every event 4231 sets playState to 1.
     */
    private boolean attached = false;
    /**
     * bindCard resets these and sets them from the first item's rseat. sceneType also goes to 0
     * when playState is 1.
     */
    int sceneType = 0; // 1: lailejiubo  2: lailejiubo_scene_v2
    boolean autoPlayHistory = false;
    private _B currentItem = null;
    /**
     * Set by bindBanner before items are chosen; when true, slot 1 is hidden and CardAssembler is
     * told a banner is shown.
     */
    private boolean bannerShown = false;

    // 自动播放管理器
    private static class AutoPlayHandler extends Handler {

        /**
         * Weak so a queued message does not keep the holder and its context reachable; messages
         * are dropped once the holder is collected.
         */
        private final WeakReference<CardSub10551ViewHolder> holderRef;

        public AutoPlayHandler(CardSub10551ViewHolder holder) {
            holderRef = new WeakReference<CardSub10551ViewHolder>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (holderRef == null || holderRef.get() == null) {
                return;
            }
            final CardSub10551ViewHolder holder = holderRef.get();
            // canAutoPlay runs only for what 999, and on success it also stops other audio, so the
            // pingback and playItem follow only when playback will start; the item is played as a
            // copy carrying rseat "autoplay_player".
            if (msg.what == 999 && holder.canAutoPlay()) {
                if (msg.obj != null) {
                    _B item = (_B) msg.obj;
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(holder.mBabelStatics, "card_playhistory", "autoplay_player").setFlag(true));
                    holder.playItem(withRseat(item, "autoplay_player"));
                }
            }
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    /**
     * Returns item.clone() with its click_event statistics rseat set, creating EventStatistics
     * when absent; item itself is returned when it or its click_event is null or clone throws.
     */
    public static _B withRseat(_B item, String rseat) {

        try {
            if (item != null && item.click_event != null) {
                _B copy = (_B) item.clone();
                EventStatistics statistics = copy.click_event.eventStatistics;
                if (statistics == null) {
                    statistics = new EventStatistics();
                }
                statistics.rseat = rseat;
                copy.click_event.eventStatistics = statistics;
                return copy;
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Same rseat write as withRseat but on the item itself; onClick uses it for the item slots
     * before base click handling.
     */
    public static void setRseat(_B item, String rseat) {
        if (item != null && item.click_event != null) {
            EventStatistics statistics = item.click_event.eventStatistics;
            if (statistics == null) {
                statistics = new EventStatistics();
            }
            statistics.rseat = rseat;
            item.click_event.eventStatistics = statistics;
        }
    }

    /**
     * Builds PlayData from the event's album and tv ids with statistics from
     * PlayerStatisticsHelper, rc check policy 1 and rc saving on. The UI config uses from type,
     * play mode and window mode 0, and an empty Bundle goes to PlayerLauncher.
     */
    private void playItem(_B item) {

        if (item == null || item.click_event == null) {
            return;
        }

        String albumId = item.click_event.data.album_id;
        String tvId = item.click_event.data.tv_id;
        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item, 0, 0, mBabelStatics);
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(albumId)
                .setTvId(tvId)
                .setPlayerStatistics(statistics)
                .setRcCheckPolicy(1)
                .setSaveRc(true)
                .build();
        PlayerUIConfig pc = new PlayerUIConfig.Builder().setFromType(0).setPlayMode(0).setWindowMode(0).build();

        PlayerLauncher.startPlayer(mContext, playData, pc, new Bundle());
    }

    /**
     * Zeroes size and horizontal margins so the card takes no room in the list; null params leave
     * the view as it is.
     */
    private void collapseLayout(RecyclerView.LayoutParams layoutParams) {
        if (layoutParams != null) {
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            this.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checks in order: already auto-playing, not alive (set after onStop), user touched, paused,
     * no window focus; any hit returns false. mContext must be a BaseNewActivity for the focus
     * check.
     */
    private boolean canAutoPlay() {
        if (comingPlayerType.equals("autoplay")) {
            // 正在自动播放，无需再次进入播放
            return false;
        }

        if (alive) {// check if activity is the top one
            if (MainActivity.hasUserTouched) { // check is user has touched screen
                return false;
            }
            if (!resumed) { // check if activity is paused
                return false;
            }
            if (!((BaseNewActivity) mContext).hasWindowFocus()) {
                return false;
            }
        } else {
            return false;
        }

        // 停止掉正在播放的声音
        AccountGuard.getInstance().stopAll();
        //停止web背景音乐
        WebBridge.releaseBridge();

        return true;
    }

    public CardSub10551ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) rootView.findViewById(R.id.b_0));
        itemViews.add((BItemView) rootView.findViewById(R.id.b_1));
        itemContainer = (FrameLayout) rootView.findViewById(R.id.item_container);
        playHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.item_play_history);
        bannerView = rootView.findViewById(R.id.banner);
        // Both slots and the overlay share this listener; onClick tells them apart by view id.
        for (BItemView v : itemViews) {
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        playHistoryLayout.setOnClickListener(this);

        // Needs the views found above, and also creates the handler.
        resizeItems();

    }

    /**
     * Priority is sceneType 2 (only while playState is -1), then 1, then autoPlayHistory. Example:
     * rseat "lailejiubo_scene_v2" after playState became 0 gives sceneType 2 with autoPlayHistory
     * false, so no block is sent.
     */
    private void reportPlayHistoryScene() {
        if (sceneType == 2 && playState == -1) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_scene_v2");
        } else if (sceneType == 1) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_lailejiubo");
        } else if (autoPlayHistory) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_history");
        }
    }

    private void bindBanner() {
        // Only the first ad returned for 477 is used.
        List<_AD> adItems = AdJsonParser.getAds(477);
        if (adItems != null && adItems.size() > 0) {
            final _AD adItem = adItems.get(0);
            // A missing ad or blank banner_pic hides the banner and clears bannerShown.
            if (adItem == null || TextHelper.isNullString(adItem.banner_pic)) {
                // 无效banner
                bannerShown = false;
                bannerView.setVisibility(View.GONE);
                return;
            }

            // Makes sure data exists and fc is non-blank before the click handler and the ad
            // pingback see the ad.
            if (adItem.data == null) {
                adItem.data = new _AD.Data();
                adItem.data.fc = "bcacae59c50fb40c";
            } else if (TextHelper.isNullString(adItem.data.fc)) {
                adItem.data.fc = "bcacae59c50fb40c";
            }

            bannerShown = true;
            bannerView.setVisibility(View.VISIBLE);
            // setOldController lets Fresco reuse the previous controller when the view is rebound;
            // animated images start on their own.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(bannerView.getController())
                    .setUri(adItem.banner_pic)
                    .setAutoPlayAnimations(true)
                    .build();
            bannerView.setController(controller);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without network the click goes to LoginChecker.check instead of
                    // AdClickHandler.
                    if (NetworkUtils2.isNetworkAvailable()) {
                        AdClickHandler.getInstance().handleClick(mContext, adItem, mBabelStatics);
                    } else {
                        LoginChecker.check(mContext, mBabelStatics, false);
                    }
                }
            });
            // Sent on every bind that shows the banner.
            PingbackHelper.sendAdEvent(mBabelStatics, adItem);
        }
    }

    /**
     * Each slot is album height tall and height × aspect ratio wide. Example: height 300 and ratio
     * 1.5 give 450 wide.
     */
    private void resizeItems() {
        for (int i = 0; i < 2; i++) {
            BItemView v = itemViews.get(i);
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = ScreenUtils.getInstance().getAlbumHeight();
            params.width = (int) (params.height * v.getAspectRatio());
            v.setLayoutParams(params);

            // The overlay is shorter by 10dp+11dp and narrower by 12dp, plus 2px; its parent must
            // be a FrameLayout for the cast.
            if (i == 0) {
                int leftPadding = mContext.getResources().getDimensionPixelOffset(R.dimen._12dp);
                int topPadding = mContext.getResources().getDimensionPixelOffset(R.dimen._10dp);
                int bottomPadding = topPadding + mContext.getResources().getDimensionPixelOffset(R.dimen._11dp);
                ViewGroup.LayoutParams historyParams = playHistoryLayout.getLayoutParams();
                ((FrameLayout.LayoutParams) historyParams).height = params.height - bottomPadding;
                ((FrameLayout.LayoutParams) historyParams).width = params.width - leftPadding + 2;
                playHistoryLayout.setLayoutParams(historyParams);
            }

            // The banner is album height minus 11dp tall and the slot width minus 12dp wide; its
            // parent must be a RelativeLayout.
            if (i == 1) {
                ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
                ((RelativeLayout.LayoutParams) bannerParams).height = ScreenUtils.getInstance().getAlbumHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen._11dp);
                ((RelativeLayout.LayoutParams) bannerParams).width = (int) (ScreenUtils.getInstance().getAlbumHeight() * v.getAspectRatio()) - mContext.getResources().getDimensionPixelOffset(R.dimen._12dp);

                bannerView.setLayoutParams(bannerParams);
            }
        }

        handler = new AutoPlayHandler(this);
    }

    private void bindCard(Card mBoundedCard) {
        // The banner is bound first because bannerShown feeds CardAssembler and the slot-1 choice
        // below.
        bindBanner();
        RecyclerView.LayoutParams rootParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();

        List<_B> mCardItems = mBoundedCard.bItems;
        // No items: the card is collapsed before any rseat state is reset.
        if (mCardItems == null || mCardItems.size() < 1) {
            collapseLayout(rootParams);
            return;
        }

        if (mCardItems != null && mCardItems.size() >= 1) {
            _B mBItem = mCardItems.get(0);
            String comingPlayer = mBItem.getStrOtherInfo("coming_player");
            comingPlayer.equals("1");

            String rseat = mBItem.getStatistics().rseat;
            sceneType = 0;
            autoPlayHistory = false;
            // "lailejiubo" gives sceneType 1, "lailejiubo_scene_v2" gives 2, and "autoplay" or
            // "autoplay_player" sets autoPlayHistory; any other rseat leaves both off.
            if ("lailejiubo".equals(rseat)) {
                sceneType = 1;
            } else if ("autoplay".equals(rseat)) {
                autoPlayHistory = true;
            } else if ("autoplay_player".equals(rseat)) {
                autoPlayHistory = true;
            } else if ("lailejiubo_scene_v2".equals(rseat)) {
                sceneType = 2;
            }

            boolean showPlayHistory = sceneType > 0 || autoPlayHistory;

            // When the forced flag is set the overlay stays hidden even for a history scene;
            // INVISIBLE keeps its space.
            if ((showPlayHistory && !DeviceUtils2.getForcedFlag())) {
                playHistoryLayout.setVisibility(RelativeLayout.VISIBLE);
            } else {
                playHistoryLayout.setVisibility(RelativeLayout.INVISIBLE);
            }
            // Reported before the playState check below, so the scene is counted even when the
            // overlay is then hidden.
            reportPlayHistoryScene();

            // After leaving the page, sceneType is cleared so CardAssembler gets false and
            // auto-play is unregistered; autoPlayHistory stays as set.
            if (1 == playState) {
                sceneType = 0;
                playHistoryLayout.setVisibility(RelativeLayout.INVISIBLE);
                AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
            }

            List<_B> editedCardItems = CardAssembler.getCardItems(mBoundedCard, sceneType > 0, bannerShown);
            // A null list counts as zero items, and fewer than two collapses the card.
            if ((editedCardItems == null ? 0 : editedCardItems.size()) < 2) {
                // 单坑或无坑进行消除
                collapseLayout(rootParams);
                return;
            }

            if (rootParams != null) {
                TypedValue typedValue = new TypedValue();
                mContext.getResources().getValue(R.dimen.section_padding_horizontal_sr, typedValue, true);
                // Height comes from the shared card height; width wraps the content.
                rootParams.height = ScreenUtils.getInstance().getCardHeight();
                rootParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            }

            this.itemView.setLayoutParams(rootParams);

            // The shared dislike list is rebuilt with only the items bound here.
            DislikeState.getInstance().cardList.clear();

            // bind items
            for (int i = 0; i < 2; i++) {
                // With a banner, slot 1 is hidden so the banner shows through and the second
                // edited item is not read.
                if (i == 1 && bannerShown) {
                    itemViews.get(i).setVisibility(View.GONE);
                } else {
                    _B item = editedCardItems.get(i);
                    item.card = mBoundedCard;
                    // Image URLs are switched to the "_480_270.jpg" suffix before binding.
                    item.img = ImageUrlUtil.replaceImageSuffix(item.img, "_480_270.jpg");
                    itemViews.get(i).setTag(item);
                    itemViews.get(i).setStatics(mBabelStatics);
                    itemViews.get(i).bind(item);
                    itemViews.get(i).setVisibility(View.VISIBLE);
                    if (i == 0) {
                        // The overlay carries the first item, which onClick and startAutoPlay read
                        // back.
                        playHistoryLayout.setTag(item);
                    }
                    DislikeState.getInstance().cardList.add(item);
                }
            }

            String mPlayType = mBItem.getStrOtherInfo("coming_player_type");
            comingPlayerType = mPlayType;
        }
    }


    /**
     * Needs the overlay tag to be a _B with click data. Registration uses the class simple name as
     * key, which every unregister call here also uses.
     */
    private void startAutoPlay() {
        Object tag = playHistoryLayout.getTag();
        if (tag instanceof _B) {
            EVENT clickEvent = ((_B) tag).click_event;
            if (clickEvent == null || clickEvent.data == null) {
                return;
            }
            attached = true;
            AutoPlayManager.INSTANCE.register(getClass().getSimpleName(), playHistoryLayout, itemViews.get(0), (_B) playHistoryLayout.getTag(), !comingPlayerType.equals("autoplay"), mBabelStatics);
        }
    }


    @Override
    public void bindView(Card mCard, int rawPosition) {
        super.bindView(mCard, rawPosition);
        bindCard(mCard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageStr(ParamBuilder<String> eventMessage) {

        // Only limit 4231 with a String value changes playState, on the main thread.
        if (eventMessage.getLimit() == 4231
                && eventMessage.getValue() instanceof String) {

            String className = eventMessage.getValue();
            if (attached) {
                // A resume counts only for MainActivity's full class name while attached; any
                // other value marks the page as left.
                if (!FileUtils2.isBlank(className) && className.equals("com.velreren.video.child.MainActivity")) {
                    // activity返回重新进入活跃状态
                    playState = 0;// resume
                } else {
                    // activity进入后台
                    playState = 1;// pause
                }
            } else {
                playState = 1;// pause
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_play_history) {
            // The rseat copied onto the played item follows the scene: 1 gives
            // "autoplay_lailejiubo", 2 gives "autoplay_scene", and history gives
            // "autoplay_history"; with none set, the click does nothing.
            if (sceneType == 1) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card_playhistory", "autoplay_lailejiubo").setFlag(true));
                playItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_lailejiubo"));
            } else if (sceneType == 2) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card_playhistory", "autoplay_scene").setFlag(true));
                playItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_scene"));
            } else if (autoPlayHistory) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "card_playhistory", "autoplay_history").setFlag(true));
                playItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_history"));
            }
        } else {

            // Slot clicks write the slot position as rseat into the tagged item itself before base
            // handling opens it.
            if (v.getId() == R.id.b_0) {
                setRseat((_B) v.getTag(), "0");
            } else if (v.getId() == R.id.b_1) {
                setRseat((_B) v.getTag(), "1");
            } else if (v.getId() == R.id.b_2) {
                setRseat((_B) v.getTag(), "2");
            } else if (v.getId() == R.id.b_3) {
                setRseat((_B) v.getTag(), "3");
            }
            super.onClick(v);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // alive is required by canAutoPlay and cleared in onStop.
        alive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        boolean res = super.onLongClick(v);
        return res;
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed false makes canAutoPlay refuse until onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending auto-play messages are dropped, AutoPlayManager is disabled and playState 1
        // makes the next bind and attach skip auto-play.
        handler.removeMessages(999);
        handler.removeCallbacksAndMessages(null);
        alive = false;
        AutoPlayManager.INSTANCE.disable();
        playState = 1;
    }

    @Override
    public void onViewAttachedToWindow() {
        // Registers only when playState is not 1, a history scene is set, comingPlayerType is
        // non-empty and the forced flag is off; every other path unregisters and clears attached.
        if (playState == 1) {
            // 离开当前页
            AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
            attached = false;
            return;
        }
        if (sceneType > 0 || autoPlayHistory) {
            if (TextHelper.isNullString(comingPlayerType)) {
                attached = false;
                AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
                return;
            }

            if (DeviceUtils2.getForcedFlag()) {
                AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
                attached = false;
                return;
            } else {
                startAutoPlay();
            }
        } else {
            AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
            attached = false;
            return;
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Unregisters but leaves attached unchanged.
        AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams rootParams) {
        // On pad the card keeps a left margin only.
        rootParams.leftMargin = (int) AppContext.getInstance().getResources().getDimension(R.dimen.card_horizontal_margin_pad);
        rootParams.rightMargin = 0;
    }
}
