/*
 * Builds and shows the app's cartoon-styled message dialogs, which carry an optional icon, up to
 * two text buttons, a close button, an auto-dismiss timer and analytics reports. Builder gathers
 * settings; build() sends the positive, negative and happy tips styles to buildFullScreen when
 * SessionUtils accepts the context, and gives every other case a dimmed windowed layout. Builder
 * writes the dialog's private flags through the static setters, and the overridden show() and
 * dismiss() read those flags later. On show, the dialog adjusts system bars, may post an event-bus
 * message, and passes the message text to WebBridge.evaluateJs. On dismiss, it may post the
 * matching message and releases the bridge. Callers configure a Builder, call build(), then
 * show().
 */
package org.teldetix.video.cartoon.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.webbridge.WebBridge;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ResourceUtils;
import app.util6.PingbackReporter;
import app.util6.EventBusUtils;

import session.SessionUtils;

import app.resources7.ResourceIdTable;

import app.screen.DensityUtil;

public class CartoonCommonDialog extends Dialog {
    /**
     * Text handed to WebBridge.evaluateJs in show(); both builders set it to the builder's plain
     * message, so a spanned-only dialog leaves it null and skips the call.
     */
    private String tag;
    /**
     * When true, dismiss() keeps the web bridge; both builders set it exactly when an auto-dismiss
     * duration other than -1 was given.
     */
    private boolean keepAlive = false;
    private boolean reportOnShow = true;
    /**
     * Only enablePingback sets this; neither builder does, so the show/dismiss event-bus posts are
     * off unless the caller opts in.
     */
    private boolean pingbackEnabled = false;
    /**
     * Set by buildFullScreen so show() skips applyImmersive, because that builder already set its
     * own system-UI flags.
     */
    private boolean fullscreen = false;

    public CartoonCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * These four setters are the builders' only way of writing the flags above; the values take
     * effect the next time show() or dismiss() runs.
     */
    static void setKeepAlive(CartoonCommonDialog dialog, boolean value) {
        dialog.keepAlive = value;
    }

    static void setFullscreen(CartoonCommonDialog dialog, boolean value) {
        dialog.fullscreen = value;
    }

    static void setTag(CartoonCommonDialog dialog, String text) {
        dialog.tag = text;
    }

    static void setReportOnShow(CartoonCommonDialog dialog, boolean value) {
        dialog.reportOnShow = value;
    }

    @Override
    public void dismiss() {
        // The isShowing check and catch stop a repeat dismiss, or one after the window is gone,
        // from throwing. The steps below still run every time, so a timer firing after a button
        // click posts and releases again.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pingbackEnabled) {
            // Uses the same limit, 4280, as the post in show(), with TRUE here and FALSE there, so
            // a listener can tell closing from opening.
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setData(Boolean.TRUE));
        }

        // Example: with setDurationMs(3000), keepAlive is true and the bridge survives this
        // dismiss. With the default -1, the bridge is released.
        if (!keepAlive) {
            WebBridge.releaseBridge();
        }
    }

    /**
     * Hides the navigation bar while the dialog shows (sticky immersive: a swipe shows it for a
     * moment). false leaves the window as it is.
     */
    public CartoonCommonDialog setHideNavigation(boolean hide) {
        android.view.Window window = getWindow();
        if (hide && window != null) {
            View decor = window.getDecorView();
            // OR-ing onto the current flags keeps the layout-fullscreen and light-status-bar flags
            // that buildFullScreen set, instead of replacing them.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        return this;
    }

    /**
     * Chainable, so it can follow build() directly: builder.build().enablePingback(true).show().
     */
    public CartoonCommonDialog enablePingback(boolean enable) {
        pingbackEnabled = enable;
        return this;
    }

    @Override
    public void show() {
        try {
            // The status bar is hidden before the window appears and shown again afterwards.
            // Immersive mode is applied only to windowed dialogs. A failure anywhere in this block
            // is printed, and the event post and JS call below still run.
            ImmersionHelper.hideStatusBar(getWindow());
            super.show();
            if (!fullscreen) {
                ImmersionHelper.applyImmersive(getWindow());
            }
            ImmersionHelper.showStatusBar(getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (pingbackEnabled) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setData(Boolean.FALSE));
        }

        // Both conditions are needed: a non-empty message and reportOnShow left true, which is the
        // default.
        if (!TextUtils.isEmpty(tag) && reportOnShow) {
            WebBridge.evaluateJs(tag);
        }

    }

    /**
     * Click handlers created by build() read this builder's fields when clicked, not when built.
     * Changing listeners, pingback block, rseat or statics after build() therefore changes dialogs
     * already built. messageView, iconView and closeButton are overwritten on each build and refer
     * to the last dialog only.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private CharSequence spannedMessage;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener neutralListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * With this default and a context SessionUtils accepts, build() produces the full-screen
         * variant.
         */
        private DialogStyle style = DialogStyle.positive_tips_style;
        private TextView messageView;
        private ImageView iconView;
        private boolean cancelableOnTouchOutside;
        // False keeps the back key from closing the dialog.
        private boolean cancelable = true;
        private boolean reportOnShow = true;
        /**
         * Controls the close icon; a neutral listener for it comes only through setCloseButton.
         */
        private boolean closeVisible = false;
        private boolean stripDrawables = false;
        /**
         * -1 means no auto-dismiss; any other value, 0 included, schedules a dismiss and keeps the
         * web bridge on dismiss.
         */
        private int durationMs = -1;
        private String pingbackBlock;
        private String pingbackRseat;
        private BabelStatics statics;
        /**
         * The windowed layout sets dimAmount to 0 instead of 0.15; the full-screen layout hides
         * its dialogBackground view instead.
         */
        private boolean transparentDim = false;
        private ImageView closeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public CartoonCommonDialog build() {
            if (SessionUtils.isContextValid(context) && (style == DialogStyle.positive_tips_style ||
                    style == DialogStyle.nagetive_tips_style ||
                    style == DialogStyle.happy_tips_style)) {
                return buildFullScreen();
            }
            final CartoonCommonDialog dialog = new CartoonCommonDialog(context, R.style.commonDialog);
            setTag(dialog, message);
            setKeepAlive(dialog, durationMs != -1);
            CartoonCommonDialog.setReportOnShow(dialog, reportOnShow);
            View layout = DensityUtil.inflateView(AppContext.getContext(), R.layout.cartoonCommonDialog, null);
            // A positive label equal to the nonCancelableButtonText resource forces a
            // non-cancelable dialog even when setCancelable(true) was called.
            if (TextHelper.contentEquals(ResourceUtils.getString(R.string.nonCancelableButtonText), positiveText)) {
                dialog.setCancelable(false);
            }
            if (!cancelable) {
                dialog.setCancelable(false);
            }
            // Applied after setCancelable. Android turns cancelable back on when this is true,
            // which overrides the two calls above.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setContentView(layout);
            messageView = ((TextView) layout.findViewById(R.id.dialogMessage));
            iconView = ((ImageView) layout.findViewById(R.id.dialogIcon));
            // Negative and happy styles reach here only when the context check failed, so they get
            // the small icons. Other styles keep the layout's default icon.
            if (style == DialogStyle.nagetive_tips_style) {
                iconView.setImageResource(R.drawable.negativeTipsIcon);
            }
            if (style == DialogStyle.happy_tips_style) {
                iconView.setImageResource(R.drawable.happyTipsIcon);
            }

            // The block-show report is sent at build time, so a dialog that is built but never
            // shown is still counted.
            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                PingbackSender.sendBlockShow(pingbackBlock, pingbackRseat, 0);

            }
            if (statics != null) {
                PingbackHelper.sendBlock(statics, statics.getPageId());
            }

            if (closeVisible) {
                // Looked up through the dialog, which works because setContentView has already
                // run.
                closeButton = ((ImageView) dialog.findViewById(R.id.dialogClose));
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The close event is reported, then the neutral listener runs, then the
                        // dialog dismisses.
                        PingbackReporter.sendEvent(0, null, null, null, "dhw_u_can");
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });

            }

            TextView positiveButton = ((TextView) layout.findViewById(R.id.dialogPositiveText));
            // Visibility depends only on null, but the text and handler are attached only when
            // isNullString is false; the button bar is hidden further down only when both labels
            // pass isNullString.
            positiveButton.setVisibility(positiveText == null ? View.GONE
                    : View.VISIBLE);
            if (!TextHelper.isNullString(positiveText)) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PingbackSender click (seat "0") goes out only when a positive
                        // listener exists; the statics event goes out either way.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                                PingbackSender.sendClick(pingbackBlock, pingbackRseat, "0");
                            }
                        }
                        if (statics != null) {
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), "0"));
                        }

                        dialog.dismiss();
                    }
                });
            }

            TextView negativeButton = ((TextView) layout.findViewById(R.id.dialogNegativeText));
            negativeButton.setVisibility(negativeText == null ? View.GONE
                    : View.VISIBLE);
            if (!TextHelper.isNullString(negativeText)) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the positive button, this one dismisses before the listener runs,
                        // so the dismiss listener and bridge release happen first; its reports use
                        // seat "1".
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(
                                    dialog, DialogInterface.BUTTON_POSITIVE);
                            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                                PingbackSender.sendClick(pingbackBlock, pingbackRseat, "1");
                            }

                        }
                        if (statics != null) {
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), "1"));
                        }

                    }
                });
            }

            if (TextHelper.isNullString(positiveText) && TextHelper.isNullString(negativeText)) {
                layout.findViewById(R.id.dialogButtonBar).setVisibility(View.GONE);
            }

            // Only the negative button is restyled for vip_welfare.
            if (style == DialogStyle.vip_welfare) {
                negativeButton.setBackground(layout.getResources().getDrawable(R.drawable.vipWelfareButtonBackground));
                negativeButton.setPadding(
                        layout.getResources().
                                getDimensionPixelOffset(R.dimen.vipButtonPaddingHorizontal),
                        layout.getResources().getDimensionPixelOffset(R.dimen.vipButtonPaddingVertical),
                        layout.getResources().
                                getDimensionPixelOffset(R.dimen.vipButtonPaddingHorizontal),
                        layout.getResources().getDimensionPixelOffset(R.dimen.vipButtonPaddingVertical)
                );
            }
            if (stripDrawables) {
                // Removes any icons the layout gives the buttons.
                positiveButton.setCompoundDrawables(null, null, null, null);
                negativeButton.setCompoundDrawables(null, null, null, null);
            }
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            // The window dim behind the dialog is either 0 or a light 0.15.
            if (transparentDim) {
                params.dimAmount = 0f;
            } else {
                params.dimAmount = 0.15f;
            }

            win.setAttributes(params);

            // spannedSupport shows spannedMessage, and the plain message is not displayed, though
            // it is still the tag passed to evaluateJs.
            if (style == DialogStyle.spannedSupport) {
                iconView.setImageResource(R.drawable.spannedTipsIcon);
                if (spannedMessage != null) {
                    messageView.setText(spannedMessage);
                }
            } else {
                if (message != null) {
                    messageView.setText(message);
                    // Example: a 71-character message gets exactly four lines plus scrolling; a
                    // 70-character one keeps the layout's line setting.
                    if (message.length() > 70) {
                        messageView.setLines(4);
                    }
                    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }

            if (durationMs != -1) {
                // The delay is posted on the message view, so it runs on the UI thread. The
                // isShowing check skips a dialog already closed by a button or the back key.
                messageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, durationMs);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // Example: "Confirm" (7) plus "No" (2) gives 9, which is at least 8, so both buttons
            // switch to the smaller text size; a missing label counts as 0.
            if (((positiveText == null) ? 0 : positiveText.length()) + (negativeText == null ? 0 : negativeText.length()) >= 8) {
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.smallButtonTextSize));
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.smallButtonTextSize));
            }
            return dialog;
        }

        /**
         * Public, so callers can reach it directly and skip build()'s style and context check. It
         * is full screen, takes clicks on the FrameLayout button containers, uses the large icons,
         * and scales its content in on show.
         */
        public CartoonCommonDialog buildFullScreen() {
            final CartoonCommonDialog dialog = new CartoonCommonDialog(context, R.style.fullScreenDialog);
            setTag(dialog, message);
            setKeepAlive(dialog, durationMs != -1);
            CartoonCommonDialog.setReportOnShow(dialog, reportOnShow);
            View layout = DensityUtil.inflateView(AppContext.getContext(), R.layout.cartoonCommonDialogFullScreen, null);
            if (TextHelper.contentEquals(ResourceUtils.getString(R.string.nonCancelableButtonText), positiveText)) {
                dialog.setCancelable(false);
            }
            if (!cancelable) {
                dialog.setCancelable(false);
            }
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setContentView(layout);
            messageView = ((TextView) layout.findViewById(R.id.dialogMessage));
            iconView = ((ImageView) layout.findViewById(R.id.dialogIcon));
            if (style == DialogStyle.nagetive_tips_style) {
                iconView.setImageResource(R.drawable.negativeTipsIconLarge);
            }
            if (style == DialogStyle.happy_tips_style) {
                iconView.setImageResource(R.drawable.happyTipsIconLarge);
            }
            // Instead of a window dim, this background view is shown, or hidden when
            // transparentDim is set.
            View statusBar = layout.findViewById(R.id.dialogBackground);
            if (statusBar != null) {
                if (transparentDim) {
                    statusBar.setVisibility(View.GONE);
                } else {
                    statusBar.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                PingbackSender.sendBlockShow(pingbackBlock, pingbackRseat, 0);

            }
            if (statics != null) {
                PingbackHelper.sendBlock(statics, statics.getPageId());
            }

            if (closeVisible) {
                closeButton = ((ImageView) dialog.findViewById(R.id.dialogClose));
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PingbackReporter.sendEvent(0, null, null, null, "dhw_u_can");
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });

            }

            // This local TextView shadows the positiveText string field, so the label string is
            // read through this.positiveText below; the same holds for negativeText.
            TextView positiveText = ((TextView) layout.findViewById(R.id.dialogPositiveText));
            FrameLayout positiveBtn = ((FrameLayout) layout.findViewById(R.id.positiveButtonLayout));
            positiveBtn.setVisibility(this.positiveText == null ? View.GONE
                    : View.VISIBLE);

            if (!TextHelper.isNullString(this.positiveText)) {
                positiveText.setText(this.positiveText);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                                PingbackSender.sendClick(pingbackBlock, pingbackRseat, "0");
                            }

                        }
                        if (statics != null) {
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), "0"));
                        }
                        dialog.dismiss();
                    }
                });
            }

            TextView negativeText = ((TextView) layout.findViewById(R.id.dialogNegativeText));
            FrameLayout negativeBtn = ((FrameLayout) layout.findViewById(R.id.negativeButtonLayout));
            negativeBtn.setVisibility(this.negativeText == null ? View.GONE
                    : View.VISIBLE);
            if (!TextHelper.isNullString(this.negativeText)) {
                negativeText.setText(this.negativeText);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(
                                    dialog, DialogInterface.BUTTON_POSITIVE);
                            if (!TextUtils.isEmpty(pingbackBlock) && !TextUtils.isEmpty(pingbackRseat)) {
                                PingbackSender.sendClick(pingbackBlock, pingbackRseat, "1");
                            }
                        }
                        if (statics != null) {
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), "1"));
                        }
                    }
                });
            }
            // Same rule as the windowed layout: the bar goes only when both labels pass
            // isNullString.
            if (TextHelper.isNullString(this.positiveText) && TextHelper.isNullString(this.negativeText)) {
                layout.findViewById(R.id.dialogButtonBar).setVisibility(View.GONE);
            }
            if (style == DialogStyle.vip_welfare) {
                negativeText.setBackground(layout.getResources().getDrawable(R.drawable.vipWelfareButtonBackground));
                negativeText.setPadding(
                        layout.getResources().
                                getDimensionPixelOffset(R.dimen.vipButtonPaddingHorizontal),
                        layout.getResources().getDimensionPixelOffset(R.dimen.vipButtonPaddingVertical),
                        layout.getResources().
                                getDimensionPixelOffset(R.dimen.vipButtonPaddingHorizontal),
                        layout.getResources().getDimensionPixelOffset(R.dimen.vipButtonPaddingVertical)
                );
            }
            if (stripDrawables) {
                positiveText.setCompoundDrawables(null, null, null, null);
                negativeText.setCompoundDrawables(null, null, null, null);
            }
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            // A full-size window lets the layout draw its own background edge to edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(params);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            // The flags below replace any earlier system-UI flags: content is laid out under a
            // transparent status bar, and dark status-bar icons are requested.
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Makes show() skip applyImmersive, which would otherwise act on these flags.
            setFullscreen(dialog, true);
            if (style == DialogStyle.spannedSupport) {
                iconView.setImageResource(R.drawable.spannedTipsIcon);
                if (spannedMessage != null) {
                    messageView.setText(spannedMessage);
                }
            } else {
                if (message != null) {
                    messageView.setText(message);
                    if (message.length() > 70) {
                        messageView.setLines(4);
                    }
                    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }

            if (durationMs != -1) {
                messageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, durationMs);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            if (((this.positiveText == null) ? 0 : this.positiveText.length()) + (this.negativeText == null ? 0 : this.negativeText.length()) >= 8) {
                negativeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.smallButtonTextSize));
                positiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.smallButtonTextSize));
            }
            final View contentView = layout.findViewById(R.id.dialogContent);
            // Replaces any show listener set earlier. The content starts at 85% scale and grows to
            // 100% over 350 ms; the overshoot interpolator with tension 1.5 briefly passes full
            // size before settling. A layout without dialogContent gets no animation.
            dialog.setOnShowListener(new DialogInterface.OnShowListener(){//scale animation
                @Override
                public void onShow(DialogInterface dialog) {
                    if (contentView != null) {
                        contentView.setScaleX(0.85f);
                        contentView.setScaleY(0.85f);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 0.85f, 1);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 0.85f, 1);
                        AnimatorSet scaleSet = new AnimatorSet();
                        scaleSet.playTogether(scaleX, scaleY);
                        scaleSet.setDuration(350);
                        scaleSet.setInterpolator(new OvershootInterpolator(1.5f));
                        scaleSet.start();
                    }
                }
            });
            return dialog;
        }

        /**
         * When set, a block report is sent at build time, and each button click sends an event
         * with seat "0" or "1".
         */
        public Builder setStatics(BabelStatics statics) {
            this.statics = statics;
            return this;
        }

        /**
         * The PingbackSender show and click reports need both this and setBlock to be non-empty.
         */
        public Builder setPingbackRseat(String pingbackRseat) {
            this.pingbackRseat = pingbackRseat;
            return this;
        }

        public Builder setBlock(String pingbackBlock) {
            this.pingbackBlock = pingbackBlock;
            return this;
        }


        /**
         * Passing true cannot undo the forced non-cancelable case for the special positive label.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setSpannedMessage(CharSequence spannedMessage) {
            this.spannedMessage = spannedMessage;
            return this;
        }

        public Builder setStyle(DialogStyle style) {
            this.style = style;
            return this;
        }

        /**
         * Pass -1 to turn the timer off; the value is a delay in milliseconds for postDelayed.
         */
        public Builder setDurationMs(int durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null label hides the button; the listener is read when clicked.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveText = positiveButtonText;
            positiveListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setReportOnShow(boolean reportOnShow) {
            this.reportOnShow = reportOnShow;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = negativeButtonText;
            negativeListener = listener;
            return this;
        }

        public Builder setStripDrawables(boolean strip) {
            this.stripDrawables = strip;
            return this;
        }


        /**
         * Also clears any neutral listener given earlier through setCloseButton.
         */
        public Builder setCloseVisible(boolean closeVisible) {
            return setCloseButton(closeVisible, null);
        }

        public Builder setCloseButton(boolean closeVisible, OnClickListener neutralListener) {
            this.closeVisible = closeVisible;
            this.neutralListener = neutralListener;
            return this;
        }
    }

    public enum DialogStyle {
        positive_tips_style,
        nagetive_tips_style,
        copyright_tips_style,
        spannedSupport,
        happy_tips_style,
        vip_welfare,
        /** Plain message dialog without an icon (windowed, like any style without special handling). */
        no_pic_style
    }
}
