/*
 * Builds a full-width popup pinned to the bottom of an activity that offers a quick login and a
 * switch to another login method. Its text is chosen by a LoginType and its data comes from a
 * LoginBean. The constructor stores type and bean through updateData, inflates the layout and
 * routes clicks to this object. showAtLocation fills the views through setPopupView and shows the
 * window, while updateView refills them in place for a new type or bean. Button clicks dismiss the
 * popup and pass an action code and a type to the BottomLoginPopupListener.
 */
package org.velreren.basecore.widget.bottomtips;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.velreren.basecore.uiutils.UIUtils;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.widget.R;

public class BottomLoginPopup implements View.OnClickListener {
    /**
     * Gets the popup's click results; it is called with no null check, so it must be set.
     */
    BottomLoginPopupListener listener;
    private PopupWindow popupWindow;
    private Activity activity;
    private TextView loginTipsView;
    private TextView quicklyLoginButton;
    private TextView rightButton;
    private TextView protocolsView;
    private View dividerLine;
    private LoginBean loginBean;
    /**
     * Message shown in the tip line for every type except PHONE; replaced on each showAtLocation.
     */
    private String tipsText;
    private LoginType loginType;

    public BottomLoginPopup(Activity activity, LoginBean initLoginBean, LoginType type, BottomLoginPopupListener listener) {
        DebugLog.d("BottomLoginPopup", "BottomLoginPopup constructor");
        this.activity = activity;
        // Must run before the height choice below, which reads loginType.
        updateData(type, initLoginBean);
        this.listener = listener;
        View contentView = UIUtils.inflateView(activity, R.layout.bottom_login_popup_layout, null);
        // Height is picked once: 60dp for PHONE, which also shows a protocol line, and 40dp
        // otherwise; a later updateView with a different type keeps this height.
        if (loginType == LoginType.PHONE) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 60f));
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(activity, 40f));
        }

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        loginTipsView = (TextView) contentView.findViewById(R.id.login_tips);
        loginTipsView.setOnClickListener(this);
        protocolsView = (TextView) contentView.findViewById(R.id.protocols_of_tips);
        quicklyLoginButton = (TextView) contentView.findViewById(R.id.quickly_login_button_of_tips);
        quicklyLoginButton.setOnClickListener(this);
        rightButton = (TextView) contentView.findViewById(R.id.rightest_btn);
        rightButton.setOnClickListener(this);
        dividerLine = contentView.findViewById(R.id.line_of_tips);
    }

    public void showAtLocation(View parent, int x, int y, String text) {
        // Both a finishing and a destroyed activity return early without showing.
        if (activity == null || activity.isFinishing()) {
            DebugLog.d("BottomLoginPopup", "showAtLocation:mActivity == null || mActivity.isFinishing()");
            return;
        }
        // Activity.isDestroyed exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                DebugLog.d("BottomLoginPopup", "showAtLocation:mActivity.isDestroyed!");
                return;
            }
        }
        // loginBean must be non-null here, since toString is called on it.
        DebugLog.d("BottomLoginPopup", "showAtLocation:", loginBean.toString());
        // Stored before setPopupView, which reads it for every type except PHONE.
        this.tipsText = text;
        setPopupView();
        try {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    private void setPopupView() {
        DebugLog.d("BottomLoginPopup", "setPopupView:mLoginType=", loginType);
        // PHONE shows the protocol line and formats the user name into the tip, ignoring tipsText;
        // FINGERPRINT, WEIXIN and QQ differ only in the quick button label.
        if (loginType == LoginType.PHONE) {
            DebugLog.d("BottomLoginPopup", "show login tips: DO_MOBILE_LOGIN");
            protocolsView.setVisibility(View.VISIBLE);
            quicklyLoginButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            loginTipsView.setText(String.format(activity.getString(R.string.bottom_tips_my_phone), loginBean.getUserName()));
            buildLinkText(protocolsView, loginBean.getProtocol(), Color.parseColor("#ffffff"));
            quicklyLoginButton.setText(R.string.bottom_tips_quickly_login_by_phone);
            rightButton.setText(R.string.bottom_tips_change_login_type);
        } else if (loginType == LoginType.FINGERPRINT) {
            DebugLog.d("BottomLoginPopup", "show login tips: LOGIN_BY_FINGER");
            protocolsView.setVisibility(View.GONE);
            quicklyLoginButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            loginTipsView.setText(tipsText);
            quicklyLoginButton.setText(R.string.bottom_tips_quickly_login_by_fingerprint);
            rightButton.setText(R.string.bottom_tips_change_login_type);
        } else if (loginType == LoginType.WEIXIN) {
            DebugLog.d("BottomLoginPopup", "show login tips: SMS_LOGIN");
            protocolsView.setVisibility(View.GONE);
            quicklyLoginButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            loginTipsView.setText(tipsText);
            quicklyLoginButton.setText(R.string.bottom_tips_quickly_login_by_weixin);
            rightButton.setText(R.string.bottom_tips_change_login_type);
        } else if (loginType == LoginType.QQ) {
            DebugLog.d("BottomLoginPopup", "show login tips: QQ_LOGIN");
            protocolsView.setVisibility(View.GONE);
            quicklyLoginButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            loginTipsView.setText(tipsText);
            quicklyLoginButton.setText(R.string.bottom_tips_quickly_login_by_qq);
            rightButton.setText(R.string.bottom_tips_change_login_type);
        } else {
            DebugLog.d("BottomLoginPopup", "show login tips: SMS_LOGIN");
            protocolsView.setVisibility(View.GONE);
            quicklyLoginButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            loginTipsView.setText(tipsText);
            rightButton.setText(R.string.phone_my_record_login);
        }
    }

    public void updateView(LoginType type, LoginBean bean) {
        // bean must be non-null; type and bean are replaced together and the views refilled
        // whether or not the popup is showing.
        DebugLog.d("BottomLoginPopup", "updateView:loginBean = ", bean.toString());
        updateData(type, bean);
        setPopupView();
    }

    public void updateData(LoginType type, LoginBean bean) {
        this.loginType = type;
        this.loginBean = bean;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        // Does nothing when no activity was given; exceptions from dismissing are printed instead
        // of thrown.
        if (activity != null) {
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each button dismisses first and then reports; the quick button passes the bean's login
        // action with the current type.
        if (i == R.id.quickly_login_button_of_tips) {
            dismiss();
            listener.onPopupClickListener(loginBean.getLoginAction(), loginType);
        } else if (i == R.id.rightest_btn) {
            dismiss();
            // For NORMAL the right button reports the login action with NORMAL; for any other type
            // it reports the other login action with LoginType.OTHER.
            if (loginType == LoginType.NORMAL) {
                listener.onPopupClickListener(loginBean.getLoginAction(), LoginType.NORMAL);
            } else {
                listener.onPopupClickListener(loginBean.getOtherLoginAction(), LoginType.OTHER);
            }
        }
    }

    public void buildLinkText(TextView textView, String source, @ColorInt int color) {
        if (textView != null) {
            // Parses source as HTML so its anchors become URLSpans; e.g. an anchor around Terms in
            // the text Read Terms gives one span from 5 to 10.
            Spanned text = Html.fromHtml(source);
            SpannableString sp = new SpannableString(text);
            URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
            if (urls != null) {
                // Swap each plain URL span for a clickable span that reports back to this popup
                for (URLSpan span : urls) {
                    // Start, end and flags are read before the span is removed and reused, so the
                    // new span covers the same text with the same behaviour.
                    int start = sp.getSpanStart(span);
                    int end = sp.getSpanEnd(span);
                    int flags = sp.getSpanFlags(span);
                    String url = span.getURL();
                    sp.removeSpan(span);
                    sp.setSpan(new UrlClickSpan(this, url), start, end, flags);
                }
            }
            textView.setText(sp);
            // LinkMovementMethod lets taps on the text reach the clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * onPopupClickListener gets the action code and login type chosen by a button;
     * onProtocolClickListener takes a protocol link's URL.
     */
    public interface BottomLoginPopupListener {
        void onPopupClickListener(int loginAction, LoginType type);

        void onProtocolClickListener(String url);
    }

}
