/*
 * Draws a LinearLayout as a speech bubble: a rounded body with a triangular arrow on one side,
 * filled with a solid colour or a linear gradient, plus an optional gradient shadow band. init()
 * reads XML attributes, builds the fill and shadow paints and the arrow path, and pads the arrow
 * side by the arrow size so children stay inside the body. Measurement records the view size;
 * onSizeChanged snaps an arrow that sits too close to either end and rebuilds the gradient. onDraw
 * then places the arrow path with a rotate-and-translate matrix and draws the arrow, the body and
 * the shadow. Setters change fields, and only some of them rebuild the path, padding or gradient.
 */
package org.velreren.basecore.widget.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.velreren.widget.R;
import app.screen.DensityUtil;

/**
 * ClassName : BubbleLinearLayout
 * Description : 支持气泡效果和渐变效果
 */
public class BubbleLinearLayout extends LinearLayout {
    /**
     * 气泡箭头的位置
     */
    private int arrowPosition = BUBBLE_CENTER;
    /**
     * 气泡箭头的大小
     */
    private int arrowSize;
    /**
     * 气泡箭头出现的边
     */
    private int arrowSide = BUBBLE_TOP;
    /**
     * 箭头在所在边上的对齐方式（Gravity）
     */
    private int arrowGravity = Gravity.CENTER;
    /**
     * 气泡箭头的偏移量
     */
    private float arrowOffset = 0;
    /**
     * 气泡的圆角
     */
    private int cornerRadius;
    /**
     * 最小宽度
     */
    private int minWidth;
    /**
     * 最小高度
     */
    private int minHeight;
    /**
     * 渐变方向：横向或纵向
     */
    private int gradientOrientation = GRADIENT_HORIZONTAL;
    /**
     * 气泡渐变效果的开始颜色
     */
    private int gradientStartColor = 0xff435570;
    /**
     * 气泡渐变效果的结束颜色
     */
    private int gradientEndColor = 0xff435570;
    /**
     * 画笔线宽
     */
    private float strokeWidth = 2;
    /**
     * 渐变画笔
     */
    private Paint fillPaint = null;
    /**
     * 阴影画笔
     */
    private Paint shadowPaint = null;
    /**
     * 变换后的箭头路径
     */
    private final Path bubblePath = new Path();
    /**
     * 气泡图标的路径
     */
    private final Path arrowPath = new Path();
    /**
     * Reused by computeMatrix on every draw: reset, rotated so the arrow points outward from
     * arrowSide, then translated to the arrow's anchor on that edge.
     */
    private Matrix shaderMatrix = new Matrix();
    /**
     * Holds the rounded body drawn on the canvas: the view bounds minus an arrowSize strip on the
     * arrow side, set in computeMatrix.
     */
    private RectF arrowRect = new RectF();
    /**
     * arrowRect inset by strokeWidth / 4 on each side; used only to clear the arrow's overlap with
     * the body inside the offscreen layer.
     */
    private RectF bodyRect = new RectF();
    /**
     * Latest size, set in onMeasure and again in onSizeChanged, and read by onDraw.
     */
    private float viewWidth;
    private float viewHeight;

    /**
     * 左面间距
     */
    private int paddingLeft;
    /**
     * 右边的间距
     */
    private int paddingRight;
    /**
     * 顶部间距
     */
    private int paddingTop;
    /**
     * 底部间距
     */
    private int paddingBottom;
    /**
     * 最小间距
     */
    private int minPadding;

    /**
     * 是否使用阴影间距
     */
    private boolean useShadowPadding = false;

    /**
     * 同一Layer内清除内容
     */
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * 混合时使用源图
     */
    private PorterDuffXfermode shadowXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    /**
     * 是否绘制阴影
     */
    private Boolean drawShadow = true;
    /**
     * 阴影宽度
     */
    private int shadowWidth = DensityUtil.dpToPx(getContext(), 60);
    /**
     * 阴影高度
     */
    private int shadowHeight = DensityUtil.dpToPx(getContext(), 50);
    /**
     * 阴影偏移量
     */
    private int shadowOffset = DensityUtil.dpToPx(getContext(), 10);


    /**
     * 气泡渐变效果的颜色队列
     */
    private int[] gradientColors = null;
    /**
     * 气泡渐变效果的颜色位置队列
     */
    private float[] gradientPositions = null;

    /**
     * 是否初始化阴影画笔
     */
    private boolean autoShadow = true;
    /**
     * 气泡左边位置
     */
    private static final int BUBBLE_LEFT = 1;
    /**
     * 气泡右边位置
     */
    private static final int BUBBLE_RIGHT = 2;
    /**
     * 气泡顶边位置
     */
    private static final int BUBBLE_TOP = 0;
    /**
     * 气泡底边位置
     */
    private static final int BUBBLE_BOTTOM = 3;
    /**
     * 气泡居中位置
     */
    private static final int BUBBLE_CENTER = 1;
    /**
     * 气泡横向
     */
    private static final int GRADIENT_HORIZONTAL = 0;

    /**
     * 阴影区域矩形
     */
    private Rect shadowRect = new Rect(0, 0, shadowWidth * 2, DensityUtil.dpToPx(getContext(), 90));

    /**
     * 是否响应触摸；关闭时触摸事件不被气泡及其子view处理
     */
    private boolean touchEnabled = true;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here. Field initialisers such as the shadow sizes run once super()
     * has set the context and before init(). init() runs after LinearLayout has applied the XML
     * padding, which initDimensions reads back.
     */
    public BubbleLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    /**
     * When disabled, dispatchTouchEvent returns false for every event, so neither the bubble nor
     * its children handle touches and the event is reported as unconsumed.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置渐变效果
     *
     * @param colors      渐变混合的所有颜色
     * @param positions   渐变的比例
     * @param orientation 渐变的方向：横向或者纵向
     */
    public void setGradientColors(int[] colors, float[] positions, int orientation) {
        // The arrays are kept by reference. They override the start and end colours only when both
        // are non-null and non-empty and have equal length, and they keep that priority until
        // replaced.
        this.gradientColors = colors;
        this.gradientPositions = positions;
        this.gradientOrientation = orientation;
        updateGradient();
    }

    /**
     * 设置单色效果
     *
     * @param color 单色
     */
    public void setSolidColor(int color) {
        // Sets start and end to the same colour, which updateGradient turns into a plain fill with
        // no shader, provided no valid colour arrays are set.
        this.setGradient(color, color);
    }

    /**
     * Fills the bubble with one colour; same as setSolidColor.
     */
    public void setBubbleColor(int color) {
        setSolidColor(color);
    }

    /**
     * How far the arrow sits from its aligned edge, in pixels.
     */
    public float getArrowOffset() {
        return arrowOffset;
    }

    /**
     * 设置两种颜色的渐变效果
     *
     * @param startColor 渐变的开始颜色
     * @param endColor   渐变的结束颜色
     */
    public void setGradient(int startColor, int endColor) {
        // Always horizontal; only the private setGradientParams takes an orientation.
        this.setGradientParams(startColor, endColor, GRADIENT_HORIZONTAL);
    }

    /**
     * 设置渐变效果的参数
     *
     * @param startColor  渐变的开始颜色
     * @param endColor    渐变的结束颜色
     * @param orientation 渐变的方向
     */
    private void setGradientParams(int startColor, int endColor, int orientation) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        this.gradientOrientation = orientation;
        updateGradient();
    }

    /**
     * 根据气泡的角度设置间距
     */
    private void applyPadding() {
        // The arrow side's padding grows by arrowSize so children are laid out inside the body
        // rather than under the arrow. The padding fields keep the caller's values, so this can be
        // reapplied when the side changes. Example: paddingTop 8 and arrowSize 15 with the arrow
        // on top give a real top padding of 23. An unknown side gets the plain padding.
        switch (this.arrowSide) {
            case BUBBLE_LEFT:
                super.setPadding(paddingLeft + this.arrowSize, paddingTop, paddingRight, paddingBottom);
                break;
            case BUBBLE_TOP:
                super.setPadding(paddingLeft, paddingTop + this.arrowSize
                        , paddingRight, paddingBottom);
                break;
            case BUBBLE_RIGHT:
                super.setPadding(paddingLeft, paddingTop, paddingRight + this.arrowSize, paddingBottom);
                break;
            case BUBBLE_BOTTOM:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + this.arrowSize);
                break;
            default:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
        }
    }

    /**
     * Picks the fill in priority order. A valid colour/position array gives a multi-stop gradient
     * across the measured width, for horizontal, or else the height. Equal start and end colours
     * give a solid colour and clear any shader. Otherwise a two-colour gradient is built, but only
     * once the view has a positive measured size; until then the previous shader stays.
     * onSizeChanged calls this again so the gradient spans the real size. fillPaint must exist
     * first.
     */
    private void updateGradient() {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        Shader shader;
        if (gradientPositions != null && gradientColors != null
                && gradientPositions.length > 0 && gradientColors.length == gradientPositions.length) {

            if (gradientOrientation == GRADIENT_HORIZONTAL) {
                shader = new LinearGradient(0, height / 2, width,
                        height / 2, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            } else {
                shader = new LinearGradient(width / 2, 0, width / 2,
                        height, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            }
            fillPaint.setShader(shader);
        } else if (gradientStartColor == gradientEndColor) {
            fillPaint.setShader(null);
            fillPaint.setColor(gradientStartColor);
        } else {
            if (width > 0 && height > 0) {
                if (gradientOrientation == GRADIENT_HORIZONTAL) {
                    shader = new LinearGradient(0, height / 2, width,
                            height / 2, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                } else {
                    shader = new LinearGradient(width / 2, 0, width / 2,
                            height, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                }
                fillPaint.setShader(shader);
            }
        }
    }

    /**
     * Converts dp to pixels with 0.5 added so a later int cast rounds; for example, 7.5dp at
     * density 2 gives 15.5, which casts to 15.
     */
    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Draws the arrow into an offscreen layer, then paints the inset body area with CLEAR so that
     * only the part of the arrow outside the body remains. The layer is composited on restore, and
     * the body is then drawn once on top. The arrow reaches arrowSize + 20 pixels inward, past the
     * arrowSize strip, so without the clear that overlap would be filled twice. The xfermode is
     * reset before the body is drawn.
     */
    private void drawBubble(Canvas canvas, Matrix matrix) {
        if (canvas == null) {
            return;
        }
        this.bubblePath.rewind();
        // 计算整个气泡的位置
        this.bubblePath.addPath(this.arrowPath, matrix);
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // 先绘制气泡箭头
        canvas.drawPath(this.bubblePath, this.fillPaint);
        this.fillPaint.setXfermode(this.clearXfermode);

        // 再清除气泡主体区域
        canvas.drawRoundRect(this.bodyRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
        // 还原成原来的画笔
        this.fillPaint.setXfermode(null);

        // 气泡结束
        canvas.restore();
        // 绘制气泡主体
        canvas.drawRoundRect(this.arrowRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
    }

    /**
     * 在气泡的下方绘制一个阴影
     *
     * @param canvas 画布
     */
    private void drawShadowLayer(Canvas canvas) {
        // Skips when shadows are off or no shadow paint was created. The SRC_ATOP xfermode keeps
        // the destination's alpha, so the gradient is painted only over pixels already drawn.
        if (canvas == null || getDrawShadow() == false || shadowPaint == null) return;
        canvas.save();
        shadowPaint.setXfermode(shadowXfermode);
        canvas.drawRect(shadowRect.left, shadowRect.top, shadowRect.right, shadowRect.bottom, shadowPaint);
        canvas.restore();
    }

    /**
     * With bllShadowPadding on, onMeasure adds arrowSize to the size along the arrow's axis;
     * otherwise it adds nothing.
     */
    private int getShadowPadding() {
        if (this.useShadowPadding) {
            return this.arrowSize;
        }
        return 0;
    }

    /**
     * Order matters. initDimensions sets the dp defaults that the attribute reads fall back to,
     * fillPaint must exist before updateGradient uses it, and the arrow path is built after
     * arrowSide and arrowPosition are read. Finally, each padding is raised to at least minPadding
     * and applyPadding adds the arrow strip.
     */
    private void init(Context context, AttributeSet attributeSet) {
        initDimensions(context);

        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.BubbleLinearLayout);
            this.arrowPosition = array.getInt(R.styleable.BubbleLinearLayout_bllArrowPosition, BUBBLE_CENTER);
            this.arrowSize = array.getDimensionPixelSize(R.styleable.BubbleLinearLayout_bllArrowSize, arrowSize);
            this.arrowSide = array.getInt(R.styleable.BubbleLinearLayout_bllArrowSide, BUBBLE_TOP);
            this.arrowGravity = array.getInt(R.styleable.BubbleLinearLayout_bllArrowGravity, Gravity.CENTER);
            this.arrowOffset = array.getDimensionPixelSize(R.styleable.BubbleLinearLayout_bllArrowOffset, 0);
            this.cornerRadius = array.getDimensionPixelSize(R.styleable.BubbleLinearLayout_cornerRadius, this.cornerRadius);
            this.gradientStartColor = array.getColor(R.styleable.BubbleLinearLayout_bllStartColor, gradientStartColor);
            this.gradientEndColor = array.getColor(R.styleable.BubbleLinearLayout_bllEndColor, gradientEndColor);
            this.useShadowPadding = array.getBoolean(R.styleable.BubbleLinearLayout_bllShadowPadding, false);
            this.drawShadow = array.getBoolean(R.styleable.BubbleLinearLayout_bllDrawShadow, true);
            array.recycle();
        }

        // 初始化填充画笔
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeCap(Paint.Cap.BUTT);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(strokeWidth);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setDither(true);

        // Rounds the corners of paths drawn with fillPaint, such as the arrow tip, with a 2dp
        // radius.
        CornerPathEffect effect = new CornerPathEffect(DensityUtil.dpToPx(context, 2));
        fillPaint.setPathEffect(effect);
        // 更新渐变的颜色
        updateGradient();
        if (autoShadow) {
            initShadowPaint();
        }
        // 定位气泡路径
        buildArrowPath();
        // 设置背景为透明
        this.setBackgroundColor(Color.TRANSPARENT);
        // Lets children draw outside their own bounds instead of being clipped by this layout.
        this.setClipChildren(false);
        paddingTop = Math.max(minPadding, paddingTop);
        paddingBottom = Math.max(minPadding, paddingBottom);
        paddingLeft = Math.max(minPadding, paddingLeft);
        paddingRight = Math.max(minPadding, paddingRight);
        applyPadding();
    }

    /**
     * 初始化设置界面的尺寸
     *
     * @param context 上下文对象
     */
    private void initDimensions(Context context) {
        // Reads the padding already applied from XML by the LinearLayout constructor, so init can
        // clamp it and add the arrow strip.
        this.paddingTop = getPaddingTop();
        this.paddingBottom = getPaddingBottom();
        this.paddingLeft = getPaddingLeft();
        this.paddingRight = getPaddingRight();
        // 设置气泡的小图标的大小
        this.arrowSize = (int) dp(context, 7.5f);
        // 设置气泡的圆角的大小
        this.cornerRadius = (int) dp(context, 4f);
        // 设置气泡的最小宽度
        this.minWidth = (int) dp(context, 50f);
        // 设置气泡的最小高度
        this.minHeight = (int) dp(context, 35f);
        // 设置气泡的最小padding
        this.minPadding = (int) dp(context, 4);
    }

    /**
     * 初始化阴影画笔
     */
    private void initShadowPaint() {
        // 画阴影
        LinearGradient shadowFontGraduate = new LinearGradient(0, -shadowOffset, shadowWidth, shadowHeight,
                0xFF00E038, 0x00384359, Shader.TileMode.CLAMP);
        // A paint alpha of 15 out of 255 scales the shader's colours, so the shadow band stays
        // faint.
        this.shadowPaint = new Paint();
        this.shadowPaint.setAlpha(15);
        this.shadowPaint.setShader(shadowFontGraduate);
    }

    /**
     * 判断气泡是否出现在水平方向上：包括上面或者下面
     *
     * @return true：出现在水平方向上，否则不出现
     */
    private boolean isArrowHorizontal() {
        return this.arrowSide == BUBBLE_TOP || this.arrowSide == BUBBLE_BOTTOM;
    }

    /**
     * 箭头是否按起始方向绘制
     */
    private boolean isArrowAtStartSide() {
        // Selects the one-sided triangle that buildArrowPath draws toward -y. Top and left edges
        // use it for arrowPosition 0 or 3, right and bottom edges for 2 or 4. The default
        // position, BUBBLE_CENTER (1), matches neither this nor the end-side check, so it gets the
        // symmetric shape.
        switch (this.arrowSide) {
            case BUBBLE_TOP:
            case BUBBLE_LEFT:
                return this.arrowPosition == 0 || this.arrowPosition == 3;
            case BUBBLE_RIGHT:
            case BUBBLE_BOTTOM:
                return this.arrowPosition == 2 || this.arrowPosition == 4;
            default:
                return false;
        }
    }

    /**
     * 箭头是否按结束方向绘制
     */
    private boolean isArrowAtEndSide() {
        // Mirror of the start-side check: top and left edges use 2 or 4, right and bottom edges
        // use 3 or 0.
        switch (this.arrowSide) {
            case BUBBLE_TOP:
            case BUBBLE_LEFT:
                return this.arrowPosition == 2 || this.arrowPosition == 4;
            case BUBBLE_RIGHT:
            case BUBBLE_BOTTOM:
                return this.arrowPosition == 3 || this.arrowPosition == 0;
            default:
                return false;
        }
    }

    /**
     * 判断气泡是否出现在竖直方向上：包括左边或者右边
     *
     * @return true：出现在竖直方向上，否则不出现
     */
    private boolean isArrowVertical() {
        return this.arrowSide == BUBBLE_LEFT || this.arrowSide == BUBBLE_RIGHT;
    }

    /**
     * The arrow path has its tip at the origin and its base along +x. The rotation turns that base
     * inward: none for left, 90 for top, 180 for right and 270 for bottom. postTranslate then
     * moves the tip to the arrow centre on that edge, capped at the width or height. Example: an
     * arrow on top with width 200 and centre 110 puts the tip at (110, 0), and the body starts at
     * y = arrowSize.
     */
    private Matrix computeMatrix(float width, float height) {
        float x;
        float y;
        float arrowCenter = getArrowCenter();
        shaderMatrix.reset();
        switch (this.arrowSide) {
            case BUBBLE_TOP:
                x = Math.min(arrowCenter, width);
                y = 0;
                this.shaderMatrix.postRotate(90);
                this.arrowRect.set(0, arrowSize, viewWidth, viewHeight);
                break;
            case BUBBLE_LEFT:
                x = 0;
                y = Math.min(arrowCenter, height);
                this.arrowRect.set(arrowSize, 0, viewWidth, viewHeight);
                break;
            case BUBBLE_RIGHT:
                // 箭头位于右边缘
                x = width;
                y = Math.min(arrowCenter, height);
                this.shaderMatrix.postRotate(180);
                this.arrowRect.set(0, 0, viewWidth - arrowSize, viewHeight);
                break;
            case BUBBLE_BOTTOM:
                // 箭头位于下边缘
                x = Math.min(arrowCenter, width);
                y = height;
                this.shaderMatrix.postRotate(270);
                this.arrowRect.set(0, 0, viewWidth, viewHeight - arrowSize);
                break;
            // An unknown side leaves arrowRect unchanged and places the arrow unrotated at the
            // origin.
            default:
                x = 0;
                y = 0;
                break;
        }

        this.bodyRect.set(this.arrowRect);
        // With the default strokeWidth of 2, the inset is 0.5px per side.
        float offset = strokeWidth / 4;

        this.bodyRect.set(arrowRect.left + offset, arrowRect.top + offset, arrowRect.right - offset,
                arrowRect.bottom - offset);
        this.shaderMatrix.postTranslate(x, y);
        return this.shaderMatrix;
    }

    /**
     * 定义气泡图标的路径
     */
    private void buildArrowPath() {

        // Each shape has its tip at (0,0), or (1,0) for the centred one, and its base on x = l,
        // where l = arrowSize + 20. Example: arrowSize 15 gives l = 35. The one-sided shapes reach
        // b = 35*5/3 = 58, toward -y for the start side and +y for the end side, with one edge
        // along the x axis. The centred shape spans b = 35*6/7 = 30 on both sides.
        arrowPath.reset();

        if (isArrowAtStartSide()) {
            // 从上向下，起点在左边
            int l = arrowSize + 20;
            int b = l * 5 / 3;
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(l, -b);
            arrowPath.lineTo(l, 0);
        } else if (isArrowAtEndSide()) {
            // 从上向下，起点在右边
            int l = arrowSize + 20;
            int b = l * 5 / 3;
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(l, b);
            arrowPath.lineTo(l, 0);
        } else {
            // 从上向下，起点在中间
            int l = arrowSize + 20;
            int b = l * 6 / 7;
            arrowPath.moveTo(1, 0);
            arrowPath.lineTo(l, -b);
            arrowPath.lineTo(l, b);
        }
        arrowPath.close();
    }

    /**
     * 获取箭头中心的位置
     *
     * @return 箭头中心的位置
     */
    public float getArrowCenter() {
        // Returns the arrow's position along its edge, in pixels, from the measured size. For top
        // or bottom arrows the horizontal gravity bits decide: centre adds arrowOffset to half the
        // width, LEFT uses the offset clamped to at least 0, and RIGHT measures the offset back
        // from the width. Left or right arrows do the same with the vertical bits and the height.
        // Example: width 200, Gravity.CENTER and offset 10 give 110. Other gravities fall back to
        // the middle.
        int width = getMeasuredWidth();
        float x = width / 2f;
        int height = getMeasuredHeight();
        float y = height / 2f;
        float center = x;

        if (isArrowHorizontal()) {
            int horizontalGravity = this.arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (horizontalGravity) {
                case Gravity.CENTER_HORIZONTAL:
                    center = x + arrowOffset;
                    break;

                case Gravity.LEFT:
                    center = Math.max(0, arrowOffset);
                    break;

                case Gravity.RIGHT:
                    center = Math.min(width, width - arrowOffset);
                    break;

                default:
                    center = x;
            }
            return center;
        }
        if (isArrowVertical()) {
            int verticalGravity = this.arrowGravity & Gravity.VERTICAL_GRAVITY_MASK;
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    center = y + arrowOffset;
                    break;

                case Gravity.TOP:
                    center = Math.max(0, arrowOffset);
                    break;

                case Gravity.BOTTOM:
                    center = Math.min(height, height - arrowOffset);
                    break;

                default:
                    center = y;
            }
            return center;
        }
        return center;
    }

    /**
     * 获取阴影是否可见
     *
     * @return false：阴影不可见，否则可见
     */
    public Boolean getDrawShadow() {
        return drawShadow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先绘制气泡效果
        drawBubble(canvas, computeMatrix(viewWidth, viewHeight));
        // 再绘制一个阴影
        drawShadowLayer(canvas);
    }

    /**
     * LinearLayout measures the children first. The result is then raised to minWidth and
     * minHeight, with shadow padding added along the arrow's axis, but only in a dimension whose
     * spec is AT_MOST. Example at density 2: a top arrow with 40x20 content under AT_MOST both
     * ways becomes 100x70, plus arrowSize in height when shadow padding is on. EXACTLY or
     * UNSPECIFIED dimensions keep LinearLayout's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int buttonWidth = 0;
        int buttonHeight = 0;

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        if (this.arrowSide == BUBBLE_RIGHT || this.arrowSide == BUBBLE_LEFT) {
            buttonWidth = Math.max(measuredWidth, minWidth) + getShadowPadding();
            buttonHeight = Math.max(measuredHeight, minHeight);
        } else {
            buttonWidth = Math.max(measuredWidth, minWidth);
            buttonHeight = Math.max(measuredHeight, minHeight) + getShadowPadding();
        }
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(buttonWidth, buttonHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(buttonWidth, measuredHeight);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(measuredWidth, buttonHeight);
        }
        // Cached for onDraw; onSizeChanged later overwrites them with the laid-out size.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    /**
     * When the arrow centre falls within arrowSize of either end of its edge, the arrow is snapped
     * onto that end. This sets position 0 with LEFT or TOP, or position 2 with RIGHT or BOTTOM,
     * both with offset 0, so getArrowCenter then returns 0 or the full length. Example: width 300,
     * arrowSize 15 and centre 290 ≥ 285 snap the arrow to 300.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        float center = getArrowCenter();
        if (center <= arrowSize) {
            this.setArrowPosition(0);
            this.setArrowAlignment(isArrowHorizontal() ? Gravity.LEFT : Gravity.TOP, 0);
        } else if (center >= (isArrowHorizontal() ? width : height) - arrowSize) {
            this.setArrowPosition(2);
            this.setArrowAlignment(isArrowHorizontal() ? Gravity.RIGHT : Gravity.BOTTOM, 0);
        }
        // Rebuilds the gradient now that the width and height are known.
        updateGradient();
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * 设置气泡图标的大小
     *
     * @param arrowSize 气泡图标的大小
     */
    public void setArrowSize(int arrowSize) {
        // Only stores the size; padding and the arrow path use it the next time applyPadding or
        // buildArrowPath runs, for example through setPadding, setArrowSide or a position change.
        this.arrowSize = arrowSize;
    }

    /**
     * 设置气泡箭头出现的边
     *
     * @param arrowSide 边
     */
    public void setArrowSide(int arrowSide) {
        this.arrowSide = arrowSide;
        applyPadding();
    }

    /**
     * 设置气泡的间距
     *
     * @param l 气泡左边的间距
     * @param t 气泡顶部的间距
     * @param r 气泡右边的间距
     * @param b 气泡底部的间距
     */
    @Override
    public void setPadding(int l, int t, int r, int b) {
        // Overrides View.setPadding so outside calls store the caller's values and reapply them
        // with the arrow strip added, instead of replacing that strip.
        this.paddingLeft = l;
        this.paddingRight = r;
        this.paddingTop = t;
        this.paddingBottom = b;
        applyPadding();
    }

    /**
     * 设置箭头的对齐方式
     *
     * @param gravity 左对齐，中间对齐，右对齐
     * @param offset  偏移量
     */
    public void setArrowAlignment(int gravity, float offset) {
        // Only stores the values; getArrowCenter uses them on the next draw or size change.
        this.arrowGravity = gravity;
        this.arrowOffset = offset;
    }

    /**
     * 设置气泡的位置
     *
     * @param arrowPosition 气泡的位置
     */
    public void setArrowPosition(int arrowPosition) {
        // Skips the path rebuild when the position is unchanged.
        if (arrowPosition != this.arrowPosition) {
            this.arrowPosition = arrowPosition;
            buildArrowPath();
        }
    }

    /**
     * 设置气泡的圆角
     *
     * @param cornersRadius 气泡的圆角
     */
    public void setCornerRadius(int cornersRadius) {
        this.cornerRadius = cornersRadius;
    }

    /**
     * 设置气泡的阴影
     *
     * @param setDrawShadow 是否显示阴影
     */
    public void setDrawShadow(Boolean setDrawShadow) {
        // Read by drawShadowLayer on every draw; it has no visible effect when no shadow paint was
        // created.
        this.drawShadow = setDrawShadow;
    }

    /**
     * 设置阴影的矩形
     *
     * @param shadowRect 阴影矩形
     */
    public void setShadowRect(Rect shadowRect) {
        // Kept by reference and drawn as given on every draw.
        this.shadowRect = shadowRect;
    }
}
