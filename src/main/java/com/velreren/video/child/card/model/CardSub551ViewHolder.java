/*
 * Binds a type-551 card into a row with a play-history overlay over the first item, an optional ad
 * banner in the second slot, and auto-play hooks. bindView calls bindCard, which shows the banner
 * first, reads the first item's rseat to set sceneType or fromAutoPlay, then asks CardAssembler
 * for the items and binds the first two. The fields sceneType, fromAutoPlay, autoPlayState,
 * autoPlayPending and playerType carry state from binding into clicks, attach and detach, and the
 * event-bus handler. Lifecycle callbacks set resumed and active, which canAutoPlay checks with
 * window focus before a message of what 999 on AutoPlayHandler starts playback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.widget.BItemView;

import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.playback.PlayerStatisticsHelper;
import app.mode.CardAssembler;
import app.dialog5.AccountGuard;
import app.dislike.DislikeState;
import app.webbridge.WebBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;

import app.util6.DeviceUtils2;
import app.util6.FileUtils2;
import app.util6.ImageUrlUtil;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

/**
 * Registers this holder for card type 551 with its layout; AttachListener lets attach and detach
 * register or unregister the overlay with AutoPlayManager.
 */
@ViewHolder(mType = 551, mLayoutId = 2131558704)
public class CardSub551ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {
    /**
     * 0 means no scene, 1 is set for rseat "lailejiubo" and 2 for "lailejiubo_scene_v2"; bindCard
     * resets it to 0 when autoPlayState is 1.
     */
    int sceneType = 0;
    /**
     * True when the first item's rseat is "autoplay" or "autoplay_player"; it is not cleared when
     * autoPlayState becomes 1.
     */
    boolean fromAutoPlay = false;
    List<BItemView> itemViews;
    FrameLayout container;
    RelativeLayout playHistoryLayout;
    /**
     * Set by onResume and cleared by onPause; canAutoPlay requires it.
     */
    private boolean resumed = false;
    /**
     * Set in onCreate and cleared in onStop; canAutoPlay requires it.
     */
    private boolean active = false;
    /**
     * Read from the first item's "coming_player_type" at the end of bindCard; "autoplay" makes
     * canAutoPlay return false, and an empty value keeps onViewAttachedToWindow from registering.
     */
    private String playerType = "";
    /**
     * Starts at -1; event 4231 sets 0 while MainActivity is named and a registration is pending,
     * and 1 otherwise; onStop also sets 1, which blocks later registration.
     */
    private int autoPlayState = -1;
    private _B currentItem = null;
    /**
     * Set when the overlay is registered in onViewAttachedToWindow and cleared there when it is
     * unregistered; decides how event 4231 maps to autoPlayState.
     */
    private boolean autoPlayPending = false;
    //广告
    private boolean bannerShown = false;
    SimpleDraweeView bannerView;

    /**
     * Created at the end of initLayout, so it exists before any lifecycle callback uses it.
     */
    private AutoPlayHandler handler;

    /**
     * Item views are kept in slot order 0 to 3, which onClick maps to rseat "0" to "3"; only the
     * first two get long-click listeners and are sized by initLayout.
     */
    public CardSub551ViewHolder(Context context, View convertView) {
        super(context, convertView);
        itemViews = new ArrayList<>();
        itemViews.add((BItemView) convertView.findViewById(R.id.b6g));
        itemViews.add((BItemView) convertView.findViewById(R.id.b6k));
        itemViews.add((BItemView) convertView.findViewById(R.id.b6m));
        itemViews.add((BItemView) convertView.findViewById(R.id.b6n));
        container = (FrameLayout) convertView.findViewById(R.id.auq);
        playHistoryLayout = (RelativeLayout) convertView.findViewById(R.id.item_play_history);
        bannerView = (SimpleDraweeView) convertView.findViewById(R.id.a9c);
        for (BItemView entry : itemViews) {
            entry.setOnClickListener(this::onClick);
        }
        itemViews.get(0).setOnLongClickListener(this::onLongClick);
        itemViews.get(1).setOnLongClickListener(this::onLongClick);

        playHistoryLayout.setOnClickListener(this::onClick);
        initLayout();
    }

    /**
     * Sends at most one block pingback per bind, checking in order: scene 2 only while
     * autoPlayState is still -1, then scene 1, then fromAutoPlay. Example: rseat
     * "lailejiubo_scene_v2" after onStop has set autoPlayState to 1 sends nothing.
     */
    private void sendPlayHistoryStats() {
        if (sceneType == 2 && autoPlayState == -1) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_scene_v2");
            return;
        }
        if (sceneType == 1) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_lailejiubo");
            return;
        }

        if (fromAutoPlay) {
            PingbackHelper.sendBlock(mBabelStatics, "card_playhistory_history");
            return;
        }

    }

    /**
     * Returns a clone whose click_event.eventStatistics.rseat is set, creating the statistics
     * object if it is null. A null item or null click_event comes back as passed in, and if clone
     * throws, the original is returned without the rseat.
     */
    public static _B withRseat(_B other, String rseat) {
        try {
            _B rs = other;
            if (rs == null || rs.click_event == null) {
                return rs;
            }
            rs = (_B) other.clone();
            EventStatistics eventStatistics = rs.click_event.eventStatistics;
            if (eventStatistics == null) {
                eventStatistics = new EventStatistics();
            }
            eventStatistics.rseat = rseat;
            rs.click_event.eventStatistics = eventStatistics;
            return rs;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return other;
    }

    /**
     * Builds PlayData from click_event's album and tv ids plus item statistics, with rc check
     * policy 1 and rc saving on, then launches the player with default UI modes and an empty
     * Bundle. A null item or null click_event does nothing.
     */
    private void playAutoItem(_B auto) {
        if (auto == null || auto.click_event == null) {
            return;
        }
        String album_id = auto.click_event.data.album_id;
        String tv_id = auto.click_event.data.tv_id;
        PlayerStatistics playerStatistics = PlayerStatisticsHelper.createItemStatistics(auto, 0, 0, mBabelStatics);
        PlayData playData = new PlayData.PlayDataBuilder()
                .setAlbumId(album_id)
                .setTvId(tv_id)
                .setPlayerStatistics(playerStatistics)
                .setRcCheckPolicy(1)
                .setSaveRc(true).build();

        PlayerUIConfig config = new PlayerUIConfig.Builder().setFromType(0)
                .setPlayMode(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(mContext, playData, config, new Bundle());
    }

    /**
     * Collapses the whole card row to zero size and margins so an empty card takes no space in the
     * RecyclerView; null params leave the row as it is.
     */
    private void hideItemView(RecyclerView.LayoutParams params) {
        if (params != null) {
            params.width = 0;
            params.height = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Uses only the first ad returned for id 477. When the list is null or empty, neither
     * bannerShown nor the banner's visibility is changed, so both keep what the previous bind set.
     */
    private void bindBanner() {
        List<_AD> ads = AdJsonParser.getAds(477);

        if (ads != null && ads.size() > 0) {
            final _AD ad = ads.get(0);
            if (ad != null && !TextHelper.isNullString(ad.banner_pic)) {
                // Fills data.fc with a fixed value when data or fc is missing, before the ad is
                // used for clicks and pingbacks.
                if (ad.data == null) {
                    ad.data = new _AD.Data();
                    ad.data.fc = "bcacae59c50fb40c";
                } else {
                    if (TextHelper.isNullString(ad.data.fc)) {
                        ad.data.fc = "bcacae59c50fb40c";
                    }
                }
                bannerShown = true;
                bannerView.setVisibility(View.VISIBLE);
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(bannerView.getController())
                        .setUri(ad.banner_pic)
                        .setAutoPlayAnimations(true)
                        .build();
                bannerView.setController(draweeController);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils2.isOffline()) {
                            LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
                        } else {
                            AdClickHandler.getInstance().handleClick(mContext, ad, mBabelStatics);
                        }
                    }
                });
                PingbackHelper.sendAdEvent(mBabelStatics, ad);
            } else {
                bannerShown = false;
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the first two item views to album height and width equal to height times aspect ratio;
     * example: height 300 and ratio 1.5 give width 450. The overlay is fitted over slot 0 and the
     * banner takes slot 1's size.
     */
    private void initLayout() {
        for (int i = 0; i < 2; i++) {
            BItemView itemView = itemViews.get(i);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ScreenUtils.getInstance().getAlbumHeight();
            layoutParams.width = (int) (layoutParams.height * itemView.getAspectRatio());
            itemView.setLayoutParams(layoutParams);
            if (i == 0) {
                int item_view_gap = mContext.getResources().getDimensionPixelOffset(2131165465);
                int title_height = mContext.getResources().getDimensionPixelOffset(2131165773);
                FrameLayout.LayoutParams playLHLP = (FrameLayout.LayoutParams) playHistoryLayout.getLayoutParams();
                // Example: height 300, width 450, title 40 and gap 20 give an overlay 260 high and
                // 450 - 20 + 2 = 432 wide.
                playLHLP.height = layoutParams.height - title_height;
                playLHLP.width = layoutParams.width - item_view_gap + 2;
                playHistoryLayout.setLayoutParams(playLHLP);
            }
            if (i == 1) {
                RelativeLayout.LayoutParams bannerlp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                bannerlp.height = ScreenUtils.getInstance().getAlbumHeight();
                bannerlp.width = (int) (bannerlp.height * itemView.getAspectRatio());
                bannerView.setLayoutParams(bannerlp);
            }
        }
        handler = new AutoPlayHandler(this);
    }

    /**
     * Returns false for playerType "autoplay"; otherwise true only when active, resumed,
     * MainActivity.hasUserTouched is false and the activity has window focus. mContext must be a
     * BaseNewActivity. A true result also stops AccountGuard and releases WebBridge first.
     */
    private boolean canAutoPlay() {
        if (playerType.equals("autoplay")) {
            return false;
        }
        if (active && !MainActivity.hasUserTouched && resumed && ((BaseNewActivity) mContext).hasWindowFocus()) {
            AccountGuard.getInstance().stopAll();
            WebBridge.releaseBridge();
            return true;
        }
        return false;
    }

    /**
     * Like withRseat but writes the rseat into the given item itself, without cloning; null item
     * or click_event is ignored.
     */
    public static void setClickRseat(_B item, String rseat) {
        if (item != null && item.click_event != null) {
            EventStatistics eventStatistics = item.click_event.eventStatistics;
            if (eventStatistics == null) {
                eventStatistics = new EventStatistics();
            }
            eventStatistics.rseat = rseat;
            item.click_event.eventStatistics = eventStatistics;
        }
    }

    private void bindCard(Card card) {
        // Runs first because bannerShown feeds CardAssembler and decides whether slot 1 is hidden.
        bindBanner();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        List<_B> bItems = card.bItems;
        if (bItems == null) {
            hideItemView(lp);
            return;
        }

        int bsize = bItems.size();
        if (bsize < 1) {
            hideItemView(lp);
            return;
        }

        String coming_player = bItems.get(0).getStrOtherInfo("coming_player");
        boolean needPlayer = coming_player.equals("1");
        String rseat = bItems.get(0).getStatistics().rseat;
        // sceneType and fromAutoPlay are reset on every bind and then set from the first item's
        // rseat; sceneType also goes to 0 below.
        sceneType = 0;
        fromAutoPlay = false;
        // Only the first item's rseat is checked, and the first match wins.
        if ("lailejiubo".equals(rseat)) {
            sceneType = 1;
        } else if ("autoplay".equals(rseat)) {
            fromAutoPlay = true;
        } else if ("autoplay_player".equals(rseat)) {
            fromAutoPlay = true;
        } else if ("lailejiubo_scene_v2".equals(rseat)) {
            sceneType = 2;
        }

        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        if ((fromAutoPlay || sceneType > 0) && !DeviceUtils2.getForcedFlag()) {
            playHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            playHistoryLayout.setVisibility(View.INVISIBLE);
        }
        sendPlayHistoryStats();
        // Once auto-play is off, the overlay is hidden, sceneType is cleared before CardAssembler
        // runs, and the holder is unregistered; the stats above were already sent.
        if (1 == autoPlayState) {
            sceneType = 0;
            playHistoryLayout.setVisibility(View.INVISIBLE);
            AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
        }

        List<_B> items = CardAssembler.getCardItems(card, sceneType > 0, bannerShown);
        // At least two items are required even when the banner hides slot 1.
        if (items == null || items.size() < 2) {
            hideItemView(lp);
            return;
        }
        int size = items.size();
        if (lp != null) {
            lp.width = ScreenUtils.getInstance().getCardWidth();
            // The row is twice the album height; example: 300 gives 600.
            lp.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
        }

        itemView.setLayoutParams(lp);
        // The shared dislike list is cleared and refilled with only the items this bind shows, so
        // the last bound holder's items remain.
        DislikeState.getInstance().cardList.clear();
        for (int i = 0; i < 2; i++) {
            // With a banner, slot 1 is GONE and its item is neither bound nor added to the dislike
            // list.
            if ((i == 1) && bannerShown) {
                itemViews.get(i).setVisibility(View.GONE);
            } else {
                _B item = items.get(i);
                item.card = card;
                String imgurl = item.img;
                // Swaps the image suffix for the larger one; an empty result from the helper keeps
                // the old URL.
                if (imgurl != null && imgurl.endsWith("120_160.jpg")) {
                    //将_120_160.jpg 替换为 _480_270.jpg
                    String newurl = ImageUrlUtil.replaceImageSuffix(imgurl, "_480_270.jpg");
                    if (!TextHelper.isNullString(newurl)) {
                        item.img = newurl;
                    }
                }
                itemViews.get(i).setTag(item);
                itemViews.get(i).setStatics(mBabelStatics);
                itemViews.get(i).bind(item);
                itemViews.get(i).setVisibility(View.VISIBLE);
                if (i == 0) {
                    // The overlay carries slot 0's item, which onClick plays and
                    // onViewAttachedToWindow registers.
                    playHistoryLayout.setTag(item);
                }
                DislikeState.getInstance().cardList.add(item);
            }
        }
        playerType = bItems.get(0).getStrOtherInfo("coming_player_type");
    }

    @Override
    public void bindView(Card card, int position) {
        super.bindView(card, position);
        bindCard(card);
    }

    /**
     * Runs on the main thread; event 4231 must carry a class-name String, and any other payload is
     * ignored. Example: pending and payload "com.velreren.video.child.MainActivity" gives 0; a
     * blank or other name, or no pending registration, gives 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageStr(ParamBuilder<String> builder) {
        if (builder.getEventId() == 4231) {
            Object obj = builder.getData();
            if (obj instanceof String == false) {
                return;
            }

            String cls = (String) obj;
            if (autoPlayPending) {
                if (FileUtils2.isBlank(cls) || !cls.equals("com.velreren.video.child.MainActivity")) {
                    autoPlayState = 1;
                } else {
                    autoPlayState = 0; //MainActivity可见，等待播放
                }
            } else {
                autoPlayState = 1;
            }
        }
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    /**
     * An overlay click picks its rseat in the same order as sendPlayHistoryStats, plays a clone of
     * the tagged item and returns without the base handling; item clicks write their slot index as
     * rseat in place and then fall through to super.onClick.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_play_history) {
            if (sceneType == 1) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"card_playhistory", "autoplay_lailejiubo").setFlag(true));
                playAutoItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_lailejiubo"));
            } else if (sceneType == 2) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"card_playhistory", "autoplay_scene").setFlag(true));
                playAutoItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_scene"));
            } else if (fromAutoPlay) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"card_playhistory", "autoplay_history").setFlag(true));
                playAutoItem(withRseat((_B) playHistoryLayout.getTag(), "autoplay_history"));
            }
            // Returning here skips super.onClick, so the overlay never triggers the base click
            // handling.
            return;
        } else if (view.getId() == R.id.b6g) {
            setClickRseat((_B) view.getTag(), "0");
        } else if (view.getId() == R.id.b6k) {
            setClickRseat((_B) view.getTag(), "1");
        } else if (view.getId() == R.id.b6m) {
            setClickRseat((_B) view.getTag(), "2");
        } else if (view.getId() == R.id.b6n) {
            setClickRseat((_B) view.getTag(), "3");
        }
        super.onClick(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        active = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Clears every pending handler message, disables AutoPlayManager and sets autoPlayState to 1,
     * so later binds and attaches do not register.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(999);
        handler.removeCallbacksAndMessages(null);
        active = false;
        AutoPlayManager.INSTANCE.disable();
        autoPlayState = 1;
    }

    /**
     * Registers only when autoPlayState is not 1, a scene applies, playerType is non-empty, the
     * forced flag is off and the overlay's item has click_event.data. If only the item check
     * fails, nothing is registered and autoPlayPending keeps its value.
     */
    @Override
    public void onViewAttachedToWindow() {
        if (!(1 == autoPlayState) && (sceneType > 0 || fromAutoPlay) && !TextHelper.isNullString(playerType) && !DeviceUtils2.getForcedFlag()) {
            Object temp = playHistoryLayout.getTag();
            boolean valid = false;
            if (temp instanceof _B) {
                _B info = (_B) temp;
                if (info.click_event != null && info.click_event.data != null) {
                    valid = true;
                }
            }
            if (valid) {
                autoPlayPending = true;
                // The flag passed is true unless playerType is "autoplay".
                AutoPlayManager.INSTANCE.register(this.getClass().getSimpleName(), playHistoryLayout, itemViews.get(0), (_B) playHistoryLayout.getTag(), !playerType.equals("autoplay"), mBabelStatics);
            }
        } else {
            AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
            autoPlayPending = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Registration is keyed by class simple name, so every instance of this holder shares one
        // key.
        AutoPlayManager.INSTANCE.unregister(getClass().getSimpleName());
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
    }

    /**
     * Holds the holder weakly so pending messages do not keep it alive. Handles only what 999 with
     * canAutoPlay true and a non-null obj, sending the "autoplay_player" pingback and playing a
     * clone with that rseat. canAutoPlay, with its side effects, is evaluated before obj is
     * checked.
     */
    private static class AutoPlayHandler extends Handler {
        private final WeakReference<CardSub551ViewHolder> holderRef;

        public AutoPlayHandler(CardSub551ViewHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (holderRef == null || holderRef.get() == null) {
                return;
            }

            CardSub551ViewHolder holder = holderRef.get();
            if (msg.what == 999 && canAutoPlayFor(holder) && msg.obj != null) {
                _B item = (_B) msg.obj;
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(holder.mBabelStatics,"card_playhistory", "autoplay_player").setFlag(true));
                playItemFor(holder, CardSub551ViewHolder.withRseat(item, "autoplay_player"));
                return;
            }
        }
    }

    /**
     * Calls through to the host's private playAutoItem for AutoPlayHandler.
     */
    static void playItemFor(CardSub551ViewHolder host, _B auto) {
        host.playAutoItem(auto);
    }

    /**
     * Calls through to the host's private canAutoPlay for AutoPlayHandler.
     */
    static boolean canAutoPlayFor(CardSub551ViewHolder host) {
        return host.canAutoPlay();
    }
}
