/*
 * Builds and shows a scrolling list of recommendation sections in a side panel of the player
 * screen, and opens RightPanelPopup panels in response to EventBus events. reportEvent requests
 * content data for an album, and refreshData then rebuilds the shared items list from the
 * per-player PlayerDataManager caches. checkShowAds adds ad and VIP entries to that list, and the
 * list is handed to a CardAdapter in a six-span grid; club and hot-video sections are appended to
 * the adapter later, when their requests return. While a popup is open or the list is being
 * dragged or settling, a pending message 1 on the player's PlayerUiHandler is removed and re-sent
 * later with a 5000 ms delay. onCreateView must run first, because it creates the views, the
 * adapter, the Handler and the runnables that every later call uses.
 */
package ad.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdJsonParser;
import com.velreren.video.child.ads.DetailAdsSubject;
import com.velreren.video.child.ads.IAdsObserver;

import app.globals.AppContext;

import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.cards.SpacingDecoration;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.resources6.DrawableResourceIds;

import dlna.PlayerDlnaController;

import app.talvadex.ParentControlSync;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.log5.ListUtils;

import logging.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.RvLocatorsView;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.datahelper.INetReqCallback;

import app.pingback3.PingbackHelper;

import cartoon.ui.RightPanelPopup;

import app.mode.PrefsStore;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.merch.PlayerSessionManager;

import player.tabs.PlayerTabsRequester;

import app.util9.DateUtil;
import app.util9.PlayerSizeUtil;

import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

/**
 * Receives role-detail play callbacks, card adapter clicks, loading-view state clicks and ad
 * results, and routes them to the popup or the shared state below.
 */
public class PadPlayerRightAreaManager extends BaseUiComponent implements RoleDetailAdapter.PlayCallback, CardAdapter.Listener, LoadingView.OnStateClickListener, AdCallback {
   /**
    * Set when suspendResizeMessage removes a pending message 1, so that resumeResizeMessage
    * re-sends it only in that case.
    */
   private boolean resizeCancelledByPopup = false;
   private IAdsObserver dataListener;
   FrescoImageView posterView;
   LinearLayout contentLayout;
   RecyclerView recyclerView;
   RvLocatorsView locatorsView;
   private CardAdapter adapter;
   /**
    * Main-looper handler, created in onCreateView; refreshData uses it to post resizeRunnable once
    * 1000 ms have passed.
    */
   private Handler handler;
   private Runnable resizeRunnable;
   private RightPanelPopup popup;
   private PlayerToastDialog dialog;
   private String albumId;
   private String tvId;
   /**
    * Rebuilt by refreshData and loadCustomPlay; it is the list passed to adapter.replaceItems, and
    * checkShowAds edits it in place.
    */
   private List<CardItem> items;
   /**
    * Reused between calls to addRelatedSeries: cleared rather than reallocated, and it holds every
    * series entry, while only the first six reach items.
    */
   private List<CardItem> seriesItems;
   /**
    * Kept so that the next checkShowAds can remove the previous ad entry before adding a new one,
    * which stops it from being duplicated.
    */
   private ExtraCardItem adItem;
   private ExtraCardItem vipItem;
   /**
    * Page index for requestHotRecommend; it starts at 1 and onBottomReached raises it before each
    * further request.
    */
   private int page = 1;
   /**
    * Updated from Page.has_next after each page loads; once it is false, onBottomReached stops
    * asking for more.
    */
   private boolean hasNext = true;

   public PadPlayerRightAreaManager(Activity activity, int playerId, ViewGroup container) {
      super(activity, playerId, container);
   }

   private void bindViews(View root) {
      this.contentLayout = (LinearLayout)root.findViewById(R.id.contentLayout);
      this.posterView = (FrescoImageView)root.findViewById(R.id.posterImage);
      this.recyclerView = (RecyclerView)root.findViewById(R.id.recyclerView);
      this.locatorsView = (RvLocatorsView)root.findViewById(R.id.locatorsView);
   }

   /**
    * Sections are added to items in a fixed order: related videos, play series, hot short video 4,
    * then play like. Club or recommend sections come later, from async callbacks that append
    * straight to the adapter. If adapter is null, the list is built but not shown.
    */
   public void refreshData() {
      this.items = new ArrayList<>();
      this.locatorsView.clearLocators();
      this.loadRelatedVideos();
      this.loadPlaySeries();
      this.loadHotShortVideo4();
      this.loadPlayLike();
      boolean isPlaylistMode = ParentControlSync.isPlaylistModeOpen();
      this.locatorsView.setLocatorsVisible(isPlaylistMode);
      // The main locator (id 1) is added only when at least one synchronous section produced
      // items, so the locator bar does not show a tab for an empty list.
      if (isPlaylistMode && !this.items.isEmpty()) {
         this.locatorsView.addLocator(new Pair<>("更多内容", 1));
      }

      if (CartoonConstants.PLT_CLUB_VIDEO) {
         if (isPlaylistMode) {
            this.requestClubVideo();
         }
      } else {
         this.requestRecommend();
      }

      if (this.adapter != null) {
         // Passing true means checkShowAds does not push items back into the adapter, because
         // replaceItems on the next line does that.
         this.checkShowAds(true);
         this.adapter.replaceItems(this.items, this.getPingback());
         this.adapter.notifyDataSetChanged();
      }

      this.recyclerView.scrollToPosition(0);
      // Removing the runnable first restarts the 1000 ms timer, so repeated refreshes post only
      // one pending status-bar hide.
      this.handler.removeCallbacks(this.resizeRunnable);
      this.handler.postDelayed(this.resizeRunnable, 1000L);
   }

   /**
    * Takes the current items out of the adapter, then updates the ad entry (type 1003, at index 0)
    * and the VIP entry (type 1009). When isThrow is false, items is reinserted into the adapter at
    * 0; when it is true, the caller must put the list back itself.
    */
   private void checkShowAds(boolean isThrow) {
      Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds");
      if (this.items != null) {
         this.adapter.removeItems(0, this.items, false);
      }

      if (this.items != null && !this.items.isEmpty()) {
         // Only the first ad of the returned list is used. If the list is null or empty, any ad
         // entry already present is removed in the else branch.
         List<_AD> cardAdList = AdJsonParser.getAds(553);
         if (cardAdList != null && !cardAdList.isEmpty()) {
            if (this.adItem != null) {
               this.items.remove(this.adItem);
               this.adItem = null;
            }

            _AD adCard = cardAdList.get(0);
            boolean isVipTemplate = false;
            int vipDay = -1;

            // If vipday is missing or not a number, parseInt throws before is_vip_template is
            // read, so isVipTemplate stays false and the ad is still shown.
            try {
               JSONObject json = new JSONObject(adCard.ad_json);
               vipDay = Integer.parseInt(json.optString("vipday"));
               isVipTemplate = json.optString("is_vip_template").equals("true");
               Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds show vipRemainDays = " + DateUtil.getDaysSinceStart() + ", vipDay = " + vipDay);
            } catch (Exception e) {
               Logger2.error("PadV2PlayerRightAreaUIMgr", e);
            }

            // A non-VIP template is always shown. A VIP template is shown only while the day count
            // is below vipday: with vipDay 7, a count of 3 shows it and a count of 7 hides it.
            if (!isVipTemplate || DateUtil.getDaysSinceStart() < vipDay) {
               this.adItem = new ExtraCardItem();
               this.adItem.setType(1003);
               this.adItem.setAd(adCard);
               this.items.add(0, this.adItem);
               Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds show tab下方广告");
            }
         } else {
            if (this.adItem != null) {
               this.items.remove(this.adItem);
               this.adItem = null;
            }

            Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds show 隐藏tab下方广告");
         }
      }

      // The VIP entry goes only to users for whom isVipUser is false, and any earlier VIP entry is
      // removed first so that only one can exist.
      if (!CartoonPassportUtils.isVipUser()) {
         if (this.vipItem != null) {
            this.items.remove(this.vipItem);
            this.vipItem = null;
         }

         int vipTabIndex = -1;
         if (this.items != null) {
            // The VIP block goes above the second section header, or at the end if there is none.
            int index = 0;

            // Counts items of type 1006, the type that addCardsToItems gives section headers. The
            // ad entry is type 1003, so it does not shift the count. Example: headers at 0 and 8
            // place the VIP entry at 8, which pushes that header to 9.
            for(int cnt = 0; index < this.items.size(); ++index) {
               if (this.items.get(index).getType() == 1006) {
                  ++cnt;
                  if (cnt == 2) {
                     vipTabIndex = index;
                     break;
                  }
               }
            }

            if (vipTabIndex == -1) {
               vipTabIndex = this.items.size();
            }

            this.vipItem = new ExtraCardItem();
            this.vipItem.setSubtitle("block_player_morevip");
            this.vipItem.setType(1009);
            this.items.add(vipTabIndex, this.vipItem);
         }

         Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds show 第二个标题上方广告");
      } else {
         if (this.vipItem != null) {
            this.items.remove(this.vipItem);
            this.vipItem = null;
         }

         Logger2.debug("PadV2PlayerRightAreaUIMgr", "checkShowAds 隐藏 第二个标题上方广告");
      }

      if (!isThrow) {
         this.adapter.insertItems(0, this.items, false);
      }

   }

   /**
    * The default popup is the panel with view id 1001.
    */
   private void showDefaultPopup(boolean isShowBuyIcon) {
      this.showPopup1001(isShowBuyIcon);
   }

   /**
    * Opens panel 1006 without the buy icon. Showing a popup holds back message 1, and the dismiss
    * listener lets it run again.
    */
   private void showFullscreenPopup() {
      this.popup = new RightPanelPopup(this.activity, 1006, this.playerId, false);
      this.popup.setOnDismissListener(() -> {
         this.resumeResizeMessage();
      });
      this.popup.showPanel(this.recyclerView);
      this.suspendResizeMessage();
   }

   private void showPopup1001(boolean isShowBuyIcon) {
      this.popup = new RightPanelPopup(this.activity, 1001, this.playerId, isShowBuyIcon);
      this.popup.setOnDismissListener(() -> {
         this.resumeResizeMessage();
      });
      this.popup.showPanel(this.recyclerView);
      this.suspendResizeMessage();
   }

   /**
    * If no DLNA device is connected, the existing popup is reused only when its current view id is
    * already 1004; with no popup, or with id -1 or any other id, a new one is built. If a device
    * is connected, no popup is opened: playback is pushed to the device and restarted.
    */
   private void showCustomPopup(boolean isShowBuyIcon) {
      if (PlayerDlnaController.getInstance(this.playerId).getCurrentDevice() == null) {
         if (this.popup == null) {
            this.popup = new RightPanelPopup(this.activity, 1004, this.playerId, isShowBuyIcon);
         } else if (-1 == this.popup.getCurrentViewId()) {
            this.popup = new RightPanelPopup(this.activity, 1004, this.playerId, isShowBuyIcon);
         } else if (1004 != this.popup.getCurrentViewId()) {
            this.popup = new RightPanelPopup(this.activity, 1004, this.playerId, isShowBuyIcon);
         }

         this.popup.showPanel(this.recyclerView);
         this.popup.setOnDismissListener(() -> {
            this.resumeResizeMessage();
         });
         this.suspendResizeMessage();
      } else {
         PlayerDlnaController.getInstance(this.playerId).pushDlna();
         PlayerUiHandler.getInstance(this.playerId).restartPlayback();
      }

   }

   /**
    * Like the other popup openers, but it then switches the shown panel to 1003 with argument 2.
    */
   private void showPopup1003(boolean isShowBuyIcon) {
      this.popup = new RightPanelPopup(this.activity, 1003, this.playerId, isShowBuyIcon);
      this.popup.setOnDismissListener(() -> {
         this.resumeResizeMessage();
      });
      this.popup.showPanel(this.recyclerView);
      this.popup.switchPanel(1003, 2);
      this.suspendResizeMessage();
   }

   /**
    * Does nothing when no popup exists or it is already hidden; otherwise event 5 is sent to the
    * popup rather than calling dismiss directly.
    */
   public void dismissPopupIfShowing() {
      if (this.popup != null && this.popup.isShowing()) {
         this.popup.sendEvent(5);
      }

   }

   /**
    * When the EYES_SITTING_POSTURE preference is on, posts a ParamBuilder with limit 4098 carrying
    * the inverse of isDlan; when it is off, the call only logs.
    */
   @Override
   public void setPlaying(boolean isDlan) {
      boolean isEyesPlayend = PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
      if (isEyesPlayend) {
         ParamBuilder<Boolean> builder = new ParamBuilder<>();
         builder.setLimit(4098);
         builder.setValue(!isDlan);
         EventBusUtils.post(builder);
      }

      Logger2.debug("PadV2PlayerRightAreaUIMgr", "onStartOrStopQimoPlayer, isDlan: " + isDlan);
   }

   @Override
   public void onClick(LoadingView.LOAD_STATE state) {
   }

   /** A video picked in the role detail list closes the popup that shows it. */
   @Override
   public void onClose() {
      this.dismissPopupIfShowing();
   }

   @Override
   public void onStart() {
      EventBusUtils.unregister(this);
   }

   @Override
   public void onPlayStarted() {
      this.setStatusBarVisible(true);
   }

   /**
    * Reports true only while a popup exists and is showing.
    */
   @Override
   public boolean isReady() {
      return this.popup != null && this.popup.isShowing();
   }

   /**
    * Hiding the ad also hides the status bar; showing it leaves the status bar as it is.
    */
   @Override
   public void setAdVisible(boolean visible) {
      super.setAdVisible(visible);
      if (!visible) {
         this.setStatusBarVisible(false);
      }

   }

   @Override
   public void onStop() {
      EventBusUtils.register(this);
   }

   /**
    * For from-types 8 and 9, this only redraws the adapter. For other types, it returns without
    * requesting when albumId is empty, when play mode 2 is 1, when the album is unchanged and
    * needRefresh is false, or when NetworkUtils2.isNetworkAvailableFor(3000) is false.
    */
   @Override
   public void reportEvent(String albumId, String tvId, boolean needRefresh) {
      if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 8 && PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 9) {
         Logger2.debug("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
         if (!TextHelper.isNullString(albumId) && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            if (!TextHelper.isNullString(this.albumId) && TextHelper.contentEquals(this.albumId, albumId) && !needRefresh) {
               return;
            }

            if (!NetworkUtils2.isNetworkAvailableFor(3000)) {
               return;
            }

            this.albumId = albumId;
            this.tvId = tvId;
            Logger2.debug("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
            PingbackHelper.sendBlock(this.getPingback(), "recomm_off");
            PlayerTabsRequester.TabsParams tabsParams = new PlayerTabsRequester.TabsParams();
            tabsParams.characterQipuId = "";
            // Both callbacks call refreshData, so a failed request still rebuilds the list from
            // whatever the data managers already hold.
            PlayerDataManager.getInstance(this.playerId).requestContentData(this.albumId, this.tvId, 2, new INetReqCallback<Object>() {
               @Override
               public void onSuccess(Object result) {
                  PadPlayerRightAreaManager.this.refreshData();
               }

               @Override
               public void onFail(INetReqCallback.ResultCode code, Object data) {
                  PadPlayerRightAreaManager.this.refreshData();
               }
            }, tabsParams);
            return;
         }
      } else if (this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   /**
    * For from-type 8, a pause also loads the hot recommend page at the current page number.
    */
   @Override
   public void onPause() {
      if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 8) {
         this.loadNextPage();
      }

   }

   /**
    * On success, hasNext is taken from the result only when the result is a Page, and
    * loadCustomPlay then rebuilds items from the custom_play data. On failure nothing changes, and
    * any page increment already made stays.
    */
   private void loadNextPage() {
      PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(this.playerId);
      PlayerDataManager.getInstance(this.playerId).requestHotRecommend(playData.getAlbumId(), playData.getTvId(), this.page, new INetReqCallback<Object>() {
         @Override
         public void onSuccess(Object result) {
            if (result instanceof Page) {
               Page page = (Page)result;
               PadPlayerRightAreaManager.this.hasNext = page.has_next;
            }

            PadPlayerRightAreaManager.this.loadCustomPlay();
         }

         @Override
         public void onFail(INetReqCallback.ResultCode code, Object data) {
         }
      });
   }

   /**
    * Same as reportEvent with needRefresh false, so an unchanged album id does not trigger a new
    * request.
    */
   @Override
   public void setParam(String albumId, String tvId) {
      this.reportEvent(albumId, tvId, false);
   }

   /**
    * Generic arguments are erased, so EventBus delivers every posted ParamBuilder to both
    * handlers; the limit value is what tells the events apart.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void handleEventMessage(ParamBuilder<Boolean> event) {
      if (event != null && event.getLimit() == 4246) {
         PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getPingback(), "related_video", "all"));
         this.showFullscreenPopup();
      }

   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void handleEventMessageInMain(ParamBuilder<String> event) {
      // In each branch an empty or null value, or the string "true", turns the buy icon on; any
      // other value, such as "false", turns it off. Limits 4243, 4244 and 4245 open the 1001,
      // custom and 1003 popups.
      if (event != null) {
         if (event.getLimit() == 4243) {
            String isShowBuyIcon1 = event.getValue();
            this.showDefaultPopup(TextHelper.isNullString(isShowBuyIcon1) || isShowBuyIcon1.equals("true"));
         } else if (event.getLimit() == 4244) {
            String isShowBuyIcon2 = event.getValue();
            this.showCustomPopup(TextHelper.isNullString(isShowBuyIcon2) || isShowBuyIcon2.equals("true"));
         } else if (event.getLimit() == 4245) {
            String isShowBuyIcon2 = event.getValue();
            this.showPopup1003(TextHelper.isNullString(isShowBuyIcon2) || isShowBuyIcon2.equals("true"));
         }
      }

   }

   /**
    * A success result, or any result while the popup is hidden, switches its panel to resultCode
    * and eventId; a failure while the popup is showing dismisses it instead.
    */
   @Override
   public void onResult(boolean isSuccess, int resultCode, int eventId, Object result) {
      if (this.popup != null) {
         if (isSuccess || !this.popup.isShowing()) {
            this.popup.switchPanel(resultCode, eventId, result);
            return;
         }

         this.popup.dismiss();
      }

   }

   /**
    * container must be assigned before setupLocatorsView, because that method reads the padding
    * dimensions through this.container.
    */
   @Override
   protected void onCreateView(ViewGroup container) {
      View view = View.inflate(this.activity, R.layout.pad_player_right_area, container);
      this.bindViews(view);
      this.container = container;
      this.setupLocatorsView();
      // When ad data changes, checkShowAds(false) reinserts the updated items into the adapter, so
      // no replaceItems call is needed here.
      this.dataListener = (event) -> {
         if (this.adapter != null && this.items != null) {
            this.checkShowAds(false);
            this.adapter.notifyDataSetChanged();
         }

      };
      DetailAdsSubject.getInstace().attach(this.dataListener);
      this.handler = new Handler(Looper.getMainLooper());
      // Despite its name, this runnable only hides the status bar; refreshData posts it 1000 ms
      // after each refresh.
      this.resizeRunnable = () -> {
         this.setStatusBarVisible(false);
      };
   }

   /**
    * If a popup is still showing, the held-back message 1 is re-sent before the popup is reset,
    * because the popup's dismiss listener may not run after this.
    */
   @Override
   public void release() {
      EventBusUtils.unregister(this);
      DetailAdsSubject.getInstace().detach(this.dataListener);
      if (this.popup != null) {
         if (this.popup.isShowing()) {
            Logger2.debug("PadV2PlayerRightAreaUIMgr", "Release to handlePopupHide");
            this.resumeResizeMessage();
         }

         this.popup.resetPanel();
      }

      this.popup = null;
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
         this.dialog = null;
      }

   }

   /**
    * When no message was taken away, nothing is re-sent, so closing a popup never schedules
    * message 1 on its own.
    */
   private void resumeResizeMessage() {
      Logger2.debug("PadV2PlayerRightAreaUIMgr", "RightResidentArea handlePopupShow");
      if (this.resizeCancelledByPopup) {
         Logger2.debug("PadV2PlayerRightAreaUIMgr", "RightResidentArea handmAutoFullScreenCancelledByPopup: true send: EVENT_RESIZE_SCREEN");
         this.resizeCancelledByPopup = false;
         PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5000L);
      }

   }

   /**
    * Only a message that is actually pending is removed and remembered, so resumeResizeMessage
    * restores exactly what was there.
    */
   private void suspendResizeMessage() {
      Logger2.debug("PadV2PlayerRightAreaUIMgr", "RightResidentArea handlePopupShow");
      if (PlayerUiHandler.getInstance(this.playerId).hasMessages(1)) {
         Logger2.debug("PadV2PlayerRightAreaUIMgr", "RightResidentArea hasMessages EVENT_RESIZE_SCREEN");
         PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
         this.resizeCancelledByPopup = true;
      }

   }

   /**
    * Runs after requestAlbumDetail succeeds. In playlist mode it appends the club section as type
    * 1010 straight to the adapter and adds locator 2, which locatorIdAt and getPositionForLocator
    * both rely on.
    */
   private void loadClubVideo() {
      boolean isPlaylistMode = ParentControlSync.isPlaylistModeOpen();
      if (isPlaylistMode) {
         EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.player_club_video);
         if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
            Card card = dataManager.card;
            this.addCardsToAdapter(card.bItems, card.name, 1010, "", card.id);
            this.locatorsView.addLocator(new Pair<>("俱乐部小视频", 2));
         }

      }
   }

   /**
    * Replaces items with a single section that merges the bItems of every custom_play card,
    * skipping cards with empty lists. When there is no data, items is left as a new empty list and
    * the adapter is not touched.
    */
   private void loadCustomPlay() {
      this.items = new ArrayList<>();
      EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.custom_play);
      if (dataManager != null && !ListUtils.isEmpty(dataManager.getAllCards())) {
         List<_B> bItems = new ArrayList<>();

         for (Card card : dataManager.getAllCards()) {
            if (!ListUtils.isEmpty(card.bItems)) {
               bItems.addAll(card.bItems);
            }
         }

         this.addCardsToItems(bItems, "我的播单", 1007, "card_custom_play", "card_custom_play");
         if (this.adapter != null) {
            this.adapter.replaceItems(this.items, this.getPingback());
            this.adapter.notifyDataSetChanged();
         }
      }

   }

   /**
    * The section title depends on the video-recommend preference, which defaults to on.
    */
   private void loadPlayLike() {
      EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_like);
      if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
         this.addCardsToItems(dataManager.card.bItems, PrefsStore.isVideoRecommendOn(true) ? "猜你喜欢" : "热播动画", 1007, "recommend", "recommend");
      }

   }

   /**
    * Appends the hot section as type 1011 straight to the adapter, so it comes after the club
    * section or any other item present when the callback runs; locator 3 is added only in playlist
    * mode.
    */
   private void loadHotShortVideo1() {
      EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.hot_short_video_1);
      if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
         Card card = dataManager.card;
         this.addCardsToAdapter(card.bItems, card.name, 1011, "", card.id);
         boolean isPlaylistMode = ParentControlSync.isPlaylistModeOpen();
         if (isPlaylistMode) {
            this.locatorsView.addLocator(new Pair<>("热点视频", 3));
         }

      }
   }

   /**
    * The content column is given a width equal to PlayerSizeUtil.getPlayerHeightByRatio(). The
    * recycler view is set up at the end, so the adapter exists before any locator callback reads
    * it.
    */
   private void setupLocatorsView() {
      RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
      contentLayoutParams.width = PlayerSizeUtil.getPlayerHeightByRatio();
      this.contentLayout.setLayoutParams(contentLayoutParams);
      this.locatorsView.initOperation(new RvLocatorsView.LocatorOperation() {
         @Override
         public int locatorIdAt(int position) {
            // Maps an item to a locator by its view type: 1010 gives 2, 1011 gives 3, any other
            // type gives 1, and an empty position gives -1.
            CardItem item = PadPlayerRightAreaManager.this.adapter.getItem(position);
            if (item != null) {
               if (item.getType() == 1010) {
                  return 2;
               } else {
                  return item.getType() == 1011 ? 3 : 1;
               }
            } else {
               return -1;
            }
         }

         @Override
         public void onLocatorSelected(int locatorId) {
            Logger2.debug("PadV2PlayerRightAreaUIMgr", "setOnRangeSelectedListener: reset event_resize_screen");
            // Selecting a locator restarts the 5000 ms delay of message 1; it sends pingbacks for
            // locators 1 and 2 only.
            PlayerUiHandler.getInstance(PadPlayerRightAreaManager.this.playerId).removeMessages(1);
            PlayerUiHandler.getInstance(PadPlayerRightAreaManager.this.playerId).sendDelayedMessage(1, 5000L);
            if (locatorId == 1) {
               PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PadPlayerRightAreaManager.this.getPingback(), "tab_video", "tab_video"));
            } else if (locatorId == 2) {
               PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PadPlayerRightAreaManager.this.getPingback(), "tab_club", "tab_club"));
            }

         }

         @Override
         public int getPositionForLocator(int locatorId) {
            int position;
            // Returns the position just before the first item of that type, which is the header
            // that addCardsToAdapter puts ahead of the section: if the first 1010 item is at 13,
            // the header at 12 is returned.
            if (locatorId == 2) {
               position = PadPlayerRightAreaManager.this.adapter.findPositionByType(1010);
               --position;
               return position;
            } else if (locatorId == 3) {
               position = PadPlayerRightAreaManager.this.adapter.findPositionByType(1011);
               --position;
               return position;
            } else {
               return 0;
            }
         }

         @Override
         public int getItemLayoutRes() {
            return R.layout.rv_locator_item;
         }
      });
      this.locatorsView.setLocatorPadding(this.container.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_side), this.container.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_top), this.container.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_side), this.container.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_bottom));
      this.setupRecyclerView();
   }

   private void setupRecyclerView() {
      this.adapter = new CardAdapter(this, this.playerId, this.getPingback());
      // The adapter's span lookup decides how many of the six columns each card type takes.
      GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(this.activity, 6);
      layoutManager.setTag(PadPlayerRightAreaManager.class.getName());
      this.adapter.setupSpanSizeLookup(layoutManager);
      this.recyclerView.setLayoutManager(layoutManager);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.addItemDecoration(new SpacingDecoration(this.activity.getResources().getDimensionPixelOffset(R.dimen.item_spacing), true));
      this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         boolean hasPendingResizeMsg = false;
         final PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(PadPlayerRightAreaManager.this.playerId);

         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: state: " + newState);
            // States 1 and 2 are RecyclerView's dragging and settling; state 0 is idle.
            if (newState != 1 && newState != 2) {
               if (newState == 0) {
                  Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: newState: SCROLL_STATE_IDLE");
                  if (this.hasPendingResizeMsg) {
                     Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: sendResizeMsgDelayed: EVENT_RESIZE_SCREEN");
                     this.uiHandler.sendDelayedMessage(1, 5000L);
                     this.hasPendingResizeMsg = false;
                  }

                  // The cast needs the grid layout manager to be a LinearLayoutManager; it is
                  // checked for null only.
                  LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                  if (layoutManager != null) {
                     int visibleItemCount = layoutManager.getChildCount();
                     int totalItemCount = layoutManager.getItemCount();
                     int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                     Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: visibleItemCount: " + visibleItemCount + ", totalItemCount: " + totalItemCount + ", lastVisibleItemPosition: " + lastVisibleItemPosition);
                     // Bottom test example: with 20 items and the last visible position at 19,
                     // onBottomReached runs; an empty list gives 0 children and is skipped.
                     if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
                        Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: onBottom");
                        PadPlayerRightAreaManager.this.onBottomReached();
                     }
                  }
               }
            } else {
               Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: newState: SCROLL_STATE_DRAGGING || SCROLL_STATE_SETTLING");
               // Hold back a pending resize while the user scrolls; it is re-sent once scrolling stops.
               this.hasPendingResizeMsg = this.hasPendingResizeMsg || this.uiHandler.hasMessages(1);
               Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: mHasPendingResizeMsg: " + this.hasPendingResizeMsg);
               if (this.hasPendingResizeMsg) {
                  Logger2.debug("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: removeMessages: EVENT_RESIZE_SCREEN");
                  this.uiHandler.removeMessages(1);
               }
            }

         }
      });
   }

   /**
    * The block name comes from the card id, while the item event name is a fixed string.
    */
   private void loadRelatedVideos() {
      EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.relative_video_list);
      if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
         this.addCardsToItems(dataManager.card.bItems, "周边视频", 1007, "card_zhoubian", dataManager.card.id);
      }
   }

   /**
    * A non-empty series also dismisses any open popup. The title falls back to a fixed string when
    * character_name is missing, and imgUrl is read but addRelatedSeries does not use it.
    */
   private void loadPlaySeries() {
      CardItemHelper dataManager = (CardItemHelper)PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_series);
      if (dataManager != null && !dataManager.isCardEmpty() && dataManager.card != null && dataManager.card.bItems != null && !dataManager.card.bItems.isEmpty()) {
         String title = dataManager.card.getOtherStr("character_name", "");
         if (title.isEmpty()) {
            title = "相关动画";
         }

         String imgUrl = dataManager.card.getOtherStr("character_img", "");
         this.addRelatedSeries(dataManager.card.bItems, title, imgUrl, "related_video", "related_video");
         this.dismissPopupIfShowing();
      }

   }

   private void loadHotShortVideo4() {
      EpisodeCardDataManager dataManager = (EpisodeCardDataManager)PlayerDataManager.getInstance(this.playerId).getCardDataMgr(org.velreren.basecore.card.CardInternalNameEnum.hot_short_video_4);
      if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
         this.addCardsToItems(dataManager.card.bItems, "短片推荐", 1007, "", dataManager.card.id);
      }

   }

   /**
    * Paging happens only for from-types 8 and 9, when ClickThrottle.recordRapidClick(500) returns
    * false and hasNext is true; page is raised before the request.
    */
   private void onBottomReached() {
      if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() == 9) {
         Logger2.debug("PadV2PlayerRightAreaUIMgr", "onBottomCallback: ");
         if (!ClickThrottle.recordRapidClick(500) && this.hasNext) {
            ++this.page;
            this.loadNextPage();
         }
      }

   }

   /**
    * Appends to items only, so the section appears only once the caller passes items to the
    * adapter; an empty input adds nothing, not even a header.
    */
   private void addCardsToItems(List<_B> items, String title, int viewType, String eventName, String block) {
      if (!TextHelper.isCollectionEmpty(items)) {
         ExtraCardItem header = new ExtraCardItem();
         header.setTitle(title);
         header.setType(1006);
         header.setSubtitle(block);
         this.items.add(header);

         for (_B cardItem : items) {
            ExtraCardItem item = new ExtraCardItem();
            item.setData(cardItem);
            item.setType(viewType);
            item.setSubtitle(eventName);
            this.items.add(item);
         }
      }

   }

   /**
    * Builds a separate list and adds it directly to the adapter without touching items; an empty
    * input still calls addItems with an empty list.
    */
   private void addCardsToAdapter(List<_B> items, String title, int viewType, String eventName, String block) {
      List<CardItem> newItems = new ArrayList<>();
      if (!TextHelper.isCollectionEmpty(items)) {
         ExtraCardItem header = new ExtraCardItem();
         header.setTitle(title);
         header.setType(1006);
         header.setSubtitle(block);
         newItems.add(header);

         for (_B cardItem : items) {
            ExtraCardItem item = new ExtraCardItem();
            item.setData(cardItem);
            item.setType(viewType);
            item.setSubtitle(eventName);
            newItems.add(item);
         }
      }

      if (this.adapter != null) {
         this.adapter.addItems(newItems);
      }

   }

   private void addRelatedSeries(List<_B> items, String title, String imgUrl, String eventName, String block) {
      if (!TextHelper.isCollectionEmpty(items)) {
         // Example: 9 inputs build 9 entries in seriesItems, but items gets the header, the first
         // 6 entries and a type 1008 entry; with exactly 6 inputs, all six are added and there is
         // no extra entry.
         if (this.seriesItems == null) {
            this.seriesItems = new ArrayList<>();
         } else {
            this.seriesItems.clear();
         }

         ExtraCardItem header = new ExtraCardItem();
         header.setTitle(title);
         header.setSubtitle(block);
         header.setType(1006);
         this.items.add(header);

         for (_B cardItem : items) {
            ExtraCardItem item = new ExtraCardItem();
            item.setData(cardItem);
            item.setType(1007);
            item.setSubtitle(eventName);
            this.seriesItems.add(item);
         }

         // Show at most six entries, followed by a "see more" item.
         if (items.size() <= 6) {
            this.items.addAll(this.seriesItems);
         } else {
            this.items.addAll(this.seriesItems.subList(0, 6));
            ExtraCardItem seeMoreItem = new ExtraCardItem();
            seeMoreItem.setType(1008);
            this.items.add(seeMoreItem);
         }

      }
   }

   /**
    * Uses the album and tv ids stored by reportEvent. A failure is ignored, so the club section
    * just does not appear.
    */
   private void requestClubVideo() {
      PlayerDataManager.getInstance(this.playerId).requestAlbumDetail(this.albumId, this.tvId, new INetReqCallback<Object>() {
         @Override
         public void onSuccess(Object data) {
            PadPlayerRightAreaManager.this.loadClubVideo();
         }

         @Override
         public void onFail(INetReqCallback.ResultCode code, Object data) {
         }
      });
   }

   /**
    * Nothing is requested in English mode. On success, the hot short video 1 section is appended
    * to the adapter.
    */
   private void requestRecommend() {
      if (!PrefsStore.isEnglishModeOn()) {
         PlayerDataManager.getInstance(this.playerId).requestPlaylistRecommend(this.albumId, this.tvId, new INetReqCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
               PadPlayerRightAreaManager.this.loadHotShortVideo1();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object data) {
            }
         });
      }
   }
}
