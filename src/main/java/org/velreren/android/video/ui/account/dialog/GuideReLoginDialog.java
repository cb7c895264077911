/*
 * Shows a centered prompt to log in again after a logout, and picks one of two ways to fill it
 * when it is built. If abInfo starts with "type_", the text comes from the market logout config
 * and the button goes through LogoutDialogUtil. Otherwise the text comes from the LogoutReason
 * found for the reason and scene, and code "PB0071" turns the button into a change-password
 * action. The constructor assigns code, logoutReason, scene and abInfo before initDialog because
 * both view builders read them. Each path sends an exposure pingback when built, then a click
 * pingback and a dismiss on close or confirm.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.LogoutReason;
import com.iqiyi.passportsdk.bean.MarketLogout;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PB;

import passport.util.PingbackSender;
import passport.util.PBUtils;

import app.passport2.PassportBridge;

public class GuideReLoginDialog extends Dialog {
    private String code;
    /**
     * Can be rewritten by initView when empty, and the click pingbacks later report the rewritten
     * value.
     */
    private String logoutReason;
    private Context mContext;
    private int scene;
    private String abInfo;

    public GuideReLoginDialog(Context context, int themeResId, String code, String logoutReason, int scene, String abInfo) {
        super(context, themeResId);
        this.code = code;
        this.logoutReason = logoutReason;
        this.scene = scene;
        this.abInfo = abInfo;
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.logout_dialog_new_15_1_5, null);
        setContentView(root);
        initWindow();
        // A null or empty abInfo takes the default path. For example, "type_a" selects the scene
        // view, but "typeA" does not.
        if (!PBUtils.isNullOrEmpty(abInfo) && abInfo.startsWith("type_")) {
            initSceneView(root);
            PingbackSender.sendPingbackWithParams("22", "diy_scene_1", "", "", "", "");

        }else {
            initView(root);
            // For "PB0071" the exposure uses rpage "freeze" and passes code where the other branch
            // passes logoutReason.
            if ("PB0071".equals(code)){
                PingbackSender.sendLogoutPingback("22", "freeze", "", "", "", code, "", logoutReason);
            }else {
                PingbackSender.sendLogoutPingback("21", "outlogin_window", "base_outlogin_window", "", "", logoutReason, "", logoutReason);
            }
        }
    }

    /**
     * Gives the same rpage choice as the exposure pingback, so the click pingbacks of the default
     * path match the rpage it was shown with.
     */
    private String getClickRpage(){
        String clickRpage = "";
        if ("PB0071".equals(code)){
            clickRpage = "freeze";
        }else {
            clickRpage = "outlogin_window";
        }
        return clickRpage;
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width wraps the inflated layout, and the transparent background removes the
            // default dialog frame behind it.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    private void initView(View v) {
        // An empty reason becomes "EXPIRED" only for code "A00001", and "" otherwise. This runs
        // before the lookup, so the lookup and all later pingbacks see the replaced value.
        if (PBUtils.isNullOrEmpty(logoutReason)) {
            logoutReason = "A00001".equals(code) ? "EXPIRED" : "";
        }

        LogoutReason logoutReasonObj = JumpToVipManager.getLogoutReason(logoutReason, scene);
        QiyiDraweeView mTopIconIV = v.findViewById(R.id.new_logout_dialog_icon);

        TextView mRightTV = v.findViewById(R.id.new_logout_dialog_right_tv);
        TextView mTitleTV = v.findViewById(R.id.new_logout_dialog_title);
        TextView mMsgTV = v.findViewById(R.id.new_logout_dialog_msg);
        PB mTipTV = v.findViewById(R.id.new_logout_dialog_bubble);

        // Both builders first set the bundled top image, dark or light as isCustomLayerActive
        // says, before any config can change the view.
        mTopIconIV.setImageResource(PBUtils.isCustomLayerActive()?R.drawable.logout_top_image_dark:R.drawable.logout_top_image_light);
        // These fixed texts are set first, so any non-empty field of logoutReasonObj below
        // replaces them.
        if ("PB0071".equals(code)){
            mRightTV.setText("修改密码");
            mMsgTV.setText(R.string.psdk_stop_passport_vip_guide_change_passwd_tips);
            mTitleTV.setText("账号风险提示");
        }

        if (logoutReasonObj != null) {
            if (!PBUtils.isNullOrEmpty(logoutReasonObj.getRightButton())) {
                mRightTV.setText(logoutReasonObj.getRightButton());
            }
            if (!PBUtils.isNullOrEmpty(logoutReasonObj.getLogoutDialogBubbleInfo())) {
                // The bubble becomes visible only when there is bubble text. Otherwise it keeps
                // whatever visibility the layout gives it.
                mTipTV.setVisibility(View.VISIBLE);
                mTipTV.setText(logoutReasonObj.getLogoutDialogBubbleInfo());
            }
            if (!PBUtils.isNullOrEmpty(logoutReasonObj.getLogoutShowMsg())) {
                mMsgTV.setText(logoutReasonObj.getLogoutShowMsg());
            }
            if (!PBUtils.isNullOrEmpty(logoutReasonObj.getLogoutTitle())) {
                mTitleTV.setText(logoutReasonObj.getLogoutTitle());
            }
        }
        //关闭
        ImageView close = v.findViewById(R.id.psdk_bottom_close_iv);
        close.setOnClickListener(clickView -> {
            GuideReLoginDialog.this.dismiss();
            PingbackSender.sendLogoutPingback("20", getClickRpage(), "base_outlogin_window", "base_window_close", "", logoutReason, "", logoutReason);
        });
        RelativeLayout loginView = v.findViewById(R.id.psdk_dialog_only_layout);

        loginView.setOnClickListener(clickView -> {
            // This shortcut runs only when rightClick is "3", a button action value exists and the
            // context is an Activity. It hands that value to the client API with the agent type,
            // then returns early so neither the re-login nor the password screen opens.
            if (logoutReasonObj != null && "3".equals(logoutReasonObj.getRightClick()) && !PBUtils.isNullOrEmpty(logoutReasonObj.getButtonClickZCZ()) && mContext instanceof Activity) {
                PassportBridge.getConfigApi().getClientApi().handleButtonClick((Activity) mContext,PassportBridge.getLoginApi().getAgentType(),logoutReasonObj.getButtonClickZCZ());
                PingbackSender.sendLogoutPingback("20", getClickRpage(), "base_outlogin_window", "base_account", "", logoutReason, "", logoutReason);
                dismiss();
                return;
            }

            // The normal confirm path, taken when the shortcut above does not apply.
            if ("PB0071".equals(code)){
                jumpToChangePassword();
            }else {
                jumpReLogin();
            }
            PingbackSender.sendLogoutPingback("20", getClickRpage(), "base_outlogin_window", "base_account", "", logoutReason, "", logoutReason);
            dismiss();
        });
    }

    private void initSceneView(View v) {
        // Starts from the default texts and image and replaces only the parts that have a
        // non-empty field in MarketLogout. A null config leaves the layout as inflated.
        MarketLogout marketLogout = JumpToVipManager.getMarketLogout();
        QiyiDraweeView mTopIconIV = v.findViewById(R.id.new_logout_dialog_icon);

        TextView mMsgTV = v.findViewById(R.id.new_logout_dialog_msg);
        PB mTipTV = v.findViewById(R.id.new_logout_dialog_bubble);
        TextView mRightTV = v.findViewById(R.id.new_logout_dialog_right_tv);
        TextView mTitleTV = v.findViewById(R.id.new_logout_dialog_title);

        mTopIconIV.setImageResource(PBUtils.isCustomLayerActive()?R.drawable.logout_top_image_dark:R.drawable.logout_top_image_light);
        if (marketLogout != null) {
            String topImage = marketLogout.getTopImage();
            // The remote image is loaded through the view tag only when it is non-empty and
            // isOldVipLogoutUrl rejects it. Otherwise the bundled drawable stays.
            if (!PBUtils.isNullOrEmpty(topImage) && !JumpToVipManager.isOldVipLogoutUrl(topImage)) {
                mTopIconIV.setTag(topImage);
                ImageLoader.displayFromTag(mTopIconIV);
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getRightButton())) {
                mRightTV.setText(marketLogout.getRightButton());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getBubble())) {
                mTipTV.setVisibility(View.VISIBLE);
                mTipTV.setText(marketLogout.getBubble());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getMarketReason())) {
                mMsgTV.setText(marketLogout.getMarketReason());
            }
            if (!PBUtils.isNullOrEmpty(marketLogout.getTitle())) {
                mTitleTV.setText(marketLogout.getTitle());
            }
        }
        //关闭
        ImageView close = v.findViewById(R.id.psdk_bottom_close_iv);
        close.setOnClickListener(clickView -> {
            GuideReLoginDialog.this.dismiss();
            PingbackSender.sendPingbackWithParams("20", "diy_scene_1", "diy_scene_1", "diy_scene_close", "", "");
        });
        RelativeLayout loginView = v.findViewById(R.id.psdk_dialog_only_layout);

        loginView.setOnClickListener(clickView -> {
            // In the scene path, confirm always goes through LogoutDialogUtil.jumpReLogin with 1,
            // and code is not checked.
            LogoutDialogUtil.jumpReLogin(mContext, 1);
            PingbackSender.sendPingbackWithParams("20", "diy_scene_1", "diy_scene_1", "diy_scene_login", "", "");
            dismiss();
        });
    }

    /**
     * Opens LiteAccountActivity with actionid 1, and gives "outlogin_window" as both rpage and
     * block for that screen's own tracking.
     */
    private void jumpReLogin() {
        Intent intent = new Intent(mContext, LiteAccountActivity.class);
        intent.putExtra("actionid", 1);
        intent.putExtra("rpage","outlogin_window");
        intent.putExtra("block","outlogin_window");
        mContext.startActivity(intent);
    }

    /**
     * Goes to the account activity with page id 15 for the "PB0071" case.
     */
    private void jumpToChangePassword() {
        PBUIHelper.toAccountActivity(mContext, 15);
    }
}
