/*
 * First step of setting a payment password. The typed password is kept and sent to
 * passwordPresenter.queryBank. When onFirstPasswordSet is called, a ConfirmPayPasswordFragment
 * with its own SetPwdPresenter is pushed, carrying the order code, source page and this password.
 * The back icon is hidden, and a back press leaves with tag 9.
 */
package app.pay.card;

import android.os.Bundle;
import android.view.View;

import app.pay6.SetPwdPresenter;
import finance.pay.ResIdsMain;
import forpay.ui.TextHighlightUtils;
import com.velreren.video.child.R;
import pingback3.PingbackEvents;
import stats.report.StatsReporter;
import app.verify.TextHolder;

public class SetPayPasswordFragment extends PayPasswordFragment {
    private String firstPassword;

    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void onLeave() {
        forwardToActivity(9, null);
    }

    @Override
    protected void onPasswordInput(String input) {
        PingbackEvents.sendEvent("20", "paypassword", "input", "first");
        StatsReporter.reportStart("pay_paypassword", "input", "first");
        // Stored before the query so onFirstPasswordSet can pass it on for the match check.
        firstPassword = input;
        initLoader();
        passwordPresenter.queryBank(input);
    }

    @Override
    public void initViews() {
        getBackIcon().setVisibility(View.GONE);

        TextHolder hint = new TextHolder();
        hint.text = getString(ResIdsMain.setPwdTitle);
        hint.styledText = TextHighlightUtils.highlightColor(getString(ResIdsMain.pwdTip), getResources().getColor(R.color.highlight));
        setPasswordInfo(hint);
    }

    @Override
    public void onFirstPasswordSet() {
        ConfirmPayPasswordFragment fragment = new ConfirmPayPasswordFragment();
        fragment.setPresenter(new SetPwdPresenter(fragment));

        Bundle args = new Bundle();
        args.putString("order_code", orderCode);
        args.putString("fromPage", fromPage);
        // ConfirmPayPasswordFragment compares its next input with this value before submitting.
        args.putString("pwd", firstPassword);
        fragment.setArguments(args);
        pushPageWithAnim(fragment,true,true);
    }
}
