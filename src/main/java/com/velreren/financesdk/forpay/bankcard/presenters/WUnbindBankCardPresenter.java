/*
 * Drives the screen for a bound bank card and its unbind flow. A tap on the title bar either
 * closes the activity or opens a full-screen popup whose two buttons get listeners that hold this
 * presenter and the popup. unbindBankCard and queryCardSign both read the card id from the view
 * and the auth cookie and uid from UserInfoTools. Each signs those values with md5Signature keyed
 * by the auth cookie and passes the response to a callback built around this presenter. Message
 * dialogs share one field, and the old dialog is dismissed before a new one replaces it.
 */
package com.velreren.financesdk.forpay.bankcard.presenters;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.contracts.IUnbindBankCardContract;
import com.velreren.financesdk.forpay.bankcard.models.WQueryCardSignModel;
import com.velreren.financesdk.forpay.bankcard.requests.WBankCardRequestBuilder;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import org.velreren.android.corejar.utils.Utility;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WUtitls;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class WUnbindBankCardPresenter implements View.OnClickListener, IUnbindBankCardContract.IPresenter {

    IUnbindBankCardContract.IView view;
    Activity activity;

    /**
     * Registers this presenter with the view during construction, so the view can call back into
     * it once the constructor returns.
     */
    public WUnbindBankCardPresenter(Activity activity, IUnbindBankCardContract.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back arrow closes the activity. The right-hand title text opens the unbind popup and
        // then sends a "manage" pingback.
        if (viewId == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (viewId == R.id.phoneRightTxt) {
            showUnbindPopup();
            PayPingbackHelper.sendPingback("20", "binded_card", null, "manage");
        }
    }

    private void showUnbindPopup() {
        View unbindRootView = LayoutInflater.from(activity).inflate(R.layout.p_w_unbind_bank_card_pop, null);
        // Both dimensions are MATCH_PARENT and focusable is true, so the popup covers the window
        // and takes input focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(unbindRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow acts on outside touches only when it has a background drawable. An empty
        // BitmapDrawable supplies one that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(unbindRootView, Gravity.BOTTOM, 0, 0);

        TextView unbind = (TextView) unbindRootView.findViewById(R.id.p_w_unbind_bank_card_unbind);
        // Each button's listener gets the popup as well as the presenter, so it can dismiss the
        // popup. The listener class names are used as they stand.
        unbind.setOnClickListener(new TitleRightClickListener(this, popupWindow));
        TextView cancle = (TextView) unbindRootView.findViewById(R.id.p_w_unbind_bank_card_cancel);
        cancle.setOnClickListener(new TextLongClickListener(this, popupWindow));
    }

    @Override
    public void unbindBankCard() {
        // The map is used only to compute the signature. The same four values then go to the
        // request builder as separate arguments, so a field change has to be made in both places
        // together.
        Map<String, String> params = new HashMap<>();

        String cardId = view.getCardId();
        params.put("card_id", cardId);
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String uID = UserInfoTools.getUID();
        params.put("uid", uID);
        String p2Platform = Utility.getPlatformCode(activity);
        params.put("platform", p2Platform);

        String sign = Md5Tools.md5Signature(params, authCookie);

        WBankCardRequestBuilder.getUnbindBankCardReq(
                authCookie,
                cardId,
                uID,
                p2Platform,
                sign
        ).sendRequest(new JsEvaluateCallback(this));
    }

    //请求签约状态结果
    final void queryCardSign() {
        // When offline, this shows a toast and returns before any request is built or the loading
        // view is shown.
        boolean netAvailable = BaseCoreUtil.isNetAvailable(activity);
        if (!netAvailable) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String cardId = view.getCardId();
        params.put("card_id", cardId);
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        String uID = UserInfoTools.getUID();
        // The uid goes into this map under "user_id", whereas unbindBankCard uses "uid", so the
        // two parameter maps are not interchangeable.
        params.put("user_id", uID);

        String sign = Md5Tools.md5Signature(params, authCookie);
        HttpRequest<WQueryCardSignModel> queryCardSignReq = WBankCardRequestBuilder.getQueryCardSignReq(
                cardId,
                uID,
                authCookie,
                sign
        );
        // Loading is shown only after the request object has been built, immediately before it is
        // sent.
        view.showLoading();
        queryCardSignReq.sendRequest(new QueryCardSignCallback(this));
    }

    private PayDialog dialog;

    final void showMessageDialog(String msg) {
        // A null or empty message falls back to the card-has-sign string resource, so the dialog
        // never shows blank text.
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.p_w_card_has_sign);
        }

        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(msg)
                .setPositiveBtnText(activity.getString(R.string.p_ok), new ConfirmClickListener(this));
        // Key events on the dialog go to a KeyListener that holds this presenter.
        dialog.setOnKeyListener(new KeyListener(this));
        dialog.show();

    }

    void dismissDialog(){
        // Dismisses the current dialog, if there is one. The field keeps its reference until the
        // next dialog replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
