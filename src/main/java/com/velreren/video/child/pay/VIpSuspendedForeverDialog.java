/*
 * Builds and shows a dialog with an icon, a scrolling message, one optional button and an optional
 * close icon. The Builder setters only record values. build inflates the layout, wires the views
 * and listeners, and returns a new dialog on each call. show wraps the normal show with immersion
 * calls on the dialog window.
 */
package com.velreren.video.child.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import app.globals.AppContext;

import app.util6.ImmersionHelper;
import app.util6.TextHelper;
import app.util6.PingbackReporter;

public class VIpSuspendedForeverDialog extends Dialog {
    public VIpSuspendedForeverDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The status bar is hidden before the window appears and restored after immersion is
        // applied. Any exception is printed and swallowed; if it comes from super.show, the dialog
        // is simply not shown.
        try {
            ImmersionHelper.hideStatusBar(getWindow());
            super.show();
            ImmersionHelper.applyImmersive(getWindow());
            ImmersionHelper.showStatusBar(getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are read from the builder's fields when a click happens, so setters called after
     * build still change what an already built dialog does.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String buttonText;
        private boolean showCloseButton = false;
        private DialogInterface.OnClickListener onCloseListener;
        private DialogInterface.OnClickListener onButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public VIpSuspendedForeverDialog build() {
            final VIpSuspendedForeverDialog dialog = new VIpSuspendedForeverDialog(this.context, R.style.DIALOG);
            // Inflated with the application context rather than the builder's context; the dialog
            // itself still uses the builder's context and the DIALOG style.
            View view = DensityUtil.inflateView(AppContext.getContext(), R.layout.LAYOUT, null);
            dialog.setContentView(view);
            ImageView iconView = (ImageView) view.findViewById(R.id.ICON);
            TextView messageView = (TextView) view.findViewById(R.id.MESSAGE);
            TextView secondButton = (TextView) view.findViewById(R.id.SECOND_BUTTON);
            TextView button = (TextView) view.findViewById(R.id.BUTTON);
            iconView.setImageResource(R.drawable.ICON);
            if (showCloseButton) {
                // Looked up through the dialog, which works because setContentView ran just
                // before.
                ImageView closeView = (ImageView) dialog.findViewById(R.id.CLOSE_BUTTON);
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pingback goes out before the listener, which receives
                        // BUTTON_POSITIVE even for the close icon; the dialog is dismissed last.
                        PingbackReporter.sendEvent(0, null, null, null, "dhw_u_can");
                        if (onCloseListener != null) {
                            onCloseListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            secondButton.setVisibility(View.GONE);
            button.setCompoundDrawables(null, null, null, null);
            // Null text hides the button; otherwise it shows. Only text that TextHelper does not
            // treat as a null string gets the label and click action.
            button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
            if (!TextHelper.isNullString(buttonText)) {
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here dismissal comes before the listener, the reverse of the close
                        // icon's order.
                        dialog.dismiss();
                        if (onButtonListener != null) {
                            onButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setAttributes(lp);
            }
            if (message != null) {
                messageView.setText(message);
                // Messages over 70 characters get a fixed 4 lines. A 100-character message shows
                // in 4 lines and scrolls, while a 50-character one keeps the layout's height.
                // Scrolling is enabled for any non-null message.
                if (message.length() > 70) {
                    messageView.setLines(4);
                }
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.onButtonListener = listener;
            return this;
        }

        /**
         * Passes null, so it clears any close listener set earlier through setCloseButton.
         */
        public Builder setShowCloseButton(boolean showCloseButton) {
            setCloseButton(showCloseButton, null);
            return this;
        }

        public Builder setCloseButton(boolean showCloseButton, DialogInterface.OnClickListener onCloseListener) {
            this.showCloseButton = showCloseButton;
            this.onCloseListener = onCloseListener;
            return this;
        }
    }

}
