/*
 * Bottom-sheet page shown after a payment that offers to turn on fingerprint payment, sliding in
 * from below and out downward. Its arguments carry the payment result JSON and a source-page type.
 * Confirm closes the page and starts fingerprint authentication. Close and cancel report the
 * result to the static BankCardNavigator.resultListener and then tear down the screens in a way
 * chosen by the source-page type. reportPayCodeRetain shows a reusable error dialog.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.fingerprintpay.auth.FingerprintAuthHelper;
import com.velreren.financesdk.forpay.Res2;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import app.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.contract.FingerprintPayContract;
import com.velreren.financesdk.forpay.util.ActivityUtils;
import com.velreren.financesdk.forpay.util.SpanUtils;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;

public class WFingerprintPayRecommandState extends WalletBaseFragment implements View.OnClickListener,
        FingerprintPayContract.View {

    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView closeButton;

    private String payResultJsonData;
    private FingerprintPayContract.Presenter presenter;

    LinearLayout animationLayout;
    private TextView agreementText;
    private PayDialog dialog;

    /**
     * Stays 0 when no arguments are given, which sends restoreViewState to its default branch.
     */
    private int fromPageType = 0;

    @Override
    public void setupBackAction(FingerprintPayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match the ones WSetPwdState.openRecommendState writes.
        if (getArguments() != null) {
            payResultJsonData = getArguments().getString("pay_result_json_data");
            fromPageType = getArguments().getInt("to_recommand_from_page");
        }
        WCustomKeyBoardUtils.dismissKeyBoard();
    }

    /**
     * An empty or null message falls back to the default error text; the dialog is created once
     * and reused, so repeated calls only replace its text and button listener.
     */
    public void reportPayCodeRetain(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(Res2.StringRes2.defaultErrorMsg);
        }
        if (dialog == null) {
            dialog = PayDialog.newInstance(getActivity(), null);
        }
        dialog.setMessageText(msg)
                .setPositiveBtnText(getString(Res2.StringRes2.dialogConfirm), new ErrorDialogListener(this))
                .show();
    }

    /**
     * Enter slides up from one full own height below (Y 1.0 to 0.0); exit slides back down (Y 0.0
     * to 1.0). Both last 500 ms.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TranslateAnimation animation = null;

        if (enter) {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        } else {
            // The root container is only looked up if no view was stored yet; after onViewCreated
            // this clears the content container's background before the slide-out.
            if (animationLayout == null) {
                animationLayout = (LinearLayout) findViewSafely(Res2.IdRes2.rootContainer);
            }
            animationLayout.setBackgroundColor(0);
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        }

        animation.setDuration(500);

        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(Res2.LayoutRes.fingerprintPayRecommend, container, false);
        return containerView;
    }

    @Override
    public void onViewCreated(View containerView, Bundle savedInstanceState) {
        super.onViewCreated(containerView, savedInstanceState);
        closeButton = (ImageView) findViewSafely(Res2.IdRes2.fingerprintClose);
        cancelButton = (TextView) findViewSafely(Res2.IdRes2.fingerprintCancel);
        confirmButton = (TextView) findViewSafely(Res2.IdRes2.fingerprintConfirm);
        // The content container is kept in animationLayout, which both the exit animation and
        // createViewStateBundle reuse.
        animationLayout = (LinearLayout) findViewSafely(Res2.IdRes2.contentContainer);
        agreementText = (TextView) findViewSafely(Res2.IdRes2.fingerprintAgreement);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        createViewStateBundle();
        agreementText.setText(SpanUtils.clickable(SpanUtils.fromHtml(getString(Res2.StringRes2.fingerprintAgreement)),
                ContextCompat.getColor(getContext(), Res2.ColorRes.linkColor), new ExitCancelListener(this)));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
    }

    private void createViewStateBundle() {
        if (animationLayout == null) {
            animationLayout = (LinearLayout) findViewSafely(Res2.IdRes2.contentContainer);
        }
        // A PendantAdapter bound to this fragment runs on the content container 500 ms after the
        // view is set up, matching the length of the enter slide.
        animationLayout.postDelayed(new PendantAdapter(this), 500);
    }

    @Override
    protected boolean shouldDismissOnPause() {
        return false;
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onRetry() {
        close();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Res2.IdRes2.fingerprintClose || view.getId() == Res2.IdRes2.fingerprintCancel) {
            restoreViewState();
        } else if (view.getId() == Res2.IdRes2.fingerprintConfirm) {
            // The page is closed before authentication starts; the FingerprintPayListener keeps a
            // reference to this fragment for the outcome.
            close();
            FingerprintAuthHelper.authenticate(new FingerprintPayListener(this));
        }
    }

    /**
     * Every branch first reports result code 1 with the stored JSON when a listener is registered;
     * only the teardown differs. Type 1 and any unknown type finish just the host activity, type 2
     * ends the pay flow, and type 3 first sends the list-finish and pay-finish broadcasts and then
     * ends the pay flow. For example, a fragment built without arguments has type 0 and only
     * finishes its activity.
     */
    final void restoreViewState() {
        switch (fromPageType) {
            case 1:
                if (BankCardNavigator.resultListener != null) {
                    BankCardNavigator.resultListener.onResult(1, payResultJsonData);
                }
                getActivity().finish();
                break;
            case 2:
                if (BankCardNavigator.resultListener != null) {
                    BankCardNavigator.resultListener.onResult(1, payResultJsonData);
                }
                ActivityUtils.finishPayFlow(getActivity());
                break;
            case 3:
                if (BankCardNavigator.resultListener != null) {
                    BankCardNavigator.resultListener.onResult(1, payResultJsonData);
                }

                Intent closeListIntent = new Intent("receiver_action_finish_list");
                getActivity().sendBroadcast(closeListIntent);

                Intent intent = new Intent("receiver_action_finish_pay");
                getActivity().sendBroadcast(intent);
                ActivityUtils.finishPayFlow(getActivity());
                break;
            default:
                if (BankCardNavigator.resultListener != null) {
                    BankCardNavigator.resultListener.onResult(1, payResultJsonData);
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Does the same as the default branch of restoreViewState, whatever the source-page type.
     */
    public void saveViewState() {
        if (BankCardNavigator.resultListener != null) {
            BankCardNavigator.resultListener.onResult(1, payResultJsonData);
        }
        getActivity().finish();
    }
}
