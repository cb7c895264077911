/*
 * A non-cancelable dialog with a progress bar, a percentage label and an optional cancel button.
 * Callers push values with updateProgress. A cancel tap notifies the cancel listener with which
 * set to 0 and then dismisses the dialog.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import com.velreren.video.child.utils.ResourceUtil;

import org.teldetix.video.cartoon.common.BaseDialog;

public class CartoonProgressDialog extends BaseDialog {
    @BindView(R.id.dialog_cancel)
    FontTextView dialog_cancel;
    @BindView(R.id.dialog_progress_percent)
    TextView dialog_progress_percent;
    @BindView(R.id.dialog_progressbar)
    ProgressBar dialog_progressbar;
    private DialogInterface.OnClickListener cancelClickListener;

    public CartoonProgressDialog(Context context, BabelStatics mStatics) {
        super(context, mStatics);
        // Back presses and outside touches cannot close it, so only the cancel button or the
        // caller can end it.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cartoon_progress;
    }

    /**
     * Null-checked, so the call does nothing when the cancel view is not bound.
     */
    public void hideCancel() {
        if (dialog_cancel != null) {
            dialog_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * The bar and the label take the same value; for 42 the bar gets 42 and the label shows the
     * progress_percent_format string filled with 42. ProgressBar clamps values outside its range,
     * while the label shows the raw number.
     */
    public void updateProgress(int progress) {
        dialog_progressbar.setProgress(progress);
        dialog_progress_percent.setText(ResourceUtil.getString(R.string.progress_percent_format, progress));
    }

    public void setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * No ids are listed here; the binding class attaches this method to dialog_cancel only.
     */
    @OnClick
    void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            if (null != cancelClickListener) {
                cancelClickListener.onClick(CartoonProgressDialog.this, 0);
            }
            dismiss();

        }

    }

}
