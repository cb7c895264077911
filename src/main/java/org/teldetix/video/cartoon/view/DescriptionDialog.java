/*
 * Builds a windowed dialog with a title, an optional close icon and at most one text button.
 * Touching outside never cancels it. The button runs its listener and then dismisses, while the
 * close icon only dismisses. When statics are set, a block report is sent with the configured
 * block name as soon as build() runs, whether or not the dialog is later shown.
 */
package org.teldetix.video.cartoon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.screen.DensityUtil;

import com.velreren.video.child.R;

import app.globals.AppContext;

import app.util6.TextHelper;

import app.pingback3.PingbackHelper;

import app.resources7.ResourceIds;

public class DescriptionDialog extends Dialog {
    public DescriptionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String buttonText;
        private OnClickListener buttonListener;
        private TextView titleView;
        private ImageView closeButton;
        private boolean closeVisible = false;
        private BabelStatics statics;
        /**
         * The empty default is what sendBlock receives when setPingbackBlock is never called.
         */
        private String pingbackBlock = "";
        private boolean dimDisabled = false;

        public Builder(Context context) {
            this.context = context;
        }


        public DescriptionDialog build() {
            final DescriptionDialog dialog = new DescriptionDialog(context, R.style.commonDialog);

            View layout = DensityUtil.inflateView(AppContext.getContext(), R.layout.description_dialog, null);
            // Fixed to false; the builder has no setter for it, so only the back key or the
            // buttons close this dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
            titleView = (TextView) layout.findViewById(R.id.descriptionTitle);
            if (closeVisible) {
                // Looked up through the dialog after setContentView, which makes the inflated
                // layout's views reachable.
                closeButton = ((ImageView) dialog.findViewById(R.id.descriptionClose));
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }

            TextView buttonView = ((TextView) layout.findViewById(R.id.descriptionButton));
            // Text for which isNullString is true hides the button. A listener is attached only when
            // isNullString is false.
            buttonView.setVisibility(TextHelper.isNullString(buttonText) ? View.GONE
                    : View.VISIBLE);

            if (!TextHelper.isNullString(buttonText)) {
                buttonView.setText(buttonText);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so a later setButton call on the
                        // same builder changes it.
                        if (buttonListener != null) {
                            buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }


            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            // Only a true value changes the window; otherwise the theme's dim is kept.
            if (dimDisabled) {
                params.dimAmount = 0f;
            }

            win.setAttributes(params);

            // A null title leaves whatever text the layout defines.
            if (title != null) {
                titleView.setText(title);
            }
            // Sent during build, not when shown.
            if (statics != null) {
                PingbackHelper.sendBlock(statics, pingbackBlock);
            }

            return dialog;
        }

        public Builder setPingbackBlock(String pingbackBlock) {
            this.pingbackBlock = pingbackBlock;
            return this;
        }

        public Builder setStatics(BabelStatics statics) {
            this.statics = statics;
            return this;
        }

        public Builder setTitle(String message) {
            this.title = message;
            return this;
        }

        public Builder setButton(String buttonText,
                                 OnClickListener listener) {
            this.buttonText = buttonText;
            buttonListener = listener;
            return this;
        }

        public Builder setCloseVisible(boolean closeVisible){
            this.closeVisible = closeVisible;
            return this;
        }
    }
}
