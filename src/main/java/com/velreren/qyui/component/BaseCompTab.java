/*
 * Lays out tabs horizontally inside a scrolling strip, keeps their text colours and a drawn
 * indicator in step with a ViewPager, and scrolls so the active tab stays in view. Page events
 * arrive through the inner PageChangeListener, which stores selectedIndex and positionOffset;
 * updateTabStates, scrollToPosition and onDraw then read those two fields. The constructor sets
 * defaults and then calls initAttributes, which reads style attributes and calls applyTabStyle to
 * turn tabStyle and tabSizeMode into paddings, heights, colours and an indicator type. Each scroll
 * change reaches scroll listeners at once and visible-tab listeners after a 100 ms debounce.
 */
package com.velreren.qyui.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.velreren.qyui.component.attr.QYCTextMode;
import com.velreren.qyui.component.font.FontSizeUtils;
import com.velreren.qyui.component.tab.TabStripIndicatorType;
import com.velreren.qyui.style.unit.Sizing;

import config.Callback2;
import lannenia.ScreenCompat;
import dispatch.TokenHost;
import androidx.collection.SparseArrayCompat;
import ui2.Theme;
import ui2.ThemeDark;
import ui2.UIColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The single child is the RadioGroup in tabContainer, so tab views are its children and a tab's
 * getLeft() is in the same scroll coordinates as getScrollX().
 */
public class BaseCompTab extends HorizontalScrollView implements TokenHost {
    /**
     * Gets every scroll change of the strip, with this view as owner and the raw new and old
     * scroll values.
     */
    public interface OnScrollListener {
        void onScrolled(ViewGroup owner, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Fires at most once per gesture, when the finger first moves past the touch slop.
     */
    public interface OnSlideListener {
        void onSlide();
    }

    /**
     * Gets the indices of the tabs that overlap the visible area, in container order.
     */
    public interface OnVisibleTabsListener {
        void onVisibleTabsChanged(List<Integer> visibleTabIndices);
    }

    /**
     * Index of the page the pager is on or scrolling away from; also picks the tab the indicator
     * is drawn under.
     */
    protected int selectedIndex = 0;
    /**
     * Fraction of the way from selectedIndex toward the next tab, as reported by onPageScrolled; 0
     * means the pager is settled.
     */
    private float positionOffset = 0f;
    /**
     * Per-position colour lists used by the colour blend; a position without an entry keeps
     * whatever colour its text already has.
     */
    private final SparseArray<ColorStateList> textColors = new SparseArray();

    /**
     * When non-zero, replaces the theme token colour for the selected text in the styles that read
     * it.
     */
    protected int customIndicatorColor;
    protected TabStripIndicatorType indicatorType;
    protected int indicatorHeight;
    protected int indicatorBottomMargin;
    private Bitmap tabBitmap;
    private final Rect bitmapSrcRect;
    private final RectF bitmapDstRect;
    private Paint bitmapPaint;
    protected int tabHeight;
    /**
     * Per-position left padding; a value of 0 (also the default for missing keys) means keep the
     * tab's own padding.
     */
    private final SparseIntArray paddingLeftOverrides;
    private final SparseIntArray paddingRightOverrides;
    protected int tabBackgroundRes;
    /**
     * Reposted on every scroll change, so visible-tab listeners run once the strip has been still
     * for 100 ms.
     */
    private final Runnable updateVisibilityRunnable;
    private final List<OnScrollListener> scrollListeners;
    private final List<OnVisibleTabsListener> visibilityListeners;

    private Paint gradientPaint;
    protected int indicatorColor;
    private Paint rectPaint;
    private Paint linePaint;
    protected int lineWidth;
    protected float lineCorner;
    private final RectF lineRect;
    protected boolean animateScroll;
    protected boolean smoothScroll;
    protected int indicatorBgColor;
    private int tabStyle;
    private int tabSizeMode;
    protected int textMode;
    private boolean boldEnabled;
    private boolean italicEnabled;
    /**
     * Scaled touch slop from ViewConfiguration; a horizontal move must exceed it before slide
     * listeners fire.
     */
    private final int touchSlop;
    /**
     * Set on the first move past the slop and cleared on up or cancel, so slide listeners fire
     * once per gesture.
     */
    private boolean hasDragged;
    private float touchDownX;
    private int activePointerId;
    private boolean isTouchDown;
    private final ArrayList<OnSlideListener> slideListeners;

    protected int tabPaddingStart;
    protected int tabPaddingEnd;
    protected int tabInset;
    /**
     * Left margin kept before the tab being scrolled to; set in dp here and turned into pixels in
     * initAttributes.
     */
    protected int scrollOffset;
    /**
     * The last scroll target accepted by scrollToPosition; new targets within 10 dp of it are
     * ignored.
     */
    protected int lastScrollTarget;
    protected boolean stretchTabs;
    protected boolean suppressScroll;
    protected ViewPager viewPager;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    private final PageChangeListener pageListener;

    private Theme themeConfig;
    private int tabMode;
    private int rectRadiusMode;
    protected ColorStateList selectedTextColor;
    protected ColorStateList unselectedTextColor;
    protected boolean allowSelectClick;
    private final Runnable resetScrollRunnable;
    protected RadioGroup tabContainer;
    private boolean isFirstLayout;
    private SparseArrayCompat<Float> offsetHolder;
    /**
     * When positive, scrollToPosition uses it as the scroll target in place of the tab's position,
     * and a delayed task resets it to 0.
     */
    private int pendingScrollX;
    protected int tabCount;
    private boolean pendingLayout;
    private boolean shouldScrollToTab;
    private final RectF bgRect;
    /**
     * State set used to look up the selected colour in every colour list; createTextColorList puts
     * it first so it wins over the catch-all entry.
     */
    private static final int[] SELECTED_ENABLED_STATE;

    static {
        SELECTED_ENABLED_STATE = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
    }

    public BaseCompTab(Context context) {
        this(context, null);
    }

    public BaseCompTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCompTab(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here; defaults are assigned first because initAttributes and
     * applyTabStyle read them as fallbacks and may overwrite them, so the initAttributes call has
     * to stay last.
     */
    public BaseCompTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.selectedTextColor = ContextCompat.getColorStateList(this.getContext(), ResourceIdsA.resId);
        this.unselectedTextColor = ContextCompat.getColorStateList(this.getContext(), ResourceIdsA.resId);
        this.customIndicatorColor = 0;
        this.indicatorColor = -16777216;
        this.indicatorType = TabStripIndicatorType.NONE;
        this.tabHeight = 12;
        this.paddingLeftOverrides = new SparseIntArray();
        this.paddingRightOverrides = new SparseIntArray();
        this.tabBackgroundRes = ResourceIdsB.resIdSecond;
        this.indicatorBottomMargin = 9;
        this.tabPaddingStart = 17;
        this.tabPaddingEnd = 19;
        this.tabInset = 0;
        this.scrollOffset = 52;
        this.lastScrollTarget = 0;
        this.stretchTabs = false;
        this.animateScroll = true;
        this.smoothScroll = true;
        this.suppressScroll = false;
        this.tabMode = 2;
        this.rectRadiusMode = 2;
        // Clears the pending scroll override; posted 500 ms after scrollToPosition consumes it.
        this.resetScrollRunnable = new Runnable() {
            @Override
            public void run() {
                BaseCompTab.this.pendingScrollX = 0;
            }
        };
        this.updateVisibilityRunnable = new Runnable() {
            @Override
            public void run() {
                BaseCompTab.this.notifyVisibleTabs();
            }
        };
        this.scrollListeners = new ArrayList();
        this.slideListeners = null;
        this.visibilityListeners = new ArrayList();
        this.hasDragged = false;
        this.touchDownX = 0.0F;
        this.activePointerId = -1;
        this.isTouchDown = false;
        this.pendingLayout = false;
        this.allowSelectClick = false;
        this.pageListener = new PageChangeListener();
        this.isFirstLayout = false;
        this.lineWidth = 0;
        this.lineCorner = 0.0F;
        this.lineRect = new RectF();
        this.shouldScrollToTab = false;
        this.offsetHolder = new SparseArrayCompat(2);
        this.indicatorBgColor = 0;
        this.bgRect = new RectF();
        this.themeConfig = ThemeDark.INSTANCE;
        this.bitmapSrcRect = new Rect();
        this.bitmapDstRect = new RectF();
        this.indicatorHeight = 6;
        this.tabStyle = 0;
        this.tabSizeMode = 1;
        this.textMode = 2;
        this.boldEnabled = true;
        this.italicEnabled = true;
        // The touch slop is scaled for this display, so the drag threshold is in pixels like
        // MotionEvent coordinates.
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        this.initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Gives a target size for the rounded-rect background only for style 2 with size mode 3 or 4;
     * any other pair returns 0, so drawRectIndicator keeps its default padding.
     */
    private int computeTabWidth(int style, int mode) {
        if (style == 2 && (mode == 3 || mode == 4)) {
            Sizing p160 = Sizing.obtain("64px");
            return FontSizeUtils.scaleFontSize((int) p160.getSize());
        } else {
            return 0;
        }
    }

    /**
     * Returns the first child of a tab container when it is a TextView, and null for anything
     * else, including a bare TextView passed directly.
     */
    private TextView findTextView(View tab) {
        if (tab instanceof ViewGroup) {
            View child = ((ViewGroup) tab).getChildAt(0);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }

        return null;
    }

    /**
     * Collects tabs that are VISIBLE and overlap the range from scrollX to scrollX plus width; an
     * empty or missing container gives an empty list.
     */
    private List<Integer> getVisibleTabIndices() {
        List<Integer> indices = new ArrayList();
        if (this.tabContainer != null && this.tabContainer.getChildCount() != 0) {
            int scrollX = this.getScrollX();
            int viewWidth = this.getWidth();
            int rightEdge = scrollX + viewWidth;
            for (int i = 0; i < this.tabContainer.getChildCount(); ++i) {
                View tab = this.tabContainer.getChildAt(i);
                if (tab != null && tab.getVisibility() == View.VISIBLE) {
                    int tabLeft = tab.getLeft();
                    int tabRight = tab.getRight();
                    // Strict comparisons mean a tab that only touches an edge is left out: with
                    // scrollX 100 and width 300, a tab spanning 380 to 450 is included, one
                    // spanning 0 to 100 is not.
                    if (tabRight > scrollX && tabLeft < rightEdge) {
                        indices.add(i);
                    }
                }
            }
        }

        return indices;
    }

    /**
     * Keeps track of which pointer drives drag detection and where it started, for use by
     * onTouchEvent.
     */
    private void handleTouchPointer(MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            // Ending the gesture clears the drag flag so the next gesture can fire slide listeners
            // again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.hasDragged = false;
                if (this.isTouchDown) {
                    this.isTouchDown = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = event.getPointerId(0);
                this.touchDownX = event.getX();
                this.isTouchDown = true;
                break;
            // A new finger takes over, and its x becomes the new start point for the slop check.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = event.getPointerId(index);
                this.touchDownX = event.getX(index);
                break;
            // Only the departure of the tracked pointer changes anything; the replacement is index
            // 0 or 1, which assumes two pointers were down.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = event.getPointerId(index);
                if (pointerId == this.activePointerId) {
                    // The active pointer went up; follow the other one.
                    int newIndex = index == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newIndex);
                    this.touchDownX = event.getX(newIndex);
                }
        }

    }

    /**
     * Called once from the constructor, before any tab exists.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.setFillViewport(true);
        // Without this the ViewGroup would skip onDraw and no indicator would appear.
        this.setWillNotDraw(false);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Turns the dp default into pixels; other sizes come from Sizing instead.
        this.scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) this.scrollOffset, dm);
        // Each attribute falls back to the value already in the field, so unset attributes keep
        // the constructor defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.styleableAttrs);
        this.tabStyle = a.getInt(AttributeIds.tabStyleAttr, this.tabStyle);
        this.textMode = a.getInt(AttributeIds.textModeAttr, this.textMode);
        this.tabSizeMode = a.getInt(AttributeIds.tabSizeModeAttr, this.tabSizeMode);
        this.boldEnabled = a.getBoolean(AttributeIds.boldAttr, this.boldEnabled);
        this.italicEnabled = a.getBoolean(AttributeIds.italicAttr, this.italicEnabled);
        a.recycle();
        // Runs before the container exists; the setTabPadding calls inside it only record
        // overrides because applyNow is false.
        this.applyTabStyle();
        this.tabContainer = new RadioGroup(context);
        this.tabContainer.setOrientation(RadioGroup.HORIZONTAL);
        // match_parent together with fillViewport lets the tab row stretch to the strip's width
        // when the tabs are narrower.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
        this.tabContainer.setLayoutParams(containerParams);
        this.addView(this.tabContainer);
    }

    /**
     * Computes the visible indices once and hands the same list to each non-null listener; nothing
     * is computed when no listener is registered.
     */
    private void notifyVisibleTabs() {
        if (!this.visibilityListeners.isEmpty()) {
            List<Integer> visibleIndices = this.getVisibleTabIndices();
            Iterator<OnVisibleTabsListener> iterator = this.visibilityListeners.iterator();

            while (iterator.hasNext()) {
                OnVisibleTabsListener listener = iterator.next();
                if (listener != null) {
                    listener.onVisibleTabsChanged(visibleIndices);
                }
            }
        }

    }

    /**
     * Colours the current tab and the next one according to how far the pager has moved: the
     * current tab fades out over offsets 0 to 0.8 and the next fades in over 0.2 to 1.
     */
    private void updateTabStates(int position, float positionOffset) {
        TextView currentTab = this.findTextView(this.tabContainer.getChildAt(position));
        // Only a settled pager marks the current tab checked; in between, neither tab is checked
        // by this method.
        if (floatsEqual(positionOffset, 0.0F) && currentTab instanceof Checkable) {
            ((Checkable) currentTab).setChecked(true);
        }

        if (Objects.nonNull(currentTab)) {
            if (floatsEqual(positionOffset, 0.0F)) {
                this.resetTextColor(position, currentTab);
            } else if (positionOffset < 0.8D) {
                this.blendTextColor(position, currentTab, 1.0F - 1.25F * positionOffset);
            } else if (currentTab instanceof Checkable && ((Checkable) currentTab).isChecked()) {
                this.blendTextColor(position, currentTab, 0.0F);
            }
        }

        View next = this.tabContainer.getChildAt(position + 1);
        if (next instanceof ViewGroup) {
            next = this.findTextView((ViewGroup) next);
        }

        if (next instanceof TextView) {
            // Fraction 1.25 × offset − 0.25 is 0 at 0.2 and 1 at 1.0; at offset 0.4 the next tab
            // gets 0.25 of its selected colour.
            if (positionOffset > 0.2D) {
                this.blendTextColor(position + 1, (TextView) next, 1.25F * positionOffset - 0.25F);
            } else {
                this.blendTextColor(position + 1, (TextView) next, 0.0F);
            }
        }

    }

    /**
     * Sets the text to a mix of the normal and selected colours from the position's stored list,
     * with 0 giving normal and 1 giving selected; without a stored list the text is left as is.
     */
    private void blendTextColor(int position, TextView textView, float fraction) {
        if (textView != null) {
            ColorStateList colorStateList = (ColorStateList) this.textColors.get(position);
            if (colorStateList != null) {
                // -1 serves as the not-found marker; on it the enabled-state colour is used, with
                // a fixed default when that is missing too.
                int from = colorStateList.getColorForState(EMPTY_STATE_SET, -1);
                if (from == -1) {
                    from = colorStateList.getColorForState(ENABLED_STATE_SET, -13421773);
                }

                // Falling back to the normal colour means a list without a selected entry blends
                // to the same colour at any fraction.
                int to = colorStateList.getColorForState(SELECTED_ENABLED_STATE, from);
                textView.setTextColor(ColorUtils.blendARGB(from, to, fraction));
            }
        }

    }

    /**
     * Compares within 1e-5 and treats two NaN values as equal, while NaN against any number is
     * unequal.
     */
    public static boolean floatsEqual(float f1, float f2) {
        if (!Float.isNaN(f1) && !Float.isNaN(f2)) {
            return Math.abs(f2 - f1) < 1.0E-5F;
        } else {
            return Float.isNaN(f1) && Float.isNaN(f2);
        }
    }

    /**
     * Walks only the tabs that both exist in the container and fall below tabCount, so extra
     * children are left untouched.
     */
    private void applyTabBackgrounds() {
        if (this.tabContainer != null) {
            int count = Math.min(this.tabContainer.getChildCount(), this.tabCount);

            for (int i = 0; i < count; ++i) {
                View tab = this.tabContainer.getChildAt(i);
                if (tab != null) {
                    // The resIdSecond value acts as the marker for no background, removing any
                    // existing one.
                    if (this.tabBackgroundRes == ResourceIdsB.resIdSecond) {
                        tab.setBackground((Drawable) null);
                    } else {
                        tab.setBackgroundResource(this.tabBackgroundRes);
                    }

                    this.applyTabPadding(tab, i);
                    this.findRadioButton(tab);
                }
            }

        }
    }

    /**
     * Accepts a RadioButton itself or a container whose first child is one, and returns null in
     * other cases.
     */
    public RadioButton findRadioButton(View view) {
        if (view instanceof RadioButton) {
            return (RadioButton) view;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.getChildCount() > 0) {
                    View first = vg.getChildAt(0);
                    if (first instanceof RadioButton) {
                        return (RadioButton) first;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Replaces the parent's height with an exact height chosen from the style; the incoming size
     * is only used for styles that computeMeasuredHeight does not handle.
     */
    private int makeHeightMeasureSpec(int heightMeasureSpec) {
        int desiredHeight = this.computeMeasuredHeight(this.tabStyle, this.tabSizeMode, MeasureSpec.getSize(heightMeasureSpec));
        return MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
    }

    /**
     * Builds the scaled indicator bitmap once and keeps it; if decoding or scaling fails it stays
     * null and the next call tries again.
     */
    private void prepareIndicatorBitmap() {
        Bitmap src;
        if (this.tabBitmap == null) {
            Drawable d = this.getResources().getDrawable(ResourceIdsB.resIdThird);
            src = this.drawableToBitmap(d);
            if (src != null) {
                try {
                    Sizing tabWidth = Sizing.obtain("60px");
                    Sizing tabHeight = Sizing.obtain("12px");
                    this.tabBitmap = Bitmap.createScaledBitmap(src, (int) tabWidth.getSize(), (int) tabHeight.getSize(), true);
                } catch (Throwable e) {
                }
            }
        }

        // The paint is created independently of the bitmap so it exists even when the bitmap could
        // not be built.
        if (this.bitmapPaint == null) {
            this.bitmapPaint = new Paint();
            this.bitmapPaint.setAntiAlias(true);
        }

    }

    private void prepareRectPaint() {
        if (this.rectPaint == null) {
            this.rectPaint = new Paint();
            this.rectPaint.setAntiAlias(true);
            this.rectPaint.setStyle(Paint.Style.FILL);
        }

    }

    /**
     * Builds a two-entry list where selected plus enabled gives selectedColor and every other
     * state gives normalColor; both colours being 0 yields null.
     */
    protected static ColorStateList createTextColorList(int normalColor, int selectedColor) {
        if (normalColor == selectedColor && normalColor == 0) {
            return null;
        } else {
            // Order matters because ColorStateList uses the first matching entry, and the empty
            // set matches any state.
            int[][] states = new int[][]{SELECTED_ENABLED_STATE, new int[0]};
            int[] colors = new int[]{selectedColor, normalColor};
            return new ColorStateList(states, colors);
        }
    }

    // Draws a fading circle just before the text of the first tab.
    private void drawGradientDot(Canvas canvas) {
        if (this.tabContainer != null) {
            View textParent;
            TextView indTextView;
            float gradientSize;
            float startX;
            float startY;
            textParent = this.tabContainer.getChildAt(0);
            if (textParent != null) {
                indTextView = this.findTextView(textParent);
                if (indTextView != null) {
                    gradientSize = Sizing.obtain("32px").getSize();

                    startX = textParent.getLeft() + indTextView.getLeft() - Sizing.obtain("8px").getSize();
                    startY = textParent.getTop() + indTextView.getTop();
                    float endX = startX + gradientSize;
                    float endY = startY + gradientSize;
                    // Keeps only the colour part of the theme indicator colour so each gradient
                    // stop can put its own fixed constant on top of it.
                    int colorBase = 16777215 & this.getThemeColor(this.getTheme().getIndicatorColor(), this.textMode);
                    int[] colors = new int[]{1711276032 | colorBase, 771751936 | colorBase, colorBase};
                    float[] positions = new float[]{0.0F, 0.5F, 1.0F};
                    // The gradient runs diagonally across the square that encloses the circle,
                    // starting 8px to the left of the text's left edge.
                    LinearGradient shader = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
                    if (this.gradientPaint == null) {
                        this.gradientPaint = new Paint();
                        this.gradientPaint.setAntiAlias(true);
                        this.gradientPaint.setStyle(Paint.Style.FILL);
                    }

                    this.gradientPaint.setShader(shader);
                    // The circle is inscribed in that square, so its centre is half the gradient
                    // size in from both start coordinates.
                    float cx = startX + gradientSize / 2.0F;
                    float cy = startY + gradientSize / 2.0F;
                    float cr = gradientSize / 2.0F;
                    canvas.drawCircle(cx, cy, cr, this.gradientPaint);
                }
            }
        }
    }

    /**
     * Chooses the drawing routine from indicatorType; NONE and any other value draw nothing.
     */
    private void drawIndicator(Canvas canvas, int height) {
        if (this.indicatorType == TabStripIndicatorType.GRADIENT_LINE) {
            this.drawBitmapIndicator(canvas);
        } else if (this.indicatorType == TabStripIndicatorType.RECT_BG) {
            this.drawRectIndicator(canvas);
        } else if (this.indicatorType == TabStripIndicatorType.SOLID_LINE) {
            this.drawGradientDot(canvas);
            this.drawLineIndicator(canvas);
        }

    }

    /**
     * Draws the bitmap indicator under the selected tab and slides it toward the next tab as the
     * pager scrolls.
     */
    private void drawBitmapIndicator(Canvas canvas) {
        if (this.indicatorHeight > 0) {
            this.prepareIndicatorBitmap();
            if (this.tabBitmap != null) {
                View currentTab = this.tabContainer.getChildAt(this.selectedIndex);
                if (currentTab != null) {
                    float currentStartX = this.getIndicatorStartX(currentTab, this.selectedIndex);
                    // A start at or left of 0 skips drawing for this frame.
                    if (!((double) currentStartX <= 0.0D)) {
                        float nextStartX;
                        // On the last tab there is no next tab, so the end position equals the
                        // current one and the bitmap does not move.
                        View nextTab = this.tabContainer.getChildAt(this.selectedIndex + 1);
                        if (nextTab != null) {
                            nextStartX = this.getIndicatorStartX(nextTab, this.selectedIndex + 1);
                        } else {
                            nextStartX = currentStartX;
                        }

                        float currentEndX = currentStartX + (float) this.tabBitmap.getWidth();
                        float nextEndX = nextStartX + (float) this.tabBitmap.getWidth();
                        float offset = this.positionOffset;
                        this.bitmapSrcRect.set(0, 0, this.tabBitmap.getWidth(), this.tabBitmap.getHeight());
                        // Linear interpolation between the two starts: current 100, next 260 and
                        // offset 0.25 put the left edge at 140.
                        this.bitmapDstRect.left = offset * nextStartX + (1.0F - offset) * currentStartX;
                        this.bitmapDstRect.right = offset * nextEndX + (1.0F - offset) * currentEndX;
                        // The bitmap sits indicatorBottomMargin above the tab's bottom and is
                        // indicatorHeight tall, stretched to the destination rectangle.
                        this.bitmapDstRect.bottom = (float) (currentTab.getBottom() - this.indicatorBottomMargin);
                        this.bitmapDstRect.top = this.bitmapDstRect.bottom - (float) this.indicatorHeight;
                        canvas.drawBitmap(this.tabBitmap, this.bitmapSrcRect, this.bitmapDstRect, this.bitmapPaint);
                    }
                }
            }
        }
    }

    /**
     * Draws a filled rounded rectangle behind the selected tab's text; unlike the other indicators
     * it does not follow positionOffset.
     */
    private void drawRectIndicator(Canvas canvas) {
        if (this.tabContainer != null) {
            View currentTab = this.tabContainer.getChildAt(this.selectedIndex);
            if (currentTab != null) {
                this.prepareRectPaint();
                this.rectPaint.setColor(this.indicatorBgColor);
                TextView textView = this.findTextView(currentTab);
                if (textView != null) {
                    float tabStartX = this.getIndicatorStartX(currentTab, this.selectedIndex);
                    int tabTextHeight = textView.getHeight();
                    // The default vertical padding is replaced with half the gap when the target
                    // size is larger than the text height; with a target of 88 and text of 40 the
                    // padding is 24 on each side.
                    float verticalPadding = Sizing.obtain("12px").getSize();
                    int textWidth = this.computeTabWidth(this.tabStyle, this.tabSizeMode);
                    if (textWidth > tabTextHeight) {
                        verticalPadding = (float) (textWidth - tabTextHeight) / 2.0F;
                    }

                    this.bgRect.left = tabStartX - ThemeDark.INSTANCE.getDimenM();
                    this.bgRect.bottom = (float) textView.getBottom() + verticalPadding;
                    this.bgRect.top = (float) textView.getTop() - verticalPadding;
                    float cornerRadius;
                    // Mode 2 gives a pill shape with a radius of half the height; other modes use
                    // the theme's small radius and a different right margin.
                    if (this.rectRadiusMode == 2) {
                        cornerRadius = this.bgRect.height() / 2.0F;
                        this.bgRect.left = tabStartX - ThemeDark.INSTANCE.getDimenM();
                        this.bgRect.right = tabStartX + (float) textView.getWidth() + ThemeDark.INSTANCE.getDimenM();
                    } else {
                        cornerRadius = this.getTheme().getSize8();
                        this.bgRect.left = tabStartX - ThemeDark.INSTANCE.getDimenM();
                        this.bgRect.right = tabStartX + (float) textView.getWidth() + ThemeDark.INSTANCE.getDimenK();
                    }

                    canvas.drawRoundRect(this.bgRect, cornerRadius, cornerRadius, this.rectPaint);
                }
            }
        }
    }

    /**
     * Hook for subclasses; returning true makes onPageScrollStateChanged drop the event, including
     * forwarding it to pageChangeListener.
     */
    protected boolean isPageChangeBlocked(int state) {
        return false;
    }

    /**
     * Draws a fixed-width rounded bar whose centre moves from the selected tab's centre toward the
     * next one; it needs both a positive height and a positive lineWidth.
     */
    private void drawLineIndicator(Canvas canvas) {
        if (this.tabContainer != null && this.indicatorHeight > 0 && this.lineWidth > 0) {
            View currentTab = this.tabContainer.getChildAt(this.selectedIndex);
            if (currentTab != null) {
                if (this.linePaint == null) {
                    this.linePaint = new Paint();
                    this.linePaint.setAntiAlias(true);
                    this.linePaint.setStyle(Paint.Style.FILL);
                }

                this.linePaint.setColor(this.getThemeColor(this.getTheme().getIndicatorColor(), this.textMode));
                float currentCenterX = this.getTabCenterX(currentTab, this.selectedIndex);
                float targetCenterX = currentCenterX;
                View nextTab = this.tabContainer.getChildAt(this.selectedIndex + 1);
                // With centres 150 and 350 and offset 0.5 the bar centre is at 250; without a next
                // tab it stays on the current centre.
                if (nextTab != null && this.positionOffset > 0.0F) {
                    targetCenterX = this.getTabCenterX(nextTab, this.selectedIndex + 1);
                    targetCenterX = currentCenterX + (targetCenterX - currentCenterX) * this.positionOffset;
                }

                // The bar is centred on that point: a lineWidth of 32 around 250 spans 234 to 266.
                float halfWidth = (float) this.lineWidth / 2.0F;
                this.lineRect.left = targetCenterX - halfWidth;
                this.lineRect.right = targetCenterX + halfWidth;
                this.lineRect.bottom = (float) (currentTab.getBottom() - this.indicatorBottomMargin);
                this.lineRect.top = this.lineRect.bottom - (float) this.indicatorHeight;
                canvas.drawRoundRect(this.lineRect, this.lineCorner, this.lineCorner, this.linePaint);
            }
        }

    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap and returns null if anything
     * throws, such as a drawable with no intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        try {
            // A drawable reporting opacity -1 is drawn into RGB_565, any other into ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Converts the numeric text mode into a QYCTextMode and lets the UIColor pick the colour for
     * that mode.
     */
    public int getThemeColor(UIColor uiColor, int textMode) {
        QYCTextMode mode = QYCTextMode.Companion.fromValue(textMode);
        return uiColor.resolveColor(mode);
    }

    protected Theme getTheme() {
        return this.themeConfig;
    }

    /**
     * Turns tabStyle and tabSizeMode into sizes, padding overrides, text colour lists and the
     * indicator type, reading colours from the current theme each time it runs.
     */
    protected void applyTabStyle() {
        FontSizeUtils fp = FontSizeUtils.instance;
        // The colour for token 12 is the unselected text colour used by style 0.
        int unselectedColor = fp.getResolvedTokenValue(12, false, this.textMode, this.getTheme());

        int normalColor, selectedColor;
        // Style 0 has no indicator and uses one colour for selected text.
        if (this.tabStyle == 0) {
            this.setTabPadding(0, (int) Sizing.obtain("32px").getSize(), false);
            this.tabHeight = (int) Sizing.obtain("20px").getSize();
            this.indicatorHeight = 0;
            this.tabPaddingStart = this.resolveFontSize(6);
            this.tabPaddingEnd = this.resolveFontSize(8);
            normalColor = fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
            this.indicatorColor = normalColor;
            this.selectedTextColor = createTextColorList(normalColor, normalColor);
            this.unselectedTextColor = createTextColorList(unselectedColor, unselectedColor);
        } else if (this.tabStyle == 1) {
            this.indicatorHeight = (int) Sizing.obtain("12px").getSize();
            this.prepareIndicatorBitmap();
            this.indicatorBottomMargin = (int) Sizing.obtain("18px").getSize();
            this.setTabPadding(0, (int) Sizing.obtain("32px").getSize(), false);
            this.indicatorType = TabStripIndicatorType.GRADIENT_LINE;
            this.tabHeight = (int) Sizing.obtain("30px").getSize();
            this.tabPaddingStart = this.resolveFontSize(6);
            this.tabPaddingEnd = this.resolveFontSize(6);
            this.indicatorColor = fp.getResolvedTokenValue(1, false, this.textMode, this.getTheme());
            normalColor = fp.getResolvedTokenValue(12, false, this.textMode, this.getTheme());
            // A non-zero customIndicatorColor replaces the token colour for selected text.
            selectedColor = this.customIndicatorColor != 0 ? this.customIndicatorColor : fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
            this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
            this.unselectedTextColor = createTextColorList(normalColor, normalColor);
        } else if (this.tabStyle == 2) {
            this.indicatorHeight = 0;
            normalColor = fp.getResolvedTokenValue(12, false, this.textMode, this.getTheme());
            this.unselectedTextColor = createTextColorList(normalColor, normalColor);
            // Size mode 3 uses the larger rounded-rect layout with a theme background colour
            // behind the selected tab.
            if (this.tabSizeMode == 3) {
                this.setTabPadding(0, (int) Sizing.obtain("56px").getSize(), false);
                this.tabHeight = (int) Sizing.obtain("28px").getSize();
                this.tabPaddingStart = this.resolveFontSize(5);
                this.tabPaddingEnd = this.resolveFontSize(5);
                this.indicatorColor = fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
                selectedColor = this.customIndicatorColor != 0 ? this.customIndicatorColor : fp.getResolvedTokenValue(4, false, this.textMode, this.getTheme());
                this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
                this.indicatorBgColor = this.getThemeColor(this.getTheme().getTabBackgroundColor(), this.textMode);
                this.indicatorType = TabStripIndicatorType.RECT_BG;
            } else if (this.tabSizeMode == 4) {
                this.setTabPadding(0, (int) Sizing.obtain("56px").getSize(), false);
                this.tabHeight = (int) Sizing.obtain("28px").getSize();
                this.tabPaddingStart = this.resolveFontSize(5);
                this.tabPaddingEnd = this.resolveFontSize(5);
                this.indicatorColor = fp.getResolvedTokenValue(0, true, this.textMode, this.getTheme());
                selectedColor = this.customIndicatorColor != 0 ? this.customIndicatorColor : fp.getResolvedTokenValue(0, true, this.textMode, this.getTheme());
                this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
                this.indicatorBgColor = 872415231;
                this.indicatorType = TabStripIndicatorType.RECT_BG;
            } else if (this.tabSizeMode == 6) {
                this.setTabPadding(0, (int) Sizing.obtain("32px").getSize(), false);
                this.tabHeight = (int) Sizing.obtain("24px").getSize();
                this.tabPaddingStart = this.resolveFontSize(4);
                this.tabPaddingEnd = this.resolveFontSize(7);
                this.indicatorColor = fp.getResolvedTokenValue(1, false, this.textMode, this.getTheme());
                selectedColor = fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
                this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
                this.indicatorType = TabStripIndicatorType.NONE;
            } else if (this.tabSizeMode == 7) {
                this.setTabPadding(0, (int) Sizing.obtain("32px").getSize(), false);
                this.tabHeight = (int) Sizing.obtain("20px").getSize();
                this.tabPaddingStart = this.resolveFontSize(10);
                this.tabPaddingEnd = this.resolveFontSize(10);
                this.tabInset = this.resolveFontSize(6);
                this.indicatorColor = fp.getResolvedTokenValue(1, false, this.textMode, this.getTheme());
                selectedColor = fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
                this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
                this.indicatorHeight = (int) Sizing.obtain("6px").getSize();
                this.indicatorBottomMargin = (int) Sizing.obtain("5px").getSize();
                this.lineWidth = (int) Sizing.obtain("32px").getSize();
                this.lineCorner = Sizing.obtain("1px").getSize();
                this.indicatorType = TabStripIndicatorType.SOLID_LINE;
            } else {
                this.setTabPadding(0, (int) Sizing.obtain("32px").getSize(), false);
                this.tabHeight = (int) Sizing.obtain("24px").getSize();
                this.tabPaddingStart = this.resolveFontSize(5);
                this.tabPaddingEnd = this.resolveFontSize(5);
                this.indicatorColor = fp.getResolvedTokenValue(0, false, this.textMode, this.getTheme());
                this.indicatorBgColor = this.getThemeColor(this.getTheme().getTabBackgroundColor(), this.textMode);
                selectedColor = this.customIndicatorColor != 0 ? this.customIndicatorColor : fp.getResolvedTokenValue(4, false, this.textMode, this.getTheme());
                this.selectedTextColor = createTextColorList(this.indicatorColor, selectedColor);
                this.indicatorType = TabStripIndicatorType.RECT_BG;
            }
        }

    }

    /**
     * Restores the full colour list for a settled tab, so its colour follows checked and selected
     * states again instead of a fixed blend.
     */
    protected void resetTextColor(int position, TextView currentTab) {
        if (currentTab != null) {
            ColorStateList colorStateList = (ColorStateList) this.textColors.get(position);
            if (colorStateList != null) {
                currentTab.setTextColor(colorStateList);
            }
        }

    }

    /**
     * Scrolls so the tab at position, moved by positionOffsetPixels, sits scrollOffset from the
     * left edge, or is centred when smoothScroll is on; returns the tab only in the smooth case.
     */
    public View scrollToPosition(int position, int positionOffsetPixels) {
        if (this.tabCount == 0) {
            return null;
        } else {
            int updatedScrollAmount = this.pendingScrollX;
            View selectedTab;
            // A pending override replaces the tab's position as the target and is cleared 500 ms
            // later.
            if (updatedScrollAmount > 0) {
                this.postDelayed(this.resetScrollRunnable, 500L);
            } else {
                selectedTab = this.tabContainer.getChildAt(position);
                if (selectedTab == null) {
                    return null;
                }

                updatedScrollAmount = selectedTab.getLeft() + positionOffsetPixels;
            }

            // The first tab at rest is not shifted by scrollOffset, so it stays flush with the
            // left edge.
            if (position > 0 || positionOffsetPixels > 0) {
                updatedScrollAmount -= this.scrollOffset;
            }

            // Targets within 10 dp of the last accepted one are dropped, which stops small offset
            // changes from scrolling on every frame.
            if (Math.abs(updatedScrollAmount - this.lastScrollTarget) > ScreenCompat.dpToPx(10.0F)) {
                this.lastScrollTarget = updatedScrollAmount;
                // The stored lastScrollTarget is the left-aligned value even though the smooth
                // path scrolls to a centred one.
                if (this.smoothScroll) {
                    selectedTab = this.tabContainer.getChildAt(position);
                    if (selectedTab == null) {
                        return null;
                    }

                    int selectedWidth = selectedTab.getMeasuredWidth();
                    // Centres the tab: left 300, width 100 and a view width of 400 scroll to 150.
                    updatedScrollAmount = selectedTab.getLeft() + selectedWidth / 2 - this.getWidth() / 2;
                    this.smoothScrollTo(updatedScrollAmount, 0);
                    return selectedTab;
                }

                this.scrollTo(updatedScrollAmount, 0);
            }

            return null;
        }
    }

    /**
     * Scrolls only as far as needed to bring the tab fully into view, leaving a 10 dp margin on
     * the side it entered from.
     */
    public void ensureTabVisible(int position) {
        if (this.tabCount != 0) {
            View selectedTab = this.tabContainer.getChildAt(position);
            if (selectedTab != null) {
                int scrollX = this.getScrollX();
                int tabRight = selectedTab.getRight();
                int visibleRight = scrollX + this.getWidth();
                // A tab past the right edge is scrolled in so its right edge lands 10 dp inside
                // the view.
                if (tabRight > visibleRight) {
                    this.smoothScrollTo(tabRight - this.getWidth() + ScreenCompat.dpToPx(10.0F), 0);
                } else {
                    int tabLeft = selectedTab.getLeft();
                    // A tab past the left edge is scrolled so its left edge sits 10 dp from the
                    // view's left.
                    if (scrollX > tabLeft) {
                        this.smoothScrollTo(tabLeft - ScreenCompat.dpToPx(10.0F), 0);
                    }

                }
            }
        }
    }

    /**
     * Stores only a left-padding override for the position; applyNow reapplies backgrounds and
     * padding to the current tabs immediately.
     */
    public void setTabPadding(int position, int horizontalPadding, boolean applyNow) {
        this.paddingLeftOverrides.put(position, horizontalPadding);
        if (applyNow) {
            this.applyTabBackgrounds();
        }

    }

    /**
     * Uses the stored overrides for this position, with 0 keeping the current value, and calls
     * setPadding only when something changes.
     */
    protected void applyTabPadding(View tab, int position) {
        int currentLeft = tab.getPaddingLeft();
        int currentRight = tab.getPaddingRight();
        int currentTop = tab.getPaddingTop();
        int currentBottom = tab.getPaddingBottom();
        int targetLeft = this.paddingLeftOverrides.get(position, 0);
        int targetRight = this.paddingRightOverrides.get(position, 0);
        // A missing key also returns 0, so a tab without an override keeps its padding.
        if (targetLeft == 0) {
            targetLeft = currentLeft;
        }

        if (targetRight == 0) {
            targetRight = currentRight;
        }

        // Top and bottom padding are always kept as they are.
        if (targetLeft != currentLeft || targetRight != currentRight) {
            tab.setPadding(targetLeft, currentTop, targetRight, currentBottom);
        }

    }

    /**
     * A ClassCastException from child state is swallowed so restoring the rest of the hierarchy
     * goes on.
     */
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        try {
            super.dispatchRestoreInstanceState(container);
        } catch (ClassCastException e) {
        }

    }

    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        try {
            super.dispatchSaveInstanceState(container);
        } catch (ClassCastException e) {
        }

    }

    /**
     * Recomputes all style-derived values so colours follow the new configuration.
     */
    public void onConfigChanged(Callback2 config) {
        this.applyTabStyle();
    }

    /**
     * A null token falls back to the dark theme; values resolved earlier keep their old colours
     * until applyTabStyle runs again.
     */
    public void setToken(Theme token) {
        if (token != null) {
            this.themeConfig = token;
        } else {
            this.themeConfig = ThemeDark.INSTANCE;
        }

    }

    /**
     * Centre of the tab's content area plus this view's left padding: left 0, right 100, paddings
     * 20 and 10 give 55.
     */
    protected float getTabCenterX(View tab, int position) {
        float indicatorPadding = (float) (tab.getLeft() + tab.getRight() + tab.getPaddingLeft() - tab.getPaddingRight()) / 2.0F;
        return (float) this.getPaddingLeft() + indicatorPadding;
    }

    /**
     * Size mode 5 centres on the text and adds 4px for the first tab; other modes start at the
     * tab's left padding.
     */
    protected float getIndicatorStartX(View tab, int position) {
        if (this.tabSizeMode == 5) {
            View textView = this.findTextView(tab);
            float indicatorStartPadding = 0.0F;
            if (position == 0) {
                indicatorStartPadding = (float) ((int) Sizing.obtain("4px").getSize());
            }

            // The text view is found with findTextView, so mode 5 relies on tabs whose first child
            // is a TextView.
            return (float) this.getPaddingLeft() + indicatorStartPadding + (float) tab.getLeft() + (float) tab.getWidth() / 2.0F - (float) textView.getWidth() / 2.0F;
        } else {
            return (float) (this.getPaddingLeft() + tab.getLeft() + tab.getPaddingLeft());
        }
    }

    /**
     * Removing the posted tasks keeps them from running after the view leaves the window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.resetScrollRunnable != null) {
            this.removeCallbacks(this.resetScrollRunnable);
        }

        if (this.updateVisibilityRunnable != null) {
            this.removeCallbacks(this.updateVisibilityRunnable);
        }

    }

    /**
     * Draws the indicator after the normal content, so it lies on top of the tab row; edit mode
     * and an empty strip skip it.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInEditMode() && this.tabCount != 0) {
            int height = this.getHeight();
            if (height > 0) {
                this.drawIndicator(canvas, height);
            }

        }
    }

    /**
     * Tracking starts in the intercept pass so the start point is known even when a child takes
     * the down event.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.handleTouchPointer(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only the height is replaced; the width spec goes to the scroll view unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, this.makeHeightMeasureSpec(heightMeasureSpec));
    }

    /**
     * Restores the selected index and requests layout; state written by another class goes
     * straight to the parent.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;

            try {
                super.onRestoreInstanceState(ss.getSuperState());
            } catch (ClassCastException e) {
            }

            this.selectedIndex = ss.selectedPosition;
            this.requestLayout();
        }
    }

    /**
     * Saves the selected index and the left edge of its tab alongside the parent's state.
     */
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedPosition = this.selectedIndex;
        if (this.tabContainer != null) {
            View selectedChild = this.tabContainer.getChildAt(this.selectedIndex);
            if (selectedChild != null) {
                ss.scrollPosition = selectedChild.getLeft();
            }
        }

        return ss;
    }

    /**
     * Calls listeners in registration order, skipping nulls, and then restarts the 100 ms
     * visible-tab timer.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Iterator<OnScrollListener> iterator = this.scrollListeners.iterator();

        while (iterator.hasNext()) {
            OnScrollListener listener = iterator.next();
            if (listener != null) {
                listener.onScrolled(this, l, t, oldl, oldt);
            }
        }

        // Removing before posting keeps only one pending task, so a fling reports visible tabs
        // once after it stops.
        this.removeCallbacks(this.updateVisibilityRunnable);
        this.postDelayed(this.updateVisibilityRunnable, 100L);
    }

    /**
     * Tracks pointers, fires slide listeners on the first move past the slop and always passes the
     * event on to the scroll view.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        this.handleTouchPointer(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!this.isTouchDown) {
                return super.onTouchEvent(ev);
            }

            if (this.activePointerId == -1) {
                return super.onTouchEvent(ev);
            }

            int pointerIndex = ev.findPointerIndex(this.activePointerId);
            if (pointerIndex >= ev.getPointerCount() || pointerIndex < 0) {
                return super.onTouchEvent(ev);
            }

            float currentX = ev.getX(pointerIndex);
            float deltaX = Math.abs(currentX - this.touchDownX);
            // The distance is measured from where the tracked pointer went down, so a new pointer
            // resets the start point.
            if (deltaX > (float) this.touchSlop && !this.hasDragged) {
                this.hasDragged = true;
                if (this.slideListeners != null) {
                    // Listeners are called on a copy, so a listener that changes the list does not
                    // affect this loop.
                    ArrayList<OnSlideListener> listeners = (ArrayList) this.slideListeners.clone();
                    int size = listeners.size();

                    for (int i = 0; i < size; ++i) {
                        listeners.get(i).onSlide();
                    }
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    public void saveHierarchyState(SparseArray<Parcelable> container) {
        super.saveHierarchyState(container);
    }

    /**
     * Returns -1 when no pager is attached.
     */
    public int getCurrentPosition() {
        return this.viewPager != null ? this.viewPager.y() : -1;
    }

    /**
     * Converts a size step into pixels through FontSizeUtils, using this strip's bold and italic
     * settings.
     */
    protected int resolveFontSize(int value) {
        return (int) FontSizeUtils.instance.computeFontSize(value, 1, this.boldEnabled, this.italicEnabled, 2, null, false);
    }

    /**
     * Styles 0, 1 and 2 give fixed sizes scaled through FontSizeUtils; style 2 uses the tallest
     * for size modes 3 and 4 and the shortest for mode 7, and any other style keeps the fallback.
     */
    protected int computeMeasuredHeight(int style, int mode, int fallbackHeight) {
        if (style == 0) {
            Sizing p160 = Sizing.obtain("88px");
            return FontSizeUtils.scaleFontSize((int) p160.getSize());
        } else if (style == 1) {
            Sizing p160 = Sizing.obtain("80px");
            return FontSizeUtils.scaleFontSize((int) p160.getSize());
        } else if (style == 2) {
            Sizing p160;
            if (mode != 3 && mode != 4) {
                if (mode == 7) {
                    p160 = Sizing.obtain("72px");
                } else {
                    p160 = Sizing.obtain("80px");
                }
            } else {
                p160 = Sizing.obtain("88px");
            }

            return FontSizeUtils.scaleFontSize((int) p160.getSize());
        } else {
            return fallbackHeight;
        }
    }

    /**
     * Carries the selected index and its tab's left edge across state saves.
     */
    private static class SavedState extends BaseSavedState {
        private int selectedPosition;
        private int scrollPosition;
        public static final Creator<SavedState> CREATOR = new Creator() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, after the parent's part.
         */
        private SavedState(Parcel in) {
            super(in);
            this.selectedPosition = in.readInt();
            this.scrollPosition = in.readInt();
        }

        /**
         * The order here must match the Parcel constructor, or restored values end up in the wrong
         * fields.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.selectedPosition);
            dest.writeInt(this.scrollPosition);
        }
    }

    /**
     * Receives the pager's events, updates the strip and then forwards each event to
     * pageChangeListener if one is set.
     */
    protected class PageChangeListener implements ViewPager.OnPageChangeListener {
        protected PageChangeListener() {
        }

        /**
         * Stores the new position and offset, which the colour blend, the auto-scroll and the next
         * draw all read.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moving to another position clears every checked tab so the old one does not stay
            // checked during the swipe.
            if (BaseCompTab.this.selectedIndex != position) {
                BaseCompTab.this.tabContainer.clearCheck();
            }

            BaseCompTab.this.selectedIndex = position;
            BaseCompTab.this.positionOffset = positionOffset;
            // Without smooth scrolling the strip follows the swipe pixel by pixel, converting the
            // offset to pixels from the current tab's width.
            if (!BaseCompTab.this.smoothScroll && BaseCompTab.this.findTextView(BaseCompTab.this.tabContainer.getChildAt(position)) != null) {
                View currentTab = BaseCompTab.this.tabContainer.getChildAt(position);
                int realOff = (int) ((float) currentTab.getWidth() * positionOffset);
                BaseCompTab.this.scrollToPosition(position, realOff);
            }

            // Colours are updated on every scroll callback, and the view is redrawn only when an
            // indicator is drawn.
            BaseCompTab.this.updateTabStates(BaseCompTab.this.selectedIndex, BaseCompTab.this.positionOffset);
            if (BaseCompTab.this.indicatorType != TabStripIndicatorType.NONE) {
                BaseCompTab.this.invalidate();
            }

            if (BaseCompTab.this.pageChangeListener != null) {
                BaseCompTab.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        }

        /**
         * When the pager comes to rest, the strip snaps to the current page and reports the
         * visible tabs.
         */
        public void onPageScrollStateChanged(int state) {
            if (!BaseCompTab.this.isPageChangeBlocked(state)) {
                // getCurrentPosition returns -1 without a pager, and a missing child makes
                // scrollToPosition return without scrolling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    BaseCompTab.this.scrollToPosition(BaseCompTab.this.getCurrentPosition(), 0);
                    BaseCompTab.this.notifyVisibleTabs();
                }

                if (BaseCompTab.this.pageChangeListener != null) {
                    BaseCompTab.this.pageChangeListener.onPageScrollStateChanged(state);
                }

            }
        }

        /**
         * Updates the selection, scrolls to it according to the scroll mode, then reapplies
         * backgrounds and padding before forwarding.
         */
        public void onPageSelected(int position) {
            int previousPosition = BaseCompTab.this.selectedIndex;
            BaseCompTab.this.selectedIndex = position;
            // Smooth mode centres the tab; otherwise it is only nudged into view, and only when
            // shouldScrollToTab is set.
            if (BaseCompTab.this.smoothScroll) {
                BaseCompTab.this.scrollToPosition(position, 0);
            } else if (BaseCompTab.this.shouldScrollToTab) {
                BaseCompTab.this.ensureTabVisible(position);
            }

            // Reapplying here puts stored padding overrides on tabs added since the last call.
            BaseCompTab.this.applyTabBackgrounds();
            if (BaseCompTab.this.pageChangeListener != null) {
                BaseCompTab.this.pageChangeListener.onPageSelected(position);
            }

            BaseCompTab.this.suppressScroll = false;
        }
    }
}
