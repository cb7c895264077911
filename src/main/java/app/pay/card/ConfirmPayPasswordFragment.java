/*
 * Second step of setting a payment password. The first password arrives in the arguments under
 * "pwd", and the newly entered one must match it. On a match a loader is shown and the card is
 * submitted with the order code and a P2ap code taken from the context; a mismatch clears the
 * field and shows a toast so the user types again. onPaySuccess then forwards with tag 4.
 */
package app.pay.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.TextHighlightUtils;
import forpay.ui.ThemeColorHelper;
import app.platform.P2apCodes;
import pingback3.PingbackEvents;
import stats.report.StatsReporter;
import app.verify.TextHolder;

public class ConfirmPayPasswordFragment extends PayPasswordFragment {
    /**
     * Null if the arguments are missing, in which case TextUtils.equals fails for any non-null
     * input and every entry counts as a mismatch.
     */
    private String firstPassword;

    @Override
    protected void onPasswordInput(String input) {
        PingbackEvents.sendEvent("20", "paypassword", "input", "second");
        StatsReporter.reportStart("pay_paypassword", "input", "second");
        if (TextUtils.equals(firstPassword, input)) {
            initLoader();
            String p2apCode = P2apCodes.getP2apCodeForContext(getContext());

            passwordPresenter.submitCard(orderCode, input, p2apCode);
        } else {
            clearPassword();
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), getString(ResIdsMain.pwdMismatch));
        }
    }

    @Override
    public void onPaySuccess() {
        PingbackEvents.sendEvent("21", "paypassword", "success", null);
        StatsReporter.reportBasic("pay_paypassword", "success");
        forwardToActivity(4, null);
    }

    @Override
    public void initViews() {
        TextHolder hint = new TextHolder();
        hint.text = getString(ResIdsMain.confirmPwdTitle);
        hint.styledText = TextHighlightUtils.highlightColor(getString(ResIdsMain.pwdTip), getResources().getColor(R.color.highlight));
        setPasswordInfo(hint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            firstPassword = args.getString("pwd");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBackIcon().setImageDrawable(getResources().getDrawable(R.drawable.backIcon));
    }

    @Override
    protected void applyTheme(boolean b) {
        super.applyTheme(b);
        // findViewSafe's result is used without a null check, so the layout must contain
        // themedIconView.
        ImageView mIcon = (ImageView) findViewSafe(R.id.themedIconView);
        mIcon.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.themedIcon));
    }
}
