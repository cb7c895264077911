/*
 * Builds a centered, dimmed, fullscreen alert. Its content is either an inflated layout with a
 * title, a message and two buttons, or a view the caller supplies. The chained setters record the
 * title, message and button texts and push them into the views. show() then makes each of those
 * views visible only if its recorded text is non-empty, adjusts the button row, shows the dialog
 * and installs the content view. When a custom view is supplied, most setters do nothing.
 * showDefault and showWithMessage instead replace the content with a one-line hint layout.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velreren.video.child.R;
import forpay.ui.PayInfoUtils;
import forpay.ui.ThemeColorHelper;

public class MessageDialog extends AlertDialog {
    /**
     * Kept from the constructor so showWithMessage can inflate the hint layout.
     */
    private Context context;
    /**
     * The view installed after super.show(); showWithMessage replaces it with a fresh hint layout.
     */
    private View contentView;
    private LinearLayout dialogLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private View buttonDivider;
    private View divider;
    private LinearLayout buttonLayout;

    /**
     * These texts are recorded only by their setters, and they are what show() tests. Text put on
     * a view by any other means does not make that view visible.
     */
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;
    /**
     * True when a caller-supplied view is used. The inflated child fields then stay null, and the
     * guarded setters skip them.
     */
    private boolean externalView;
    /**
     * When false, a lone positive button keeps its current background instead of receiving the
     * single-button one.
     */
    private boolean positiveStyled = true;
    /**
     * Set by setNeutralButton and read only through isNeutralAdded.
     */
    private boolean neutralAdded = false;

    /**
     * Inflates no message layout, so a dialog from create() gets its content from showDefault or
     * showWithMessage, which inflate their own.
     */
    private MessageDialog(Context context) {
        super(context);
        this.context = context;
        setupWindow();
        externalView = false;
    }

    private MessageDialog(Context context, @Nullable View customView) {
        super(context);
        this.context = context;
        setupWindow();
        // A null customView falls back to the built-in message layout.
        if (customView != null) {
            externalView = true;
            contentView = customView;
        } else {
            externalView = false;
            initViews(context);
        }
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.message_dialog, null);
        dialogLayout = (LinearLayout) contentView.findViewById(R.id.dialog_layout);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        positiveButton = (TextView) contentView.findViewById(R.id.positive_button);
        negativeButton = (TextView) contentView.findViewById(R.id.negative_button);
        buttonDivider = contentView.findViewById(R.id.button_divider);
        divider = contentView.findViewById(R.id.divider);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.button_layout);
        // Night-mode colors are applied only here, at inflation time, and only if night mode is on
        // then.
        if (PayInfoUtils.isAppNightMode(getContext())) {
            applyTheme();
        }
    }

    @NonNull
    public static MessageDialog create(@NonNull Activity activity) {
        return new MessageDialog(activity);
    }

    @NonNull
    public static MessageDialog createWithView(@NonNull Activity activity, @Nullable View customView) {
        return new MessageDialog(activity, customView);
    }

    // A lone positive button gets its own background; with no buttons the button row is hidden.
    private void updateButtons() {
        if (!externalView) {
            // Example: positive "OK", negative null and positiveStyled true give the positive
            // button the single-button background.
            if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText) && positiveStyled) {
                positiveButton.setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.single_button_bg));
            } else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                buttonDivider.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setTextVisibility(TextView textView, String text) {
        // A custom view has no managed children, so visibility is left as it is.
        if (externalView) return;
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setupWindow() {
        // Touches outside the dialog do not dismiss it. The dim of 0.3 can be changed later
        // through setDimAmount.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_window_bg);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showDefault() {
        showWithMessage("");
    }

    public void showWithMessage(String message) {
        // Each call inflates a fresh hint layout into contentView. An empty message keeps the
        // layout's own text.
        contentView = View.inflate(context, R.layout.hint_dialog, null);
        if (contentView != null) {
            TextView hintView = (TextView) contentView.findViewById(R.id.hint_text);
            hintView.setTextColor(ThemeColorHelper.getColor(context, R.color.hint_text_color));
            if (!TextUtils.isEmpty(message)) {
                hintView.setText(message);
            }
            // setContentView runs after super.show(), once the dialog exists, so this layout is
            // what gets displayed.
            super.show();
            this.setContentView(contentView);
        }
    }

    public void applyTheme() {
        // Failures are caught and ignored, leaving the default colors. This includes null views
        // when a custom view is in use.
        try {
            dialogLayout.setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.dialog_bg));
            titleView.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.title_text_color));
            messageView.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.message_text_color));
            positiveButton.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.positive_text_color));
            positiveButton.setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.positive_button_bg));
            negativeButton.setTextColor(ThemeColorHelper.getColor(getContext(), R.color.negative_text_color));
            buttonDivider.setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.theme_divider_color));
            divider.setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.theme_divider_color));
        } catch (Exception ignored) {
        }
    }

    public View getDivider() {
        return divider;
    }

    public boolean isNeutralAdded() {
        return neutralAdded;
    }

    /**
     * Unlike most setters, this has no externalView check, so it needs the built-in layout.
     * Passing true switches to the highlighted drawables and colors; false restores the defaults.
     */
    public void setHighlighted(boolean enabled) {
        dialogLayout.setBackground(enabled ? ContextCompat.getDrawable(getContext(), R.drawable.dialog_bg_highlighted)
                : ContextCompat.getDrawable(getContext(), R.drawable.dialog_bg));
        titleView.setTextColor(enabled ? ContextCompat.getColor(getContext(), R.color.highlighted_text_color)
                : ContextCompat.getColor(getContext(), R.color.title_text_color));
        messageView.setTextColor(enabled ? ContextCompat.getColor(getContext(), R.color.highlighted_text_color)
                : ContextCompat.getColor(getContext(), R.color.title_text_color));
        positiveButton.setBackground(enabled ? ContextCompat.getDrawable(getContext(), R.drawable.positive_button_bg_highlighted)
                : ContextCompat.getDrawable(getContext(), R.drawable.positive_button_bg));
        negativeButton.setTextColor(enabled ? ContextCompat.getColor(getContext(), R.color.negative_text_color_highlighted)
                : ContextCompat.getColor(getContext(), R.color.negative_text_color));
        positiveButton.setTextColor(enabled ? ContextCompat.getColor(getContext(), R.color.highlighted_text_color)
                : ContextCompat.getColor(getContext(), R.color.positive_text_color));
        buttonDivider.setBackgroundColor(enabled ? ContextCompat.getColor(getContext(), R.color.divider_color_highlighted)
                : ContextCompat.getColor(getContext(), R.color.divider_color));
        divider.setBackgroundColor(enabled ? ContextCompat.getColor(getContext(), R.color.divider_color_highlighted)
                : ContextCompat.getColor(getContext(), R.color.divider_color));
    }

    @NonNull
    public MessageDialog setDimAmount(float amount) {
        Window window = this.getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return this;
    }

    @NonNull
    public MessageDialog setMessage(String message) {
        if (!externalView) {
            messageText = message;
            messageView.setText(messageText);
        }
        return this;
    }

    @NonNull
    public MessageDialog setMessageTextSize(float size) {
        // Null-checked rather than externalView-checked, so it does nothing when a custom view is
        // in use.
        if (messageView != null) {
            messageView.setTextSize(size);
        }
        return this;
    }

    @NonNull
    public MessageDialog setNegativeBackground(@NonNull Drawable drawable) {
        if (!externalView) {
            negativeButton.setBackgroundDrawable(drawable);
        }
        return this;
    }

    @NonNull
    public MessageDialog setNegativeText(String text) {
        if (!externalView) {
            negativeText = text;
            negativeButton.setText(text);
        }
        return this;
    }

    @NonNull
    public MessageDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        if (!externalView) {
            negativeText = text;
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // -2 is DialogInterface.BUTTON_NEGATIVE. Nothing in this class dismisses the
                    // dialog on click, so the listener must do it if needed, and it must not be
                    // null.
                    listener.onClick(MessageDialog.this, -2);
                }
            });
        }
        return this;
    }

    @NonNull
    public MessageDialog setNegativeTextColor(@ColorInt int color) {
        if (!externalView) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    @NonNull
    public MessageDialog setNegativeTextSize(float size) {
        if (!externalView) {
            negativeButton.setTextSize(size);
        }
        return this;
    }

    /**
     * The positive button is reused as a single button, and the negative button and divider are
     * hidden. positiveText is set to the neutral text, so show() keeps the button visible.
     */
    public MessageDialog setNeutralButton(String text, @ColorInt int color,
            final DialogInterface.OnClickListener clickListener) {
        neutralAdded = true;
        // No externalView check here, so this needs the built-in layout.
        negativeButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        positiveText = text;
        positiveButton.setText(text);
        positiveButton.setTextColor(color);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null listener is skipped. The callback reports -1, which is
                // DialogInterface.BUTTON_POSITIVE.
                if (clickListener != null) {
                    clickListener.onClick(MessageDialog.this, -1);
                }
            }
        });
        return this;
    }

    @NonNull
    public MessageDialog setPositiveBackground(@Nullable Drawable drawable) {
        // A null drawable is ignored, leaving the current background.
        if (!externalView && drawable != null) {
            positiveButton.setBackgroundDrawable(drawable);
        }
        return this;
    }

    @NonNull
    public MessageDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        if (!externalView) {
            positiveText = text;
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // -1 is DialogInterface.BUTTON_POSITIVE. The listener must not be null, since
                    // it is called directly.
                    listener.onClick(MessageDialog.this, -1);
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        // Visibility is decided from the recorded texts at show time. Setters called after show()
        // change the text but not the visibility until show() runs again.
        setTextVisibility(titleView, titleText);
        setTextVisibility(messageView, messageText);
        setTextVisibility(positiveButton, positiveText);
        setTextVisibility(negativeButton, negativeText);
        // Runs after the visibility pass, because it may hide the whole button row when both
        // button texts are empty.
        updateButtons();
        super.show();
        this.setContentView(contentView);
    }

    @NonNull
    public MessageDialog setPositiveTextColor(@ColorInt int color) {
        if (!externalView) {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    @NonNull
    public MessageDialog setPositiveTextSize(float size) {
        // Sizes of 0 or less are ignored.
        if (!externalView && size > 0.0f) {
            positiveButton.setTextSize(size);
        }
        return this;
    }

    @NonNull
    public MessageDialog setTitle(String title) {
        if (!externalView) {
            titleText = title;
            titleView.setText(titleText);
        }
        return this;
    }

    @NonNull
    public MessageDialog setTitleTextSize(int size) {
        // No externalView or null check, so this needs the built-in layout.
        titleView.setTextSize(size);
        return this;
    }

    public void setPositiveStyled(boolean styled) {
        // Takes effect only if called before show(), since updateButtons reads it there.
        this.positiveStyled = styled;
    }
}
