/*
 * Keeps a horizontally scrolling row of tabs, held in a RadioGroup, in step with a ViewPager
 * through the inner PageChangeListener. Scroll callbacks update scrollPosition and positionOffset.
 * Those two values drive scrollToTab, the text colour cross-fade in updateTabColors, and the
 * indicator that onDraw paints as a line, a scaled "smile" bitmap or a scaled gradient bitmap.
 * Page selection updates selectedPosition and selectedTabPosition, restyles the tabs and then
 * forwards the event to an optional outer listener. Touches are tracked to report the start of a
 * horizontal drag, and scrollPosition is the only value kept across state saving.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import passport.util.ExceptionLogger;
import logging.DebugLog;
import media.util.FloatUtils;
import org.velreren.widget.R;
import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Androidx ViewPager-compatible scrollable tab strip.
 * Companion to ViewPager-type components.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Passed to obtainStyledAttributes so a plain android:textSize in the layout can set
     * tabTextSize, read back at index 0.
     */
    private static final int[] TEXT_SIZE_ATTRS = {
            android.R.attr.textSize
    };
    /**
     * Checked-and-enabled state set; blendTabTextColor uses it to look up the colour a fully
     * selected tab should reach.
     */
    protected static final int[] STATE_CHECKED_ENABLED = {android.R.attr.state_checked, android.R.attr.state_enabled};

    /**
     * One instance receives the pager callbacks; it updates the strip first and then forwards to
     * pageChangeListener.
     */
    private final PageChangeListener pageListener = new PageChangeListener();
    protected ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * One child per tab, with child index equal to page index; onPageScrolled clears its checked
     * radio whenever the scrolled page changes.
     */
    protected RadioGroup tabsContainer;
    protected ViewPager viewPager;
    /**
     * When this is 0, onDraw paints nothing and scrollToTab returns null; updateTabStyles styles
     * no more children than this count.
     */
    protected int tabCount;
    /**
     * Tab shown bold and given the spoken description; only updateSelection changes it.
     */
    public int selectedTabPosition;
    /**
     * When positive, scrollToTab scrolls to this x instead of the tab's own left edge, until
     * scrollResetTask sets it back to 0 after 500 ms.
     */
    protected int pendingScrollX;

    /**
     * Single drag listener, told before the listeners in dragListeners.
     */
    private DragListener dragListener;
    protected Paint indicatorPaint;
    protected Paint underlinePaint;
    protected Paint dividerPaint;
    /**
     * Last page the pager reported as selected; styleTextView uses it to pick the selected text
     * size and background.
     */
    protected int selectedPosition;
    protected int lastSelectedPosition;
    private Bitmap indicatorBitmap;
    /**
     * Recorded when the untinted bitmap is built in gradient mode; a null bitmap or a hash
     * mismatch makes drawIndicator rebuild it.
     */
    private int indicatorBitmapHash;
    /**
     * Colour the cached bitmap was tinted with, or 0 for the untinted drawable; when
     * indicatorColor changes, the tinted bitmap is rebuilt.
     */
    private int indicatorBitmapColor;
    /**
     * Its alpha is set on every bitmap-indicator frame to fade the bitmap out and back in as a
     * page scrolls.
     */
    private Paint alphaPaint;

    /**
     * Colour list last applied to each tab position, kept so applyTabTextColor can restore it and
     * blendTabTextColor can blend from it.
     */
    protected SparseArray<ColorStateList> tabTextColors = new SparseArray<>();
    /**
     * Leftmost visible page from onPageScrolled; the indicator and the colour blending start at
     * this tab and move toward the next.
     */
    protected int scrollPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from scrollPosition to the following page.
     */
    protected float positionOffset = 0;
    protected int indicatorColor = 0xFF0BBE06;
    protected int underlineColor = 0xFFE6E6E6;
    protected int dividerColor = 0x00000000;
    protected ColorStateList tabTextColorList = ContextCompat.getColorStateList(getContext(), R.color.psts_tab_text_color);
    protected int tabBackgroundRes = R.drawable.psts_background_tab;
    /**
     * These sizes start in dp; initialize converts indicatorHeight, indicatorWidth and
     * indicatorRadius to pixels before layout attributes can override them.
     */
    protected int indicatorHeight = 3;
    protected int indicatorWidth = 12;
    /**
     * Pixels by which the bitmap and rounded indicators are lifted above the tab's bottom edge,
     * and the line indicator above its baseline; initialize does not convert it.
     */
    protected int bottomPadding = 0;
    protected int indicatorRadius = 30;
    /**
     * When true, the LINE indicator is a filled rounded rectangle with indicatorRadius corners
     * instead of a stroked line.
     */
    protected boolean indicatorRounded = false;
    /** 指示器的 style, 支持 line、smile、gradient 样式，默认为 line **/
    protected TabStripIndicatorType indicatorType = TabStripIndicatorType.LINE;
    /** 指示器使用的 drawable 资源 **/
    private int indicatorDrawableRes = R.drawable.psts_indicator;

    /**
     * underlineHeight, dividerPadding, dividerWidth, tabPadding, tabTextSize and scrollOffset also
     * start in dp and become pixels in initialize.
     */
    protected int underlineHeight = 0;
    protected int dividerPadding = 12;
    protected int dividerWidth = 1;
    protected int tabPadding = 12;
    /**
     * Per-position padding overrides; a missing or zero entry keeps the tab's current padding.
     */
    protected SparseIntArray tabPaddingLeftMap = new SparseIntArray();
    protected SparseIntArray tabPaddingRightMap = new SparseIntArray();
    protected int tabTextSize = 17;
    protected int scrollOffset = 52;
    /**
     * Last destination scrolled to; scrollToTab ignores new destinations within 10 dp of it.
     */
    protected int lastScrollX = 0;
    protected boolean shouldExpand = false;
    protected boolean textAllCaps = true;
    protected Typeface tabTypeface = null;
    protected int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * When true, the strip scrolls only on page selection, smoothly centring the tab; when false,
     * it follows every onPageScrolled callback.
     */
    protected boolean smoothScroll = false;
    /**
     * When true, tabs are view groups: their label comes from findTextView, and selection is shown
     * by marking their TextView children selected.
     */
    protected boolean hasGroupTabs = false;
    protected boolean selectionPending = false;
    /**
     * Posted by scrollToTab to drop pendingScrollX; it is removed in onDetachedFromWindow.
     */
    protected Runnable scrollResetTask = new Runnable() {
        @Override
        public void run() {
            pendingScrollX = 0;
        }
    };

    /**
     * Each entry is told of every scroll change in onScrollChanged; null entries are skipped.
     */
    private List<ScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Extra drag listeners; null means none, and onTouchEvent dispatches over a copy.
     */
    private ArrayList<DragListener> dragListeners = null;
    /**
     * Set once per gesture when movement passes touchSlop; cleared on up or cancel.
     */
    private boolean dragging = false;
    private float touchStartX = 0;
    /**
     * Id of the pointer whose x is compared with touchStartX; -1 means no pointer is being
     * followed.
     */
    private int activePointerId = -1;
    private final int touchSlop;
    private boolean touchTracking = false;

    /**
     * When true, the LINE indicator is shaded from gradientStartColor to gradientEndColor, and the
     * bitmap indicators use the untinted drawable.
     */
    protected boolean gradientMode = false;
    private boolean unusedFlag = false;
    private int gradientStartColor = 0xFF16E05A;
    protected int gradientEndColor = 0xFF16E09D;
    /**
     * When true, updateGradientShader shades the selected tab's text with its entry in
     * tabGradientColors, or with defaultGradientColors when there is none.
     */
    protected boolean gradientTabText = false;
    protected int[] defaultGradientColors = new int[]{0xFFE5A340, 0xFFE5D08A};
    protected SparseArray<int[]> tabGradientColors = new SparseArray<>();
    /**
     * Pixel text size for the selected page's tab; 0 or less means it uses tabTextSize.
     */
    protected int tabTextSizeSelected = 0;
    /**
     * When set, this is the background of the selected page's TextView, and the other tabs get no
     * background.
     */
    private Drawable tabBackground = null;
    protected boolean subclassFlag = false;
    
    /**
     * Reused by the GRADIENT branch of drawIndicator so each frame needs no new Matrix or Rect.
     */
    private Matrix scaleMatrix = new Matrix();
    private Rect srcRect = new Rect(0,0,0,0);
    private Rect dstRect = new Rect(0,0,0,0);

    /**
     * Told once per gesture, when a touch moves horizontally past the system touch slop.
     */
    public interface DragListener {
        void onDragStarted();
    }

    /**
     * Receives each scroll change of the strip, with its new and old scroll offsets.
     */
    public interface ScrollListener {
        void onScrolled(ViewGroup tabStrip, int l, int t, int oldl, int oldt);
    }
    /**
     * Wraps the drawable for DrawableCompat tinting; callers pass a mutate()d drawable so the tint
     * stays off other users of that resource.
     */
    protected Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap; the size must be
     * positive, since Bitmap.createBitmap rejects zero or negative sizes.
     */
    private Bitmap drawableToBitmap(Drawable drawable){
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Renders the drawable the same way, then makes a filtered copy transformed by the matrix; a
     * 24x6 drawable scaled by 0.5 on both axes yields a 12x3 bitmap.
     */
    private Bitmap drawableToBitmapWithMatrix(Drawable drawable, Matrix matrix){
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read before initialize; onTouchEvent compares horizontal movement against this system
        // distance.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initialize(context, attrs, defStyle, 0);
    }

    /**
     * Restyles the first min(child count, tabCount) children. Plain TextView tabs are styled
     * directly. Group tabs are styled through findTextView, which returns null in this class, so
     * styleTextView leaves them unchanged.
     */
    protected void updateTabStyles() {
        int childCount = Math.min(tabsContainer.getChildCount(), tabCount);
        for (int i = 0; i < childCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab != null) {
                tab.setBackgroundResource(tabBackgroundRes);
                applyTabPadding(tab, i);
                if (hasGroupTabs) {
                    styleTextView(findTextView(tab), i);
                } else if (tab instanceof TextView) {
                    styleTextView((TextView) tab, i);
                }
            }
        }
    }

    /**
     * Example: with a left override of 24 for position 2 and no right override, a tab padded 10/10
     * becomes 24/10. A tab already padded 24/10 is left alone, because setPadding is called only
     * when a value differs.
     */
    protected void applyTabPadding(View tab, int position) {
        int left = tab.getPaddingLeft();
        int right = tab.getPaddingRight();
        int top = tab.getPaddingTop();
        int bottom = tab.getPaddingBottom();
        int leftPadding = tabPaddingLeftMap.get(position, 0);
        int rightPadding = tabPaddingRightMap.get(position, 0);
        if (leftPadding == 0) {
            leftPadding = left;
        }
        if (rightPadding == 0) {
            rightPadding = right;
        }
        if (leftPadding != left || rightPadding != right) {
            tab.setPadding(leftPadding, top, rightPadding, bottom);
        }
    }

    /**
     * Size is first set to tabTextSize, then picked by comparing against selectedPosition. Bold
     * type and the spoken description instead follow selectedTabPosition, so the two can differ
     * briefly during a selection.
     */
    protected void styleTextView(TextView textView, int position) {
        if (textView == null) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

        if (position == selectedPosition && tabTextSizeSelected > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSizeSelected);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }

        // On API 30 and above, the selected tab announces its text as its state description; older
        // versions use the content description.
        if (position == selectedTabPosition) {
            if (Build.VERSION.SDK_INT >= 30) {
                textView.setStateDescription(textView.getText());
            } else {
                textView.setContentDescription(textView.getText());
            }
            textView.setTypeface(tabTypeface, Typeface.BOLD);
        } else {
            // Unselected tabs get a fixed state description on API 30+, and have their content
            // description cleared so their plain text is spoken.
            if (Build.VERSION.SDK_INT >= 30) {
                textView.setStateDescription("未选择");
            }
            textView.setContentDescription(null);
            textView.setTypeface(tabTypeface, tabTypefaceStyle);
        }
        setTabTextColor(textView, position, tabTextColorList);
        if (textAllCaps) {
            textView.setAllCaps(true);
        }
        // Only the selected tab keeps a text gradient; this removes any shader
        // updateGradientShader left on other tabs.
        if (gradientTabText && textView.getPaint() != null && getSelectedPosition() != position) {
            textView.getPaint().setShader(null);
        }
        // The selected background is applied only when tabBackground is set; otherwise existing
        // tab backgrounds stay untouched.
        if (tabBackground != null) {
            if (position == selectedPosition) {
                textView.setBackground(tabBackground);
            } else {
                textView.setBackground(null);
            }
        }
    }

    /**
     * Records the list by position so later restore and blend calls know which colours this tab
     * uses.
     */
    protected void setTabTextColor(TextView textView, int position, ColorStateList colorStateList) {
        if (textView == null) return;
        textView.setTextColor(colorStateList);
        tabTextColors.put(position, colorStateList);
    }

    /**
     * Middle of the tab's content area in strip coordinates; with left 100, right 200, paddings 10
     * and 20 and no strip padding: (100+200+10-20)/2 = 145.
     */
    protected float getTabCenterX(View tab, int position) {
        return (float) getPaddingLeft() + (tab.getLeft() + tab.getRight() + tab.getPaddingLeft() - tab.getPaddingRight()) / 2f;
    }

    /**
     * Left edge of the tab's content, after the tab's own left padding, shifted by the strip's
     * left padding.
     */
    protected float getTabLeftEdge(View tab, int position) {
        return (float) getPaddingLeft() + tab.getLeft() + tab.getPaddingLeft();
    }

    /**
     * Unselects the text children of every group tab, so updateTabColors can then select only the
     * current one.
     */
    protected void clearGroupSelection() {
        int childCount = tabsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab instanceof ViewGroup) {
                setGroupSelected((ViewGroup) tab, false);
            }
        }
    }

    protected void setGroupSelected(ViewGroup tab, boolean selected) {
        if (tab == null) return;
        int childCount = tab.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = tab.getChildAt(i);
            if (child instanceof TextView) {
                child.setSelected(selected);
            }
        }
    }

    /**
     * A ClassCastException while restoring child state is swallowed, so one mismatched child state
     * does not abort the whole restore.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        try {
            super.dispatchRestoreInstanceState(container);
        } catch (ClassCastException ex) {
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        try {
            super.dispatchSaveInstanceState(container);
        } catch (ClassCastException ex) {
        }
    }

    /**
     * Paints the indicator for the scrollPosition tab, moving toward the next tab by
     * positionOffset. Nothing is drawn when indicatorHeight is 0 or less, when there is no tab at
     * scrollPosition, or when its centre is at or left of x 0.
     */
    private void drawIndicator(Canvas canvas, int height) {
        if (indicatorHeight <= 0) return;
        // Baseline for the stroked line, so it sits above the underline.
        int indicatorTop = height - underlineHeight;

        View currentTabView = tabsContainer.getChildAt(scrollPosition);
        if (currentTabView == null) return;
        float lineLeft = getTabCenterX(currentTabView, scrollPosition);
        if (lineLeft <= 0) return;

        View nextTabView = tabsContainer.getChildAt(scrollPosition + 1);
        // The last tab has no next tab, so the end point stays on the current tab's centre.
        float lineRight = (nextTabView != null) ? getTabCenterX(nextTabView, scrollPosition + 1) : lineLeft;

        if (indicatorType == TabStripIndicatorType.LINE) {
            indicatorPaint.setColor(indicatorColor);
            float indicatorStart;
            float indicatorEnd;
            // Front edge runs ahead in the first half, back edge catches up in the second. Centres
            // 100 and 300, width 12: at 0.25 the span is 94..206; at 0.75 it is 194..306.
            if (positionOffset <= 0.5f) {
                indicatorStart = lineLeft - indicatorWidth / 2f;
                indicatorEnd = indicatorWidth / 2f + lineLeft + (lineRight - lineLeft) * positionOffset * 2;
            } else {
                indicatorStart = lineRight - indicatorWidth / 2f - (lineRight - lineLeft) * (1 - positionOffset) * 2;
                indicatorEnd = lineRight + indicatorWidth / 2f;
            }
            lineLeft = indicatorStart;
            lineRight = indicatorEnd;

            // The round stroke caps reach half the height past each end, so the ends are pulled in
            // by that much; the rounded rectangle uses the raw ends.
            float leftEdge = lineLeft + indicatorHeight / 2f;
            float rightEdge = lineRight - indicatorHeight / 2f;
            if (indicatorRounded) {
                leftEdge = lineLeft;
                rightEdge = lineRight;
            }
            
            // The gradient runs along the indicator's own span and height, and is rebuilt every
            // frame because the span moves.
            if (gradientMode) {
                LinearGradient gradient = new LinearGradient(
                        leftEdge,
                        indicatorTop - indicatorHeight / 2f - bottomPadding,
                        rightEdge,
                        indicatorTop - indicatorHeight / 2f - bottomPadding,
                        gradientStartColor,
                        gradientEndColor,
                        Shader.TileMode.MIRROR);
                indicatorPaint.setShader(gradient);
            } else {
                indicatorPaint.setShader(null);
            }

            if (indicatorRounded) {
                indicatorPaint.setStyle(Paint.Style.FILL);
                indicatorPaint.setStrokeCap(Paint.Cap.BUTT);
                indicatorPaint.setStrokeWidth(1);
                // Rectangle bottom is the tab's bottom minus bottomPadding, and its top is
                // indicatorHeight above that.
                RectF rectF = new RectF();
                rectF.left = leftEdge;
                rectF.right = rightEdge;
                rectF.top = currentTabView.getBottom() - bottomPadding;
                rectF.bottom = rectF.top;
                rectF.top -= indicatorHeight;
                // An IllegalArgumentException from drawRoundRect is ignored, so the rest of the
                // frame still draws.
                try {
                    canvas.drawRoundRect(rectF, indicatorRadius, indicatorRadius, indicatorPaint);
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                canvas.drawLine(
                        lineLeft + indicatorHeight / 2f,
                        indicatorTop - indicatorHeight / 2f - bottomPadding,
                        lineRight - indicatorHeight / 2f,
                        indicatorTop - indicatorHeight / 2f - bottomPadding,
                        indicatorPaint
                );
            }
            DebugLog.log("PagerSlidingTabStrip", "line : ");
        } else if (indicatorType == TabStripIndicatorType.SMILE) {
            if (gradientMode) {
                // Gradient mode uses the untinted drawable, rebuilt only when there is no bitmap
                // or the recorded hash does not match.
                if (indicatorBitmap == null || indicatorBitmap.hashCode() != indicatorBitmapHash) {
                    // 渲染渐变颜色，则不进行图片着色，使用原图
                    Drawable unTitedDrawable = getResources().getDrawable(indicatorDrawableRes);
                    indicatorBitmap = drawableToBitmap(unTitedDrawable);
                    indicatorBitmapColor = 0;
                    indicatorBitmapHash = indicatorBitmap.hashCode();
                    DebugLog.log("PagerSlidingTabStrip", "smile : get bitmap 111 " + unTitedDrawable.toString() + " " + indicatorBitmap.toString());
                }
            } else if (indicatorBitmap == null || indicatorBitmapColor != indicatorColor) {
                // 非渐变颜色，使用着色图片
                Drawable unTitedDrawable = tintDrawable(getResources().getDrawable(indicatorDrawableRes).mutate(), ColorStateList.valueOf(indicatorColor));
                // Otherwise the bitmap is tinted with indicatorColor and rebuilt whenever that
                // colour changes.
                indicatorBitmap = drawableToBitmap(unTitedDrawable);
                indicatorBitmapColor = indicatorColor;
                DebugLog.log("PagerSlidingTabStrip", "smile : get bitmap 222 " + unTitedDrawable.toString() + " " + indicatorBitmap.toString() + " | color : " + Integer.toHexString(indicatorColor));
            }

            if (indicatorBitmap != null) {
                float zoomScale;
                // Fades out while shrinking, then fades in on the next tab. At offset 0: alpha
                // 255, scale 1; at 0.25: alpha 127, scale 0.75; at 0.5: alpha 0, scale 0.5; at
                // 0.75: alpha 127, scale 0.75.
                if (positionOffset <= 0.5f) {
                    zoomScale = -positionOffset *2 + 1f;
                    alphaPaint.setAlpha((int) (zoomScale *255));
                    zoomScale = 1 - positionOffset;
                } else {
                    zoomScale = positionOffset;
                    alphaPaint.setAlpha((int) ((2*positionOffset - 1 ) *255));
                }
                Matrix matrix = new Matrix();
                matrix.postScale(zoomScale, zoomScale);
                Bitmap targetBitmap = null;
                // A zero-sized bitmap leaves targetBitmap null, so nothing is drawn; a scaling
                // failure is logged and the indicator is skipped for this frame.
                if (indicatorBitmap.getWidth() > 0 && indicatorBitmap.getHeight() > 0) {
                    try {
                        targetBitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight(), matrix, true);
                    } catch (Exception e) {
                        ExceptionLogger.d(e);
                        return;
                    }
                }
                if (targetBitmap != null) {
                    // First half centres the scaled bitmap on the current tab's centre, second
                    // half on the next tab's centre.
                    if (positionOffset <= 0.5f) {
                        lineRight = lineLeft + targetBitmap.getWidth() / 2f;
                        lineLeft = lineLeft - targetBitmap.getWidth() / 2f;
                    } else {
                        lineLeft = lineRight - targetBitmap.getWidth() / 2f;
                        lineRight = lineRight + targetBitmap.getWidth() / 2f;
                    }
                    Rect srcRect = new Rect(0,0,targetBitmap.getWidth(), targetBitmap.getHeight());
                    RectF dstRect = new RectF();
                    dstRect.left = lineLeft;
                    dstRect.right = lineRight;
                    // Width follows the scaled bitmap, but height is fixed at indicatorHeight
                    // pixels ending bottomPadding above the tab's bottom.
                    dstRect.top = currentTabView.getBottom() - bottomPadding;
                    dstRect.bottom = dstRect.top;
                    dstRect.top -= indicatorHeight;
                    canvas.drawBitmap(targetBitmap, srcRect, dstRect, alphaPaint);
                }
            }
        } else if (this.indicatorType == TabStripIndicatorType.GRADIENT) {
            // This style anchors at the tabs' left content edges instead of their centres; a left
            // edge at or before 0 draws nothing.
            lineLeft = getTabLeftEdge(currentTabView, scrollPosition);
            if (lineLeft <= 0) return;
            if (nextTabView != null) {
                lineRight = getTabLeftEdge(nextTabView, scrollPosition + 1);
            } else {
                lineRight = lineLeft;
            }

            if (gradientMode) {
                if (indicatorBitmap == null || indicatorBitmap.hashCode() != indicatorBitmapHash) {
                    Drawable unTitedDrawable = getResources().getDrawable(indicatorDrawableRes);
                    // Scales the drawable to exactly indicatorWidth by indicatorHeight pixels; a
                    // 24x6 drawable with width 12 and height 3 gets scale 0.5 on both axes.
                    float scaleHeight = (indicatorHeight * 1.0f) / unTitedDrawable.getIntrinsicHeight();
                    float scaleWidth = (indicatorWidth * 1.0f) / unTitedDrawable.getIntrinsicWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    indicatorBitmap = drawableToBitmapWithMatrix(unTitedDrawable, matrix);
                    indicatorBitmapColor = 0;
                    indicatorBitmapHash = indicatorBitmap.hashCode();
                }
            } else if (indicatorBitmap == null || indicatorBitmapColor != indicatorColor) {
                Drawable unTitedDrawable = tintDrawable(getResources().getDrawable(indicatorDrawableRes).mutate(), ColorStateList.valueOf(indicatorColor));
                float scaleHeight = (indicatorHeight * 1.0f) / unTitedDrawable.getIntrinsicHeight();
                float scaleWidth = (indicatorWidth * 1.0f) / unTitedDrawable.getIntrinsicWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                indicatorBitmap = drawableToBitmapWithMatrix(unTitedDrawable, matrix);
                indicatorBitmapColor = indicatorColor;
            }

            // Uses the same fade and shrink schedule as the smile style above.
            if (indicatorBitmap != null) {
                float zoomScale;
                if (positionOffset <= 0.5f) {
                    zoomScale = -positionOffset *2 + 1f;
                    alphaPaint.setAlpha((int) (zoomScale *255));
                    zoomScale = 1 - positionOffset;
                } else {
                    zoomScale = positionOffset;
                    alphaPaint.setAlpha((int) ((2*positionOffset - 1 ) *255));
                }
                Bitmap targetBitmap = null;
                if (indicatorBitmap.getWidth() > 0 && indicatorBitmap.getHeight() > 0) {
                    try {
                        scaleMatrix.setScale(zoomScale, zoomScale);
                        targetBitmap = Bitmap.createBitmap(indicatorBitmap, 0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight(), scaleMatrix, true);
                    } catch (Exception e) {
                        ExceptionLogger.d(e);
                        return;
                    }
                }
                if (targetBitmap != null) {
                    // First half starts at the current tab's left edge, second half at the next
                    // tab's left edge, each as wide as the scaled bitmap.
                    if (positionOffset <= 0.5f) {
                        lineRight = lineLeft + targetBitmap.getWidth();
                    } else {
                        lineLeft = lineRight;
                        lineRight = lineRight + targetBitmap.getWidth();
                    }
                    srcRect.left = 0;
                    srcRect.top = 0;
                    srcRect.right = targetBitmap.getWidth();
                    srcRect.bottom = targetBitmap.getHeight();
                    // Coordinates are truncated to int because the shared destination rectangle is
                    // a Rect.
                    dstRect.left = (int)lineLeft;
                    dstRect.right = (int)lineRight;
                    dstRect.bottom = currentTabView.getBottom() - bottomPadding;
                    dstRect.top = dstRect.bottom - indicatorHeight;
                    canvas.drawBitmap(targetBitmap, srcRect, dstRect, alphaPaint);
                }
            }
        }
    }

    /**
     * Shades the text of the tab at position when gradientTabText is on; positions out of range
     * and non-TextView tabs are ignored.
     */
    protected void updateGradientShader(int position) {
        if (!gradientTabText || position < 0 || position >= tabsContainer.getChildCount()) return;
        View tab = tabsContainer.getChildAt(position);
        if (!(tab instanceof TextView)) return;

        int[] colors = tabGradientColors.get(position);
        if (colors == null) {
            colors = defaultGradientColors;
        }
        TextView textView = (TextView) tab;
        // Horizontal gradient across the text view's current width; CLAMP holds the end colours
        // beyond that span.
        LinearGradient shader = new LinearGradient(
                0,
                0,
                textView.getWidth(),
                0,
                colors,
                null,
                Shader.TileMode.CLAMP
        );
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    /**
     * Keeps touchStartX tied to one active pointer. A new finger takes over as the active pointer
     * and resets the start x.
     */
    private void trackPointer(MotionEvent event) {
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                touchStartX = event.getX();
                touchTracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(actionIndex);
                touchStartX = event.getX(actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerId(actionIndex) == activePointerId) {
                    // When the active finger lifts, tracking switches to the other of the first
                    // two pointers: index 1 if index 0 lifted, otherwise index 0.
                    int pointerIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(pointerIndex);
                    touchStartX = event.getX(pointerIndex);
                }
                break;
            // Up clears drag state and then continues into the cancel case, which clears the same
            // fields.
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (touchTracking) {
                    touchTracking = false;
                }
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (touchTracking) {
                    touchTracking = false;
                }
                break;
        }
    }

    /**
     * Draws a vertical line at the right edge of each tab except the last, inset by dividerPadding
     * at top and bottom.
     */
    private void drawDividers(Canvas canvas, int height) {
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            if (tab == null) continue;
            float startX = tab.getRight();
            float startY = dividerPadding;
            float stopX = tab.getRight();
            float stopY = height - dividerPadding;
            canvas.drawLine(startX, startY, stopX, stopY, dividerPaint);
        }
    }

    /**
     * Centres a line of underlineHeight at the bottom and spans the whole container width, so it
     * scrolls with the tabs.
     */
    private void drawUnderline(Canvas canvas, int height) {
        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            canvas.drawLine(0, height - underlineHeight / 2f, tabsContainer.getWidth(), height - underlineHeight / 2f, underlinePaint);
        }
    }

    private void initAlphaPaint() {
        alphaPaint = new Paint();
        alphaPaint.setAntiAlias(true);
    }

    /**
     * Builds the tab container, converts dp defaults to pixels, lets layout attributes override
     * them, then creates the paints. Paints come last so their stroke widths use the final sizes.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyle, int param) {
        tabsContainer = new RadioGroup(context);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Unit 1 is dip; for example, scrollOffset 52 at density 2 becomes 104 px.
        scrollOffset = (int) TypedValue.applyDimension(1, (float) scrollOffset, metrics);
        indicatorHeight = (int) TypedValue.applyDimension(1, (float) indicatorHeight, metrics);
        underlineHeight = (int) TypedValue.applyDimension(1, (float) underlineHeight, metrics);
        dividerPadding = (int) TypedValue.applyDimension(1, (float) dividerPadding, metrics);
        indicatorWidth = (int) TypedValue.applyDimension(1, (float) indicatorWidth, metrics);
        indicatorRadius = (int) TypedValue.applyDimension(1, (float) indicatorRadius, metrics);
        tabPadding = (int) TypedValue.applyDimension(1, (float) tabPadding, metrics);
        dividerWidth = (int) TypedValue.applyDimension(1, (float) dividerWidth, metrics);
        tabTextSize = (int) TypedValue.applyDimension(1, (float) tabTextSize, metrics);

        // An android:textSize in the layout replaces the converted default text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_SIZE_ATTRS);
        tabTextSize = typedArray.getDimensionPixelSize(0, tabTextSize);
        typedArray.recycle();
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        smoothScroll = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsSmoothScroll, smoothScroll);
        underlineColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = typedArray.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorWidth, indicatorWidth);
        indicatorRadius = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorRadius, indicatorRadius);
        indicatorRounded = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsIndicatorRounded, indicatorRounded);
        underlineHeight = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundRes = typedArray.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundRes);
        shouldExpand = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = typedArray.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = typedArray.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        typedArray.recycle();
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // Stroke width equals indicatorHeight, so drawLine gives a bar that thick, with round caps
        // that drawIndicator allows for.
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setStrokeCap(Paint.Cap.BUTT);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        initAlphaPaint();
    }

    /**
     * Drops any pending scrollResetTask so it does not run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollResetTask != null) {
            removeCallbacks(scrollResetTask);
        }
    }

    /**
     * Draws nothing in the editor preview or with no tabs; the underline is drawn after the
     * indicator, and dividers last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!(isInEditMode() || tabCount == 0)) {
            int height = getHeight();
            if (height <= 0) {
                // initial measure and layout is not complete
                return;
            }
            drawIndicator(canvas, height);
            drawUnderline(canvas, height);
            drawDividers(canvas, height);
        }
    }

    /**
     * Sees events headed for child tabs too, so pointer tracking stays current even when a tab
     * handles the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPointer(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not created by this class goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            try {
                super.onRestoreInstanceState(savedState.getSuperState());
            } catch (ClassCastException ex) {
            }
            // Only the scrolled page is restored; requestLayout asks for a fresh layout pass with
            // it.
            this.scrollPosition = savedState.scrollPosition;
            requestLayout();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // Wraps the superclass state so scrollPosition travels with it.
        SavedState savedState = new SavedState(parcelable);
        savedState.scrollPosition = this.scrollPosition;
        return savedState;
    }

    /**
     * Passes each scroll change on to every registered ScrollListener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener scrollListener : scrollListeners) {
            if (scrollListener != null) {
                scrollListener.onScrolled(this, l, t, oldl, oldt);
            }
        }
    }

    /**
     * Reports the start of a drag, then leaves scrolling itself to HorizontalScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPointer(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored unless a down was tracked and a pointer is being followed.
                if (!touchTracking || activePointerId == -1) {
                    break;
                }
                int pointerIndex = ev.findPointerIndex(activePointerId);
                // findPointerIndex gives -1 when the followed pointer is no longer in the event.
                if (pointerIndex >= ev.getPointerCount() || pointerIndex < 0) {
                    break;
                }
                // Fires once per gesture; dragging stays true until up or cancel, so later moves
                // do not fire again.
                if (Math.abs(ev.getX(pointerIndex) - touchStartX) > touchSlop && !dragging) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStarted();
                    }
                    if (dragListeners != null) {
                        // Dispatches over a copy so listeners can change dragListeners while being
                        // called.
                        @SuppressWarnings("unchecked")
                        ArrayList<DragListener> listeners = (ArrayList<DragListener>) dragListeners.clone();
                        int count = listeners.size();
                        for (int i = 0; i < count; i++) {
                            listeners.get(i).onDragStarted();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Subclass hooks; returning true stops the listener's handling and forwarding of that scroll
     * state or selection.
     */
    protected boolean shouldBlockScrollState(int state) {
        return false;
    }

    protected boolean shouldBlockPageSelect(int position) {
        return false;
    }

    /**
     * Returns null in this class; tab layouts built from groups need an override that supplies the
     * label.
     */
    protected TextView findTextView(View tab) {
        return null;
    }

    /**
     * Restores the colour list recorded for the position; does nothing if none was recorded.
     */
    protected void applyTabTextColor(int position, TextView textView) {
        if (textView == null) return;
        ColorStateList colorStateList = tabTextColors.get(position);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    /**
     * Scrolls the strip so the tab at position, shifted by positionOffset pixels, lands
     * scrollOffset from the left edge.
     */
    public View scrollToTab(int position, int positionOffset) {
        if (tabCount == 0) {
            return null;
        } else {
            int destX;
            // A pending x overrides the tab position; the reset is posted each time it is used.
            if (pendingScrollX > 0) {
                destX = pendingScrollX;
                postDelayed(scrollResetTask, 500);
            } else {
                View selectedChild = tabsContainer.getChildAt(position);
                if (selectedChild == null) {
                    return null;
                }
                destX = selectedChild.getLeft() + positionOffset;
            }
            // Only the first tab at zero offset is scrolled to x 0 exactly; every other
            // destination is pulled left by scrollOffset.
            if (position > 0 || positionOffset > 0) {
                destX -= scrollOffset;
            }
            // Small moves are skipped: with lastScrollX 200 and a 10 dp threshold of 20 px, a
            // destination of 215 does nothing, while 230 scrolls and is recorded.
            int threshold = DensityUtil.dpToPx(10.0f);
            int diff = Math.abs(destX - lastScrollX);
            if (diff > threshold) {
                lastScrollX = destX;
                if (smoothScroll) {
                    View selectedChildx = tabsContainer.getChildAt(position);
                    if (selectedChildx == null) {
                        return null;
                    }
                    int width = selectedChildx.getMeasuredWidth();
                    // Centres the tab: left 400, width 120 and strip width 360 give 400 + 60 - 180
                    // = 280.
                    smoothScrollTo(selectedChildx.getLeft() + width / 2 - getWidth() / 2, 0);
                    return selectedChildx;
                } else {
                    scrollTo(destX, 0);
                }
            }
            // A tab view is returned only when a smooth scroll was started; otherwise the result
            // is null.
            return null;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCurrentPosition() {
        return selectedTabPosition;
    }

    /**
     * Returns -1 without a pager; scrollToTab then finds no child and returns null, unless a
     * pending x is set.
     */
    protected int getViewPagerPosition() {
        return (viewPager != null) ? viewPager.getCurrentItem() : -1;
    }

    /**
     * Moves bold type from the previously selected tab to the tab at position; nothing happens
     * while selectedTabPosition is negative.
     */
    protected void updateSelection(int position) {
        if (getCurrentPosition() < 0) {
            return;
        }

        View lastTab = tabsContainer.getChildAt(getCurrentPosition());
        if (lastTab instanceof TextView) {
            TextView lastTabTextView = (TextView) lastTab;
            lastTabTextView.setTypeface(tabTypeface, tabTypefaceStyle);
        }
        View currentTab = tabsContainer.getChildAt(position);
        if (currentTab instanceof TextView) {
            TextView currentTabTextView = (TextView) currentTab;
            currentTabTextView.setTypeface(tabTypeface, Typeface.BOLD);
        }

        selectedTabPosition = position;
    }

    /**
     * Cross-fades the text colours of the current and next tabs by positionOffset. At rest, it
     * also checks the current tab, or selects its text children for group tabs.
     */
    protected void updateTabColors() {
        View currentTabView = tabsContainer.getChildAt(scrollPosition);
        // Only at rest is the current tab marked checked or selected, so the selection does not
        // flicker mid-swipe.
        if (FloatUtils.floatsEqual(positionOffset, 0)) {
            if (hasGroupTabs) {
                clearGroupSelection();
            }
            if (hasGroupTabs && currentTabView instanceof ViewGroup) {
                setGroupSelected((ViewGroup) currentTabView, true);
            } else if (currentTabView instanceof Checkable) {
                ((Checkable) currentTabView).setChecked(true);
            }
        }

        if (hasGroupTabs && currentTabView != null) {
            TextView textView = findTextView(currentTabView);
            if (textView != null) {
                currentTabView = textView;
            }
        }

        if (currentTabView instanceof TextView) {
            TextView currentTabTextView = (TextView) currentTabView;
            // At rest the recorded colours come back; mid-swipe the current tab fades from
            // selected toward normal.
            if (FloatUtils.floatsEqual(positionOffset, 0)) {
                applyTabTextColor(scrollPosition, currentTabTextView);
            } else if (positionOffset < 0.8) {
                // Current tab factor is 1 - 1.25 x offset: offset 0.4 gives 0.5, and offset 0.79
                // gives about 0.01.
                blendTabTextColor(scrollPosition, currentTabTextView, 1f - positionOffset * 1.25f);
            } else if (currentTabView instanceof Checkable && ((Checkable) currentTabView).isChecked()) {
                blendTabTextColor(scrollPosition, currentTabTextView, 0);
            }
        }

        View nextTabView = tabsContainer.getChildAt(scrollPosition + 1);
        if (hasGroupTabs && nextTabView != null) {
            TextView textView = findTextView(nextTabView);
            if (textView != null) {
                nextTabView = textView;
            }
        }

        if (nextTabView instanceof TextView) {
            TextView nextTabTextView = (TextView) nextTabView;
            // Next tab factor is 1.25 x offset - 0.25: offset 0.6 gives 0.5 and 1.0 gives 1; at
            // 0.2 or less the tab stays at its normal colour.
            if (positionOffset > 0.2) {
                blendTabTextColor(scrollPosition + 1, nextTabTextView, positionOffset * 1.25f - 0.25f);
            } else {
                blendTabTextColor(scrollPosition + 1, nextTabTextView, 0);
            }
        }
    }

    /**
     * Blends a tab's text colour between its normal and checked colours; blendFactor 0 gives
     * normal and 1 gives checked. Tabs with no recorded list are left alone.
     */
    protected void blendTabTextColor(int position, TextView textView, float blendFactor) {
        if (textView == null) return;
        ColorStateList colorStateList = tabTextColors.get(position);
        if (colorStateList != null) {
            // -1 marks a missing default-state colour, in which case the enabled-state colour is
            // used, with 0xFF333333 as the fallback.
            int tabTextColor = colorStateList.getColorForState(EMPTY_STATE_SET, -1);
            if (tabTextColor == -1) {
                tabTextColor = colorStateList.getColorForState(ENABLED_STATE_SET, 0xFF333333);
            }
            int blendColor = colorStateList.getColorForState(STATE_CHECKED_ENABLED, tabTextColor);
            textView.setTextColor(ColorUtils.blendARGB(tabTextColor, blendColor, blendFactor));
        }
    }

    /**
     * Receives the pager's callbacks, updates the strip, then calls pageChangeListener.
     */
    protected class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (shouldBlockPageSelect(position)) {
                return;
            }
            // Order matters: selectedPosition is set before updateTabStyles so the selected size
            // and background go to the new tab, and updateSelection runs first so the bold type
            // moves.
            selectedPosition = position;
            if (smoothScroll) {
                scrollToTab(position, 0);
            }
            updateSelection(position);
            updateTabStyles();
            updateGradientShader(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            selectionPending = false;
            lastSelectedPosition = selectedPosition;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            View tab = tabsContainer.getChildAt(scrollPosition);
            // When the scrolled page moves on, the old tab gets its recorded colour back and the
            // radio check is cleared.
            if (scrollPosition != position) {
                if (tab instanceof TextView) {
                    applyTabTextColor(scrollPosition, (TextView) tab);
                }
                tabsContainer.clearCheck();
            }
            // Also restores the old next tab, unless it is now the current page.
            if (scrollPosition + 1 != position && tabsContainer.getChildAt(scrollPosition + 1) instanceof TextView) {
                applyTabTextColor(scrollPosition + 1, (TextView) tabsContainer.getChildAt(scrollPosition + 1));
            }

            scrollPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            // Follows the finger: a tab 200 px wide at offset 0.3 makes scrollToTab target 60 px
            // past its left edge.
            if (!smoothScroll) {
                if (tabsContainer.getChildAt(position) != null) {
                    scrollToTab(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
                }
            }
            updateTabColors();
            invalidate();
            if (PagerSlidingTabStrip.this.pageChangeListener != null) {
                PagerSlidingTabStrip.this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (shouldBlockScrollState(state)) {
                return;
            }
            // State 0 is the pager's idle state; the strip settles on the pager's current item.
            if (state == 0) {
                scrollToTab(getViewPagerPosition(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Saved form of the strip: its parent's state plus scrollPosition.
     */
    private static class SavedState extends BaseSavedState {
        private int scrollPosition;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public PagerSlidingTabStrip.SavedState createFromParcel(Parcel in) {
                return new PagerSlidingTabStrip.SavedState(in);
            }

            @Override
            public PagerSlidingTabStrip.SavedState[] newArray(int size) {
                return new PagerSlidingTabStrip.SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads back in the same order writeToParcel writes: parent state first, then
            // scrollPosition.
            this.scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.scrollPosition);
        }
    }
}
