/*
 * Builds and shows a configurable alert dialog, with an optional bottom-sheet form. Builder
 * setters only record text, listeners, colors, typefaces and flags. build() then picks a layout
 * from customLayout, type and bottomSheet, inflates it, and binds every view from the recorded
 * values. It sets the window's dim and gravity, attaches the content view, and finally applies the
 * bottom-sheet background and grayscale. Setters must therefore be called before build() or
 * show(), since values are read only there. When the dialog is shown, its onCreate calls
 * initViews, which looks the views up again from the content view that build() attached.
 */
package org.velreren.basecore.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.screen.DensityUtil;
import com.velreren.video.child.R;
import app.imageurls.ResourceIds;
import lannenia.ScreenCompat;
import theme2.ThemeStore;
import ui.style.ThemeManager;
import app.theme6.DarkModeUtil;
import logging.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Common dialog, created through {@link Builder}.
 */
public class GeneralAlertDialog extends Dialog {

    /**
     * These view references stay null until onCreate runs initViews, so methods such as setTitle
     * and setNegativeText check for null. Builder.build works on its own local lookups instead of
     * these fields.
     */
    protected ImageView iconView;
    protected TextView messageView;
    protected Button positiveButton;
    protected Button negativeButton;
    protected Button neutralButton;

    /**
     * Builder.build copies its useColorTheme and useGrayscaleTheme flags into these two fields.
     */
    protected boolean useColorStyle = false;
    protected boolean useGrayscale = false;

    /**
     * Holds the context passed to the constructor, whether or not it is an Activity.
     */
    protected Context context;

    protected ImageView closeButton;
    protected CheckBox checkBox;
    protected TextView checkText;
    protected ImageView checkIcon;
    protected View divider1;
    protected View divider2;
    protected View divider3;
    protected View contentLayout;
    protected View buttonDivider;

    protected TextView subTitleView;
    protected TextView titleView;
    protected ImageView headerImage;

    /*
     * =========== Text Color ===========
     */
    private static int getPrimaryTextColor(Context context) {
        // Resolves R.color.defaultText, the same resource as getDefaultTextColor. bindCheckBox
        // compares the builder's checkColor against these resolved colors to choose drawable
        // levels.
        return ContextCompat.getColor(context, R.color.defaultText);
    }

    /**
     * The level0, level1 and level2 colors are only used for equality checks against checkColor in
     * bindCheckBox.
     */
    private static int getLevel2Color(Context context) {
        return ContextCompat.getColor(context, R.color.level2);
    }

    private static int getLevel0Color(Context context) {
        return ContextCompat.getColor(context, R.color.level0);
    }

    private static int getLevel1Color(Context context) {
        return ContextCompat.getColor(context, R.color.level1);
    }

    private static int getDefaultTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.defaultText);
    }

    /**
     * In bindCheckBox, a checkColor equal to the accent color selects level 1 on the checkbox
     * button drawable.
     */
    private static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.accent);
    }

    /**
     * Both constructors keep the context so the dialog can resolve resources; the second passes a
     * theme resource straight to Dialog.
     */
    public GeneralAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GeneralAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Each lookup returns null when the attached layout lacks that id. The contentLayout field is
     * bound to R.id.checkLayout here.
     */
    protected void initViews() {
        headerImage = findViewById(R.id.headerImage);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        positiveButton = findViewById(R.id.positiveButton);
        negativeButton = findViewById(R.id.negativeButton);
        neutralButton = findViewById(R.id.neutralButton);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        closeButton = findViewById(R.id.closeButton);
        checkBox = findViewById(R.id.checkBox);
        checkText = findViewById(R.id.checkText);
        checkIcon = findViewById(R.id.checkIcon);
        contentLayout = findViewById(R.id.checkLayout);
        buttonDivider = findViewById(R.id.buttonDivider);
        subTitleView = findViewById(R.id.subTitle);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs after super.onCreate. Builder.build has already called setContentView
        // before show() triggers onCreate, so the lookups find the inflated views.
        super.onCreate(savedInstanceState);
        initViews();
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Does nothing before onCreate has bound negativeButton.
     */
    public void setNegativeText(CharSequence text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    /**
     * super.setTitle sets the window title; the layout's own title view is updated only once
     * initViews has bound it.
     */
    @Override
    public void setTitle(int titleResId) {
        super.setTitle(titleResId);
        if (titleView != null) {
            titleView.setText(titleResId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * T is the dialog type returned by build and show. V is the concrete builder type, so chained
     * setters keep returning a subclass builder through the unchecked (V) this casts.
     */
    public static class Builder<T extends GeneralAlertDialog, V extends GeneralAlertDialog.Builder<T, V>> {

        /**
         * The activity supplies the layout inflater, text and drawable resources, dp conversion,
         * and the dark-mode and ThemeManager lookups.
         */
        private Activity activity;

        private CharSequence title;

        private CharSequence message;
        private CharSequence checkText;

        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;

        private Drawable checkDrawable;
        private Drawable iconDrawable;
        private Drawable headerDrawable;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private CompoundButton.OnCheckedChangeListener checkChangeListener;

        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;

        private View.OnClickListener checkRowClickListener;
        private View.OnClickListener closeListener;

        /**
         * The constructor starts all these colors at R.color.defaultText. Later code treats that
         * value as "not customised" when deciding whether to apply a color.
         */
        private int checkColor;
        private int positiveColor;
        private int negativeColor;
        private int neutralColor;
        private int titleColor;
        private int messageColor;
        private int dividerColor;

        /**
         * These keys are passed to ThemeManager.getColor in applyColorTheme while the dark style
         * is temporarily active.
         */
        private String level1ColorKey = "$base_level1_CLR";
        private String level2ColorKey = "$base_level2_CLR";
        private String lineColorKey = "$base_line_CLR";

        protected boolean useColorTheme;
        protected boolean useGrayscaleTheme;

        private boolean useCustomColors;
        private boolean flag = false;

        private int type;
        private ViewGroup.LayoutParams customLayoutParams = null;
        private View customView;

        /**
         * Applied to the message view only when a message is set.
         */
        private int messageGravity;
        /**
         * Assigned in build from the layout-selection rules and then compared to choose
         * rounded-corner clipping.
         */
        private int layoutId; // distinguish template
        private boolean useLargeLayout;

        private boolean customLayout;

        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        private boolean dismissOnError;

        private boolean checkVisible;
        private boolean checkBoxVisible;

        private boolean useMaxHeight;

        private Typeface checkTypeface = null;
        private Typeface positiveTypeface = null;
        private Typeface negativeTypeface = null;
        private Typeface neutralTypeface = null;

        // bottom sheet
        protected boolean bottomSheet;

        private CharSequence subTitle;

        /**
         * Used as the top margin of the content layout in custom layouts; the constructor sets it
         * to 25dp.
         */
        private int topMarginPx;

        /**
         * dimAmount goes to the window in build. gravity is used only when bottomSheet is false,
         * since bottom sheets always use Gravity.BOTTOM.
         */
        private float dimAmount;
        private int gravity;

        /**
         * Set by build to the inflated layout and read later by applyGrayscale.
         */
        private View contentView;

        public Builder(Activity activity) {
            this(activity, 0);
        }

        public Builder(Activity activity, int type) {
            this(activity, type, false);
        }

        /**
         * Defaults: centered message and window, cancelable but not on outside touch, clicks
         * dismiss, check icon and box visible, height capped, 0.6 dim. A type of 1 selects compact
         * layouts.
         */
        public Builder(Activity activity, int type, boolean customLayout) {
            this.messageGravity = Gravity.CENTER;

            this.cancelable = true;
            this.canceledOnTouchOutside = false;
            this.dismissOnError = true;

            this.checkVisible = true;
            this.checkBoxVisible = true;
            this.useMaxHeight = true;

            this.dimAmount = 0.6f;
            this.gravity = Gravity.CENTER;

            this.activity = activity;
            this.type = type;
            this.customLayout = customLayout;

            // For example, at density 3.0 this is 25 × 3 + 0.5 = 75.5, truncated to 75px.
            topMarginPx = dpToPx(activity, 25.0f);
            checkColor = positiveColor = negativeColor = neutralColor = titleColor = messageColor
                    = dividerColor = ContextCompat.getColor(activity, R.color.defaultText);
        }

        /**
         * The Res variants resolve the text from the activity and delegate to the CharSequence
         * setter, so both forms behave the same.
         */
        public V setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(activity.getText(resId), listener);
        }

        /**
         * Null or empty text hides this button in bindButtons. A null listener still leaves a
         * button that dismisses the dialog.
         */
        public V setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return (V) this;
        }

        public V setNegativeTypeface(final Typeface typeface) {
            this.negativeTypeface = typeface;
            return (V) this;
        }

        public V setNeutralButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(activity.getText(resId), listener);
        }

        /**
         * The neutral button is shown only when positive, negative and neutral texts are all
         * non-empty (see hasAllButtons).
         */
        public V setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return (V) this;
        }

        public V setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return (V) this;
        }

        public V setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(activity.getText(resId), listener);
        }

        public V setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return (V) this;
        }

        /**
         * A color equal to R.color.defaultText is not applied (see applyButtonColors), so the
         * layout's own text color remains.
         */
        public V setPositiveColor(int color) {
            this.positiveColor = color;
            return (V) this;
        }

        public V setMessageRes(int resId) {
            this.message = activity.getText(resId);
            return (V) this;
        }

        public V setMessage(CharSequence message) {
            this.message = message;
            return (V) this;
        }

        /**
         * The drawable is resolved immediately with activity.getDrawable. In custom layouts a
         * bitmap icon also resizes the icon view in build.
         */
        public V setIconRes(int resId) {
            this.iconDrawable = activity.getDrawable(resId);
            return (V) this;
        }

        public V setTitleRes(int resId) {
            this.title = activity.getText(resId);
            return (V) this;
        }

        public V setTitle(CharSequence title) {
            this.title = title;
            return (V) this;
        }


        /**
         * Shows the built dialog. A BadTokenException from an invalid window token is logged and
         * not rethrown, and the dialog is returned even though it is not showing.
         */
        public T show() {
            T dialog = build();
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger2.log("GeneralAlertDialog", e);
            }
            return dialog;
        }

        GeneralAlertDialog createDialog(Activity activity, int resource) {
            throw null;
        }

        /**
         * Layout choice: custom + type 1 gives customCompactLargeDialog or customCompactDialog,
         * depending on useLargeLayout. Custom with any other type gives customDialog. Otherwise
         * bottomSheet gives bottomSheet, type 1 gives generalCompactDialog, and anything else
         * gives generalDialog. bottomSheet has no effect on the choice for custom layouts.
         */
        public T build() {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            GeneralAlertDialog dialog = this.createDialog(activity, ResourceIds.resId);

            // custom layout or general
            if (isCustomLayout()) {
                if (isCompactLayout()) {
                    layoutId = useLargeLayout ? R.layout.customCompactLargeDialog : R.layout.customCompactDialog;
                } else {
                    layoutId = R.layout.customDialog;
                }
            } else {
                if (bottomSheet) {
                    layoutId = R.layout.bottomSheet;
                } else {
                    layoutId = isCompactLayout() ? R.layout.generalCompactDialog : R.layout.generalDialog;
                }
            }

            // The layout is inflated with no parent, so it is not attached here; setContentView
            // attaches it near the end of build.
            contentView = inflater.inflate(layoutId, null);

            // Dim and gravity are set on the window before the content is attached. On bottom
            // sheets the gravity is forced to BOTTOM.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(this.dimAmount);
                window.setGravity(bottomSheet ? Gravity.BOTTOM : gravity);
            }

            // Views are looked up on contentView because the dialog has no content yet. The title,
            // message, three buttons and messageContainer are dereferenced without checks below,
            // so every selectable layout must contain them.
            ImageView iconView = (ImageView) contentView.findViewById(R.id.icon);
            ImageView headerView = (ImageView) contentView.findViewById(R.id.headerImage);

            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            TextView messageView = (TextView) contentView.findViewById(R.id.message);

            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.checkLayout);

            TextView subTitleView = (TextView) contentView.findViewById(R.id.subTitle);

            final Button positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
            final Button negativeButton = (Button) contentView.findViewById(R.id.negativeButton);
            final Button neutralButton = (Button) contentView.findViewById(R.id.neutralButton);

            // Despite its name, this is the messageContainer, which holds the message or a custom
            // view and is height-limited by MaxHeightRunnable.
            LinearLayout buttonsLinearLayout = (LinearLayout) contentView.findViewById(R.id.messageContainer);

            ImageView closeButton = (ImageView) contentView.findViewById(R.id.closeButton);

            View divider1 = contentView.findViewById(R.id.divider1);
            View divider2 = contentView.findViewById(R.id.divider2);
            View divider3 = contentView.findViewById(R.id.divider3);
            View contentLayout = contentView.findViewById(R.id.contentLayout);

            // These casts require the title and message container to sit in LinearLayouts. Their
            // params are edited in place below, before the view is attached.
            LinearLayout.LayoutParams titleViewParams
                    = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            LinearLayout.LayoutParams buttonsLinearLayoutParams
                    = (LinearLayout.LayoutParams) buttonsLinearLayout.getLayoutParams();

            // Forcing MATCH_PARENT width lets the sheet span the window, which is itself laid out
            // full-width after setContentView.
            if (contentLayout != null && bottomSheet) {
                // The bottom sheet content fills the window width.
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (headerView != null && headerDrawable != null) {
                headerView.setVisibility(View.VISIBLE);
                headerView.setImageDrawable(headerDrawable);
            }

            // Only the two general layouts clip their content to a rounded outline with a 12dp
            // radius.
            if (contentLayout != null
                    && (layoutId == R.layout.generalDialog
                    || layoutId == R.layout.generalCompactDialog)) {
                contentLayout.setClipToOutline(true);
                contentLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                                ScreenCompat.dpToPx(12));
                    }
                });
            }

            // Custom layouts always show the icon view.
            iconView.setVisibility(!isCustomLayout() && iconDrawable == null
                    ? View.GONE
                    : View.VISIBLE);

            // For a bitmap icon in a custom layout, the height follows the bitmap's aspect ratio
            // at the view's set width. For example, a width of 200px and a 400×300 bitmap give 200
            // × 300 / 400 = 150px.
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
                if (isCustomLayout()
                        && iconDrawable instanceof BitmapDrawable
                        && ((BitmapDrawable) iconDrawable).getBitmap() != null) {

                    Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    layoutParams.height = (layoutParams.width * bitmap.getHeight()) / bitmap.getWidth();
                    iconView.setLayoutParams(layoutParams);
                }
            }


            // Custom layouts replace the content layout's top margin with topMarginPx, but only
            // when its params support margins.
            if (isCustomLayout()) {

                if (contentLayout != null) {
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams
                                = (ViewGroup.MarginLayoutParams) layoutParams;
                        marginLayoutParams.topMargin = topMarginPx;
                        contentLayout.setLayoutParams(marginLayoutParams);
                    }
                }
            }

            // With an empty title, the title view is hidden and the message container takes weight
            // 1 with no top margin, so it fills the freed space.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setTypeface(
                        Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                titleView.setVisibility(View.GONE);
                buttonsLinearLayoutParams.weight = 1;
                buttonsLinearLayoutParams.topMargin = 0;
            }

            // The subtitle view may be missing from a layout; when it exists it shows only for
            // non-empty text.
            if (subTitleView != null) {
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setText(subTitle);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }

            // typeface
            if (positiveTypeface != null) {
                positiveButton.setTypeface(positiveTypeface);
            }
            if (negativeTypeface != null) {
                negativeButton.setTypeface(negativeTypeface);
            }
            if (neutralTypeface != null) {
                neutralButton.setTypeface(neutralTypeface);
            }


            // Runs before bindButtons, so colors are set on all three buttons even if some are
            // later hidden.
            applyButtonColors(positiveButton, negativeButton, neutralButton);

            // bind buttons action
            if (closeButton != null) {
                // The caller's close listener runs first, then the dialog is dismissed, subject to
                // dismissOnError.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closeListener != null) {
                            closeListener.onClick(v);
                        }
                        dismissSafely(dialog);
                    }
                });
            }

            // The check row is optional per layout. When present, bindCheckBox shows it only if
            // check text was given.
            if (linearLayout != null) {
                bindCheckBox(linearLayout);
            }

            // Bind buttons
            if (this.hasAllButtons()) { // When all buttons exist, then.
                neutralButton.setText(neutralText);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        // Stop dialog
                        dismissSafely(dialog);
                    }
                });
            } else {
                neutralButton.setVisibility(View.GONE); // Hide neutralButton
                divider2.setVisibility(View.GONE); // Hide divider2
            }

            // The positive and negative buttons are bound after the neutral one. Either of them
            // missing hides divider3.
            this.bindButtons(dialog, positiveButton, negativeButton, divider3);

            // message
            if (!TextUtils.isEmpty(message)) {
                // The text-fit runnable is posted so it runs after layout, when getLineCount
                // reflects the real wrapping.
                messageView.setText(message);
                messageView.setGravity(this.messageGravity);

                // Starting at step 2 means a message of more than one line gets 1.2× line spacing
                // and nothing else. Single-line messages are left unchanged.
                TextFitRunnable textFitRunnable = new TextFitRunnable(messageView);
                textFitRunnable.step = 2;
                messageView.post(textFitRunnable);
            } else if (customView != null) {
                // A custom view is used only when no message is set. It replaces everything inside
                // the container and defaults to wrap_content in both directions.
                buttonsLinearLayout.removeAllViews();

                if (customLayoutParams == null) {
                    customLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                buttonsLinearLayout.addView(customView, customLayoutParams);
            } else {
                // With neither a message nor a custom view, the container is hidden and the title
                // takes its weight.
                buttonsLinearLayout.setVisibility(View.GONE);
                titleViewParams.weight = 1;
            }

            // This background is the base. applyColorTheme and then useCustomColors may replace
            // it, and the later step wins.
            if (contentLayout != null) {
                if (DarkModeUtil.isDarkMode(activity)) {
                    contentLayout.setBackgroundResource(R.drawable.darkBackground);
                } else {
                    contentLayout.setBackgroundResource(R.drawable.lightBackground);
                }
            }

            // Applies the color theme only in light mode. Passing contentLayout as root means its
            // background may be swapped again.
            applyColorTheme(titleView, messageView, contentLayout, divider1, divider2, divider3);

            // Runs after applyColorTheme, so explicit custom colors override themed ones.
            // contentLayout and the dividers are used without null checks here.
            if (useCustomColors) {
                titleView.setTextColor(titleColor);
                messageView.setTextColor(messageColor);
                contentLayout.setBackgroundResource(R.drawable.customColorBackground);
                divider1.setBackgroundColor(dividerColor);
                divider2.setBackgroundColor(dividerColor);
                divider3.setBackgroundColor(dividerColor);
            }

            // Limit the height of the message area
            if (useMaxHeight) {
                // Posted so the check runs after the container has been measured. 340dp is, for
                // example, 935px at density 2.75 (340 × 2.75 + 0.5 truncated).
                buttonsLinearLayout.post(
                        new MaxHeightRunnable(
                                buttonsLinearLayout,
                                dpToPx(activity, 340)));
            }
            // These flags are copied to the dialog; the grayscale effect itself is applied by
            // applyGrayscale at the end of build.
            dialog.useColorStyle = useColorTheme;
            dialog.useGrayscale = useGrayscaleTheme;

            // dialog cancel
            dialog.setCancelable(cancelable);
            // Outside-touch cancel defaults to false even though back-cancel defaults to true.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // dialog cancel listener
            if (cancelListener != null) {
                // Cancel and dismiss listeners are set only if provided, so null values leave any
                // existing dialog listeners untouched.
                dialog.setOnCancelListener(cancelListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // reset top margin.
            if (isCustomLayout()) {
                // Only custom layouts adjust the message margin; see applyTopMargin.
                applyTopMargin(this.title, messageView, this.message, buttonsLinearLayout);
            }

            // The content is attached only after all binding, so the window's layout and
            // background for bottom sheets are set afterwards.
            dialog.setContentView(contentView);
            // Bottom sheets get a transparent window, full-width wrap-content layout, and a
            // layered background drawn on the content instead.
            if (window != null && bottomSheet) {
                // Transparent window background.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Background color and shadow layers
                List<Drawable> drawableList = new ArrayList<>();
                Context context = contentView.getContext();
                // On 6.0 and above the color layer is placed by gravity
                boolean useColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                // 1. Background color
                Drawable roundRectDrawable = createBackground(context, useColor);
                // Layer 0 is the background color and layer 1 is the shadow. The index-0 calls
                // below depend on this order.
                drawableList.add(roundRectDrawable);
                // 2. Background shadow
                Drawable shadowDrawable = ContextCompat.getDrawable(context, R.drawable.bottomSheetShadow);
                drawableList.add(shadowDrawable);
                Drawable[] drawableArray = drawableList.toArray(new Drawable[0]);
                LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
                // setLayerGravity needs API 23, where the color layer sits at the bottom with
                // createBackground's 50dp intrinsic height. Older versions instead inset the color
                // layer 70dp from the top.
                if (useColor) {
                    layerDrawable.setLayerGravity(0, Gravity.BOTTOM);
                } else {
                    layerDrawable.setLayerInset(0, 0, DensityUtil.dpToPx(context,
                            70), 0, 0);
                }
                // Prefer the inner root layout, else the inflated view.
                View dialogRootLayout = contentView.findViewById(R.id.rootLayout);
                // The layered background goes on R.id.rootLayout when the layout has one,
                // otherwise on the inflated root.
                if (dialogRootLayout != null) {
                    dialogRootLayout.setBackground(layerDrawable);
                } else {
                    contentView.setBackground(layerDrawable);
                }
            }
            // Applied last so the grayscale layer covers the fully bound content.
            applyGrayscale();
            return (T) dialog;
        }

        /**
         * Protected so subclasses can override which layout family build chooses.
         */
        protected boolean isCustomLayout() {
            return this.customLayout;
        }

        /**
         * Only type 1 counts as compact; every other value uses the non-compact layouts.
         */
        protected boolean isCompactLayout() {
            return this.type == 1;
        }

        /**
         * When false, dismissSafely skips dismiss entirely, so button and close clicks leave the
         * dialog open.
         */
        public V setDismissOnError(boolean dismissOnError) {
            this.dismissOnError = dismissOnError;
            return (V) this;
        }

        public V setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (V) this;
        }

        public V setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return (V) this;
        }

        /**
         * Ignored whenever a non-empty message is set.
         */
        public V setCustomView(View customView) {
            this.customView = customView;
            return (V) this;
        }

        /**
         * Has effect only in light mode (see applyColorTheme).
         */
        public V setUseColorTheme(boolean useColorTheme) {
            this.useColorTheme = useColorTheme;
            return (V) this;
        }

        /*************
         * Private methods
         ********************/

        private void dismissSafely(Dialog dialog) {
            // Dismisses only when dismissOnError is set, and swallows a BadTokenException from a
            // window that is already gone.
            if (dismissOnError) {
                /*! Try-catch safe for BadToken exception*/
                try {
                    dialog.dismiss();
                } catch (WindowManager.BadTokenException e) {
                    // ignore.
                }
            }
        }

        /**
         * Empty text hides a button. A null dialog leaves a visible button with no click handler.
         * Either button missing hides divider3.
         */
        private void bindButtons(final GeneralAlertDialog dialog,
                                 Button positiveButton,
                                 Button negativeButton,
                                 View divider3) {
            // Bind determined event
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
                if (dialog != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }

                            // Closing dialog
                            dismissSafely(dialog);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE); // Hide positiveButton
                divider3.setVisibility(View.GONE); // Hide Divider3
            }

            // Bind cancel event
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText); // Set cancel button text
                if (dialog != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                            // Closing dialog
                            dismissSafely(dialog);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE); // Hide negativeButton
                divider3.setVisibility(View.GONE); // Hide divider3
            }
        }

        /**
         * Each color is compared with the resolved default text color. Only changed colors are
         * applied, so a caller choosing exactly the default color leaves the layout's own color.
         */
        private void applyButtonColors(Button positiveBtn, Button negativeBtn, Button neutralBtn) {
            if (positiveColor != getDefaultTextColor(activity)) {
                positiveBtn.setTextColor(positiveColor);
            }

            if (negativeColor != getDefaultTextColor(activity)) {
                negativeBtn.setTextColor(negativeColor);
            }

            if (neutralColor != getDefaultTextColor(activity)) {
                neutralBtn.setTextColor(neutralColor);
            }
        }

        /**
         * In custom layouts with an empty title, the message gets a 9dp top margin. This requires
         * the message's params to be MarginLayoutParams.
         */
        private void applyTopMargin(CharSequence title,
                                    TextView messageView,
                                    CharSequence message,
                                    LinearLayout buttonsLayout) {
            if (messageView != null
                    && TextUtils.isEmpty(title)) {
                ((ViewGroup.MarginLayoutParams) messageView.getLayoutParams())
                        .topMargin = DensityUtil.dpToPx(messageView.getContext(),
                        9);
            }
        }

        /**
         * The row shows only with non-empty check text. A given checkDrawable is tinted with
         * checkColor. Otherwise the layout's icon drawable level is chosen by comparing checkColor
         * to the level colors, and any other color uses level 1 plus a tint.
         */
        private void bindCheckBox(View linearLayout) {
            final CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.checkBox);
            final TextView checkText = (TextView) linearLayout.findViewById(R.id.checkText);
            final ImageView checkIcon = (ImageView) linearLayout.findViewById(R.id.checkIcon);

            if (!TextUtils.isEmpty(this.checkText)) {

                linearLayout.setVisibility(View.VISIBLE);
                checkText.setText(this.checkText);
                linearLayout.setOnClickListener(checkRowClickListener);
                checkText.setTextColor(checkColor);
                if (null != this.checkTypeface) {
                    checkText.setTypeface(checkTypeface);
                }

                if (checkDrawable != null) {
                    checkIcon.setVisibility(View.VISIBLE);
                    checkIcon.setImageDrawable(tintDrawable(checkDrawable));
                } else {
                    // This branch uses the layout's own icon drawable without a null check, so the
                    // layout must provide one.
                    checkIcon.setVisibility(checkVisible ? View.VISIBLE : View.GONE);

                    Drawable drawable = checkIcon.getDrawable();
                    if (checkColor == getLevel1Color(activity)) {
                        drawable.setLevel(1);
                    } else if (checkColor == getLevel2Color(activity)) {
                        drawable.setLevel(2);
                    } else if (checkColor == getLevel0Color(activity)) {
                        drawable.setLevel(0);
                    } else if (checkColor == getPrimaryTextColor(activity)) {
                        drawable.setLevel(0);
                    } else {
                        drawable.setLevel(1);
                        checkIcon.setImageDrawable(tintDrawable(drawable));
                    }
                }

                if (checkChangeListener != null) {
                    checkBox.setOnCheckedChangeListener(checkChangeListener);
                }
                checkBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);

                // This local shadows the checkDrawable field. It is the CheckBox's button
                // drawable, which may be null on older versions if reflection fails.
                Drawable checkDrawable = getCheckDrawable(checkBox);

                // Level 1 covers level1, level0 and accent colors, and level 2 covers level2. Any
                // other color uses level 0 plus a tint, so a default-text checkColor also ends
                // here and is tinted.
                if (checkDrawable != null) {
                    if (checkColor == getLevel1Color(activity)
                            || checkColor == getLevel0Color(activity)
                            || checkColor == getAccentColor(activity)) {
                        checkDrawable.setLevel(1);
                    } else if (checkColor == getLevel2Color(activity)) {
                        checkDrawable.setLevel(2);
                    } else {
                        checkDrawable.setLevel(0);
                        checkBox.setButtonDrawable(tintDrawable(checkDrawable));
                    }
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 9.7px becomes 10.
         */
        private int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5);
        }

        /**
         * Only in light mode: the root gets a dark or bottom-sheet color background. Title,
         * message and divider colors are read from ThemeManager while the dark style is
         * temporarily active.
         */
        private void applyColorTheme(TextView titleView,
                                     TextView messageView,
                                     View root,
                                     View divider1,
                                     View divider2,
                                     View divider3) {
            if (useColorTheme && !DarkModeUtil.isDarkMode(activity)) {
                if (root != null) {
                    root.setBackgroundResource(bottomSheet
                            ? R.drawable.bottomSheetColorBackground
                            : R.drawable.darkBackground);
                }

                String currentStyle = ThemeManager.getStyleName(activity);
                // The style switch is global to ThemeManager, so the saved style must be restored
                // after the colors are read.
                ThemeManager.setStyleName(activity, ThemeStore.DARK_THEME);

                if (titleView != null)
                    titleView.setTextColor(ThemeManager.getColor(activity,
                            level1ColorKey));
                if (messageView != null)
                    messageView.setTextColor(ThemeManager.getColor(activity,
                            level2ColorKey));
                if (divider1 != null)
                    divider1.setBackgroundColor(ThemeManager.getColor(activity,
                            lineColorKey));
                if (divider2 != null)
                    divider2.setBackgroundColor(ThemeManager.getColor(activity,
                            lineColorKey));
                if (divider3 != null)
                    divider3.setBackgroundColor(ThemeManager.getColor(activity,
                            lineColorKey));

                // If no style was set before, none is restored and the dark style stays active.
                if (currentStyle != null)
                    ThemeManager.setStyleName(activity, currentStyle);
            }
        }

        /**
         * A hardware layer painted through a zero-saturation color matrix draws the whole content
         * in gray.
         */
        private void applyGrayscale() {
            if (useGrayscaleTheme && contentView != null) {
                Paint mPaint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                mPaint.setColorFilter(filter);
                contentView.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }
        }

        /**
         * The useDrawable variant reports a fixed 50dp intrinsic height, so the bottom-gravity
         * layer covers only that strip. The plain inset wraps a ColorDrawable with no intrinsic
         * size, so its layer fills the bounds minus the inset.
         */
        private Drawable createBackground(final Context context, boolean useDrawable) {
            ColorDrawable colorDrawable = new ColorDrawable(
                    ContextCompat.getColor(context, R.color.bottomSheetBackground)
            );
            InsetDrawable insetDrawable;
            if (useDrawable) {
                // Fixed intrinsic height so the layer only covers the bottom area
                insetDrawable = new InsetDrawable(colorDrawable, 0, 0, 0, 0) {
                    @Override
                    public int getIntrinsicHeight() {
                        return DensityUtil.dpToPx(context, 50);
                    }
                };
            } else {
                insetDrawable = new InsetDrawable(colorDrawable, 0, 0, 0, 0);
            }
            return insetDrawable;
        }

        /**
         * API 23 and later expose getButtonDrawable. Earlier versions read CompoundButton's
         * private mButtonDrawable by reflection; any failure prints the stack trace and returns
         * null.
         */
        private Drawable getCheckDrawable(CompoundButton checkBox) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return checkBox.getButtonDrawable();
            } else {
                Drawable drawable = null;
                try {
                    Field drawableField = CompoundButton.class.
                            getDeclaredField("mButtonDrawable");
                    drawableField.setAccessible(true);
                    drawable = (Drawable) drawableField.get(checkBox);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        }

        /**
         * Wraps the drawable through DrawableCompat so setTint works across API levels, and tints
         * it with checkColor.
         */
        private Drawable tintDrawable(Drawable checkDrawable) {
            Drawable drawable = DrawableCompat.wrap(checkDrawable);
            DrawableCompat.setTint(drawable, checkColor);
            return drawable;
        }

        /**
         * Each text must be non-null and non-empty.
         */
        private boolean hasAllButtons() {
            return !TextUtils.isEmpty(this.positiveText)
                    && !TextUtils.isEmpty(this.negativeText)
                    && !TextUtils.isEmpty(this.neutralText);
        }

        /**
         * Runs once after layout, clamping the view to maxHeight only if it is taller; shorter
         * views are never enlarged.
         */
        private static class MaxHeightRunnable implements Runnable {
            private View target;
            private int maxHeight;

            public MaxHeightRunnable(View target, int maxHeight) {
                this.target = target;
                this.maxHeight = maxHeight;
            }

            @Override
            public void run() {
                if (target.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    layoutParams.height = maxHeight;
                    target.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Steps through text fitting for views that wrap past one line. Step 1 shrinks the text to
         * 15dp and reposts itself as step 2. Step 2 sets 1.2× spacing and ends at 0. Step 0 does
         * nothing.
         */
        private static class TextFitRunnable implements Runnable {
            TextView textView;
            int step = 0;

            TextFitRunnable(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // After step 1 shrinks the text, the reposted run checks the new line count, so
                // text that fits on one line skips step 2.
                if (textView.getLineCount() > 1) {
                    if (step == 1) { // step1
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        step = 2;
                        textView.post(this);
                    } else if (step == 2) { // step2
                        textView.setLineSpacing(0, 1.2f);
                        step = 0;
                    }
                }
            }
        }
    }
}
