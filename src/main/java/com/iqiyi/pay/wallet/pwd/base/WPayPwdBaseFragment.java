/*
 * Base fragment for the password flow screens. It sets the title and top-right action from the
 * stored action id, shows an exit confirmation dialog with statistics events, and shows toasts
 * with a default error fallback. It hides the keyboard on pause and calls updateViews on each
 * resume. It also manages a three-row step indicator: initStepViews binds the rows and marks step
 * one, then updateFirstRow, updateSecondRow and updateThirdRow select later rows.
 */
package com.iqiyi.pay.wallet.pwd.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.stats.PayStatistics;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.view.PayDialog;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.base.WBaseFragment;

import org.velreren.android.video.pay.R;

public class WPayPwdBaseFragment extends WBaseFragment {
    protected View firstDivider;
    protected TextView firstTitle;
    protected View firstIcon;
    protected TextView firstValue;
    protected View secondDivider;
    protected TextView secondTitle;
    protected View secondIcon;
    protected TextView secondValue;
    protected View thirdDivider;
    protected TextView thirdTitle;
    protected View thirdIcon;
    protected TextView thirdValue;

    protected void setupActionButton(ClickAction callback) {
        // The back arrow is hidden, so the top-right action is the visible exit from the page.
        ImageView back = (ImageView) getBackView();
        back.setVisibility(View.GONE);

        // 1000 gets the set-password title and 1001 the reset title. Any other id, including 1002
        // and -1, gets the default title.
        if (WPwdActionHolderAccess.getActionId() == 1000) {
            setTitleText(getString(R.string.p_w_title_set_pwd));
        } else if (WPwdActionHolderAccess.getActionId() == 1001) {
            setTitleText(getString(R.string.p_w_title_reset_pwd));
        } else {
            setTitleText(getString(R.string.p_w_title_default));
        }
        TextView action = getActionView();
        action.setText(getString(R.string.p_w_top_right_action));
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(callback.getClickListener());
    }

    public void showExitDialog() {
        // One statistics event is sent before the dialog is built and another after it is shown.
        PayStatistics.send("22", "verify_bindcard", null, "cancel");
        PayDialog.Builder dialog = new PayDialog.Builder(getActivity());
        // Only action 1000 gets the set-password exit message. Every other id gets the general
        // one.
        if (WPwdActionHolderAccess.getActionId() == 1000) {
            dialog.setMessage(getString(R.string.p_w_exit_set_pwd_msg));
        } else {
            dialog.setMessage(getString(R.string.p_w_exit_pwd_msg));
        }
        dialog.setPositiveButton(getString(R.string.p_w_exit_dialog_positive), new ExitDialogPositiveListener(this));
        dialog.setNegativeButton(getString(R.string.p_w_exit_dialog_negative), new ExitDialogNegativeListener(this));
        PayDialog dl = dialog.create();
        // The key listener is set on the created dialog, not on the builder.
        dl.setOnKeyListener(new ExitDialogKeyListener(this));
        dl.show();
        PayStatistics.send("21", null, "retain_set_paycode", null);
    }

    protected void showToast(String msg) {
        // Both null and empty messages fall back to the default error string resource.
        if (!TextUtils.isEmpty(msg)) {
            PayToast.show(getActivity(), msg);
        } else {
            PayToast.showCustomToast(getActivity(), R.string.p_w_default_error);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCoreUtil.hideSoftkeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume restores saved view state first, so updateViews sees the restored values.
        updateViews();
    }

    protected void updateViews() {
    }

    /**
     * Each row layout reuses the ids step_divider, step_title, step_icon and step_value, so
     * children are looked up inside their row rather than with findView. The view must already be
     * inflated.
     */
    protected void initStepViews() {
        LinearLayout first = (LinearLayout) findView(R.id.step_one_layout);
        firstDivider = first.findViewById(R.id.step_divider);
        firstDivider.setVisibility(View.GONE);
        firstTitle = (TextView) first.findViewById(R.id.step_title);
        firstTitle.setSelected(true);
        firstIcon = first.findViewById(R.id.step_icon);
        firstIcon.setSelected(true);
        firstValue = (TextView) first.findViewById(R.id.step_value);
        firstValue.setSelected(true);
        LinearLayout second = (LinearLayout) findView(R.id.step_two_layout);
        secondDivider = second.findViewById(R.id.step_divider);
        secondTitle = (TextView) second.findViewById(R.id.step_title);
        secondTitle.setText(getString(R.string.p_w_step_two_title));
        secondIcon = second.findViewById(R.id.step_icon);
        secondValue = (TextView) second.findViewById(R.id.step_value);
        secondValue.setText(getString(R.string.p_w_step_two_value));
        LinearLayout third = (LinearLayout) findView(R.id.step_three_layout);
        thirdDivider = third.findViewById(R.id.step_divider);
        thirdTitle = (TextView) third.findViewById(R.id.step_title);
        thirdTitle.setText(getString(R.string.p_w_step_three_title));
        thirdIcon = third.findViewById(R.id.step_icon);
        // The third icon starts hidden, and updateThirdRow keeps it hidden.
        thirdIcon.setVisibility(View.GONE);
        thirdValue = (TextView) third.findViewById(R.id.step_value);
        thirdValue.setSelected(false);
        thirdValue.setText(getString(R.string.p_w_step_three_value));

    }

    /**
     * These update methods use fields assigned in initStepViews, so that must run first. Each one
     * also selects the divider of the row after it.
     */
    protected void updateFirstRow() {
        firstDivider.setVisibility(View.GONE);
        firstTitle.setSelected(true);
        firstIcon.setSelected(true);
        firstValue.setSelected(true);
        secondDivider.setSelected(true);
    }

    protected void updateSecondRow() {
        secondTitle.setSelected(true);
        secondIcon.setSelected(true);
        secondValue.setSelected(true);
        thirdDivider.setSelected(true);
    }

    protected void updateThirdRow() {
        thirdTitle.setSelected(true);
        thirdValue.setSelected(true);
        thirdIcon.setVisibility(View.GONE);
    }

    /**
     * Reads the same action id that WPayPwdControllerActivity stores in its onCreate.
     */
    private static final class WPwdActionHolderAccess {
        static int getActionId() {
            return com.iqiyi.pay.wallet.pwd.utils.WPwdActionHolder.getActionId();
        }
    }

}
