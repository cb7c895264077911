/*
 * Coordinates the trial-watching prompt view with the player controller. It decides which tip to
 * show, fetches pay-guide and cloud-ticket preview tips over the network, and turns button clicks
 * into purchase dialogs, cashier or login routes, coupon-consuming requests and click pingbacks.
 * updatePrompt is the entry point: it either goes to the cloud-cinema path (showCloudCinemaTips,
 * then showOrHideSolveViaPrompt) or the normal path (showNormalSolveViaTips, then requestPayGuide
 * or showDefaultSolveViaPrompt). Requests made with changeScreen true cache their results in
 * payGuideItems or cloudInfo, and calls with changeScreen false reuse those caches without a new
 * request. The tip-once flags and pendingAction are cleared by stopPreview, while release drops
 * the activity, the view and every dialog helper.
 */
package app.player.solvevia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkCloudPreviewTipTask;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud.TkCloudCheckTool;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.activity.AutoTimesUtil;
import player.buyinfo.BuyInfoDialog;
import app.vip.cashier.VipRouter;
import app.buy.UseTicketRequest;
import app.buy.UseVodCouponBasicRequest;
import passport.util.ExceptionLogger;
import logging.DebugFlags;
import logging.LogSwitch;
import app.playernetwork.facade.RequestFacade;
import passport.PassportHelper;
import playback.stats.PingbackSender;
import player.panel2.PlayerController;
import playerutils.DebugLogger;
import app.player11.PingbackHelper;
import app.player11.PlayTools;
import app.player7.PlayRecordAdapter;
import app.purchase.BuyVipDialog;
import app.purchase.ComBuyDialog;
import app.purchase.ComBuyPackageDialog;
import app.purchase.ContentBuyRequester;
import app.purchase.VipPackageDialog;
import com.velreren.video.child.R;
import rpage.PlayerRpage;
import app.screen.ScreenUtil;
import app.solvevia.SolveViaTipModel;
import app.ui.panel.TipMessage;
import app.player4.ViewportChangeInfo;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudBuyData;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.toast.WeakLoadingToast;
import org.velreren.context.QyContext;
import org.velreren.video.module.playrecord.exbean.RC;

public class SolveViaPresenter implements PlayerView {
   /**
    * Controller behind every playback query and action. bindPlayer can swap it, and many methods
    * dereference it without a null check, so one must be bound before the view starts calling
    * back.
    */
   private PlayerController player;
   /**
    * Tip view this presenter drives. release sets it to null, which is why the view-facing methods
    * check it before use.
    */
   private SolveViaPlayerCallback view;
   /**
    * Read by the pay-guide success callback, which skips all handling while it is true.
    */
   private boolean released;
   /**
    * The purchase dialog helpers from here to areaBuyHelper are each created lazily on first use
    * and released in release. areaBuyHelper is the exception: it is rebuilt on every area-mode
    * failure.
    */
   private VipPackageDialog fullBuyHelper;
   private BuyVipDialog singleBuyHelper;
   private ComBuyDialog purchaseHelper;
   private ComBuyPackageDialog packageBuyHelper;
   private BuyInfoDialog areaBuyHelper;
   /**
    * Created on the first dismissDialog call; release cancels its pending request.
    */
   private ContentBuyRequester cloudBuyHelper;
   /**
    * Pay-guide tips parsed from the last changeScreen request. They are reused for float guides
    * when the screen mode has not changed, and saveState reads the first item.
    */
   private List<SolveViaTipModel> payGuideItems;
   /**
    * Set when the official cloud id is playing and a play record for it has positive play time.
    * While true, tryShowTkZqyhTip shows nothing; only stopPreview clears it.
    */
   private boolean hasCloudTkRecord;
   /**
    * Raised when a cloud preview tip request is sent. Only the non-changeScreen path of
    * showOrHideSolveViaPrompt and stopPreview lower it, and canShowTkTip refuses to show while it
    * is raised.
    */
   private boolean requestingTkTip;
   /**
    * Limits the cloud tip to one showing until stopPreview resets it.
    */
   private boolean tkZqyhTipShown;
   /**
    * Deferred cloud tip display. It runs on the next tryShowTkZqyhTip call that happens in
    * landscape and is then dropped.
    */
   private Runnable pendingAction;
   /**
    * Used here only to schedule auto-hide when no long tip is showing.
    */
   private final SolveViaController statsConfig;
   /**
    * Last parsed cloud preview response. The request callback writes it, and later
    * non-changeScreen prompts reuse it for short tips.
    */
   private TkCloudInfo cloudInfo;
   private Activity activity;
   /**
    * Volatile, so a write made by updatePrompt is visible to other threads.
    */
   private volatile boolean pendingSolveViaRefresh;

   /**
    * Registers this presenter as the view's listener right away, so the view can call back before
    * any other setup happens.
    */
   public SolveViaPresenter(Activity activity, PlayerController player, SolveViaPlayerCallback view, SolveViaController statsConfig) {
      this.activity = activity;
      this.player = player;
      this.view = view;
      this.view.setListener(this);
      this.statsConfig = statsConfig;
   }

   /**
    * Shows each non-null item through showTip unless its content mark is "2"; those are left for
    * showFloatPayGuides. For example, marks "1", "2" and "3" lead to showTip for the first and
    * third items only.
    */
   private void showNormalPayGuides(List<SolveViaTipModel> items) {
      if(this.view != null) {
         for(int i = 0; i < items.size(); ++i) {
            SolveViaTipModel item = (SolveViaTipModel)items.get(i);
            if(item != null && !item.getContentMark().equals("2")) {
               this.view.showTip(item);
            }
         }

      }
   }

   /**
    * Counterpart of showNormalPayGuides: only items marked "2" go to updateTip. It runs on cached
    * items when the screen mode did not change.
    */
   private void showFloatPayGuides(List<SolveViaTipModel> items) {
      if(this.view != null) {
         for(int i = 0; i < items.size(); ++i) {
            SolveViaTipModel item = (SolveViaTipModel)items.get(i);
            if(item != null && item.getContentMark().equals("2")) {
               this.view.updateTip(item);
            }
         }

      }
   }

   /**
    * Acts only on a non-empty list. With one entry, or with businessType 1, it scans for the first
    * button of type "2" (biz route) or "3" (purchase dialog) and stops there, skipping other
    * types. With two or three entries it opens the package dialog; with more it does nothing.
    */
   private void handlePurchaseData(QiyiComBuyData comBuyData) {
      List purchaseDataList = comBuyData.getPurchaseData();
      if(purchaseDataList != null && purchaseDataList.size() != 0) {
         if(purchaseDataList.size() == 1 || comBuyData.businessType == 1) {
            Iterator iterator = purchaseDataList.iterator();

            while(iterator.hasNext()) {
               QYPurchaseInfo data = (QYPurchaseInfo)iterator.next();
               String buttonType = data.getButtonType();
               if(buttonType.equals("2")) {
                  String buttonAddr = data.getButtonAddr();
                  if(!TextUtils.isEmpty(buttonAddr)) {
                     // Screen mode falls back to 0 when no player is bound, and the pingback page
                     // name is resolved from it.
                     int screenMode = this.player != null?this.player.getScreenMode():0;
                     String rpage = PingbackReporter.resolvePageName(screenMode);
                     String buttonBlock = data.getButtonBlock();
                     String buttonR = data.getButtonRseat();
                     VipRouter.startBizRoute(this.activity, buttonAddr, rpage, buttonBlock, buttonR);
                     // Clears the auto-times cache keyed by the player's source title, or by an
                     // empty title when no player is bound.
                     AutoTimesUtil.clearCache("", this.player != null?this.player.getSourceTitle():"", true);
                  }
                  // The loop ends even when the address is empty, so a later type "2" or "3" entry
                  // is never tried.
                  break;
               }

               if(buttonType.equals("3")) {
                  this.showPurchaseDialog(comBuyData);
                  break;
               }
            }
         } else if(purchaseDataList.size() == 2 || purchaseDataList.size() == 3) {
            this.showMultiPurchaseDialog(comBuyData);
         }

      }
   }

   /**
    * Does nothing without a view or without at least one tip. If the long tip is showing, the
    * first short tip (mark "2") replaces it through updatePreview. If there is none, the view is
    * paused and the cloud tip is attempted. If the long tip is not showing, only auto-hide is
    * scheduled.
    */
   private void processShortTip(TkCloudInfo cloudInfo, boolean changeScreen) {
      if(this.view != null && cloudInfo != null) {
         List tipDataList = cloudInfo.tipDataList;
         if(tipDataList != null && tipDataList.size() >= 1) {
            boolean tkCloudLongTipShowing = this.view.isShowing();
            PlayerSdkLog.v("SolveViaTipDefaultPresent", " processTkCloudShortTip tkCloudLongTipShowing = ", Boolean.valueOf(tkCloudLongTipShowing));
            if(tkCloudLongTipShowing) {
               boolean hasShortTip = false;
               Iterator iterator = cloudInfo.tipDataList.iterator();

               while(iterator.hasNext()) {
                  TkCloudPreviewTipData tkCloudPreviewTipData = (TkCloudPreviewTipData)iterator.next();
                  if(tkCloudPreviewTipData != null && this.isShortTipMark(tkCloudPreviewTipData.contentMark)) {
                     hasShortTip = true;
                     this.view.updatePreview(tkCloudPreviewTipData, changeScreen);
                     break;
                  }
               }

               PlayerSdkLog.v("SolveViaTipDefaultPresent", " processTkCloudShortTip hasShortTip = ", Boolean.valueOf(hasShortTip));
               if(!hasShortTip) {
                  this.view.pause();
                  this.tryShowTkZqyhTip();
               }
            } else {
               this.statsConfig.scheduleAutoHide();
            }
         }

      }
   }

   /**
    * TextUtils.equals accepts null, so a tip with no content mark counts as a long tip.
    */
   private boolean isShortTipMark(String mark) {
      return TextUtils.equals("2", mark);
   }

   /**
    * Shows the first non-null tip whose mark is not "2", passing changeScreen on to showPreview.
    * Tips with a null mark qualify.
    */
   private void processLongTip(TkCloudInfo cloudInfo, boolean changeScreen) {
      if(this.view != null && cloudInfo != null) {
         List tipDataList = cloudInfo.tipDataList;
         if(tipDataList != null && tipDataList.size() >= 1) {
            Iterator iterator = cloudInfo.tipDataList.iterator();

            while(iterator.hasNext()) {
               TkCloudPreviewTipData tkCloudPreviewTipData = (TkCloudPreviewTipData)iterator.next();
               if(tkCloudPreviewTipData != null && !this.isShortTipMark(tkCloudPreviewTipData.contentMark)) {
                  this.view.showPreview(tkCloudPreviewTipData, changeScreen);
                  break;
               }
            }

         }
      }
   }

   /**
    * Builds the click pingback map with rseat, block and an upgrade marker, and sends it on the
    * LONGYUAN_ALT url type. sendUseCouponPingback builds the same map and differs only in its
    * first value, "21" instead of "20".
    */
   private void sendBuyClickPingback(String rseat, String block, String tvId) {
      HashMap<String, String> map = new HashMap<>();
      map.put("", "20");
      map.put("rseat", rseat);
      map.put("block", block);
      map.put("", "56");
      map.put("", tvId);
      map.put("", "");
      map.put("", "");
      map.put("upgrade_click", "upgrade");
      PingbackController.get().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
   }

   private void sendUseCouponPingback(String rseat, String block, String tvId) {
      HashMap<String, String> map = new HashMap<>();
      map.put("", "21");
      map.put("rseat", rseat);
      map.put("block", block);
      map.put("", "56");
      map.put("", tvId);
      map.put("", "");
      map.put("", "");
      map.put("upgrade_click", "upgrade");
      PingbackController.get().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
   }

   /**
    * Hands the flag straight to setLocked: true locks the player and false unlocks it.
    */
   private void setControlsVisible(boolean isVisible) {
      if(this.player != null) {
         this.player.setLocked(isVisible);
      }

   }

   /**
    * Reuses one VipPackageDialog per presenter and shows it with the current video title. player
    * must be non-null here.
    */
   private void showVipPackageDialog(int tipType, BuyInfo buyInfo) {
      if(this.fullBuyHelper == null) {
         this.fullBuyHelper = new VipPackageDialog(this.activity, this);
      }

      String tvName = this.player.getVideoTitle();
      this.fullBuyHelper.showDialog(tipType, tvName, buyInfo);
   }

   /**
    * Same reuse pattern as showVipPackageDialog, but with the coupon BuyVipDialog.
    */
   private void showCouponBuyDialog(int tipType, BuyInfo buyInfo) {
      if(this.singleBuyHelper == null) {
         this.singleBuyHelper = new BuyVipDialog(this.activity, this);
      }

      String tvName = this.player.getVideoTitle();
      this.singleBuyHelper.showDialog(tipType, tvName, buyInfo);
   }

   private void showPurchaseDialog(QiyiComBuyData data) {
      if(this.purchaseHelper == null) {
         this.purchaseHelper = new ComBuyDialog(this.activity, this);
      }

      this.purchaseHelper.showDialog(data);
   }

   private void showMultiPurchaseDialog(QiyiComBuyData data) {
      if(this.packageBuyHelper == null) {
         this.packageBuyHelper = new ComBuyPackageDialog(this.activity, this);
      }

      this.packageBuyHelper.showDialog(data);
   }

   /**
    * Returns true only when a network request is actually sent. With changeScreen true, the tips
    * are fetched and cached, and any empty, unparseable or failed response falls back to the
    * default prompt. With changeScreen false, the cached float guides are shown, or the default
    * prompt without a fresh computation. With no trial data it does nothing and returns false.
    */
   private boolean requestPayGuide(final boolean changeScreen) {
      TrialWatchingData trialWatchingData = this.player.getTrialData();
      if(trialWatchingData == null) {
         return false;
      } else if(changeScreen) {
         final SolveViaTipRequest request = new SolveViaTipRequest(this.player.getExtraParams());
         // Three retries and a 2000 timeout value go to the request.
         request.setMaxRetriesAndTimeout(3, 2000);
         RequestCallback callBack = new RequestCallback() {
            @Override
            public void onSuccess(int requestTag, Object data) {
               if(!SolveViaPresenter.this.released) {
                  // A null or empty body is treated like a failure and shows the computed default
                  // prompt.
                  if(data == null || TextUtils.isEmpty((String)data)) {
                     SolveViaPresenter.this.showDefaultSolveViaPrompt(true);
                     return;
                  }

                  if(LogSwitch.isEnabled()) {
                     DebugLogger.log("PLAY_SDK_CONTENT_BUY", "SolveViaTipDefaultPresent", "request pay-guide success = ", data);
                  }

                  // Overwrites the cache even with null, so a later non-changeScreen call falls
                  // back to the default prompt instead of stale guides.
                  SolveViaPresenter.this.payGuideItems = request.parseTips(data);
                  if(SolveViaPresenter.this.payGuideItems != null) {
                     SolveViaPresenter.this.showNormalPayGuides(SolveViaPresenter.this.payGuideItems);
                  } else {
                     SolveViaPresenter.this.showDefaultSolveViaPrompt(true);
                  }
               }

            }

            @Override
            public void onFail(int requestTag, Object params) {
               if(LogSwitch.isEnabled()) {
                  DebugLogger.log("PLAY_SDK_CONTENT_BUY", "SolveViaTipDefaultPresent", "request pay-guide fail. reason =", Integer.valueOf(requestTag));
               }

               SolveViaPresenter.this.showDefaultSolveViaPrompt(true);
            }
         };
         if(this.player == null) {
            PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "SolveViaTipDefaultPresent", "; need request buy info, but mInvokerQYMediaPlayer = null.");
            return false;
         } else {
            PlayerInfo playerInfo = this.player.getPlayerInfo();
            String aid = "";
            String vid = "";
            String tvid;
            if(playerInfo != null) {
               if(playerInfo.getAlbumInfo() != null) {
                  aid = playerInfo.getAlbumInfo().getId();
               }

               if(playerInfo.getVideoInfo() != null) {
                  vid = playerInfo.getVideoInfo().getId();
               }

               // After this swap, vid holds the album id and tvid holds the video id. For album
               // "A1" and video "V9", the request receives "A1" and then "V9"; both are empty
               // strings without player info.
               tvid = vid;
               vid = aid;
            } else {
               tvid = "";
            }

            RequestFacade.request(PlayerGlobals.appContext, request, callBack, vid, tvid, 1);
            return true;
         }
      } else {
         if(this.payGuideItems != null) {
            this.showFloatPayGuides(this.payGuideItems);
         } else {
            this.showDefaultSolveViaPrompt(false);
         }

         return false;
      }
   }

   /**
    * Does anything only when the player reports both isHdr and isTrailer and trial data exists.
    * Tip content types 0, 1 and 6 go through the pay-guide request; every other type goes straight
    * to the default prompt.
    */
   private void showNormalSolveViaTips(boolean changeScreen, TrialWatchingData trialWatchingData) {
      boolean canShowSolveVia = this.player.isHdr() && this.player.isTrailer();
      PlayerSdkLog.v("SolveViaTipDefaultPresent", " showNormalSolveViaTips canShowSolveVia = ", Boolean.valueOf(canShowSolveVia));
      if(canShowSolveVia && trialWatchingData != null) {
         int tipContentType = trialWatchingData.getTipContentType();
         if(tipContentType == 0 || tipContentType == 1 || tipContentType == 6) {
            this.requestPayGuide(changeScreen);
            return;
         }

         this.showDefaultSolveViaPrompt(changeScreen);
      }

   }

   /**
    * Logged-in users get tipType 24 and others get 25. Neither is -1, so both reach the preview
    * request in showOrHideSolveViaPrompt when changeScreen is true.
    */
   private void showCloudCinemaTips(boolean changeScreen, boolean debugTestMode) {
      int tipType = 24;
      if(!this.player.isLogin()) {
         tipType = 25;
      }

      this.showOrHideSolveViaPrompt(tipType, changeScreen, debugTestMode);
   }

   /**
    * Without a screen change, it reuses cloudInfo for short tips and passes debugTestMode as the
    * changeScreen flag, or just shows the view when nothing is cached. With a screen change and a
    * type other than -1, it tags the player, checks the play record and requests a fresh preview
    * tip.
    */
   private void showOrHideSolveViaPrompt(final int type, final boolean changeScreen, final boolean debugTestMode) {
      if(this.view != null) {
         if(!changeScreen) {
            if(this.cloudInfo != null && this.cloudInfo.tipDataList != null && this.cloudInfo.tipDataList.size() >= 1) {
               this.requestingTkTip = false;
               this.processShortTip(this.cloudInfo, debugTestMode);
            } else {
               this.view.show();
            }

         } else {
            if(DebugFlags.enabled) {
               DebugLogger.log("SolveViaTipDefaultPresent", "showOrHideSolveViaPrompt : tip content type = ", SolveViaTipType.getTypeName(type));
            }

            if(type != -1) {
               this.requestingTkTip = true;
               TkCloudPreviewTipTask tkCloudPreviewTipTask = new TkCloudPreviewTipTask();
               String tvId = this.player.getAlbumName();
               PlayerInfo playerInfo = this.player.getPlayerInfo();
               String cldOfficialId = PlayerInfoUtils.getCldOfficialId(playerInfo);
               // Playing counts as official when the album name equals the official cloud id. The
               // player is then tagged "1"; it is tagged "2" when an official id is available but
               // not playing, and "0" otherwise.
               boolean isPlayOfficial = TextUtils.equals(cldOfficialId, tvId);
               String vid = "0";
               if(isPlayOfficial) {
                  vid = "1";
               } else if(PlayerInfoUtils.isCldOfficialAvailable(playerInfo)) {
                  vid = "2";
               }

               this.player.setVideoId(vid);
               if(isPlayOfficial) {
                  RC record = PlayRecordAdapter.getRecordByTvId(tvId);
                  PlayerSdkLog.v("SolveViaTipDefaultPresent", "", record);
                  // The record must belong to the same id and have a positive play time. A
                  // zero-time record leaves the tip allowed.
                  if(record != null && TextUtils.equals(record.tvId, tvId) && record.videoPlayTime > 0L) {
                     this.hasCloudTkRecord = true;
                  }
               }

               RequestCallback tkCallback = new RequestCallback() {
                  @Override
                  public void onSuccess(int requestTag, Object data) {
                     PlayerSdkLog.v("PLAY_SDK_CONTENT_BUY", "TkCloudPreviewTipTask ", "resault:", data);
                     // Only non-empty String results are parsed. Failures go to an empty onFail,
                     // which leaves requestingTkTip raised.
                     if(data instanceof String) {
                        String result = (String)data;
                        if(!TextUtils.isEmpty(result)) {
                           // The parse result replaces the cache even when it is null, so a bad
                           // response clears the tips that were stored earlier.
                           SolveViaPresenter.this.cloudInfo = TkCloudPreviewTipTask.parseCloudInfo(result);
                           if(SolveViaPresenter.this.cloudInfo != null && SolveViaPresenter.this.cloudInfo.tipDataList != null && !SolveViaPresenter.this.cloudInfo.tipDataList.isEmpty()) {
                              SolveViaPresenter.this.processLongTip(SolveViaPresenter.this.cloudInfo, debugTestMode);
                              SolveViaPresenter.this.notifyCloudInfo(SolveViaPresenter.this.cloudInfo);
                           }

                           if(SolveViaPresenter.this.cloudInfo != null && SolveViaPresenter.this.cloudInfo.productData != null) {
                              // When productData reports vodSource "1" together with showStatus
                              // "4", playback is ended through onPlayEnd.
                              if(TextUtils.equals("1", SolveViaPresenter.this.cloudInfo.productData.vodSource) && TextUtils.equals("4", SolveViaPresenter.this.cloudInfo.productData.showStatus)) {
                                 SolveViaPresenter.this.player.onPlayEnd();
                              }

                           }
                        }
                     }
                  }

                  @Override
                  public void onFail(int requestTag, Object params) {
                  }
               };
               // The request uses the official cloud id when one exists and falls back to the
               // album name otherwise.
               String tvID = "";
               if(!StringUtils.isEmpty(cldOfficialId)) {
                  tvID = cldOfficialId;
               } else {
                  tvID = tvId;
               }

               RequestFacade.request(QyContext.getAppContext(), tkCloudPreviewTipTask, tkCallback, tvID);
            }

         }
      }
   }

   /**
    * With changeScreen false the view is only shown. Otherwise the tip type is computed, and
    * onSizeChanged receives it with the trial end time, but only when trial data exists and the
    * type is not -1.
    */
   private void showDefaultSolveViaPrompt(boolean changeScreen) {
      if(this.view != null) {
         if(!changeScreen) {
            this.view.show();
            return;
         }

         final int tipType = this.computeSolveViaTipType();
         if(DebugFlags.enabled) {
            DebugLogger.log("SolveViaTipDefaultPresent", "showOrHideDefaultSolveViaPrompt(Fallback) : tip content type = ", SolveViaTipType.getTypeName(tipType));
         }

         TrialWatchingData trialWatchingData = this.player.getTrialData();
         if(trialWatchingData != null && tipType != -1) {
            this.view.onSizeChanged(tipType, trialWatchingData.solvevia_endtime);
         }
      }

   }

   /**
    * Shows a loading toast, then after 2000 ms on the main looper hides it, shows the given text
    * and restarts playback through onPlayStart.
    */
   private void showCouponSuccessToast(String text) {
      String loadingNotifyText = this.activity.getString(R.string.loadingText);
      final WeakLoadingToast toast = new WeakLoadingToast(this.activity, loadingNotifyText);
      toast.show();
      final String toastText = text;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            toast.hide();
            ToastUtils.showToastText(SolveViaPresenter.this.activity, toastText);
            SolveViaPresenter.this.player.onPlayStart();
         }
      }, 2000L);
   }

   // Shows the tip right away when possible, otherwise keeps it pending for the next landscape switch.
   private void tryShowTkZqyhTip() {
      // Once the tip has been shown, every call is a no-op until stopPreview clears the flag.
      if(this.tkZqyhTipShown) {
         PlayerSdkLog.v("SolveViaTipDefaultPresent", "");
      } else {
         boolean landscape = PlayTools.isLandscapeActivity(this.activity);
         // A stored action takes priority, but only in landscape; in portrait the checks below run
         // again and may replace it.
         if(this.pendingAction != null && landscape) {
            this.pendingAction.run();
            this.pendingAction = null;
         } else {
            final PlayerController invoker = this.player;
            if(invoker == null) {
               PlayerSdkLog.v("SolveViaTipDefaultPresent", " tryShowTKCloudZqyhTip invoker is null ");
            } else {
               final SolveViaPlayerCallback solveViaVew = this.view;
               if(solveViaVew == null) {
                  PlayerSdkLog.v("SolveViaTipDefaultPresent", "");
               } else {
                  // Each check must pass in turn: VIP content, a Dolby rate, isPreview, the
                  // official id playing, a non-empty tv id and play url, and no earlier play
                  // record.
                  boolean isVipContent = invoker.isVipContent();
                  PlayerSdkLog.v("SolveViaTipDefaultPresent", "", Boolean.valueOf(isVipContent));
                  if(isVipContent) {
                     boolean hasDolbyRate = PlayTools.hasDolbyRate();
                     PlayerSdkLog.v("SolveViaTipDefaultPresent", "", Boolean.valueOf(hasDolbyRate));
                     if(hasDolbyRate) {
                        boolean isSupportShowTipsByCloudControl = invoker.isPreview();
                        PlayerSdkLog.v("SolveViaTipDefaultPresent", " tryShowTKCloudZqyhTip isSupportShowTipsByCloudControl = ", Boolean.valueOf(isSupportShowTipsByCloudControl));
                        if(isSupportShowTipsByCloudControl) {
                           String currentTvId = invoker.getAlbumName();
                           boolean isPlayOfficial = TextUtils.equals(PlayerInfoUtils.getCldOfficialId(invoker.getPlayerInfo()), currentTvId);
                           PlayerSdkLog.v("SolveViaTipDefaultPresent", " tryShowTKCloudZqyhTip isPlayOfficial = ", Boolean.valueOf(isPlayOfficial));
                           if(isPlayOfficial) {
                              final String tvId = invoker.getTvId();
                              if(TextUtils.isEmpty(tvId)) {
                                 PlayerSdkLog.v("SolveViaTipDefaultPresent", "");
                              } else {
                                 final String playUrl = invoker.getPlayUrl();
                                 if(TextUtils.isEmpty(playUrl)) {
                                    PlayerSdkLog.v("SolveViaTipDefaultPresent", "");
                                 } else {
                                    PlayerSdkLog.v("SolveViaTipDefaultPresent", "", Boolean.valueOf(this.hasCloudTkRecord));
                                    if(!this.hasCloudTkRecord) {
                                       // Shows now only in landscape with playback started and no
                                       // preview request pending. Otherwise it stores a Runnable
                                       // that captures the current invoker, view, tv id and url,
                                       // which later run with those captured values even if the
                                       // player is rebound.
                                       if(landscape && this.canShowTkTip(solveViaVew)) {
                                          this.showTkZqyhTip(invoker, solveViaVew, tvId, playUrl);
                                          this.tkZqyhTipShown = true;
                                       } else {
                                          this.pendingAction = new Runnable() {
                                             @Override
                                             public void run() {
                                                SolveViaPresenter.this.showTkZqyhTip(invoker, solveViaVew, tvId, playUrl);
                                                SolveViaPresenter.this.tkZqyhTipShown = true;
                                             }
                                          };
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   private void notifyCloudInfo(TkCloudInfo cloudInfo) {
      if(this.player != null) {
         this.player.setTkCloudInfo(cloudInfo);
      }
   }

   /**
    * Requires the player state to be playing or later, and no cloud preview request to be pending.
    * Either failing condition returns false.
    */
   private boolean canShowTkTip(SolveViaPlayerCallback solveViaVew) {
      if(this.player != null && this.player.getCurrentState() != null && this.player.getCurrentState().isOnOrAfterPlaying()) {
         if(this.requestingTkTip) {
            PlayerSdkLog.v("SolveViaTipDefaultPresent", " tryShowTKCloudZqyhTip mRequestingTkCloudPreviewTipTask = ", Boolean.TRUE);
            return false;
         } else {
            return true;
         }
      } else {
         PlayerSdkLog.v("SolveViaTipDefaultPresent", "", Boolean.FALSE);
         return false;
      }
   }

   /**
    * Checks run in this order: area mode, then combined buy data (direct or nested in the common
    * data), then the cloud ticket float followed by sports data, then the tip-type dispatch. The
    * first match wins, except that the cloud ticket float lets the flow continue to the checks
    * after it.
    */
   private void checkBuyInfoAndShowDialog(BuyInfo buyInfo) {
      if(!BuyInfoUtils.checkAreaMode(buyInfo)) {
         this.areaBuyHelper = new BuyInfoDialog(this.activity);
         this.areaBuyHelper.showBuyInfo(buyInfo);
      } else if(buyInfo.mQiyiComBuyData != null) {
         this.handlePurchaseData(buyInfo.mQiyiComBuyData);
      } else if(buyInfo.buyCommonData != null && buyInfo.buyCommonData.getQiyiComBuyData() != null) {
         this.handlePurchaseData(buyInfo.buyCommonData.getQiyiComBuyData());
      } else {
         if(buyInfo.mTkCloudBuyData != null) {
            this.handleCloudTicketFloat(buyInfo.mTkCloudBuyData);
         }

         if(this.hasSportsBuyData(buyInfo)) {
            this.player.notifyBuyStart();
            this.refreshSolveVia();
         } else {
            int tipType = this.computeSolveViaTipType();
            if(DebugFlags.enabled) {
               DebugLogger.log("SolveViaTipDefaultPresent", "checkBuyInfoAndShowDialog : tip content type = ", SolveViaTipType.getTypeName(tipType));
            }

            // Tip type 5 goes to showBuyInfo for content channel 1 and to the coupon dialog
            // otherwise. Types 2 and 4 go to showBuyInfo for channel 1 and to the package dialog
            // otherwise. Types 6, 15 and 16 go to the coupon dialog when a valid coupon exists and
            // to the package dialog otherwise. Any other type, -1 included, opens nothing.
            if(tipType != 2 && tipType != 4) {
               if(tipType == 5) {
                  if(buyInfo.contentChannel == 1) {
                     this.showBuyInfo(buyInfo);
                  } else {
                     this.showCouponBuyDialog(tipType, buyInfo);
                  }
               } else if(tipType == 6 || tipType == 16 || tipType == 15) {
                  if(buyInfo.hasValidCoupon) {
                     this.showCouponBuyDialog(tipType, buyInfo);
                  } else {
                     this.showVipPackageDialog(tipType, buyInfo);
                  }
               }
            } else if(buyInfo.contentChannel == 1) {
               this.showBuyInfo(buyInfo);
            } else {
               this.showVipPackageDialog(tipType, buyInfo);
            }
         }

      }
   }

   // Maps login and VIP state plus the trial data to a tip content type, or -1 when none applies.
   private int computeSolveViaTipType() {
      int tipType = -1;
      TrialWatchingData trialWatchingData = this.player.getTrialData();
      if(trialWatchingData == null) {
         return tipType;
      } else {
         // Content-type checks win over tip type. For a logged-in VIP, tip types 1, 2 and 3 map to
         // 3, 5 and 6. For a logged-in non-VIP they map to 3, 4 and 16, and for a logged-out user
         // to 1, 2 and 15. Content type 7 gives 22 logged in or 23 logged out, whatever the VIP
         // state. For example, a logged-out user with content type 0 and tip type 2 gets 2.
         if(this.player.isLogin()) {
            if(trialWatchingData.getTipContentType() == 7) {
               tipType = 22;
            } else if(this.player.isVip()) {
               if(trialWatchingData.getTipContentType() == 6) {
                  tipType = 20;
               } else if(trialWatchingData.getTipType() == 1) {
                  tipType = 3;
               } else if(trialWatchingData.getTipType() == 2) {
                  tipType = 5;
               } else if(trialWatchingData.getTipType() == 3) {
                  tipType = 6;
               }
            } else if(trialWatchingData.getTipContentType() == 1) {
               tipType = 18;
            } else if(trialWatchingData.getTipContentType() == 6) {
               tipType = 20;
            } else if(trialWatchingData.getTipType() == 1) {
               tipType = 3;
            } else if(trialWatchingData.getTipType() == 2) {
               tipType = 4;
            } else if(trialWatchingData.getTipType() == 3) {
               tipType = 16;
            }
         } else if(trialWatchingData.getTipContentType() == 7) {
            tipType = 23;
         } else if(trialWatchingData.getTipContentType() == 1) {
            tipType = 17;
         } else if(trialWatchingData.getTipContentType() == 6) {
            tipType = 19;
         } else if(trialWatchingData.getTipType() == 1) {
            tipType = 1;
         } else if(trialWatchingData.getTipType() == 2) {
            tipType = 2;
         } else if(trialWatchingData.getTipType() == 3) {
            tipType = 15;
         }

         return tipType;
      }
   }

   /**
    * The tv id becomes the subtitle, and the play url becomes a title that is colored and bold
    * over its whole length. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE and style 1 is Typeface.BOLD.
    * The left button calls onSeekStart on the captured invoker.
    */
   private void showTkZqyhTip(final PlayerController invoker, SolveViaPlayerCallback solveViaVew, String tvId, String playUrl) {
      TipMessage message = new TipMessage();
      message.setSubtitle(tvId);
      message.setCloseable(true);
      message.setChecked(true);
      SpannableString builder = new SpannableString(playUrl);
      builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, playUrl.length(), 33);
      builder.setSpan(new StyleSpan(1), 0, playUrl.length(), 33);
      message.setTitle(builder);
      message.setLeftClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            invoker.onSeekStart();
         }
      });
      solveViaVew.setVideoInfo(message);
      PlayerSdkLog.v("SolveViaTipDefaultPresent", "");
   }

   /**
    * Returns the player's source title, which callers use as the current tv id.
    */
   private String getCurrentTvId() {
      return this.player.getSourceTitle();
   }

   /**
    * A null result shows the failure toast. Otherwise the result's string form is parsed as JSON,
    * and any code other than the one it is compared with shows msg, or the failure string when msg
    * is empty, and stops. Unparseable JSON is logged and also shows the failure toast.
    */
   private void handleCouponConsumeResult(final Object result) {
      if(this.activity != null) {
         if(result == null) {
            ToastUtils.showToast(this.activity, R.string.couponUseFailed, 0);
         } else {
            try {
               JSONObject json = new JSONObject("" + result);
               String code = json.optString("code");
               String msg = json.optString("msg");
               int isAppoint = 0;
               String tips = "";
               JSONObject dataJsonObj = json.optJSONObject("data");
               if(dataJsonObj != null) {
                  isAppoint = dataJsonObj.optInt("");
                  tips = dataJsonObj.optString("tips");
               }

               if(!"".equals(code)) {
                  String showMsg = msg;
                  if(TextUtils.isEmpty(msg)) {
                     showMsg = this.activity.getString(R.string.couponUseFailed);
                  }

                  ToastUtils.showToastMessage(this.activity, showMsg, 0);
                  return;
               }

               if(DebugFlags.enabled) {
                  DebugLogger.log("SolveViaTipDefaultPresent", "consmue coupon successfull, reusult = ", result);
               }

               // The parsed "102" (default 0) picks the delayed toast path, which restarts
               // playback after 2000 ms. Any other value restarts playback at once and shows tips
               // unless the value is 2. Both paths then refresh the prompt.
               if(isAppoint == ValueParser.toInt("102", 0)) {
                  this.showCouponSuccessToast(tips);
               } else {
                  if(isAppoint != 2) {
                     ToastUtils.showToastText(this.activity, tips);
                  }

                  this.player.onPlayStart();
               }

               this.refreshSolveVia();
            } catch (JSONException ex) {
               ExceptionLogger.logException(ex);
               ToastUtils.showToast(this.activity, R.string.couponUseFailed, 0);
            }
         }

      }
   }

   /**
    * True as soon as any entry has type 2. A null info or null list gives false.
    */
   private boolean hasSportsBuyData(BuyInfo buyInfo) {
      if(buyInfo != null && buyInfo.mBuyDataList != null) {
         int size = buyInfo.mBuyDataList.size();

         for(int i = 0; i < size; ++i) {
            if(buyInfo.mBuyDataList.get(i).type == 2) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Sends a pingback carrying only the rseat and the fixed "20" entry; hideBuyDialog passes "buy"
    * or "login".
    */
   public void sendRseatPingback(String rseat) {
      HashMap<String, String> map = new HashMap<>();
      map.put("", "20");
      map.put("rseat", rseat);
      PingbackController.get().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
   }

   /**
    * Acts only on a float button of type "2": it ends the ad, then opens the registration address
    * when one is present.
    */
   private void handleCloudTicketFloat(TkCloudBuyData tkCloudBuyData) {
      if(tkCloudBuyData != null) {
         QYPurchaseInfo purchaseInfo = tkCloudBuyData.getCloudTicketFloat();
         if(purchaseInfo != null && purchaseInfo.getButtonType().equals("2")) {
            if(this.player != null) {
               this.player.onAdEnd();
            }

            String buttonAddr = purchaseInfo.getButtonAddr();
            if(!TextUtils.isEmpty(buttonAddr)) {
               PlayerPayAdapterHelper.toRegistered(this.activity, buttonAddr);
            }
         }

      }
   }

   /**
    * Forwards the viewport change to the view. In viewport modes that support full-screen widgets
    * it retries the cloud tip, which is how a deferred pendingAction gets run after rotation.
    */
   @Override
   public void bindTextParser(ViewportChangeInfo state) {
      if(this.view != null) {
         this.view.bindPlayer(state);
      }

      if(PlayTools.isFullScreenWidgetSupported(state.viewportMode)) {
         this.tryShowTkZqyhTip();
      }

   }

   /**
    * Replaces the controller used by all later calls; Runnables already stored in pendingAction
    * keep the old one.
    */
   @Override
   public void bindPlayer(PlayerController invoker) {
      this.player = invoker;
   }

   @Override
   public void showPreview() {
      if(this.player != null) {
         this.player.onAdEnd();
      }

   }

   /**
    * Passes the bundle straight to the player's free-unlock ad flow.
    */
   @Override
   public void restoreState(Bundle bundle) {
      if(DebugFlags.enabled) {
         DebugLogger.log("SolveViaTipDefaultPresent", "perfom freeOpen logic");
      }

      this.player.toFreeUnlockAd(bundle);
   }

   /**
    * Hides the tip view whenever it is present.
    */
   @Override
   public void onResume() {
      if(this.view != null) {
         this.view.hide();
      }

   }

   /**
    * Returns 0 when no player is bound.
    */
   @Override
   public long getCurrentPosition() {
      if(this.player != null) {
         return this.player.getCurrentPosition();
      }

      return 0L;
   }

   /**
    * Ends the ad and clears the buy info before opening the VIP cashier. vipType is the first vut
    * entry, or 1 when none exists, and the coupon amount and auto-renew values are empty strings
    * without coupon data. With coupons it sends the detailed type-20 pingback, otherwise a plain
    * click pingback.
    */
   @Override
   public void onStart() {
      if(DebugFlags.enabled) {
         DebugLogger.log("SolveViaTipDefaultPresent", "perfom buy vip logic");
      }

      this.player.onAdEnd();
      this.player.setBuyInfo(null);
      int[] vut = null;
      AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
      if(audioTrackInfo != null) {
         vut = audioTrackInfo.getVut();
      }

      String aid = this.player.getAlbumId();
      if(TextUtils.isEmpty(aid)) {
         aid = "";
      }

      String tvId = this.player.getSourceTitle();
      CouponsData couponsData = CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_BUYVIP);
      String amount = couponsData != null?couponsData.getAmount():"";
      String vipPayAutoRenew = couponsData != null?couponsData.getVipPayAutoRenew():"";
      int vipType = 1;
      if(vut != null && vut.length > 0) {
         vipType = vut[0];
      }

      String rpage = PingbackReporter.resolvePageName(this.player.getScreenMode());
      Bundle bizParams = new Bundle();
      bizParams.putString("amount", amount);
      bizParams.putString("vipPayAutoRenew", vipPayAutoRenew);
      if(couponsData != null) {
         bizParams.putString("rpage", couponsData.rpage);
      }

      bizParams.putString("", rpage);
      bizParams.putString("", "solvevia");
      bizParams.putString("", "BuyVIP");
      bizParams.putString("appoint", "1");
      if(couponsData != null) {
         PingbackHelper.sendPingbackType20(rpage, "solvevia", "BuyVIP", couponsData.getCouponsInterfaceCode(), couponsData.getStrategyCode(), couponsData.getCoverCode(), couponsData.getFc(), null, PingbackSender.buildStatisticsParams(this.player.getPlayerInfo()));
      } else {
         PingbackSender.sendClickPingback(rpage, "solvevia", "BuyVIP");
      }

      bizParams.putString("vipType", "" + vipType);
      bizParams.putString("", aid);
      // The albumId key receives the player's source title, while the album id read above goes
      // under a separate key.
      bizParams.putString("albumId", tvId);
      bizParams.putString("serviceCode", "");
      bizParams.putInt("fromType", 50000);
      VipRouter.startVipPay(this.activity, bizParams);
   }

   /**
    * Passes the album name to setUserToken, but only when it is non-empty.
    */
   @Override
   public void onStop() {
      if(this.player != null) {
         String currentTvId = this.player.getAlbumName();
         if(!TextUtils.isEmpty(currentTvId)) {
            this.player.setUserToken(currentTvId);
         }
      }

   }

   @Override
   public boolean isVip() {
      return this.player != null?this.player.isVip():false;
   }

   /**
    * Needs a non-empty use address. Pingbacks and the start toast are sent first, then a
    * ticket-use request carrying the album id, "1.0", the url and the biz type. Without album info
    * the request is skipped even though the start toast has already shown.
    */
   @Override
   public void showPurchase(QYPurchaseInfo purchaseInfo) {
      if(purchaseInfo != null) {
         String url = purchaseInfo.getViewUseAddr();
         if(!TextUtils.isEmpty(url)) {
            String bizType = String.valueOf(purchaseInfo.getViewBizType());
            PingbackController.get().sendLongyuanPingbackAdjusted(20, null, null, null, "dianboquan_usenow", this.player.getBitrate());
            if(this.player != null && this.player.getBitrate() == 1) {
               this.sendUseCouponPingback("movie_useCoupon_rseat", "movie_useCoupon_block", this.player.getSourceTitle());
            }

            ToastUtils.showToast(this.activity, R.string.couponUseStart, 0);
            UseTicketRequest request = new UseTicketRequest();
            RequestCallback mCallBack = new RequestCallback() {
               @Override
               public void onSuccess(int requestTag, Object result) {
                  SolveViaPresenter.this.handleCouponConsumeResult(result);
               }

               @Override
               public void onFail(int requestTag, Object result) {
                  if(SolveViaPresenter.this.activity != null) {
                     ToastUtils.showToast(SolveViaPresenter.this.activity, R.string.couponUseFailed, 0);
                  }

               }
            };
            PlayerAlbumInfo albumInfo = this.player.getAlbumInfo();
            if(albumInfo != null) {
               RequestFacade.request(this.activity, request, mCallBack, albumInfo.getId(), "1.0", url, bizType);
            }

         }
      }
   }

   /**
    * Fetches buy info for the current content. On success the info is stored on the player and
    * dispatched through checkBuyInfoAndShowDialog; failures are ignored. The cloud ticket falls
    * back to -1 without a movie entity, and 28 is passed as a double.
    */
   @Override
   public void dismissDialog() {
      if(this.cloudBuyHelper == null) {
         this.cloudBuyHelper = new ContentBuyRequester();
      }

      ContentBuyRequester.ContentBuyCallback callback = new ContentBuyRequester.ContentBuyCallback() {
         @Override
         public void onBuyInfo(BuyInfo buyInfo) {
            SolveViaPresenter.this.player.setBuyInfo(buyInfo);
            SolveViaPresenter.this.checkBuyInfoAndShowDialog(buyInfo);
         }

         @Override
         public void onFail(int requestTag, Object result) {
         }
      };
      String serviceId = this.getCurrentTvId();
      int intBitRate = this.player.getBitrate();
      // The string argument to the buy request receives the album name.
      String bitRate = this.player.getAlbumName();
      MovieJsonEntity movieJsonEntity = this.player.getMovieJsonEntity();
      int cloudTicket = movieJsonEntity != null?movieJsonEntity.getCloudTicket():-1;
      int cloudVipLevel = 28;
      this.cloudBuyHelper.requestContentBuy(cloudTicket, this.activity, serviceId, bitRate, intBitRate, (double)cloudVipLevel, callback, this.player.getHasNextTkCloudTrailer());
   }

   /**
    * Opens the url in a webview only when it is non-empty, but sends the get-coupon pingback every
    * time.
    */
   @Override
   public void showToast(String toasturl) {
      if(!TextUtils.isEmpty(toasturl)) {
         WebviewTool.openWebviewContainer(this.activity, toasturl, null);
      }

      this.sendBuyClickPingback("dianboquan_getnow", "movie_getCoupon_block", this.player.getSourceTitle());
   }

   /**
    * Clears the buy info and unmutes before opening login, tagged with the full-screen or
    * half-screen page depending on isFullScreen.
    */
   @Override
   public void login() {
      if(DebugFlags.enabled) {
         DebugLogger.log("SolveViaTipDefaultPresent", "perfom login logic");
      }

      this.player.setBuyInfo(null);
      this.player.setMute(false);
      String screenModel = this.player.isFullScreen()?PlayerRpage.FULL_SCREEN:PlayerRpage.HALF_SCREEN;
      PassportHelper.toLoginPage(this.activity, screenModel, "ply_screen", "", false, false);
   }

   /**
    * Consumes a VOD coupon with the same result handling as showPurchase, but the first pingback
    * gets -1 where showPurchase passes the bitrate. No request is sent without album info.
    */
   @Override
   public void pausePlayback() {
      PingbackController.get().sendLongyuanPingbackAdjusted(20, null, null, null, "dianboquan_usenow", -1);
      if(this.player != null && this.player.getBitrate() == 1) {
         this.sendUseCouponPingback("movie_useCoupon_rseat", "movie_useCoupon_block", this.player.getSourceTitle());
      }

      ToastUtils.showToast(this.activity, R.string.couponUseStart, 0);
      UseVodCouponBasicRequest request = new UseVodCouponBasicRequest();
      RequestCallback mCallBack = new RequestCallback() {
         @Override
         public void onSuccess(int requestTag, Object result) {
            SolveViaPresenter.this.handleCouponConsumeResult(result);
         }

         @Override
         public void onFail(int requestTag, Object result) {
            if(SolveViaPresenter.this.activity != null) {
               ToastUtils.showToast(SolveViaPresenter.this.activity, R.string.couponUseFailed, 0);
            }

         }
      };
      PlayerAlbumInfo albumInfo = null;
      if(this.player != null) {
         albumInfo = this.player.getAlbumInfo();
      }

      if(albumInfo != null) {
         RequestFacade.request(this.activity, request, mCallBack, albumInfo.getId(), "1.0");
      }

   }

   /**
    * Resets the view and then dismisses it.
    */
   @Override
   public void refreshSolveVia() {
      if(this.view != null) {
         this.view.reset();
         this.view.dismiss();
      }
   }

   /**
    * With the no-trail switch on, it waits until isPreloaded is true and only records a pending
    * refresh before that; isSeeking then chooses the cloud-cinema path with debugTestMode. With
    * the switch off, a movie entity whose cloud ticket is not -1 chooses the cloud-cinema path,
    * and debugTestMode is forced to false.
    */
   @Override
   public void updatePrompt(final boolean changeScreen, boolean debugTestMode) {
      if(this.view != null) {
         boolean openCloudCinemaNoTrail = PlayerSwitchHelper.isOpenCloudCinemaNoTrail();
         TrialWatchingData trialWatchingData = this.player.getTrialData();
         PlayerSdkLog.v("SolveViaTipDefaultPresent", " showOrHideSolveViaPrompt openCloudCinemaNoTrail = ", Boolean.valueOf(openCloudCinemaNoTrail), " trialWatchingData = ", trialWatchingData);
         if(openCloudCinemaNoTrail) {
            boolean isVplayRequestEnd = this.player.isPreloaded();
            PlayerSdkLog.v("SolveViaTipDefaultPresent", " showOrHideSolveViaPrompt isVplayRequestEnd = ", Boolean.valueOf(isVplayRequestEnd));
            if(!isVplayRequestEnd) {
               this.pendingSolveViaRefresh = true;
            } else {
               boolean cloudCinemaScene = this.player.isSeeking();
               PlayerSdkLog.v("SolveViaTipDefaultPresent", " showOrHideSolveViaPrompt cloudCinemaScene = ", Boolean.valueOf(cloudCinemaScene));
               if(cloudCinemaScene) {
                  this.showCloudCinemaTips(changeScreen, debugTestMode);
               } else {
                  this.showNormalSolveViaTips(changeScreen, trialWatchingData);
               }
            }
         } else {
            MovieJsonEntity movieJsonEntity = this.player.getMovieJsonEntity();
            boolean isCloudCinema = movieJsonEntity != null && movieJsonEntity.getCloudTicket() != -1;
            PlayerSdkLog.v("SolveViaTipDefaultPresent", "showOrHideSolveViaPrompt(),movieJsonEntity=" + movieJsonEntity, " isCloudCinema = ", Boolean.valueOf(isCloudCinema));
            if(isCloudCinema) {
               this.showCloudCinemaTips(changeScreen, false);
            } else {
               this.showNormalSolveViaTips(changeScreen, trialWatchingData);
            }
         }

      }
   }

   /**
    * Passes playback progress to the view when it is present.
    */
   @Override
   public void onProgressChanged(long currentTime) {
      if(this.view != null) {
         this.view.onProgressChanged(currentTime);
      }

   }

   /**
    * Acts on the first cached pay-guide item's promotion cover. Type 4 opens its url, type 5 opens
    * the cashier with statistics read from the bundle, and type 10 sets the play title to the url
    * with statistics appended when a bundle exists. The auto-times cache is then cleared, using an
    * empty tv id when there is no cover.
    */
   @Override
   public void saveState(Bundle bundle) {
      DebugLogger.log("SolveViaTipDefaultPresent", "TEST!");
      if(this.payGuideItems != null && !this.payGuideItems.isEmpty()) {
         SolveViaTipModel tipModel = (SolveViaTipModel)this.payGuideItems.get(0);
         if(tipModel != null) {
            BuyInfo.NewPromotionTips promotionTips = tipModel.getNewPromotionTips();
            if(promotionTips != null) {
               BuyInfo.Cover cover = promotionTips.cover;
               String tvId = "";
               if(cover != null) {
                  tvId = this.player != null?this.player.getSourceTitle():"";
                  switch(cover.type) {
                  case 4:
                     WebviewTool.openWebviewContainer(this.activity, cover.url, null);
                     break;
                  case 5:
                     String vvId = bundle != null?bundle.getString(""):"";
                     String btnBlk = bundle != null?bundle.getString(""):"";
                     String btnRseat = bundle != null?bundle.getString(""):"";
                     VipRouter.startCashierPage(this.activity, cover.pelteTroType, cover.fc, cover.fv, cover.extraCode, "", cover.vipProduct, cover.autoRenew, "", vvId, btnBlk, btnRseat, cover.extraText, tvId, "1", 50000);
                     break;
                  case 10:
                     if(this.player != null) {
                        String coverUrl = cover.url;
                        if(bundle != null) {
                           String vvId1 = bundle.getString("");
                           String btnBlk1 = bundle.getString("");
                           String btnRseat1 = bundle.getString("");
                           coverUrl = VipRouter.appendStatistics(coverUrl, vvId1, btnBlk1, btnRseat1);
                        }

                        this.player.setPlayTitle(coverUrl);
                     }
                  }
               }

               AutoTimesUtil.clearCache("", tvId, true);
            }
         }
      }

   }

   /**
    * Forwards reward-ad preloading to the player.
    */
   @Override
   public void preloadRewardAD() {
      this.player.preloadRewardAD();
   }

   /**
    * Uses the official cloud id when one exists, otherwise the album name, and does nothing when
    * both are empty. The listener captures the ids and playing state at call time, so its later
    * choice is based on those values.
    */
   @Override
   public void showCloudTip(TkCloudPreviewTipData.TkCloudExpandData expandData) {
      if(expandData != null && this.player != null) {
         final PlayerInfo playerInfo = this.player.getPlayerInfo();
         final String cldOfficialId = PlayerInfoUtils.getCldOfficialId(playerInfo);
         final String currentTvId = this.player.getAlbumName();
         final boolean isPlayOfficial = TextUtils.equals(currentTvId, cldOfficialId);
         DebugLogger.log("SolveViaTipDefaultPresent", " useCloudTk cldOfficialId = ", cldOfficialId, " currentTvId = ", currentTvId);
         String tvId;
         if(StringUtils.isEmpty(cldOfficialId)) {
            tvId = currentTvId;
         } else {
            tvId = cldOfficialId;
         }

         if(!StringUtils.isEmpty(tvId)) {
            TkCloudCheckTool tkCloudCheckTool = new TkCloudCheckTool(this.activity);
            tkCloudCheckTool.setOnCloudCheckListener(new TkCloudCheckTool.OnCloudCheckListener() {
               // Picks the id to switch to and the lock state. Playing official unlocks and
               // targets the current id. An available non-empty official id unlocks and targets
               // that id. Otherwise it locks, targets the current id and does no reload. For
               // example, with replay false and official id "X" available, setLanguage is called
               // with "X" and true.
               private void applyCloudChoice(boolean restartPlayback) {
                  if(SolveViaPresenter.this.player != null) {
                     String targetTvId = currentTvId;
                     boolean shouldReloadLanguage = true;
                     if(isPlayOfficial) {
                        SolveViaPresenter.this.setControlsVisible(false);
                     } else {
                        boolean isCldOfficialAvailable = PlayerInfoUtils.isCldOfficialAvailable(playerInfo);
                        DebugLogger.log("SolveViaTipDefaultPresent", " useCloudTk cldOfficialAvailable = ", Boolean.valueOf(isCldOfficialAvailable));
                        if(isCldOfficialAvailable) {
                           targetTvId = cldOfficialId;
                           SolveViaPresenter.this.setControlsVisible(false);
                           if(StringUtils.isEmpty(targetTvId)) {
                              targetTvId = currentTvId;
                              SolveViaPresenter.this.setControlsVisible(true);
                              shouldReloadLanguage = false;
                           }
                        } else {
                           SolveViaPresenter.this.setControlsVisible(true);
                           shouldReloadLanguage = false;
                        }
                     }

                     // The reload is forced only when playback is not restarting and a reload was
                     // not ruled out above.
                     boolean forceReload = !restartPlayback && shouldReloadLanguage;
                     SolveViaPresenter.this.player.setLanguage(targetTvId, forceReload);
                  }
               }

               @Override
               public void doReplay(boolean replay) {
                  // A replay in landscape first leaves landscape, passing whether a next video
                  // exists.
                  if(replay && ScreenUtil.isLandscapeScreen()) {
                     boolean flag = SolveViaPresenter.this.player != null && SolveViaPresenter.this.player.getNextVideo() != null && SolveViaPresenter.this.player.getNextVideo().hasNextVideo();
                     PlayTools.changeScreenAndFlag(SolveViaPresenter.this.activity, false, flag);
                  }

                  this.applyCloudChoice(replay);
               }

               @Override
               public void doShow() {
               }

               @Override
               public void doDismiss() {
               }

               @Override
               public void disableAutoPip() {
                  if(SolveViaPresenter.this.player != null) {
                     SolveViaPresenter.this.player.disableAutoPip();
                  }

               }
            });
            tkCloudCheckTool.requestSubscribe(expandData.url, tvId);
         }

      }
   }

   /**
    * Resets the cloud tip state so a tip can be shown again for the next preview, then resumes the
    * view.
    */
   @Override
   public void stopPreview() {
      this.pendingAction = null;
      this.tkZqyhTipShown = false;
      this.hasCloudTkRecord = false;
      this.requestingTkTip = false;
      if(this.view != null) {
         this.view.resume();
      }

   }

   /**
    * Ends the ad, clears the buy info and opens the sports VIP page with 3 and the album name.
    */
   @Override
   public void resetState() {
      if(DebugFlags.enabled) {
         DebugLogger.log("SolveViaTipDefaultPresent", "Perform buy sport vip logic");
      }

      this.player.onAdEnd();
      this.player.setBuyInfo(null);
      String tvId = this.player.getAlbumName();
      PlayerPayAdapterHelper.toSportsVip(this.activity, 3, tvId);
   }

   /**
    * Clears the activity before the view and helpers. After this, view calls become no-ops, while
    * methods that use the activity receive null.
    */
   @Override
   public void release() {
      this.activity = null;
      if(this.view != null) {
         this.view.release();
         this.view = null;
      }

      if(this.cloudBuyHelper != null) {
         this.cloudBuyHelper.cancelRequest();
         this.cloudBuyHelper = null;
      }

      if(this.fullBuyHelper != null) {
         this.fullBuyHelper.release();
         this.fullBuyHelper = null;
      }

      if(this.singleBuyHelper != null) {
         this.singleBuyHelper.release();
         this.singleBuyHelper = null;
      }

      if(this.packageBuyHelper != null) {
         this.packageBuyHelper.release();
         this.packageBuyHelper = null;
      }

      if(this.purchaseHelper != null) {
         this.purchaseHelper.release();
         this.purchaseHelper = null;
      }

      if(this.areaBuyHelper != null) {
         this.areaBuyHelper.release();
         this.areaBuyHelper = null;
      }

   }

   @Override
   public void showBuyDialog(QiyiComBuyData comBuyData, QYPurchaseInfo purchaseInfo) {
      if(purchaseInfo != null) {
         String tvId = this.player.getSourceTitle();
         String type = purchaseInfo.getButtonType();
         if(type != null) {
            String buttonAddr = purchaseInfo.getButtonAddr();
            byte typeIndex = -1;
            // 49, 50 and 51 are the hash codes of "1", "2" and "3", and equals confirms each
            // match. Any other type leaves typeIndex at -1 and does nothing except the pingback
            // below.
            switch(type.hashCode()) {
            case 49:
               if(type.equals("1")) {
                  typeIndex = 0;
               }
               break;
            case 50:
               if(type.equals("2")) {
                  typeIndex = 1;
               }
               break;
            case 51:
               if(type.equals("3")) {
                  typeIndex = 2;
               }
            }

            switch(typeIndex) {
            case 0:
               if(!TextUtils.isEmpty(buttonAddr)) {
                  WebviewTool.openWebviewContainer(this.activity, buttonAddr, null);
               }
               break;
            case 1:
               // Button type "2" ends the ad and clears the buy info before routing, just as
               // handlePurchaseData does.
               if(this.player != null) {
                  this.player.onAdEnd();
                  this.player.setBuyInfo(null);
               }

               if(!TextUtils.isEmpty(buttonAddr)) {
                  int screenMode = this.player != null?this.player.getScreenMode():0;
                  String rpage = PingbackReporter.resolvePageName(screenMode);
                  String buttonBlock = purchaseInfo.getButtonBlock();
                  String buttonRseat = purchaseInfo.getButtonRseat();
                  VipRouter.startBizRoute(this.activity, buttonAddr, rpage, buttonBlock, buttonRseat);
               }
               break;
            case 2:
               this.showPurchaseDialog(comBuyData);
            }

            // Sent for every non-null button type, including unmatched ones.
            this.sendBuyClickPingback(purchaseInfo.getButtonRseat(), purchaseInfo.getButtonBlock(), tvId);
         }
      }
   }

   /**
    * Ends the ad, clears the buy info and opens the tennis VIP page with only the tv id filled in.
    * The rseat pingback is "buy" for logged-in users and "login" otherwise.
    */
   @Override
   public void hideBuyDialog() {
      if(DebugFlags.enabled) {
         DebugLogger.log("SolveViaTipDefaultPresent", "perfom buy vip logic");
      }

      this.player.onAdEnd();
      this.player.setBuyInfo(null);
      String fc = "";
      String fv = "";
      String tvid = this.player.getSourceTitle();
      String albumId = "";
      String coupon = "";
      PlayerPayAdapterHelper.toTennisVip(fc, fv, tvid, albumId, coupon);
      this.sendRseatPingback(this.player.isLogin()?"buy":"login");
   }

   /**
    * Opens demand pay with the buy data's pid and service code, the current tv id and a fixed
    * product code.
    */
   @Override
   public void showBuyData(BuyData buyData) {
      if(buyData != null) {
         this.player.onAdEnd();
         this.player.setBuyInfo(null);
         String currentTvId = this.getCurrentTvId();
         PlayerPayAdapterHelper.toDemandPay(buyData.pid, buyData.serviceCode, currentTvId, "P-VIP-0001", "");
      }

   }

   /**
    * Uses the type-0 buy data. singlePurchase is "1" only when the original price exceeds the VIP
    * price. deduction is "1" only for a VIP whose price is at or below the VIP price. For example,
    * original 10, VIP price 5 and price 5 for a VIP user give "1" and "1", plus the half-price
    * pingback.
    */
   @Override
   public void showBuyInfo(BuyInfo buyInfo) {
      if(this.player != null) {
         this.player.setBuyInfo(null);
         BuyData buyData = BuyInfoUtils.getBuyDataByType(0, buyInfo);
         if(buyData != null) {
            String tvId = this.player.getSourceTitle();
            String albumId = buyData.pid;
            int orginPrice = buyData.originPrice;
            int vipPrice = buyData.vipPrice;
            String singlePurchase = "1";
            if(orginPrice <= vipPrice) {
               singlePurchase = "0";
            }

            String deduction = "0";
            if(this.player.isVip() && buyData.price <= buyData.vipPrice) {
               deduction = "1";
               this.sendBuyClickPingback("movie_halfPrice_rseat", "movie_halfPrice_block", tvId);
            } else {
               this.sendBuyClickPingback("movie_originalPrice_rseat", "movie_originalPrice_block", tvId);
            }

            boolean nextVideo = this.player.getNextVideo() != null && this.player.getNextVideo().hasNextVideo();
            // Leaves landscape before the single cashier opens, passing whether a next video
            // exists.
            if(PlayTools.isLandscapeActivity(this.activity)) {
               PlayTools.changeScreenAndFlag(this.activity, false, nextVideo);
            }

            PlayerPayAdapterHelper.toNewSingleCashier(this.activity, tvId, albumId, deduction, singlePurchase, "");
         }
      }
   }
}
