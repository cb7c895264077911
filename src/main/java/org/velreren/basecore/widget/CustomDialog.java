/*
 * Builds styled Android dialogs from an inflated layout. The nested Builder collects text,
 * colours, listeners and flags through chained setters. create() then chooses a theme and one of
 * two layouts, fills in the title, the buttons and either the message or the custom view, and
 * hands the view to a new CustomDialog, whose constructor applies the window gravity. Setters must
 * be called before create(), because it reads every field once; show() is create() followed by
 * Dialog.show().
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * 废弃
 */
@Deprecated
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Only a positive gravity reaches the window; the builder's default of -1, like 0, leaves the
     * window's existing gravity in place.
     */
    private void applyGravity(int gravity) {
        if (gravity > 0){
            getWindow().setGravity(gravity);
        }
    }

    /**
     * Used by create(): the two-argument constructor builds the dialog with the theme, then the
     * gravity is applied to its window.
     */
    public CustomDialog(Activity activity, int theme, int gravity) {
        this(activity, theme);
        applyGravity(gravity);
    }

    /**
     * Holds every dialog setting until create(); each setter stores a value and returns this for
     * chaining. create() treats fields left at their defaults as unset: -1 for gravity, topMargin
     * and messageGravity, 0 for sizes and margins, and DEFAULT_TEXT_COLOR for colours.
     */
    public static class Builder{

        /**
         * Acts as a sentinel: create() recolours a button only when its colour differs from this
         * value, so setting exactly this colour keeps the layout's own text colour.
         */
        private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#222222");
        private String title;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private String message;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private OnClickListener neutralListener;
        private OnCancelListener cancelListener;
        private View contentView;
        private View customView;

        private Activity activity;
        private boolean useAltButtonStyle = false;

        private boolean customViewNoMargin = false;
        private int gravity = -1;
        private int buttonRightMargin;
        private int contentWidth;
		private int topMargin = -1;
        private int contentHeight;
        private boolean dismissOnClick = true;
        private boolean canceledOnTouchOutside = false;
        private OnDismissListener dismissListener;
        private int messageGravity = -1;
        /// 是否需要提供一个图标
        private boolean hasIcon = false;
        /// 图标资源
        private int iconResId;
        private int positiveTextColor = DEFAULT_TEXT_COLOR;
        private int negativeTextColor = DEFAULT_TEXT_COLOR;
        private int neutralTextColor = DEFAULT_TEXT_COLOR;
        private boolean positiveBold = false;
        private boolean negativeBold = false;
        private boolean neutralBold = false;
        private boolean notCancelable = false;
        /**
         * Passed to the window's setDimAmount in create(), where 0 means no dimming behind the
         * dialog and 1 means full dimming.
         */
        private float dimAmount = 0.5f;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Called from create() only for the layout without an icon, and returns at once when there
         * is no message. Without a title, the message area gets 23dp above and 20dp below and 18sp
         * text; with a title, only the top margin changes, to 12.4dp. The margins are written back
         * through setLayoutParams so the change is applied.
         */
        private void adjustMessageMargins(String title, TextView messageTextView, String message, LinearLayout customLL) {
            if (TextUtils.isEmpty(message)){
                return;
            }
            DisplayMetrics dm;
            if (TextUtils.isEmpty(title)){
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) customLL.getLayoutParams();
                dm = activity.getResources().getDisplayMetrics();
                llp.topMargin = dpToPx(activity, 23f);
                llp.bottomMargin = dpToPx(activity, 20f);
                customLL.setLayoutParams(llp);
                messageTextView.setTextSize(18);
            } else {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) customLL.getLayoutParams();
                dm = activity.getResources().getDisplayMetrics();
                llp.topMargin = dpToPx(activity, 12.4f);
                customLL.setLayoutParams(llp);
            }
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 12.4dp at
         * density 3 gives 37.2 + 0.5 = 37.7, stored as 37.
         */
        private int dpToPx(Context context, float dp) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return (int) ((dp * metrics.density) + 0.5);
        }

        /**
         * The custom view is used only when no message is set; create() puts it in the custom
         * content area at full width and height, replacing anything already there.
         */
        public Builder setCustomView(View customView){
            this.customView = customView;
            return this;
        }

        /**
         * Builds a new dialog on each call from the current fields, so calling it twice inflates
         * two separate views and dialogs.
         */
        @SuppressWarnings("deprecation")
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            int style = R.style.BaseCustomDialog;
            // A positive top margin or a positive button right margin selects the WithMargin
            // theme; either one alone is enough, since the second check overrides the style only
            // when its margin is set.
            style = this.topMargin <= 0 ? style : R.style.BaseCustomDialog_WithMargin;
			style = this.buttonRightMargin > 0 ? R.style.BaseCustomDialog_WithMargin : style;
            final CustomDialog dialog = new CustomDialog(activity, style, gravity);

            // The icon layout shows the icon only for a positive resource id; otherwise the image
            // view is set to GONE and takes no space.
            if (!this.hasIcon) {
                contentView = inflater.inflate(R.layout.dialogLayout, null);
            } else {
                contentView = inflater.inflate(R.layout.dialogLayoutWithIcon, null);
                ImageView iconIV = (ImageView) contentView.findViewById(R.id.dialogIcon);
                if (iconResId > 0) {
                    iconIV.setVisibility(View.VISIBLE);
                    iconIV.setBackgroundResource(this.iconResId);
                } else {
                    iconIV.setVisibility(View.GONE);
                }
            }
            dialog.getWindow().setDimAmount(dimAmount);
            // set the dialog title
            TextView titleTextView = (TextView) contentView.findViewById(R.id.dialogTitle);
            Button positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
			// The same right margin is set on the positive button and on the view with id
			// buttonRightSpace.
			if (this.buttonRightMargin > 0) {
				LinearLayout.LayoutParams ppp = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
				ppp.rightMargin = this.buttonRightMargin;
				ppp = (LinearLayout.LayoutParams) contentView.findViewById(R.id.buttonRightSpace).getLayoutParams();
				ppp.rightMargin = this.buttonRightMargin;
			}
            final Button negativeButton = (Button) contentView.findViewById(R.id.negativeButton);
            Button neutralButton = (Button) contentView.findViewById(R.id.neutralButton);
            LinearLayout customLL = (LinearLayout) contentView.findViewById(R.id.customContent);
            LinearLayout contentBox = (LinearLayout) contentView.findViewById(R.id.contentBox);

            LinearLayout.LayoutParams titleLLP = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            LinearLayout.LayoutParams customLLP = (LinearLayout.LayoutParams) customLL.getLayoutParams();
            if (!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
                // 如果有标题，自动使用加粗标题
                titleTextView.getPaint().setFakeBoldText(true);
            } else { // void title
                titleTextView.setVisibility(View.GONE);
                // Without a title and with no fixed content height, the custom area gets weight 1
                // and so takes the remaining space in its LinearLayout.
                if (this.contentHeight <= 0) {
                    customLLP.weight = 1;
                }
            }

            // A positive content width fixes both the content box and the custom area to that
            // width; the custom area's height becomes contentHeight, which is 0 when unset, and
            // its vertical margins are cleared.
            if (contentWidth > 0) {
                FrameLayout.LayoutParams contentBoxLLP = (FrameLayout.LayoutParams) contentBox.getLayoutParams();
                contentBoxLLP.width = contentWidth;
                customLLP = (LinearLayout.LayoutParams) customLL.getLayoutParams();
                customLLP.width = contentWidth;
                customLLP.height = contentHeight;
                customLLP.bottomMargin = 0;
                customLLP.topMargin = 0;
            }

            if (positiveBold){
                positiveButton.getPaint().setFakeBoldText(true);
            }
            if (negativeBold){
                negativeButton.getPaint().setFakeBoldText(true);
            }
            if (neutralBold){
                neutralButton.getPaint().setFakeBoldText(true);
            }
            if (positiveTextColor != DEFAULT_TEXT_COLOR){
                positiveButton.setTextColor(positiveTextColor);
            }
            if (negativeTextColor != DEFAULT_TEXT_COLOR){
                negativeButton.setTextColor(negativeTextColor);
            }
            if (neutralTextColor != DEFAULT_TEXT_COLOR){
                neutralButton.setTextColor(neutralTextColor);
            }
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // The neutral button appears only when all three texts are non-null; otherwise the
            // button and its divider are hidden, even if neutral text was given.
            if (null != neutralText && null != positiveText && null != negativeText) {
                neutralButton.setText(neutralText);
                if (null != neutralListener) {
                    // All three buttons follow the same pattern: call the listener with the dialog
                    // and the matching DialogInterface button constant, then dismiss unless
                    // auto-dismiss was turned off. Without a listener a click only dismisses, and
                    // with auto-dismiss off it does nothing.
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                neutralButton.setVisibility(View.GONE);
                contentView.findViewById(R.id.neutralDivider).setVisibility(View.GONE);
            }
            if (null != positiveText) {
                positiveButton.setText(positiveText);
                if (null != positiveListener) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // Without positive text its divider is hidden too, and the negative button takes
                // the single-button background.
                positiveButton.setVisibility(View.GONE);
                contentView.findViewById(R.id.buttonDivider).setVisibility(View.GONE);
                // 仅有一个取消按钮的时候，使用单按钮背景
                negativeButton.setBackgroundResource(R.drawable.singleButtonBackground);
            }
            if (null != negativeText) {
                negativeButton.setText(negativeText);
                if (null != negativeListener) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // Both branches hide the same divider, so when both texts are null both buttons
                // and the divider are gone.
                negativeButton.setVisibility(View.GONE);
                contentView.findViewById(R.id.buttonDivider).setVisibility(View.GONE);
                // 仅有一个确定按钮的时候，需要使用全场显示的按钮样式
                if (useAltButtonStyle) {
                    // Set after the colour handling above, so the white text here replaces any
                    // positive colour chosen through the builder.
                    positiveButton.setBackgroundResource(R.drawable.highlightedButtonBackground);
                    positiveButton.setTextColor(Color.WHITE);
                } else {
                    positiveButton.setBackgroundResource(R.drawable.singleButtonBackground);
                }
            }

            // At most one of message and custom view is shown: a non-empty message wins and any
            // custom view is ignored; with neither, the custom area is hidden.
            TextView messageTextView = (TextView) contentView.findViewById(R.id.dialogMessage);
            // show the message if there is one
            if (!TextUtils.isEmpty(message)) {
                messageTextView.setText(message);
                if (messageGravity != -1){
                    messageTextView.setGravity(messageGravity);
                }

                // 布局完成后再根据行数调整字号
                TextSizeAdjuster task = new TextSizeAdjuster(messageTextView);
                // Stage 1 makes the first run shrink the text if the message wraps. The task is
                // posted so the check waits until the TextView has a text layout, because
                // getLineCount returns 0 before then.
                task.stage = 1;
                messageTextView.post(task);
            }
            // no message: show the custom view
            else if (null != customView) {
                // customViewNoMargin clears the custom area's vertical margins before the view is
                // added.
                if (customViewNoMargin) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) customLL.getLayoutParams();
                    lp.bottomMargin = 0;
                    lp.topMargin = 0;
                }
                customLL.removeAllViews();
                customLL.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                customLL.setVisibility(View.GONE);
                // 使用新的权重，将标题上下都适配,使得标题能在正中间
                titleLLP.weight = 1;
                titleLLP.bottomMargin = titleLLP.topMargin;
            }

            // Only the false case is passed on; otherwise the dialog keeps Dialog's default of
            // being cancelable.
            if (notCancelable){
                dialog.setCancelable(false);
            }
            if (cancelListener != null){
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null){
                dialog.setOnDismissListener(dismissListener);
            }

            // These margin and text-size changes apply only to the layout without an icon.
            if (!hasIcon){
                adjustMessageMargins(title, messageTextView, message, customLL);
            }

            // Must come first: the view was inflated with a null root, so it has no layout params
            // until it is attached. After attaching, the params are read below as FrameLayout
            // params.
            dialog.setContentView(contentView);
			if (this.topMargin > 0) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
				flp.topMargin = this.topMargin;

				// Runs last, so this background replaces the single-button or highlighted
				// background chosen earlier for the positive button.
				positiveButton.setBackgroundResource(R.drawable.topMarginButtonBackground);
			}
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string through the activity at call time, then stores it as the String
         * overload does.
         */
        public Builder setTitle(int titleRes) {
            return setTitle(activity.getString(titleRes));
        }

        /**
         * Null text hides the button in create(); with a null listener the button still dismisses
         * the dialog when clicked.
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textRes, OnClickListener listener) {
            return setPositiveButton(activity.getString(textRes), listener);
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, OnClickListener listener) {
            return setNegativeButton(activity.getString(textRes), listener);
        }

        public Builder setPositiveButtonTxtColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setNegativeButtonTxtColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        /** Whether a button click also closes the dialog. */
        public Builder setAutoDismiss(boolean dismiss) {
            this.dismissOnClick = dismiss;
            return this;
        }

        /** Whether the back key closes the dialog (it does unless set to false). */
        public Builder setCancelable(boolean cancelable) {
            this.notCancelable = !cancelable;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder setDismissOutside(boolean dismiss) {
            this.canceledOnTouchOutside = dismiss;
            return this;
        }

        /** Shows the confirm (positive) button's text in bold. */
        public Builder setBtnConfirmBlod(boolean bold) {
            this.positiveBold = bold;
            return this;
        }

        /**
         * Runs on the message view's queue in up to two passes, driven by stage. Pass 1 sets 15dip
         * text if the message spans more than one line, then reposts itself so the view can lay
         * out again. Pass 2 raises the line spacing to 1.2 times if the text still wraps and sets
         * stage back to 0, after which runs do nothing. A single-line result at either pass ends
         * the chain.
         */
        private static class TextSizeAdjuster implements Runnable {
            TextView textView;
            int stage = 0;

            TextSizeAdjuster(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                int lines = textView.getLineCount();
                if (lines > 1) {
                    if (this.stage == 1) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        this.stage = 2;
                        textView.post(this);
                    } else if (this.stage == 2) {
                        textView.setLineSpacing(0f, 1.2f);
                        this.stage = 0;
                    }
                }
            }
        }

        /**
         * Each call creates a fresh dialog; it is returned so the caller can dismiss it later.
         */
        public CustomDialog show(){
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

}
