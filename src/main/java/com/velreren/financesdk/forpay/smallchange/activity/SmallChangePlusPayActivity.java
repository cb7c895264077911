/*
 * Hosts one payment-related fragment in a portrait activity, chosen by the page_type extra. Type 1
 * parses the order and any wallet flags from JSON extras, then shows fingerprint or password
 * payment. Type 2 shows the wallet password-setting fragment. Type 3 either recommends fingerprint
 * or reports -1 to the pending callback. Any other value closes the activity. Fingerprint support
 * is queried asynchronously, so for types 1 and 3 the fragment is picked inside the query
 * callback, not during onCreate.
 */
package com.velreren.financesdk.forpay.smallchange.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.bindcard.FingerprintPayPresenter;
import app.bindcard.SmsPayPresenter;
import app.bindcard.UnbindPresenter;
import smallchange.PayCallbackHolder;
import fingerprint.helper.FingerprintHelper;
import fingerprint.listener.FingerprintListener;
import app.pay6.AccountPresenter;
import app.pwd.FingerprintPayRecommendState;
import app.pwd.PlusPayPwdFragment;
import app.pwd.PlusPaySmsFragment;
import app.pwd.SetPwdFirstStepFragment2;
import app.callback3.ResultCallback;

import com.velreren.financesdk.forpay.base.WBaseActivity;
import com.velreren.financesdk.forpay.smallchange.model.OrderInfoModel;
import com.velreren.financesdk.forpay.smallchange.model.WalletInfoModel;

import com.velreren.video.child.R;

import forpay.ui.OrderInfoParser;
import forpay.ui.OrientationUtils;
import keyboard.PayUtils;

import logging4.Logger2;

import pay.fragment.BasePayFragment;

import java.util.List;

public class SmallChangePlusPayActivity extends WBaseActivity {
    /**
     * Set only on page type 1 and passed under the key OrderInfoModel to whichever payment
     * fragment is shown; it stays null on the other page types.
     */
    private OrderInfoModel orderInfo;

    /**
     * Page type 2: pairs the fragment with an UnbindPresenter and gives it an empty argument
     * bundle.
     */
    private void showWalletFragment() {
        SetPwdFirstStepFragment2 fragment = new SetPwdFirstStepFragment2();
        UnbindPresenter presenter = new UnbindPresenter(fragment);
        fragment.setPresenter(presenter);

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        showFragment(fragment, true, true);
    }

    /**
     * A missing data extra, or one that parses to null, closes the activity. Parsed wallet flags
     * overwrite the order's password-set and fingerprint-open values, so the wallet extra wins
     * over the order JSON.
     */
    private void loadOrderFromIntent() {
        String dataJson = getIntent().getStringExtra("data");
        String walletJson = getIntent().getStringExtra("walletInfo");

        if (TextUtils.isEmpty(dataJson)) {
            finish();
            return;
        }

        orderInfo = OrderInfoParser.parseOrderInfo(dataJson);
        if (!TextUtils.isEmpty(walletJson)) {
            WalletInfoModel walletInfo = OrderInfoParser.parseWalletInfo(walletJson);
            if (walletInfo != null && orderInfo != null) {
                orderInfo.setIs_wallet_pwd_set(walletInfo.getIs_pwd_set());
                orderInfo.setIs_fp_open(walletInfo.getIs_fp_open());
            }
        }
        if (orderInfo == null) {
            finish();
            return;
        }
        // Any positive is_fp_open, such as 1, starts the fingerprint query. A value of 0 goes
        // straight to password payment, and an unavailable fingerprint also falls back to it.
        if (orderInfo.getIs_fp_open() > 0) {
            FingerprintHelper.queryFingerprint(new FingerprintListener() {
                @Override
                public void onResult(boolean isAvailable, int fingerprintType) {
                    Logger2.debug("FingerprintPayFragment", "queryFingerprint:" + isAvailable);
                    if (isAvailable) {
                        showFingerprintPayFragment(fingerprintType);
                        return;
                    }
                    showPasswordPayFragment();
                }
            });
            return;
        }
        showPasswordPayFragment();
    }

    /**
     * Page type 3: if fingerprint is available, shows the recommendation fragment with an empty
     * pay_result_json_data argument. Otherwise it gives the pending callback, if set, -1 with an
     * empty message and closes.
     */
    private void showVerifyFragment() {
        FingerprintHelper.queryFingerprint(new FingerprintListener() {
            @Override
            public void onResult(boolean isAvailable, int type) {
                Logger2.debug("FingerprintPayFragment", "queryFingerprint:" + isAvailable);

                if (isAvailable) {
                    FingerprintPayRecommendState fragment = new FingerprintPayRecommendState();
                    AccountPresenter presenter = new AccountPresenter(SmallChangePlusPayActivity.this, fragment);
                    fragment.setPresenter(presenter);

                    Bundle bundle = new Bundle();
                    bundle.putString("pay_result_json_data", "");
                    fragment.setArguments(bundle);
                    showFragment(fragment, true, false);
                    return;
                }

                ResultCallback resultCallback = PayCallbackHolder.pendingCallback;
                if (resultCallback != null) {
                    resultCallback.onResult(-1, "");
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every BasePayFragment held by the fragment manager gets onEnter, not only the top one,
        // before the default back handling runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BasePayFragment) {
                    ((BasePayFragment) fragment).onEnter();
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationUtils.setPortrait(this);
        PayUtils.hideKeypad();

        setContentView(R.layout.plusPayActivity);

        // A missing page_type reads as 0 and lands in the default branch, which closes the
        // activity.
        int pageType = getIntent().getIntExtra("page_type", 0);
        switch (pageType) {
            case 1:
                loadOrderFromIntent();
                break;
            case 2:
                showWalletFragment();
                break;
            case 3:
                showVerifyFragment();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        PayUtils.hideKeypad();
        super.onDestroy();
    }

    /**
     * Fingerprint route: a PlusPaySmsFragment with a FingerprintPayPresenter, given the
     * fingerprint type from the query as supportType plus the order.
     */
    public void showFingerprintPayFragment(int fingerprintType) {
        PlusPaySmsFragment fragment = new PlusPaySmsFragment();

        Bundle args = new Bundle();
        args.putInt("supportType", fingerprintType);
        args.putSerializable("OrderInfoModel", orderInfo);
        fragment.setArguments(args);

        FingerprintPayPresenter presenter = new FingerprintPayPresenter(fragment);
        fragment.setPresenter(presenter);
        showFragment(fragment, false, false);
    }

    /**
     * Password route, used both when the fingerprint flag is off and when fingerprint is
     * unavailable; the order is its only argument.
     */
    public void showPasswordPayFragment() {
        PlusPayPwdFragment fragment = new PlusPayPwdFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderInfoModel", orderInfo);
        fragment.setArguments(bundle);

        SmsPayPresenter presenter = new SmsPayPresenter(fragment);
        fragment.setPresenter(presenter);
        showFragment(fragment, false, false);
    }
}
