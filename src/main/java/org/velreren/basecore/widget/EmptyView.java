/*
 * Builds an empty or error placeholder in code: a Lottie view, a PAG animation view, a message and
 * an initially hidden pill button, all inside one inner RelativeLayout. It then styles them from
 * XML attributes and from the light or dark palette. showState, reached through playNoPageContent,
 * hides the Lottie view and recolours the text and button. It can also move the animation
 * according to layoutMode, then picks a PAG asset by type and theme, sets the message and updates
 * the click state. onVisibilityChanged starts or pauses both animations as the view appears on
 * screen or leaves it.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.qyui.component.attr.QYCTextMode;
import com.velreren.qyui.component.font.FontSizeUtils;

import com.velreren.video.child.R;
import app.resources3.ResourceIdsSet;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import passport.util.ExceptionLogger;
import lannenia.ScreenCompat;
import logging.Logger2;
import ui2.ThemeDark;
import ui2.UIColor;
import ui2.UISize;
import app.theme6.DarkModeUtil;

import java.lang.ref.WeakReference;

import org.velreren.basecore.aeanimation.QYAnimationView;

public class EmptyView extends RelativeLayout {
    private TextView messageView;
    private Button actionButton;
    /**
     * Base colour for the error text in setErrorText, applied before the forced-mode overrides.
     */
    private int textColor;
    private LottieAnimationView lottieView;
    private QYAnimationView animationView;
    private EmptyViewCallback callback;
    /**
     * Selects the error text source and its span range in setErrorText: true uses the string
     * resource, and false uses the built-in text.
     */
    private boolean alternateTextMode;
    /**
     * Both flags override the system dark mode wherever colours are resolved; lightModeForced is
     * checked second, so it wins if both are set.
     */
    private boolean darkModeForced;
    private boolean lightModeForced;
    /**
     * In showState, 2 places the animation at 20% of screen height, 1 resets its top margin to
     * zero, and any other value leaves the margins alone.
     */
    private int layoutMode;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(getContext(), ResourceIdsSet.idTertiary);
        alternateTextMode = false;
        darkModeForced = false;
        lightModeForced = false;
        layoutMode = 0;
        initViews(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textColor = ContextCompat.getColor(getContext(), ResourceIdsSet.idTertiary);
        alternateTextMode = false;
        darkModeForced = false;
        lightModeForced = false;
        layoutMode = 0;
        initViews(context, attrs);
    }

    public EmptyView(Context context) {
        super(context);
        textColor = ContextCompat.getColor(getContext(), ResourceIdsSet.idTertiary);
        alternateTextMode = false;
        darkModeForced = false;
        lightModeForced = false;
        layoutMode = 0;

        initViews(context, null);
        textColor = ContextCompat.getColor(context, ResourceIdsSet.idTertiary);
    }

    private View createLayout(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        RelativeLayout rljEmptyVew = new RelativeLayout(context);
        rljEmptyVew.setId(R.id.emptyViewRoot);

        // Lottie - 添加SafeLottieView，加入方法堆栈后将异常交由catch块捕获
        SafeLottieView lottieView = new SafeLottieView(context);
        // Lottie height is 48% of the shorter screen side; on a 1080 x 2340 screen that is 518 px.
        int size = (int) (Math.min(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)) * 0.48f);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
        lottieView.setId(R.id.emptyViewLottie);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // A 0 dp margin is 0 px at any density; the imageBottomMargin attribute can replace it in
        // initViews.
        lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.getDisplayMetrics());
        lottieView.setLayoutParams(lp);
        rljEmptyVew.addView(lottieView);


        // PAG
        QYAnimationView animationView = new QYAnimationView(context);
        animationView.setId(R.id.emptyViewAnimation);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        // The PAG view is a square 74.67% of the shorter side, for example 806 px on a 1080-wide
        // screen.
        size = (int) (Math.min(ScreenUtil.getScreenWidth(context), screenHeight) * 0.746666667f);
        lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        animationView.setLayoutParams(lp);
        rljEmptyVew.addView(animationView);

        TextView messageTextView = new TextView(context);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageTextView.setId(R.id.emptyViewMessage);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The message has no BELOW rule, so this margin places it at 484/560 of the animation's
        // height: 806 * 484 / 560 gives 696 px.
        lp.topMargin = (int) (size * 1.0f / 560.0f * 484.0f);
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setText(R.string.emptyViewInitialMessage);
        messageTextView.setTextColor(ContextCompat.getColor(getContext(), ResourceIdsSet.idTertiary));
        FontSizeUtils.INSTANCE.applyTextSize(messageTextView, 3);

        messageTextView.setLineSpacing(ScreenCompat.dpToPx(1.5f), 1.0f);
        messageTextView.setLayoutParams(lp);
        rljEmptyVew.addView(messageTextView);

        // The borderless style starts the button with no framed background; initViews sets the
        // fill and the rounded outline.
        Button actionButton = new Button(context, null, 0, android.R.style.Widget_Material_Button_Borderless);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionButton.setId(R.id.emptyViewButton);
        // The only child placed relative to another: it sits below the PAG view.
        lp.addRule(RelativeLayout.BELOW, animationView.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        actionButton.setText(getContext().getString(R.string.emptyViewButtonText));
        actionButton.setVisibility(View.GONE);
        actionButton.setLayoutParams(lp);
        rljEmptyVew.addView(actionButton);
        return rljEmptyVew;
    }

    @SuppressLint("WrongViewCast")
    private void initViews(Context context, AttributeSet attrs) {
        View rljEmptyVew = createLayout(context, attrs);
        // The container fills the width but wraps its height, so the children's margins decide how
        // tall it is.
        this.addView(rljEmptyVew, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.lottieView = this.findViewById(R.id.emptyViewLottie);
        this.animationView = (QYAnimationView) this.findViewById(R.id.emptyViewAnimation);
        // The listener cancels the Lottie animation whenever it keeps running while hidden.
        this.lottieView.addAnimatorUpdateListener(new AnimationUpdateHelper(this.lottieView));
        this.messageView = (TextView) this.findViewById(R.id.emptyViewMessage);
        // Looked up from the inner container rather than from this view, but the container is a
        // child of this view, so the lookup finds the same button.
        this.actionButton = (Button) rljEmptyVew.findViewById(R.id.emptyViewButton);

        boolean isDark = DarkModeUtil.isDarkMode(getContext());
        if (this.darkModeForced) {
            isDark = true;
        }

        if (this.lightModeForced) {
            isDark = false;
        }

        actionButton.setClipToOutline(true);
        actionButton.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Before layout the height is 0, so no outline is set. At a height of 70 px the
                // radius is 35 px, which gives full half-circle ends.
                if (view.getHeight() > 0) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
                }
            }
        });
        UISize horizPadWithoutBg = new UISize("64px", "70px", "76px", "82px", "82px");
        // The button's minimum height comes from this size table.
        actionButton.setMinHeight((int) horizPadWithoutBg.getCurrentSize());
        actionButton.setGravity(Gravity.CENTER);
        // Color: the palette's faint fill (black 4% on light, white 10% on dark) as the pill's background
        UIColor bgColor = ThemeDark.INSTANCE.getColor2();
        actionButton.setBackgroundColor(bgColor.resolveColorForDark(isDark));

        UIColor textColor = ThemeDark.INSTANCE.getTextColor();
        int resolvedTextColor = textColor.resolveColorForDark(isDark);
        actionButton.setTextColor(resolvedTextColor);
        // Font Size - Minor
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getButton1Scale01().getCurrentSize());
        // Padding
        UISize verticalPadWithoutBg = new UISize("24px", "24px", "24px", "28px", "28px");
        // Horizontal padding comes from this size table, and vertical padding is a fixed 5 dp on
        // each side.
        int horizPad = (int) verticalPadWithoutBg.getCurrentSize();

        int verticalPad = DensityUtil.dpToPx(context, 5.0f);
        actionButton.setPadding(horizPad, verticalPad, horizPad, verticalPad);

        boolean isBottomVisible;
        if (attrs != null) {
            // Each attribute below is applied only if it is present, so the defaults set in
            // createLayout stay in place otherwise.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            if (attributes.hasValue(R.styleable.EmptyView_imageSrc)) {
                Drawable source = attributes.getDrawable(R.styleable.EmptyView_imageSrc);
                this.lottieView.setImageDrawable(source);
            }

            RelativeLayout.LayoutParams lottieLp = (RelativeLayout.LayoutParams) this.lottieView.getLayoutParams();
            if (attributes.hasValue(R.styleable.EmptyView_imageTopMargin)) {
                int margin = attributes.getDimensionPixelSize(R.styleable.EmptyView_imageTopMargin, 280);
                if (lottieLp != null) {
                    lottieLp.topMargin = margin;
                }
            }

            if (attributes.hasValue(R.styleable.EmptyView_layoutMode)) {
                this.layoutMode = attributes.getInt(R.styleable.EmptyView_layoutMode, 0);
            }

            if (attributes.hasValue(R.styleable.EmptyView_imageBottomMargin)) {
                int margin = attributes.getDimensionPixelSize(R.styleable.EmptyView_imageBottomMargin, 14);
                if (lottieLp != null) {
                    lottieLp.bottomMargin = margin;
                }
            }

            // Setting the params again makes the margin changes above take effect.
            this.lottieView.setLayoutParams(lottieLp);
            if (attributes.hasValue(R.styleable.EmptyView_animationFile)) {
                if (attributes.hasValue(R.styleable.EmptyView_imageAssetsFolder)) {
                    String assetPath = attributes.getString(R.styleable.EmptyView_imageAssetsFolder);
                    this.lottieView.setImageAssetsFolder(assetPath);
                }

                String animationFile = attributes.getString(R.styleable.EmptyView_animationFile);
                this.lottieView.setAnimation(animationFile);
                if (attributes.hasValue(R.styleable.EmptyView_loop)) {
                    boolean loop = attributes.getBoolean(R.styleable.EmptyView_loop, true);
                    this.lottieView.loop(loop);
                }

                if (attributes.hasValue(R.styleable.EmptyView_autoPlay)) {
                    // Playback starts only when autoPlay is present and true, and only if an
                    // animationFile was given.
                    isBottomVisible = attributes.getBoolean(R.styleable.EmptyView_autoPlay, false);
                    if (isBottomVisible) {
                        this.lottieView.playAnimation();
                    }
                }
            }

            if (attributes.hasValue(R.styleable.EmptyView_message)) {
                CharSequence text = attributes.getText(R.styleable.EmptyView_message);
                this.messageView.setText(text);
            }

            if (attributes.hasValue(R.styleable.EmptyView_messageColor)) {
                // The fallback colour is used only if the value cannot be read, because hasValue
                // was checked first.
                int color = attributes.getColor(R.styleable.EmptyView_messageColor, Color.parseColor("#8b8b8b"));
                this.messageView.setTextColor(color);
            }

            boolean isBottomVisible1 = false;
            if (attributes.hasValue(R.styleable.EmptyView_showButton)) {
                isBottomVisible1 = attributes.getBoolean(R.styleable.EmptyView_showButton, false);
            }

            // The button stays hidden unless showButton is explicitly true.
            this.actionButton.setVisibility(isBottomVisible1 ? View.VISIBLE : View.GONE);
            if (attributes.hasValue(R.styleable.EmptyView_buttonBackground)) {
                Drawable drawable = attributes.getDrawable(R.styleable.EmptyView_buttonBackground);
                this.actionButton.setBackground(drawable);
            }

            if (attributes.hasValue(R.styleable.EmptyView_buttonText)) {
                CharSequence buttonText = attributes.getText(R.styleable.EmptyView_buttonText);
                this.actionButton.setText(buttonText);
            }

            if (attributes.hasValue(R.styleable.EmptyView_buttonTextColor)) {
                int buttonTextColor = attributes.getColor(R.styleable.EmptyView_buttonTextColor, Color.parseColor("#0FD651"));
                this.actionButton.setTextColor(buttonTextColor);
            }

            // The TypedArray must be recycled after the last read; it is not used after this
            // point.
            attributes.recycle();
        }
    }

    /**
     * If this view's own params are margin params, the whole EmptyView moves and the child is left
     * as it is. Only otherwise is the child's own margin changed.
     */
    private void setTopMargin(View child, int topMarginPX) {
        if (this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            lp.setMargins(lp.leftMargin, topMarginPX, lp.rightMargin, lp.bottomMargin);
            this.requestLayout();
        } else if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            lp.setMargins(lp.leftMargin, topMarginPX, lp.rightMargin, lp.bottomMargin);
            child.requestLayout();
        }
    }

    private void resetTopMargin(View child) {
        this.setTopMargin(child, 0);
    }

    /**
     * Adds up the top and top padding of each ancestor, up to and including the content view, then
     * subtracts that sum from 20% of screen height. For a 2340 px screen and a 200 px offset, the
     * margin is 468 - 200 = 268 px, and it can be negative.
     */
    private void setCenteredTopMargin(View child) {
        ViewParent viewParent = this.getParent();

        int translationOffset = 0;
        for (; viewParent instanceof ViewGroup; viewParent = viewParent.getParent()) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            translationOffset += viewGroup.getTop() + viewGroup.getPaddingTop();
            if (viewGroup.getId() == android.R.id.content) {
                break;
            }
        }

        float percent = 0.2f;
        int topMargin = (int) ((float) ScreenUtil.getScreenHeight(this.getContext()) * percent);
        this.setTopMargin(child, topMargin - translationOffset);
    }

    /**
     * Called only from updateClickState(true).
     */
    private void showRetryButton() {
        // This runs each time the retry state is shown, so the text and click binding are always
        // applied, even when the button is already visible.
        if (this.actionButton != null) {
            this.actionButton.setText("刷新页面");
            this.actionButton.setVisibility(View.VISIBLE);
            // Must run after setVisibility, because bindRetryClick does nothing while the button
            // is not visible.
            this.bindRetryClick();
        }
    }

    private void bindRetryClick() {
        if (this.actionButton != null && this.actionButton.getVisibility() == View.VISIBLE) {
            this.actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button forwards to the EmptyView's own click handling, so whatever
                    // OnClickListener the host set on this view does the retry.
                    EmptyView.this.performClick();
                }
            });
            // Once the button has a click listener it takes the taps, so updateClickState can make
            // the EmptyView itself non-clickable.
            this.actionButton.setClickable(true);
        }
    }

    /**
     * Turns the message into a SpannableString with one coloured, underline-free clickable range,
     * then applies the text colour for the current mode.
     */
    private void setErrorText(TextView textView) {
        String mErrorText;
        if (this.alternateTextMode) {
            String errorTextBase = getContext().getString(R.string.emptyViewErrorText);
            mErrorText = errorTextBase;
        } else {
            mErrorText = "网络遇到问题了，查看解决方案";
        }

        SpannableString errorSpanStr = new SpannableString(mErrorText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (callback != null) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), ResourceIdsSet.idSecondary));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        int startIndex;
        int endIndex;
        // The default text has 14 characters, and 8 to 14 spans its last six. The resource text
        // needs at least 9 characters, or setSpan throws IndexOutOfBoundsException.
        if (this.alternateTextMode) {
            startIndex = 5;
            endIndex = 9;
        } else {
            startIndex = 8;
            endIndex = 14;
        }

        errorSpanStr.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextColor(this.textColor);
        if (this.darkModeForced) {
            textView.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColorForDark(true));
        }

        if (this.lightModeForced) {
            textView.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColorForDark(false));
        }

        textView.setText(errorSpanStr);
        // A transparent highlight stops the span from flashing a colour block when it is tapped.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * type 0 is the network error, type 1 is no page content, and any other value falls back to
     * the page error assets. Each has a light and a dark PAG file.
     */
    private void showState(String msg, int type) {
        if (this.lottieView != null) {
            // Hidden first so the Lottie image does not sit over the PAG animation; the update
            // listener then cancels any Lottie playback still running.
            this.lottieView.setVisibility(GONE);
        }
        this.updateButtonAndText();
        boolean isDark = DarkModeUtil.isDarkMode(this.getContext());
        if (this.darkModeForced) {
            isDark = true;
        }

        if (this.lightModeForced) {
            isDark = false;
        }

        QYAnimationView animationView = this.getAnimationView();
        if (animationView == null) {
            // Without the PAG view, neither the message nor the click state is updated.
            return;
        }
        if (layoutMode == 2) {
            this.setCenteredTopMargin(animationView);
        } else if (layoutMode == 1) {
            this.resetTopMargin(animationView);
        }
        String animationName = isDark ? "page_error_dark.pag" : "page_error.pag";
        switch (type) {
            case 0:
                animationName = isDark ? "net_error_dark.pag" : "net_error.pag";
                break;
            case 1:
                animationName = isDark ? "no_page_content_dark.pag" : "no_page_content.pag";
                break;
        }

        animationView.loadAssetDefault(animationName);
        // A repeat count of 50 keeps the animation looping for a long time rather than playing it
        // once.
        animationView.setRepeatCount(50);
        animationView.playAnimation();
        if (Logger2.isDebug()) {
            Logger2.log("EmptyView", "pagView play");
        }
        if (this.messageView != null) {
            // An empty or null message falls back to the default string resource.
            if (!TextUtils.isEmpty(msg)) {
                this.messageView.setText(msg);
            } else {
                this.messageView.setText(R.string.emptyViewDefaultMessage);
            }
        }

        // Only the network error state gets the retry button and the clickable error text.
        this.updateClickState(type == 0);
    }

    private void updateButtonAndText() {
        boolean isDark = DarkModeUtil.isDarkMode(this.getContext());
        if (this.darkModeForced) {
            isDark = true;
        }

        if (this.lightModeForced) {
            isDark = false;
        }

        QYCTextMode mode = isDark ? QYCTextMode.DARK : QYCTextMode.LIGHT;

        if (messageView != null) {
            UIColor textColor = ThemeDark.INSTANCE.getTextColor();
            messageView.setTextColor(textColor.resolveColor(mode));
        }
        if (actionButton != null) {
            UIColor bgColor = ThemeDark.INSTANCE.getColor2();
            actionButton.setBackgroundColor(bgColor.resolveColorForDark(isDark));

            UIColor textColor = ThemeDark.INSTANCE.getTextColor();
            int resolvedTextColor = textColor.resolveColorForDark(isDark);
            actionButton.setTextColor(resolvedTextColor);
        }
    }

    public QYAnimationView getAnimationView() {
        return this.animationView;
    }

    /**
     * true shows the retry button, rewrites the message as error text and makes only the button
     * clickable. false hides the button and makes the whole view clickable.
     */
    public void updateClickState(boolean isMobileNetwork) {
        if (isMobileNetwork) {
            this.showRetryButton();
            this.setErrorText(this.messageView);
            this.setClickable(false);
        } else {
            this.actionButton.setVisibility(View.GONE);
            this.setClickable(true);
        }

    }

    /**
     * Shows the no-content animation and message. Because the type is 1, the retry button is
     * hidden.
     */
    public void playNoPageContent(String message) {
        this.showState(message, 1);
    }

    /**
     * Each view changes state only when it is not already in the requested state, so calling this
     * again with the same value does nothing.
     */
    public void setAnimationPlaying(boolean play) {
        try {
            if (lottieView != null) {
                if (play) {
                    if (!lottieView.isAnimating()) {
                        // resumeAnimation continues from the current progress instead of
                        // restarting from frame zero.
                        lottieView.resumeAnimation();
                    }
                } else {
                    if (lottieView.isAnimating()) {
                        lottieView.pauseAnimation();
                    }
                }
            }

            if (animationView != null) {
                if (play) {
                    if (!animationView.isAnimationPlaying()) {
                        animationView.playAnimation();
                        if (Logger2.isDebug()) {
                            Logger2.log("EmptyView", "pagView play");
                        }
                    }
                } else {
                    if (animationView.isAnimationPlaying()) {
                        animationView.stopAnimation();
                        if (Logger2.isDebug()) {
                            Logger2.log("EmptyView", "pagView stop");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures from either animation are logged rather than thrown, because this runs from
            // visibility callbacks.
            ExceptionLogger.logException(e);
        }
    }

    @Deprecated
    @keep.KeepAnnotation
    public void showNoPageContentAnimation(String message) {
        // Kept for older callers and does the same work as playNoPageContent.
        this.playNoPageContent(message);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Plays only when visible and when at least part of the view lies on screen;
        // getLocalVisibleRect returns false when it is fully clipped.
        setAnimationPlaying(visibility == View.VISIBLE && getLocalVisibleRect(new Rect()));

        if (Logger2.isDebug()) {
            String visibleStr = "" + visibility;
            if (visibility == View.VISIBLE) visibleStr = "VISIBLE";
            if (visibility == View.GONE) visibleStr = "GONE";
            if (visibility == View.INVISIBLE) visibleStr = "INVISIBLE";
            Logger2.log("EmptyView", "onVisibilityChanged changedView=" + changedView + "\nthis=" + hashCode() + "\ncontext=" + getContext() + "\nvisible=" + visibleStr);
        }
    }


    public interface EmptyViewCallback {
    }

    public static class SafeLottieView extends LottieAnimationView {
        public SafeLottieView(Context context) {
            super(context);
        }

        public SafeLottieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // 绘制异常仅在调试时抛出，否则忽略
        @Override
        protected void onDraw(Canvas canvas) {
            try {
                super.onDraw(canvas);
            } catch (Throwable t) {
                if (Logger2.isDebug()) {
                    throw t;
                }
            }
        }
    }

    /**
     * Cancels the Lottie animation on the first frame update after the view stops being VISIBLE,
     * so hidden playback does not keep running.
     */
    private static class AnimationUpdateHelper implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<LottieAnimationView> viewRef;

        public AnimationUpdateHelper(LottieAnimationView view) {
            // Held weakly so the animator's listener list does not keep the view reachable on its
            // own.
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView lottieView = viewRef.get();
            if (lottieView != null) {
                if (lottieView.getVisibility() != VISIBLE && lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
            }
        }
    }
}
