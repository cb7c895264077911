/*
 * A full-screen dialog that asks the user to log in or to buy a membership. Callers set it up
 * through chained setters and then call show(), which widens the window to fill the screen, may
 * show a toast, sends a block-show pingback and calls refreshViews() to fill in the message, the
 * login-dependent buttons, the hint ad and the close button. The login, buy and close branches of
 * onClick each send a click pingback, and every click ends in dismiss(), which also cancels any
 * toast and notifies the dismiss listener. The hint ad's data, when it has a non-empty fc,
 * supplies the fc handed to the pay launcher, and payFallbackFc is used otherwise.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import com.velreren.video.child.R;

import com.velreren.video.child.ads.AdsFactory;


import org.velreren.basecore.card.model.item._AD;

import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.account2.LockListener;
import app.account2.LoginGate;
import com.velreren.video.child.pay.VipPayLauncher;

import app.util6.ToastUtils;

import app.globals.AppContext;

public class CartoonVipDialogNphone extends BaseDialog {
    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.msg_view)
    TextView mMsgView;
    @BindView(R.id.tip_img)
    ImageView mTipImg;
    @BindView(R.id.vip_hint)
    FrescoImageView mVipHint;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.buy_vip_txt)
    TextView mBuyVipTxt;
    @BindView(R.id.login_btn_container)
    FrameLayout mLoginBtnContainer;
    @BindView(R.id.buy_vip_wrapper)
    RelativeLayout mBuyVipWrapper;
    /**
     * Set only when the loaded hint ad carries data, and read by startPay for its fc; a later load
     * whose ad has no data leaves the earlier value in place.
     */
    private _AD.Data adData;
    /**
     * Applied by updateCloseButton() each time refreshViews() runs, so a change takes effect at
     * the next show().
     */
    private boolean closeBtnVisible = true;
    /**
     * Called from dismiss() after the dialog has closed, only when non-null.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private String message;
    private int dialogType = -1;
    /**
     * payFallbackFc is the fc passed to the pay launcher whenever the hint ad gives no non-empty
     * fc; it may be null.
     */
    private String payPageSource, payFallbackFc;
    /**
     * Chooses PassportUtils.toLogin when true and PassportUtils.launchLogin when false for login
     * clicks.
     */
    private boolean useNewPayFlow = true;
    /**
     * Block name used in the show pingback and in every click pingback this dialog sends.
     */
    private String pingbackPage = "dhw_buyvip";
    /**
     * Passed as the last argument of the type-20 pingback sent on buy clicks.
     */
    private String pingbackRseat;
    /**
     * 自动展示 toast
     */
    private boolean autoToast = true;
    /**
     * Takes precedence over message for the automatic toast; with the empty default, a non-empty
     * message is toasted instead.
     */
    private String toastText = "";

    public CartoonVipDialogNphone(Context context, BabelStatics s) {
        super(context, s);
    }

    /**
     * Uses only the first ad in the list; if the list is null or empty or its first entry is null,
     * the hint view's visibility is left as it was and no ad-show pingback is sent.
     */
    private void loadVipHintAd() {
        // 453：会员弹窗提示图广告位
        List<_AD> vipDialogAdList = AdsFactory.productAds(453);
        if (vipDialogAdList != null && vipDialogAdList.size() > 0) {
            _AD vipHintAD = vipDialogAdList.get(0);
            if (vipHintAD != null) {
                mVipHint.setVisibility(View.VISIBLE);
                mVipHint.setImageUrl(vipHintAD.banner_pic);
                if (vipHintAD.data != null) {
                    adData = vipHintAD.data;
                }
                // Sent whenever a non-null ad is shown, even when its data is null and adData
                // stays unchanged.
                com.velreren.video.child.pingback.PingbackSender.sendAdShow(getBabelStatics(), vipHintAD);
            }
        }
    }

    /**
     * Logged out: the login button and its container are shown, the buy label reads "开通会员" and the
     * wrapper stretches to share the row; logged in: both are hidden, the label comes from
     * resources and the wrapper gets its fixed width back.
     */
    private void updateLoginState() {
        if (!PassportUtils.isLogin()) {
            mLoginBtnContainer.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.VISIBLE);
            mBuyVipTxt.setText("开通会员");
            stretchBuyVipWrapper();
        } else {
            mLoginBtnContainer.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.GONE);
            mBuyVipTxt.setText(AppContext.getContext().getResources().getString(R.string.buy_vip_text_logged_in));
            resetBuyVipWrapperLayout();
        }
    }

    /**
     * The cast requires the wrapper's parent to be a LinearLayout, or a ClassCastException is
     * thrown; weight 0 lets the fixed dimen width apply, and the start margin drops to 0 because
     * the login button beside it is gone.
     */
    private void resetBuyVipWrapperLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBuyVipWrapper.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.buy_vip_wrapper_width);
        params.weight = 0f;
        params.setMarginStart(0);
        mBuyVipWrapper.setLayoutParams(params);
    }

    /**
     * Width 0 with weight 1 makes the LinearLayout give the wrapper all the space left beside the
     * visible login container, and the start margin keeps the two apart.
     */
    private void stretchBuyVipWrapper() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBuyVipWrapper.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        params.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.buy_vip_wrapper_margin_start));
        mBuyVipWrapper.setLayoutParams(params);
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, so the listener is told only after the dialog has closed;
        // it receives this dialog as its argument.
        super.dismiss();
        ToastUtils.cancel();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }


    /**
     * A null or empty message keeps whatever text mMsgView already holds; each call reloads the
     * hint ad and so sends the ad-show pingback again.
     */
    protected void refreshViews() {
        if (!TextUtils.isEmpty(message)) {
            mMsgView.setText(message);
        }
        updateLoginState();
        loadVipHintAd();
        updateCloseButton();
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_btn || id == R.id.login_btn_container) {
            // The same page and seat statics are built again for the login call, so the login page
            // gets the context that was just reported.
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClickStatics(getBabelStatics(), pingbackPage, "dhw_login"));
            if (useNewPayFlow) {
                PassportUtils.toLogin(view.getContext(), com.velreren.video.child.pingback.PingbackSender.buildClickStatics(getBabelStatics(), pingbackPage, "dhw_login"));
            } else {
                PassportUtils.launchLogin(view.getContext(), com.velreren.video.child.pingback.PingbackSender.buildClickStatics(getBabelStatics(), pingbackPage, "dhw_login"));
            }
        } else if (id == R.id.buy_vip_txt || id == R.id.buy_vip_area) {
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClickStatics(getBabelStatics(), pingbackPage, "1"));
            StatisticsUtils.sendPingback(20, "", "", "", pingbackRseat);
            // If the cashier is not hidden, payment starts at once; otherwise LoginGate must
            // report doSuccess first, and doClose does nothing, so the user just stays without
            // paying.
            if (!VipPayLauncher.isCashierHidden()) {
                startPay(view);

            } else {
                LoginGate.verify(view.getContext(), getBabelStatics(),
                        new LockListener() {
                            @Override
                            public void doSuccess() {
                                // Runs after dismiss() has already closed the dialog, which is why
                                // startPay can fall back to the view's context.
                                startPay(view);
                            }

                            @Override
                            public void doClose() {

                            }
                        });
            }
        } else if (id == R.id.close_btn) {
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClickStatics(getBabelStatics(), pingbackPage, "dhw_close"));
        }

        // Reached for every click, matched or not, so any bound view closes the dialog once its
        // action has been started.
        dismiss();
    }


    @Override
    public void show() {
        // The base show runs first so the window exists before its attributes are changed; the
        // null check skips resizing when there is no window.
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
        // Example: with toastText "" and message "VIP only", the toast shows "VIP only"; when both
        // are empty, no toast is shown.
        if (autoToast) {
            if (!TextUtils.isEmpty(toastText)) {
                ToastUtils.show(toastText);
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }
        }
        // Sent before refreshViews(), so the block pingback goes out before the hint ad's show
        // pingback.
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), pingbackPage);
        refreshViews();
    }

    private void updateCloseButton() {
        mCloseBtn.setVisibility(closeBtnVisible ? View.VISIBLE : View.GONE);
    }

    private void startPay(View view) {
        // Prefers the dialog's stored context and falls back to the clicked view's context when
        // that is null.
        Context context = this.context;
        if (context == null) {
            context = view.getContext();
        }
        String pageSource = payPageSource;
        // Example: with adData.fc "abc" the launcher gets "abc"; with no adData or an empty fc it
        // gets payFallbackFc, which may be null.
        String payFc = adData != null && !StringUtils.isEmpty(adData.fc)
                ? adData.fc
                : payFallbackFc;
        VipPayLauncher.launchVipPay(
                context,
                "",
                "",
                payFc
        );
    }


    @Override
    protected int getLayoutId() {
        // Its ids must match those looked up in CartoonVipDialogNphone_ViewBinding, which needs
        // every one of them to be present.
        return R.layout.dialog_cartoon_vip_nphone;
    }

    /**
     * Each setter returns this for chaining; the values are read at show or click time, so they
     * must be set before show() to take effect.
     */
    public CartoonVipDialogNphone setPayFallbackFc(String payFallbackFc) {
        this.payFallbackFc = payFallbackFc;
        return this;
    }

    public CartoonVipDialogNphone setPayPageSource(String payPageSource) {
        this.payPageSource = payPageSource;
        return this;
    }

    /**
     * Used both as the body text and as the fallback toast text when toastText is empty.
     */
    public CartoonVipDialogNphone setMessage(String message) {
        this.message = message;
        return this;
    }

    @Deprecated
    public CartoonVipDialogNphone setPingbackRseat(String pingbackRseat) {
        this.pingbackRseat = pingbackRseat;
        return this;
    }

    public CartoonVipDialogNphone setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }


    public CartoonVipDialogNphone setToastText(String toastText) {
        this.toastText = toastText;
        return this;
    }

    public CartoonVipDialogNphone setCloseBtnVisible(boolean closeBtnVisible) {
        this.closeBtnVisible = closeBtnVisible;
        return this;
    }

}
