/*
 * Activity that stores the caller's actionId in the shared StateHolder, then asks the server for
 * the user's card and password status before choosing which fragment to show. A failed network
 * check, request error, null response or non-success code shows a toast and finishes the activity.
 * On success the response is kept in verifyModel, and handleBindStatus picks either the bank-card
 * verification page or an identity-verification page, the latter chosen by the stored action
 * state. Each page gets its presenter by constructing the presenter with this activity and the
 * fragment.
 */
package com.velreren.financesdk.forpay.pwd.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pwd.models.WVerifyHasBindBankCardModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.net.adapter.HttpRequest;

import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.StateHolder;
import forpay.ui.UserInfoProxy;

import finance.pay.ResIdsMain;

import app.http3.ResponseListener;
import logging4.Logger2;
import app.pay.ui.BindCardVerifyFragment;
import app.pay.card.VerifyIdentityFragment;
import pay.password.presenter.VerifyBankCardPresenter;
import app.pay6.VerifyIdentityPresenter;

public class WPayPwdControllerActivity extends WBaseActivity {
    /**
     * Set only by the success callback and read by handleBindStatus and openVerifyPwdPage, so
     * those must run after it is assigned.
     */
    private WVerifyHasBindBankCardModel verifyModel;
    /**
     * Built fresh by each queryBindStatus call; this class only configures its callback.
     */
    private HttpRequest<WVerifyHasBindBankCardModel> request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing actionId stores -1; if that state reaches routeByPwdType it is rejected as
        // unsupported.
        StateHolder.setState(getIntent().getIntExtra("actionId", -1));
        queryBindStatus();
    }

    // Asks the server whether the user already has bound cards and a password
    private void queryBindStatus() {
        // Without a network the activity finishes before any request is built or loading dialog
        // shown.
        if (!CommonUtils.isNetworkAvailable(this)) {
            PayToast.showToast(this, getString(ResIdsMain.network_unavailable));
            finish();
            return;
        }
        // The request carries the user's auth cookie, the uid, the id from PayInfoUtils and a
        // fixed version string.
        this.request = WPwdRequetBuilder.getVerifyHasBindBankCardReq(UserInfoProxy.getUserAuthCookie(), UserInfoProxy.getUid(), PayInfoUtils.getQiyiId(), "1.0.0");
        showLoadingDialog();
        this.request.setCallback(new ResponseListener<WVerifyHasBindBankCardModel>() {
            @Override
            public void onError(Exception e) {
                // Both callbacks dismiss the loading dialog first on every exit path.
                WPayPwdControllerActivity.this.loadingDialog.dismiss();
                Logger2.logException(e);
                Context context = WPayPwdControllerActivity.this;
                PayToast.showToast(context, context.getString(ResIdsMain.request_failed));
                WPayPwdControllerActivity.this.finish();
            }

            @Override
            public void onResponse(WVerifyHasBindBankCardModel response) {
                WPayPwdControllerActivity.this.loadingDialog.dismiss();
                if (response != null) {
                    WPayPwdControllerActivity.this.verifyModel = response;
                    // Only "SUC00000" counts as success; any other code shows the server's msg and
                    // closes the activity.
                    if ("SUC00000".equals(WPayPwdControllerActivity.this.verifyModel.code)) {
                        WPayPwdControllerActivity.this.handleBindStatus();
                        return;
                    }
                    PayToast.showToast(WPayPwdControllerActivity.this, WPayPwdControllerActivity.this.verifyModel.msg);
                    WPayPwdControllerActivity.this.finish();
                    return;
                }
                // A null response is treated like a request error.
                Context context = WPayPwdControllerActivity.this;
                PayToast.showToast(context, context.getString(ResIdsMain.request_failed));
                WPayPwdControllerActivity.this.finish();
            }
        });
    }

    private void routeByPwdType() {
        int state = StateHolder.getState();
        // States 1000 and 1002 both open VerifyIdentityFragment but with different arguments; any
        // other state, including 1001 sent here by handleBindStatus, shows unsupported_action and
        // finishes.
        if (state == 1000) {
            openPwdFragmentFromIntent();
        } else if (state != 1002) {
            PayToast.showToast(this, getString(ResIdsMain.unsupported_action));
            finish();
        } else {
            openSetPwdPage();
        }
    }

    private void openSetPwdPage() {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        // PWD_FROM 2000 is set whether or not a "from" extra exists.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            bundle.putString("from", getIntent().getStringExtra("from"));
        }
        bundle.putInt("PWD_FROM", 2000);
        fragment.setArguments(bundle);
        // The presenter is constructed with this activity and the fragment and is not kept in a
        // field.
        new VerifyIdentityPresenter(this, fragment);
        addFragment(fragment, true);
    }

    private void openVerifyPwdPage(int from_for_title) {
        BindCardVerifyFragment bindCardVerifyFragment = new BindCardVerifyFragment();
        new VerifyBankCardPresenter(this, bindCardVerifyFragment);
        Bundle bundle = new Bundle();
        // The server's hasPwd is passed as isSetPwd, and from_for_title is forwarded as -1 when
        // the intent lacks it.
        bundle.putBoolean("isSetPwd", this.verifyModel.hasPwd);
        bundle.putInt("from_for_title", from_for_title);
        bindCardVerifyFragment.setArguments(bundle);
        showFragment(bindCardVerifyFragment, true, false);
    }

    // Users with bound cards verify through a card, except for action 1001
    private void handleBindStatus() {
        int from_for_title = getIntent().getIntExtra("from_for_title", -1);
        // Example: hasCards true with state 1002 opens the card-verification page, while hasCards
        // false with state 1002 opens the set-password page.
        if (!this.verifyModel.hasCards || StateHolder.getState() == 1001) {
            routeByPwdType();
        } else {
            openVerifyPwdPage(from_for_title);
        }
    }

    private void openPwdFragmentFromIntent() {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle bundle = new Bundle();
        // Unlike openSetPwdPage, the arguments and PWD_FROM are attached only when "from" is
        // non-empty; otherwise the fragment gets no arguments bundle.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            bundle.putString("from", getIntent().getStringExtra("from"));
            bundle.putInt("PWD_FROM", 2000);
            fragment.setArguments(bundle);
        }
        new VerifyIdentityPresenter(this, fragment);
        addFragment(fragment, true);
    }
}
