/*
 * Builds and refreshes a one-line tip strip over a player, made of a logo, a close button and a
 * text line assembled from clickable colored spans. refreshTip is the hub: onShow, onResume, the
 * event-bus listener and delayed handler tasks all call it. It chooses a builder in this order: an
 * education card-purchase tip for the edu player, an ad-description link for VIP users, a login
 * prompt for logged-out trialType 0 users, and otherwise a buy-VIP sentence. Span clicks open
 * login, launch VIP payment, pass an ad to AdClickHandler or post an ad link to PlayerUiHandler.
 * The isLongPreview, trialType and loginTipShown fields carry state between refreshes, and long
 * tips turn short through a 5-second handler task that onPause and the close button cancel.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import android.text.method.LinkMovementMethod;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.velreren.video.child.R;
import app.account2.LockListener;
import app.account2.LoginGate;
import ad.click.AdClickHandler;
import com.velreren.video.child.ads.AdsFactory;
import app.event.EventBus2;
import app.event.PlayerEventListener;
import app.child.growth.CartoonDetailRequest;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;


import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;

import app.player.dialog.LoginChecker;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.cartoon.config.ResourceConfigManager;

import prefs.SpUtils;

public class MessageImplSolveViaTipsUI extends BaseMessage2
{
    /**
     * Loaded by showAdLogo; the tip builders show or hide it depending on which tip is built.
     */
    @BindView(R.id.ad_icon)
    FrescoImageView mIcon;
    /**
     * Receives the assembled span text; the ClickableSpans only respond because every setText path
     * here also installs LinkMovementMethod.
     */
    @BindView(R.id.vip_tip_info)
    FontTextView mTipInfo;
    @BindView(R.id.close)
    ImageView closeBtn;
    /**
     * Container of the whole strip; hideTip and the builders show or hide it as one unit.
     */
    @BindView(R.id.tip_area)
    RelativeLayout tip_area;

    private View rootView;
    /**
     * Fee code of the current ad, written as a side effect of getAd and read by the buy clicks, so
     * it holds the value from the most recent getAd call.
     */
    private String adCode;
    /**
     * Last webview_type parsed from the ad's ad_json; only "2" makes isLinkAd true.
     */
    private String webviewType;
    /**
     * Preview mode of the last refreshTip call, reused when the listener or onResume refreshes
     * without a mode of its own.
     */
    private boolean isLongPreview;
    private boolean tipDismissed;
    /**
     * Set once today's high-rate login prompt was skipped; nothing here resets it, so
     * shouldShowLoginTip stays false for this instance from then on.
     */
    private boolean loginTipShown;
    /**
     * Set when the high-rate login span is tapped so onResume can switch the rate after the login
     * screen returns.
     */
    private boolean needLoginOnReturn;

    /**
     * Any event delivered to this listener rebuilds the tip with the current preview mode.
     */
    private PlayerEventListener updateListener;
    /**
     * Bound to the constructing thread's looper; it runs the auto-switch and close-button tasks,
     * and onPause and the close click clear all its callbacks.
     */
    private Handler handler = new Handler();
    private int trialType = 0;   //1表示只能试看

    public MessageImplSolveViaTipsUI(Activity entryActivity, int playerId) {
        super(entryActivity, playerId);
    }

    /**
     * Lead-in text placed before the buy link, chosen by trialType; a short preview, or any
     * trialType outside 0 to 3, gets an empty string. For trialType 1 a previewTime of 300 renders
     * as 5 minutes.
     */
    private String buildTipText(boolean isLongPreview) {
        switch(trialType){
            case 0 :
                return  (isLongPreview ? "观看更多精彩内容请 " : "");
            case 1:
                return (isLongPreview ? String.format("仅支持试看%s分钟，完整版请 ", getPreviewMinutes()) : "");
            case 2:
                return (isLongPreview ? "试看内容，观看完整版请 " : "");
            case 3:
                return (isLongPreview ? "限免内容，" : "");
            default:
                return "";
        }
    }

    /**
     * Reads previewTime from the trial data's solvevia_json and divides it by 60 with integer
     * division, so 150 becomes 2; missing trial data, a missing key or bad JSON all give 0.
     */
    private int getPreviewMinutes() {
        PlayerSessionManager controller =  PlayerSessionManager.sharedInstance();
        TrialWatchingData trialData =  controller.getTrialData(playerId);
        int previewTimeSeconds = 0;
        if(trialData!=null) {
            try {
                JSONObject object = new JSONObject(trialData.solvevia_json);
                previewTimeSeconds = object.optInt("previewTime");
                previewTimeSeconds = previewTimeSeconds / 60;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return previewTimeSeconds;
    }

    private void onAdClick() {
        // Offline taps go only to LoginChecker.check and stop there.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getStatistics());
            return;
        }
        // isLinkAd re-parses the ad and refreshes adCode. A link ad posts its ad_link to the
        // player's UI handler as message 55 with arguments 1 and 111; other ads go through
        // AdClickHandler and the panel is dismissed.
        if (isLinkAd() && getAd() != null) {
            PlayerUiHandler playerUI = PlayerUiHandler.getInstance(playerId);
            playerUI.obtainMessage(55, 1, 111, getAd().ad_link).sendToTarget();
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full", "dhw_buyvip_intro").putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
        } else {
            AdClickHandler.getInstance().handleClick(activity, getAd(), getStatistics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
            PlayerUiHandler.getInstance(playerId).dismissPanel();
        }
        // Sent after either branch, but not after the offline return.
        PingbackReporter.sendEvent(0, null, null, null, "dhw_player_adwords");
    }

    private void onBuyVipClick() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getStatistics());
            return;
        }
        // Same link-ad branch as onAdClick; otherwise payment uses the adCode that getAd just
        // refreshed inside isLinkAd.
        if (isLinkAd() && getAd() != null) {
            PlayerUiHandler playerUI = PlayerUiHandler.getInstance(playerId);
            playerUI.obtainMessage(55, 1, 111, getAd().ad_link).sendToTarget();
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full", "dhw_buyvip").putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
        } else {
            onBuyClick(adCode);
        }
        PingbackReporter.sendEvent(0, null, null, null, isLongPreview ? "dhw_player_long_buy" : "dhw_player_short_buy");
    }

    /**
     * Users within 14 days get the expiry login prompt; everyone else gets the once-a-day
     * high-rate login prompt.
     */
    private void appendStateTip(SpannableStringBuilder sb) {
        if (PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
            appendOverdueTip(sb);
        } else {
            appendHighRateTip(sb);
        }
    }

    private void appendOverdueTip(SpannableStringBuilder sb) {
        // The prompt is built only for users past 12 days who are logged out and under the tip
        // limit. Otherwise the strip is hidden and sb stays empty, so refreshTip sets blank text.
        if (!PlayerSessionManager.sharedInstance().isNewUserBeyond12Days() || PassportUtils.isLogin()) {
            hideTip();
        } else if (PlayDataHelper.hasExceededTipLimit()) {
            hideTip();
        } else {
            SpannableString loginText = createClickSpan("请登录", "#00d059", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOverdueLoginClick();
                }
            });
            sb.append("超清特权即将到期，无限期使用 ").append(loginText);
            mIcon.setVisibility(View.GONE);
            com.velreren.video.child.pingback.PingbackSender.sendShow(getStatistics(),"dhw_player_overdue");
        }
    }

    private void onOverdueLoginClick() {
        // This click pingback is sent before the network check, so it is recorded even when
        // offline.
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_player_overdue", "overdu_login_L"));
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getStatistics());
            return;
        }
        PassportUtils.launchLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_player_overdue", "overdu_login_L"));
    }

    /**
     * Builds the buy-VIP sentence from the lead-in, one purchase link, an optional suffix and a
     * login link. Example: a long preview with trialType 3 while logged out gives the lead-in, the
     * buy link, the trailing phrase, then the login part.
     */
    private void appendBuyVipTip(SpannableStringBuilder sb, boolean isLongPreview) {
        com.velreren.video.child.pingback.PingbackSender.sendShow(getStatistics(), "dhw_buyvip_full");
        sb.append(buildTipText(isLongPreview));
        SpannableString buyText = createClickSpan(isLongPreview ? "开通会员" : "开通爱奇艺会员", "#ffc869", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyVipClick();
            }
        });
        // The two conditions are complementary, so exactly one of the buy link and the ad link is
        // appended; each getAdDesc call fetches the ad again.
        if (isLongPreview || TextUtils.isEmpty(getAdDesc())) {
            sb.append(buyText);
        }

        if (!isLongPreview && !TextUtils.isEmpty(getAdDesc())) {
            SpannableString adText = createClickSpan(" " + getAdDesc(), "#ffc869", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick();
                }
            });
            sb.append(adText);
            com.velreren.video.child.pingback.PingbackSender.sendAdShow(getStatistics().putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), getAd());
        }

        if (isLongPreview && trialType ==3) {
            sb.append(" 查看更多哦～");
        }
        appendLoginAction(sb, isLongPreview);
        mIcon.setVisibility(View.VISIBLE);
        // Only the long form schedules the switch, so the short form built by that task does not
        // reschedule itself.
        if (isLongPreview) {
            scheduleAutoHide();
        }
    }

    /**
     * Shows the login prompt at most once per calendar day and stamps the time before building it.
     * If it was already shown today, the strip is hidden, loginTipShown is set and refreshTip runs
     * again, now skipping the login branch. The outer refreshTip then returns at its loginTipShown
     * check, so this empty builder does not overwrite the nested result.
     */
    private void appendHighRateTip(SpannableStringBuilder sb) {
        if (!isShownToday("login_for_high_rate_tip")) {
            SpUtils.putLong(activity, "login_for_high_rate_tip", System.currentTimeMillis());
            com.velreren.video.child.pingback.PingbackSender.sendShow(getStatistics(), "dhw_player_login");
            SpannableString supContent = new SpannableString("超清");
            ForegroundColorSpan supSpan = new ForegroundColorSpan(Color.parseColor("#00d059"));
            // Indices 0 to 2 cover both characters of the two-character word.
            supContent.setSpan(supSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString loginText = createClickSpan("请登录", "#00d059", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHighRateLoginClick();
                }
            });
            sb.append("登录领").append(supContent).append("特权 ").append(loginText);
            mIcon.setVisibility(View.GONE);
        } else {
            hideTip();
            loginTipShown = true;
            refreshTip(isLongPreview);
        }
    }

    private void onHighRateLoginClick() {
        // Consumed by onResume after the login screen returns.
        needLoginOnReturn = true;
        PassportUtils.launchLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_player_login", "dhw_login"));
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_player_login", "dhw_login"));
    }

    /**
     * For VIP users the ad description becomes a link that pays with adCode; an empty description
     * hides the strip.
     */
    private void appendAdTip(SpannableStringBuilder sb) {
        String desc = getAdDesc();
        if (!TextUtils.isEmpty(desc)) {
            SpannableString buy = createClickSpan(desc, "#ffc869", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClick(adCode);
                }
            });
            sb.append(buy);
        } else {
            hideTip();
        }
    }

    private void hideTip() {
        mIcon.setVisibility(View.GONE);
        tip_area.setVisibility(View.GONE);
    }

    private boolean isLinkAd() {
        parseAdWebviewType();
        return !StringUtils.isEmpty(webviewType) && "2".equals(webviewType);
    }

    /**
     * True only when the stored timestamp falls on today's year, month and day in the default time
     * zone; a missing key reads as 0 and means never shown.
     */
    private boolean isShownToday(String key) {
        long lastShown = SpUtils.getLong(activity, key, 0);
        if (lastShown == 0) return false;
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        Calendar previous = Calendar.getInstance();
        previous.setTime(new Date(lastShown));
        return today.get(Calendar.YEAR) == previous.get(Calendar.YEAR) && today.get(Calendar.MONTH) == previous.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == previous.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * After 5 seconds the long tip is rebuilt as the short tip; onPause or the close button
     * cancels the task.
     */
    private void scheduleAutoHide() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PingbackReporter.sendEvent(20 + 1, null, null, "dhw_player_short", null);
                    tipDismissed = true;
                    refreshTip(false);
                }
            }, 5000);//5s后切换为短提示
        }
    }

    /**
     * webview_type defaults to "1" when the key is absent; a JSON error is printed and leaves
     * webviewType unchanged.
     */
    private void parseAdWebviewType() {
        _AD ad = getAd();
        if (ad == null || StringUtils.isEmpty(ad.ad_json)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(ad.ad_json);
            webviewType = json.optString("webview_type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no ad logo the bundled default icon is loaded and visibility is left alone. A remote
     * logo also makes the icon visible unless player_new_loginguide is set.
     */
    private void showAdLogo() {
        if (getAd() == null || StringUtils.isEmpty(getAd().list_logo)) {
            mIcon.loadImageResource(R.drawable.ad_icon_default);
        } else {
            mIcon.setImageUrl(getAd().list_logo);
            if (!CartoonConstants.player_new_loginguide) mIcon.setVisibility(View.VISIBLE);
        }
    }

    private void applyTipPadding() {
        int start = activity.getResources().getDimensionPixelOffset(R.dimen.tip_area_padding_start);
        int end = activity.getResources().getDimensionPixelOffset(R.dimen.tip_area_padding_end);
        tip_area.setPadding(start, 0, end, 0);
    }

    /**
     * Education-player tip. It is built only when the play_detail card has a non-empty "buy" value
     * other than "true" and the video_player click event has data; any missing piece returns early
     * and leaves the strip as it was. The long form is a fixed sentence with a four-character
     * purchase link and turns short after 5 seconds. The short form makes the whole click-event
     * text the link.
     */
    private void showCardBuyTip(Boolean isLongPreview) {
        com.velreren.video.child.pingback.PingbackSender.sendShow(getStatistics(), "dhw_buyvip_full_zhishi");
        AbsCardDataMgr cardDataMgr = (CartoonDetailRequest) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        if (cardDataMgr == null || cardDataMgr.card == null || cardDataMgr.card.mOthers == null) return;
        String buy = (String) cardDataMgr.card.mOthers.get("buy");
        if (!StringUtils.isEmpty(buy) && !StringUtils.equals(buy, "true")) {
            final _B cardItem = ResourceConfigManager.getInstance().getClickEvent("video_player");
            if (cardItem == null || cardItem.click_event == null || cardItem.click_event.data == null) return;
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (isLongPreview) {
                sb.append("试看中，因版权限制，观看完整版请");
                SpannableString ss = new SpannableString("购买课程");
                ClickableSpan cs = new ClickableSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#ffc869"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full_zhishi", "dhw_buyvip_zhishi"));
                        AdClickHandler.getInstance().handleClick(activity, cardItem, getStatistics());
                    }
                };
                // 0 to 4 spans the whole four-character link text.
                ss.setSpan(cs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(ss);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipDismissed = true;
                            showCardBuyTip(false);
                        }
                    }, 5000);
                }
            } else {
                String nameString = cardItem.click_event.txt;
                SpannableString nameSpanString = new SpannableString(nameString);
                ClickableSpan cs = new ClickableSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#ff7d28"));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full_zhishi", "dhw_buyvip_zhishi"));
                        AdClickHandler.getInstance().handleClick(activity, cardItem, getStatistics());
                    }
                };
                nameSpanString.setSpan(cs, 0, nameString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(nameSpanString);
            }
            tip_area.setVisibility(View.VISIBLE);
            mTipInfo.setText(sb);
            mTipInfo.setMovementMethod(LinkMovementMethod.getInstance());
            if (!isLongPreview) {
                tipDismissed = false;
            }
        }
    }

    /**
     * Records the preview mode and refreshes the logo and padding before choosing a builder. The
     * edu check comes first and bypasses every account check; after it, VIP status and then
     * shouldShowLoginTip pick between the ad, login and buy-VIP tips.
     */
    private void refreshTip(boolean isLongPreview) {
        // Without an activity nothing is touched, since resources and view actions depend on it.
        if (activity == null) return;
        this.isLongPreview = isLongPreview;
        showAdLogo();
        applyTipPadding();
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            showCardBuyTip(isLongPreview);
            return;
        }
        tip_area.setVisibility(View.VISIBLE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (CartoonPassportUtils.isVipUser()) {
            appendAdTip(sb);
        } else if (shouldShowLoginTip()) {
            appendStateTip(sb);
            // When appendStateTip fell through to a nested refreshTip, that call already set the
            // text, and returning keeps this empty builder from replacing it.
            if (loginTipShown) return;
        } else {
            appendBuyVipTip(sb, isLongPreview);
        }
        mTipInfo.setText(sb);
        mTipInfo.setMovementMethod(LinkMovementMethod.getInstance());
        if (!isLongPreview) {
            tipDismissed = false;
        }
    }

    /**
     * An empty buyCode falls back to a fixed code; the panel is dismissed right after the pay
     * screen is launched.
     */
    private void doPay(String buyCode, String sqpid) {
        VipPayLauncher.launchVipPay(activity, "", "", TextUtils.isEmpty(buyCode) ? "9ec1980990dc8264" : buyCode);
        PlayerUiHandler.getInstance(playerId).dismissPanel();
    }

    /**
     * Appended only for logged-out users. Long previews get a longer lead-in, short ones a single
     * space, and the link text differs too; a tap logs pingbacks and opens login.
     */
    private void appendLoginAction(SpannableStringBuilder sb, final boolean isLongPreview) {
        if (!PassportUtils.isLogin()) {
            sb.append(isLongPreview ? "，已是会员 " : " ");
            SpannableString loginAction = createClickSpan(isLongPreview ? "请登录" : "去登录", "#00d059", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full", "dhw_login").putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
                    PassportUtils.launchLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full", "dhw_login"));
                    PingbackReporter.sendEvent(0, null, null, null, isLongPreview ? "dhw_player_long_login" : "dhw_player_short_login");
                }
            });
            sb.append(loginAction);
        }
    }

    /**
     * Wraps the whole text in one ClickableSpan drawn in the given hex color without underline and
     * forwards clicks to listener. Color.parseColor runs on every draw and throws
     * IllegalArgumentException for a malformed color.
     */
    private SpannableString createClickSpan(String text, final String color, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        ClickableSpan span = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        };
        spannable.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Logs a purchase pingback whose block name depends on whether a code was given, then pays.
     * When the cashier is hidden, payment waits for LoginGate.verify to report success, and
     * closing that gate does nothing.
     */
    private void onBuyClick(final String buyCode) {
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), TextUtils.isEmpty(buyCode) ? "dhw_buyvip_full" : "dwh_buyvip_dqtx", "dhw_buyvip").putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true));
        final String sqpid = PlayerSessionManager.sharedInstance().getTvId(playerId);
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.verify(activity, getStatistics(), new LockListener() {
                @Override
                public void doClose() {
                }

                @Override
                public void doSuccess() {
                    doPay(buyCode, sqpid);
                }
            });
        } else {
            doPay(buyCode, sqpid);
        }
    }

    /**
     * Takes the first ad from AdsFactory.productAds(457) and mutates it so data exists and data.fc
     * is non-empty, using a fixed fallback code, then copies fc into adCode. A null or empty list
     * returns null and leaves adCode unchanged.
     */
    private _AD getAd() {
        List<_AD> adList = AdsFactory.productAds(457);
        if (adList != null && adList.size() > 0) {
            _AD ad = adList.get(0);
            if (ad.data == null) {
                _AD.Data data = new _AD.Data();
                data.fc = "9ec1980990dc8264";
                ad.data = data;
            } else {
                if (StringUtils.isEmpty(ad.data.fc)) {
                    ad.data.fc = "9ec1980990dc8264";
                }
            }
            adCode = ad.data.fc;
            return ad;
        }
        return null;
    }

    /**
     * Empty string when there is no ad; the ad's own ad_desc may still be null or empty, which
     * callers test with TextUtils.isEmpty.
     */
    private String getAdDesc() {
        return getAd() != null ? getAd().ad_desc : "";
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initView() {
        // Views must be bound before any refresh, since every tip builder uses them.
        rootView = View.inflate(activity, R.layout.try_see_tips_layout, null);
        ButterKnife.bind(this, rootView);
        updateListener = new PlayerEventListener() {
            @Override
            public void update(Object o) {
                refreshTip(isLongPreview);
            }
        };
        EventBus2.getInstance().register(updateListener);
    }

    @Override
    public void onEvent(int type, Object... obj) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the listener that onPause removed and rebuilds the tip, since login or VIP
        // state may have changed while paused.
        EventBus2.getInstance().register(updateListener);
        refreshTip(isLongPreview);
        // After a tap on the high-rate login link leads to a login, the player switches to the
        // rate whose getRate() is 16, if one is listed. The flag is cleared when offline, when a
        // match is applied or when no login happened. If the user is logged in and online but no
        // rate 16 is listed, it stays set for the next resume.
        if (needLoginOnReturn && PassportUtils.isLogin()) {
            boolean isNetworkAvailable = app.util6.NetworkUtils2.isNetworkConnected(activity);
            if (!isNetworkAvailable) {
                needLoginOnReturn = false;
                return;
            }
            List<FenleNex> captionLists = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);
            if (!StringUtils.isEmptyList(captionLists)) {
                for (FenleNex tempRate : captionLists) {
                    if (tempRate.getRate() == 16) {
                        PlayerUiHandler.getInstance(playerId).setFenleNex(tempRate);
                        needLoginOnReturn = false;
                    }
                }
            }
        } else {
            needLoginOnReturn = false;
        }
    }

    @Override
    public void onPause() {
        // Drops every pending handler task, the auto-switch and the close-button reveal, so none
        // fires while paused.
        handler.removeCallbacksAndMessages(null);
        EventBus2.getInstance().unregister(updateListener);
    }

    @Override
    public void onRefresh(Object... objects) {

    }

    /**
     * The first object is true when long preview.
     * @param objects False when short preview.
     */
    @Override
    public void onShow(Object... objects) {
        // objects[1], when present, sets trialType, with 0 as the default passed to
        // StringUtils.toInt.
        boolean isLongPreview = false;
        if (objects != null) {
            if (objects.length > 0) {
                isLongPreview = StringUtils.getBoolean(objects[0], false);
            }
            if (objects.length > 1) {
                trialType = StringUtils.toInt(objects[1], 0);  //1表示只能试看
            }
        }
        // A set fullscreen flag, which the close button sets, suppresses the tip entirely.
        if (PlaybackState2.getOrCreate(playerId).isFullscreen())
            return;
        PingbackReporter.sendEvent(20 + 1, null, null, "dhw_player_long", null);
        // A short preview with the live flag already set shows the close button at once. Otherwise
        // it appears after 10 seconds, and that task also sets the live flag, so a later short
        // preview on the same player shows it immediately.
        if (!isLongPreview && PlaybackState2.getOrCreate(playerId).isLive()) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            scheduleCloseButton(10000);
        }
        refreshTip(isLongPreview);
        BabelStatics pingback = getStatistics();
        if(pingback != null){
            com.velreren.video.child.pingback.PingbackSender.sendShow(pingback.putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId)).putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId)).setFlag(true), "dhw_buyvip_full");
        }
    }

    @OnClick(R.id.close)
    public void onClick(View view) {
        // Cancels pending tasks, hides the strip and sets the fullscreen flag, which makes later
        // onShow calls return early.
        if (view.getId() == R.id.close) {
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildEvent(getStatistics(), "dhw_buyvip_full", "close"));
            handler.removeCallbacksAndMessages(null);
            hideTip();
            PlaybackState2.getOrCreate(playerId).setFullscreen(true);
        }
    }

    /**
     * True only for logged-out users on trialType 0 whose daily prompt has not already been
     * skipped in this instance.
     */
    private boolean shouldShowLoginTip() {
        return !PassportUtils.isLogin() && trialType ==0 && !loginTipShown;
    }

    private void scheduleCloseButton(int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeBtn.setVisibility(View.VISIBLE);
                PlaybackState2.getOrCreate(playerId).setLive(true);
            }
        }, delayMs);
    }
}
