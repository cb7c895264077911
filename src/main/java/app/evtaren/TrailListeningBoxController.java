/*
 * Drives the trial-listening operator panel inside the player: it finds its views through the
 * PanelHost, shows a remaining-time message with a clickable VIP link, and can show an operation
 * box with buy and preview buttons. onTrialStateChanged chooses trial type 1 for users who are not
 * logged in and 3 for logged-in users without a paid VIP, and showTrialUI then writes the message
 * and hides the operation box. showOperationUI2 sets up the buttons instead. Button and link
 * clicks both lead to openVipPurchase, which opens the VIP cashier, or onListenClicked, which
 * opens the login page; both pause playback first. View fields stay null until ensureViews finds
 * the panel root, so public methods return early while rootView is null.
 */
package app.evtaren;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import logging.DebugLog;
import app.debug.Env;
import app.player.capability.PassportHelper2;
import app.player.text.PaddingUtils;
import app.player11.Logger2;
import app.player11.PingbackHelper;
import app.player11.PlayTools;
import app.player4.ViewportChangeInfo;
import com.velreren.video.child.R;
import app.res2.Dimens;
import app.res2.PanelIds;
import app.screen.DensityUtil;
import app.ui.panel.MovieInfo;
import app.vip.cashier.VipRouter;
import org.teldetix.video.statistics.PingbackReporter;
import playback.stats.PingbackSender;
import player.panel2.PanelHost;
import player.panel2.PlayerController;

public class TrailListeningBoxController implements View.OnClickListener {
    private Activity activity;
    private PlayerController player;
    private PanelHost callback;

    private ViewGroup rootView;

    private TextView titleText;
    private ViewGroup operationBox;
    private TextView buyButton;
    private TextView previewButton;
    private View divider;
    private CharSequence buttonText;

    /**
     * Link style for the VIP part of the trial message: colored, with no underline or shadow.
     * showTrialText attaches it to the link substring, and a tap opens the VIP purchase flow.
     */
    private ClickableSpan vipSpan = new ClickableSpan() {
        @Override
        public void onClick(View arg0) {
            openVipPurchase();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(activity, R.color.trial_vip_link));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    /**
     * Same link styling as vipSpan, but in the login color, and a tap leads to the login page.
     */
    private ClickableSpan listenSpan = new ClickableSpan() {
        @Override
        public void onClick(View arg0) {
            onListenClicked();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(activity, R.color.trial_login_link));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    public TrailListeningBoxController(Activity activity, PlayerController player, PanelHost callback) {
        this.activity = activity;
        this.player = player;
        this.callback = callback;
    }

    /**
     * The view's layout params must be MarginLayoutParams or the cast throws; setting them back is
     * what makes the new margin take effect on the next layout.
     */
    private void setLeftMargin(View view, int leftMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = leftMargin;
        view.setLayoutParams(lp);
    }

    /**
     * Hands the host a MovieInfo with code 1964 that wraps the root and the operation box;
     * showTrialUI registers code 1963 with the title text instead.
     */
    private void reportOperationShown() {
        MovieInfo block = new MovieInfo(1964, rootView, operationBox);

        callback.setPanelListener(block);
    }

    /**
     * The lookup runs only while rootView is null, so children and click listeners are bound once.
     * If the host has no such panel, every view field stays null and callers must check rootView
     * before touching them. Each child id is assumed to exist, since listeners are set without
     * null checks.
     */
    private void ensureViews() {
        if (rootView == null) {
            rootView = (ViewGroup) callback.findPanelView(PanelIds.trial_view_operator);

            if (rootView == null) {
                return;
            }

            titleText = rootView.findViewById(R.id.txt_title);

            operationBox = rootView.findViewById(R.id.listening_operation_box);

            buyButton = rootView.findViewById(R.id.btn_buy);
            buyButton.setOnClickListener(this);

            divider = rootView.findViewById(R.id.dev_line);

            previewButton = rootView.findViewById(R.id.btn_listen);
            previewButton.setOnClickListener(this);
        }
    }

    /**
     * Playback is paused before the login page opens. isLand stays false when the player has no
     * current rate.
     */
    private void onListenClicked() {
        if (player == null) {
            return;
        }

        player.pausePlayback();

        String rpage = PingbackReporter.resolvePageName(player.getScreenMode());

        boolean isLand = false;

        if (player.getCurrentRate() != null) {
            isLand = player.getCurrentRate().isLand();
        }

        PassportHelper2.toLoginPage(activity, rpage, "ply_screen", "BFQ-5ygmbp", false, isLand);
    }

    /**
     * Pauses playback and collects the content title as "aid", plus a VIP type taken from the
     * first entry of the audio track's vut array. Coupon data for the buy-VIP code fills rpage,
     * amount and auto-renew, with empty strings when there is none. It then sends a pingback and
     * starts the VIP pay page with the Bundle.
     */
    private void openVipPurchase() {
        AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();

        String aid = null;
        int[] vipTypes = null;

        if (player != null) {
            player.pausePlayback();
            aid = player.getSourceTitle();

            if (audioTrackInfo != null) {
                vipTypes = audioTrackInfo.getVut();
            }
        }

        CouponsData couponsData = CouponsUtils.fetchSingleCouponsData(CouponsUtils.CODE_BUYVIP);
        String amount = couponsData != null ? couponsData.getAmount() : "";
        String vipPayAutoRenew = couponsData != null ? couponsData.getVipPayAutoRenew() : "";

        // Falls back to 1 when the track has no vut or it is empty; for example, vut {4, 13} gives
        // "4".
        int vipType = vipTypes != null && vipTypes.length > 0 ? vipTypes[0] : 1;

        String rpage = PingbackReporter.resolvePageName(player.getScreenMode());
        Bundle data = new Bundle();
        data.putString("rpage", couponsData != null ? couponsData.rpage : "");
        data.putString("amount", amount);
        data.putString("vipPayAutoRenew", vipPayAutoRenew);
        data.putString("s2", rpage);
        data.putString("s3", "Audio_6Min");
        data.putString("s4", "BuyVIP");
        data.putString("appoint", "1");
        data.putString("vipType", vipType + "");
        data.putString("serviceCode", "lyksc7aq36aedndk");
        data.putString("aid", aid);
        data.putString("fc", "94f06c6a515a0203");
        data.putString("fr", "P-VIP-0004");
        data.putInt("fromType", 50000);

        // With coupon data, a type-20 pingback carries the coupon's interface, strategy, cover and
        // fc codes plus the player's statistics params; without it, a plain click pingback is sent
        // with the same rpage, block and seat.
        if (couponsData != null) {
            PingbackHelper.sendPingbackType20(rpage, "Audio_6Min", "BuyVIP",
                    couponsData.getCouponsInterfaceCode(), couponsData.getStrategyCode(),
                    couponsData.getCoverCode(), couponsData.getFc(), null, PingbackSender.buildStatisticsParams(player.getPlayerInfo()));
        } else {
            PingbackSender.sendClickPingback(rpage, "Audio_6Min", "BuyVIP");
        }

        VipRouter.startVipPay(activity, data);
    }

    private void hidePreviewButton() {
        previewButton.setVisibility(View.GONE);
    }

    /**
     * Stores the buy button's current text in buttonText so updateButtonLayout can rewrite it, and
     * shows the button only to non-VIP users.
     */
    private void updateButtonText() {
        boolean isVipBlock = PassportHelper2.isVip();
        buttonText = buyButton.getText();
        buyButton.setVisibility(isVipBlock ? View.GONE : View.VISIBLE);
    }

    // Only trial types 1 and 3 show the remaining-time text
    private void showTrialMessageIfNeeded(int trialType, int remaingTime) {
        // Any other trial type leaves the title text as it was.
        switch (trialType) {
            case 1:
            case 3:
                showTrialText(remaingTime);
                break;
        }
    }

    /**
     * Full-screen types get the big height. Within them, the second isFullscreenType check picks a
     * top margin below the status bar; otherwise a bottom margin is used. Other modes get the
     * small height and small bottom margin. Only the margin named in each branch is written.
     */
    private void updateLayoutParams() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();

        if (PlayTools.isFullScreenType(player.getScreenMode())) {
            lp.height = (int) activity.getResources().getDimension(Dimens.trial_operator_height_big);
            if (PlayTools.isFullscreenType(player.getScreenMode())) {
                // For example, with a 72 px status bar at density 3, 5 dp adds 15 px, giving an 87
                // px top margin.
                lp.topMargin = DensityUtil.getStatusBarHeight(activity) + DensityUtil.dpToPx(activity, 5.0f);
            } else {
                lp.bottomMargin = (int) activity.getResources().getDimension(Dimens.trial_operator_margin_bottom);
            }
        } else {
            lp.height = (int) activity.getResources().getDimension(Dimens.trial_operator_height_small);
            lp.bottomMargin = (int) activity.getResources().getDimension(Dimens.trial_operator_margin_bottom_small);
        }

        rootView.setLayoutParams(lp);
    }

    /**
     * getDimension already returns pixels, so sizes are applied with COMPLEX_UNIT_PX to avoid
     * scaling them a second time. All three texts share one size.
     */
    private void updateTextSize() {
        int textSize = PlayTools.isFullScreenType(player.getScreenMode()) ? (int) activity.getResources().getDimension(Dimens.trial_operator_text_big) : (int) activity.getResources().getDimension(
                Dimens.trial_operator_text_small);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        previewButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * When both buttons are visible, a space is appended to the buy text and the divider is
     * hidden. When exactly one is visible, the divider is shown as a spacer. When neither is
     * visible, nothing changes.
     */
    private void updateButtonLayout() {
        if (buttonText == null) {
            buttonText = "";
        }

        boolean isBuyButtonVisible = ViewUtils.isViewVisible(buyButton);
        boolean isPreviewButtonVisible = ViewUtils.isViewVisible(previewButton);

        if (isBuyButtonVisible && isPreviewButtonVisible) {
            buttonText += " ";
            divider.setVisibility(View.GONE);
            buyButton.setText(buttonText);
        } else if (isBuyButtonVisible || isPreviewButtonVisible) {
            // The spacer is 6 dp when only the preview button is visible and 12 dp when only the
            // buy button is; after showOperationUI2 hides the preview button, it is 12 dp.
            divider.getLayoutParams().width = PlayTools.dpToPxInt(isPreviewButtonVisible ? 6 : 12);
            divider.setVisibility(View.VISIBLE);
            buyButton.setText(buttonText);
        }
    }

    /**
     * The title gets padding on both sides, the buy button only on its left and the preview button
     * only on its right, so the two buttons sit together with no inner gap.
     */
    private void updateTextPadding() {
        int textPadding = PlayTools.isFullScreenType(player.getScreenMode()) ? (int) activity.getResources().getDimension(Dimens.trial_operator_text_padding_big) :
                (int) activity.getResources().getDimension(Dimens.trial_operator_text_padding_small);

        titleText.setPadding(textPadding, 0, textPadding, 0);
        buyButton.setPadding(textPadding, 0, 0, 0);
        previewButton.setPadding(0, 0, textPadding, 0);
    }

    /**
     * Formats the message with the remaining time and looks for the link text inside it. If the
     * link is found, vipSpan covers exactly that range, e.g. a link of length 4 at index 10 spans
     * 10 to 14. LinkMovementMethod is what lets the TextView deliver taps to the span. If the link
     * is not in the message, plain text is shown and nothing is clickable.
     */
    private void showTrialText(int remainTime) {
        String message = activity.getString(R.string.trial_tips2, String.valueOf(remainTime));

        String link = activity.getString(R.string.trial_tips_link);

        int pos = message.indexOf(link);

        if (pos == -1) {
            titleText.setText(message);
        } else {
            SpannableString ss = new SpannableString(message);
            ss.setSpan(vipSpan, pos, pos + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleText.setMovementMethod(LinkMovementMethod.getInstance());
            titleText.setText(ss);
        }
    }

    /**
     * ensureViews must run first because everything after it reads the view fields. The
     * transparent highlight stops a tapped link from painting a background. Hiding the operation
     * UI leaves only the message visible.
     */
    private void showTrialUI(int operatorType, int remainTime) {
        ensureViews();
        if (rootView == null) return;

        showTrialMessageIfNeeded(operatorType, remainTime);
        titleText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

        hideOperationUI();

        MovieInfo block = new MovieInfo(1963, rootView, titleText);

        callback.setPanelListener(block);
    }

    /**
     * The log line is written only in beta builds; all three views are hidden, and rootView being
     * set means ensureViews has bound them.
     */
    public void hideOperationUI() {
        if (rootView == null) return;

        if (Env.BETA) {
            Logger2.log("TrailListeningBoxController", "hideOperationUI");
        }

        operationBox.setVisibility(View.GONE);

        buyButton.setVisibility(View.GONE);

        previewButton.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the title's space in the layout; the host is then asked to update its layout
     * with the flags false and true.
     */
    public void hideMessageText() {
        if (rootView == null) return;

        titleText.setVisibility(View.INVISIBLE);
        callback.updateLayout(false, true);
    }

    /**
     * Sizes, text sizes and side margins come from player.getScreenMode(), so a player must be set
     * before this is called. Title and operation box get the same left margin.
     */
    public void updateLayout(ViewportChangeInfo orientation) {
        if (rootView == null) return;

        updateLayoutParams();
        updateTextSize();

        int sidePadding = (int) (PlayTools.isFullScreenType(player.getScreenMode()) ? activity.getResources().getDimension(Dimens.trial_operator_side_padding_big) :
                activity.getResources().getDimension(Dimens.trial_operator_side_padding_small));

        setLeftMargin(titleText, sidePadding);
        setLeftMargin(operationBox, sidePadding);

        // Extra left padding for display notches is handled by PaddingUtils.
        PaddingUtils.setPaddingLeftIfNotch(activity, rootView, player.getSpeed());
    }

    /**
     * Replaces the player that all later clicks and layout calls read.
     */
    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    /**
     * Compares view identity, so only the two bound buttons react; other views are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == buyButton) {
            openVipPurchase();
        } else if (view == previewButton) {
            onListenClicked();
        }
    }

    /**
     * The order matters: updateButtonText records the text and buy visibility, and
     * hidePreviewButton hides the preview button, both before updateButtonLayout reads
     * visibilities and buttonText. The panel listener is registered last.
     */
    public void showOperationUI2() {
        DebugLog.log("TrailListeningBoxController", "showOperationUI()");

        ensureViews();
        if (rootView == null) return;

        updateButtonText();
        hidePreviewButton();
        updateTextPadding();
        updateButtonLayout();

        reportOperationShown();
    }

    /**
     * A disabled trial does nothing, and logged-in users with a paid VIP see no trial message.
     */
    public void onTrialStateChanged(boolean enable, int remain) {
        if (enable) {
            if (!PassportHelper2.isLogin()) {
                showTrialUI(1, remain);
            } else if (!PassportHelper2.isAnyPaidVip()) {
                showTrialUI(3, remain);
            }
        }
    }
}
