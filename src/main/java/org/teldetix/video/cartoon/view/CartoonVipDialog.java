/*
 * A dialog that pushes the user toward buying a VIP membership, with buttons to buy, log in, try
 * VIP or close. show() displays it, may show a hint toast, logs the block show and refreshes the
 * views: the message, the login button, two promotional ad images and the close button. The ads
 * loaded during a refresh may replace adData, which startPay later reads to choose the product id.
 * Every click that reaches onClick ends in dismiss(), which also cancels the toast and notifies
 * the dismiss listener. The setters return the dialog so calls can be chained.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import com.velreren.video.child.R;

import app.account2.LockListener;
import app.account2.LoginGate;

import com.velreren.video.child.ads.AdsFactory;


import org.velreren.basecore.card.model.item._AD;

import app.util6.ToastUtils;

import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;
import com.velreren.video.child.ads.CartoonViewClickManager;

public class CartoonVipDialog extends BaseDialog {

    @BindView(R.id.buy_vip_txt)
    TextView mBuyVipTxt;

    @BindView(R.id.close_btn)
    ImageView mCloseBtn;

    @BindView(R.id.login_btn)
    TextView mLoginBtn;

    @BindView(R.id.msg_view)
    TextView mMsgView;

    @BindView(R.id.tip_img)
    ImageView mTipImg;
    @BindView(R.id.vip_hint)
    FrescoImageView mVipHint;
    @BindView(R.id.vip_try_use)
    FrescoImageView mVipTryUse;
    private String payAlbumId;
    private String vipProductId;
    private String message;
    private String pingbackParam;
    /**
     * Written by the hint and try-use ad loaders; when its fc value is non-empty, it overrides
     * vipProductId at payment.
     */
    private _AD.Data adData;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Read by updateCloseButton on each refresh.
     */
    private boolean closeVisible = true;
    private boolean useNewLogin = true;
    /**
     * The block name shared by the show pingback and every click pingback.
     */
    private String pingbackBlock = "dhw_buyvip";
    private String hintText = "";
    /**
     * When true, show() toasts hintText, or message if hintText is empty.
     */
    private boolean showHint = true;

    public CartoonVipDialog(Context context, BabelStatics mStatics) {
        super(context, mStatics);
    }

    /**
     * Shows the first ad of product 453 when one exists; otherwise the hint view keeps whatever
     * visibility it had. adData is replaced only when the ad carries data.
     */
    private void loadVipHint() {
        List<_AD> ads = AdsFactory.productAds(453);
        if (ads != null && ads.size() > 0) {
            _AD adData = ads.get(0);
            if (adData != null) {
                mVipHint.setVisibility(View.VISIBLE);
                mVipHint.setImageUrl(adData.banner_pic);
                if (adData.data != null) {
                    this.adData = adData.data;
                }
                com.velreren.video.child.pingback.PingbackSender.sendAdShow(getBabelStatics(), adData);
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE when the user is logged in, so the button keeps its space in
     * the layout.
     */
    private void updateLoginButton() {
        if (!PassportUtils.isLogin()) {
            mLoginBtn.setVisibility(View.VISIBLE);
            mLoginBtn.setText(Html.fromHtml(getContext().getString(R.string.vip_login_tip)));
        } else {
            mLoginBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The view starts hidden and is shown only when an ad exists and PassportUtils.canTryVip() is
     * true. This runs after loadVipHint in refreshViews, so when both ads carry data, this one's
     * data is kept.
     */
    private void loadVipTryUse() {
        mVipTryUse.setVisibility(View.GONE);
        List<_AD> ads = AdsFactory.productAds(459);
        if (ads != null && ads.size() > 0) {
            _AD adData = ads.get(0);
            if (adData != null && PassportUtils.canTryVip()) {
                mVipTryUse.setVisibility(View.VISIBLE);
                mVipTryUse.setImageUrl(adData.banner_pic);
                if (adData.data != null) {
                    this.adData = adData.data;
                }
                com.velreren.video.child.pingback.PingbackSender.sendAdShow(getBabelStatics(), adData);
            }
        }
    }

    /**
     * Toasts are cancelled so a hint toast from show() does not stay on screen after the dialog
     * closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ToastUtils.cancel();
        if (null != dismissListener) {
            dismissListener.onDismiss(CartoonVipDialog.this);
        }
    }

    /**
     * Order matters: loadVipTryUse runs after loadVipHint, so its ad data is what startPay sees.
     * An empty message leaves the text the layout or an earlier call set.
     */
    protected void refreshViews() {

        if (!TextUtils.isEmpty(message)) {
            mMsgView.setText(message);
        }

        updateLoginButton();

        loadVipHint();

        updateCloseButton();

        loadVipTryUse();

    }

    /**
     * No ids are listed in the annotation. The branches match buy, login, try-use and close, and
     * dismiss() runs after any of them, including ids that match none.
     */
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buy_vip_txt) {
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "1"));
            StatisticsUtils.send(20, "", "", "", pingbackParam);
            // When the cashier is shown, payment starts at once. Otherwise verification runs
            // first, only doSuccess starts the payment, and doClose does nothing.
            if (!VipPayLauncher.isCashierHidden()) {
                startPay(v);
            } else {
                // pay only after the verification succeeds
                LoginGate.verify(v.getContext(), getBabelStatics(), new LockListener() {
                    @Override
                    public void doClose() {

                    }

                    @Override
                    public void doSuccess() {
                        startPay(v);

                    }
                });
            }
        } else if (id == R.id.login_btn) {
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "dhw_login"));
            // useNewLogin chooses between toLogin and launchLogin; it starts out true from its
            // field initializer.
            if (useNewLogin) {
                PassportUtils.toLogin(v.getContext(), com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "dhw_login"));
            } else {
                PassportUtils.launchLogin(v.getContext(), com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "dhw_login"));
            }
        } else if (id == R.id.vip_try_use) {
            CartoonViewClickManager.getInstance().handleClickVipTry(v.getContext(), 1, "");
        } else if (id == R.id.close_btn) {
            com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "dhw_close"));
        }
        // dismiss() is called as soon as the branch returns, without waiting for the verification
        // callback.
        dismiss();
    }

    @Override
    public void show() {
        // The window is shown before the toast and the refresh, and every show fills the views
        // from the current login and ad state.
        super.show();
        if (showHint) {
            if (!TextUtils.isEmpty(hintText)) {
                ToastUtils.show(hintText);
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }
        }
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), pingbackBlock);
        refreshViews();
    }

    private void updateCloseButton() {
        mCloseBtn.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    private void startPay(View v) {
        // Uses the clicked view's context when context is null. If adData is null or its fc is
        // empty, the payment is for vipProductId; if adData has a non-empty fc, the payment is for
        // that fc.
        Context c = context != null ? context : v.getContext();
        VipPayLauncher.launchVipPay(c, "", "", adData == null || StringUtils.isEmpty(adData.fc) ? vipProductId : adData.fc);
    }

    public CartoonVipDialog setVipProductId(String vipProductId) {
        this.vipProductId = vipProductId;
        return this;
    }

    public CartoonVipDialog setPayAlbumId(String payAlbumId) {
        this.payAlbumId = payAlbumId;
        return this;
    }

    public CartoonVipDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    @Deprecated
    public CartoonVipDialog setPingbackParam(String pingbackParam) {
        this.pingbackParam = pingbackParam;
        return this;
    }

    public CartoonVipDialog setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public CartoonVipDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public CartoonVipDialog setCloseVisible(boolean visible) {
        closeVisible = visible;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cartoon_vip;
    }

    private int dialogType = -1;

    /** Whether back and a touch outside may close the dialog; returns the dialog for chaining. */
    public CartoonVipDialog setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
