/*
 * Builds the lite SMS login page on top of BaseSmsLoginUI. It picks one of three layouts, and it
 * shows or hides the link to other login ways. It keeps a "no SMS received?" feedback line hidden
 * until a refresh finds that link not visible. When the line is shown, only its last four
 * characters are clickable, and a click hands a webview action to the passport bridge rather than
 * opening anything itself. The page also sends pingbacks for back presses, login success and
 * devices without a SIM card, and lets callers fill in the phone number and a pasted code.
 */
package account.lite;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.passport2.PassportBridge;

import com.iqiyi.passportsdk.login.LoginManager;

import app.mobile.auth.MobileLoginHelper;

import org.velreren.android.video.ui.account.R;

import app.pingback6.LoginPingback;

import app.user3.UserPrefs;

import theme.ThemeManager;

import psdk.view.PTV;

import passport.util.PBUtils;
import passport.util.PingbackSender;

public class SmsFeedbackPage extends BaseSmsLoginUI {
    /** The "no SMS received?" link that opens the feedback page. */
    private PTV feedbackView;

    @Override
    protected View getContentView() {
        int layout;
        // The centered-view check wins over the login-state check, so the 2024 layout is used only
        // when the page is not centered and nobody is logged in.
        if (activity.isCenterView()) {
            layout = R.layout.psdk_lite_login_sms_land_new;
        } else if (PBUtils.isNotLoggedIn()) {
            layout = R.layout.psdk_lite_login_sms_2024;
        } else {
            layout = R.layout.psdk_lite_login_sms_new;
        }
        return View.inflate(activity, layout, null);
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        View view = super.onCreateContentView(savedInstanceState);
        // The link is shown only when both the base-class switch and the mobile-login availability
        // check for the current login source pass. Otherwise GONE removes it so it takes no space,
        // and that in turn allows the feedback line to appear on refresh.
        if (shouldShowLoginWay() && MobileLoginHelper.isMobileLoginAvailable(activity, LoginManager.getInstance().getLoginSource())) {
            loginWayLink.setVisibility(View.VISIBLE);
            loginWayLink.setOnClickListener(v -> onOtherLoginClick());
        } else {
            loginWayLink.setVisibility(View.GONE);
        }
        // 没收到短信验证码了解原因
        feedbackView = view.findViewById(R.id.current_phone_login_sms_feedback);
        // findViewById returns null when the inflated layout has no such id, hence the check; the
        // line starts hidden and onRefresh decides later whether to reveal it.
        if (feedbackView != null) {
            feedbackView.setVisibility(View.GONE);
        }
        if (!PBUtils.hasSimCard(activity)) {
            // Sent once per content-view creation, only when no SIM card is detected.
            PingbackSender.sendPingbackEmbed(getRpage(), "sim_non");
        }
        return view;
    }

    @Override
    protected void handleBack() {
        // The cancel tag is the fixed prefix joined to this page's rpage, giving
        // "onBackKeyEventpssdkhf-ph".
        LoginPingback.sendLoginCancelPingback("onBackKeyEvent" + getRpage());
        finishPage();
    }

    @Override
    public void onLoginSuccess2() {
        PingbackSender.sendEmbedLoginPingback("pssdkhf-phscs");
    }

    @Override
    public String getRpage() {
        return "pssdkhf-ph";
    }

    @Override
    protected void onRefresh() {
        // The feedback line and the other-login link are kept apart: the line is offered only when
        // the link field is null or not VISIBLE.
        if (loginWayLink == null || loginWayLink.getVisibility() != View.VISIBLE) {
            showFeedbackLink();
        }
    }

    private void showFeedbackLink() {
        // 非居中展示且未关闭过反馈提示时显示
        if (!activity.isCenterView()
                && !"1".equals(UserPrefs.getStringWithFallback("close_sms_not_receive_feedback", "0", "com.iqiyi.passportsdk.SharedPreferences"))
                && feedbackView != null) {
            feedbackView.setVisibility(View.VISIBLE);
            feedbackView.setTextcolorLevel(2);
            SpannableString spannableString = new SpannableString("没有收到短信验证码？了解原因");
            // The text is 14 characters long, so loc is 14 and the span below covers indices 10 to
            // 14, which is the trailing 了解原因.
            int loc = spannableString.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openFeedbackPage();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 去掉下划线
                    ds.setUnderlineText(false);
                    // The link colour is read from the theme config on each draw, not captured
                    // once, so redraws follow the current theme.
                    ds.setColor(PBUtils.parseColor(ThemeManager.getInstance().getConfig().linkColor));
                }
            };
            spannableString.setSpan(clickableSpan, loc - 4, loc, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            feedbackView.setText(spannableString);
            // 去除默认的背景色
            feedbackView.setHighlightColor(Color.TRANSPARENT);
            // 设置，让其可以点击
            feedbackView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void openFeedbackPage() {
        String url = "https://pages.example/m/up/63x0bflq.html?qyc-pr=1";
        // Nothing is opened here; the config API receives a bundle naming the "webview" action and
        // the url, and decides how to show it.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("url", url);
        PassportBridge.getConfigApi().handleAction(bundle);
    }

    @Override
    protected Fragment getFragment() {
        return this;
    }

    /** Puts a pasted SMS code into the code field, the cursor after it. */
    public void fillVerifyCode(String code) {
        // Both a null code and a missing code field make this a no-op.
        if (areaCodeEdit != null && code != null) {
            areaCodeEdit.setText(code);
            areaCodeEdit.setSelection(code.length());
        }
    }

    public void setPhoneText(String phone) {
        phoneEdit.setText(phone);
    }
}
