/*
 * Builds and shows the preview and trial tip bar over the player and routes taps on it. Views are
 * looked up once from the PanelHost layout by initViews. Each show path then restyles them
 * (resetLayout, applyLayout) and binds text from one of three sources: string templates
 * (onSizeChanged), a server tip model (showTip, updateTip, and onProgressChanged while a "test"
 * tip is active), or cloud preview data (showPreview, updatePreview). It then hands a MovieInfo
 * panel to the host. Binding records tipState and tipKind, which later decide the action label,
 * the pingback block and rseat, and which PlayerView callback a tap calls. Pingbacks are assembled
 * from PlayerController values and sent through PingbackController or PingbackHelper.
 */
package app.player.solvevia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.widgets.CenteredImageSpan;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import app.player4.ViewportChangeInfo;

import media.util.ColorUtils2;

import debug.DebugFlags;
import logging.PlayerLog;
import app.talritia.TalriTiaHelper;
import vip.font.FontUtils2;
import app.brivolio.BrivoLioUtils;
import app.player.text.PaddingUtils;
import app.ui.panel.MovieInfo;
import app.ui.panel.TipMessage;
import playback.stats.PingbackSender;
import player.panel2.PanelHost;
import player.panel2.PlayerController;
import app.player11.FontSizeUtils;
import app.player11.GradientDrawables;
import logging.Logger2;
import app.player11.PingbackHelper;
import app.player11.PlayTools;
import app.player11.PlaybackStatistics;
import app.player11.SwitchUtils;
import app.player11.VipDialogLauncher;
import com.velreren.video.child.R;
import app.res2.Dimens;
import app.screen.DensityUtil;
import app.solvevia.SolveViaClickExpand;
import app.solvevia.SolveViaTipModel;
import vip.UnlockPopup;
import app.vip.cashier.VipRouter;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudPreviewTipData;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;

/**
 * One instance keeps the bound tip state between calls. The player drives it through the
 * SolveViaPlayerCallback methods, and the four action views wired in initViews send their taps to
 * onClick here.
 */
public class PreviewTipView implements SolveViaPlayerCallback, View.OnClickListener {

    /**
     * Target of every user action (login, dialogs, state bundles). It is set by setListener and
     * nulled by release, and the click handlers check it for null before calling onTipClick or
     * login.
     */
    PlayerView callback;
    /**
     * Package-visible so ExpandClickListener can open web containers with it. applyLayout,
     * applyContainerLayout and showPopupAd cast it to Activity, so those paths need an Activity
     * here. release sets it to null.
     */
    Context context;
    /**
     * Source of screen mode, statistics, bitrate and titles for layout and pingbacks. It is
     * package-visible for ExpandClickListener and replaced whenever onPlayerEvent runs.
     */
    PlayerController playerInfoProvider;
    /**
     * Host that supplies the inflated prompt layout and receives the panels built here, through
     * addPanel or setPanelListener.
     */
    private PanelHost playerControl;

    /**
     * Root of the prompt layout, null until initViews finds it. Every show path returns early
     * while it stays null; dismiss and reset then only clear their flags, and resume returns at
     * once.
     */
    private ViewGroup rootView;
    private ViewGroup contentView;
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private ViewGroup container;
    private TextView mainText;
    private TextView centerButton;
    private Space spacer;
    private TextView leftButton;
    private TextView bottomText;
    private TextView bottomLeft;
    private TextView bottomRight;
    private ViewGroup actionContainer;
    private TextView firstAction;
    private TextView secondAction;
    private ViewGroup bottomContainer;
    private TextView rightButton;
    private View divider;
    /**
     * Label captured from firstAction by updateTextByState and written back by syncTextViews,
     * which appends a space when both actions are visible.
     */
    private CharSequence mainTextContent;
    /**
     * Text for bottomLeft. syncTextViews turns null into an empty string and appends a space when
     * both bottom buttons are visible.
     */
    private CharSequence checkoutHint;
    /**
     * Promotion data kept by parseBuyInfo only when an "open_vip" expand exists and the data has a
     * cover. Once non-null, it enables the interact branch and its pingbacks. With tipState 9 it
     * makes onTipClick pass a bundle to callback.saveState instead of calling dismissDialog.
     * Nothing here clears it, so it survives later binds.
     */
    private BuyInfo.NewPromotionTips buyInfo;
    /**
     * Code of the last tip bound. Values 1 to 7 and 10 come from the template builders. 8 comes
     * from bindTipData and onProgressChanged, and 9 from bindCommonTip, each only when a urlType 0
     * item exists. updateTextByState picks the action label from it and onTipClick picks the
     * callback. It is not reset between binds, so a tip that sets no state keeps the previous one.
     */
    private int tipState;
    /**
     * Set when showPreviewTip adds the action panel and cleared by dismiss; refresh re-runs show
     * only while it is true.
     */
    private boolean operationShown;
    /**
     * Set by showTip, showPreview and onSizeChanged, and cleared by reset.
     */
    private boolean viewShown;
    /**
     * Panel kept by showPreview and updatePreview. isShowing reports whether it is animating and
     * returns false while it is null.
     */
    private MovieInfo tipsView;
    /**
     * Once-per-instance guard for the "vip_tennis_Ltips" block pingback. It is shared by
     * showTimedTrialTips and showTimedTrialLinks, so only the first of them to run sends it.
     */
    private boolean shortTipShown = false;
    /**
     * Once-per-instance guard for the "vip_tennis_Stips" block pingback, which updateTextByState
     * sends for states 4 and 5. Whichever of those states shows first sends it.
     */
    private boolean longTipShown = false;
    /**
     * Set to 1 by bindTipData and to 2 by bindCommonTip when a clickable urlType 5 part exists. It
     * picks the vip-time block name and whether the ad-unlock pingbacks fire. It is cleared before
     * each server tip is bound.
     */
    private int tipKind;
    /**
     * Set by parseBuyInfo when buyInfo is kept and by setCouponText when coupon text exists, and
     * never cleared here. When couponsData is also present, it switches onTipClick and both
     * vip-buy pingbacks to the coupon block and rseat values.
     */
    private boolean couponAvailable = false;
    /**
     * Set by updatePreview and cleared by dismiss, which showTip, showPreview and onSizeChanged
     * all call. Together with buyInfo, it selects the interact branch in onTipClick and the
     * interact click pingback in updateTip and updatePreview.
     */
    private boolean interactShown = false;
    /**
     * Random text taken from the last "interactText" expand by parseBuyInfo. onTipClick sends it
     * as the abtest value of the interact show pingback.
     */
    private String interactText;
    /**
     * True while a "test" server tip is bound through buildInteractText, and onProgressChanged
     * rebuilds the text only then. bindCommonTip and resume clear it.
     */
    private boolean interactActive;
    /**
     * Coupon data fetched once in initViews. When it is null, the plain "vipbuytips" block and
     * rseat are used.
     */
    private CouponsData couponsData;
    /**
     * Last server tip model. onProgressChanged reads it to drive the countdown bar, and resume
     * sets it to null, which stops that.
     */
    private SolveViaTipModel tipData;
    /**
     * Full width of the countdown bar, copied from the left container when a "test" tip is bound.
     * onProgressChanged scales it down as playback advances.
     */
    private int tipWidth;

    /**
     * A single span instance reused for the link part of every template tip and of the text
     * rebuilt by onProgressChanged. A tap reaches onTipClick only while callback is set.
     */
    private ClickableSpan tipClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (callback != null) {
                onTipClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawn in the paint's link colour with the underline turned off.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };
    /**
     * Button form of tipClickSpan, set on leftButton when a tip shows its link as a separate
     * button.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callback != null) {
                onTipClick();
            }
        }
    };
    /**
     * Click handler for the right-hand vip-time button. It sends a click pingback with the ps2
     * statistic in the fromPage slot, so that value goes out as s2. It then passes
     * callback.restoreState a bundle holding the page name as s2 and the block as s3.
     */
    private View.OnClickListener vipBuyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s2 = "";
            String s3 = "";
            String s4 = "";
            PlayerInfo playerInfo = playerInfoProvider.getPlayerInfo();
            if (playerInfo != null) {
                s2 = PlayerInfoUtils.getFromPage(playerInfo.getStatistics());
                s3 = PlayerInfoUtils.getFromBlock(playerInfo.getStatistics());
                s4 = PlaybackStatistics.getVv2Value("ps2", playerInfo.getStatistics());
            }
            String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());

            // Only tipKind 1 selects the long-tips block name; every other value gives the short
            // one.
            String block = tipKind == 1 ? "ad_viptime_tips" : "ad_viptime_shorttips";
            sendClickPingback(block, "", "ad_viptime_rseat", s4, s3);


            if (callback != null) {
                Bundle extra = new Bundle();
                extra.putString("s2", rpage);
                extra.putString("s3", block);
                callback.restoreState(extra);
            }
        }
    };
    /**
     * Set on centerButton by showCouponLink; it only asks the callback to log in.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.login();
            }
        }
    };
    /**
     * Span form of the login action. It is used for the login words inside template text and for
     * the urlType 3 part in onProgressChanged.
     */
    private ClickableSpan loginSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.login();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * Only stores the three collaborators; views are looked up later by initViews on the first
     * show call.
     */
    public PreviewTipView(Context context, PlayerController playerInfoProvider, PanelHost playerControl) {
        this.context = context;
        this.playerInfoProvider = playerInfoProvider;
        this.playerControl = playerControl;
    }

    /**
     * Opens the half cashier for a URL with tracking data appended. The query from
     * buildQueryParams is joined with "&" when the URL already holds a "?", and with "?"
     * otherwise, so "pay?x=1" becomes "pay?x=1&s2=…". The same query string is also passed to
     * VipRouter on its own, with request code 50000. The URL must be non-null, since contains is
     * called on it.
     */
    final void jumpToCashier(String block, String url, String rseat) {
        VipDialogLauncher.prepare();
        String rpage = getRpageKey(playerInfoProvider.getScreenMode());
        String r = playerInfoProvider.getCurrentPlayInfo();
        String cashierPs = buildQueryParams(rpage, block, rseat, r);
        String part = "?";
        if (url.contains("?")) {
            part = "&";
        }
        url = url + part + cashierPs;

        Logger2.log("SolveViaPromptDefaultView", " doJumpToHalfCashier url = ", url);
        VipRouter.openCashier(context, "127", "1000",
                "iqiyi", url, "", "",
                cashierPs, 50000);

    }

    private void showTimedTrialTips(int duration) {
        tipState = 4;
        // Math.round on the float minutes rounds half up, so 90000 ms gives 2 and 60000 ms gives
        // 1.
        int min = Math.round(duration / (60f * 1000));
        String tips = context.getString(R.string.tennis_solvevia_tip, min, context.getString(R.string.tennis_upgrade_link));
        String linkText = context.getString(R.string.tennis_upgrade_link);
        int stringStart = tips.indexOf(linkText);
        // When the template holds no link text, the plain string is shown and no span is applied.
        if (stringStart == -1) {
            mainText.setText(tips);
            return;
        }
        SpannableString spannable = new SpannableString(tips);
        spannable.setSpan(tipClickSpan, stringStart, stringStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.tennis_icon);
        int imageStart = tips.indexOf(context.getString(R.string.tennis_icon_placeholder));
        // Without the icon placeholder, the built spannable is dropped and the plain string shown,
        // so the link span is lost as well.
        if (imageStart == -1) {
            mainText.setText(tips);
            return;
        }
        // The icon span covers two characters starting at the placeholder and draws the drawable
        // over them.
        spannable.setSpan(imageSpan, imageStart, imageStart + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
        // Guarded by shortTipShown, so this block pingback goes out once per instance even when
        // the tip is shown again.
        if (!shortTipShown) {
            sendBlockPingback("vip_tennis_Ltips");
            shortTipShown = true;
        }
    }

    /**
     * Each value passes through StringUtils.encode before joining, giving
     * "s2=…&s3=…&s4=…&ad_cid=…" in that fixed order.
     */
    private String buildQueryParams(String rpage, String block, String rseat, String r) {
        String queryParams = "s2=" + StringUtils.encode(rpage) +
                "&s3=" + StringUtils.encode(block) +
                "&s4=" + StringUtils.encode(rseat) +
                "&ad_cid=" + StringUtils.encode(r);
        return queryParams;
    }


    /**
     * Does nothing when there is no host. Panel type 1 is used for every panel added here.
     */
    private void showSmartPanel(MovieInfo tips) {
        if (playerControl != null) {
            playerControl.addPanel(1, tips);
        }
    }

    /**
     * Adds the action container as its own panel and sets operationShown, which lets refresh
     * re-run show.
     */
    private void showPreviewTip() {
        operationShown = true;
        MovieInfo tips = new MovieInfo(1966, rootView, actionContainer);
        tips.setDimensions(null);
        showSmartPanel(tips);
    }

    private void showTrialEndTips(int duration) {
        // State 3 makes updateTextByState label the action with the vip link, and makes onTipClick
        // call dismissDialog.
        tipState = 3;
        int min = Math.round(duration / (60f * 1000));
        String tip = context.getString(R.string.solvevia_vip_tip, String.valueOf(min));
        String linkText = context.getString(R.string.solvevia_vip_link);
        int pos = tip.indexOf(linkText);
        if (pos == -1) {
            mainText.setText(tip);
            return;
        }
        // The link part gets both the highlight colour and the click span over the same range.
        int primaryColor = context.getResources().getColor(R.color.solvevia_highlight);
        SpannableString spannable = new SpannableString(tip);
        spannable.setSpan(new ForegroundColorSpan(primaryColor), pos, pos + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(tipClickSpan, pos, pos + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * Scans every expand. "open_vip" keeps the model's promotion tips when they have a cover and
     * marks the coupon as available; "interactText" keeps its random text. Later matches overwrite
     * earlier ones, and a model without these entries leaves the previous buyInfo and interactText
     * in place.
     */
    private void parseBuyInfo(SolveViaTipModel tipData) {
        List<SolveViaClickExpand> dynamicList = tipData.getSolveViaClickExpands();
        if (dynamicList != null) {
            for (int i = 0; i < dynamicList.size(); i++) {
                SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
                if (solveViaClickExpand != null) {
                    if (solveViaClickExpand.getClickReplace() != null
                            && solveViaClickExpand.getClickReplace().equals("open_vip")) {
                        BuyInfo.NewPromotionTips buyInfo = tipData.getNewPromotionTips();
                        if (buyInfo != null
                                && buyInfo.cover != null) {
                            this.buyInfo = buyInfo;
                            couponAvailable = true;
                        }
                    }
                    if (TextUtils.equals(solveViaClickExpand.getClickReplace(), "interactText")) {
                        interactText = solveViaClickExpand.getInteractRandomText();
                    }
                }
            }
        }
    }

    /**
     * Builds the countdown prefix from seconds: tipsDisplayType is the total and duration the
     * elapsed part. For example, 300 and 75 leave 225, formatted "03:45" and wrapped in the fixed
     * trial-ends wording. The prefix is empty when TalriTiaHelper.isTalriTia() is true.
     */
    private String buildTrialPrefix(SolveViaTipModel tipData, long duration) {
        String prefix = "";
        if (!TalriTiaHelper.isTalriTia()) {
            long delta = tipData.getTipsDisplayType() - duration;
            String time = formatDuration((int) delta);
            prefix = "试看" + time + "后结束，";
        }
        return prefix;
    }

    /**
     * Starts from the model's plain content. For business type 1 with free unlock switched off, it
     * removes every occurrence of each urlType 5 click text. Callers must check the expand list
     * for null first, since it is iterated directly.
     */
    private String buildDisplayText(SolveViaTipModel tipData) {
        String tips = tipData.getTipsContent();
        List<SolveViaClickExpand> dynamicList = tipData.getSolveViaClickExpands();
        for (int i = 0; i < dynamicList.size(); i++) {
            SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
            if (solveViaClickExpand.getUrlType() == 5 && tipData.getBusinessType() == 1) {
                if (!SwitchUtils.canUseFreeUnlock()) {
                    tips = tips.replace(solveViaClickExpand.getClickText(), "");
                }
            }
        }
        return tips;
    }

    /**
     * Screen mode 2 maps to the full-play cloud page key, and every other mode to the normal one.
     */
    private String getRpageKey(int screenMode) {
        return screenMode == 2
                ? "cloud_cinema_fullply"
                : "cloud_cinema_ply";
    }

    /**
     * Loads a string resource and puts the icon over two characters at its placeholder. Without a
     * placeholder, the text comes back unstyled.
     */
    private SpannableString buildLinkedText(int resId) {
        String text = context.getString(resId);
        SpannableString spannable = new SpannableString(text);
        CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.tennis_icon);
        int imagePos = text.indexOf(context.getString(R.string.tennis_icon_placeholder));
        if (imagePos == -1) return spannable;
        spannable.setSpan(imageSpan, imagePos, imagePos + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Fills the template. Each expand's clickReplace token is replaced everywhere by its click
     * text, or by nothing for a urlType 5 item of business type 1 while free unlock is off. The
     * countdown prefix then goes in front. Example: template "Ends soon, [vip]" with token "[vip]"
     * and text "Join" gives "Ends soon, Join" before the prefix.
     */
    private String buildProgressText(SolveViaTipModel tipData, long duration) {
        String resultText = tipData.getTipsTemplateContent();
        List<SolveViaClickExpand> dynamicList = tipData.getSolveViaClickExpands();
        for (int i = 0; i < dynamicList.size(); i++) {
            SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
            String replaceText = solveViaClickExpand.getClickText();
            if (solveViaClickExpand.getUrlType() == 5 && tipData.getBusinessType() == 1) {
                if (!SwitchUtils.canUseFreeUnlock()) {
                    replaceText = "";
                }
            }
            resultText = resultText.replace(solveViaClickExpand.getClickReplace(), replaceText);
        }
        String prefix = buildTrialPrefix(tipData, duration);
        return prefix + resultText;
    }

    /**
     * Looks views up only while rootView is null, so the lookup retries on each call until the
     * host has the layout, then never runs again. The four action views are wired to this object's
     * onClick, which tells them apart by identity.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = (ViewGroup) playerControl.findPanelView(R.layout.solvevia_prompt);
            if (rootView == null) return;
            contentView = rootView.findViewById(R.id.solvevia_content);
            leftContainer = rootView.findViewById(R.id.solvevia_progress_container);
            rightContainer = rootView.findViewById(R.id.solvevia_progress_bar);
            container = rootView.findViewById(R.id.solvevia_tip_container);
            leftButton = rootView.findViewById(R.id.solvevia_left_button);
            centerButton = rootView.findViewById(R.id.solvevia_center_button);
            rightButton = rootView.findViewById(R.id.solvevia_right_button);
            mainText = rootView.findViewById(R.id.solvevia_tip_text);
            spacer = rootView.findViewById(R.id.solvevia_spacer);
            actionContainer = rootView.findViewById(R.id.solvevia_action_container);
            firstAction = rootView.findViewById(R.id.solvevia_first_action);
            firstAction.setOnClickListener(this);
            divider = rootView.findViewById(R.id.solvevia_divider);
            secondAction = rootView.findViewById(R.id.solvevia_second_action);
            secondAction.setOnClickListener(this);
            bottomContainer = rootView.findViewById(R.id.solvevia_bottom_container);
            bottomText = rootView.findViewById(R.id.solvevia_bottom_text);
            bottomLeft = rootView.findViewById(R.id.solvevia_bottom_left);
            bottomLeft.setOnClickListener(this);
            bottomRight = rootView.findViewById(R.id.solvevia_bottom_right);
            bottomRight.setOnClickListener(this);
            // 获取优惠券信息
            couponsData = CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_BUYVIP);
        }

    }

    /**
     * Sends a t=21 pingback carrying only the block name. It is static, so it needs no instance
     * state.
     */
    public static void sendBlockPingback(String block) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", block);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Reached from secondAction and bottomRight. It asks the callback to log in, then sends the
     * upgrade pingback only for states 8 and 9, naming the long or short preview block; other
     * states send nothing.
     */
    private void onLoginTipClick() {
        String blockType = null;
        if (callback != null) {
            callback.login();
            PlayerInfo info = playerInfoProvider.getPlayerInfo();
            String fromPage = "";
            String fromBlock = "";
            if (info != null) {
                fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
                fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            }
            if (tipState == 8) {
                blockType = "preview_tips_long";
                sendUpgradePingback(blockType, fromPage, fromBlock);
            } else if (tipState == 9) {
                blockType = "preview_tips_short";
                sendUpgradePingback(blockType, fromPage, fromBlock);
            }
        }
    }

    /**
     * Handles a tap on any link that routes to the tip click. In teen mode it only shows a toast.
     * Otherwise it picks a block and rseat: interact when interactShown and buyInfo are both set,
     * long or short preview for states 8 and 9, and the vip-buy click with coupon or plain values
     * for anything else. It then acts by state: 9 with buyInfo saves a bundle; 1, 2, 3, 7, 8, 9
     * and 10 call dismissDialog; 4 and 5 call hideBuyDialog; 6 calls resetState; any other state
     * does nothing more.
     */
    private void onTipClick() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.show(context, R.string.teen_mode_toast);
            return;
        }
        String fromPage = "";
        String fromBlock = "";
        String fromRseat = "";
        PlayerInfo info = playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            fromRseat = PlayerInfoUtils.getFromRseat(info.getStatistics());
        }
        String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
        String blockType = "preview_tips_short";
        String rseat = "";
        if (interactShown && buyInfo != null) {
            // The show pingback still uses the short-preview block, with the interact text as
            // abtest. Only afterwards are block and rseat switched to the interact values.
            sendShowPingback(blockType, interactText, fromPage, fromBlock);
            blockType = "qiyue_interact_preview_randomtips";
            rseat = "qiyue_interact_rseat";

            sendInteractShowPingback(blockType, rseat);
        } else if (tipState == 8) {
            rseat = "1";
            blockType = "preview_tips_long";
            sendShowPingback(blockType, "", fromPage, fromBlock);
        } else if (tipState == 9) {
            rseat = "1";
            sendShowPingback(blockType, "", fromPage, fromBlock);
        } else {
            // This branch runs for every state other than 8 and 9, including the initial 0, so the
            // vip-buy click pingback goes out for all of them.
            sendVipBuyClickPingback(fromPage, fromBlock, fromRseat);
            if (couponAvailable) {
                blockType = CouponsUtils.getBlockValue(couponsData);
                rseat = CouponsUtils.getRseatValue(couponsData);
            } else {
                blockType = "vipbuytips";
                rseat = "vipbuytips_click";

            }
        }
        // Worked case: state 9, buyInfo set, interactShown false. It gives a bundle with s2 set to
        // the page name, s3 "preview_tips_short" and s4 "1", and the return skips the state
        // dispatch below.
        if (tipState == 9
                && (buyInfo != null)) {
            Bundle extra = new Bundle();
            extra.putString("s2", rpage);
            extra.putString("s3", blockType);
            extra.putString("s4", rseat);
            callback.saveState(extra);
            return;
        }
        if (tipState == 1
                || tipState == 10
                || tipState == 2
                || tipState == 3
                || tipState == 7
                || tipState == 8
                || tipState == 9) {
            // States 8 and 9 also call dismissDialog here; state 9 reaches this only while buyInfo
            // is null.
            callback.dismissDialog();
        } else if (tipState == 5
                || tipState == 4) {
            callback.hideBuyDialog();
        } else if (tipState == 6) {
            callback.resetState();
        }
    }

    /**
     * Applies server styles to one range. A colour is used unless it is empty or "null". Bold and
     * underline are applied only when their flag is the string "0"; any other value, null
     * included, leaves them off. Any throw, such as from an unparsable colour, is printed and ends
     * styling, but spans set before it stay.
     */
    private void applySpanStyles(SpannableString spanText, int start, int offset,
                                 String color, String bold, String underline) {
        try {
            if (!TextUtils.isEmpty(color) && !TextUtils.equals(color, "null")) {
                ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils2.parseColor(color));
                spanText.setSpan(span, start, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (TextUtils.equals(bold, "0")) {
                spanText.setSpan(new StyleSpan(Typeface.BOLD), start, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (TextUtils.equals(underline, "0")) {
                spanText.setSpan(new UnderlineSpan(), start, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the progress-driven mode active and fills the template using the current position in
     * whole seconds, so callback must be set.
     */
    private String buildInteractText(SolveViaTipModel solveViaTipModel) {
        interactActive = true;
        long duration = callback.getCurrentPosition() / 1000L;
        return buildProgressText(solveViaTipModel, duration);
    }

    /**
     * Empty hook that bindPlayer calls after the layout is reapplied.
     */
    private void onTipsCleared() {

    }

    /**
     * Skipped before initViews has found the layout. It reapplies container size, padding, text
     * size and action text. It then uses the host's custom panel height as the left margin of the
     * three containers, falling back to a fixed full-screen or normal dimension when that height
     * is zero or less.
     */
    private void applyLayout() {
        if (rootView == null) {
            return;
        }
        applyContainerLayout();
        applyPadding();
        applyTextSize();
        syncTextViews();
        PlayerController provider = playerInfoProvider;
        int getCustomPanelHeight = provider.getCustomPanelHeight(context, provider.getScreenMode());
        if (getCustomPanelHeight <= 0) {
            boolean isFullScreen = PlayTools.isFullScreenType(provider.getScreenMode());
            getCustomPanelHeight = (int) (isFullScreen ? context.getResources().getDimension(Dimens.solvevia_margin_left_full) :
                    context.getResources().getDimension(Dimens.solvevia_margin_left));
        }
        setLeftMargin(contentView, getCustomPanelHeight);
        setLeftMargin(actionContainer, getCustomPanelHeight);
        setLeftMargin(bottomContainer, getCustomPanelHeight);
        // The context is cast to Activity. The value passed is getSpeed() when the provider is
        // seekable, and 0 otherwise.
        PaddingUtils.setPaddingLeftIfNotch((Activity) context, rootView, provider.isSeekable() ? provider.getSpeed() : 0);
    }

    /**
     * Restores default visibility, colours, padding, backgrounds and 6dp right margins. The bind
     * methods only set what their tip uses and zero some margins, so this must run first. showTip,
     * showPreview and onSizeChanged call it before binding; updateTip does not.
     */
    private void resetLayout() {
        ViewUtils.goneView(leftButton);
        ViewUtils.goneView(centerButton);
        leftButton.setTextColor(context.getResources().getColor(R.color.solvevia_highlight));
        centerButton.setTextColor(context.getResources().getColor(R.color.solvevia_secondary));
        mainText.setTextColor(context.getResources().getColor(R.color.solvevia_text));
        ViewUtils.visibleView(mainText);
        ViewUtils.goneView(rightButton);
        rightButton.setTextColor(context.getResources().getColor(R.color.solvevia_secondary));
        contentView.setPadding(0, 0, 0, 0);
        rightButton.setPadding(0, 0, 0, 0);
        leftButton.setBackground(null);
        rightButton.setBackground(null);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mainText.getLayoutParams();
        // Weight 1 with wrap_content lets the main text take the space left in the row next to the
        // buttons.
        param.weight = 1.0f;
        param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int margin = PlayTools.dpToPxInt(6);
        LinearLayout.MarginLayoutParams leftParam = (LinearLayout.MarginLayoutParams) rightButton.getLayoutParams();
        leftParam.rightMargin = margin;
        leftParam = (LinearLayout.MarginLayoutParams) leftButton.getLayoutParams();
        leftParam.rightMargin = margin;
    }

    /**
     * Upgrade click pingback for the login action: t=20 with rseat "2", a p1 value chosen by
     * detectPad, and the caller's from page and block as s2 and s3.
     */
    private void sendUpgradePingback(String block, String fromPage, String fromBlock) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode()));
        params.put("block", block);
        params.put("rseat", "2");
        params.put("bstp", "56");
        if (BrivoLioUtils.detectPad(context)) {
            params.put("p1", "2_21_212");
        } else {
            params.put("p1", "2_22_222");
        }
        params.put("aid", playerInfoProvider.getSourceTitle());
        params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("upgrade_click", "upgrade");
        params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("sqpid", playerInfoProvider.getAlbumName());

        params.put("s2", fromPage);
        params.put("s3", fromBlock);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Same payload as sendUpgradePingback, except rseat "1" and an added abtest value.
     */
    private void sendShowPingback(String block, String abtest,
                                  final String fromPage, final String fromBlock) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode()));
        params.put("block", block);
        params.put("rseat", "1");
        params.put("bstp", "56");
        if (BrivoLioUtils.detectPad(context)) {
            params.put("p1", "2_21_212");
        } else {
            params.put("p1", "2_22_222");
        }
        params.put("abtest", abtest);
        params.put("aid", playerInfoProvider.getSourceTitle());
        params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("upgrade_click", "upgrade");
        params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("sqpid", playerInfoProvider.getAlbumName());
        params.put("s2", fromPage);
        params.put("s3", fromBlock);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Like sendShowPingback, but with a caller-chosen rseat and the album name also sent as caid.
     */
    private void sendClickPingback(String block, String abtest, String rseat,
                                   String fromPage, String fromBlock) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode()));
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("bstp", "56");
        if (BrivoLioUtils.detectPad(context)) {
            params.put("p1", "2_21_212");
        } else {
            params.put("p1", "2_22_222");
        }
        params.put("abtest", abtest);
        params.put("aid", playerInfoProvider.getSourceTitle());
        params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("upgrade_click", "upgrade");
        params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("sqpid", playerInfoProvider.getAlbumName());
        params.put("s2", fromPage);
        params.put("s3", fromBlock);
        params.put("caid", playerInfoProvider.getAlbumName());
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * A t=21 show pingback. With cloudCinemaAd, the rpage is the cloud page key and r, pt, rank
     * and stat are added; caid is overwritten with the play source instead of the album name. An
     * empty ad is sent as an empty string, and pt is "0" when no callback is set.
     */
    private void sendShowPingbackCloud(String block,
                                       final String fromPage, final String fromBlock, boolean cloudCinemaAd, String ad) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("rpage", cloudCinemaAd ? getRpageKey(playerInfoProvider.getScreenMode())
                : PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode()));
        params.put("block", block);
        params.put("bstp", "56");
        if (BrivoLioUtils.detectPad(context)) {
            params.put("p1", "2_21_212");
        } else {
            params.put("p1", "2_22_222");
        }
        params.put("aid", playerInfoProvider.getSourceTitle());
        params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
        params.put("upgrade_show", "upgrade");
        params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
        String caid = playerInfoProvider.getAlbumName();
        params.put("sqpid", caid);
        params.put("s2", fromPage);
        params.put("s3", fromBlock);
        params.put("caid", caid);
        if (cloudCinemaAd) {
            params.put("r", caid);
            String pt = callback != null ? String.valueOf(callback.getCurrentPosition()) : "0";
            params.put("pt", pt);
            params.put("rank", playerInfoProvider.getTKCloudRank());
            params.put("caid", playerInfoProvider.getPlaySource());
            params.put("stat", StringUtils.isEmpty(ad) ? "" : ad);
        }
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * With a coupon, it delegates to PingbackHelper using block "qiyue_interact_" plus the coupon
     * interface code. Otherwise the base fields are sent to the BABEL URL first. Then upgrade,
     * sc1, sqpid, s2 and s3 are added to the same map, which is sent to LONGYUAN_ALT carrying both
     * sets.
     */
    private void sendVipBuyClickPingback(String fromPage, String fromBlock, String fromRseat) {
        HashMap<String, String> params = new HashMap<>();
        final String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
        if (couponAvailable && (couponsData != null)) {
            params.put("s2", fromPage);
            params.put("s3", fromBlock);
            params.put("s4", fromRseat);
            PingbackHelper.sendPingbackType20(rpage,
                    "qiyue_interact_" + couponsData.getCouponsInterfaceCode(),
                    CouponsUtils.getRseatValue(couponsData),
                    couponsData.getCouponsInterfaceCode(),
                    couponsData.getStrategyCode(),
                    couponsData.getCoverCode(),
                    couponsData.getFc(), null, params);
        } else {
            final String block = "vipbuytips";
            final String rseat = "vipbuytips_click";
            params.put("t", "20");
            params.put("rpage", rpage);
            params.put("block", block);
            params.put("rseat", rseat);
            if (BrivoLioUtils.detectPad(context)) {
                params.put("p1", "2_21_212");
            } else {
                params.put("p1", "2_22_222");
            }
            params.put("aid", playerInfoProvider.getSourceTitle());
            params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
            PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.BABEL, params);
            params.put("upgrade_click", "upgrade");
            params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
            params.put("sqpid", playerInfoProvider.getAlbumName());
            params.put("s2", fromPage);
            params.put("s3", fromBlock);
            PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        }
    }

    /**
     * Show counterpart of sendVipBuyClickPingback, using t=21 and upgrade_show, with no rseat in
     * the plain branch.
     */
    private void sendVipBuyShowPingback(String fromPage, String fromBlock, String fromRseat) {
        HashMap<String, String> params = new HashMap<>();
        final String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
        if (couponAvailable && (couponsData != null)) {
            params.put("s2", fromPage);
            params.put("s3", fromBlock);
            params.put("s4", fromRseat);
            PingbackHelper.sendPingbackType21(rpage,
                    "qiyue_interact_" + couponsData.getCouponsInterfaceCode(),
                    couponsData.getCouponsInterfaceCode(),
                    couponsData.getStrategyCode(),
                    couponsData.getCoverCode(),
                    couponsData.getFc(), null, params);
        } else {
            final String block = "vipbuytips";
            params.put("t", "21");
            params.put("rpage", rpage);
            params.put("block", block);
            if (BrivoLioUtils.detectPad(context)) {
                params.put("p1", "2_21_212");
            } else {
                params.put("p1", "2_22_222");
            }
            params.put("aid", playerInfoProvider.getSourceTitle());
            params.put("c1", String.valueOf(playerInfoProvider.getBitrate()));
            PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.BABEL, params);
            params.put("upgrade_show", "upgrade");
            params.put("sc1", String.valueOf(playerInfoProvider.getBitrate()));
            params.put("sqpid", playerInfoProvider.getAlbumName());
            params.put("s2", fromPage);
            params.put("s3", fromBlock);
            PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        }
    }

    /**
     * Reads buyInfo directly, so callers must make sure it is set, as onTipClick does. A missing
     * cover sends empty code and fc values.
     */
    private void sendInteractShowPingback(String block, String rseat) {
        String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
        BuyInfo.NewPromotionTips tips = buyInfo;
        BuyInfo.Cover cover = tips.cover;

        PingbackHelper.sendPingbackType20(rpage,
                block,
                rseat,
                tips.interfaceCode,
                tips.strategyCode,
                cover != null ? cover.code : "",
                cover != null ? cover.fc : "", null,
                PingbackSender.buildStatisticsParams(playerInfoProvider.getPlayerInfo()));
    }

    /**
     * Interact pingback with the fixed random-tips block. buyInfo must be set, which updateTip and
     * updatePreview check before calling it.
     */
    private void sendInteractClickPingback(String fromPage, String fromBlock) {
        String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
        BuyInfo.NewPromotionTips tips = buyInfo;
        BuyInfo.Cover cover = tips.cover;
        PingbackHelper.sendPingbackType21(rpage,
                "qiyue_interact_preview_randomtips",
                tips.interfaceCode,
                tips.strategyCode,
                cover != null ? cover.code : "",
                cover != null ? cover.fc : "", null,
                PingbackSender.buildStatisticsParams(playerInfoProvider.getPlayerInfo()));
    }


    /**
     * Click pingback for cloud preview tips, called by ExpandClickListener. The rpage is the cloud
     * page key, the album name goes as sqpid and r, and the play source as caid. pt is the
     * playback position, or "0" with no callback.
     */
    final void sendTipClickPingback(String block, String rseat,
                                    final String fromPage, final String fromBlock, String ad) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", getRpageKey(playerInfoProvider.getScreenMode()));
        params.put("block", block);
        params.put("bstp", "56");
        params.put("rseat", rseat);
        if (BrivoLioUtils.detectPad(context)) {
            params.put("p1", "2_21_212");
        } else {
            params.put("p1", "2_22_222");
        }
        params.put("aid", playerInfoProvider.getSourceTitle());
        String c1 = String.valueOf(playerInfoProvider.getBitrate());
        params.put("c1", c1);
        params.put("upgrade_click", "upgrade");
        params.put("sc1", c1);
        String caid = playerInfoProvider.getAlbumName();
        params.put("sqpid", caid);
        params.put("r", caid);
        String pt = callback != null ? String.valueOf(callback.getCurrentPosition()) : "0";
        params.put("pt", pt);
        params.put("rank", playerInfoProvider.getTKCloudRank());
        params.put("s2", fromPage);
        params.put("s3", fromBlock);
        params.put("caid", playerInfoProvider.getPlaySource());
        params.put("stat", ad);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Shows the center button with the urlType 3 text; tapping it asks for login. The server
     * colour is used only when it is neither empty nor "null".
     */
    private void showCouponLink(String text, String color) {
        ViewUtils.visibleView(centerButton);
        centerButton.setText(text);
        if (!TextUtils.isEmpty(color) && !TextUtils.equals(color, "null")) {
            centerButton.setTextColor(ColorUtils2.parseColor(color));
        }
        centerButton.setOnClickListener(loginClickListener);
    }

    private void hideSecondAction() {
        if (secondAction != null) secondAction.setVisibility(View.GONE);
    }

    /**
     * Binds a server tip into the left, center and right buttons plus the main text. The model is
     * stored before the view checks, so onProgressChanged can still use it. The scan takes urlType
     * 0 as the left link (state 8), 3 as the center login link, and clickable 5 as the right
     * vip-time button (tipKind 1); a later item of the same type overwrites an earlier one. Each
     * found part is cut out of the text and shown as a button. What remains is trimmed and shown,
     * or the main text is hidden when nothing remains.
     */
    private void bindTipData(SolveViaTipModel data) {
        if (data == null) return;
        tipData = data;
        // With no main text, login span or left container, it returns right after storing the
        // model.
        if (mainText == null || loginSpan == null || leftContainer == null)
            return;

        List<SolveViaClickExpand> dynamicList = data.getSolveViaClickExpands();
        if (dynamicList == null) {
            return;
        }
        String tips;

        // A title other than "test" uses the plain content with the spacer hidden. A "test" title
        // switches to countdown mode: the bar takes the left container's width, tipWidth records
        // it, and the text comes from the template with a time prefix.
        if (!data.getTipsTitle().equals("test")) {
            tips = buildDisplayText(data);
            ViewUtils.goneView(spacer);
        } else {
            // The right container is the bar that onProgressChanged shrinks, so copying the left
            // container's width gives it its full starting length.
            ViewGroup.LayoutParams param1 = leftContainer.getLayoutParams();
            ViewGroup.LayoutParams param2 = rightContainer.getLayoutParams();
            if (param1 != null && param2 != null) {
                param2.width = param1.width;
                rightContainer.setLayoutParams(param2);
            }
            leftContainer.setVisibility(View.VISIBLE);
            ViewUtils.visibleView(spacer);
            if (rightContainer.getLayoutParams() != null) {
                tipWidth = param2.width;
            }
            tips = buildInteractText(data);
        }

        String leftTips = "";
        String centerTips = "";
        String rightTips = "";
        int pos1 = -1;
        int pos2 = -1;
        int pos3 = -1;
        int i = 0;
        String clickColor = "";
        String centerColor = "";
        for (i = 0; i < dynamicList.size(); i++) {
            SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
            if (solveViaClickExpand != null) {
                if (solveViaClickExpand.getUrlType() == 0) {
                    tipState = 8;
                    leftTips = solveViaClickExpand.getClickText();
                    clickColor = solveViaClickExpand.getStyleColor();
                    String isBold = solveViaClickExpand.getStyleBold();
                    String isUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 3) {
                    centerTips = solveViaClickExpand.getClickText();
                    centerColor = solveViaClickExpand.getStyleColor();
                    String centerBold = solveViaClickExpand.getStyleBold();
                    String centerUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 5 && solveViaClickExpand.isClick()) {
                    tipKind = 1;
                    rightTips = solveViaClickExpand.getClickText();
                    String rightColor = solveViaClickExpand.getStyleColor();
                    String rightBold = solveViaClickExpand.getStyleBold();
                    String rightUnderline = solveViaClickExpand.getStyleUnderline();
                }
            }
        }
        // Without a left or center part, the whole text is shown and any right part stays inside
        // it.
        if (TextUtils.isEmpty(leftTips) && TextUtils.isEmpty(centerTips)) {
            mainText.setText(tips);
            return;
        }
        // Positions are measured after earlier parts are removed, so they index the shrinking
        // string. Example: "Preview ends. Join VIP Log in" with left "Join VIP" and center "Log
        // in" gives pos1 14, then pos2 15 in "Preview ends.  Log in", and the trimmed remainder
        // "Preview ends.".
        if (!TextUtils.isEmpty(leftTips)) {
            pos1 = tips.indexOf(leftTips);
            tips = tips.replace(leftTips, "");
        }

        if (!TextUtils.isEmpty(centerTips)) {
            pos2 = tips.indexOf(centerTips);
            tips = tips.replace(centerTips, "");
        }

        if (!TextUtils.isEmpty(rightTips)) {
            pos3 = tips.indexOf(rightTips);
            tips = tips.replace(rightTips, "");
        }

        // A right part alone creates no buttons: if neither the left nor the center text was
        // found, the remaining text is shown as is.
        if (pos1 == -1 && pos2 == -1) {
            mainText.setText(tips);
            return;
        } else {
            {
                if (pos1 != -1) {
                    leftButton.setOnClickListener(tipClickListener);
                    leftButton.setText(leftTips);
                    if (!TextUtils.isEmpty(clickColor) && !TextUtils.equals(clickColor, "null")) {
                        int color = ColorUtils2.parseColor(clickColor);
                        leftButton.setTextColor(color);
                    }
                    ViewUtils.visibleView(leftButton);
                    // With a right part found and the ad vip switch on, the left link gets the
                    // stroked pill style from styleVipButton.
                    if (pos3 != -1 && SwitchUtils.isAdVipTipEnabled()) {
                        styleVipButton(leftButton);
                    }
                }
                if (pos2 != -1) {
                    showCouponLink(centerTips, centerColor);
                }
                if (pos3 != -1) {
                    ViewUtils.visibleView(rightButton);
                    rightButton.setText(rightTips);
                    // The tap goes to vipBuyClickListener, which picks the long-tips block because
                    // this path sets tipKind 1.
                    rightButton.setOnClickListener(vipBuyClickListener);
                    if (SwitchUtils.isAdVipTipEnabled()) {
                        styleAltButton(rightButton);
                    }
                }
                // Zeroes one right margin. With the center hidden, it is the left button's if
                // shown, else the right button's. With the center shown and the left hidden, it is
                // the right button's.
                if (!ViewUtils.isViewVisible(centerButton)) {
                    if (ViewUtils.isViewVisible(leftButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) leftButton.getLayoutParams();
                        param.rightMargin = 0;
                    } else if (ViewUtils.isViewVisible(rightButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                        param.rightMargin = 0;
                    }
                } else if (!ViewUtils.isViewVisible(leftButton)) {
                    if (ViewUtils.isViewVisible(rightButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                        param.rightMargin = 0;
                    }
                }
                // Removing parts can leave doubled or trailing spaces, hence the trim. An empty
                // remainder hides the main text so only the buttons show.
                tips = tips.trim();
                if (TextUtils.isEmpty(tips)) {
                    ViewUtils.goneView(mainText);
                } else {
                    mainText.setText(tips);
                    ViewUtils.visibleView(mainText);
                }
            }
        }


    }

    /**
     * Styles the left link as a pill. Height is 22dp, or 26dp in screen mode 2, plus 3dp per font
     * size step, so step 2 in mode 2 gives 32dp. Horizontal padding is 8dp, and the default
     * typeface is applied only on API 28 and later.
     */
    private void styleVipButton(TextView button) {
        boolean isFull = playerInfoProvider.getScreenMode() == 2;
        Context context = QyContext.getAppContext();
        float defaultDp = isFull ? 26.0f : 22.0f;
        int height = DensityUtil.dpToPx(context, defaultDp);
        int paddingDp = DensityUtil.dpToPx(context, 8.0f);
        height += DensityUtil.dpToPx(3.0f) * FontSizeUtils.getFontSizeIndex();
        button.getLayoutParams().height = height;
        button.setBackground(GradientDrawables.createStrokedBackground(
                Color.parseColor("#FF66583D"),
                Color.parseColor("#FF66583D"),
                0,
                PlayTools.dpToPxInt(height) / 2.0f
        ));
        button.setPadding(paddingDp, 0, paddingDp, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            button.setTypeface(FontUtils2.getDefaultTypeface(this.context));
        }
    }

    /**
     * Same height rule as styleVipButton, but with a two-colour gradient whose corner radius is
     * half the height, giving fully rounded ends, and the standard tip text colour.
     */
    private void styleAltButton(TextView button) {
        boolean isFull = playerInfoProvider.getScreenMode() == 2;
        Context context = QyContext.getAppContext();
        float defaultDp = isFull ? 26.0f : 22.0f;
        int height = DensityUtil.dpToPx(context, defaultDp);
        height += DensityUtil.dpToPx(3.0f) * FontSizeUtils.getFontSizeIndex();
        int paddingDp = DensityUtil.dpToPx(context, 8.0f);
        button.getLayoutParams().height = height;
        button.setBackground(GradientDrawables.createGradient(
                Color.parseColor("#FF00A8E6"),
                Color.parseColor("#FF00B84D"),
                height / 2.0f
        ));
        button.setPadding(paddingDp, 0, paddingDp, 0);
        button.setTextColor(this.context.getResources().getColor(R.color.solvevia_text));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            button.setTypeface(FontUtils2.getDefaultTypeface(this.context));
        }
    }

    /**
     * Sets firstAction's label from tipState and hides the action for states with no case, such as
     * 8, 9 and the initial 0. State 1 may add coupon text through setCouponText.
     */
    private void updateTextByState() {
        boolean showText = true;

        switch (tipState) {
            case 1:
                setCouponText(firstAction);
                break;
            case 2:
                firstAction.setText(R.string.solvevia_open_link);
                break;
            case 6:
                firstAction.setText(R.string.time_card_link);
                break;
            case 7:
                firstAction.setText(R.string.solvevia_limit_link);
                break;
            case 10:
                firstAction.setText(R.string.solvevia_open_link);
                break;
            case 4:
                firstAction.setText(buildLinkedText(R.string.tennis_upgrade_button));
                // States 4 and 5 share the longTipShown guard, so this pingback goes out once, for
                // whichever state shows first.
                if (!longTipShown) {
                    sendBlockPingback("vip_tennis_Stips");
                    longTipShown = true;
                }
                break;
            case 5:
                firstAction.setText(buildLinkedText(R.string.tennis_buy_button));
                if (!longTipShown) {
                    sendBlockPingback("vip_tennis_Stips");
                    longTipShown = true;
                }
                break;
            case 3:
                firstAction.setText(R.string.solvevia_vip_link);
                break;
            default:
                showText = false;
                break;
        }

        // Read after the switch, so it holds the new label, or the old text when the state has no
        // case.
        mainTextContent = firstAction.getText();
        firstAction.setVisibility(showText ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a server tip for updateTip. Unlike bindTipData, it also handles urlType 4, which only
     * recolours the main text, and non-clickable urlType 5, which only sets the right button's
     * text and colour. Clickable 5 fills the right vip-time button and sets tipKind 2, and urlType
     * 0 sets state 9. parseBuyInfo runs after the scan. View fields are used directly, so this
     * relies on updateTip having found the layout.
     */
    private void bindCommonTip(SolveViaTipModel data) {
        interactActive = false;
        tipData = data;
        List<SolveViaClickExpand> dynamicList = data.getSolveViaClickExpands();
        if (dynamicList == null) {
            return;
        }
        String tips = buildDisplayText(data);
        String leftTips = "";
        String rightTips = "";
        String centerTips = "";

        int pos1 = -1;
        int pos2 = -1;
        int pos3 = -1;
        int pos4 = -1;
        int pos5 = -1;
        int i = 0;
        String clickColor = "";
        String centerColor = "";
        String mainColor = "";
        String mainTxt = "";
        String rightTxt = "";
        String rightColor = "";
        String rightColor1 = "";
        for (i = 0; i < dynamicList.size(); i++) {
            SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
            if (solveViaClickExpand != null) {
                if (solveViaClickExpand.getUrlType() == 0) {
                    tipState = 9;
                    leftTips = solveViaClickExpand.getClickText();
                    clickColor = solveViaClickExpand.getStyleColor();
                    String isBold = solveViaClickExpand.getStyleBold();
                    String isUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 3) {
                    centerTips = solveViaClickExpand.getClickText();
                    centerColor = solveViaClickExpand.getStyleColor();
                    String centerBold = solveViaClickExpand.getStyleBold();
                    String centerUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 4) {
                    mainTxt = solveViaClickExpand.getClickText();
                    mainColor = solveViaClickExpand.getStyleColor();
                    String mainBold = solveViaClickExpand.getStyleBold();
                    String mainUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 5 && solveViaClickExpand.isClick()) {
                    tipKind = 2;
                    rightTxt = solveViaClickExpand.getClickText();
                    rightColor = solveViaClickExpand.getStyleColor();
                    String rightBold = solveViaClickExpand.getStyleBold();
                    String rightUnderline = solveViaClickExpand.getStyleUnderline();
                } else if (solveViaClickExpand.getUrlType() == 5 && !solveViaClickExpand.isClick()) {
                    tipKind = 2;
                    rightTips = solveViaClickExpand.getClickText();
                    rightColor1 = solveViaClickExpand.getStyleColor();
                    String rightBold = solveViaClickExpand.getStyleBold();
                    String rightUnderline = solveViaClickExpand.getStyleUnderline();
                }
            }
        }
        parseBuyInfo(data);
        // The early exit ignores the right parts, so a tip with only urlType 5 items is shown as
        // plain text with those parts still inside.
        if (TextUtils.isEmpty(leftTips) && TextUtils.isEmpty(centerTips) && TextUtils.isEmpty(mainTxt)) {
            mainText.setText(tips);
            return;
        }
        if (!TextUtils.isEmpty(leftTips)) {
            pos1 = tips.indexOf(leftTips);
            tips = tips.replace(leftTips, "");
        }

        if (!TextUtils.isEmpty(centerTips)) {
            pos2 = tips.indexOf(centerTips);
            tips = tips.replace(centerTips, "");
        }

        // the main text only gets recoloured, so its part stays in the tips
        if (!TextUtils.isEmpty(mainTxt)) {
            pos4 = tips.indexOf(mainTxt);
        }

        // Right parts are removed after the main text is located, so pos4 is measured in the
        // string without the left and center parts only.
        if (!TextUtils.isEmpty(rightTxt)) {
            pos3 = tips.indexOf(rightTxt);
            tips = tips.replace(rightTxt, "");
        }
        if (!TextUtils.isEmpty(rightTips)) {
            pos5 = tips.indexOf(rightTips);
            tips = tips.replace(rightTips, "");
        }


        if (pos1 == -1 && pos2 == -1 && pos4 == -1 && pos3 == -1) {
            mainText.setText(tips);
            return;
        } else {
            // rightValid depends only on the text being configured, not on it being found in the
            // tips. The right button is shown only when that text is found in the tips.
            boolean rightValid = !TextUtils.isEmpty(rightTxt);
            {
                if (pos1 != -1) {
                    leftButton.setOnClickListener(tipClickListener);
                    leftButton.setText(leftTips);
                    ViewUtils.visibleView(leftButton);
                    if (!TextUtils.isEmpty(clickColor) && !TextUtils.equals(clickColor, "null")) {
                        int color = ColorUtils2.parseColor(clickColor);
                        leftButton.setTextColor(color);
                    }
                    if (rightValid && SwitchUtils.isAdVipTipEnabled()) {
                        styleVipButton(leftButton);
                    }
                }
                if (pos2 != -1) {
                    showCouponLink(centerTips, centerColor);
                }

                // The colour applies to the whole main text, not only the urlType 4 part.
                if ((pos4 != -1) && !TextUtils.isEmpty(mainColor) && !TextUtils.equals(mainColor, "null")) {
                    mainText.setTextColor(ColorUtils2.parseColor(mainColor));
                }

                if (rightValid) {
                    if (pos3 != -1) {
                        ViewUtils.visibleView(rightButton);
                        rightButton.setText(rightTxt);
                        rightButton.setOnClickListener(vipBuyClickListener);
                    }
                    if (!TextUtils.isEmpty(rightColor) && !TextUtils.equals(rightColor, "null")) {
                        rightButton.setTextColor(ColorUtils2.parseColor(rightColor));
                    }
                    if (SwitchUtils.isAdVipTipEnabled())
                        styleAltButton(rightButton);
                }
                // pos5 changes only the right button's text and colour. It does not make the
                // button visible, so the button shows only when the clickable part already made it
                // visible.
                if (pos5 != -1) {
                    rightButton.setText(rightTips);
                    if (!TextUtils.isEmpty(rightColor1) && !TextUtils.equals(rightColor1, "null")) {
                        rightButton.setTextColor(ColorUtils2.parseColor(rightColor1));
                    }
                }
                if (!ViewUtils.isViewVisible(centerButton)) {
                    if (ViewUtils.isViewVisible(leftButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) leftButton.getLayoutParams();
                        param.rightMargin = 0;
                    } else if (ViewUtils.isViewVisible(rightButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                        param.rightMargin = 0;
                    }
                } else if (!ViewUtils.isViewVisible(leftButton)) {
                    if (ViewUtils.isViewVisible(rightButton)) {
                        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                        param.rightMargin = 0;
                    }
                }
                tips = tips.trim();
                if (TextUtils.isEmpty(tips)) {
                    ViewUtils.goneView(mainText);
                } else {
                    mainText.setText(tips);
                    ViewUtils.visibleView(mainText);
                }
            }
        }
    }

    /**
     * Binds cloud preview data into the left button and the main text. Each expand is handled in
     * turn and overwrites what the previous one put on the button. The text before the click text
     * becomes the main text, minus the one character just before it: "Preview ends Buy" with "Buy"
     * at 13 shows "Preview ends" beside a "Buy" button. Text after the click text is not shown. An
     * empty click text counts as position 0, which hides the main text.
     */
    private void bindCloudTip(TkCloudPreviewTipData data) {
        //update 提示信息
        String ad = "";
        if (data.statistics != null) {
            // stat falls back to an empty string when it is missing or empty, and is passed to
            // every ExpandClickListener created below.
            ad = data.statistics.get("stat");
            if (StringUtils.isEmpty(ad)) {
                ad = "";
            }
        }
        List<TkCloudPreviewTipData.TkCloudExpandData> dynamicList = data.expandDataList;
        String tips = data.getTipsContent();
        // Without expand items, the whole content is shown as the main text and the left button is
        // left as it was.
        if (dynamicList == null || dynamicList.isEmpty()) {
            mainText.setText(tips);
            ViewUtils.visibleView(mainText);
        } else {
            for (TkCloudPreviewTipData.TkCloudExpandData expandData : dynamicList) {
                if (expandData == null) {
                    continue;
                }
                String clickText = expandData.clickText;
                int length = TextUtils.isEmpty(clickText) ? 0 : tips.indexOf(clickText);
                if (length < 0) {
                    ViewUtils.goneView(leftButton);
                } else {
                    leftButton.setText(clickText);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) leftButton.getLayoutParams();
                    params.rightMargin = 0;
                    ViewUtils.visibleView(leftButton);
                    if (length == 0) {
                        ViewUtils.goneView(mainText);
                    } else {
                        mainText.setText(tips.subSequence(0, length - 1));
                        ViewUtils.visibleView(mainText);
                    }
                }
                // The rseat falls back to the clickReplace token when none is given. The listener
                // is attached only for isClick "0", so other items leave any earlier listener in
                // place.
                String rseat = StringUtils.isEmpty(expandData.rseat) ? expandData.clickReplace : expandData.rseat;
                if ("0".equals(expandData.isClick)) {
                    leftButton.setOnClickListener(new ExpandClickListener(this, rseat, ad, expandData));
                }
                if (!TextUtils.isEmpty(expandData.styleColor) && !TextUtils.equals(expandData.styleColor, "null")) {
                    int color = ColorUtils2.parseColor(expandData.styleColor);
                    leftButton.setTextColor(color);
                }
            }
        }
    }

    /**
     * Maps a status code to its template tip, with several codes sharing a builder. An unlisted
     * code binds nothing, leaving the previous main text.
     */
    private void dispatchTipType(int status, int time) {
        switch (status) {
            case 1:
                showDualLinkTips(time);
                break;
            case 2:
                showCountdownSpans(time);
                break;
            case 3:
                showSingleLinkTips(time);
                break;
            case 4:
            case 5:
                showCountdownPlain(time);
                break;
            case 6:
            case 15:
            case 16:
                showTrialEndTips(time);
                break;
            case 17:
                showTimedTrialTips(time);
                break;
            case 18:
                showTimedTrialLinks(time);
                break;
            case 19:
                showVipLinkTips(time);
                break;
            case 20:
                showPlayTimeTips(time);
                break;
            case 22:
                showInteractTips();
                break;
            case 23:
                showVipTipsWithLinks();
                break;
            case 24:
            case 25:
                showRechargeTips(time);
                break;
            default:
                break;
        }
    }

    /**
     * Height is the dimension plus 3dp per font size step. In full screen, when fullscreen mode is
     * allowed, the bar sits below the status bar with 5dp extra; otherwise it gets a bottom
     * margin. The right margin is 0 on a pad or outside landscape, and otherwise the font size
     * level value in dp.
     */
    private void applyContainerLayout() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        int screenMode = playerInfoProvider.getScreenMode();
        boolean isLandscape = PlayTools.isFullScreenType(screenMode);
        if (isLandscape) {
            int step = FontSizeUtils.getFontSizeIndex() * 3;
            params.height = (int) context.getResources().getDimension(Dimens.solvevia_height_full)
                    + PlayTools.dpToPxInt(step);
            if (PlayTools.isFullscreenModeAllowed(playerInfoProvider.getScreenMode())) {
                params.topMargin = DensityUtil.getStatusBarHeight((Activity) context)
                        + DensityUtil.dpToPx(context, 5.0f);
            } else {
                params.bottomMargin = (int) context.getResources().getDimension(Dimens.solvevia_margin_bottom_full);
            }
        } else {
            int step = FontSizeUtils.getFontSizeIndex() * 3;
            params.height = (int) (context.getResources().getDimension(Dimens.solvevia_height))
                    + PlayTools.dpToPxInt(step);
            params.bottomMargin = (int) context.getResources().getDimension(Dimens.solvevia_margin_bottom);
        }
        if (BrivoLioUtils.detectPad(context) || !PlayTools.isLandscapeType(playerInfoProvider.getScreenMode())) {
            params.rightMargin = 0;
        } else {
            int marginDp = FontSizeUtils.getFontSizeLevelValue();
            int marginPx = PlayTools.dpToPxInt(marginDp);
            params.rightMargin = marginPx;
        }
        rootView.setLayoutParams(params);
    }

    /**
     * One font size, read by key for full-screen or normal mode, is applied in pixels to all nine
     * text views.
     */
    private void applyTextSize() {
        int fontRes = PlayTools.isFullScreenType(playerInfoProvider.getScreenMode())
                ? FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-h1-scale02")
                : FontSizeUtils.getFontSizeIntByKey("qy-custom-font-size-body1-scale02");
        float fontSize = fontRes;
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        firstAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        secondAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        bottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        bottomRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        centerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    /**
     * With both actions visible, the label gets a trailing space and the divider is hidden. With
     * one visible, the divider shows; with neither, it is left as it was. The bottom pair follows
     * the same spacing rule without a divider.
     */
    private void syncTextViews() {
        if (mainTextContent == null) {
            mainTextContent = "";
        }

        boolean bothVisible = ViewUtils.isViewVisible(firstAction) && ViewUtils.isViewVisible(secondAction);
        if (bothVisible) {
            mainTextContent = mainTextContent + " ";
            divider.setVisibility(View.GONE);
            firstAction.setText(mainTextContent);
        } else if ((ViewUtils.isViewVisible(firstAction) || ViewUtils.isViewVisible(secondAction))) {
            divider.setVisibility(View.VISIBLE);
            firstAction.setText(mainTextContent);
        }

        if (checkoutHint == null) {
            checkoutHint = "";
        }
        bothVisible = ViewUtils.isViewVisible(bottomLeft) && ViewUtils.isViewVisible(bottomRight);
        if (bothVisible) {
            checkoutHint = checkoutHint + " ";
            bottomLeft.setText(checkoutHint);
        } else {
            bottomLeft.setText(checkoutHint);
        }
    }

    /**
     * Horizontal padding comes from the full-screen or normal dimension. The first action gets it
     * only on the left and the second only on the right.
     */
    private void applyPadding() {
        int screenMode = playerInfoProvider.getScreenMode();
        boolean isLandscape = PlayTools.isFullScreenType(screenMode);
        int horizontalPadding = (int) (isLandscape
                ? context.getResources().getDimension(Dimens.solvevia_padding_full)
                : context.getResources().getDimension(Dimens.solvevia_padding));
        contentView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        firstAction.setPadding(horizontalPadding, 0, 0, 0);
        secondAction.setPadding(0, 0, horizontalPadding, 0);
        bottomContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    /**
     * State 10. The open link is shown as a separate left button rather than a span, and the
     * template without the link text goes in the main text. Minutes are rounded as in the other
     * template builders.
     */
    private void showRechargeTips(int millis) {
        tipState = 10;
        int minutes = Math.round(millis / (60f * 1000));
        String template = context.getString(R.string.solvevia_open_tip, String.valueOf(minutes));
        String linkText = context.getString(R.string.solvevia_open_link);
        int linkIndex = template.indexOf(linkText);
        if (linkIndex == -1) {
            mainText.setText(template);
            return;
        }
        String tips = template.replace(linkText, "");
        ViewUtils.visibleView(leftButton);
        leftButton.setText(linkText);
        leftButton.setOnClickListener(tipClickListener);
        mainText.setText(tips);
    }

    /**
     * State 7, with the limit link and the login link as uncoloured spans. Either may be missing;
     * the plain template is shown only when both are.
     */
    private void showVipTipsWithLinks() {
        tipState = 7;
        String template = context.getString(R.string.solvevia_limit_login_tip);
        String vipLink = context.getString(R.string.solvevia_limit_link);
        String loginLink = context.getString(R.string.solvevia_login_link);
        int secondIndex = template.indexOf(vipLink);
        int thirdIndex = template.indexOf(loginLink);
        if (secondIndex == -1 && thirdIndex == -1) {
            mainText.setText(template);
            return;
        }
        SpannableString spannable = new SpannableString(template);
        if (secondIndex != -1) {
            spannable.setSpan(tipClickSpan, secondIndex, secondIndex + vipLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (thirdIndex != -1) {
            spannable.setSpan(loginSpan, thirdIndex, thirdIndex + loginLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * Also state 7, with only the limit link as a span.
     */
    private void showInteractTips() {
        tipState = 7;
        String template = context.getString(R.string.solvevia_limit_tip);
        String vipLink = context.getString(R.string.solvevia_limit_link);
        int linkIndex = template.indexOf(vipLink);
        if (linkIndex == -1) {
            mainText.setText(template);
            return;
        }
        SpannableString spannable = new SpannableString(template);
        if (linkIndex != -1) {
            spannable.setSpan(tipClickSpan, linkIndex, linkIndex + vipLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * State 6, with the time card link as an uncoloured span.
     */
    private void showPlayTimeTips(int duration) {
        tipState = 6;
        int remaining = Math.round(duration / (60f * 1000));
        String tip = context.getString(R.string.time_card_tip, String.valueOf(remaining));
        String linkText = context.getString(R.string.time_card_link);
        int pos = tip.indexOf(linkText);
        if (pos == -1) {
            mainText.setText(tip);
            return;
        }
        SpannableString spannable = new SpannableString(tip);
        spannable.setSpan(tipClickSpan, pos, pos + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * State 5. Same layout as showTimedTrialTips but with the buy link, and it shares
     * shortTipShown, so the block pingback is sent once across both.
     */
    private void showTimedTrialLinks(int duration) {
        tipState = 5;
        int min = Math.round(duration / (60f * 1000));
        String tips = context.getString(R.string.tennis_solvevia_tip, min, context.getString(R.string.tennis_buy_link));
        String linkText = context.getString(R.string.tennis_buy_link);
        int stringStart = tips.indexOf(linkText);
        if (stringStart == -1) {
            mainText.setText(tips);
            return;
        }
        SpannableString spannable = new SpannableString(tips);
        spannable.setSpan(tipClickSpan, stringStart, stringStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenteredImageSpan imageSpan = new CenteredImageSpan(context, R.drawable.tennis_icon);
        int imageStart = tips.indexOf(context.getString(R.string.tennis_icon_placeholder));
        if (imageStart == -1) {
            mainText.setText(tips);
            return;
        }
        spannable.setSpan(imageSpan, imageStart, imageStart + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
        if (!shortTipShown) {
            sendBlockPingback("vip_tennis_Ltips");
            shortTipShown = true;
        }
    }

    /**
     * State 2 with the countdown template. The open link gets the click span and the highlight
     * colour.
     */
    private void showCountdownSpans(int duration) {
        tipState = 2;
        int min = Math.round(duration / (60f * 1000));
        String tip = context.getString(R.string.solvevia_countdown_tip, String.valueOf(min));
        String linkText = context.getString(R.string.solvevia_open_link);
        int pos = tip.indexOf(linkText);
        if (pos == -1) {
            mainText.setText(tip);
            return;
        }
        SpannableString spannable = new SpannableString(tip);
        if (pos != -1) {
            int blackColor = context.getResources().getColor(R.color.solvevia_highlight);
            spannable.setSpan(tipClickSpan, pos, pos + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(blackColor), pos, pos + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * Also state 2, but with the open-tip template that showRechargeTips turns into a button; here
     * the link stays inline as a coloured span.
     */
    private void showCountdownPlain(int millis) {
        tipState = 2;
        int minutes = Math.round(millis / (60f * 1000));
        String template = context.getString(R.string.solvevia_open_tip, String.valueOf(minutes));
        String linkText = context.getString(R.string.solvevia_open_link);
        int linkIndex = template.indexOf(linkText);
        if (linkIndex == -1) {
            mainText.setText(template);
            return;
        }
        int buttonColor = context.getResources().getColor(R.color.solvevia_highlight);
        SpannableString spannable = new SpannableString(template);
        spannable.setSpan(tipClickSpan, linkIndex, linkIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(buttonColor), linkIndex, linkIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * State 1 with two links: the buy link in the highlight colour leads to onTipClick, and the
     * login link in the secondary colour calls login. Either may be absent.
     */
    private void showDualLinkTips(int duration) {
        tipState = 1;
        int min = Math.round(duration / (60f * 1000));
        String template = context.getString(R.string.solvevia_buy_login_tip, String.valueOf(min));
        String vipLink = context.getString(R.string.solvevia_buy_link);
        String loginLink = context.getString(R.string.solvevia_login_link);
        int secondIndex = template.indexOf(vipLink);
        int thirdIndex = template.indexOf(loginLink);
        if (secondIndex == -1 && thirdIndex == -1) {
            mainText.setText(template);
            return;
        }
        int vipColor = context.getResources().getColor(R.color.solvevia_highlight);
        SpannableString spannable = new SpannableString(template);
        if (secondIndex != -1) {
            spannable.setSpan(tipClickSpan, secondIndex, secondIndex + vipLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(vipColor), secondIndex, secondIndex + vipLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int loginColor = context.getResources().getColor(R.color.solvevia_secondary);
        if (thirdIndex != -1) {
            spannable.setSpan(loginSpan, thirdIndex, thirdIndex + loginLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(loginColor), thirdIndex, thirdIndex + loginLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * State 1 with only the buy link.
     */
    private void showSingleLinkTips(int millisUntilFinished) {
        tipState = 1;
        int minutes = (int) Math.round(millisUntilFinished / (60f * 1000));
        String template = context.getString(R.string.solvevia_buy_tip, String.valueOf(minutes));
        String linkText = context.getString(R.string.solvevia_buy_link);
        int linkIndex = template.indexOf(linkText);
        if (linkIndex == -1) {
            mainText.setText(template);
            return;
        }
        int vipColor = context.getResources().getColor(R.color.solvevia_highlight);
        SpannableString spannable = new SpannableString(template);
        spannable.setSpan(tipClickSpan, linkIndex, linkIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(vipColor), linkIndex, linkIndex + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws.
     */
    private void setLeftMargin(View target, int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        params.leftMargin = margin;
        target.setLayoutParams(params);
    }

    /**
     * Shows the unlock popup and sends pingbacks through its lifecycle. Opening sends a show
     * pingback and closing sends a "later" click. OK with a callback set calls restoreState with
     * the page and popup block, then sends an "unlock" click. ps2Value goes in the fromPage slot,
     * so it is sent as s2.
     */
    private void showPopupAd(String ps2Value, String fromBlock) {
        UnlockPopup.show((Activity) context, playerInfoProvider.getSourceTitle(), new UnlockPopup.Listener() {
            @Override
            public void onShow() {
                sendShowPingbackCloud("popup_newply", ps2Value, fromBlock, false, "");
            }

            @Override
            public void onClose() {
                sendClickPingback("popup_newply", "", "later", ps2Value, fromBlock);
            }

            @Override
            public void onOk() {
                if (callback != null) {
                    String rpage = PingbackReporter.resolvePageName(playerInfoProvider.getScreenMode());
                    Bundle bundle = new Bundle();
                    bundle.putString("s2", rpage);
                    bundle.putString("s3", "popup_newply");
                    callback.restoreState(bundle);

                    sendClickPingback("popup_newply", "", "unlock", ps2Value, fromBlock);
                }
            }

        });
    }

    /**
     * With coupon text, the label becomes the buy link, " | " and that text, and couponAvailable
     * is set. Otherwise the label is only the buy link.
     */
    private void setCouponText(TextView view) {
        if (couponsData != null && !TextUtils.isEmpty(couponsData.getText())) {
            String text = context.getString(R.string.solvevia_buy_link) + " | " + couponsData.getText();
            view.setText(text);
            couponAvailable = true;
        } else {
            view.setText(R.string.solvevia_buy_link);
        }

    }

    /**
     * State 6, with the time card link highlighted and the login link in the secondary colour.
     */
    private void showVipLinkTips(int durationMillis) {
        tipState = 6;
        int minutes = Math.round(durationMillis / (60f * 1000));
        String tipTemplate = context.getString(R.string.time_card_login_tip, String.valueOf(minutes));
        String playTimeLink = context.getString(R.string.time_card_link);
        String loginLink = context.getString(R.string.solvevia_login_link);
        int playTimeIndex = tipTemplate.indexOf(playTimeLink);
        int loginIndex = tipTemplate.indexOf(loginLink);
        if (playTimeIndex == -1 && loginIndex == -1) {
            mainText.setText(tipTemplate);
            return;
        }
        SpannableString spannable = new SpannableString(tipTemplate);
        if (playTimeIndex != -1) {
            int highlightColor = context.getResources().getColor(R.color.solvevia_highlight);
            spannable.setSpan(tipClickSpan, playTimeIndex, playTimeIndex + playTimeLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(highlightColor), playTimeIndex, playTimeIndex + playTimeLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (loginIndex != -1) {
            int loginColor = context.getResources().getColor(R.color.solvevia_secondary);
            spannable.setSpan(loginSpan, loginIndex, loginIndex + loginLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(loginColor), loginIndex, loginIndex + loginLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mainText.setMovementMethod(LinkMovementMethod.getInstance());
        mainText.setText(spannable);
    }

    /**
     * Seconds to mm:ss, with zero padding. Exactly 60 gives "01:00".
     * Minutes are not capped, so 6000 gives "100:00". A negative input gives a string like "0-5".
     */
    public String formatDuration(int duration) {
        String strMin = "";
        String strSec = "";
        String formatTime = "";
        int secTotal = duration;
        int iMin = 0;
        int iSec = 0;
        // Below 60, the whole value is seconds, so 45 gives "00:45".
        if (duration >= 60) {
            iMin = (int) (secTotal / 60);
            iSec = (int) (secTotal % 60);
        } else {
            iMin = 0;
            iSec = (int) secTotal;
        }
        if (iMin < 10) {
            strMin = "0" + iMin;
        } else {
            strMin = "" + iMin;
        }
        if (iSec < 10) {
            strSec = "0" + iSec;
        } else {
            strSec = "" + iSec;
        }
        formatTime = strMin + ":" + strSec;
        return formatTime;
    }

    /**
     * Runs on a viewport change. It removes one of two panels depending on whether fullscreen mode
     * is allowed and reapplies the layout. It hides the whole bar in landscape when
     * TalriTiaHelper.isTalriTia() is true.
     */
    @Override
    public void bindPlayer(ViewportChangeInfo configData) {
        if (PlayTools.isFullscreenModeAllowed(configData.viewportMode)) {
            playerControl.removePanel(6);
        } else {
            playerControl.removePanel(3);
        }
        applyLayout();
        onTipsCleared();
        if (rootView != null) {
            if (TalriTiaHelper.isTalriTia() && PlayTools.isLandscapeType(configData.viewportMode)) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the action panel, returning early unless the layout exists and the provider reports
     * isHdr(). The label is set first, the second action hidden and spacing synced. Then the panel
     * is added and the vip-buy show pingback sent.
     */
    @Override
    public void show() {
        PlayerLog.log("SolveViaPromptDefaultView", "showOperationUI()");
        initViews();
        if (rootView == null || playerInfoProvider == null || !playerInfoProvider.isHdr()) {
            return;
        }
        updateTextByState();
        hideSecondAction();
        syncTextViews();
        showPreviewTip();
        String fromPage = "";
        String fromBlock = "";
        String fromRseat = "";
        PlayerInfo info = playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            fromRseat = PlayerInfoUtils.getFromRseat(info.getStatistics());
        }
        sendVipBuyShowPingback(fromPage, fromBlock, fromRseat);
    }

    /**
     * Forwards the message to the host as a listener; nothing is kept here.
     */
    @Override
    public void setVideoInfo(TipMessage tl2Params) {
        if (playerControl != null) {
            playerControl.addListener(tl2Params);
        }
    }

    /**
     * Re-runs show only while the action panel is marked as shown.
     */
    @Override
    public void refresh() {
        if (operationShown) {
            show();
        }
    }

    @Override
    public void onPlayerEvent(PlayerController provider) {
        playerInfoProvider = provider;
    }

    @Override
    public void setListener(PlayerView callback) {
        this.callback = callback;
    }

    /**
     * Shows a server tip in the container panel. dismiss runs after binding to hide the action and
     * bottom rows. When the tip has a clickable vip-time part and isNonVipUnlocked is true, the ad
     * pingback, the unlock popup and the reward ad preload follow. The long-preview show pingback
     * is always sent.
     */
    @Override
    public void showTip(SolveViaTipModel view) {

        initViews();
        if (rootView == null) {
            return;
        }
        viewShown = true;
        resetLayout();
        applyLayout();
        tipKind = 0;
        bindTipData(view);
        // A transparent highlight colour keeps a tapped span from showing a coloured background.
        mainText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        contentView.setVisibility(View.VISIBLE);
        dismiss();
        mainText.invalidate();
        MovieInfo tips = new MovieInfo(1965, rootView, container);
        tips.setDimensions(null);
        showSmartPanel(tips);
        String fromPage = "";
        String fromBlock = "";
        String ps2Value = "";
        PlayerInfo info = playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            ps2Value = PlaybackStatistics
                    .getVv2Value("ps2", info.getStatistics());
        }
        if (tipKind == 1) {
            if (SwitchUtils.isNonVipUnlocked()) {
                sendShowPingbackCloud("ad_viptime_tips", ps2Value, fromBlock, false, "");
                showPopupAd(ps2Value, fromBlock);
                if (callback != null)
                    callback.preloadRewardAD();
            }
        }
        sendShowPingbackCloud("preview_tips_long", fromPage, fromBlock, false, "");

    }

    /**
     * Clears the shown flags even before the layout exists, then hides the action row, the bottom
     * row and their buttons.
     */
    @Override
    public void dismiss() {
        operationShown = false;
        interactShown = false;
        if (rootView == null) {
            return;
        }
        if (DebugFlags.enabled) {
            Logger2.log("SolveViaPromptDefaultView", "hideOperationUI");
        }
        actionContainer.setVisibility(View.GONE);
        firstAction.setVisibility(View.GONE);
        secondAction.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        bottomLeft.setVisibility(View.GONE);
        bottomRight.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return tipsView != null && tipsView.isAnimating();
    }

    /**
     * Updates the short tip in place. It binds through bindCommonTip without resetLayout, so
     * styles from the previous tip stay unless the new tip overrides them. It uses mainText as the
     * panel content. For tipKind 2 with isNonVipUnlocked, it sends the short ad pingback and
     * preloads the reward ad.
     */
    @Override
    public void updateTip(SolveViaTipModel view) {
        PlayerLog.log("SolveViaPromptDefaultView", "showCommonOperationUI()");
        if (view == null) return;
        initViews();
        if (rootView == null || playerInfoProvider == null || !playerInfoProvider.isHdr()) {
            return;
        }
        String fromPage = "";
        String fromBlock = "";
        String ps2Value = "";
        PlayerInfo info = playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            ps2Value = PlaybackStatistics
                    .getVv2Value("ps2", info.getStatistics());
        }
        tipKind = 0;
        bindCommonTip(view);
        mainText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        MovieInfo tips = new MovieInfo(1965, rootView, mainText);
        tips.setDimensions(null);
        showSmartPanel(tips);
        if (tipKind == 2) {
            if (SwitchUtils.isNonVipUnlocked()) {
                sendShowPingbackCloud("ad_viptime_shorttips", ps2Value, fromBlock, false, "");
                if (callback != null)
                    callback.preloadRewardAD();

            }
        }
        sendShowPingbackCloud("preview_tips_short", fromPage, fromBlock, false, "");

        // interactShown is set only by updatePreview and cleared by dismiss, so this fires only
        // after a cloud preview update with no dismiss since.
        if (buyInfo != null && interactShown) {
            sendInteractClickPingback(fromPage, fromBlock);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space in the layout.
     */
    @Override
    public void reset() {
        viewShown = false;
        if (rootView == null || contentView == null) {
            return;
        }
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Like updatePreview, and unlike the other show paths, this one registers the panel as a
     * listener and keeps it in tipsView, which isShowing then reports on.
     */
    @Override
    public void showPreview(TkCloudPreviewTipData data, boolean hasPaoPao) {
        initViews();
        if (rootView == null) {
            return;
        }
        viewShown = true;
        resetLayout();
        applyLayout();
        bindCloudTip(data);
        contentView.setVisibility(View.VISIBLE);
        // dismiss here also clears interactShown, so later taps use the non-interact branches
        // until updatePreview runs again.
        dismiss();

        tipsView = new MovieInfo(1965, rootView, container);
        tipsView.setDimensions(null);
        if (playerControl != null) {
            playerControl.setPanelListener(tipsView);
        }
        String fromPage = "";
        String fromBlock = "";
        PlayerInfo info = playerInfoProvider.getPlayerInfo();
        if (info != null) {
            fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
            fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
        }
        // The stat value may be null here; sendShowPingbackCloud sends an empty string in that
        // case.
        sendShowPingbackCloud("ct_preview_tips", fromPage, fromBlock, true, data.statistics != null ? data.statistics.get("stat") : "");
    }

    /**
     * Template path: the status code picks a string-resource tip through dispatchTipType. The time
     * is in milliseconds and each builder rounds it to minutes.
     */
    @Override
    public void onSizeChanged(int status, int time) {
        initViews();
        if (rootView == null) {
            return;
        }
        viewShown = true;
        resetLayout();
        applyLayout();
        dispatchTipType(status, time);
        mainText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        contentView.setVisibility(View.VISIBLE);
        dismiss();

        MovieInfo tips = new MovieInfo(1965, rootView, container);
        tips.setDimensions(null);
        showSmartPanel(tips);

    }

    @Override
    public void pause() {
        if (playerControl != null) {
            playerControl.updateLayout(true, false);
        }
    }

    /**
     * Binds cloud data without resetLayout or dismiss, so earlier styles and actions stay. It runs
     * only when the provider reports isHdr() or the cloud-cinema no-trial switch is on.
     * interactShown is set before the check below, so the interact click pingback fires whenever
     * buyInfo is set.
     */
    @Override
    public void updatePreview(TkCloudPreviewTipData data, boolean hasPaoPao) {
        PlayerLog.log("SolveViaPromptDefaultView", "showCommonOperationUI()");
        if (data == null) return;
        initViews();
        if (rootView == null)
            return;
        if (playerInfoProvider != null && (playerInfoProvider.isHdr()
                || PlayerSwitchHelper.isOpenCloudCinemaNoTrail())) {
            String fromPage = "";
            String fromBlock = "";
            PlayerInfo info = playerInfoProvider.getPlayerInfo();
            if (info != null) {
                fromPage = PlayerInfoUtils.getFromPage(info.getStatistics());
                fromBlock = PlayerInfoUtils.getFromBlock(info.getStatistics());
            }
            bindCloudTip(data);
            interactShown = true;
            MovieInfo tips = new MovieInfo(1965, rootView, container);
            tips.setDimensions(null);
            tipsView = tips;
            if (playerControl != null) {
                playerControl.setPanelListener(tips);
            }
            sendShowPingbackCloud("ct_preview_tips", fromPage, fromBlock, true, data.statistics != null ? data.statistics.get("stat") : "");

            if (buyInfo != null && interactShown) {
                sendInteractClickPingback(fromPage, fromBlock);
            }
        }
    }

    /**
     * Tells the four wired views apart by identity; nothing happens without a callback.
     */
    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (v == firstAction || v == bottomLeft) {
                onTipClick();
            } else if (v == secondAction || v == bottomRight) {
                onLoginTipClick();
            }
        }
    }

    /**
     * Drives the countdown for a "test" tip. Progress is in milliseconds and tipsDisplayType in
     * seconds.
     */
    @Override
    public void onProgressChanged(long progress) {
        //更新 进度条
        if (tipData != null && "test".equals(tipData.getTipsTitle())) {
            // Example: tipsDisplayType 300 and progress 75000 give 1 − 75000/300000 = 0.75, so a
            // tipWidth of 400 becomes 300.
            float rate = 1.0f - (progress * 1.0f / ((tipData.getTipsDisplayType() * 1000.0f)));
            ViewGroup.LayoutParams param2 = rightContainer.getLayoutParams();
            param2.width = (int) (tipWidth * rate);
            rightContainer.setLayoutParams(param2);
        }
        if (tipData != null && "test".equals(tipData.getTipsTitle()) && interactActive) {
            List<SolveViaClickExpand> dynamicList = tipData.getSolveViaClickExpands();
            if (dynamicList != null) {
                // The text is rebuilt each tick with the new elapsed seconds. Unlike bindTipData,
                // the link parts stay in the string and become spans instead of buttons.
                String tips = buildProgressText(tipData, progress / 1000L);
                String leftTips = "";
                String centerTips = "";
                String clickColor = "";
                String centerColor = "";
                String isBold = "";
                String centerBold = "";
                String isUnderline = "";
                String centerUnderline = "";
                int pos1 = -1;
                int pos2 = -1;
                int i = 0;
                for (i = 0; i < dynamicList.size(); i++) {
                    SolveViaClickExpand solveViaClickExpand = dynamicList.get(i);
                    if (solveViaClickExpand != null) {
                        if (solveViaClickExpand.getUrlType() == 0) {
                            tipState = 8;
                            leftTips = solveViaClickExpand.getClickText();
                            clickColor = solveViaClickExpand.getStyleColor();
                            isBold = solveViaClickExpand.getStyleBold();
                            isUnderline = solveViaClickExpand.getStyleUnderline();
                        } else if (solveViaClickExpand.getUrlType() == 3) {
                            centerTips = solveViaClickExpand.getClickText();
                            centerColor = solveViaClickExpand.getStyleColor();
                            centerBold = solveViaClickExpand.getStyleBold();
                            centerUnderline = solveViaClickExpand.getStyleUnderline();
                        }
                    }
                }
                // Without left or center items, the filled template is shown plain and no spans
                // are built.
                if (TextUtils.isEmpty(leftTips) && TextUtils.isEmpty(centerTips)) {
                    mainText.setText(tips);
                    return;
                }
                if (!TextUtils.isEmpty(leftTips)) {
                    pos1 = tips.indexOf(leftTips);
                }
                if (!TextUtils.isEmpty(centerTips)) {
                    pos2 = tips.indexOf(centerTips);
                }

                if (pos1 == -1 && pos2 == -1) {
                    mainText.setText(tips);
                    return;
                }
                SpannableString spannable = new SpannableString(tips);
                if (pos1 != -1) {
                    spannable.setSpan(tipClickSpan, pos1, pos1 + leftTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    applySpanStyles(spannable, pos1, pos1 + leftTips.length(), clickColor, isBold, isUnderline);
                }
                if (pos2 != -1) {
                    spannable.setSpan(loginSpan, pos2, pos2 + centerTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    applySpanStyles(spannable, pos2, pos2 + centerTips.length(), centerColor, centerBold, centerUnderline);
                }

                // LinkMovementMethod lets the clickable spans receive taps.
                mainText.setMovementMethod(LinkMovementMethod.getInstance());
                mainText.setText(spannable);
            }
        }
    }

    /**
     * Hides the countdown bar and the content and drops the tip model, which stops
     * onProgressChanged from touching the bar. interactActive is cleared too.
     */
    @Override
    public void resume() {
        if (rootView == null) {
            return;
        }
        if (leftContainer != null) {
            leftContainer.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (tipData != null) {
            tipData = null;
        }

        interactActive = false;
    }

    /**
     * Hides everything and drops the callback and the context. The click handlers check the
     * callback, so taps then do nothing.
     */
    @Override
    public void release() {
        reset();
        dismiss();
        callback = null;
        context = null;
    }
}
