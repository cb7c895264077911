/*
 * Base for queued main-screen dialogs. It holds the host activity and the statistics object,
 * answers the MedalDialogHost queries, and funnels dismissals from both dialogs and popups into
 * one callback. Subclasses supply isEligible and show. Whoever drives the queue sets a
 * DismissListener, and each dismissal path shown ends in dismissDialog, which notifies that
 * listener.
 */
package com.velreren.video.child.view;

import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BaseMainActivity;

import logging.Logger2;

import app.util6.AppUtil;
import app.util6.DialogQueue;

public abstract class BaseDialog implements MedalDialogHost, DialogInterface.OnDismissListener, PopupWindow.OnDismissListener {
    protected BaseMainActivity activity;
    protected DismissListener dismissListener;
    private boolean suppressed = false;
    protected BabelStatics statics;

    public interface DismissListener {
        void onDismiss();
    }

    public abstract boolean isEligible();

    public BaseDialog(BaseMainActivity activity, BabelStatics statics) {
        this.activity = activity;
        this.statics = statics;
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public BaseMainActivity getBaseActivity() {
        return this.activity;
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public boolean isDialogShowing() {
        // True only when DialogQueue allows a dialog under this subclass's simple class name and
        // the subclass's own isEligible also passes, so both the queue gate and the subclass rule
        // must agree.
        return DialogQueue.getInstance().shouldShowDialog(getClass().getSimpleName()) && isEligible();
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override // com.velreren.video.child.view.MedalDialogHost
    public boolean canShow() {
        // Also refuses once the fragment manager has saved its state, because showing a
        // DialogFragment after that point fails when its transaction commits.
        return !AppUtil.isActivityGone(this.activity) && !this.activity.getSupportFragmentManager().isStateSaved();
    }

    public void dismissDialog() {
        Logger2.debug("main_dialog", "dismiss dialog - " + getClass().getSimpleName());
        // A null listener means nobody waits for the dismissal, but the log line is still written.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public BabelStatics getStatics() {
        return this.statics;
    }

    public boolean isSuppressed() {
        return this.suppressed;
    }

    public void resetSuppressed() {
        this.suppressed = false;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        dismissDialog();
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        dismissDialog();
    }
}
