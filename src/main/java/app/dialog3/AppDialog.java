/*
 * Builds and shows a modal dialog over an Activity, either from a standard layout with title,
 * message and two buttons, or from a view the caller supplies. A private constructor picks a
 * window style from a type code and then either inflates the standard layout or stores the custom
 * view; the static factories choose the code. Chained setters fill the standard views and remember
 * their texts, and show() then hides empty parts before attaching contentView. The loading, Lottie
 * and progress methods each inflate their own layout into the same contentView field and call
 * super.show() directly, which bypasses that binding.
 */
package app.dialog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ids.base.ColorResIds;
import ids.base.IdRes;
import ids.base.LayoutRes;

import app.util8.AppUtils;

import logging.Logger2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 生成的一个覆盖在Activity中的窗体，是View和Window的结合体
 */
public class AppDialog extends AlertDialog {
    /**
     * Views of the standard layout. They stay null when a custom view is used, which is why every
     * setter that touches them returns early in that case.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ViewGroup container;

    /**
     * Set once in the constructor. True means contentView came from the caller, and bindText and
     * all standard-layout setters then do nothing.
     */
    private boolean useCustomView;
    /**
     * Last texts passed to the setters, kept so that show() can hide the matching view when a text
     * is null or empty.
     */
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;
    /**
     * Kept for the show* methods, which inflate their layouts with it long after construction.
     */
    private Context context;
    /**
     * The view that show() installs as content. A loading method replaces it, so a later show()
     * displays that loading layout again.
     */
    private View contentView;
    private View topDivider;
    private View bottomDivider;
    private LinearLayout buttonBar;

    /**
     * Only toggles visibility and never the text, which the setters already applied. Null or empty
     * text hides the view with GONE so it takes no space; any other text makes it visible.
     */
    private void bindText(TextView textView, String text) {
        if (useCustomView) {
            return;
        }
        boolean isEmpty = AppUtils.isNullOrEmpty(text);
        if (isEmpty) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Standard style: a touch outside does not cancel, and the window is centred and fullscreen
     * with the shared background and a 0.3 dim behind it.
     */
    private void applyLightStyle() {
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same settings as the light style, but the background is dimmed to 0.5.
     */
    private void applyMediumStyle() {
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            window.setDimAmount(0.5f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same settings as the light style with a dim of 0.0, so the content behind is not darkened.
     */
    private void applyClearStyle() {
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            window.setDimAmount(0.0f);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The parameter goes straight to setDimAmount, and the factories pass 0.8 or 0.85. Besides the
     * light-style settings, this style removes the title, zeroes the decor padding and sizes the
     * window to MATCH_PARENT both ways so the content can fill the screen.
     */
    private void applyFullScreenStyle(float widthPercent) {
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        // requestWindowFeature has to run before any content is set. That holds here because
        // content is only set later, in show().
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            window.setDimAmount(widthPercent);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Inflates the standard alert layout into contentView and caches its children. An id that is
     * absent from that layout leaves its field null.
     */
    private void inflateViews(Context context) {
        contentView = View.inflate(context, LayoutRes.dialog_alert, null);
        container = contentView.findViewById(IdRes.container);
        titleView = contentView.findViewById(IdRes.tv_title);
        messageView = contentView.findViewById(IdRes.tv_message);
        positiveButton = contentView.findViewById(IdRes.tv_positive);
        negativeButton = contentView.findViewById(IdRes.tv_negative);
        topDivider = contentView.findViewById(IdRes.divider_top);
        bottomDivider = contentView.findViewById(IdRes.divider_bottom);
        buttonBar = contentView.findViewById(IdRes.button_bar);
    }

    /**
     * 默认样式（背景变暗0.3）的标准弹窗
     */
    public static AppDialog create(Activity context) {
        // Standard layout with the light style.
        return new AppDialog(context);
    }

    /**
     * 默认样式，使用自定义视图
     */
    public static AppDialog createWithView(Activity context, View customView) {
        // Type 0 falls through to the light style. A null customView loads the standard layout
        // instead.
        return new AppDialog(context, customView, 0);
    }

    /**
     * 默认样式，使用自定义视图
     */
    public static AppDialog createCustom(Context context, View customView) {
        return new AppDialog(context, customView, 0);
    }

    /**
     * 背景变暗0.5，使用自定义视图
     */
    public static AppDialog createMedium(Context context, View customView) {
        // Type 1 gives the medium style with a 0.5 dim.
        return new AppDialog(context, customView, 1);
    }

    /**
     * 背景不变暗的标准弹窗
     */
    public static AppDialog createTransparent(Context context) {
        // Type 2 with a null view, so the standard layout is inflated under a clear window with no
        // dim.
        return new AppDialog(context, null, 2);
    }

    /**
     * 铺满全屏，背景变暗0.8；customView为空时加载标准布局
     */
    public static AppDialog createWide(Context context, View customView) {
        // Type 3 maps to applyFullScreenStyle(0.8f), which also sets width and height to
        // MATCH_PARENT.
        return new AppDialog(context, customView, 3);
    }

    /**
     * 铺满全屏，背景变暗0.85；customView为空时加载标准布局
     */
    public static AppDialog createFullWidth(Context context, View customView) {
        // Type 5 maps to applyFullScreenStyle(0.85f).
        return new AppDialog(context, customView, 5);
    }

    /**
     * 两个按钮都没有文字时，隐藏分割线和按钮栏
     */
    private void hideEmptyButtons() {
        // Called from show() after bindText. If only one button text is empty, bindText has
        // already hidden that button, and the bar stays visible.
        if (useCustomView) {
            return;
        }
        if (AppUtils.isNullOrEmpty(positiveText) && AppUtils.isNullOrEmpty(negativeText)) {
            bottomDivider.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the text for show() and sets it now. Null or empty text hides the title once the
     * dialog is shown.
     */
    public AppDialog setTitleText(String text) {
        if (useCustomView) {
            return this;
        }
        this.titleText = text;
        this.titleView.setText(text);
        return this;
    }

    public AppDialog setTitleColor(int color) {
        if (useCustomView) {
            return this;
        }
        this.titleView.setTextColor(color);
        return this;
    }

    /**
     * The size is in density-independent pixels, so 16 becomes 32 physical pixels on a screen of
     * density 2.0.
     */
    public AppDialog setTitleSize(int dpSize) {
        if (useCustomView) {
            return this;
        }
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize);
        return this;
    }

    /**
     * Shows the dialog first, then installs the key listener. Back dismisses and Menu is consumed;
     * returning false for any other key leaves it to default handling.
     */
    public void showWithBackKey() {
        show();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces contentView with the loading layout, and an empty message keeps the layout's own
     * prompt. super.show() is called directly, so the visibility binding in show() is skipped, and
     * setContentView runs after it. Any exception is logged under the given tag instead of being
     * thrown.
     */
    public void showLoading(String message) {
        try {
            contentView = View.inflate(context, LayoutRes.dialog_loading, null);
            if (contentView != null) {
                if (!AppUtils.isNullOrEmpty(message)) {
                    TextView tvPromt = contentView.findViewById(IdRes.tv_prompt);
                    tvPromt.setText(message);
                }
                super.show();
                this.setContentView(contentView);
            }
        } catch (Exception ex) {
            Logger2.error("showDefaultLoading", ex.getMessage());
        }
    }

    /**
     * 显示默认加载框
     */
    public void showLoadingDefault() {
        // Passes an empty message down to showLoadingInternal.
        showLoadingMessage("");
    }

    public void showLoadingMessage(String message) {
        showLoadingInternal(message, 0);
    }

    // message 和 resId 目前未使用
    public void showLoadingInternal(String message, int resId) {
        // Inflates the default loading layout and shows it the same way as showLoading, logging
        // errors rather than throwing them.
        try {
            contentView = View.inflate(context, LayoutRes.dialog_loading_default, null);
            if (contentView != null) {
                super.show();
                this.setContentView(contentView);
            }
        } catch (Exception ex) {
            Logger2.error("showDefaultLoading", ex.getMessage());
        }
    }

    /**
     * Works like showLoading but adds a Lottie view. The resource string goes to setAnimation, and
     * an empty one hides the animation view. Exceptions are not caught here, and Back and Menu are
     * handled as in showWithBackKey.
     */
    public void showLottie(String message, String lottieResource) {
        contentView = View.inflate(context, LayoutRes.dialog_loading_lottie, null);
        contentView.setVisibility(View.VISIBLE);
        if (!AppUtils.isNullOrEmpty(message)) {
            TextView tvPromt = contentView.findViewById(IdRes.tv_prompt);
            tvPromt.setText(message);
        }
        LottieAnimationView loadingView = contentView.findViewById(IdRes.lottie_loading);
        if (!AppUtils.isNullOrEmpty(lottieResource)) {
            loadingView.setAnimation(lottieResource);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        super.show();
        if (contentView != null) {
            this.setContentView(contentView);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
    }

    public void showProgress(String message, int progressDrawableResId, String lottieResource, int delayCloseMillis) {
        contentView = View.inflate(context, LayoutRes.dialog_loading_progress, null);
        contentView.setVisibility(View.VISIBLE);
        if (!AppUtils.isNullOrEmpty(message)) {
            TextView tvPromt = contentView.findViewById(IdRes.tv_prompt);
            tvPromt.setText(message);
        }
        ProgressBar progressBar = contentView.findViewById(IdRes.pb_progress);
        LottieAnimationView loadingView = contentView.findViewById(IdRes.lottie_loading);
        // A non-empty Lottie resource wins and hides the ProgressBar. Otherwise the ProgressBar is
        // shown, and its indeterminate drawable is replaced only when the id is positive.
        if (!AppUtils.isNullOrEmpty(lottieResource)) {
            loadingView.setAnimation(lottieResource);
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (progressDrawableResId > 0) {
                progressBar.setIndeterminateDrawable(context.getResources().getDrawable(progressDrawableResId));
            }
            progressBar.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        super.show();
        if (contentView != null) {
            this.setContentView(contentView);
        }
        // A positive delay schedules a single dismiss on a Timer; for example, 3000 closes the
        // dialog about three seconds after it is shown. Zero or less leaves it open.
        if (delayCloseMillis > 0) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismiss();
                }
            }, delayCloseMillis);
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing when the layout has no container view.
     */
    public AppDialog setContainerBackground(int resId) {
        if (useCustomView) {
            return this;
        }
        if (container != null) {
            container.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * Applies whether or not a custom view is used, and replaces the dim the style chose.
     */
    public AppDialog setDimAmount(float amount) {
        Window window = this.getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
        return this;
    }

    public AppDialog setDividerColor(int color) {
        if (useCustomView) {
            return this;
        }
        topDivider.setBackgroundColor(color);
        bottomDivider.setBackgroundColor(color);
        return this;
    }

    /**
     * Resizes the window to MATCH_PARENT both ways without touching the dim or the flags.
     */
    public void setFullScreen() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * Uses the absolute screen width and height reported by AppUtils instead of MATCH_PARENT.
     */
    public void setScreenSize() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = AppUtils.getScreenWidth(getContext());
            attributes.height = AppUtils.getScreenHeight(getContext());
            window.setAttributes(attributes);
        }
    }

    /**
     * Fixes the width at 270 dp as converted by AppUtils, and lets the height follow the content.
     */
    public void setWrapWidth() {
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ColorResIds.window_background);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = AppUtils.dpToPx(getContext(), 270.0f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * Stored for show(). Null or empty text hides the message view.
     */
    public AppDialog setMessageText(String text) {
        if (useCustomView) {
            return this;
        }
        this.messageText = text;
        this.messageView.setText(text);
        return this;
    }

    public AppDialog setMessageColor(int color) {
        if (useCustomView) {
            return this;
        }
        this.messageView.setTextColor(color);
        return this;
    }

    public AppDialog setMessageSize(int dpSize) {
        if (useCustomView) {
            return this;
        }
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize);
        return this;
    }

    /**
     * Unlike setPositiveBackground, a null drawable is passed through.
     */
    public AppDialog setNegativeBackground(Drawable background) {
        if (useCustomView) {
            return this;
        }
        this.negativeButton.setBackgroundDrawable(background);
        return this;
    }

    /**
     * The order matters. Visibility is bound first, the top divider then follows the negative
     * button, and hideEmptyButtons runs last. contentView is attached only after super.show(), and
     * it is first removed from any old parent, because a view can have only one parent and a
     * second show() could not re-add it otherwise.
     */
    @Override
    public void show() {
        bindText(this.titleView, titleText);
        bindText(this.messageView, messageText);
        bindText(this.positiveButton, positiveText);
        bindText(this.negativeButton, negativeText);
        // These null checks cover the custom-view case, where the fields were never set.
        if (this.negativeButton != null && topDivider != null) {
            if(negativeButton.getVisibility() == View.GONE) {
                topDivider.setVisibility(View.GONE);
            }
            else {
                topDivider.setVisibility(View.VISIBLE);
            }
        }

        hideEmptyButtons();
        try {
            super.show();
            if (contentView != null) {
                ViewParent viewParent = contentView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(contentView);
                }
                this.setContentView(contentView);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * A click only calls the listener with BUTTON_NEGATIVE and does not dismiss the dialog, so the
     * listener must call dismiss() if the dialog should close. The listener must not be null.
     */
    public AppDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        if (useCustomView) {
            return this;
        }
        this.negativeText = text;
        this.negativeButton.setText(text);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(AppDialog.this, AlertDialog.BUTTON_NEGATIVE);
            }
        });
        return this;
    }

    public AppDialog setNegativeColor(int color) {
        if (useCustomView) {
            return this;
        }
        this.negativeButton.setTextColor(color);
        return this;
    }

    /**
     * Unlike setPositiveSize, a size of zero or less is applied as given.
     */
    public AppDialog setNegativeSize(float dpSize) {
        if (useCustomView) {
            return this;
        }
        this.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize);
        return this;
    }

    public AppDialog setPositiveBackground(Drawable background) {
        if (useCustomView || background == null) {
            return this;
        }
        this.positiveButton.setBackgroundDrawable(background);
        return this;
    }

    /**
     * Same behaviour as setNegativeButton, but the listener receives BUTTON_POSITIVE.
     */
    public AppDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        if (useCustomView) {
            return this;
        }
        this.positiveText = text;
        this.positiveButton.setText(text);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(AppDialog.this, AlertDialog.BUTTON_POSITIVE);
            }
        });
        return this;
    }

    public AppDialog setPositiveColor(int color) {
        if (useCustomView) {
            return this;
        }

        this.positiveButton.setTextColor(color);
        return this;
    }

    public AppDialog setPositiveSize(float dpSize) {
        if (useCustomView) {
            return this;
        }
        // A size of zero or less is ignored, leaving the size from the layout.
        if (dpSize > 0.0f) {
            this.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpSize);
        }
        return this;
    }

    // 私有化构造器
    private AppDialog(Context context) {
        // This constructor always uses the light style and the standard layout.
        super(context);

        this.context = context;

        // The style is applied before inflating, and nothing is set as content until show().
        applyLightStyle();
        useCustomView = false;
        inflateViews(context);
    }

    /**
     * For example, createWide(ctx, null) passes 3, which gives a full-screen window with a 0.8 dim
     * and then inflates the standard layout.
     */
    private AppDialog(Context context, View contentView, int type) {
        super(context);
        this.context = context;
        //1-Medium, 2-Clear, 3-Full(0.8), 5-Full(0.85), 其他-Light
        if (type == 1) {
            applyMediumStyle();
        } else if (type == 2) {
            applyClearStyle();
        } else if (type == 3) {
            applyFullScreenStyle(0.8f);
        } else if (type == 5) {
            applyFullScreenStyle(0.85f);
        } else {
            applyLightStyle();
        }
        // A non-null view becomes contentView unchanged and the standard views stay unset. A null
        // view inflates the standard layout.
        if (contentView != null) {
            useCustomView = true;
            this.contentView = contentView;
        } else {
            useCustomView = false;
            inflateViews(context);
        }
    }
}
