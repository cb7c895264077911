/*
 * Shows the one-day-VIP pop-up built from the LoginVipPop that JumpToVipManager holds, choosing
 * light or dark images and colours from the current mode. The main button acts on buttonJump: 0
 * requests the VIP grant through LogoutDialogUtil, 1 opens the configured URL in a web view, and 2
 * passes the jump_biz content to the config API's handleAction. After a successful grant, the
 * dialog follows any configured jump, dismisses, clears the stored pop and refreshes user info two
 * seconds later. Pingbacks are sent when the dialog is created, on clicks and on the request
 * result.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.LoginVipPop;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PRL;

import app.passport2.PassportBridge;

import app.login2.LoginManager;

import passport.util.PingbackSender;
import passport.util.PBUtils;

public class OneDayVipDialog extends Dialog {

    private final Context mContext;
    private PRL loadingView;
    private final DialogInterface.OnDismissListener onDismissListener;
    private final static String TAG = "OneDayVipDialog";
    private TextView oneDayBt;
    private final static String RPAGE = "lgscs_pop";

    public OneDayVipDialog(Context context, DialogInterface.OnDismissListener listener) {
        super(context);
        this.mContext = context;
        // The listener is also kept in a field so that initView can call it directly when there is
        // no valid pop to show.
        setOnDismissListener(listener);
        setCanceledOnTouchOutside(false);
        this.onDismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.psdk_one_day_vip_dialog_layout, null);
        setContentView(view);
        initWindow();
        initView(view);
        PassportLog.logDebug(TAG, "dialog onCreate");
        // Sent once per onCreate, so recreating the dialog sends it again.
        PingbackSender.sendPingbackWithParams("22", RPAGE, "", "", "", "");
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // Makes the window background transparent so that only the layout's own images and
            // shapes show around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initView(View view) {
        LoginVipPop config = JumpToVipManager.getLoginVipPop();
        // With no valid pop, the listener is told the dialog is finished and the method returns
        // before any view is bound. The dialog itself is not dismissed here.
        if (config == null || !config.isDataValid()) {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
            return;
        }
        loadingView = view.findViewById(R.id.dialog_on_loading);
        QiyiDraweeView draweeView = view.findViewById(R.id.one_day_dialog_top_image);

        ImageView closeIv = view.findViewById(R.id.one_day_dialog_close_iv);
        TextView vipMsg = view.findViewById(R.id.one_day_dialog_msg);
        oneDayBt = view.findViewById(R.id.one_day_dialog_bt);
        closeIv.setOnClickListener(v -> {
            PingbackSender.sendPingbackWithParams("20", RPAGE, RPAGE, "close_click", "", "");
            dismiss();
            PassportLog.logDebug(TAG, "dialog close click");
        });
        // Dark mode chooses the dark variant of the background image. The same check below picks
        // the button text colour and fill.
        String vipBg = PBUtils.isDarkMode(mContext) ? config.getDialogBgVipDark() : config.getDialogBgVip();
        draweeView.setImageURI(vipBg);
        vipMsg.setText(config.getDialogVipMsg());
        String btText = config.getDialogVipButtonText();
        oneDayBt.setText(btText);
        oneDayBt.setTextColor(PBUtils.parseColor(PBUtils.isDarkMode(mContext) ? config.getDialogButtonTextColorDark()
                : config.getDialogButtonTextColor()));
        GradientDrawable shape = new GradientDrawable();
        //左上、右上、右下、左下四个圆角角度
        shape.setCornerRadius(PBUtils.dipToPx(6f));
        //设置矩形的填充色
        shape.setColor(PBUtils.parseColor(PBUtils.isDarkMode(mContext) ? config.getDialogButtonBgDark()
                : config.getDialogButtonBg()));
        oneDayBt.setBackground(shape);
        oneDayBt.setOnClickListener(v -> {
            PassportLog.logDebug(TAG, "dialog click action " + config.getButtonJump());
            PingbackSender.sendPingbackWithParams("20", RPAGE, RPAGE, "btn_click", "", "");
            // For type 0, clicks are disabled until onFail re-enables them. This prevents a second
            // grant request while one is pending. Values other than 0, 1 or 2 do nothing.
            if (config.getButtonJump() == 0) {
                oneDayBt.setClickable(false);
                requestOneDayVip(config.getScene());
            } else if (config.getButtonJump() == 1) {
                jumpToBaseline(1, config.getJumpUrl());
                dismiss();
            } else if (config.getButtonJump() == 2) {
                jumpToBaseline(2, config.getJumpZCZ());
                dismiss();
            }
        });

    }

    /**
     * Type 1 routes to a web view with a null title and the content as URL. Type 2 passes the
     * content under "baselinezcz" to handleAction. Any other type is ignored.
     */
    private void jumpToBaseline(int type, String jumpContent) {
        if (type == 1) {
            Bundle bundleForRoute = new Bundle();
            bundleForRoute.putString("action", "webview");
            bundleForRoute.putString("title", null);
            bundleForRoute.putString("url", jumpContent);
            PassportBridge.getConfigApi().startRoute(bundleForRoute);
        } else if (type == 2) {
            Bundle bundleForRoute = new Bundle();
            bundleForRoute.putInt("FROM_PASSPORT_OPERATOR_ACTION", 1);
            bundleForRoute.putString("baselinezcz", jumpContent);
            PassportBridge.getConfigApi().handleAction(bundleForRoute);
        }
    }

    /**
     * Reads the pop again rather than using the click-time copy. A URL takes priority over
     * jump_biz, and when neither is set no jump happens.
     */
    private void chargeJumpAfterVipGet() {
        LoginVipPop config = JumpToVipManager.getLoginVipPop();
        if (config == null || !config.isDataValid()) {
            return;
        }
        if (!StringUtils.isEmpty(config.getJumpUrl())) {
            jumpToBaseline(1, config.getJumpUrl());
        } else if (!StringUtils.isEmpty(config.getJumpZCZ())) {
            jumpToBaseline(2, config.getJumpZCZ());
        }
    }

    /**
     * The loading view is shown over the dialog. It is hidden again only in onFail, because
     * success dismisses the dialog.
     */
    private void requestOneDayVip(int scene) {
        loadingView.setVisibility(View.VISIBLE);
        PBUIHelper.setBgForLoadingView(loadingView);
        LogoutDialogUtil.requestOneDayVip(scene, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                PingbackSender.sendPingbackWithParams("21", RPAGE, "pop_scs", "", "", "");
                ToastUtils.show(mContext, StringUtils.isEmpty(s) ? "领取成功" : s);
                // The jump must run before clearLoginVipPop below, because it re-reads the pop and
                // clearing resets the stored one.
                chargeJumpAfterVipGet();
                dismiss();
                JumpToVipManager.clearLoginVipPop();
                // The user-info refresh is posted 2,000 ms later on the main thread, after the
                // dialog has gone.
                PBUtils.postToMainDelayed(() -> LoginManager.getInstance().refreshUserInfoDefault(),
                        2 * 1000L);
            }

            @Override
            public void onFail(Object o) {
                PingbackSender.sendPingbackWithParams("21", RPAGE, "pop_fail", "", "", "");
                loadingView.setVisibility(View.GONE);
                oneDayBt.setClickable(true);
                String msg = "网络异常，请稍后重试";
                // Only a String failure payload is shown. Any other type, and an empty string,
                // fall back to the default network-error text.
                if (o instanceof String) {
                    msg = (String) o;
                }
                if (PBUtils.isNullOrEmpty(msg)) {
                    msg = "网络异常，请稍后重试";
                }
                ToastUtils.show(mContext, msg);
            }
        });
    }
}
