/*
 * Builds and drives the player's right-hand panel, which lists playback rates and audio tracks and
 * can also show an ad slot, a SolveVia tip row and an advanced-setting entry. updateData runs on
 * each refresh: in audio mode it shows only the audio track list, and otherwise it binds rates
 * from the presenter (interceptors), loads the ad, fixes margins after layout, loads coupons and
 * refreshes the adapter. A tap on a rate goes through onRateClick, which filters out restricted,
 * offline, intercepted and VIP-gated cases before applyRateChange asks the presenter to switch.
 * The rates, cupidAd and couponsData fields are shared state: updateData's helpers write them, and
 * click handlers, layout code and the grid span lookup read them. setAudioTrackManager must be
 * called before any updateData, because updateAudioTracks dereferences the manager in both modes.
 */
package app.fenlenex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.player.ViewConfig;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import java.util.HashMap;
import java.util.List;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONObject;
import org.velreren.android.corejar.model.FenleNexSolveViaData;
import org.velreren.android.corejar.model.SolveViaCoverInfo;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.basecore.widget.CustomToast;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

import app.player.capability.PassportHelper;
import app.player.model.CommonTips;
import app.player.setup.DownloadController;
import app.player.util.CupidAdHelper;
import utils.DeviceUtils;
import app.bubble.BubbleManager;
import app.talritia.TalriTiaHelper;
import app.image.ImageResult;
import app.image3.ImageLoadListener;
import app.brivolio.BrivoLioUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.R;
import app.res.DrawableIds;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;
import app.utils.SharedPrefs;
import app.player4.ViewportChangeInfo;
import app.vip.cashier.VipRouter;
import app.syvanix.RightPanelAudioTrackManager;
import app.coupon.AudioTrackAdapter;
import app.coupon.CouponsCallback;
import app.coupon.FenleNexDialog;
import app.player11.FontSizeUtils;
import app.playertools.PlayerLogger;
import app.player11.PingbackHelper;
import app.player11.PlayTools;
import app.player11.FenleNexTexts;
import app.player11.PlayerTypeUtils;
import app.player11.RequestParamFactory;
import app.player11.AudioTrackChecker;
import app.playertools.RatePrefs;
import media.util.ColorParser;
import playback.stats.PingbackSender;
import player.panel.BasePlayerView;
import player.panel.LayoutSizes;
import player.panel.PaddingUtils;
import player.rate.SolveViaUtils;
import player.state.RateSettings;
import ui2.ThemeDark;

/**
 * Acts as the rate adapter's tap listener through onRateClick. Its own View.OnClickListener
 * onClick does nothing, so panel clicks are handled by the listeners and lambdas set in the bind
 * methods.
 */
public class RightPanelBitStreamView extends BasePlayerView<FenleNexPresenter> implements FenleNexAdapter.OnRateClickListener, View.OnClickListener {
    private QYIcon hdrEntryIcon;
    private View qualityContainer;
    private TextView qualityText;
    private TextView hdrEntryText;
    private RecyclerView rateRecycler;
    private FenleNexAdapter rateAdapter;
    /**
     * Rates shown in the grid, replaced on every bindRates. The span lookup, the row count, the
     * click handlers and selectZqyhRate all index into this same list, so it has to stay in step
     * with the data the adapter was given.
     */
    private List<FenleNex> rates;
    private View audioContainer;
    private RecyclerView audioRecycler;
    private AudioTrackAdapter audioAdapter;
    /**
     * Tracks from the manager's last reload. The track click handler uses the clicked view's tag
     * as an index into this list.
     */
    private List<AudioTrack> audioTracks;
    private TextView audioLabel;
    private TextView audioHintText;
    /**
     * Kept in a field so bindRates can reset its grid item counter whenever a new adapter is set.
     */
    private SpacingItemDecoration spacingDecoration;
    /**
     * Coupon offer from the latest fetchCouponsData, possibly null. It is pushed into the adapter
     * and, when a VIP jump happens, drives the coupon click pingback.
     */
    private CouponsData couponsData;
    /**
     * Dialog opened for local zqyh basic rates. It is dismissed in onShow and when the viewport
     * leaves full screen.
     */
    private FenleNexDialog localZqyhDialog;
    private RightPanelAudioTrackManager audioTrackManager;
    /**
     * Ad for this panel, taken from the presenter's display extra. onShow clears it, and the image
     * callbacks and click handlers recheck it for null before use.
     */
    private CupidAD<RateAD> cupidAd;
    /**
     * Read from the presenter at the start of each updateData and handed to every new audio track
     * adapter.
     */
    private boolean audioMode;
    private View adBorderView;
    private PlayerDraweViewNew adImageView;
    private EventRelativeLayout adContainer;
    private View adMaskView;
    private TextView dspNameView;
    private TextView adBadgeView;
    private ImageView adCloseButton;
    private QiyiDraweeView dspIconView;
    private View adTextContainer;
    private TextView adTitleView;
    private TextView adPromotionView;
    private View solveViaContainer;
    private TextView solveViaText;
    private TextView solveViaActionText;
    private ImageView solveViaArrow;

    /**
     * Both listeners are built here because bindRates and the dialog take them later. The dialog
     * callback reruns the VIP check on the dialog's result and then switches rate, which is the
     * same tail as onRateClick.
     */
    public RightPanelBitStreamView(Activity activity, ViewGroup p, ViewConfig viewConfig) {
        super(activity, p, viewConfig);
        this.guideClickListener = v -> {
            if (RightPanelBitStreamView.this.interceptors != null) {
                // Opens the HDR intro with the fixed value this guide action always uses, and does
                // nothing without a presenter.
                RightPanelBitStreamView.this.interceptors.showHdrIntro(203);
            }
        };
        this.localZqyhCallback = (rate, ebookCode, couBean) -> {
            // A true result means checkVipBenefit already handled the tap (a tip or a VIP flow),
            // so the rate is not switched.
            if (checkVipBenefit(rate, ebookCode, couBean)) {
                return;
            }
            applyRateChange(rate);
        };

    }

    @Override
    public void initView() {
        int i;
        super.initView();
        // the panel content replaces the root view for all later lookups
        controller = controller.findViewById(R.id.bitStreamPanel);
        this.adContainer = controller.findViewById(R.id.adContainer);
        this.adBorderView = controller.findViewById(R.id.adBorder);
        this.adImageView = controller.findViewById(R.id.adImage);
        this.adMaskView = controller.findViewById(R.id.adMask);
        this.dspNameView = controller.findViewById(R.id.adDspName);
        this.adBadgeView = controller.findViewById(R.id.adBadge);
        this.adCloseButton = controller.findViewById(R.id.adClose);
        this.adTextContainer = controller.findViewById(R.id.adTextLayout);
        this.adTitleView = controller.findViewById(R.id.adTitle);
        this.adPromotionView = controller.findViewById(R.id.adPromotion);
        // The DSP icon view is looked up only on pads, so dspIconView stays null elsewhere and
        // renderAd checks it before use.
        if (BrivoLioUtils.isPadCurrent()) {
            this.dspIconView = controller.findViewById(R.id.adDspIcon);
        }
        this.qualityContainer = controller.findViewById(R.id.qualityLayout);
        this.qualityText = controller.findViewById(R.id.qualityTitle);
        this.hdrEntryText = controller.findViewById(R.id.advancedSetting);
        this.hdrEntryIcon = controller.findViewById(R.id.advancedSettingArrow);
        this.hdrEntryIcon.loadAnimationWithColor("base_arrow_right", QyContext.getAppContext().getResources().getColor(R.color.settingArrowColor));
        this.solveViaContainer = controller.findViewById(R.id.solveViaLayout);
        this.solveViaText = controller.findViewById(R.id.solveViaTip);
        this.solveViaActionText = controller.findViewById(R.id.solveViaAction);
        this.solveViaArrow = controller.findViewById(R.id.solveViaArrow);
        // Only the QYIcon subtype can load the tinted arrow animation; a plain ImageView keeps the
        // drawable from its layout.
        if (this.solveViaArrow instanceof QYIcon) {
            ((QYIcon) this.solveViaArrow).loadAnimationWithColor("base_arrow_right", QyContext.getAppContext().getResources().getColor(R.color.solveViaArrowColor));
        }
        this.rateRecycler = controller.findViewById(R.id.rateList);
        // Three-column grid; the span lookup below gives some rates a full row.
        GridLayoutManager gm = new GridLayoutManager(portraitContainer, 3);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                FenleNex rate = rates.get(position);
                // A rate takes one column only when fonts are not enlarged, the bubble layout is
                // not active for panel type 4, its type is not 1 and its rate is neither 512 nor
                // 2048; anything else spans all three columns. For example, a 2048 rate always
                // sits alone on its row. getRateRowCount uses the same test to estimate rows, so
                // the two must change together.
                if (!FontSizeUtils.isFontEnlarged() && (!BubbleManager.isEnabled || getPanelType() != 4) && (rate.getType() != 1) && rate.getRate() != 512 && rate.getRate() != 2048) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        this.rateRecycler.setLayoutManager(gm);
        // Default insets are no top, then the right, bottom and left paddings for the current UI
        // style, each converted from dp to px.
        this.spacingDecoration = new SpacingItemDecoration(0, DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getRightPadding(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getPaddingValue(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getLeftPadding(interceptors.getUiStyle())));
        // On panel type 1, the first grid row gets an 11 dp left inset, and a full last row gets a
        // negative 6 dp left inset; SpacingItemDecoration decides when each applies.
        if (this.getPanelType() == 1) {
            int[] padFirst = new int[]{0, DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getRightPadding(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getPaddingValue(interceptors.getUiStyle())), DeviceUtils.dpToPx(11)};
            this.spacingDecoration.setFirstRowPadding(padFirst);
            int[] padLast = new int[]{0, DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getRightPadding(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getPaddingValue(interceptors.getUiStyle())), -DeviceUtils.dpToPx(6)};
            this.spacingDecoration.setLastRowPadding(padLast);
        }
        this.rateRecycler.addItemDecoration(this.spacingDecoration);
        this.audioContainer = controller.findViewById(R.id.audioLayout);
        this.audioLabel = controller.findViewById(R.id.audioTitle);
        this.audioHintText = controller.findViewById(R.id.audioHint);
        // The audio title shows unless the download controller reports the system core. The hint
        // line is made visible only when the presenter supplies non-empty text; otherwise it keeps
        // its layout state.
        if (this.shouldShowAudioLabel()) {
            ViewUtils.visibleView(RightPanelBitStreamView.this.audioLabel);
            String hintText = this.interceptors.getAudioHint();
            if (!TextUtils.isEmpty(hintText)) {
                ViewUtils.visibleView(this.audioHintText);
                this.audioHintText.setText(hintText);
            }
        } else {
            ViewUtils.goneView(RightPanelBitStreamView.this.audioLabel);
        }
        this.audioRecycler = controller.findViewById(R.id.audioTrackList);
        // Two columns for audio tracks, dropping to one when TalriTia is active or fonts are
        // enlarged.
        i = !TalriTiaHelper.isTalriTia() && !FontSizeUtils.isFontEnlarged() ? 2 : 1;
        GridLayoutManager grid = new GridLayoutManager(portraitContainer, i);
        this.audioRecycler.setLayoutManager(grid);
        this.audioRecycler.addItemDecoration(new SpacingItemDecoration(0, DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getRightPadding(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getPaddingValue(interceptors.getUiStyle())), DensityUtil.dip2px(QyContext.getAppContext(), LayoutSizes.getLeftPadding(interceptors.getUiStyle()))));
        // True only when the control panel reports portrait. Extra padding is applied for panel
        // type 0 only outside portrait.
        boolean vipRateVisible = this.controlPanel != null && this.controlPanel.getScreenState() != null && this.controlPanel.getScreenState().isPortrait();
        if (RightPanelBitStreamView.this.getPanelType() == 0 && !vipRateVisible) {
            PaddingUtils.applyPadding(controller);
        }

    }

    @Override
    protected int getPanelMargin() {
        return 0;
    }

    /**
     * Screen mode 4 wraps content. In portrait the height depends on audio tracks, and outside
     * portrait mode 1 is fixed at 330 dp while other modes fill the parent.
     */
    @Override
    protected int getPanelHeight(int screenMode) {
        if (screenMode == 4) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (controlPanel != null && this.controlPanel.getScreenState() != null && this.controlPanel.getScreenState().isPortrait()) {
            List<AudioTrack> audio = controlPanel.getAudioTracks();
            if (audio != null && audio.size() > 1) {
                int rows;
                int size = audio.size();
                // Two tracks per row, rounding up. For example, 5 tracks give 5 / 2 + 1 = 3 rows,
                // so the height is 70 * 3 + 90 = 300 dp.
                int secondary = size % 2;
                if (secondary == 0)
                    rows = size / 2;
                else
                    rows = size / 2 + 1;
                return DensityUtil.dip2px(portraitContainer, 70 * rows + 90);
            }
            // Portrait with one track or none falls back to the base class height.
            return super.getPanelHeight(screenMode);
        }


        if (screenMode == 1)
            return DensityUtil.dip2px(portraitContainer, 330f);
        else
            return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Mode 4 fills the parent, portrait takes the real screen width, mode 0 outside portrait is a
     * fixed 320 dp, and other modes defer to the base class.
     */
    @Override
    protected int getPanelWidth(int screenMode) {
        if (screenMode == 4) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (controlPanel != null && this.controlPanel.getScreenState() != null && this.controlPanel.getScreenState().isPortrait()) {
            return ScreenUtils.getRealScreenWidth(portraitContainer, true);
        }
        if (screenMode == 0)
            return DensityUtil.dip2px(portraitContainer, 320f);
        else
            return super.getPanelWidth(screenMode);
    }

    @Override
    public View createView(Context activity, ViewGroup parent) {
        // The layout resource is chosen by UI style; initView then narrows controller to the
        // bitStreamPanel view inside it.
        return LayoutInflater.from(activity).inflate(LayoutSizes.getIconRes(interceptors.getUiStyle()), parent, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        // Sets the panel fully opaque, then animates alpha down to 0 over 150 ms.
        if (this.controller != null) {
            this.controller.setAlpha(1);
            this.controller.animate().alpha(0).setDuration(150);
        }
    }

    public void onStateUpdated(int msg, Object obj) {
    }

    @Override
    public void onPause() {
        if (this.controller != null) {
            // Redraws the rate items before setting alpha to 0 and animating it up to 1 over 200
            // ms.
            rateAdapter.notifyDataSetChanged();
            this.controller.setAlpha(0);
            this.controller.animate().alpha(1).setDuration(200);
        }
    }

    /**
     * Restores full opacity and drops the ad from any earlier showing, so updateData fetches it
     * again. It also closes a pending local zqyh dialog.
     */
    @Override
    public void onShow(boolean fromUser) {
        if (this.controller != null) {
            this.controller.setAlpha(1);
        }
        cupidAd = null;
        if (localZqyhDialog != null)
            localZqyhDialog.dismissDialog();
    }

    public void onPanelHidden() {

    }

    @Override
    public void onRateClick(int position, FenleNex itemRate, String ebookCode, CouponsData couponsData) {
        // A null item falls back to the list entry at position, so position must be valid for
        // rates when no item is passed.
        FenleNex rate = itemRate == null ? rates.get(position) : itemRate;
        if (interceptors != null && rate != null) {
            // The presenter is told of every tap, before any restriction or network check.
            interceptors.sendToHost(1, rate);
            if (rate.isRestricted()) {
                String tips = portraitContainer.getString(R.string.rateRestricted, rate.getCopyRightName(), FenleNexTexts.getRateTitle(portraitContainer, rate));
                CustomToast.show(portraitContainer, tips, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                return;
            }
            // An empty code is replaced by a fixed fallback, so every later step, including the
            // dialog and the VIP bundle, gets a non-empty code.
            String flowerCode = TextUtils.isEmpty(ebookCode) ? "b5ed5bc3ccb0e264" : ebookCode;
            // Runs before the offline and network checks, so it is reached even for taps that are
            // rejected below.
            switchToRate(rate);
            String tip;
            // Offline rates skip the network check. For others, an unavailable network returns to
            // full screen, shows a tip and stops.
            if (!this.interceptors.isOfflineRate(rate)) {
                if (NetworkUtils.isNetworkUnavailable(QyContext.getAppContext())) {
                    this.interceptors.setFullScreen(true);
                    tip = portraitContainer.getString(R.string.networkUnavailable);
                    showToast(tip);
                    return;
                }
            }
            if (interceptRateClick(rate, rate.getType(), flowerCode, couponsData)) return;
            // The confirm dialog replaces the rest of the flow; its callback resumes at the VIP
            // check with the same rate, code and coupons.
            if (FenleNexUtils.isLocalZqyhBasicRate(rate)) {
                boolean openLocalZqyhDialog = SharedPrefs.getDefaultBoolean(portraitContainer, "open_loacal_zqyh_dialog", false);
                if (!openLocalZqyhDialog) {
                    localZqyhDialog = new FenleNexDialog(portraitContainer, localZqyhCallback, rate, flowerCode, couponsData);
                    localZqyhDialog.showDialog();
                    return;
                }
            }
            if (checkVipBenefit(rate, flowerCode, couponsData)) return;
            applyRateChange(rate);
        }
    }

    /**
     * When the presenter intercepts type 1 rates, it takes over the tap and this returns true so
     * onRateClick stops there.
     */
    private boolean interceptRateClick(FenleNex rate, int rateType, String ebookCode, CouponsData couponsData) {
        if (this.interceptors.shouldInterceptRateType() && rateType == 1) {
            this.interceptors.handleInterceptedRate();
            return true;
        }
        return false;
    }

    /**
     * Callback handed to each local zqyh dialog, assigned in the constructor.
     */
    private CouponsCallback localZqyhCallback;


    /**
     * Finds the first zqyh rate and sends it through the whole onRateClick flow with an empty
     * code, so the fallback code applies, and no coupons. It does nothing on a null list or when
     * no rate matches.
     */
    private void selectZqyhRate() {
        if (rates == null) return;
        for (int i = 0; i < rates.size(); i++) {
            if (FenleNexUtils.isZqyhRate(rates.get(i))) {
                onRateClick(i, rates.get(i), "", null);
                return;
            }
        }
    }


    /**
     * Performs the switch. The method is public and also reached from the dialog callback, so it
     * rechecks the type 1 intercept itself. It resumes a paused player first. A rate value of -2
     * turns auto rate on, while any other rate goes to changeRate with auto rate off and the index
     * reset to -1. Both branches refresh the panel and return to full screen.
     */
    public void applyRateChange(FenleNex rate) {
        if (interceptors != null) {
            if (interceptors.shouldInterceptRateType() && rate.getType() == 1) {
                interceptors.handleInterceptedRate();
                return;
            }
            BaseState state = (BaseState) interceptors.getCurrentState();
            if (state != null && state.isOnPaused()) {
                interceptors.resumePlay(RequestParamFactory.createUserRequest("rpbsv2.processRateChange"));
            }
            QYPlayerConfig cfg = interceptors.getPlayerConfig();
            if (rate.getRate() == -2) {
                interceptors.setAutoRate(true);
                // The first-use flag is written only once; later calls just read it.
                boolean hasOpened = PlayerSPHelper.get(portraitContainer, "HAS_OPENED_AUTO_RATE", false, "qy_media_player_sp");
                if (!hasOpened)
                    PlayerSPHelper.set(portraitContainer, "HAS_OPENED_AUTO_RATE", true, "qy_media_player_sp");
                PlayerSPUtility.saveAutoRateMode(true, PlayerTypeUtils.getPlayerType(cfg));
            } else {
                // For s == 2, the VIP auto flag is saved as true only while auto rate is still on;
                // it is, since setAutoRate(false) comes after. For any other s the flag is
                // cleared, and s == 2 with auto off leaves it untouched.
                if (rate.getS() == 2 && isAutoRateEnabled()) {
                    RatePrefs.saveVipAutoRate(PlayerTypeUtils.getPlayerType(cfg), true);
                } else if (rate.getS() != 2) {
                    RatePrefs.saveVipAutoRate(PlayerTypeUtils.getPlayerType(cfg), false);
                }
                interceptors.changeRate(rate);
                interceptors.setAutoRate(false);
                interceptors.setRateIndex(-1);
            }
            interceptors.refreshPanel();
            interceptors.setFullScreen(true);
        }
        // Zqyh rates set a clicked flag in default prefs, even when there is no presenter to
        // perform the switch.
        if (FenleNexUtils.isZqyhRate(rate))
            SharedPrefs.putDefaultInt(portraitContainer, "player_zqyh_rate_clicked", 1);

    }


    /**
     * Each title shows the label the presenter or manager supplies, in a fixed highlight colour,
     * or a built-in default text in the theme title colour. The audio part is skipped without a
     * manager and the quality part without its view.
     */
    private void updateAudioAndQualityLabels() {
        if (audioTrackManager != null) {
            String audioLabel1 = audioTrackManager.getPlayerTitle();
            if (!TextUtils.isEmpty(audioLabel1)) {
                audioLabel.setText(audioLabel1);
                audioLabel.setTextColor(Color.parseColor("#FFA3E7FF"));
            } else {
                audioLabel.setText("\u97f3\u6548");
                audioLabel.setTextColor(portraitContainer.getResources().getColor(R.color.titleColor));
            }
        }

        if (qualityText == null) return;
        String qualityLabel = interceptors.getRateDescription();
        if (!TextUtils.isEmpty(qualityLabel)) {
            qualityText.setText(qualityLabel);
            qualityText.setTextColor(Color.parseColor("#FFA3E7FF"));
        } else {
            qualityText.setText("\u753b\u8d28");
            qualityText.setTextColor(portraitContainer.getResources().getColor(R.color.titleColor));
        }


    }

    private boolean shouldShowAudioLabel() {
        // The audio title is hidden only when the download controller reports the system core.
        boolean showAudioTrack = !DownloadController.getInstance().isSystemCore();
        return showAudioTrack;
    }

    /**
     * Pushes the coupons, the current rate and the auto-rate state (through setDownloadMode) into
     * the adapter, then redraws it. Nothing happens before bindRates has created an adapter.
     */
    private void refreshAdapter() {
        if (rateAdapter != null) {
            rateAdapter.setCoupons(couponsData);
            rateAdapter.setCurrentRate(getCurrentRate());
            rateAdapter.setDownloadMode(isAutoRateEnabled());
        }
        if (rateAdapter != null)
            rateAdapter.notifyDataSetChanged();
    }

    private boolean isAutoRateEnabled() {
        return this.interceptors.isAutoRate();
    }

    /**
     * For panel type 1, moves the grid, or the ad image when it is visible, down so the rates sit
     * at the bottom of the panel. It needs a laid-out controller, which is why updateData posts
     * the call. It does nothing for an empty or null rate list.
     */
    private void updateRateListTopMargin() {
        if (rates == null || rates.size() == 0) return;

        int controllerHeight = (int) this.controller.getHeight();

        ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) rateRecycler.getLayoutParams();

        int rateRowCount = getRateRowCount();
        // Row height is the style's fixed dp size times the row count. For example, 50 dp and 3
        // rows give 150 dp.
        int rowHeightPx = ScreenUtils.dipToPxInt(LayoutSizes.getFixedSize(interceptors.getUiStyle()) * rateRowCount);
        // With enlarged fonts or the panel-4 bubble layout there is one rate per row: 62 dp
        // adjusted for screen margin, plus a 5 dp gap for large font or 10 dp otherwise.
        if (FontSizeUtils.isFontEnlarged() || BubbleManager.isEnabled && getPanelType() == 4)
            rowHeightPx = FenleNexTexts.adjustForScreenMargin(DensityUtil.dip2px(QyContext.getAppContext(), 62)) * rateRowCount + rateRowCount * DensityUtil.dip2px(QyContext.getAppContext(), FontSizeUtils.isLargeFont() ? 5 : 10);

        // Free height above the rows, less 29 dp. For example, a 400 dp controller with 150 dp of
        // rows leaves 400 - 150 - 29 = 221 dp.
        int adapterHeight = (controllerHeight - rowHeightPx) - ScreenUtils.dipToPxInt(29);

        // With the ad image visible, the free space goes above the image, less its height and 60
        // dp, and the grid's own top margin is reset to 0.
        if (adImageView.getVisibility() == View.VISIBLE && adImageView.getLayoutParams() != null) {
            final int margin1 = 60;
            ViewGroup.MarginLayoutParams mlpImg = (ViewGroup.MarginLayoutParams) adImageView.getLayoutParams();
            mlpImg.topMargin = adapterHeight - adImageView.getLayoutParams().height - ScreenUtils.dipToPxInt(margin1);
            adImageView.setLayoutParams(mlpImg);
            recyclerParams.topMargin = 0;
            rateRecycler.setLayoutParams(recyclerParams);
            adImageView.requestLayout();
            rateRecycler.requestLayout();
            return;
        }

        // A negative result, meaning rows taller than the panel, leaves the old margin in place,
        // and the margin is written only when it changes.
        if (adapterHeight > 0) {
            if (recyclerParams.topMargin != adapterHeight) {
                recyclerParams.topMargin = adapterHeight;
                rateRecycler.setLayoutParams(recyclerParams);
                rateRecycler.requestLayout();
            }
        }
    }

    /**
     * Panel type 1 aligns rates to the bottom. Other panels zero the quality title's top margin
     * while the ad image view is visible and set it to 17 dp otherwise; this reads the image's own
     * visibility, not the container's.
     */
    private void updateRateListMargin() {
        if (qualityContainer == null) return;
        ViewGroup.MarginLayoutParams qualityContainerParams = (ViewGroup.MarginLayoutParams) qualityContainer.getLayoutParams();
        if (RightPanelBitStreamView.this.getPanelType() == 1) {

            updateRateListTopMargin();
        } else if (this.adImageView.getVisibility() == View.VISIBLE) {
            if (qualityContainerParams != null && qualityContainerParams.topMargin != 0) {
                qualityContainerParams.topMargin = 0;
                qualityContainer.setLayoutParams(qualityContainerParams);
                qualityContainer.requestLayout();
            }
        } else if (qualityContainerParams != null) {
            qualityContainerParams.topMargin = DensityUtil.dpToPx(17);
            qualityContainer.setLayoutParams(qualityContainerParams);
            qualityContainer.requestLayout();
        }
    }


    /**
     * Builds a new adapter from a fresh presenter list on every call instead of updating the old
     * one. The decoration counter is reset because it counts grid items as offsets are computed.
     * Audio tracks and titles are rebound at the end, so this also needs the audio manager.
     */
    private void bindRates() {
        rates = (this.interceptors).refreshRates();
        rateAdapter = new FenleNexAdapter(portraitContainer, this, (FenleNexPresenter) this.interceptors, RightPanelBitStreamView.this.getPanelType(), ScreenUtils.getRealScreenWidth(portraitContainer, true), this.interceptors.getUiStyle());
        rateAdapter.setOnItemClickListener(hdrClickListener);
        rateAdapter.setOnActionClickListener(guideClickListener);
        rateAdapter.updateRates(rates);
        if (this.interceptors != null) {
            rateAdapter.setPlayerInfo(this.interceptors.getPlayerInfo());
        }
        if (spacingDecoration != null)
            spacingDecoration.resetItemCount();
        rateRecycler.setAdapter(rateAdapter);
        updateAudioTracks();
        updateAudioAndQualityLabels();
    }

    /**
     * Estimates grid rows with the same test as the span lookup: each full-width rate takes a row,
     * and one-column rates add one row when there are at most three, or two otherwise. For
     * example, 2 full-width and 5 one-column rates give 2 + 2 = 4. Enlarged fonts or the bubble
     * layout count one row per rate.
     */
    private int getRateRowCount() {
        if (rates == null) return 0;
        if (FontSizeUtils.isFontEnlarged() || BubbleManager.isEnabled && getPanelType() == 4) {
            return rates.size();
        } else {
            int count2 = 0;
            int count3 = 0;
            for (FenleNex rate : rates) {
                if (rate.getType() == 1 || rate.getRate() == 512 || rate.getRate() == 2048) {
                    count3++;
                } else {
                    count2++;
                }
            }
            if (count2 <= 3) {
                return count3 + 1;
            } else if (count2 > 3) {
                return count3 + 2;
            }
            return 0;
        }
    }

    /**
     * With ZoomAI on and a target rate of 4, a 128 entry from the full bitrate list replaces the
     * target when one exists. The switching flag is then toggled only when the presenter reports
     * no local match for that rate value.
     */
    private void switchToRate(FenleNex targetRate) {
        FenleNex matchedRate = null;
        if (ZoomAIHelper.isCurrentZoomAIOpen(portraitContainer) && targetRate.getRate() == 4) {
            BitRateInfo bitRateInfo = this.interceptors.getBitRateInfo();
            if (bitRateInfo != null) {
                matchedRate = FenleNexUtils.checkRateHasSomeRate(bitRateInfo.getAllBitRates(), 128);
            }
        }
        if (matchedRate != null) {
            targetRate = matchedRate;
        }
        if (this.interceptors != null && !((FenleNexPresenter) this.interceptors).isLocalRateMatch(targetRate.getRate())) {
            this.interceptors.setRateSwitching(true);
            this.interceptors.setRateSwitching(false);
        }
    }

    /**
     * Falls back to 303 dp before the panel is measured. Once measured, it is the panel width less
     * 6 dp and 11 dp of insets; a 320 dp panel gives 320 - 6 - 11 = 303 dp, matching the fallback.
     */
    private int getAdWidth() {
        int width = DensityUtil.dpToPx(303);
        if (this.controller != null && this.controller.getMeasuredWidth() > 0) {
            width = this.controller.getMeasuredWidth() - DensityUtil.dpToPx(6) - DensityUtil.dpToPx(11);
        }
        return width;
    }

    private void fetchCupidAd() {
        if (interceptors != null) {
            Object obj = interceptors.getDisplayExtra();
            // Keeps the previous ad when the extra is not a CupidAD. The RateAD type argument is
            // not checked at runtime, so the cast cannot fail on it.
            if (obj instanceof CupidAD) {
                cupidAd = (CupidAD<RateAD>) obj;
            }
        }
    }

    private void sendAdEvent(int adId, CreativeEvent event, AdEvent aDevent) {
        // Sends nothing without an ad and its creative; the creative's current URL goes with each
        // event.
        if (cupidAd != null && cupidAd.getCreativeObject() != null) {
            CupidAdHelper.deliverCreativeEvent(adId, event, -1, cupidAd.getCreativeObject().getUrl(), aDevent);
        }
    }

    /**
     * Returns null without an ad or creative. Otherwise it copies the ids, click-through data,
     * tunnel, extras and creative links into fresh params, with download-type ads set to open in a
     * web view and not to start a download.
     */
    private PlayerCupidAdParams buildCupidAdParams() {
        if (cupidAd == null || cupidAd.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams adParams = new PlayerCupidAdParams();
        adParams.mAdId = cupidAd.getAdId();
        adParams.mDeliverType = cupidAd.getDeliverType();
        // A missing click type becomes 0, which then hides the download button below.
        adParams.mCupidClickThroughType = cupidAd.getAdClickType() != null ? cupidAd.getAdClickType().value() : 0;
        adParams.mCupidClickThroughUrl = cupidAd.getClickThroughUrl();
        adParams.mCupidTunnel = cupidAd.getTunnel();
        adParams.mQipuId = cupidAd.getClickThroughUrl();
        adParams.mAdExtrasInfo = cupidAd.getAdExtrasInfo();
        adParams.mPackageName = cupidAd.getCreativeObject().getPackageName();
        adParams.mDeeplink = cupidAd.getCreativeObject().getDeeplink();
        adParams.mEnableWebviewForDownloadTypeAd = true;
        adParams.mEnableDownloadForDownloadTypeAd = false;
        adParams.mDetailPage = cupidAd.getCreativeObject().getDetailPage();
        adParams.mIsShowHalf = false;
        adParams.mCupidTunnel = cupidAd.getTunnel();
        adParams.mAdExtrasInfo = cupidAd.getAdExtrasInfo();
        adParams.mApkDownloadUrl = cupidAd.getClickThroughUrl();
        adParams.deeplinkNewFlag = cupidAd.getCreativeObject().getDeeplinkNewFlag();
        // The download button is hidden for click-through types -1, 0, 1 and 2; for other types it
        // keeps the params' default.
        if (adParams.mCupidClickThroughType == -1 || adParams.mCupidClickThroughType == 0 || adParams.mCupidClickThroughType == 1 || adParams.mCupidClickThroughType == 2) {
            adParams.mShowDownloadButton = false;
        }
        return adParams;
    }

    /**
     * Draws a 4 dp rounded stroke on the border view, sized and placed like the content view. A
     * non-empty creative width or colour replaces the defaults. Any exception, such as a
     * non-numeric width or layout params that are not RelativeLayout ones, is logged and leaves
     * the border unchanged.
     */
    private void applyBorderStyle(View contentView, View borderView, boolean isCurrent) {
        int borderWidth = (isCurrent ? 2 : 1);
        try {
            // Image ads default to a 2 px stroke in an opaque colour, and icon ads to 1 px in the
            // same colour at lower alpha.
            String borderColor = (isCurrent ? "#FFBCC5D6" : "#CCBCC5D6");
            if (this.cupidAd != null && this.cupidAd.getCreativeObject() != null) {
                if (!TextUtils.isEmpty(this.cupidAd.getCreativeObject().getBorderWidth())) {
                    borderWidth = Integer.parseInt(this.cupidAd.getCreativeObject().getBorderWidth());
                }

                if (!TextUtils.isEmpty(this.cupidAd.getCreativeObject().getBorderColor())) {
                    borderColor = this.cupidAd.getCreativeObject().getBorderColor();
                }
            }

            RelativeLayout.LayoutParams contentLayoutParms = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            RelativeLayout.LayoutParams borderLayoutParms = (RelativeLayout.LayoutParams) borderView.getLayoutParams();
            borderLayoutParms.width = contentLayoutParms.width;
            borderLayoutParms.height = contentLayoutParms.height;
            borderLayoutParms.topMargin = contentLayoutParms.topMargin;
            // The border view keeps its own LayoutParams object, sized and placed like the
            // content view.
            borderView.setLayoutParams(borderLayoutParms);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(borderWidth, ColorParser.parseColor(borderColor));
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(4));
            borderView.setBackground(gradientDrawable);
            borderView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            PlayerLogger.error("RightPanelBitStreamView", "set border style ", e);
        }
    }

    /**
     * Sizes the image slot and starts the image load; ratios are "w_h" strings, and a part that
     * fails to parse counts as 1. Template types 15, 23, 27 and 37 show the creative image at full
     * ad width and hide the text block. Other templates show the icon at 64 dp high beside the
     * title and promotion text.
     */
    private void renderAd(CupidAD<RateAD> cupidAd) {
        if (cupidAd == null || cupidAd.getCreativeObject() == null) {
            return;
        }
        String ratioText = cupidAd.getCreativeObject().getPictureRatio();
        String imgUrl;
        boolean isCurrent;
        RelativeLayout.LayoutParams rlpImg = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        if (cupidAd.getTemplateType() == 15 || cupidAd.getTemplateType() == 23 || cupidAd.getTemplateType() == 27 || cupidAd.getTemplateType() == 37) {
            this.adTextContainer.setVisibility(View.GONE);
            // The split needs an underscore, so a missing or malformed ratio becomes 16_3.
            if (TextUtils.isEmpty(ratioText) || ratioText.contains("_") == false) {
                ratioText = "16_3";
            }
            String[] ratioValues = ratioText.split("_");
            float ratio = ValueParser.toInt(ratioValues[0], 1) * 1.0f / ValueParser.toInt(ratioValues[1], 1);
            rlpImg.width = this.getAdWidth();;
            // Height is width divided by the ratio. For example, 303 dp at 16_3 gives 303 / 5.33,
            // about 56 dp.
            rlpImg.height = (int) (rlpImg.width / ratio);
            adImageView.setLayoutParams(rlpImg);

            imgUrl = cupidAd.getCreativeObject().getUrl();
            isCurrent = true;
        } else {
            this.adTextContainer.setVisibility(View.VISIBLE);
            // Icon ads with a missing ratio, or one without an underscore, count both parts as 1.
            if (TextUtils.isEmpty(ratioText) || !ratioText.contains("_")) {
                ratioText = "1_1";
            }
            String[] ratioValues = ratioText.split("_");
            float ratio = ValueParser.toInt(ratioValues[0], 1) * 1.0f / ValueParser.toInt(ratioValues[1], 1);
            rlpImg.height = PlayTools.dpToPxInt(64);
            // Icon width follows the ratio from a 64 dp height; 2_1 gives 128 dp.
            rlpImg.width = (int) (PlayTools.dpToPxInt(64) * ratio);
            this.adImageView.setLayoutParams(rlpImg);

            imgUrl = cupidAd.getCreativeObject().getIcon();
            // The icon URL is written back as the creative URL, so the events sent later,
            // including the loading one in bindAdView, report the icon.
            cupidAd.getCreativeObject().setUrl(imgUrl);
            adTitleView.setText(cupidAd.getCreativeObject().getTitle());
            adPromotionView.setText(cupidAd.getCreativeObject().getPromotion());
            isCurrent = false;
        }

        // With no image URL, the whole ad slot is hidden and no load starts.
        if (TextUtils.isEmpty(imgUrl)) {
            PlayerLogger.error("RightPanelBitStreamViewbitStreamAD", "AdImageUrl. null");
            hideAdViews();
            return;
        }
        final String url = imgUrl;
        final boolean isCurrentFinal= isCurrent;
        // On success, the creative-success and start events are sent, the mask is shown and the
        // border is drawn. On failure, the ad is hidden and an HTTP error is reported. Both skip
        // their work if the field has been cleared meanwhile, as onShow does.
        adImageView.loadImageWithCallback(imgUrl, new ImageLoadListener() {
            @Override
            public void onLoaded(ImageResult imageInfo) {
                PlayerLogger.debug("RightPanelBitStreamViewbitStreamAD", "setIamgeURL. onSucess. URL: ", url);
                if (RightPanelBitStreamView.this.cupidAd != null) {
                    sendAdEvent(RightPanelBitStreamView.this.cupidAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, AdEvent.AD_EVENT_START);
                    sendAdEvent(RightPanelBitStreamView.this.cupidAd.getAdId(), null, AdEvent.AD_EVENT_START);

                    if (adMaskView != null) {
                        adMaskView.setVisibility(View.VISIBLE);
                    }

                    applyBorderStyle(adContainer, adBorderView, isCurrentFinal);
                }
            }

            @Override
            public void onFail(int errorCode) {
                PlayerLogger.debug("RightPanelBitStreamViewbitStreamAD", "setIamgeURL. onFail. URL: ", url);
                if (RightPanelBitStreamView.this.cupidAd != null) {
                    hideAdViews();
                    CupidAdHelper.deliverCreativeEvent(RightPanelBitStreamView.this.cupidAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, url, null);
                }
            }
        });

        // Sizes come from theme font keys and are applied with TypedValue unit 1 (dp), so they do
        // not follow the system font scale.
        float dspSize = FontUtils.getSizeForKey("base_font_size_5");
        dspNameView.setTextSize(1, dspSize);
        adBadgeView.setTextSize(1, dspSize);
        float titleSize = FontUtils.getSizeForKey("base_font_size_3-2");
        adTitleView.setTextSize(1, titleSize);
        float promotionSize = FontUtils.getSizeForKey("base_font_size_2-2");
        adPromotionView.setTextSize(1, promotionSize);
        PlayerLogger.debug("RightPanelBitStreamView", " renderAd(): dp dspSize = ", dspSize, " titleSize = ", titleSize, " promotionSize = ", promotionSize);

        // An empty negative-feedback list shows a plain close icon, otherwise a feedback icon.
        // bindAdView gives both the same click handling.
        if (StringUtils.isEmptyList(cupidAd.getNegativeFeedbackConfigs())) {
            adCloseButton.setImageResource(DrawableIds.adClose);
        } else {
            adCloseButton.setImageResource(DrawableIds.adFeedback);
        }

        // On pads, a DSP icon replaces the name when the ad has one and the view exists. Names
        // longer than three characters are cut to their first two plus "...", so a five-letter
        // name shows two letters and the ellipsis.
        if (BrivoLioUtils.isPadCurrent()) {
            if (cupidAd.getCreativeObject().isNeedAdBadge()) {
                if (StringUtils.isNotEmpty(cupidAd.getDspIcon()) && dspIconView != null) {
                    dspIconView.setImageURI(cupidAd.getDspIcon());
                    dspIconView.setVisibility(View.VISIBLE);
                    dspNameView.setVisibility(View.GONE);
                } else {
                    if (cupidAd.getDspName() != null && cupidAd.getDspName().length() > 3) {
                        dspNameView.setText(cupidAd.getDspName().substring(0, 2) + "...");
                    } else {
                        dspNameView.setText(cupidAd.getDspName());
                    }
                    dspNameView.setVisibility(View.VISIBLE);
                }

                adBadgeView.setVisibility(View.VISIBLE);
            } else {
                dspNameView.setVisibility(View.GONE);
                adBadgeView.setVisibility(View.GONE);
            }
        } else {
            if (cupidAd.getCreativeObject().isNeedAdBadge()) {
                dspNameView.setText(cupidAd.getDspName());
                dspNameView.setVisibility(View.VISIBLE);
                adBadgeView.setVisibility(View.VISIBLE);
            } else {
                dspNameView.setVisibility(View.GONE);
                adBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the ad slot, wires its clicks, renders it, reports loading and preloads the ad's web
     * page. Without an ad or creative it hides the slot.
     */
    private void bindAdView() {
        if (this.cupidAd == null || this.cupidAd.getCreativeObject() == null) {
            hideAdViews();
            return;
        }
        this.adContainer.setVisibility(View.VISIBLE);
        this.adImageView.setVisibility(View.VISIBLE);
        this.adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks count only when the click-through URL is non-empty. The event carries the
                // container's layout as JSON, then the click opens the target and the presenter is
                // told.
                if (cupidAd != null && cupidAd.getClickThroughUrl() != null && cupidAd.getClickThroughUrl().length() > 0) {
                    JSONObject jsonExt = new JSONObject();
                    CupidAdHelper.putLayoutParams(adContainer, jsonExt, "0");
                    PlayerLogger.debug("RightPanelBitStreamView", "onAdContainerClicked: ", jsonExt.toString());
                    CupidAdHelper.deliverAdEvent(cupidAd.getAdId(), AdEvent.AD_EVENT_CLICK, jsonExt.toString());
                    CupidClickEvent.onAdClicked(portraitContainer, RightPanelBitStreamView.this.buildCupidAdParams());

                    if (RightPanelBitStreamView.this.interceptors != null) {
                        ((FenleNexPresenter)RightPanelBitStreamView.this.interceptors).notifyAdClicked();
                    }
                }
            }
        });

        // The DSP name, the badge and the close button all do the same work: hide the slot, rerun
        // the margin logic and tell the presenter.
        View.OnClickListener closeAdListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAdViews();
                updateRateListMargin();
                if (RightPanelBitStreamView.this.interceptors != null) {
                    ((FenleNexPresenter)RightPanelBitStreamView.this.interceptors).markVvShown();
                }
            }
        };
        this.dspNameView.setOnClickListener(closeAdListener);
        this.adBadgeView.setOnClickListener(closeAdListener);
        this.adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAdViews();
                updateRateListMargin();
                if (RightPanelBitStreamView.this.interceptors != null) {
                    ((FenleNexPresenter)RightPanelBitStreamView.this.interceptors).markVvShown();
                }
            }
        });

        renderAd(this.cupidAd);
        // Sent after renderAd, so for icon templates the icon URL written back there is the one
        // reported.
        sendAdEvent(cupidAd.getAdId(), CreativeEvent.CREATIVE_LOADING, null);
        WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), this.cupidAd);
    }


    /**
     * Hides only the container and the border; the image view keeps its own visibility, which the
     * margin methods read.
     */
    private void hideAdViews() {
        if (this.adContainer != null) {
            this.adContainer.setVisibility(View.GONE);
        }
        if (this.adBorderView != null) {
            this.adBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a gated rate to a purchase flow. Teen mode blocks it with a toast. A rate with ctype
     * 1 and s other than 0 or -1 goes to the login page. Otherwise the first vut entry, or 1 when
     * vut is null or empty, picks the tennis flow (7), the sports flow (14) or the general VIP
     * cashier.
     */
    private void jumpToVip(FenleNex rate, String ebookCode, CouponsData couponsData) {
        if (this.interceptors == null) return;
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(QyContext.getAppContext(), R.string.teenModeRestricted);
            return;
        }
        if (rate.getCtype() == 1 && rate.getS() != 0 && rate.getS() != -1) {
            // In view mode 0 the page name comes from the pingback config; other modes use a fixed
            // page name. The same rule appears in the other pingbacks here.
            String rpage = getViewMode() == 0 ? this.interceptors.getVideoViewConfig().getPingbackConfig().getRpage() : "ppc_play";
            boolean isVip = false;
            if (this.interceptors.getVipState() != null) {
                isVip = this.interceptors.getVipState().isVip();
            }
            PassportHelper.toLoginPage(portraitContainer, rpage, "ply_screen", "BFQ-5ygmbp", false, isVip);
            return;
        }

        int[] vut = rate.getVut();
        PlayerInfo playerInfo = this.interceptors.getPlayerInfo();
        if (playerInfo != null) {
            String albumId = playerInfo.getAlbumInfo().getId();
            String tvid = playerInfo.getVideoInfo().getId();

            int vipType = vut != null && vut.length > 0 ? vut[0] : 1;
            if (vipType == 7) {
                PlayerPayAdapterHelper.toTennisVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId, "", "9b878799cab86963");
                return;
            }
            if (vipType == 14) {
                PlayerPayAdapterHelper.toSportsVip(portraitContainer, 0, tvid);
                return;
            }

            String rpage = getViewMode() == 0 ? (this.interceptors.getVideoViewConfig().getPingbackConfig().getRpage()) : "ppc_play";
            Bundle bundle = new Bundle();
            PingbackSender.sendClickPingback(rpage, "clarity", "vipres");
            // A coupon click pingback is sent only when a coupon came with the tap.
            if (couponsData != null)
                sendCouponsPingback(couponsData, true);
            bundle.putString("appoint", "1");
            bundle.putString("s2", rpage);
            bundle.putString("s3", "clarity");
            bundle.putString("s4", "vipres");
            // Uses the same fallback code as onRateClick when the code is empty.
            bundle.putString("fc", TextUtils.isEmpty(ebookCode) ? "b5ed5bc3ccb0e264" : ebookCode);
            bundle.putString("vipType", vipType + "");
            bundle.putString("serviceCode", "lyfeh7jy54ogokdz");
            bundle.putInt("fromType", 50000);
            VipRouter.startVipPay(portraitContainer, bundle);
        }
    }

    /**
     * Returns true when it handled the tap itself; false lets the caller switch. Without the VIP
     * benefit at the current position, it selects the rate, returns to full screen and opens the
     * VIP flow. An unavailable rate with switching limited only shows a tip, while an unavailable
     * rate without the limit also opens the VIP flow.
     */
    private boolean checkVipBenefit(FenleNex exchangeRate, String flowerCode, CouponsData couponsData) {
        if (!AudioTrackChecker.hasVipBenefitAt(exchangeRate.getCtype(), exchangeRate.getS(), exchangeRate.getUt(), exchangeRate.getVut(), exchangeRate.getSolveViaTime(), interceptors.getCurrentPosition())) {
            PlayerLogger.debug("RightPanelBitStreamView", "User has not vip benefit, s=", exchangeRate.getS());
            interceptors.selectRate(exchangeRate);
            interceptors.setFullScreen(true);
            jumpToVip(exchangeRate, flowerCode, couponsData);
            return true;
        }
        if (!interceptors.isRateAvailable(exchangeRate)) {
            if (interceptors.isRateSwitchLimited()) {
                // View mode 0 shows a forced 3-second overlay tip through the presenter; other
                // modes use a toast.
                if (getViewMode() == 0) {
                    String tip = portraitContainer.getString(R.string.rateSwitchLimited);
                    CommonTips commonTip = new CommonTips();
                    commonTip.setMessage(tip);
                    commonTip.setDuration(3000);
                    commonTip.setForceShow(true);
                    if (this.interceptors != null) {
                        ((FenleNexPresenter) this.interceptors).showTips(commonTip);
                    }
                } else {
                    ToastUtils.showToastWithDuration(portraitContainer, R.string.rateSwitchLimited, 0);
                }
                return true;
            }
            interceptors.selectRate(exchangeRate);
            interceptors.setFullScreen(true);
            jumpToVip(exchangeRate, flowerCode, couponsData);
            return true;
        }
        return false;
    }

    /**
     * Shows the text through the presenter's tip overlay for 3 seconds rather than as a system
     * toast, and does nothing without a presenter.
     */
    private void showToast(String tips) {
        if (interceptors != null) {
            CommonTips commonTip = new CommonTips();
            commonTip.setMessage(tips);
            commonTip.setDuration(3000);
            interceptors.showTips(commonTip);
        }
    }

    /**
     * Picks one tip row from the current rate. s == 2 offers the VIP tip for that rate; a
     * presenter original rate offers going back; a zqyh SolveVia offers the first listed rate.
     * Each branch sends a show pingback when its text is non-empty and wires the action text and
     * arrow to handle the tap and send a click pingback. With no cover or no current rate, the row
     * keeps its previous visibility.
     */
    private void bindSolveViaEntry() {
        if (interceptors == null || solveViaContainer == null) return;
        if (interceptors.isSolveViaEnabled()) {
            final PlayerInfo playerInfo = interceptors.getPlayerInfo();
            final String tvId = PlayerInfoUtils.getTvId(playerInfo);
            final SolveViaCoverInfo tryCover = interceptors.getSolveViaCover();
            final FenleNexSolveViaData tryData = interceptors.getSolveViaData();
            final String videoHt = PlayerInfoUtils.getVideoHt(playerInfo);
            // An empty VIP type string is reported as -1.
            final String vipTypes = TextUtils.isEmpty(PassportHelper.getAllVipTypes()) ? "-1" : PassportHelper.getAllVipTypes();
            final RateSettings rateSettings = interceptors.getRateSettings();
            FenleNex currentRate = getCurrentRate();
            if (tryCover != null && currentRate != null) {
                if (currentRate.getS() == 2) {
                    solveViaContainer.setVisibility(View.VISIBLE);
                    String text = FenleNexTexts.replaceRateText(portraitContainer, currentRate, tryCover.getVipTip());
                    final FenleNex exchangeRate = currentRate;
                    if (!TextUtils.isEmpty(text)) {
                        solveViaText.setText(text);
                        solveViaActionText.setText(tryCover.getVipButtonText());
                        SolveViaUtils.sendRatePingback(FenleNexTexts.getMl2Try1Tag(exchangeRate), videoHt, vipTypes, tvId, "" + exchangeRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    }
                    // Only the action text sets the default rate before handling the tap; the
                    // arrow handles it without that step.
                    solveViaActionText.setOnClickListener(v -> {
                        rateSettings.setDefaultRate(exchangeRate);
                        SolveViaUtils.handleRateClick(portraitContainer, exchangeRate, tryCover, FenleNexTexts.getMl2Try1Tag(exchangeRate));
                        SolveViaUtils.sendSolveViaPingback(FenleNexTexts.getMl2Try1Tag(exchangeRate), FenleNexTexts.getMl2Try1ClickTag(exchangeRate), videoHt, vipTypes, tvId, "" + exchangeRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                    solveViaArrow.setOnClickListener(v -> {
                        SolveViaUtils.handleRateClick(portraitContainer, exchangeRate, tryCover, FenleNexTexts.getMl2Try1Tag(exchangeRate));
                        SolveViaUtils.sendSolveViaPingback(FenleNexTexts.getMl2Try1Tag(exchangeRate), FenleNexTexts.getMl2Try1ClickTag(exchangeRate), videoHt, vipTypes, tvId, "" + exchangeRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                } else if (interceptors.getOriginalRate() != null) {
                    solveViaContainer.setVisibility(View.VISIBLE);
                    // The tip text is built from the presenter's original rate, while the click
                    // handlers pass the current rate.
                    String text = FenleNexTexts.replaceRateText(portraitContainer, interceptors.getOriginalRate(), tryCover.getOriginalRateTip());
                    if (!TextUtils.isEmpty(text)) {
                        solveViaText.setText(text);
                        solveViaActionText.setText(tryCover.getOriginalRateButtonText());
                        SolveViaUtils.sendRatePingback(FenleNexTexts.getMl2Try2Tag(interceptors.getOriginalRate()), videoHt, vipTypes, tvId, "" + currentRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    }
                    final FenleNex exchangeRate = currentRate;
                    solveViaActionText.setOnClickListener(v -> {
                        SolveViaUtils.handleRateClick(portraitContainer, exchangeRate, tryCover, FenleNexTexts.getMl2Try2Tag(exchangeRate));
                        SolveViaUtils.sendSolveViaPingback(FenleNexTexts.getMl2Try2Tag(interceptors.getOriginalRate()), FenleNexTexts.getTry2ClickLabel(interceptors.getOriginalRate()), videoHt, vipTypes, tvId, "" + exchangeRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                    solveViaArrow.setOnClickListener(v -> {
                        SolveViaUtils.handleRateClick(portraitContainer, exchangeRate, tryCover, FenleNexTexts.getMl2Try2Tag(exchangeRate));
                        SolveViaUtils.sendSolveViaPingback(FenleNexTexts.getMl2Try2Tag(exchangeRate), FenleNexTexts.getTry2ClickLabel(exchangeRate), videoHt, vipTypes, tvId, "" + exchangeRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                } else if (interceptors.hasZqyhSolveVia() && rates != null) {
                    solveViaContainer.setVisibility(View.VISIBLE);
                    // The text is built from the first listed rate, not from the current one.
                    String text = FenleNexTexts.replaceRateText(portraitContainer, rates.get(0), tryCover.getZqyhTip());
                    if (!TextUtils.isEmpty(text)) {
                        solveViaText.setText(text);
                        solveViaActionText.setText(tryCover.getZqyhButtonText());
                        SolveViaUtils.sendRatePingback("ml2_zqyh_try_0", videoHt, vipTypes, tvId, "" + currentRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    }
                    solveViaActionText.setOnClickListener(v -> {
                        // Goes through selectZqyhRate, so every onRateClick check still applies to
                        // the chosen rate.
                        selectZqyhRate();
                        SolveViaUtils.sendSolveViaPingback("ml2_zqyh_try_0", "zqyh_try_0_click", videoHt, vipTypes, tvId, "" + currentRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                    solveViaArrow.setOnClickListener(v -> {
                        selectZqyhRate();
                        SolveViaUtils.sendSolveViaPingback("ml2_zqyh_try_0", "zqyh_try_0_click", videoHt, vipTypes, tvId, "" + currentRate.getCid(), tryData.getInterfaceCode(), tryData.getStrategyCode(), tryCover.getCoverCode(), tryCover.getFc(), PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo()));
                    });
                } else {
                    solveViaContainer.setVisibility(View.GONE);
                }
            }
        } else {
            solveViaContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The entry shows when the presenter has advanced settings, or when the presenter supports
     * ZoomAI and the device supports ZoomAI without being limited to GPU-only mode on non-NPU
     * devices. The text and the arrow open the same settings and send the same pingback.
     */
    private void updateHdrEntry() {
        boolean isGpuSupported = ZoomAIHelper.isSupportZoomAi() && !ZoomAIHelper.supportOnlyGPUModeForNonNPUDevice();
        boolean isHdrSupported = this.interceptors.supportsZoomAi();
        if (this.interceptors.hasAdvancedSettings() || isHdrSupported && isGpuSupported) {
            hdrEntryText.setVisibility(View.VISIBLE);
            hdrEntryIcon.setVisibility(View.VISIBLE);
            hdrEntryText.setOnClickListener(v -> {
                if (interceptors != null) {
                    interceptors.showAdvancedSettings();
                    sendAdvancedSettingPingback();
                }
            });
            hdrEntryIcon.setOnClickListener(v -> {
                if (interceptors != null) {
                    interceptors.showAdvancedSettings();
                    sendAdvancedSettingPingback();
                }
            });
        } else {
            hdrEntryText.setVisibility(View.GONE);
            hdrEntryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the section for a null list or for a single track of show type 0; an empty list is
     * still shown. Every call builds a new adapter around the freshly reloaded list.
     */
    private void updateAudioTracks() {
        audioTracks = audioTrackManager.reloadAudioTracks();
        if (audioTracks == null || (audioTracks != null && audioTracks.size() == 1 && audioTracks.get(0).getShowType() == 0)) {
            audioContainer.setVisibility(View.GONE);
            audioRecycler.setVisibility(View.GONE);
            return;
        }
        audioContainer.setVisibility(View.VISIBLE);
        audioRecycler.setVisibility(View.VISIBLE);
        audioAdapter = new AudioTrackAdapter(portraitContainer, audioMode, v -> {
            if (RightPanelBitStreamView.this.interceptors == null) return;
            interceptors.setFullScreen(true);
            // The tag is cast to int, so the adapter must store an Integer index into audioTracks.
            int position = (int) v.getTag();
            AudioTrack audioTrack = audioTracks.get(position);
            // The track is marked as target and changing before the manager gets it.
            audioTrack.setTarget(true);
            audioTrack.setChanging(true);
            audioTrackManager.onAudioTrackSelected(audioTrack);
        });
        audioAdapter.setListener(audioTrackManager);
        AudioTrackInfo info = this.interceptors.getAudioTrackInfo();
        audioAdapter.setAudioTrackInfo(info);
        audioAdapter.setTracks(audioTracks);
        audioRecycler.setAdapter(audioAdapter);
    }

    public void onAudioTrackChanged(boolean isMainAudio, AudioTrack oldTrack, AudioTrack newTrack) {

    }

    private void fetchCouponsData() {
        // Replaces couponsData on every refresh, possibly with null, and sends a show pingback for
        // each non-null result.
        couponsData = CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_BITRATE_VIP);
        if (couponsData != null)
            sendCouponsPingback(couponsData, false);

    }

    /**
     * Runs on each refresh. Audio mode shows the audio root and tracks and hides every
     * rate-related part. Otherwise order matters: rates are bound before the ad and margins that
     * read them, and coupons are fetched before refreshAdapter pushes them into the adapter.
     */
    @Override
    public void updateData(Void data) {
        // Audio mode is off without a presenter.
        audioMode = this.interceptors != null && this.interceptors.isAudioMode();
        if (audioMode) {
            RelativeLayout root = controller.findViewById(R.id.audioModeRoot);
            if (root != null) {
                root.setVisibility(View.VISIBLE);
                root.setOnClickListener(v -> {
                    if (RightPanelBitStreamView.this.interceptors != null) {
                        RightPanelBitStreamView.this.interceptors.setFullScreen(true);
                    }
                });
            }
            View audioPanel = controller.findViewById(R.id.audioModePanel);
            if (audioPanel != null) {
                audioPanel.setBackgroundColor(ThemeDark.INSTANCE.getPalette().getPanelBackground());
            }

            updateAudioTracks();
            this.adContainer.setVisibility(View.GONE);
            this.solveViaContainer.setVisibility(View.GONE);
            this.qualityContainer.setVisibility(View.GONE);
            this.hdrEntryText.setVisibility(View.GONE);
            this.hdrEntryIcon.setVisibility(View.GONE);
            this.rateRecycler.setVisibility(View.GONE);
            this.audioLabel.setVisibility(View.GONE);
        } else {
            bindRates();
            fetchCupidAd();
            bindAdView();
            // Posted because the top-margin pass reads controller.getHeight(), which is 0 until
            // layout has run.
            controller.post(() -> updateRateListMargin());
            fetchCouponsData();
            refreshAdapter();
            bindSolveViaEntry();
            updateHdrEntry();
            // View modes other than 0 hide the tip row, the quality title and the audio section
            // after they were bound.
            if (getViewMode() != 0) {
                solveViaContainer.setVisibility(View.GONE);
                qualityContainer.setVisibility(View.GONE);
                audioContainer.setVisibility(View.GONE);
                audioRecycler.setVisibility(View.GONE);
            }
            // UI style 3 always hides the advanced-setting entry that updateHdrEntry may have
            // shown.
            if (this.interceptors != null && this.interceptors.getUiStyle() == 3) {
                hdrEntryText.setVisibility(View.GONE);
                hdrEntryIcon.setVisibility(View.GONE);
            }
        }
        // In audio mode, the presenter can still hide the track list shown above.
        if (audioMode) {
            if (interceptors != null && interceptors.isAudioTrackHidden()) {
                audioContainer.setVisibility(View.GONE);
                audioRecycler.setVisibility(View.GONE);
                return;
            }
        }

    }

    /**
     * Sends a show or click pingback for the coupon with its interface, strategy and cover codes
     * and its fc value, plus statistics built from the current player info.
     */
    private void sendCouponsPingback(CouponsData couponsData, boolean sendClick) {
        String rpage = getViewMode() == 0 ? (this.interceptors.getVideoViewConfig().getPingbackConfig().getRpage()) : "ppc_play";
        String couponsInterfaceCode = couponsData.getCouponsInterfaceCode();
        String strategyCode = couponsData.getStrategyCode();
        String covCode = couponsData.getCoverCode();
        HashMap<String, String> extraParams = PingbackSender.buildStatisticsParams(this.interceptors.getPlayerInfo());
        if (sendClick) {
            PingbackHelper.sendCouponClickPingback(rpage, "qiyue_interact_ply_codestream", "qiyue_interact_rseat", couponsInterfaceCode, strategyCode, covCode, couponsData.getFc(), null, extraParams);
        } else {
            PingbackHelper.sendCouponShowPingback(rpage, "qiyue_interact_ply_codestream", couponsInterfaceCode, strategyCode, covCode, couponsData.getFc(), null, extraParams);
        }
    }

    /**
     * A playing rate of 512 is returned as it is when auto rate is off. Otherwise the result comes
     * from the auto or normal bitrate info, falling back to the playing rate when that info is
     * null. For example, with auto on and 512 playing, the auto info is still read.
     */
    public FenleNex getCurrentRate() {
        FenleNex currentRate = this.interceptors.getPlayingRate();
        if (currentRate != null && currentRate.getRate() == 512 && !this.interceptors.isAutoRate())
            return currentRate;
        BitRateInfo bitRateInfo;
        if (this.interceptors.isAutoRate()) bitRateInfo = this.interceptors.getAutoBitRateInfo();
        else bitRateInfo = this.interceptors.getBitRateInfo();
        if (bitRateInfo != null) currentRate = bitRateInfo.getCurrentBitRate();
        return currentRate;
    }

    public void setAudioTrackManager(RightPanelAudioTrackManager audioTrackManager) {
        this.audioTrackManager = audioTrackManager;
    }

    /**
     * Closes the local zqyh dialog once the viewport is no longer full screen.
     */
    public void onUserStateChanged(ViewportChangeInfo info, boolean isChanged) {
        if (!PlayTools.isFullScreenInfo(info) && this.localZqyhDialog != null) {
            this.localZqyhDialog.dismissDialog();
        }
    }

    /**
     * The panel type is the view mode; initView, the span lookup and the layout code compare it
     * against 0, 1 and 4.
     */
    public int getPanelType() {
        return getViewMode();
    }

    /**
     * Item offsets for the rate and audio grids, with padding arrays in top, right, bottom, left
     * order. A running count of grid items and a header flag pick each view's padding. The first
     * grid item seen while the flag is clear gets the first-row padding, the last adapter item
     * gets the last-row padding when the count is a multiple of three, and all others get the
     * default spacing.
     */
    static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int itemCount;
        private int topSpacing;
        private int rightSpacing;
        private int bottomSpacing;
        private int leftSpacing;
        private int[] lastRowPadding;
        private int[] firstRowPadding;

        /**
         * Cleared when a detail holder is laid out, so the next grid item is again treated as the
         * first of a row block.
         */
        private boolean headerApplied;

        public SpacingItemDecoration(int top, int right, int bottom, int left) {
            this.topSpacing = top;
            this.rightSpacing = right;
            this.bottomSpacing = bottom;
            this.leftSpacing = left;
        }

        /**
         * Called by bindRates before a new adapter is set, so counting starts again from zero.
         */
        public void resetItemCount() {
            itemCount = 0;
        }


        /**
         * Arrays shorter than four entries are ignored and the previous value is kept; the same
         * holds for the first-row setter.
         */
        public void setLastRowPadding(int[] lastRowPadding) {
            if (lastRowPadding != null && lastRowPadding.length >= 4) {
                this.lastRowPadding = lastRowPadding;
            }
        }

        public void setFirstRowPadding(int[] firstRowPadding) {
            if (firstRowPadding != null && firstRowPadding.length >= 4) {
                this.firstRowPadding = firstRowPadding;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildViewHolder(view) instanceof FenleNexAdapter.DetailRateHolder) {
                headerApplied = false;
            } else if (parent.getChildViewHolder(view) instanceof FenleNexAdapter.GridRateHolder) {
                itemCount++;
            }

            int adapterItemCount = parent.getAdapter().getItemCount();

            // The first-row padding applies only to grid holders and needs exactly four entries.
            if (firstRowPadding != null && firstRowPadding.length == 4 && parent.getChildViewHolder(view) instanceof FenleNexAdapter.GridRateHolder && !headerApplied) {
                outRect.top = firstRowPadding[0];
                outRect.right = firstRowPadding[1];
                outRect.bottom = firstRowPadding[2];
                outRect.left = firstRowPadding[3];
                headerApplied = true;
                return;
            }
            // For example, with 6 grid items counted and this view at the last adapter position, 6
            // % 3 == 0 and the last-row padding applies; with 7 counted, the default spacing is
            // used.
            if (lastRowPadding != null && lastRowPadding.length == 4 &&
                    parent.getChildAdapterPosition(view) == adapterItemCount - 1 &&
                    itemCount % 3 == 0 && parent.getChildViewHolder(view) instanceof FenleNexAdapter.GridRateHolder) {
                outRect.top = lastRowPadding[0];
                outRect.right = lastRowPadding[1];
                outRect.bottom = lastRowPadding[2];
                outRect.left = lastRowPadding[3];
                return;
            }
            outRect.top = this.topSpacing;
            outRect.right = this.rightSpacing;
            outRect.bottom = this.bottomSpacing;
            outRect.left = this.leftSpacing;
        }
    }

    /**
     * Listener for the rate items' action view, assigned in the constructor and handed to each new
     * adapter by bindRates.
     */
    private View.OnClickListener guideClickListener;

    /**
     * Handed to each new adapter by bindRates. A restricted first rate ends the click. A first
     * rate that is a zqyh rate without VIP benefit is selected first. Then the HDR intro opens for
     * the value tagged on the view, and an upgrade-click pingback is sent.
     */
    private final View.OnClickListener hdrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RightPanelBitStreamView.this.interceptors != null) {
                if (rates != null && rates.size() > 0) {
                    FenleNex zqyhRate = rates.get(0);
                    if (zqyhRate.isRestricted()) {
                        return;
                    }
                    if (FenleNexUtils.isZqyhRate(zqyhRate)) {
                        int[] vt = zqyhRate.getVut();
                        if (!AudioTrackChecker.hasVipBenefit(zqyhRate.getCtype(), zqyhRate.getS(), zqyhRate.getUt(), vt)) {
                            RightPanelBitStreamView.this.interceptors.selectRate(zqyhRate);
                        }
                    }
                }
                // The tag under rateTagKey is cast to int, so it must hold an Integer.
                int maxBits = (int) v.getTag(R.id.rateTagKey);
                RightPanelBitStreamView.this.interceptors.showHdrIntro(maxBits);
                String rpage = getViewMode() == 0 ? (RightPanelBitStreamView.this.interceptors.getVideoViewConfig().getPingbackConfig().getRpage()) : "ppc_play";
                PingbackReporter.reportUpgradeClickSeat(rpage, "full_ply_hdr", "hdr_guide");
            }

        }
    };

    /**
     * Sends fixed page, block and seat values with t=20 through the alternate pingback URL type;
     * unlike the other pingbacks here, it does not depend on the view mode.
     */
    private void sendAdvancedSettingPingback() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("rpage", "full_ply");
        parms.put("block", "ml2");
        parms.put("rseat", "advanced_setting");
        parms.put("t", String.valueOf(20));
        PingbackController.get().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, parms);
    }
}
