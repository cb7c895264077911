/*
 * ProgressDialog whose content is replaced in onCreate by one of two inflated layouts, with an
 * optional message put into that layout's message view and, for the alternative layout, an
 * indeterminate progress drawable that can be overridden. show and dismiss log platform exceptions
 * instead of throwing them, and dismiss resets the content view, message and layout choice.
 */
package org.velreren.basecore.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import logging.Logger2;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class MyLoadingDialog extends ProgressDialog {
    private Context context;
    private View contentView;
    private String message;
    private boolean useAltLayout;
    /**
     * Drawable resource id used only when hasCustomDrawable is true and the alternative layout is
     * chosen.
     */
    private int customDrawable;
    private boolean hasCustomDrawable = false;

    public MyLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Exceptions are logged rather than propagated, and the fields below are reset whether or
        // not the dismiss itself succeeded.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.logError("MyLoadingDialog", "dismiss:", e);
        }
        this.contentView = null;
        this.message = null;
        this.useAltLayout = false;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Without a window nothing is inflated and the dialog keeps whatever super.onCreate set
        // up.
        if (getWindow() == null) {
            return;
        }

        View progress = null;
        if (this.useAltLayout) {
            // Both layouts clear FLAG_DIM_BEHIND, so the screen behind the dialog is not dimmed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.contentView = DensityUtil.inflateView(context, R.layout.LOADING_DIALOG_ALT, null);
            progress = this.contentView.findViewById(R.id.LOADING_ALT_MESSAGE);
            int drawableID = R.drawable.LOADING_PROGRESS;
            if (hasCustomDrawable) {
                drawableID = customDrawable;
            }
            ((ProgressBar) contentView.findViewById(R.id.LOADING_ALT_PROGRESS)).setIndeterminateDrawable(context.getResources().getDrawable(drawableID));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.contentView = DensityUtil.inflateView(context, R.layout.LOADING_DIALOG, null);
            progress = this.contentView.findViewById(R.id.LOADING_MESSAGE);
        }
        this.contentView.setVisibility(View.VISIBLE);
        // The message is applied only when a message exists and the looked-up view is a TextView;
        // a null lookup simply fails the instanceof test.
        if ((progress instanceof TextView) && this.message != null)
            ((TextView) progress).setText(message);
        setContentView(this.contentView);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger2.logError("MyLoadingDialog", "show:", e);
        }
    }
}
