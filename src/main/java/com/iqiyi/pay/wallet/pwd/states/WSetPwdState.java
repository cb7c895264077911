/*
 * Runs the two-step new payment password entry used by the set flow (router action 1000) and by
 * the reset and forgot flows (1001 and 1002). The presenter owns input handling and moves between
 * steps by calling updateStep. The view supplies token, old password, card id and real name from
 * its fragment arguments. When the arguments hold fromProcess 1004, the input area is hidden and a
 * success panel with every step indicator selected is shown instead. Page pingbacks go out on
 * resume and on each step change, and a duration pingback goes out on stop.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.common.utils.NetworkUtil;
import com.iqiyi.pay.wallet.pwd.contract.setpwd.SetPwdPresenterContract;
import com.iqiyi.pay.wallet.pwd.contract.setpwd.SetPwdViewContract;
import com.iqiyi.pay.wallet.pwd.base.WPayPwdBaseFragment;
import com.iqiyi.pay.wallet.pwd.presenter.SetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.router.PwdActionRouter;

import org.velreren.android.video.pay.R;

public class WSetPwdState extends WPayPwdBaseFragment implements SetPwdViewContract {
    /**
     * Starts true and changes only through updateStep. It decides which step name the pingbacks
     * use and whether the back arrow shows.
     */
    private boolean firstStep = true;
    private SetPwdPresenterContract presenter;
    private TextView titleView;
    private LinearLayout inputLayout;
    private EditText pwdText;
    /**
     * Assigned in setupActionButton, which buildViewState calls before initInputViews sets
     * titleView. Because of that order, updateStep's titleView check also ensures backImg is set.
     */
    private ImageView backImg;
    /**
     * Read from the arguments on each restoreViewState, and -1 when the key is absent.
     */
    private int fromProcess;

    /**
     * Stores the title, layout and field so updateStep can reuse them, and gives the input to the
     * presenter.
     */
    private void initInputViews() {
        titleView = (TextView) findView(R.id.tv_step_title);
        inputLayout = (LinearLayout) findView(R.id.pwd_input_layout);
        pwdText = (EditText) findView(R.id.pwd_input);
        presenter.bindPasswordInput(inputLayout, pwdText);
    }

    private void setupHintText() {
        TextView tv_feat_hint = (TextView) findView(R.id.tv_feat_hint);
        tv_feat_hint.setText(getString(R.string.feat_hint));
    }

    @Override
    public String getToken() {
        return getArguments().getString("token");
    }

    /**
     * The back arrow is hidden but already wired, and updateStep shows it on the second step. The
     * title depends on whether the router action is 1000, and both the arrow and the action button
     * forward clicks to btnAction.
     */
    @Override
    protected void setupActionButton(ClickAction btnAction) {
        backImg = (ImageView) getBackView();
        backImg.setVisibility(View.GONE);
        backImg.setOnClickListener(btnAction.getClickListener());

        if (PwdActionRouter.getAction() == 1000)
            setTitleText(getString(R.string.set_pwd_title));
        else
            setTitleText(getString(R.string.reset_pwd_title));

        TextView actionButton = getActionView();
        actionButton.setText(getString(R.string.set_pwd_action));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(btnAction.getClickListener());
    }

    /**
     * A null argument makes the screen build its own SetPwdPresenter bound to the current activity
     * and to this view.
     */
    public void setPresenter(SetPwdPresenterContract presenter) {
        if (presenter != null)
            this.presenter = presenter;
        else
            this.presenter = new SetPwdPresenter(getActivity(), this);
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((SetPwdPresenterContract) presenter);
    }

    @Override
    public String getOldPassword() {
        return getArguments().getString("old_password");
    }

    @Override
    public String getCardId() {
        return getArguments().getString("card_id");
    }

    /**
     * Does nothing until the input views exist. Otherwise it changes the title and back arrow for
     * the step, hands the same input views to the presenter again, and restarts step timing.
     */
    @Override
    public void updateStep(boolean firstStep) {
        this.firstStep = firstStep;
        if (titleView != null) {
            if (this.firstStep) {
                titleView.setText(getString(R.string.step_title_first));
                backImg.setVisibility(View.GONE);
            } else {
                titleView.setText(getString(R.string.step_title_second));
                backImg.setVisibility(View.VISIBLE);
            }
            presenter.bindPasswordInput(inputLayout, pwdText);
            // Marks the start of the new step for reportStepDuration. For example, if this runs at
            // 10,000 ms and the screen stops at 25,000 ms, 15,000 ms is reported under the current
            // step's name.
            endTime = System.currentTimeMillis();
            PingbackSender.sendPagePingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
        }
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public void onRetry() {
        showDefaultWaitingDialog();
    }

    @Override
    public String getRealName() {
        return getArguments().getString("real_name");
    }

    /**
     * Clears any waiting dialog first so the error toast is visible.
     */
    @Override
    public void onInputError(String errorMsg) {
        dismissDialogs();
        showToast(errorMsg);
    }

    /**
     * Uses the inherited endTime. Until updateStep has run, whatever value the base class holds is
     * the starting point.
     */
    @Override
    public void reportStepDuration() {
        long time = System.currentTimeMillis() - endTime;
        PingbackSender.sendDurationPingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", time);
    }

    @Override
    public boolean canHandleBack() {
        return presenter.onBackPressed();
    }

    /**
     * Back is ignored while a network request is pending. In the set flow (1000) it calls
     * bindBackClick; any other action closes the page.
     */
    @Override
    public void handleBack() {
        if (!NetworkUtil.isRequestPending()) {
            if (PwdActionRouter.getAction() == 1000) {
                bindBackClick();
            } else {
                finishPage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_set_pwd_input, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PingbackSender.sendPagePingback("22", firstStep ? "set_paycode_1st" : "set_paycode_2nd", null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        reportStepDuration();
    }

    /**
     * Setting up the action button first assigns backImg before the input views, which updateStep
     * depends on.
     */
    @Override
    protected void buildViewState() {
        setupActionButton((ClickAction) presenter);
        restoreViewState();
        initInputViews();
        setupHintText();
    }

    /**
     * The 1004 branch skips the base restoreViewState and applyViewState, so the step label texts
     * are not touched there.
     */
    @Override
    protected void restoreViewState() {
        fromProcess = getArguments().getInt("fromProcess", -1);
        LinearLayout secondStepLayout = (LinearLayout) findView(R.id.second_step_layout);
        RelativeLayout updateSuccessLayout = (RelativeLayout) findView(R.id.update_success_layout);

        if (fromProcess == 1004) {
            secondStepLayout.setVisibility(View.GONE);
            updateSuccessLayout.setVisibility(View.VISIBLE);
            // 三步的选中状态
            TextView step_first = (TextView)findView(R.id.step_first);
            step_first.setSelected(true);
            TextView step_third_modify = (TextView)findView(R.id.step_third_modify);
            step_third_modify.setSelected(true);
            View step_line_first = findView(R.id.step_line_first);
            step_line_first.setSelected(true);
            TextView step_third = (TextView)findView(R.id.step_third);
            step_third.setSelected(true);
            TextView step_second = (TextView)findView(R.id.step_second);
            step_second.setSelected(true);
        } else {
            secondStepLayout.setVisibility(View.VISIBLE);
            updateSuccessLayout.setVisibility(View.GONE);
            super.restoreViewState();
            applyViewState();
            updateSecondRow();
            updateThirdRow();

            // Action 1000 keeps the labels set by the base state and the row updates. 1002 uses
            // the forgot-password texts and 1001 the reset texts, and any other action keeps the
            // base labels.
            if (PwdActionRouter.getAction() != 1000) {
                if (PwdActionRouter.getAction() == 1002) {
                    firstValue.setText(getString(R.string.forgot_step_first));
                    secondValue.setText(getString(R.string.forgot_step_second));
                    thirdValue.setText(getString(R.string.step_third_text));
                } else if (PwdActionRouter.getAction() == 1001) {
                    firstValue.setText(getString(R.string.reset_step_first));
                    secondValue.setText(getString(R.string.reset_step_second));
                    thirdValue.setText(getString(R.string.step_third_text));
                }
            }
        }
    }

}
