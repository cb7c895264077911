/*
 * Shows a modal prompt after a QQ or WeChat login check, offering to switch to, or register with,
 * the account bound to that login. The constructor stores its values, then initDialog inflates the
 * layout, sizes the window and builds the view. The message is taken from four string resources,
 * chosen by whether a nickname exists and whether code is "P00108", and the nickname inside it is
 * bolded and coloured by the theme. The two buttons dismiss and report "cancel" or "confirm" to
 * the callback. Outside touches and the back key are ignored, so only the buttons invoke the
 * callback.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PB;
import psdk.view.PTV;

import theme.ThemeManager;

import http3.Callback2;

import app.user3.UserPrefs;

import passport.util.PingbackSender;
import passport.util.PBUtils;

public class GuideThirdLoginDialog extends Dialog {
    private final Context context;
    private final int snsType;
    private final String nickName;
    private final String iconUrl;
    private final String code;
    /**
     * May be null. Both listeners check it, and without it the dialog just dismisses.
     */
    private final Callback2<String> dialogClickCallback;

    public GuideThirdLoginDialog(Context context, int themeResId, String icon, int snsType, String nickName, String code, Callback2<String> dialogClickCallback) {
        super(context, themeResId);
        this.snsType = snsType;
        this.iconUrl = icon;
        this.context = context;
        this.nickName = nickName;
        this.code = code;
        this.dialogClickCallback = dialogClickCallback;
        initDialog(context);
    }

    private void initDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.verify_third_not_match_change_account, null);
        setContentView(root);
        initWindow();
        initView(root);
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initView(View rootView) {
        QiyiDraweeView iconTop = rootView.findViewById(R.id.new_logout_dialog_icon);
        LinearLayout layoutTopIcon = rootView.findViewById(R.id.new_third_dialog_icon_layout);
        TextView msg = rootView.findViewById(R.id.new_logout_dialog_msg);
        PB tip = rootView.findViewById(R.id.new_logout_dialog_bubble);
        PTV btnLeft = rootView.findViewById(R.id.new_logout_dialog_left_tv);
        PTV btnRight = rootView.findViewById(R.id.new_logout_dialog_right_tv);

        // Gives "" for any sns type other than 4 or 29, so the message then has empty platform
        // slots.
        String platForm = getPlatForm(snsType);

        String content;
        // Each format gets the platform twice. For example, code "P00108" with nickname "Tom" uses
        // the register text with (platForm, platForm, "Tom"), while a missing nickname uses the
        // no_nick variant with just the two platform arguments.
        if (!PBUtils.isNullOrEmpty(nickName)) {
            if ("P00108".equals(code)) {
                content = context.getString(R.string.psdk_verify_third_register_account_info, platForm, platForm, nickName);
            } else {
                content = context.getString(R.string.psdk_verify_third_not_match_change_account_info, platForm, platForm, nickName);
            }
        } else {
            if ("P00108".equals(code)) {
                content = context.getString(R.string.psdk_verify_third_register_account_info_no_nick, platForm, platForm);
            } else {
                content = context.getString(R.string.psdk_verify_third_not_match_change_account_info_no_nick, platForm, platForm);
            }
        }

        SpannableString stringSpannable = new SpannableString(content);
        if (!PBUtils.isNullOrEmpty(nickName)) {
            // nickName is one of the format arguments. Its position is found by formatting the same
            // string with a marker in its place, so earlier text equal to the nickname, e.g. the
            // platform name "QQ", is not matched instead.
            String marker = "\uFFFC";
            String markerContent = "P00108".equals(code)
                    ? context.getString(R.string.psdk_verify_third_register_account_info, platForm, platForm, marker)
                    : context.getString(R.string.psdk_verify_third_not_match_change_account_info, platForm, platForm, marker);
            int startIndex = markerContent.indexOf(marker);
            // The marker is one character, but the real text holds the nickname at the same start.
            // For example, a start of 12 with "Tom" gives the span 12 to 15.
            int endIndex = startIndex + nickName.length();
            stringSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour string comes from the theme config, and Color.parseColor throws
            // IllegalArgumentException if it cannot parse it.
            String colorStr = ThemeManager.getInstance().getThemeConfig().controller;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
            stringSpannable.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        msg.setText(stringSpannable);
        btnLeft.setText("取消");
        btnRight.setText("P00108".equals(code) ? "注册并登录" : "切换登录");

        // Bubble text is read from preferences under this key and file name, and an empty value
        // hides the bubble.
        String tipMsg = UserPrefs.getStringWithFallback("lite_second_verify_guide_pop_msg", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (PBUtils.isNullOrEmpty(tipMsg)) {
            tip.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setText(tipMsg);
        }

        // With an icon URL, the existing hierarchy is reused, or a new one is built, so the image
        // can be clipped to a circle before loading. Without one, the whole icon layout is hidden
        // rather than left blank.
        if (!PBUtils.isNullOrEmpty(iconUrl)) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = iconTop.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
            }
            hierarchy.setRoundingParams(roundingParams);
            iconTop.setHierarchy(hierarchy);
            iconTop.setImageURI(Uri.parse(iconUrl));
        } else {
            layoutTopIcon.setVisibility(View.GONE);
        }

        btnLeft.setOnClickListener(v -> {
            GuideThirdLoginDialog.this.dismiss();
            if (null != dialogClickCallback) {
                dialogClickCallback.onSuccess("cancel");
            }
        });
        btnRight.setOnClickListener(v -> {
            GuideThirdLoginDialog.this.dismiss();
            if (null != dialogClickCallback) {
                dialogClickCallback.onSuccess("confirm");
            }
            // A click pingback is sent only for WeChat (29) and QQ (4), and only after the
            // callback has run.
            if (snsType == 29) {
                sendVerifyPingBack("20", "fail_wx_reviewLogin", "fail_wx_reviewLogin", "change_login");
            } else if (snsType == 4) {
                sendVerifyPingBack("20", "fail_qq_reviewLogin", "fail_qq_reviewLogin", "change_login");
            }
        });
        //不可取消
        this.setCanceledOnTouchOutside(false);
        //拦截返回按钮
        this.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);

        // Exposure pingback with rseat "22", matching the "20" click pingback of the confirm
        // button for the same platform.
        if (snsType == 29) {
            sendVerifyPingBack("22", "fail_wx_reviewLogin", "", "");
        } else if (snsType == 4) {
            sendVerifyPingBack("22", "fail_qq_reviewLogin", "", "");
        }
    }

    private String getPlatForm(int snsType) {
        String platForm = "";
        switch (snsType) {
            case 4:
                platForm = "QQ";
                break;
            case 29:
                platForm = "微信";
                break;
            default:
                break;
        }
        return platForm;
    }

    /**
     * Always passes "review_login" as the fifth argument and blanks the last three.
     */
    private void sendVerifyPingBack(String rseat, String rpage, String rblock, String rSeatAB) {
        PingbackSender.sendLogoutPingback(rseat, rpage, rblock, rSeatAB, "review_login", "", "", "");
    }

}
