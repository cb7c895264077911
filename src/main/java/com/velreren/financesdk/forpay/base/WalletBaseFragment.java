/*
 * Extends the pay page base with view-state persistence, dialog and keyboard cleanup on pause,
 * title setup, three info rows and a cancel-binding confirmation dialog. A page's view state
 * passes through the saveState and restoreState hooks into a bundle stored under a fixed key in
 * the fragment's arguments. That bundle is written in onSaveInstanceState and onStop and read back
 * in onActivityCreated and onResume. onAttach guarantees that arguments exist for this storage.
 * The info-row fields are filled by initInfoRows and must be set before the applyRowState methods
 * run, because those use them without null checks.
 */
package com.velreren.financesdk.forpay.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.base.dialog.PayDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.pingback.PayPingbackHelper;

import forpay.ui.CommonUtils;
import forpay.ui.StateHolder;

public class WalletBaseFragment extends PayBaseFragment {
    /**
     * The row views come from the three info_row layouts and stay null until initInfoRows runs on
     * an active page.
     */
    protected TextView row1Title;
    protected TextView row1Value;
    protected TextView row2Value;
    protected TextView row3Title;
    protected TextView row3Value;
    protected View row1Icon;
    protected View row1Arrow;
    protected View row2Icon;
    protected TextView row2Title;
    protected View row2Arrow;
    protected View row3Icon;
    protected View row3Arrow;
    /**
     * Last view-state bundle, either built from the saveState hook or read back from the
     * arguments.
     */
    Bundle savedViewState;

    public WalletBaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are created here when absent, because saveViewState and restoreViewState call
        // getArguments() without a null check.
        if(this.getArguments() == null) {
            this.setArguments(new Bundle());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResumeExtra runs before the restoreState hook is applied again, so it sees the views
        // before any saved values are put back.
        this.onResumeExtra();
        this.restoreViewState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Restoring happens here and again in onResume, so a restoreState hook should give the
        // same result when applied twice.
        this.restoreViewState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState itself is not written; the state goes into the arguments, which the fragment
        // manager keeps along with the fragment.
        this.saveViewState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Subclasses return false from shouldDismissOnPause to keep dialogs open across a pause;
        // the keyboard is hidden either way.
        if(this.shouldDismissOnPause()) {
            this.dismissDialogs();
        }

        CommonUtils.hideKeyboard(this.getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on stop as well keeps the state even when a stop happens without
        // onSaveInstanceState.
        this.saveViewState();
    }

    /**
     * Shows or hides (GONE) the page's content view with the given id, e.g. while its data
     * reloads.
     */
    protected void showCurrentView(int viewId, boolean show) {
        View view = this.findViewSafely(viewId);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The host's default loading dialog, while a page waits for its data. */
    protected void showDefaultLoading() {
        if (this.activity != null) {
            this.activity.showLoadingDialog();
        }
    }

    /** The pay pages' title bar back button (its clicks go to the page's presenter). */
    protected View getTitleLeftBack() {
        return this.findViewSafely(R.id.phoneTopBack);
    }

    /** Sets the pay pages' title bar text. */
    protected void setTopTitle(String title) {
        TextView titleView = (TextView) this.findViewSafely(R.id.phoneTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Page hook: a page fills its views here once its data is in. */
    protected void initView() {
    }

    protected boolean shouldDismissOnPause() {
        // Default: dialogs close on every pause.
        return true;
    }

    protected void onResumeExtra() {
    }

    protected void setBackVisibility(int visibility) {
        // The title_back view is cast to ImageView, and the visibility value, such as View.GONE,
        // is passed through unchanged.
        ImageView backView = (ImageView)this.getBackButton();
        if(backView != null) {
            backView.setVisibility(visibility);
        }

    }

    protected void setRightTextVisibility(int visibility) {
        TextView rightText = this.getRightText();
        if(rightText != null) {
            rightText.setVisibility(visibility);
        }

    }

    /**
     * Sends a pingback, then builds a two-button dialog. Confirm dismisses it and finishes the
     * host activity, while cancel and the back key only dismiss it. StateHolder state 1000 skips
     * the extra message padding, and both states show the same message text.
     */
    public void showCancelBindDialog() {
        PayPingbackHelper.sendPingback("22", "verify_bindcard", null, "cancel");
        final PayDialog dialog = PayDialog.newInstance(this.getActivity(), null);
        String tv1Text;
        if(StateHolder.getState() == 1000) {
            tv1Text = this.getString(R.string.cancel_bind_dialog_message);
        } else {
            dialog.setMessagePadding(0, this.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_message_padding));
            tv1Text = this.getString(R.string.cancel_bind_dialog_message);
        }

        dialog.setMessageTextSize(16.0F).setMessageText(tv1Text).setMessageTextColor(ContextCompat.getColor(this.getContext(), R.color.dialog_message_color)).setPositiveBtnText(this.getContext().getString(R.string.dialog_confirm), new ConfirmClickListener(this)).setPositiveBtnTextSize(18.0F).setNegativeBtnText(this.getContext().getString(R.string.dialog_cancel), new CancelClickListener(this)).setNegativeBtnTextSize(18.0F).setNegativeBtnTextColor(ContextCompat.getColor(this.getContext(), R.color.dialog_cancel_color)).setNegativeBtnBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.dialog_button_background)).setDimAmount(0.5F).show();
        // The key listener is attached after show(), so a release of the back key dismisses the
        // dialog.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        // A retain pingback follows the dialog, with an empty rseat.
        this.reportPayCodeRetain("");
    }

    /**
     * Makes the title back button visible and picks the title by StateHolder state (1000 versus
     * any other). It gives the right-hand text its label and the provider's click listener but
     * leaves it GONE, so setRightTextVisibility must reveal it. The back button and right text
     * must exist, since both are used unchecked.
     */
    protected void setupBackAction(final BackButtonProvider backButtonProvider) {
        ImageView backButton = (ImageView)this.getBackButton();
        backButton.setVisibility(View.VISIBLE);
        if(StateHolder.getState() == 1000) {
            this.setTitle(this.getString(R.string.page_title));
        } else {
            this.setTitle(this.getString(R.string.page_title_alt));
        }

        TextView rightText = this.getRightText();
        rightText.setText(this.getString(R.string.right_text_label));
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(backButtonProvider.getClickListener());
    }

    /**
     * Unlike setupBackAction, a null provider keeps the back button's current listener, which
     * onStart set to goBack.
     */
    protected void setupTitleAction(BackButtonProvider backButtonProvider, String title) {
        this.setTitle(title);
        ImageView backButton = (ImageView)this.getBackButton();
        if(backButtonProvider != null) {
            backButton.setOnClickListener(backButtonProvider.getClickListener());
        }

    }

    protected void initInfoRows() {
        // Does nothing unless the page is active. The three row layouts share the child ids
        // row_icon, row_title, row_arrow and row_value, so each child is looked up inside its own
        // row rather than in the whole view.
        if(this.isActive()) {
            LinearLayout row1layout = (LinearLayout)this.findViewSafely(R.id.info_row_one);
            // Row one starts selected with its icon hidden; rows two and three get fixed texts,
            // and row three's arrow is hidden.
            this.row1Icon = row1layout.findViewById(R.id.row_icon);
            this.row1Icon.setVisibility(View.GONE);
            this.row1Title = (TextView)row1layout.findViewById(R.id.row_title);
            this.row1Title.setSelected(true);
            this.row1Arrow = row1layout.findViewById(R.id.row_arrow);
            this.row1Arrow.setSelected(true);
            this.row1Value = (TextView)row1layout.findViewById(R.id.row_value);
            this.row1Value.setSelected(true);
            LinearLayout row2layout = (LinearLayout)this.findViewSafely(R.id.info_row_two);
            this.row2Icon = row2layout.findViewById(R.id.row_icon);
            this.row2Title = (TextView)row2layout.findViewById(R.id.row_title);
            this.row2Title.setText(this.getString(R.string.row2_title));
            this.row2Arrow = row2layout.findViewById(R.id.row_arrow);
            this.row2Value = (TextView)row2layout.findViewById(R.id.row_value);
            this.row2Value.setText(this.getString(R.string.row2_value));
            LinearLayout row3layout = (LinearLayout)this.findViewSafely(R.id.info_row_three);
            this.row3Icon = row3layout.findViewById(R.id.row_icon);
            this.row3Title = (TextView)row3layout.findViewById(R.id.row_title);
            this.row3Title.setText(this.getString(R.string.row3_title));
            this.row3Arrow = row3layout.findViewById(R.id.row_arrow);
            this.row3Arrow.setVisibility(View.GONE);
            this.row3Value = (TextView)row3layout.findViewById(R.id.row_value);
            this.row3Value.setSelected(false);
            this.row3Value.setText(this.getString(R.string.row3_value));
        }

    }

    protected void applyRowStateOne() {
        // Marks all of row one selected and also selects row two's icon.
        this.row1Icon.setVisibility(View.GONE);
        this.row1Title.setSelected(true);
        this.row1Arrow.setSelected(true);
        this.row1Value.setSelected(true);
        this.row2Icon.setSelected(true);
    }

    protected void applyRowStateTwo() {
        // Selects row two's title, arrow and value, and also selects row three's icon.
        this.row2Title.setSelected(true);
        this.row2Arrow.setSelected(true);
        this.row2Value.setSelected(true);
        this.row3Icon.setSelected(true);
    }

    protected void applyRowStateThree() {
        // Selects row three's title and value and keeps its arrow hidden.
        this.row3Title.setSelected(true);
        this.row3Value.setSelected(true);
        this.row3Arrow.setVisibility(View.GONE);
    }

    protected void showErrorToast(String msg) {
        // Dialogs are closed before the toast; an empty or null msg falls back to the default
        // error text.
        this.dismissDialogs();
        if(!TextUtils.isEmpty(msg)) {
            PayToast.showToast(this.getActivity(), msg);
        } else {
            PayToast.showTextRes(this.getActivity(), R.string.default_error_message);
        }

    }

    private void reportPayCodeRetain(String rseat) {
        PayPingbackHelper.sendPingback("20", null, "retain_set_paycode", rseat);
    }

    // Keeps the view state in the arguments so it survives recreation of the fragment.
    private void saveViewState() {
        // A fresh bundle is built only while the view exists; otherwise the previous bundle is
        // written again, so state from a destroyed view is not lost.
        if(this.getView() != null) {
            this.savedViewState = this.createViewStateBundle();
        }

        if(this.savedViewState != null) {
            // This key must match the one read in restoreViewState.
            this.getArguments().putBundle("internalSavedViewState8954201239547", this.savedViewState);
        }

    }

    protected void saveState(Bundle bundle) {
    }

    private Bundle createViewStateBundle() {
        // An empty bundle is handed to the saveState hook, and subclasses put their view values
        // into it.
        Bundle state = new Bundle();
        this.saveState(state);
        return state;
    }

    private boolean restoreViewState() {
        // Returns false when nothing was saved yet, for example on first creation, and the
        // restoreState hook is then not called.
        this.savedViewState = this.getArguments().getBundle("internalSavedViewState8954201239547");
        if(this.savedViewState != null) {
            this.applyRestoredState();
            return true;
        } else {
            return false;
        }
    }

    private void applyRestoredState() {
        if(this.savedViewState != null) {
            this.restoreState(this.savedViewState);
        }

    }

    protected void restoreState(Bundle bundle) {
    }

    /** A page's title back action (its presenter, for instance). */
    public interface BackButtonProvider {
        View.OnClickListener getClickListener();
    }

    /** The cancel-binding dialog's confirm: the binding is given up and the page closes. */
    private static class ConfirmClickListener implements DialogInterface.OnClickListener {
        private final WalletBaseFragment fragment;

        ConfirmClickListener(WalletBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            fragment.close();
        }
    }

    /** The cancel-binding dialog's cancel: the dialog closes and the page stays. */
    private static class CancelClickListener implements DialogInterface.OnClickListener {
        private final WalletBaseFragment fragment;

        CancelClickListener(WalletBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The back key on the cancel-binding dialog closes the dialog like its cancel button. */
    private static class DialogKeyListener implements DialogInterface.OnKeyListener {
        private final WalletBaseFragment fragment;

        DialogKeyListener(WalletBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key's release is consumed, by returning true; other keys and the press
            // itself go to the dialog's normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    }
}
