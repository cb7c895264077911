/*
 * Provides a base page for offering fingerprint payment. It fades in a mask, shows skip and agree
 * buttons plus a treaty link, and reports each step to pingback and stats. Agree, or continue in
 * the give-up dialog, runs verifyFingerprint, which checks the fingerprint locally and then sends
 * an open request; a success reply yields onVerifyResult(1). Declining in the give-up dialog or
 * confirming an error dialog yields onVerifyResult(-1). One MessageDialog field is shared by the
 * give-up and error dialogs, and subclasses supply the result handling and the choice of whether
 * transitions slide.
 */
package app.pay.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.fingerprintpay.model.BaseFingerprintPayResponse;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.velreren.financesdk.forpay.base.toast.PayToast;

import java.util.List;

import callback.VerifyCallback;
import bankcard.contract.SmsBasePresenter;
import bankcard.contract.SmsBaseView;
import fingerprint.pay.FingerprintRequests;
import pay.fragment.PayStatusFragment;
import app.http3.ResponseListener;
import keyboard.NetworkUtils2;
import pingback3.PingbackEvents;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import stats.report.StatsReporter;
import ui.dialog.MessageDialog;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.TextHighlightUtils;
import forpay.ui.ThemeColorHelper;
import verify.FingerprintVerifier;

public abstract class FingerprintPasswordFragment extends PayStatusFragment implements View.OnClickListener, SmsBasePresenter {
    /**
     * Read from the to_recommand_from_page argument; it stays 0 when there are no arguments.
     */
    protected int recommendFromPage = 0;
    private LinearLayout contentLayout;
    private TextView skipButton;
    private TextView agreeButton;
    private TextView treatyText;
    /**
     * Text taken from the pay_result_json_data argument; it stays null when there are no
     * arguments.
     */
    protected String payResultJson;
    /**
     * Shared by showGiveUpDialog and showErrorDialog: the first replaces it, the second reuses it
     * when present.
     */
    private MessageDialog dialog;

    private SmsBaseView presenter;

    /**
     * Waits 500 ms, then, if the view still exists, paints the mask colour on the content layout
     * and fades it from transparent to opaque over 500 ms. The delay matches the length of the
     * enter slide from onCreateAnimation.
     */
    private void startBackgroundFade() {
        if (contentLayout == null) {
            contentLayout = (LinearLayout) findViewSafe(R.id.contentLayout);
        }
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAlive()) {
                    contentLayout.setBackgroundColor(getResources().getColor(R.color.maskBackground));
                    AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                    alpha.setDuration(500);
                    contentLayout.startAnimation(alpha);
                }
            }
        }, 500);
    }

    /**
     * Asks the user whether to give up, after dismissing any earlier dialog and creating a new
     * one. Give up reports the choice and ends with onVerifyResult(-1); continue reports it and
     * starts verifyFingerprint again.
     */
    private void showGiveUpDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        PingbackEvents.sendEvent("21", "fingerpassword", "stay", null);
        StatsReporter.reportBasic("pay_fingerpassword", "stay");
        String title = getContext().getString(ResIdsMain.fingerprintStayMessage);
        dialog = MessageDialog.createWithView(getActivity(), null);
        dialog.setMessage(title).setMessageTextSize(16).setNegativeButton(getString(ResIdsMain.giveUpText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackEvents.sendEvent("20", "fingerpassword", "stay", "giveup");
                StatsReporter.reportStart("pay_fingerpassword", "stay", "give_up");
                dialog.dismiss();
                onVerifyResult(-1);
            }
        }).setNegativeTextSize(18).setNegativeTextColor(ThemeColorHelper.getColor(getContext(), R.color.negativeText)).setPositiveButton(getString(ResIdsMain.continueText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackEvents.sendEvent("20", "fingerpassword", "stay", "continue");
                StatsReporter.reportStart("pay_fingerpassword", "stay", "continue");
                verifyFingerprint();
                dialog.dismiss();
            }
        }).setPositiveTextSize(18).setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.accentText)).setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.dialogPositiveBackground)).show();
    }

    /**
     * Calls finishFlow, then runs local fingerprint verification. On result 1 it sends the open
     * request; any other result only dismisses the dialog. The request's error path shows the
     * error dialog with the default text.
     */
    private void verifyFingerprint() {
        finishFlow();
        FingerprintVerifier.verify(new VerifyCallback() {
            @Override
            public void onResult(int success) {
                if (success == 1) {
                    FingerprintRequests.openRequest().setCallback(new ResponseListener<BaseFingerprintPayResponse>() {
                        @Override
                        public void onError(Exception exception) {
                            dismissDialog();
                            showErrorDialog(null);
                        }

                        @Override
                        public void onResponse(BaseFingerprintPayResponse payResponse) {
                            dismissDialog();
                            // Only code SUC00000 with data equal to true counts as success.
                            // SUC00000 with other data, like a null response, closes the loading
                            // dialog without any result. Any other code shows its msg, or the
                            // default text when msg is empty.
                            if (payResponse != null) {
                                if ("SUC00000".equals(payResponse.code)) {
                                    if (payResponse.data.equals("true")) {
                                        PingbackEvents.sendEvent("21", "fingerpassword", "success", null);
                                        StatsReporter.reportBasic("pay_fingerpassword", "success");
                                        // The subclass is told of success before the toast; the
                                        // toast is skipped if the view is gone or msg is empty.
                                        onVerifyResult(1);

                                        if (isViewAlive() && !CommonUtils.isEmptyString(payResponse.msg)) {
                                            PayToast.show(getActivity(), payResponse.msg);
                                        }
                                    }
                                } else {
                                    showErrorDialog(payResponse.msg);
                                }
                            }
                        }
                    });
                } else {
                    dismissDialog();
                }
            }
        });
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void setPresenter(SmsBaseView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected boolean shouldDismissOnPause() {
        return false;
    }

    /**
     * Falls back to the default error text for null or empty messages. The shared dialog is reused
     * when present, so its message and positive button are replaced. Confirming dismisses it and
     * reports onVerifyResult(-1).
     */
    public void showErrorDialog(String message) {

        if (TextUtils.isEmpty(message)) {
            message = getString(ResIdsMain.defaultErrorMessage);
        }
        if (dialog == null) {
            dialog = MessageDialog.createWithView(getActivity(), null);

        }
        dialog.setMessage(message).setPositiveButton(getString(ResIdsMain.confirmText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onVerifyResult(-1);
            }
        }).show();

    }

    /**
     * When this returns false, onCreateAnimation returns null and no custom slide is used.
     */
    protected abstract boolean shouldAnimateTransition();

    /**
     * Skip opens the give-up dialog instead of leaving at once, while agree starts verification
     * directly; each tap is reported first.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.skipButton) {
            PingbackEvents.sendEvent("20", "fingerpassword", "fingerpassword", "skip");
            StatsReporter.reportStart("pay_fingerpassword", "fingerpassword", "skip");
            showGiveUpDialog();

        } else if (view.getId() == R.id.agreeButton) {
            PingbackEvents.sendEvent("20", "fingerpassword", "fingerpassword", "agree");
            StatsReporter.reportStart("pay_fingerpassword", "fingerpassword", "agree");
            verifyFingerprint();

        }
    }

    /**
     * Arguments are optional; without them payResultJson stays null and recommendFromPage stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payResultJson = getArguments().getString("pay_result_json_data");
            recommendFromPage = getArguments().getInt("to_recommand_from_page");
        }

        NetworkUtils2.resetPopup();
    }

    /**
     * Enter slides the page up from one full height of its own below into place. Exit clears the
     * layout background to transparent (0) so the mask does not ride along, then slides down by
     * one own height. Both last 500 ms, and if contentLayout has not been found yet, the view with
     * id rootLayout is used instead.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!shouldAnimateTransition()) {
            return null;
        }
        Animation anim;
        if (enter) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        } else {
            if (contentLayout == null) {
                contentLayout = (LinearLayout) findViewSafe(R.id.rootLayout);
            }
            contentLayout.setBackgroundColor(0);

            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        }
        anim.setDuration(500);
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fingerprintPasswordLayout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up and listeners set before the superclass call at the end.
        skipButton = (TextView) findViewSafe(R.id.skipButton);
        agreeButton = (TextView) findViewSafe(R.id.agreeButton);
        contentLayout = (LinearLayout) findViewSafe(R.id.contentLayout);
        treatyText = (TextView) findViewSafe(R.id.treatyText);

        skipButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        startBackgroundFade();
        // LinkMovementMethod lets treatyText pass taps on to the spans that applyTheme installs.
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());
        PingbackEvents.sendEvent("22", "fingerpassword", null, null);
        StatsReporter.reportClick("pay_fingerpassword");
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Recolours the page for the current theme and rebuilds the treaty text, since its highlight
     * colour depends on the theme. skipButton, agreeButton and treatyText must already be set by
     * onViewCreated.
     */
    @Override
    protected void applyTheme(boolean dark) {
        super.applyTheme(dark);
        findViewSafe(R.id.pageContainer).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.white));
        ((TextView) findViewSafe(R.id.headerText)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryText));
        skipButton.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.negativeText));
        findViewSafe(R.id.divider).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.divider));
        ((TextView) findViewSafe(R.id.titleText)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primaryText));
        ((TextView) findViewSafe(R.id.descriptionText)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.secondaryText));

        agreeButton.setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.agreeButtonBackground));
        treatyText.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.protocolText));
        treatyText.setText(TextHighlightUtils.highlightWithClick(TextHighlightUtils.toHalfWidth(getString(ResIdsMain.treatyContent)), ThemeColorHelper.getColor(getContext(), R.color.accentText), new TextHighlightUtils.OnSpanClickListener() {
            @Override
            public void onTagsClick(TextHighlightUtils.Range2 byTag, List<String> tags) {

            }

            // Any highlighted range reports the tap and then opens the same fixed terms page in
            // the in-app web view.
            @Override
            public void onRangeClick(TextHighlightUtils.Range2 span) {
                PingbackEvents.sendEvent("20", "fingerpassword", "fingerpassword", "treaty");
                StatsReporter.reportStart("pay_fingerpassword", "fingerpassword", "treaty");
                String url = "https://www.terms.example/common/TouSerXY.html";
                if (!TextUtils.isEmpty(url)) {
                    QYPayWebviewBean aboutWebviewBean = new QYPayWebviewBean.Builder().setUrl(url).build();
                    PayInfoUtils.toWebview(getContext(), aboutWebviewBean);
                }

            }
        }));
        // The inherited loadingDialog gets its button colours refreshed. A dialog with a neutral
        // button restyles only the positive button; otherwise both positive and negative buttons
        // are restyled. Exceptions thrown while restyling are caught and ignored.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isNeutralAdded()) {
                    loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.neutralPositiveBackground));
                    loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.accentText));

                } else {
                    loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.accentText));
                    loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positiveBackground));
                    loadingDialog.setNegativeTextColor(ThemeColorHelper.getColor(getContext(), R.color.negativeText));
                    loadingDialog.setNegativeBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.negativeBackground));

                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Called with 1 after a successful open request, and with -1 when the user gives up or
     * confirms an error dialog.
     */
    public abstract void onVerifyResult(int success);

    /**
     * Delegates to dismissDialog, the same call used when verification ends.
     */
    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showToast(String message) {
        // Skipped once the view is gone, when there is no context to show it in.
        if (isViewAlive()) {
            PayToast.showText(getContext(), message);
        }
    }
}
