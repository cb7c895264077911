/*
 * Shows a centered dialog after a forced logout, with its texts and click behavior driven by a
 * LogoutReason looked up from the arguments' logout reason and scene. onCreateView reads the
 * arguments, styles the window and sends the impression pingbacks. onResume then runs setupViews
 * on every resume. setupViews marks the user logged out, dismisses at once when the message is
 * empty or the reason's day filter applies, and otherwise fills the views and wires the close and
 * login clicks. Every dismissal, by any path, ends in onDismiss, which forwards the content view
 * to the optional dismiss listener.
 */
package account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.passportsdk.bean.LogoutReason;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PB;
import psdk.view.PTV;

import app.passport2.PassportBridge;

import app.login2.AccountInfoHolder;

import app.pingback6.LoginPingback;

import passport.util.PBUtils;
import passport.util.PingbackSender;

@SuppressLint("ValidFragment")
public class LogoutDialog extends DialogFragment {
    /**
     * Passed with logoutReason to JumpToVipManager.getLogoutReason to select the reason config.
     */
    private int scene;
    private String msg;
    private int msgType;
    /**
     * Defaults to an empty string when the argument is absent, so the lookup and the pingbacks
     * never get a null from it.
     */
    private String logoutReason;
    /**
     * Held weakly so the dialog does not keep the activity alive; it stays null with the
     * no-argument constructor, which makes startLoginActivity fall back to
     * PassportBridge.getContext().
     */
    private WeakReference<Activity> activityRef;
    private View contentView;
    private View.OnClickListener dismissListener;

    public LogoutDialog(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public LogoutDialog() {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss, so showing after the host has saved its state does not
        // throw IllegalStateException, but the dialog may be lost if the state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setDismissListener(View.OnClickListener l) {
        this.dismissListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            msg = args.getString("msg");
            msgType = args.getInt("msg_type");
            scene = args.getInt("scene");
            logoutReason = args.getString("msg_logoutReason", "");
        }

        contentView = inflater.inflate(R.layout.logout_dialog_new_15_1_5, container, false);
        if (getDialog().getWindow() != null) {
            // Removing the title and setting a transparent background leaves the inflated layout
            // as the only visible frame.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;

        // The all_outlogin_window pingback is sent for every creation, while the
        // base_outlogin_window one below is sent only when the dialog passes the same filter that
        // setupViews applies.
        PingbackSender.sendLogoutPingback("21", "outlogin_window", "all_outlogin_window", "",  "", logoutReason, "", logoutReason);
        if (shouldShowDialog()) {
            PingbackSender.sendLogoutPingback("21", "outlogin_window", "base_outlogin_window", "",  "", logoutReason, "", logoutReason);
        }

        return contentView;
    }

    /**
     * 是否需要显示强退提示框
     * 1、参数不满足 false
     * 2、找不到具体原因 true
     * 3、要求天数内过滤 false
     */
    private boolean shouldShowDialog() {
        // Uses the same day rule as setupViews, in inverted form. For example, with unShowDay 3
        // and 5 startup-interval days the dialog is filtered out, since 3 < 5. With 2 interval
        // days, or with unShowDay 0, it is shown.
        if (PBUtils.isNullOrEmpty(msg)) {
            return false;
        }

        LogoutReason logoutReasonObj = JumpToVipManager.getLogoutReason(logoutReason, scene);

        if (logoutReasonObj != null) {
            return logoutReasonObj.getUnShowDay() <= 0 || logoutReasonObj.getUnShowDay() >= PBUtils.getStartUpIntervalDays();
        }

        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // The listener receives the content view as its clicked view, whichever path caused
            // the dismissal.
            dismissListener.onClick(contentView);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume on each resume, so the logout call and the listener binding
        // repeat whenever the fragment resumes again.
        setupViews();
        super.onResume();
    }

    private void setupViews() {
        if (PBUtils.isNullOrEmpty(msg)) {
            dismiss();
            return;
        }

        // Called before the day filter and the view setup, so the logout status is applied even
        // when the dialog dismisses itself right after.
        PassportBridge.logoutWithStatus(true, UserInfo.USER_STATUS.LOGOUT, 1);
        LogoutReason logoutReason = JumpToVipManager.getLogoutReason(this.logoutReason, scene);

        QiyiDraweeView iconDraweeView = contentView.findViewById(R.id.new_logout_dialog_icon);//dialog头部的图片
        PTV logoutMsgTv = contentView.findViewById(R.id.new_logout_dialog_msg);//就是msg
        PB bubbleBtn = contentView.findViewById(R.id.new_logout_dialog_bubble);//气泡
        View emptyClick = contentView.findViewById(R.id.psdk_bottom_close_iv);//关闭按钮
        PTV clickTv = contentView.findViewById(R.id.new_logout_dialog_right_tv);//几个要点击的字
        TextView titleTv = contentView.findViewById(R.id.new_logout_dialog_title);

        iconDraweeView.setImageResource(PBUtils.isCustomLayerActive() ? R.drawable.logout_top_image_dark : R.drawable.logout_top_image_light);

        if (logoutReason != null) {
            // The unShowDay window applies only when it is positive. Inside it, a day_out pingback
            // is sent and the dialog closes before any view is filled.
            if (logoutReason.getUnShowDay() > 0 && logoutReason.getUnShowDay() < PBUtils.getStartUpIntervalDays()) {
                LoginPingback.sendSmsQualityPingback("day_out", "0");
                dismiss();
                return;
            }

            // Each config string replaces the layout's default text only when it is non-empty. The
            // bubble stays hidden unless bubble info is present.
            if (!PBUtils.isNullOrEmpty(logoutReason.getRightButton())) {
                clickTv.setText(logoutReason.getRightButton());
            }

            if (!PBUtils.isNullOrEmpty(logoutReason.getLogoutDialogBubbleInfo())) {
                bubbleBtn.setVisibility(View.VISIBLE);
                bubbleBtn.setText(logoutReason.getLogoutDialogBubbleInfo());
            }

            if (!PBUtils.isNullOrEmpty(logoutReason.getLogoutShowMsg())) {
                logoutMsgTv.setText(logoutReason.getLogoutShowMsg());
            }

            if (!PBUtils.isNullOrEmpty(logoutReason.getLogoutTitle())) {
                // 设置新话术的title
                titleTv.setText(logoutReason.getLogoutTitle());
            }
        }

        emptyClick.setOnClickListener((v)->{
            dismiss();
            PingbackSender.sendLogoutPingback("20", "outlogin_window", "base_outlogin_window", "base_window_close", "",this.logoutReason,"", this.logoutReason);
        });


        RelativeLayout outsideRelativeLayout = contentView.findViewById(R.id.psdk_dialog_only_layout);
        // A tap anywhere on the dialog layout acts as the main button. It goes to
        // handleButtonClick only when rightClick is "3", a ZCZ payload exists and the activity is
        // still alive. Every other case opens the lite login screen. Both cases then send the
        // click pingback and dismiss.
        outsideRelativeLayout.setOnClickListener((v)->{
            if (logoutReason != null) {

                if ("3".equals(logoutReason.getRightClick())&& !PBUtils.isNullOrEmpty(logoutReason.getButtonClickZCZ()) && this.activityRef !=null && this.activityRef.get()!=null) {
                    // zcz
                    PassportBridge.getConfigApi().getClientApi().handleButtonClick(this.activityRef.get(),PassportBridge.getLoginApi().getAgentType(),logoutReason.getButtonClickZCZ());
                } else {
                    // 登录
                    startLoginActivity();
                }
            } else {
                startLoginActivity();
            }

            PingbackSender.sendLogoutPingback("20", "outlogin_window", "base_outlogin_window", "base_account", "",this.logoutReason,"", this.logoutReason);

            // 点击按钮跳转到login后dismiss
            dismiss();
        });

        // The action type 11 is recorded only for msgType 1 or 2. Any other type leaves
        // AccountInfoHolder untouched.
        if (!(msgType == 2 || msgType == 1)) {
            return;
        }
        AccountInfoHolder.getInstance().setActionType(11);
    }

    private void startLoginActivity() {
        Context context = PassportBridge.getContext();
        if (activityRef != null && activityRef.get() != null) {
            context = activityRef.get();
        }

        // The extras tag the login page with the outlogin_window rpage and block, and pass
        // actionid 1.
        Intent intent = new Intent(context, LiteAccountActivity.class);
        intent.putExtra("actionid", 1);
        intent.putExtra("rpage", "outlogin_window");
        intent.putExtra("block", "outlogin_window");
        context.startActivity(intent);
    }
}
