/*
 * Manages the message panel that is layered over one player's video. showMessage picks a message
 * type, builds the matching BaseMessage2 through createMessageUi and attaches its view to the
 * container through showUi, while hideMessageLayer removes the views, releases the UIs and resets
 * the flags. A reward tip takes a separate path that adds its own view and removes it on a timer.
 * messageType, currentUi and messageShown are the shared state read by the visibility, pause-card
 * and mini-show helpers, and showMessage, hideMessageLayer and the reward timer report changes to
 * the optional MessageStateListener. sUiStatus is static, so its value is shared by every
 * instance.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import app.player.dialog.LoginChecker;
import app.url3.CartoonAudioPanel;
import logging.PlayerLog;
import org.teldetix.video.cartoon.paduiv2.PadV2MessageImplNewAudioUI;
import app.player.config.PlayerUiConfig;
import org.teldetix.video.cartoon.message.MessageImplVIPBuyUI;
import app.promo.BusinessCallback;
import app.promo.ConcurrencyMessage;
import player.message.ErrorMsgLayer;
import app.promo.EyeGuideMessage;
import app.promo.LoginUnlockMessage;
import app.promo.NetworkStatusMessage;
import org.teldetix.video.cartoon.message.MessageSittingPostureTipsUI;
import app.promo.TryPlayVipCard;
import app.merch.PlayDataCenter;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.detail.BuyVipCard;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.webbridge.WebBridge;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.message.AwardTipMessage;
import org.teldetix.video.cartoon.message.BaseMessage2;
import player.message.VipSuspendMsgLayer;
import org.teldetix.video.cartoon.message.LoginBlockMessage;
import org.teldetix.video.cartoon.message.LoginTipMessage;
import org.teldetix.video.cartoon.message.MessageImplEduVideoVIPBuyUI;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.message.NewAudioMessageUI;
import org.teldetix.video.cartoon.message.NextEpisodeMessage;
import org.teldetix.video.cartoon.message.VipBuyQrCodeMessage;
import org.teldetix.video.cartoon.message.VipTrialMessage;
import org.teldetix.video.mode.TrialWatchingData;

public class PanelMsgUIMgr implements BusinessCallback {
    /**
     * Static, so the last value set by any instance wins; showMessage resets it to StsNormal, and
     * setMiniShow switches it between StsMiniShow and StsNormal.
     */
    private static PanelUIStatusType sUiStatus;
    private Activity activity;
    private UIMessageType messageType;
    private BaseMessage2 currentUi;
    /**
     * Holds the UI kept underneath the eye-protection tip, so it can still be released when the
     * layer is hidden or replaced.
     */
    private BaseMessage2 previousUi;
    private ViewGroup container;
    private boolean miniShow = false;
    /**
     * Set to true only in showUi and cleared only in hideMessageLayer; the reward path never sets
     * it.
     */
    private boolean messageShown = false;
    private boolean presentationSuppressed = false;
    /**
     * True while the latest Tip is a rate-change tip, which keeps that tip visible even while
     * presentation is suppressed.
     */
    private boolean rateChanging = false;
    private int playerId;
    private Handler handler;
    private BuyVipCard tipView;
    private AwardTipMessage rewardView = null;
    private String tag = getClass().getName();
    private RelativeLayout overlayLayout;
    private MessageStateListener listener;
    private BaseMessage2 solveViaUi;

    /**
     * These are the only types whose container visibility updateContainerVisibility and
     * setPresentationSuppressed manage.
     */
    private boolean isTipType(UIMessageType type) {
        return type == UIMessageType.Tip || type == UIMessageType.SOLVEVIA_TIPS
                || type == UIMessageType.EYE_PROTECT_TIPS
                || type == UIMessageType.RECEIVE_REWARDS;
    }

    /**
     * Returns true when there is no message and for the nine listed types; showMessage combines it
     * with window mode 2 to decide whether to show its toast.
     */
    private boolean canPlayWhileShowing() {
        if (this.messageType == null) {
            return true;
        }
        switch (this.messageType) {
            case Loading:
            case BuyVip:
            case CONCURRENT:
            case ERROR:
            case NetWorkStatusTip:
            case AUDIO:
            case SOLVEVIA_TIPS:
            case SITTING_POSTURE:
            case LOGIN_UNLOCK:
                return true;
            default:
                return false;
        }
    }

    /**
     * The eye-protection tip is layered over another message, so the views already in the
     * container are kept while it shows, and hideMessageLayer accepts any type at that time.
     */
    private boolean isTalvaDexShowing() {
        return this.messageType != null && this.messageType == UIMessageType.EYE_PROTECT_TIPS;
    }

    /**
     * Example: suppressed, with a Tip of type ratechanging; rateChanging is true, so this returns
     * false and the tip stays visible.
     */
    private boolean isSuppressed() {
        return this.presentationSuppressed
                && isTipType(this.messageType)
                && !this.rateChanging;
    }

    private void notifyListener() {
        if (this.listener != null) {
            this.listener.onStateChanged(this.messageType, this.messageShown);
        }
    }

    /**
     * Non-tip types keep whatever visibility showUi gave them. Example: a Tip was requested while
     * looping, so showUi returned early and messageShown stayed false; hasEffectivelyShown is
     * false and the container is set to GONE.
     */
    private void updateContainerVisibility() {
        if (this.container == null) {
            return;
        }
        if (!isTipType(this.messageType)) {
            return;
        }
        boolean hasEffectivelyShown = this.rewardView != null
                || (this.messageShown && this.currentUi != null);
        this.container.setVisibility(
                isSuppressed() || !hasEffectivelyShown ? View.GONE : View.VISIBLE);
    }

    public void setListener(MessageStateListener listener) {
        this.listener = listener;
    }

    /**
     * Gives true only for a Tip whose first parameter is the ratechanging or ratechanged
     * TipsUIType; any other type, or no parameters, gives false.
     */
    private boolean isRateChanging(UIMessageType type, Object... param) {
        if (type == UIMessageType.Tip && param != null && param.length != 0) {
            if (param[0] instanceof MessageImplTipsUI.TipsUIType) {
                MessageImplTipsUI.TipsUIType tipsType =
                        (MessageImplTipsUI.TipsUIType) param[0];
                return tipsType == MessageImplTipsUI.TipsUIType.ratechanging
                        || tipsType == MessageImplTipsUI.TipsUIType.ratechanged;
            }
        }
        return false;
    }

    /**
     * Visibility is reapplied at once only while a tip type is current; other types pick up the
     * flag the next time showUi runs.
     */
    public void setPresentationSuppressed(boolean suppressed) {
        this.presentationSuppressed = suppressed;
        if (this.container != null && isTipType(this.messageType)) {
            updateContainerVisibility();
            PlayerLog.warn(this.tag, "presentationSuppressed="
                    + suppressed + ", msg=" + this.messageType);
        }
    }

    public void release() {
        PlayerLog.info(this.tag, "release #I");
        // Runs before the container is cleared so its views can still be removed; it does nothing
        // when no message type is set.
        hideMessageLayer(this.messageType);
        this.container = null;
        this.activity = null;
        this.solveViaUi = null;
        this.presentationSuppressed = false;
        this.rateChanging = false;
        this.listener = null;
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. With a null
     * viewGroup, both views are looked up in the activity's own layout.
     */
    public PanelMsgUIMgr(Context context, int playerId, ViewGroup viewGroup) {
        this.activity = (Activity) context;
        this.playerId = playerId;
        if (viewGroup == null) {
            this.container = this.activity.findViewById(R.id.panelMsgContainer);
            this.overlayLayout = (RelativeLayout) this.activity.findViewById(R.id.panelMsgOverlay);
        } else {
            this.container = viewGroup.findViewById(R.id.panelMsgContainer);
            this.overlayLayout = (RelativeLayout) viewGroup.findViewById(R.id.panelMsgOverlay);
        }
        if (this.overlayLayout != null) {
            this.overlayLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A tap on the overlay posts message 1 to this player's handler with no delay.
                    PlayerUiHandler.getInstance(PanelMsgUIMgr.this.playerId).sendDelayedMessage(1, 0L);
                }
            });
        }
    }

    public static void setUiStatus(PanelUIStatusType type) {
        sUiStatus = type;
    }

    public static PanelUIStatusType getPanelUIStatus() {
        return sUiStatus;
    }

    public void showMessage(UIMessageType type, Object... param) {
        if (type == null) {
            return;
        }
        this.rateChanging = isRateChanging(type, param);
        // The reward path needs at least two parameters: param[0] is cast to String for the tip
        // text, and param[1].toString() is the block name sent to the pingback.
        if (type == UIMessageType.RECEIVE_REWARDS
                && param != null
                && param.length > 1
                && this.container != null) {
            // If a reward view already exists, only the suppression check and the listener call
            // below run, so the text of the existing tip is not updated.
            if (this.rewardView == null) {
                this.rewardView = new AwardTipMessage(this.activity, this.playerId);
                // -2 is WRAP_CONTENT, and rules 12 and 20 are RelativeLayout's ALIGN_PARENT_BOTTOM
                // and ALIGN_PARENT_START, which places the tip at the bottom-start corner with the
                // two dimension margins.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-2, -2);
                layoutParam.addRule(12);
                layoutParam.addRule(20);
                layoutParam.setMargins(
                        this.activity.getResources().getDimensionPixelSize(R.dimen.rewardMarginStart),
                        0,
                        0,
                        this.activity.getResources().getDimensionPixelSize(R.dimen.rewardMarginBottom));

                // While the eye tip shows, its views stay in the container and the reward is added
                // on top of them.
                if (!isTalvaDexShowing()) {
                    this.container.removeAllViews();
                }
                this.container.setBackgroundColor(Color.TRANSPARENT);
                this.container.addView(this.rewardView.getView(), layoutParam);
                this.container.setVisibility(View.VISIBLE);
                this.rewardView.updateTip((String) param[0]);
                this.messageType = type;
                // new Handler() binds to the calling thread's Looper, so this path must run on a
                // thread that has one, such as the main thread.
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                PingbackHelper.sendBlock(
                        PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), param[1].toString());
                // the reward tip removes itself after five seconds
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        if (PanelMsgUIMgr.this.rewardView != null) {
                            if (PanelMsgUIMgr.this.container != null) {
                                PanelMsgUIMgr.this.container.removeView(PanelMsgUIMgr.this.rewardView.getView());
                                PanelMsgUIMgr.this.rewardView = null;
                                // The type is cleared only if it is still RECEIVE_REWARDS, so a
                                // message shown during the five seconds is not lost.
                                if (PanelMsgUIMgr.this.messageType == UIMessageType.RECEIVE_REWARDS) {
                                    PanelMsgUIMgr.this.messageType = null;
                                }
                                PanelMsgUIMgr.this.notifyListener();
                            }
                        }
                    }
                }, 5000);
            }
            // The container was made visible above, so suppression is checked again here.
            if (isSuppressed()) {
                this.container.setVisibility(View.GONE);
            }
            notifyListener();
            return;
        }

        PlayerLog.debug(this.tag, "SHOW TYPE:", type);
        // Same type with a live UI: the UI is refreshed in place with the new parameters and is
        // not rebuilt.
        if (this.messageType == type && this.currentUi != null) {
            this.currentUi.onRefresh(param);
        } else if (this.currentUi != null && this.messageType != type) {
            // the eye protection tip keeps the previous message underneath it
            if (this.messageType == UIMessageType.EYE_PROTECT_TIPS
                    || type == UIMessageType.EYE_PROTECT_TIPS) {
                // Any UI that was already kept underneath is released first, so at most one UI
                // sits below the eye tip. Example: with AUDIO showing, EYE_PROTECT_TIPS arrives;
                // the audio UI moves to previousUi, and its view stays in the container because
                // showUi skips removeAllViews while the eye tip is current.
                releaseUi(this.previousUi);
                this.previousUi = this.currentUi;
            } else {
                // The old view itself is removed when showUi clears the container.
                this.currentUi.onHide();
            }
            this.messageType = type;
            this.currentUi = createMessageUi(this.messageType, param);
            showUi(param);
        } else {
            this.messageType = type;
            this.currentUi = createMessageUi(type, param);
            showUi(param);
        }

        // Runs after every path except the reward path, so the mini-show hint and the tip
        // visibility reflect the new type.
        updateTip();
        sUiStatus = PanelUIStatusType.StsNormal;
        updateContainerVisibility();
        // The toast is shown only when the player's window mode is 2 and canPlayWhileShowing holds
        // for the new type.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 2
                && canPlayWhileShowing()) {
            ToastUtils.showShortText("暂无法播放");
        }
        notifyListener();
    }

    /**
     * Returns early without an activity or overlay, which is the state after release.
     */
    public void pauseMessage(UIMessageType types) {
        if (this.activity == null) {
            return;
        }
        if (this.overlayLayout == null) {
            return;
        }
        this.solveViaUi = null;
        if (this.messageShown) {
            // A shown network tip is hidden and play/pause is toggled instead of showing the pause
            // card.
            if (this.messageType == UIMessageType.NetWorkStatusTip) {
                hideMessageLayer(this.messageType);
                PlayerUiHandler.getInstance(this.playerId).togglePlayPause();
                return;
            }
        }
        // Reads as types != null, or a shown BuyVip, ERROR or LOGIN_UNLOCK message; any non-null
        // argument shows the card.
        if (types != null
                || this.messageShown && (this.messageType == UIMessageType.BuyVip
                     || this.messageType == UIMessageType.ERROR
                     || this.messageType == UIMessageType.LOGIN_UNLOCK)) {
            if (this.tipView == null) {
                this.tipView = new BuyVipCard(this.activity,
                        this.overlayLayout, this.playerId);
            }
            this.tipView.showTip("播放暂停");
            if (types == UIMessageType.BuyVip
                    || this.messageType == UIMessageType.BuyVip) {
                // The fixed text is passed to WebBridge.evaluateJs only when either the argument
                // or the current type is BuyVip.
                WebBridge.evaluateJs("小朋友，请爸爸妈妈开通爱奇艺会员，就可以马上观看啦");
            }
        } else if (this.tipView != null) {
            this.tipView.hide();
        }
    }

    /**
     * Entering mini-show also drops the trial UI reference; both directions refresh the tip card.
     */
    public void setMiniShow(boolean isMiniShow) {
        this.miniShow = isMiniShow;
        if (isMiniShow) {
            sUiStatus = PanelUIStatusType.StsMiniShow;
            this.solveViaUi = null;
        } else {
            sUiStatus = PanelUIStatusType.StsNormal;
        }
        updateTip();
    }

    /**
     * The looping hint takes priority over everything else. Example: in mini-show, not looping,
     * with BuyVip shown, the card is shown; with ERROR shown it shows the pause hint; in every
     * other case it is hidden.
     */
    private void updateTip() {
        if (this.overlayLayout == null) {
            return;
        }
        boolean shouldShow = this.miniShow
                && PlayDataCenter.getInstance(this.playerId).isLooping();
        if (shouldShow) {
            if (this.tipView == null) {
                this.tipView = new BuyVipCard(this.activity,
                        this.overlayLayout, this.playerId);
            }
            this.tipView.showHint("正在投屏");
            return;
        }
        if (this.miniShow && this.messageShown) {
            boolean isPauseShow = this.messageType == UIMessageType.NetWorkStatusTip
                    || this.messageType == UIMessageType.BuyVip
                    || this.messageType == UIMessageType.ERROR
                    || this.messageType == UIMessageType.SITTING_POSTURE
                    || this.messageType == UIMessageType.LOGIN_UNLOCK;
            if (isPauseShow) {
                if (this.tipView == null) {
                    this.tipView = new BuyVipCard(this.activity,
                            this.overlayLayout, this.playerId);
                }
                if (this.messageType == UIMessageType.BuyVip
                        || this.messageType == UIMessageType.LOGIN_UNLOCK) {
                    this.tipView.show();
                } else {
                    this.tipView.showHint("播放暂停");
                }
                return;
            }
        }
        if (this.tipView != null) {
            this.tipView.hide();
        }
    }

    /**
     * Keys not listed are ignored. Key 256 hides whatever is current; the other hide keys name a
     * type, which hideMessageLayer accepts only if it matches the current type or the eye tip or a
     * reward is showing.
     */
    @Override
    public void onBusinessCallback(int key, Object... param) {
        PlayerLog.debug(this.tag, "callbackBussiness:", key);
        switch (key) {
            case 256:
                hideMessageLayer(this.messageType);
                break;
            case 257:
                hideMessageLayer(UIMessageType.NetWorkStatusTip);
                break;
            case 258:
                showMessage(UIMessageType.Loading);
                break;
            case 260:
                hideMessageLayer(UIMessageType.BuyVip);
                break;
            case 261:
                hideMessageLayer(UIMessageType.Tip);
                break;
            case 262:
                showMessage(UIMessageType.AUDIO, new Object[]{Boolean.valueOf(false)});
                break;
        }
    }

    /**
     * The three audio UI classes expose different method names, so the call is dispatched on the
     * concrete class of the current UI.
     */
    public void setAudioPlaying(boolean playing) {
        if (getMessageType() == UIMessageType.AUDIO) {
            if (this.currentUi instanceof NewAudioMessageUI) {
                ((NewAudioMessageUI) this.currentUi).setPlayingState(playing);
            } else if (this.currentUi instanceof PadV2MessageImplNewAudioUI) {
                ((PadV2MessageImplNewAudioUI) this.currentUi).updatePlayState(playing);
            } else if (this.currentUi instanceof CartoonAudioPanel) {
                ((CartoonAudioPanel) this.currentUi).updatePlayState(playing);
            }
        }
    }

    public void dispatchEvent(int event, Object... args) {
        if (this.currentUi != null) {
            this.currentUi.onEvent(event, args);
        }
    }

    /**
     * Returns null for BUY_SUCCESS, NO_LOGIN, FULL_EDITION_UNLOCK and RECEIVE_REWARDS; showUi then
     * attaches no view but still marks the message as shown.
     */
    public BaseMessage2 createMessageUi(UIMessageType type, Object... param) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Tip:
                return new MessageImplTipsUI(this.activity, this.playerId);
            case NetWorkStatusTip:
                return new NetworkStatusMessage(this.activity, this.playerId);
            case Loading:
                return new MessageImplLoadUI(this.activity, this.playerId);
            case BuyVip:
                // In protect mode this branch returns the unlock message whatever the activity or
                // device.
                if (AppUtil.isProtectModeOn()) {
                    return new LoginUnlockMessage(this.activity, this.playerId);
                }

                // Choices are checked in order: this activity class, then an edu player, then a
                // large screen that is not a supported device with no logged-in user, then the
                // default card.
                BaseMessage2 vipUI;
                if (this.activity instanceof TeldeVioActivity) {
                    vipUI = new MessageImplVIPBuyUI(this.activity, this.playerId);
                } else if (PlayerSessionManager.sharedInstance().isEduPlayer2(this.playerId)) {
                    vipUI = new MessageImplEduVideoVIPBuyUI(this.activity, this.playerId);
                } else if (DeviceUtils2.isLargeScreen()
                        && !DeviceUtils2.isSupportedDevice()
                        && !CartoonPassportUtils.isLoggedIn()) {
                    vipUI = new VipBuyQrCodeMessage(this.activity, this.playerId);
                } else {
                    vipUI = new TryPlayVipCard(this.activity, this.playerId);
                }

                // The UI is returned directly unless the feature is disabled and the per-user
                // preference, keyed by user id plus the suffix, is false or missing; that case
                // also sends a pingback and restarts playback for trial type 1, then returns the
                // same UI.
                if (!CartoonPassportUtils.isFeatureDisabled()
                        || ((Boolean) PrefsStore.get(AppContext.getContext(),
                        CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE))) {
                    return vipUI;
                }
                LoginChecker.showPingback(this.activity, 1);
                TrialWatchingData solvevia = PlayerSessionManager.sharedInstance().getTrialData(this.playerId);
                if (solvevia != null && solvevia.solvevia_type == 1) {
                    PlayerUiHandler.getInstance(this.playerId).restartPlayback();
                }
                return vipUI;
            case ERROR:
                // Only a PlayerErrorV2 with that exact code string, in protect mode, gets the
                // unlock message; every other case goes to createErrorUi.
                if (TextHelper.isArrayShorterThan(param, 1)) {
                    return createErrorUi(param);
                }
                if (!(param[0] instanceof PlayerErrorV2)) {
                    return createErrorUi(param);
                }
                if (!((PlayerErrorV2) param[0]).getCodeString()
                        .equals("1-3-A00000-516")) {
                    return createErrorUi(param);
                }
                return AppUtil.isProtectModeOn()
                        ? new LoginUnlockMessage(this.activity, this.playerId)
                        : createErrorUi(param);
            case CONCURRENT:
                return new ConcurrencyMessage(this.activity, this.playerId);
            case AUDIO:
                // The edu player check comes first, and after it the pad setting chooses between
                // the two remaining audio UIs.
                if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isEduPlayerV2()) {
                    return new CartoonAudioPanel(this.activity, this.playerId);
                }
                return PlayerUiConfig.isPadPlayerUiEnabled()
                        ? new PadV2MessageImplNewAudioUI(this.activity, this.playerId)
                        : new NewAudioMessageUI(this.activity, this.playerId);
            case SOLVEVIA_TIPS:
                // Kept in solveViaUi as well; pauseMessage, setMiniShow and hideMessageLayer clear
                // that reference.
                this.solveViaUi = new VipTrialMessage(this.activity, this.playerId);
                return this.solveViaUi;
            case SITTING_POSTURE:
                return new MessageSittingPostureTipsUI(this.activity, this.playerId);
            case LOGIN_UNLOCK:
                if (AppUtil.isProtectModeOn()) {
                    return new LoginUnlockMessage(this.activity, this.playerId);
                }
                // Episode index 0 gets the login tip; any other index gets the blocking message.
                return PlayerSessionManager.sharedInstance().getEpisodeIndex(this.playerId) == 0
                        ? new LoginTipMessage(this.activity, this.playerId)
                        : new LoginBlockMessage(this.activity, this.playerId);
            case EYE_PROTECT_TIPS:
                return new EyeGuideMessage(this.activity, this.playerId);
            case CONTENT_SENSITIVE:
                return new NextEpisodeMessage(this.activity, this.playerId);
            default:
                return null;
        }
    }

    /**
     * Jump type 3 always uses variant 1; type 4 uses variant 2 only for details Q00312. Everything
     * else, including missing arguments, gets the generic error layer.
     */
    private BaseMessage2 createErrorUi(Object... param) {
        if (TextHelper.isArrayShorterThan(param, 1)) {
            return new ErrorMsgLayer(this.activity);
        }
        if (param[0] instanceof PlayerErrorV2) {
            int type = PlayErrorJumpUtils.getJumpType(
                    ((PlayerErrorV2) param[0]).getCodeString());
            if (type == 3) {
                return new VipSuspendMsgLayer(this.activity,
                        this.playerId, 1);
            }
            if (type == 4) {
                return new VipSuspendMsgLayer(this.activity, this.playerId,
                        TextUtils.equals(
                                ((PlayerErrorV2) param[0]).getDetails(),
                                "Q00312")
                                ? 2
                                : 1);
            }
            return new ErrorMsgLayer(this.activity);
        }
        return new ErrorMsgLayer(this.activity);
    }

    public UIMessageType getMessageType() {
        return this.messageType;
    }

    /**
     * A null type does nothing. While the eye tip or a reward is current, any non-null type clears
     * the whole layer, including the UI kept underneath.
     */
    public void hideMessageLayer(UIMessageType messageType) {
        if (messageType != null
                && (messageType == this.messageType
                        || isTalvaDexShowing()
                        || this.messageType == UIMessageType.RECEIVE_REWARDS)) {
            PlayerLog.debug(this.tag, "hideMessageLayer:", messageType);
            if (this.container != null) {
                this.container.removeAllViews();
                this.container.setVisibility(View.GONE);
            }
            releaseUi(this.previousUi);
            releaseUi(this.currentUi);
            this.messageType = null;
            this.previousUi = null;
            this.currentUi = null;
            this.rewardView = null;
            if (this.handler != null) {
                // Removing every callback cancels a pending reward removal; the reward view
                // reference has already been cleared above.
                this.handler.removeCallbacksAndMessages(null);
            }
            this.messageShown = false;
            this.rateChanging = false;
            // The listener is told about the cleared state before the tip card is refreshed.
            notifyListener();
            updateTip();
            this.solveViaUi = null;
        }
    }

    /**
     * Only the listed classes get onHide; any other UI is dropped without a call.
     */
    private void releaseUi(BaseMessage2 ui) {
        if (ui == null) {
            return;
        }
        if (ui instanceof LoginTipMessage
                || ui instanceof LoginBlockMessage
                || ui instanceof NewAudioMessageUI
                || ui instanceof NextEpisodeMessage
                || ui instanceof VipTrialMessage
                || ui instanceof PadV2MessageImplNewAudioUI
                || ui instanceof CartoonAudioPanel) {
            ui.onHide();
        }
    }

    /**
     * With no message this reports true; only the three tip types also count.
     */
    public boolean isTipOnly() {
        if (this.messageType == null) {
            return true;
        }
        switch (this.messageType) {
            case Tip:
            case SOLVEVIA_TIPS:
            case EYE_PROTECT_TIPS:
                return true;
            default:
                return false;
        }
    }

    /**
     * A wider set than isTipOnly: it also counts AUDIO and SITTING_POSTURE, and it reports true
     * when no message is set.
     */
    public boolean isTransientOnly() {
        if (this.messageType == null) {
            return true;
        }
        switch (this.messageType) {
            case Tip:
            case AUDIO:
            case SOLVEVIA_TIPS:
            case SITTING_POSTURE:
            case EYE_PROTECT_TIPS:
                return true;
            default:
                return false;
        }
    }

    public boolean isMessageShown() {
        return this.messageShown;
    }

    /**
     * Only the current UI is resumed; a UI kept under the eye tip gets no lifecycle call.
     */
    public void resumeUi() {
        if (this.currentUi != null) {
            this.currentUi.onResume();
        }
    }

    public void pauseUi() {
        if (this.currentUi != null) {
            this.currentUi.onPause();
        }
    }

    /**
     * While looping, every type except BuyVip is skipped entirely: no view is added and
     * messageShown keeps its old value.
     */
    private void showUi(Object... param) {
        if (PlayDataCenter.getInstance(this.playerId).isLooping()
                && this.messageType != UIMessageType.BuyVip) {
            return;
        }
        PlayerLog.debug(this.tag, "showMessageUi:", getMessageType());
        this.messageShown = true;

        if (this.currentUi != null) {
            // initView runs before getView is read, so the view exists when it is added to the
            // container at full size (-1 is MATCH_PARENT).
            this.currentUi.initView();
            this.currentUi.setHost(this);
            if (this.container != null && this.currentUi.getView() != null) {
                if (!isTalvaDexShowing()) {
                    this.container.removeAllViews();
                }
                this.container.addView(this.currentUi.getView(),
                        new ViewGroup.LayoutParams(-1, -1));
            }
            this.currentUi.onShow(param);
        }

        if (this.container != null) {
            // The three tip types sit on a transparent background over the video; every other type
            // gets a black one.
            if (this.messageType == UIMessageType.Tip
                    || this.messageType == UIMessageType.SOLVEVIA_TIPS
                    || this.messageType == UIMessageType.EYE_PROTECT_TIPS) {
                this.container.setBackgroundColor(Color.TRANSPARENT);
            } else {
                this.container.setBackgroundColor(Color.BLACK);
            }
            this.container.setVisibility(isSuppressed() ? View.GONE : View.VISIBLE);
        }
    }

    public enum UIMessageType {
        Loading,
        NetWorkStatusTip,
        BuyVip,
        Tip,
        ERROR,
        CONCURRENT,
        AUDIO,
        SOLVEVIA_TIPS,
        SITTING_POSTURE,
        BUY_SUCCESS,
        NO_LOGIN,
        LOGIN_UNLOCK,
        EYE_PROTECT_TIPS,
        FULL_EDITION_UNLOCK,
        RECEIVE_REWARDS,
        CONTENT_SENSITIVE
    }

    public enum PanelUIStatusType {
        StsNormal,
        StsMiniShow,
        StsInPip
    }

    /**
     * Receives the current type and shown flag; after a hide this is null and false.
     */
    public interface MessageStateListener {
        void onStateChanged(UIMessageType type, boolean isMessageShown);
    }
}
