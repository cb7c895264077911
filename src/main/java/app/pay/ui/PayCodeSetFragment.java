/*
 * Runs the screen where a user sets a pay code in two passes, which the firstSet flag tells apart
 * and which the presenter switches through setLoading. On page resume it sets up the title bar and
 * picks one of two layouts from the fromProcess argument. It then looks up the input views and
 * hands them to the InputView presenter, which setPresenter must supply beforehand because
 * onPageResume uses it at once. Back and leave both go through handleBack. Page-show events and
 * visible time are reported under names chosen by firstSet, using the visibleStartTime that
 * setLoading sets and dismiss reads.
 */
package app.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ClickThrottle;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;

import forpay.ui.StateHolder;
import forpay.ui.ThemeColorHelper;

import pay.fragment.ActionState;
import pay.fragment.PayStatusFragment;

import pingback3.PingbackEvents;

import pwdverify.ContextView;
import pwdverify.InputView;

import pay.password.presenter.SetPasswordPresenter;

import stats.report.StatsReporter;

public class PayCodeSetFragment extends PayStatusFragment implements ContextView {

    private TextView titleView;
    private LinearLayout paycodeLayout;
    private EditText passwordEdit;
    /**
     * Read from the "fromProcess" argument in bindRows, with -1 when the key is absent; 1004
     * selects the standalone pay-code layout.
     */
    private int fromProcess;
    private ImageView backIcon;
    /**
     * Assigned by setPresenter; when null is passed there, a SetPasswordPresenter bound to this
     * view is created instead.
     */
    private InputView presenter;

    /**
     * Starts true, so reporting and back handling treat the page as the first pass until
     * setLoading(false) arrives.
     */
    private boolean firstSet = true; // 是否第一次输入

    /**
     * Returns the presenter's isActionEnabled result, so whether back is intercepted follows the
     * presenter's state.
     */
    @Override
    public boolean shouldInterceptBack() {
        return presenter.isActionEnabled();
    }

    @Override
    public void onLeave() {
        handleBack();
    }

    @Override
    public void onBack() {
        handleBack();
    }

    /**
     * ClickThrottle drops a fast repeated click before anything else runs. On the second pass the
     * presenter's onFinish ends the flow; on the first pass the retain dialog is shown, which also
     * reports a cancel event.
     */
    private void handleBack() {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!firstSet) {
            presenter.onFinish();
        } else {
            showRetainDialog();
        }
    }

    /**
     * The flag is stored before the null check, so reporting follows the new pass even when the
     * views are not built yet. With views in place, it swaps the title and hides the back icon on
     * the second pass. It then rebinds the inputs, restarts the visible-time clock and reports a
     * page show.
     */
    @Override
    public void setLoading(boolean first) {
        firstSet = first;
        if (titleView == null) {
            return;
        }
        if (first) {
            titleView.setText(getString(ResIdsMain.set_paycode_title_first));
            backIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(ResIdsMain.set_paycode_title_second));
            backIcon.setVisibility(View.GONE);
        }
        presenter.bindViews(paycodeLayout, passwordEdit);
        visibleStartTime = System.currentTimeMillis();
        trackPageShow();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment_set_paycode, container, false);
        return view;
    }

    /**
     * showErrorPage must run first because it assigns backIcon, which setLoading uses once
     * initViews has set titleView.
     */
    @Override
    protected void onPageResume() {
        showErrorPage(presenter);

        bindRows();

        initViews();

        setDescription();
    }

    /**
     * Sets up the title bar. The back button and the right title text both forward clicks to the
     * given ActionState's listener. The page title depends on whether StateHolder's state is 1000,
     * and the right text is set but kept hidden.
     */
    @Override
    protected void showErrorPage(ActionState actionState) {
        backIcon = (ImageView) getBackButton();
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(actionState.getClickListener());

        if (StateHolder.getState() == 1000) {
            setPageTitle(getString(ResIdsMain.paycode_title));
        } else {
            setPageTitle(getString(ResIdsMain.paycode_title_alt));
        }

        TextView title = getTitleText();
        title.setText(getString(ResIdsMain.title_right_text));
        title.setVisibility(View.GONE);
        title.setOnClickListener(actionState.getClickListener());
    }

    private void setDescription() {
        ((TextView) findViewSafe(R.id.top_desc_go_paycode)).setText(getString(ResIdsMain.set_paycode_desc));
    }

    /**
     * Caches the title and input views and binds the input pair to the presenter; setLoading
     * repeats that binding on each pass.
     */
    private void initViews() {
        titleView = (TextView) findViewSafe(R.id.title);
        paycodeLayout = (LinearLayout) findViewSafe(R.id.paycode_layout);
        passwordEdit = (EditText) (findViewSafe(R.id.password_edit));
        presenter.bindViews(paycodeLayout, passwordEdit);
    }

    /**
     * The fragment's arguments must be present, and a missing key gives -1, which takes the else
     * branch. For 1004 the row layout is hidden and the pay-code layout is shown. Any other value
     * shows the three superclass rows and sets their hints from StateHolder's state. A state other
     * than 1000, 1001 or 1002 leaves the hints as the update methods set them.
     */
    @Override
    protected void bindRows() {
        Bundle bundle = getArguments();
        fromProcess = bundle.getInt("fromProcess", -1);

        LinearLayout top = (LinearLayout) findViewSafe(R.id.top_layout);
        RelativeLayout paycode = (RelativeLayout) findViewSafe(R.id.paycode_set_layout);
        if (fromProcess == 1004) {
            top.setVisibility(View.GONE);
            paycode.setVisibility(View.VISIBLE);
            ((TextView) findViewSafe(R.id.paycode_top)).setSelected(true);
            ((TextView) findViewSafe(R.id.top_desc)).setSelected(true);
            findViewSafe(R.id.password_desc_top).setSelected(true);
            ((TextView) findViewSafe(R.id.password_header_desc)).setSelected(true);
            ((TextView) findViewSafe(R.id.password_desc)).setSelected(true);
        } else {
            top.setVisibility(View.VISIBLE);
            paycode.setVisibility(View.GONE);
            super.bindRows();

            updateFirstRow();
            updateSecondRow();
            updateThirdRow();

            if (StateHolder.getState() == 1000) {
                firstRowHint.setText(getString(ResIdsMain.first_row_text));
                secondRowHint.setText(getString(ResIdsMain.second_row_text));
                thirdRowHint.setText(getString(ResIdsMain.paycode_title));
            } else if (StateHolder.getState() == 1002) {
                firstRowHint.setText(getString(ResIdsMain.first_row_text));
                secondRowHint.setText(getString(ResIdsMain.second_row_text));
                thirdRowHint.setText(getString(ResIdsMain.third_row_text));
            } else if (StateHolder.getState() == 1001) {
                firstRowHint.setText(getString(ResIdsMain.first_row_text_alt));
                secondRowHint.setText(getString(ResIdsMain.second_row_text_alt));
                thirdRowHint.setText(getString(ResIdsMain.third_row_text));
            }
        }
    }

    /**
     * Each stop reports, through dismiss, the time since setLoading last reset visibleStartTime.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageShow();
    }

    /**
     * Event names follow firstSet, e.g. set_paycode_2nd and pay_set_paycode_2nd once
     * setLoading(false) has run.
     */
    private void trackPageShow() {
        PingbackEvents.sendEvent("22", firstSet ? "set_paycode_1st" : "set_paycode_2nd", null, null);
        StatsReporter.reportClick(firstSet ? "pay_set_paycode_1st" : "pay_set_paycode_2nd");
    }

    /**
     * Reports how long the page has been visible, e.g. setLoading at 10000 ms and dismiss at 11500
     * ms report 1500.
     */
    @Override
    public void dismiss() {
        long duration = System.currentTimeMillis() - visibleStartTime;
        PingbackEvents.sendTime("22", firstSet ? "set_paycode_1st" : "set_paycode_2nd", duration);
        StatsReporter.reportWithTime(firstSet ? "pay_set_paycode_1st" : "pay_set_paycode_2nd", duration);
    }

    /**
     * Recolors both the row layout and the standalone pay-code layout, so the theme covers
     * whichever one bindRows made visible.
     */
    @Override
    protected void applyTheme(boolean isDark) {
        super.applyTheme(isDark);
        findViewSafe(R.id.content).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.color_content_bg));
        ThemeColorHelper.applyItemStyle(getContext(), findViewSafe(R.id.content_layout));
        findViewSafe(R.id.top_layout).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.color_content_bg));
        applyItemTheme(getContext(), findViewSafe(R.id.first_row));
        applyItemTheme(getContext(), findViewSafe(R.id.second_row));
        applyItemTheme(getContext(), findViewSafe(R.id.third_row));
        applyPaycodeTheme(getContext());
        ThemeColorHelper.applyPageTheme(getContext(), findViewSafe(R.id.title_bar));
        ((TextView) findViewSafe(R.id.title)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.color_title_txt));
        ThemeColorHelper.applyDarkTheme(getContext(), findViewSafe(R.id.title_bar));
        ((TextView) findViewSafe(R.id.top_desc_go_paycode)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.color_default_txt));
        // result is not used here
        ClickThrottle.isFastClick();
    }

    /**
     * The arrow is looked up inside the given row, so each row needs an R.id.arrow view; the other
     * lookups search the fragment's whole view.
     */
    private void applyItemTheme(Context context, View view) {
        view.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.color_content_bg));
        View arrow = view.findViewById(R.id.arrow);
        arrow.setBackground(ThemeColorHelper.getDrawable(context, R.drawable.icon_right_arrow));
        ((TextView) findViewSafe(R.id.split)).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.icon_split_item));
        ((TextView) findViewSafe(R.id.split)).setTextColor(ThemeColorHelper.getColor(context, R.color.color_content_bg));
        findViewSafe(R.id.top).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.item_top_bg));
        ((TextView) findViewSafe(R.id.second_row_desc)).setTextColor(ThemeColorHelper.getColorStateList(context, R.color.selector_pay_hint_txt));
    }

    private void applyPaycodeTheme(Context context) {
        findViewSafe(R.id.paycode_set_layout).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.color_content_bg));
        findViewSafe(R.id.paycode_top).setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.icon_split_item));
        ((TextView) findViewSafe(R.id.top_desc)).setTextColor(ThemeColorHelper.getColorStateList(context, R.color.selector_pay_hint_txt));
        findViewSafe(R.id.password_desc_top).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.password_top_bg));
        findViewSafe(R.id.password_header_desc).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.icon_split_item));
        ((TextView) findViewSafe(R.id.password_desc)).setTextColor(ThemeColorHelper.getColorStateList(context, R.color.selector_pay_hint_txt));
    }

    @Override
    public String getTitle() {
        return getArguments().getString("token");
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void showProgress() {
        dismissDialog();
    }

    /**
     * The flow is finished before the error toast is shown.
     */
    @Override
    public void showToast(String str) {
        finishFlow();
        showErrorToast(str);
    }

    @Override
    public void hideLoading() {
        finishFlow();
    }

    /**
     * A null argument builds a SetPasswordPresenter from the current activity and this view.
     */
    @Override
    public void setPresenter(InputView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new SetPasswordPresenter(getActivity(), this);
        }
    }

    /**
     * Reports a cancel event for the current pass to both reporting channels before the superclass
     * shows the dialog.
     */
    @Override
    public void showRetainDialog() {
        PingbackEvents.sendEvent("20", firstSet ? "set_paycode_1st" : "set_paycode_2nd", null, "cancel");
        StatsReporter.reportStart(firstSet ? "pay_set_paycode_1st" : "pay_set_paycode_2nd", firstSet ? "set_paycode_1st" : "set_paycode_2nd", "cancel");
        super.showRetainDialog();
    }


}
