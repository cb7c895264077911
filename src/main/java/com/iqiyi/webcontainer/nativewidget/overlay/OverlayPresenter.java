/*
 * Drives an immersive overlay view from JSON config and keeps its follow, subscribe, mute and
 * play-button state in step with that config. bind parses the data into an OverlayInfo, resets
 * state and pushes poster, cover, title and button states to the view; updateFromRemote later
 * patches the online, live and buttons fields of that same object in place. The view reports
 * clicks back through OverlayClickListener, and the host Listener supplies mute toggling and
 * receives UIClick events. Follow and subscribe state is resolved from the button's status entry
 * first, then BooleanFlagCache, then the collection or qypage module, and putStatus writes changes
 * back so later lookups see them.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.webview.JSObject;

import ui.BooleanFlagCache;
import ui.JsonUtils;
import app.follow.FollowResponse;
import logging.Logger2;
import app.pingback5.PingbackFactory;
import pagemodule.AnimRes;
import pagemodule.ClubAiImageViewModel;
import logging.LogHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.module.api.collection.ICollectionApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.collection.exbean.FollowFrom;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class OverlayPresenter implements ImmersiveOverlayView.OverlayClickListener {
  private static final String TAG = "H5Video_Controller";

  /**
   * Host callbacks; this class calls only sendEvent and toggleMute.
   */
  public interface Listener {
    /** 发送事件到 H5 层 */
    void sendEvent(JSObject data);

    /** 切换静音状态，返回切换后的状态 */
    boolean toggleMute();

    /** An overlay event of the given type; the presenter reports none yet, so by default nothing happens. */
    default void onOverlayEvent(int type) {
    }
  }

  private final ImmersiveOverlayView overlayView;
  /**
   * Cleared by release; volume clicks and UIClick events are dropped while it is null.
   */
  private Listener listener;

  private JSONObject overlayData;
  /**
   * Replaced on every bind; updateFromRemote and hideOverlay mutate its overlayUi in place rather
   * than rebinding.
   */
  private OverlayInfo bindData;
  private boolean overlayShown = false;
  /**
   * Starts true, is overwritten in bind from the "mute" key, and afterwards only takes the value
   * returned by Listener.toggleMute.
   */
  private boolean muted = true;
  /**
   * Local mirrors of the button status, used to skip no-op updates and to decide which direction a
   * click toggles.
   */
  private boolean additionFollowed = false;
  private boolean subscribed = false;
  /**
   * Set when the overlay is shown and zeroed when hidden; reportWatchTime requires it to be
   * positive.
   */
  private long showStartTime = 0L;
  private boolean finished = false;
  private boolean paused = false;

  private Runnable pendingTask;

  /**
   * Last reported play position, clamped to zero or more, sent with each UIClick event.
   */
  private long progress = 0;

  /**
   * Registers itself as the view's click listener; release unregisters it.
   */
  public OverlayPresenter(ImmersiveOverlayView view) {
    this.overlayView = view;
    view.setClickListener(this);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setOverlayShown(boolean shown) {
    updateOverlayShown(shown, true);
  }

  /**
   * Returns early when the state is unchanged, so repeated calls neither restart animations nor
   * reset showStartTime. With animate the cover animates and the bottom bar is only hidden
   * immediately on hide; without it the cover snaps and the bottom bar follows the new state
   * directly.
   */
  public void updateOverlayShown(boolean shown, boolean animate) {
    if (overlayView == null) return;
    if (overlayShown == shown) return;

    overlayShown = shown;
    overlayView.setPosterVisible(!shown);
    overlayView.setGradientVisible(shown);
    overlayView.setLoadingVisible(shown && bindData != null && bindData.hasBadge());
    // Must follow the assignment above, because updateMute reads overlayShown for visibility and
    // colour.
    updateMute();

    if (animate) {
      overlayView.animateCover(shown);
      if (!shown) overlayView.setBottomBarVisible(false);
    } else {
      overlayView.snapCover(shown);
      overlayView.setBottomBarVisible(shown);
    }

    if (shown) {
      showStartTime = System.currentTimeMillis();
    } else {
      showStartTime = 0L;
      // Hiding also drops any posted task, restores a paused play button and stops the button bar
      // animation.
      cancelPendingTask();
      resumePlay();
      ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
      if (buttonBar != null) buttonBar.stopAnimation();
    }

    overlayView.updateLayout(bindData.isDisabled(), overlayShown, bindData.hasShare());
  }

  /**
   * The fraction is passed through unchanged, e.g. 0.25 for a quarter of the way.
   */
  public void setProgressValue(float fraction) {
    if (overlayView != null) overlayView.setProgress(fraction);
  }

  /**
   * Only "addition" and "subscribe" are handled; other actions are ignored. The status is stored
   * on the button so isAdditionFollowed and isSubscribed read it first later.
   */
  public void setStatusFor(String action, boolean active) {
    if (overlayView == null || bindData == null) return;
    if (TextUtils.isEmpty(action)) return;

    if ("addition".equals(action)) {
      if (additionFollowed == active) return;
      OverlayConfig.ButtonConfig r = bindData.findAction("addition");
      if (r == null) return;
      putStatus(r, active);
      additionFollowed = active;
      overlayView.setAddButtonVisible(true, active);
    } else if ("subscribe".equals(action)) {
      if (subscribed == active) return;
      OverlayConfig.ButtonConfig s = bindData.findAction("subscribe");
      if (s == null) return;
      putStatus(s, active);
      subscribed = active;
      ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
      if (buttonBar != null) {
        buttonBar.updateSubscribeText(
            active, s.getOther("sub"), s.getOther("unsub"));
      }
    }
  }

  /**
   * For each of online, live and buttons: an absent key leaves the field alone, an explicit null
   * clears it, and a value replaces it. For example {"online":null} sets online to "" and keeps
   * live and buttons.
   */
  public void updateFromRemote(JSONObject data) {
    if (overlayView == null || bindData == null) return;
    OverlayConfig oui = bindData.overlayUi;
    if (oui == null || data == null) return;

    boolean hasOnline = data.has("online");
    boolean hasLive = data.has("live");
    boolean hasButtons = data.has("buttons");
    if (!hasOnline && !hasLive && !hasButtons) return;

    // The whole payload is parsed once; delta may be null, so each field below falls back to an
    // empty or null value.
    OverlayConfig delta = JsonUtils.fromJson(data.toString(), OverlayConfig.class);
    if (hasOnline) {
      oui.online =
          data.isNull("online")
              ? ""
              : delta != null && delta.online != null ? delta.online : "";
    }
    if (hasLive) {
      if (data.isNull("live")) {
        oui.live = null;
      } else {
        OverlayConfig.LiveConfig live = delta != null ? delta.live : null;
        oui.live = live;
        OverlayConfig.fillLiveDefaults(live);
      }
    }
    if (hasButtons) {
      oui.buttons = data.isNull("buttons") ? null : (delta != null ? delta.buttons : null);
    }

    Logger2.d(TAG, "updateOverlayUIFromRemote online=" + hasOnline
        + "; live=" + hasLive + "; buttons=" + hasButtons);

    // A changed online text or button list can change which buttons exist, so both states and the
    // layout are re-derived.
    if (hasOnline || hasButtons) {
      syncAdditionState(bindData);
      syncSubscribeState(bindData);
      updateMute();
      overlayView.updateLayout(bindData.isDisabled(), overlayShown, bindData.hasShare());
    }
    // Live changes are rendered by rebinding the info and re-applying bottom bar visibility.
    if (hasLive) {
      overlayView.bindInfo(bindData);
      overlayView.setBottomBarVisible(overlayShown);
    }
  }

  /**
   * The report uses the state before the toggle; the listener then decides the new state.
   */
  @Override
  public void onVolumeClick() {
    if (listener == null || !overlayShown) return;
    if (bindData != null) {
      OverlayConfig.ButtonConfig volume = bindData.findAction("mute");
      sendStatusReport(volume, muted);
    }
    muted = listener.toggleMute();
    updateMute();
  }

  /**
   * A subscribe status toggles the subscription; any other non-null status is treated as a play
   * click with source "play".
   */
  @Override
  public void onButtonBarClick() {
    ImmersiveButtonBarView.ActionStatus status =
        overlayView == null || overlayView.getButtonBar() == null
                || overlayView.getButtonBar().getStatus() == null
            ? null
            : overlayView.getButtonBar().getStatus();
    if (status == null) return;
    if (status == ImmersiveButtonBarView.ActionStatus.StatusSubscribe) {
      toggleSubscription();
      return;
    }
    onPlayAction("play");
  }

  /**
   * Sends follow state 2 when already followed and 1 otherwise, vibrating only when following. A
   * failure is only logged and leaves additionFollowed unchanged.
   */
  @Override
  public void onAddClick() {
    if (bindData == null || overlayView == null) return;
    OverlayConfig.ButtonConfig addition = bindData.findAction("addition");
    if (addition == null) return;
    String sfkey = addition.getOther("");
    if (TextUtils.isEmpty(sfkey)) return;

    ICollectionApi cApi = getCollectionApi();
    if (cApi == null) return;

    // Captured so the success callback flips relative to the state at click time, not whatever the
    // field holds when the response arrives.
    boolean followed = additionFollowed;
    sendStatusReport(addition, followed);
    int state = followed ? 2 : 1;
    if (!followed) OverlayUtils.vibrate(overlayView.getContext());
    Bundle bundle = new Bundle();
    bundle.putString("", sfkey);
    bundle.putBoolean("showToast", true);
    cApi.updateFollowStatusCloud(
        overlayView.getContext(),
        FollowFrom.NONE,
        state,
        bundle,
        new Callback<FollowResponse>() {
          @Override
          public void onSuccess(FollowResponse response) {
            boolean next = !followed;
            OverlayPresenter.this.additionFollowed = next;
            // The view update is posted so it runs on the view's thread rather than the
            // callback's.
            overlayView.post(
                new Runnable() {
                  @Override
                  public void run() {
                    overlayView.setAddButtonVisible(true, next);
                  }
                });
          }

          @Override
          public void onFail(Object error) {
            LogHolder.i(
                "H5Video_Controller", "updateFollowStatusCloud onFail: ", error);
          }
        });
  }

  public void setOverlayCallback(OverlayUtils.ScaledSize style) {
    if (overlayView != null) overlayView.setPosterStyle(style);
  }

  /**
   * overlayData and bindData are updated and state reset even when the view or overlayUi is
   * missing; the early returns only skip view binding.
   */
  public void bind(JSONObject data) {
    overlayData = data;
    OverlayInfo info = OverlayInfo.fromJson(data);
    resetState();
    bindData = info;
    if (overlayView == null) return;
    OverlayConfig overlay = info.overlayUi;
    if (overlay == null) return;

    Logger2.d(TAG, "overlayUI=", OverlayUtils.getOverlayUiJson(data));
    overlayView.setBackdropColor(
        OverlayUtils.getIntOrDefault(info.getTitle(), 0xFF1A140A));
    overlayView.setGradientColor(
        OverlayUtils.getIntOrDefault(info.getCoverUrl(), 0xFF000000));
    overlayView.setGradientVisible(false);
    overlayView.setPosterUrl(overlay.poster);
    overlayView.setPosterBackground(info);
    overlayView.bindCover(
        overlay.logo,
        OverlayUtils.parseInt(overlay.logoViewWidth),
        OverlayUtils.parseInt(overlay.logoViewHeight));
    overlayView.setTitle(overlay.title);

    syncAdditionState(info);
    syncSubscribeState(info);

    // The "mute" key defaults to true when absent.
    boolean muteDefault = overlayData != null && overlayData.optBoolean("mute", true);
    muted = muteDefault;
    updateMute();
    overlayView.bindInfo(info);
    // Laid out as hidden because resetState just cleared overlayShown.
    overlayView.updateLayout(info.isDisabled(), false, info.hasShare());
    Logger2.log(TAG, "finish bind data to ui");
  }

  /**
   * After an animated hide, forces the live config into a fixed state, creating a LiveConfig if
   * none exists. Only data changes here; the view shows it on the next bindInfo.
   */
  public void hideOverlay() {
    setOverlayShown(false);
    if (bindData != null && bindData.overlayUi != null) {
      OverlayConfig.LiveConfig live = bindData.overlayUi.live;
      if (live == null) {
        live = new OverlayConfig.LiveConfig();
        bindData.overlayUi.live = live;
      }
      live.status = "3";
      live.labelShow = "0";
      live.lottieShow = "";
      live.text = "";
    }
  }

  public OverlayInfo getBindData() {
    return bindData;
  }

  public void resetOverlayView() {
    if (overlayView != null) overlayView.hidePoster();
  }

  /**
   * Both this and isLive compare the overlay's mixedType string: "3" here, "2" in isLive.
   */
  public boolean isEnded() {
    return bindData != null
        && bindData.overlayUi != null
        && "3".equals(bindData.overlayUi.mixedType);
  }

  public boolean isLive() {
    return bindData != null
        && bindData.overlayUi != null
        && "2".equals(bindData.overlayUi.mixedType);
  }

  /**
   * The fraction is only computed when the total is positive, avoiding division by zero; 30000 of
   * 120000 ms gives 0.25.
   */
  public void onPlayProgress(long currentMs, long totalMs) {
    progress = Math.max(0L, currentMs);
    if (totalMs > 0L) setProgressValue(currentMs / (float) totalMs);
    handleProgress(currentMs, totalMs);
    reportWatchTime();
  }

  /**
   * Pending work is cancelled and the play button restored before the UIClick event is sent to the
   * host.
   */
  public void onPlayAction(String source) {
    cancelPendingTask();
    persistState();
    resumePlay();
    sendUiClick(false, source);
  }

  /**
   * The add button is shown only when an "addition" action exists; without one, followed is false.
   */
  private void syncAdditionState(OverlayInfo info) {
    OverlayConfig.ButtonConfig addition = info.findAction("addition");
    boolean hasAdd = addition != null;
    additionFollowed = addition != null && isAdditionFollowed(addition);
    overlayView.setAddButtonVisible(hasAdd, additionFollowed);
  }

  /**
   * Without a button bar, subscribed keeps its previous value.
   */
  private void syncSubscribeState(OverlayInfo info) {
    ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
    if (buttonBar == null) return;
    OverlayConfig.ButtonConfig sub = info.findAction("subscribe");
    subscribed = sub != null && isSubscribed(sub);
    buttonBar.bindData(info, subscribed);
  }

  /**
   * A negative in-memory status is treated as unknown and skipped; 1 means followed and any other
   * non-negative value means not followed. A change is written to the button, the cache, the field
   * and the view.
   */
  private void refreshAddition() {
    OverlayConfig.ButtonConfig addition = bindData.findAction("addition");
    if (addition == null) return;
    String sfkey = addition.getOther("");
    if (TextUtils.isEmpty(sfkey)) return;
    ICollectionApi api = getCollectionApi();
    if (api == null) return;
    int apiStatus = api.getFollowStatusInMemory(sfkey);
    if (apiStatus < 0) return;
    boolean active = apiStatus == 1;
    if (active == additionFollowed) return;
    putStatus(addition, active);
    BooleanFlagCache.getInstance().putFlag(sfkey, active);
    additionFollowed = active;
    overlayView.setAddButtonVisible(true, active);
    Logger2.d(TAG, "refreshAdditionFromModule sfkey=" + sfkey + ", active=" + active);
  }

  /**
   * Same flow as refreshAddition, using the reservation state keyed by offical_id.
   */
  private void refreshSubscribe() {
    OverlayConfig.ButtonConfig sub = bindData.findAction("subscribe");
    if (sub == null) return;
    String officalId = sub.getOther("offical_id");
    if (TextUtils.isEmpty(officalId)) return;
    IQYPageApi api = getQYPageApi();
    if (api == null) return;
    int apiStatus = api.queryReserveState(officalId);
    if (apiStatus < 0) return;
    boolean active = apiStatus == 1;
    if (active == subscribed) return;
    putStatus(sub, active);
    BooleanFlagCache.getInstance().putOtherFlag(officalId, active);
    subscribed = active;
    ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
    if (buttonBar != null) {
      buttonBar.updateSubscribeText(
          active, sub.getOther("sub"), sub.getOther("unsub"));
    }
    Logger2.d(TAG, "refreshSubscribeFromModule officalId=" + officalId
        + ", active=" + active);
  }

  /**
   * Precedence: a non-empty status wins ("1" is true, anything else false); then a true cache
   * flag; then the module's in-memory status equal to 1. A false cache flag does not
   * short-circuit.
   */
  private boolean isAdditionFollowed(OverlayConfig.ButtonConfig btn) {
    String status = btn.getOther("status");
    if (!TextUtils.isEmpty(status)) {
      return "1".equals(status);
    }
    String sfkey = btn.getOther("");
    if (Boolean.TRUE.equals(BooleanFlagCache.getInstance().getFlag(sfkey))) return true;
    ICollectionApi api = getCollectionApi();
    return api != null
        && !TextUtils.isEmpty(sfkey)
        && api.getFollowStatusInMemory(sfkey) == 1;
  }

  private boolean isSubscribed(OverlayConfig.ButtonConfig btn) {
    String status = btn.getOther("status");
    if (!TextUtils.isEmpty(status)) {
      return "1".equals(status);
    }
    String officalId = btn.getOther("offical_id");
    if (Boolean.TRUE.equals(BooleanFlagCache.getInstance().getOtherFlag(officalId))) {
      return true;
    }
    IQYPageApi api = getQYPageApi();
    return api != null
        && !TextUtils.isEmpty(officalId)
        && api.queryReserveState(officalId) == 1;
  }

  /**
   * Creates the other map lazily so buttons without one can still hold a status.
   */
  private static void putStatus(OverlayConfig.ButtonConfig btn, boolean status) {
    if (btn.other == null) btn.other = new HashMap<>();
    btn.other.put("status", status ? "1" : "0");
  }

  /**
   * Module lookups can return null; every caller checks before use.
   */
  private static ICollectionApi getCollectionApi() {
    return ModuleManager.getModule("collection", ICollectionApi.class);
  }

  private static IQYPageApi getQYPageApi() {
    return ModuleManager.getModule("qypage", IQYPageApi.class);
  }

  /**
   * Picks actionOn when the button was active, else actionOff, merges it with the button's
   * statistic map, and sends nothing when the merged map is empty.
   */
  private void sendStatusReport(OverlayConfig.ButtonConfig btn, boolean wasActive) {
    if (btn == null) return;
    Map<String, String> stat = wasActive ? btn.actionOn : btn.actionOff;
    Map<String, String> rpage = OverlayUtils.mergeMaps(btn.statistic, stat);
    if (rpage.isEmpty()) return;
    PingbackFactory.createAct("20", rpage).send();
  }

  /**
   * Mirrors onAddClick: the captured state chooses cancel or add, and only success flips
   * subscribed and the button text; failure does nothing.
   */
  private void toggleSubscription() {
    if (bindData == null || overlayView == null) return;
    OverlayConfig.ButtonConfig sub = bindData.findAction("subscribe");
    if (sub == null) return;
    String officalId = sub.getOther("offical_id");
    if (TextUtils.isEmpty(officalId)) return;
    IQYPageApi api = getQYPageApi();
    if (api == null) return;

    boolean wasSubscribed = subscribed;
    String subText = sub.getOther("sub");
    String unsubText = sub.getOther("unsub");
    sendStatusReport(sub, wasSubscribed);
    AnimRes subscribeData = new AnimRes("", officalId, "FORM_MODULE_RN");
    ClubAiImageViewModel callback =
        new ClubAiImageViewModel() {
          public void onSuccess() {
            boolean next = !wasSubscribed;
            subscribed = next;
            overlayView.post(
                new Runnable() {
                  public void run() {
                    ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
                    if (buttonBar == null) return;
                    buttonBar.updateSubscribeText(next, subText, unsubText);
                  }
                });
          }

          public void onFail() {}
        };
    if (wasSubscribed) {
      api.cancelMovieSubscription(true, subscribeData, callback);
    } else {
      api.addMovieSubscription(true, subscribeData, callback);
    }
  }

  /**
   * Returns unless shown, bound, volume-enabled, not paused, with a positive total and a play
   * action.
   */
  private void handleProgress(long currentMs, long totalMs) {
    if (!overlayShown || bindData == null || overlayView == null) return;
    if (totalMs <= 0 || !bindData.isVolumeEnabled() || paused) return;
    if (bindData.findAction("play") == null) return;
    OverlayConfig overlay = bindData.overlayUi;
    if (overlay != null) overlay.getClass();
  }

  private void reportWatchTime() {
    if (!overlayShown || bindData == null || overlayView == null || paused) return;
    if (!bindData.isHidden() || finished) return;
    if (bindData.findAction("play") == null || showStartTime <= 0) return;
    OverlayConfig overlay = bindData.overlayUi;
    if (overlay != null) overlay.getClass();
  }

  /**
   * fromAuto is "1" or "0"; action is always "play", while rseat carries the caller's source.
   */
  private void sendUiClick(boolean fromControl, String action) {
    if (listener == null) return;
    JSObject data = new JSObject();
    data.put("method", "UIClick");
    data.put("fromAuto", fromControl ? "1" : "0");
    data.put("rseat", action);
    data.put("action", "play");
    data.put("progress", progress);
    listener.sendEvent(data);
  }

  private void cancelPendingTask() {
    if (pendingTask == null || overlayView == null) return;
    overlayView.removeCallbacks(pendingTask);
    pendingTask = null;
  }

  /**
   * Only acts when paused; restores the play button text, using "" when the action text is empty.
   */
  private void resumePlay() {
    if (!paused) return;
    paused = false;
    cancelPendingTask();
    if (bindData == null || overlayView == null) return;
    OverlayConfig.ButtonConfig action = bindData.findAction("play");
    ImmersiveButtonBarView buttonBar = overlayView.getButtonBar();
    if (action != null && buttonBar != null) {
      buttonBar.stopAnimation();
      String text = TextUtils.isEmpty(action.text) ? "" : action.text;
      showPlayButton(buttonBar, text);
    }
  }

  /**
   * Leaves muted and the follow and subscribe flags alone; bind recomputes them after this call.
   */
  private void resetState() {
    overlayShown = false;
    showStartTime = 0L;
    progress = 0L;
    overlayView.resetState();
    cancelPendingTask();
  }

  private void showPlayButton(ImmersiveButtonBarView buttonBar, String text) {
    buttonBar.updateStatus(
        ImmersiveButtonBarView.ActionStatus.StatusPlay, null, text);
  }

  /**
   * With no mute action the button is hidden, enabled and dimmed. showAfterPlay "1" shows it only
   * while the overlay is shown. Enabled when muted or hidden; for example shown and unmuted gives
   * disabled with full white.
   */
  private void updateMute() {
    if (overlayView == null || bindData == null) return;
    OverlayConfig.ButtonConfig volume = bindData.findAction("mute");
    if (volume == null) {
      overlayView.updateVolumeButton(false, true, 0x40FFFFFF, false);
      return;
    }
    String afterPlay = volume.getOther("showAfterPlay");
    boolean show = !"1".equals(afterPlay) || overlayShown;
    int iconColor = overlayShown ? 0xFFFFFFFF : 0x40FFFFFF;
    boolean enabled = muted || !overlayShown;
    overlayView.updateVolumeButton(show, enabled, iconColor, overlayShown);
  }

  /**
   * Records the bound tvId in BooleanFlagCache when a play action starts.
   */
  private void persistState() {
    if (bindData != null) BooleanFlagCache.getInstance().addKey(bindData.tvId);
  }

  /**
   * Detaches listener and click handler so no further callbacks reach this presenter.
   */
  public void release() {
    cancelPendingTask();
    listener = null;
    if (overlayView != null) {
      overlayView.resetState();
      overlayView.setClickListener(null);
    }
  }

  /**
   * Re-reads follow and subscribe state from the modules, updating only values that differ.
   */
  public void refreshFromModules() {
    if (bindData == null || overlayView == null) return;
    refreshAddition();
    refreshSubscribe();
  }
}
