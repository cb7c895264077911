/*
 * Renders the VIP trial strip over the player: a cover image plus one line of colored, clickable
 * spans. What the line says depends on login and VIP state, on the message type passed to onShow,
 * and on whether this is an education player. render is the hub, called from onShow, onResume, the
 * event bus listener and the 5-second collapse timer. For the buy prompt, a long form is shown
 * first and replaced by the short form after 5 seconds. The close button appears later, and all
 * timers share one handler that is cleared on hide or close.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.cartoon.config.ResourceConfigManager;
import app.player.dialog.LoginChecker;
import app.pingback3.PingbackHelper;
import app.child.growth.CartoonDetailRequest;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.event.EventBus2;
import app.event.PlayerEventListener;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util9.SafeLinkMovementMethod;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

public class VipTrialMessage extends BaseMessage2
{
    FontTextView messageText;
    RelativeLayout container;
    FrescoImageView cover;

    private View view;

    private String fcCode;

    /**
     * Picks the long-form prefix in buildPrefix (0 to 3) and gates the login-tip path. It is set
     * from the second onShow argument and defaults to 0.
     */
    private int messageType = 0;
    /**
     * Filled by parseWebviewType from the ad's JSON; it keeps its last value when the current ad
     * has no JSON.
     */
    private String webviewType;
    /**
     * Set when a collapse timer fires, and cleared again once a short form finishes rendering.
     */
    private boolean dismissed;
    /**
     * The form last passed to render; onResume and the event listener reuse it to redraw in the
     * same form.
     */
    private boolean longForm;
    /**
     * Set when the high-rate login link is tapped. onResume uses it to switch to rate 16 once the
     * user is logged in and online.
     */
    private boolean loginPending;
    /**
     * Once true, shouldShowTrial returns false, so later renders skip the login tip and fall
     * through to the buy prompt.
     */
    private boolean highRateShown;

    /**
     * Created on the constructing thread. It carries the collapse and close-button timers, which
     * onHide and the close click cancel together.
     */
    private Handler handler = new Handler();
    ImageView closeButton;
    private PlayerEventListener listener;

    public VipTrialMessage(Activity activity, int playerId)
    {
        super(activity, playerId);
    }

    /**
     * Returns an empty string when there is no ad; otherwise the ad's desc as it is, which callers
     * test with TextUtils.isEmpty. Calling getAd also refreshes fcCode.
     */
    private String getAdDesc()
    {
        if (getAd() != null)
        {
            return getAd().ad_desc;
        }

        return "";
    }

    /**
     * Only the long form gets a prefix, and the short form returns an empty string so the link
     * stands alone. For type 1 the minutes come from getPreviewMinutes; for example, previewTime
     * 360 gives "6".
     */
    private String buildPrefix(boolean longForm)
    {
        switch (messageType)
        {
            case 0: return longForm ? "观看更多精彩内容请 " : "";
            case 1:
                if (longForm)
                {
                    return String.format("仅支持试看%s分钟，完整版请 ", getPreviewMinutes());
                }

                return "";

            case 2:
                if (longForm)
                {
                    return "试看内容，观看完整版请 ";
                }

                return "";

            case 3:
                if (longForm)
                {
                    return "限免内容，";
                }

                return "";
            default:
                return "";
        }
    }

    /**
     * Reads previewTime in seconds from the trial data's JSON and converts it to whole minutes by
     * integer division, so 150 gives 2. No trial data, a missing key or bad JSON all give 0.
     */
    private int getPreviewMinutes()
    {
        int previewTime = 0;

        TrialWatchingData trialWatchingData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
        if (trialWatchingData != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(trialWatchingData.solvevia_json);
                previewTime = jsonObject.optInt("previewTime");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return previewTime / 60;
    }

    /**
     * When the network is off, this hands off to LoginChecker and returns before the final
     * pingback. A "2" webview type sends the ad link to the UI handler as message 55. Any other ad
     * goes to AdClickHandler, and playback then restarts.
     */
    private void onAdClick()
    {
        if (NetworkUtils2.isOffline())
        {
            LoginChecker.check(activity, getStatistics());
            return;
        }
        else if (isAdLinkType() && getAd() != null)
        {
            PlayerUiHandler.getInstance(playerId).obtainMessage(55, 1, 111, getAd().ad_link).sendToTarget();
            PingbackHelper.sendEventWithRandom(PingbackHelper
                    .cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_full", "dhw_buyvip_intro")
                    .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                    .setFlag(true));
        }
        else
        {
            AdClickHandler.getInstance().handleClick(activity, getAd(), getStatistics()
                    .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                    .setFlag(true));
            PlayerUiHandler.getInstance(playerId).restartPlayback();
        }

        // Reached on both online branches, so the adwords event is counted whether the link went
        // to the UI handler or to AdClickHandler.
        PingbackReporter.sendEvent(0, null, null, null, "dhw_player_adwords");
    }

    /**
     * Follows the same offline check and link-type check as onAdClick, but the fallback is buy
     * with the current fcCode. In the offline case it returns before the final event. Otherwise
     * the event name records whether the long or the short form was tapped.
     */
    private void onBuyClick()
    {
        if (NetworkUtils2.isOffline())
        {
            LoginChecker.check(activity, getStatistics());
            return;
        }
        else if (isAdLinkType() && getAd() != null)
        {
            PlayerUiHandler.getInstance(playerId).obtainMessage(55, 1, 111, getAd().ad_link).sendToTarget();
            PingbackHelper.sendEventWithRandom(PingbackHelper
                    .cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_full", "dhw_buyvip")
                    .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                    .setFlag(true));
        }
        else
        {
            buy(fcCode);
        }

        PingbackReporter.sendEvent(0, null, null, null, longForm ? "dhw_player_long_buy" : "dhw_player_short_buy");
    }

    /**
     * Users flagged as new within 14 days take the overdue path; everyone else gets the once-a-day
     * high-rate tip.
     */
    private void appendLoginTip(SpannableStringBuilder text)
    {
        if (PlayerSessionManager.sharedInstance().isNewUserWithin14Days())
        {
            appendOverdueTip(text);
            return;
        }

        appendHighRateTip(text);
    }

    /**
     * Only a logged-out user past 12 days sees the overdue tip, and only while PlayDataHelper
     * reports the tip limit not exceeded. Every other case hides the strip and leaves text empty.
     */
    private void appendOverdueTip(SpannableStringBuilder text)
    {
        if (PlayerSessionManager.sharedInstance().isNewUserBeyond12Days() && !CartoonPassportUtils.isLoggedIn())
        {
            if (PlayDataHelper.hasExceededTipLimit())
            {
                hideMessage();
                return;
            }

            SpannableString login = linkSpan("请登录", "#00d059", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onOverdueLoginClick();
                }
            });

            text.append("超清特权即将到期，无限期使用 ").append(login);

            cover.setVisibility(View.GONE);

            PingbackHelper.sendBlock(getStatistics(), "dhw_player_overdue");
            return;
        }

        hideMessage();
    }

    private void onOverdueLoginClick()
    {
        // The click event is sent before the offline check, so it is counted even when login
        // cannot start.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), "dhw_player_overdue", "overdu_login_L"));

        if (NetworkUtils2.isOffline())
        {
            LoginChecker.check(activity, getStatistics());
            return;
        }

        CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), "dhw_player_overdue", "overdu_login_L"));
    }

    /**
     * Builds the buy prompt: the prefix, then the buy link, or in the short form with an ad
     * description, the ad link in its place. For example, a short form with desc "X" gives " X"
     * followed by the login link. The long form always shows the buy link, ignores the ad, and
     * arms the 5-second collapse.
     */
    private void appendBuyVip(SpannableStringBuilder text, boolean longForm)
    {
        PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_full");

        text.append(buildPrefix(longForm));

        SpannableString buyLink = linkSpan(longForm ? "开通会员" : "开通星河会员", "#ffc869", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBuyClick();
            }
        });

        if (longForm || TextUtils.isEmpty(getAdDesc()))
        {
            text.append(buyLink);
        }

        if (!longForm && !TextUtils.isEmpty(getAdDesc()))
        {
            text.append(linkSpan(" " + getAdDesc(), "#ffc869", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onAdClick();
                }
            }));

            // An ad exposure event is sent each time the ad link is built, that is, on each short
            // render that has a description.
            PingbackHelper.sendAdEvent(getStatistics()
                    .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                    .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                    .setFlag(true), getAd());
        }

        if (longForm && messageType == 3)
        {
            text.append(" 查看更多哦～");
        }

        appendLoginLink(text, longForm);

        cover.setVisibility(View.VISIBLE);

        if (longForm)
        {
            scheduleDismiss();
        }
    }

    /**
     * Shown at most once per calendar day, because the timestamp is saved before the text is
     * built. On a later call the same day, the strip is hidden, highRateShown is set and render
     * runs again, which now skips the login tip.
     */
    private void appendHighRateTip(SpannableStringBuilder text)
    {
        if (!isShownToday("login_for_high_rate_tip"))
        {
            PrefsStore.put(activity, "login_for_high_rate_tip", System.currentTimeMillis());

            PingbackHelper.sendBlock(getStatistics(), "dhw_player_login");

            SpannableString ultra = new SpannableString("超清");
            // The span covers indices 0 to 2, the two characters of the word.
            ultra.setSpan(new ForegroundColorSpan(Color.parseColor("#00d059")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString login = linkSpan("请登录", "#00d059", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onLoginClick();
                }
            });

            text.append("登录领").append(ultra).append("特权 ").append(login);

            cover.setVisibility(View.GONE);
        }
        else
        {
            hideMessage();
            highRateShown = true;
            render(longForm);
        }
    }

    private void onLoginClick()
    {
        // Lets onResume act on the login result after the login screen returns.
        loginPending = true;
        CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), "dhw_player_login", "dhw_login"));
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), "dhw_player_login", "dhw_login"));
    }

    /**
     * VIP users see only the ad description, shown as a buy link that uses fcCode. With no
     * description the strip is hidden.
     */
    private void appendAdDesc(SpannableStringBuilder text)
    {
        String desc = getAdDesc();
        if (!TextUtils.isEmpty(desc))
        {
            text.append(linkSpan(desc, "#ffc869", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    buy(fcCode);
                }
            }));
        }
        else
        {
            hideMessage();
        }
    }

    /**
     * Hides only the cover and the container; messageText keeps its content and pending timers
     * still run. A later render makes the container visible again.
     */
    private void hideMessage()
    {
        cover.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }

    /**
     * Parses the ad JSON again on every call, so the result follows the current first ad.
     */
    private boolean isAdLinkType()
    {
        parseWebviewType();
        return !TextHelper.isNullString(webviewType) && "2".equals(webviewType);
    }

    /**
     * Compares year, month and day in the default time zone. A stored 0, the default when nothing
     * is saved, counts as not shown.
     */
    private boolean isShownToday(String spKey)
    {
        long last = PrefsStore.getLong(activity, spKey, 0);
        if (last == 0)
        {
            return false;
        }

        Calendar current = Calendar.getInstance();
        current.setTime(new Date());

        Calendar lastDate = Calendar.getInstance();
        lastDate.setTime(new Date(last));

        return current.get(Calendar.YEAR) == lastDate.get(Calendar.YEAR) &&
                current.get(Calendar.MONTH) == lastDate.get(Calendar.MONTH) &&
                current.get(Calendar.DAY_OF_MONTH) == lastDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * After 5 seconds the long form collapses: dismissed is set, and render draws the short form,
     * which clears dismissed again if it runs to the end.
     */
    private void scheduleDismiss()
    {
        if (handler != null)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    PingbackReporter.sendEvent(21, null, null, "dhw_player_short", null);
                    dismissed = true;
                    render(false);
                }
            }, 5000);
        }
    }

    /**
     * A missing webview_type key falls back to "1"; bad JSON or no ad leaves the previous value in
     * place.
     */
    private void parseWebviewType()
    {
        _AD ad = getAd();
        if (ad != null && !TextHelper.isNullString(ad.ad_json))
        {
            try
            {
                JSONObject jsObj = new JSONObject(ad.ad_json);
                webviewType = jsObj.optString("webview_type", "1");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no logo the default drawable is loaded and visibility is left to the caller. With a
     * logo, the cover is made visible only when the player_new_loginguide flag is off.
     */
    private void showListLogo()
    {
        if (getAd() != null && !TextHelper.isNullString(getAd().list_logo))
        {
            cover.setImageUrl(getAd().list_logo);

            if (!CartoonConstants.player_new_loginguide )
            {
                cover.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            cover.loadImageResource(R.drawable.vip_trial_default_cover);
        }
    }

    /**
     * Sets horizontal padding only, from dimension resources; top and bottom padding are set to 0.
     */
    private void applyPadding()
    {
        int left = activity.getResources().getDimensionPixelOffset(R.dimen.vip_trial_padding_left);
        int right = activity.getResources().getDimensionPixelOffset(R.dimen.vip_trial_padding_right);

        container.setPadding(left, 0, right, 0);
    }

    /**
     * The login-tip path needs a logged-out user, message type 0, and no earlier high-rate
     * fallback in this instance.
     */
    private boolean shouldShowTrial()
    {
        return !CartoonPassportUtils.isLoggedIn() && messageType == 0 && !highRateShown;
    }

    /**
     * When the delay passes, the close button is shown and the player state is marked live. That
     * lets the next short-form onShow show the button at once.
     */
    private void scheduleShowClose(int millis)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                closeButton.setVisibility(View.VISIBLE);
                PlaybackState2.getOrCreate(playerId).setLive(true);
            }
        }, millis);
    }

    /**
     * Education-player variant. It returns without touching the views unless the play-detail
     * card's buy flag is present and not "true", and a video_player click event with data is
     * configured. The long form shows a fixed prompt plus a course link spanning its 4 characters,
     * and schedules a 5-second switch to the short form. The short form shows the configured event
     * text as the link, and both links pass that item to AdClickHandler.
     */
    private void showZhishiBuy(final Boolean longForm)
    {
        PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_full_zhishi");

        AbsCardDataMgr request = (CartoonDetailRequest)
                PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        if (request == null || request.card == null || request.card.mOthers == null)
        {
            return;
        }

        String buy = (String) request.card.mOthers.get("buy");
        // A missing buy flag, or one equal to "true", ends here, so nothing is shown in that case.
        if (TextHelper.isNullString(buy) || TextHelper.contentEquals(buy, "true"))
        {
            return;
        }

        final _B item = ResourceConfigManager.getInstance().getClickEvent("video_player");
        if (item == null || item.click_event == null || item.click_event.data == null)
        {
            return;
        }

        SpannableStringBuilder text = new SpannableStringBuilder();
        if (longForm)
        {
            text.append("试看中，因版权限制，观看完整版请");

            SpannableString buyLink = new SpannableString("购买课程");
            buyLink.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View view)
                {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            getStatistics(), "dhw_buyvip_full_zhishi", "dhw_buyvip_zhishi"));
                    AdClickHandler listener = AdClickHandler.getInstance();
                    listener.handleClick(activity, item, getStatistics());
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ffc869"));
                    ds.setUnderlineText(false);
                }
            }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(buyLink);

            if (handler != null)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissed = true;
                        showZhishiBuy(Boolean.FALSE);
                    }
                }, 5000);
            }
        }
        else
        {
            String buyString = item.click_event.txt;
            SpannableString buyLink = new SpannableString(buyString);
            buyLink.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View view)
                {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            getStatistics(), "dhw_buyvip_full_zhishi", "dhw_buyvip_zhishi"));
                    AdClickHandler listener = AdClickHandler.getInstance();
                    listener.handleClick(activity, item, getStatistics());
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff7d28"));
                    ds.setUnderlineText(false);
                }
            }, 0, buyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(buyLink);
        }

        container.setVisibility(View.VISIBLE);
        messageText.setText(text);
        messageText.setMovementMethod(SafeLinkMovementMethod.getInstance());

        if (!longForm)
        {
            dismissed = false;
        }
    }

    /**
     * Does nothing without an activity. The cover and padding are set first, then the education
     * branch returns early. Otherwise VIP users get the ad description, logged-out type-0 users
     * get the login tip, and everyone else gets the buy prompt.
     */
    private void render(final boolean longForm)
    {
        if (activity == null)
        {
            return;
        }

        this.longForm = longForm;

        showListLogo();

        applyPadding();

        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId))
        {
            showZhishiBuy(longForm);
            return;
        }

        container.setVisibility(View.VISIBLE);

        SpannableStringBuilder text = new SpannableStringBuilder();

        if (CartoonPassportUtils.isVipUser())
        {
            appendAdDesc(text);
        }
        else if (shouldShowTrial())
        {
            appendLoginTip(text);

            // If appendLoginTip fell back and rendered again, that nested render already set the
            // text. Returning here keeps this call from overwriting it with the empty builder.
            if (highRateShown)
            {
                return;
            }
        }
        else
        {
            appendBuyVip(text, longForm);
        }

        messageText.setText(text);
        messageText.setMovementMethod(SafeLinkMovementMethod.getInstance());

        // Any short render that reaches this point clears dismissed; long renders leave it
        // unchanged.
        if (!longForm)
        {
            dismissed = false;
        }
    }

    /**
     * Falls back to a fixed fc when none is given, and restarts playback right after launching the
     * pay screen.
     */
    private void openPayPage(String fc, String tvId)
    {
        VipPayLauncher.launchVipPay(activity, tvId, "P-VIP-0001",
                TextUtils.isEmpty(fc) ? "9ec1980990dc8264" : fc);
        PlayerUiHandler.getInstance(playerId).restartPlayback();
    }

    /**
     * Adds a login link only for logged-out users. The long form joins it as a trailing clause,
     * the short form after a single space.
     */
    private void appendLoginLink(SpannableStringBuilder text, final boolean longForm)
    {
        if (!CartoonPassportUtils.isLoggedIn())
        {
            text.append(longForm ? "，已是会员 " : " ");
            text.append(linkSpan(longForm ? "请登录" : "去登录", "#00d059", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_full", "dhw_login")
                            .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                            .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                            .setFlag(true));
                    CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(
                            getStatistics(), "dhw_buyvip_full", "dhw_login"));
                    PingbackReporter.sendEvent(0, null, null, null, longForm ? "dhw_player_long_login" : "dhw_player_short_login");
                }
            }));
        }
    }

    /**
     * Must run before any render, because every view field is assigned here. The close button
     * routes to this class's onClick.
     */
    private void bindViews(View view)
    {
        cover = (FrescoImageView) view.findViewById(R.id.vip_trial_cover);
        messageText = (FontTextView) view.findViewById(R.id.vip_trial_text);
        container = (RelativeLayout) view.findViewById(R.id.vip_trial_container);
        closeButton = (ImageView) view.findViewById(R.id.vip_trial_close);
        closeButton.setOnClickListener(this::onClick);
    }

    /**
     * Wraps the whole title in one clickable span, drawn in the given hex color without an
     * underline, and forwards clicks to the given listener.
     */
    private SpannableString linkSpan(String title, final String color, final View.OnClickListener clickListener)
    {
        SpannableString linkSpan = new SpannableString(title);
        linkSpan.setSpan(new ClickableSpan()
        {
            @Override
            public void updateDrawState(TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view)
            {
                clickListener.onClick(view);
            }
        }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return linkSpan;
    }

    /**
     * The event block name depends on whether an fc was given. When VipPayLauncher reports the
     * cashier hidden, the pay page opens only after LoginGate reports success; closing the gate
     * does nothing.
     */
    private void buy(final String fc)
    {
        PingbackHelper.sendEventWithRandom(PingbackHelper
                .cloneWithPageAndBlock(getStatistics(), TextUtils.isEmpty(fc) ? "dhw_buyvip_full" : "dwh_buyvip_dqtx", "dhw_buyvip")
                .putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                .setFlag(true));

        // Captured now, so the deferred success callback uses the value from the time of the
        // click.
        final String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        if (VipPayLauncher.isCashierHidden())
        {
            LoginGate.requireLogin(activity, getStatistics(), new LockListener()
            {
                @Override
                public void doSuccess()
                {
                    openPayPage(fc, tvId);
                }

                @Override
                public void doClose()
                {

                }
            });
        }
        else
        {
            openPayPage(fc, tvId);
        }
    }

    /**
     * Takes the first ad AdJsonParser returns for 457 and writes a fixed fc into it when data or
     * fc is missing. Each call also stores that fc in fcCode, so buy links read the value from the
     * most recent call.
     */
    private _AD getAd()
    {
        List<_AD> ads = AdJsonParser.getAds(457);
        if (ads != null && ads.size() > 0)
        {
            _AD adItem = ads.get(0);
            if (adItem.data == null)
            {
                adItem.data = new _AD.Data();
                adItem.data.fc = "9ec1980990dc8264";
            }
            else
            {
                if (TextHelper.isNullString(adItem.data.fc))
                {
                    adItem.data.fc = "9ec1980990dc8264";
                }
            }

            fcCode = adItem.data.fc;

            return adItem;
        }

        return null;
    }

    @Override
    public void onEvent(int type, Object... data)
    {

    }

    @Override
    public View getView()
    {
        return view;
    }

    /**
     * Inflates and binds the views, then registers a listener that redraws in the current form on
     * every event bus update; onHide unregisters it.
     */
    @Override
    public void initView()
    {
        view = View.inflate(activity, R.layout.vip_trial_message, null);

        bindViews(view);

        listener = new PlayerEventListener()
        {
            @Override
            public void update(Object data)
            {
                render(longForm);
            }
        };

        EventBus2.getInstance().register(listener);
    }

    /**
     * Redraws first. If a high-rate login was started and the user is now logged in and online,
     * each rate equal to 16 goes to the UI handler and loginPending is cleared. If no such rate
     * exists, the flag stays set for the next resume; in every other case it is cleared.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        render(longForm);

        if (loginPending && CartoonPassportUtils.isLoggedIn() && NetworkUtils2.isNetworkConnected(activity))
        {
            List<FenleNex> rates = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);
            if (!TextHelper.isCollectionEmpty(rates))
            {
                for (FenleNex rate : rates)
                {
                    if (rate.getRate() == 16)
                    {
                        PlayerUiHandler.getInstance(playerId).setFenleNex(rate);

                        loginPending = false;
                    }
                }
            }
        }
        else
        {
            loginPending = false;
        }
    }

    /**
     * Cancels every pending timer on the shared handler and unregisters the listener that initView
     * registered.
     */
    @Override
    public void onHide()
    {
        handler.removeCallbacksAndMessages(null);

        EventBus2.getInstance().unregister(listener);
    }

    /**
     * Reads the form from data[0] and the message type from data[1], each with a default when
     * absent. Nothing more happens while the player state reports fullscreen. Otherwise the close
     * button shows at once only for a short form when live is already set, and after 10 seconds in
     * every other case.
     */
    @Override
    public void onShow(Object... data)
    {
        boolean longForm = false;
        if (data != null)
        {
            if (data.length > 0)
            {
                longForm = TextHelper.toBoolean(data[0], false);
            }

            if (data.length > 1)
            {
                messageType = TextHelper.toInt(data[1], 0);
            }
        }

        if (!PlaybackState2.getOrCreate(playerId).isFullscreen())
        {
            PingbackReporter.sendEvent(21, null, null, "dhw_player_long", null);

            if (!longForm && PlaybackState2.getOrCreate(playerId).isLive())
            {
                closeButton.setVisibility(View.VISIBLE);
            }
            else
            {
                scheduleShowClose(10000);
            }

            render(longForm);

            BabelStatics statics = getStatistics();
            if (statics != null)
            {
                PingbackHelper.sendBlock(statics.putExtra("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerId))
                        .putExtra("sc1", "" + PlayerSessionManager.sharedInstance().getCid(playerId))
                        .setFlag(true), "dhw_buyvip_full");
            }
        }
    }

    @Override
    public void onRefresh(Object... data)
    {

    }

    /**
     * Sends the close event and cancels all timers, so no collapse can redraw the strip, then
     * hides it. It also sets fullscreen, which makes later onShow calls for this player do
     * nothing.
     */
    public void onClick(View view)
    {
        if (view.getId() == R.id.vip_trial_close)
        {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_full", "close"));

            handler.removeCallbacksAndMessages(null);
            hideMessage();

            PlaybackState2.getOrCreate(playerId).setFullscreen(true);
        }
    }
}
