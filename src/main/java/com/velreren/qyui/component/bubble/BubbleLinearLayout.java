/*
 * Draws a LinearLayout as a rounded bubble with a triangular arrow on one side, filled with a
 * solid colour or a linear gradient, with an optional faint shadow gradient on top. Construction
 * reads styled attributes, builds the paints and the arrow path, and widens the padding on the
 * arrow side so children clear the arrow. Measuring enforces a minimum size for wrap-content
 * dimensions, onSizeChanged snaps the arrow to an edge when it would sit too close to one, and
 * onDraw rotates and moves the arrow path onto the chosen side before painting arrow and body.
 */
package com.velreren.qyui.component.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import android.widget.LinearLayout;

import com.velreren.qyui.component.AttributeIds;
import com.velreren.qyui.component.attr.QYCTextMode;
import com.velreren.qyui.style.unit.Sizing;

import ui2.PresetStyles;

public class BubbleLinearLayout extends LinearLayout {
    private final static int DEFAULT_MIN_PADDING = 4;//in dp
    /**
     * Values 0 to 4 pick the arrow shape through isArrowAlignedStart and isArrowAlignedEnd; any
     * value neither method accepts, such as 1, gives the symmetric centred arrow.
     */
    private int arrowMode = 1;
    // 0 top, 1 left, 2 right, 3 bottom
    private int arrowSide = 0;
    private int arrowGravity = Gravity.CENTER;
    /**
     * Distance in pixels used by getArrowPosition, relative to the centre or to the edge picked by
     * arrowGravity.
     */
    private float arrowOffset = 0;
    // 0 horizontal, otherwise vertical
    private int gradientDirection = 0;
    private int startColor = 0x9901050D;
    private int endColor = 0x9901050D;
    private float borderWidth = 0;
    private Paint fillPaint = null;
    private Paint shadowPaint = null;
    private final Path bodyPath = new Path();
    private final Path arrowPath = new Path();
    private QYCTextMode textMode = QYCTextMode.BOTH;
    private Matrix arrowMatrix = new Matrix();
    private RectF bodyRect = new RectF();//col弹框最大外圆角矩形范围
    private RectF innerRect = new RectF();
    /**
     * Read only by getArrowInset during measuring; padding, path and drawing use arrowSize
     * whatever its value.
     */
    private boolean arrowEnabled = true;
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode srcAtopXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private int cornerRadius;
    private int arrowSize;
    private int minWidth;
    private int minHeight;
    private float viewWidth;
    private float viewHeight;
    /**
     * The four padding fields hold the requested padding without the arrow; applyPadding adds
     * arrowSize on the arrow side.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int minPadding;
    private Boolean shadowEnabled = false;
    private int shadowWidth = (int)Sizing.obtain("120px").getSize();
    private int shadowHeight = (int)Sizing.obtain("100px").getSize();
    private int shadowOffset = (int)Sizing.obtain("20px").getSize();
    private int[] gradientColors = null;
    private float[] gradientPositions = null;
    private Rect shadowRect = new Rect(0, 0, shadowWidth * 2, (int)Sizing.obtain("180px").getSize());// 绘制区域
    private Paint sparePaint = null;
    private PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    public BubbleLinearLayout(Context context) {
        this(context, null);

    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(context, attrs);
    }

    /**
     * Calls super.setPadding because the overridden setPadding would overwrite the stored values
     * with the arrow-inflated ones. With arrowSide 1, paddingLeft 12 and arrowSize 19, the real
     * left padding becomes 31.
     */
    private void applyPadding() {
        // 把padding attr 转到 實際內容的padding
        switch (arrowSide) {
            case 0:
                super.setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
                break;
            case 1:
                super.setPadding(paddingLeft + arrowSize, paddingTop, paddingRight, paddingBottom);
                break;
            case 2:
                super.setPadding(paddingLeft, paddingTop, paddingRight + arrowSize, paddingBottom);
                break;
            case 3:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowSize);
                break;
            default:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
        }
    }

    /**
     * Chooses the fill in order: a multi-stop gradient when both arrays are non-empty and equally
     * long, a solid colour when start and end match, otherwise a two-colour gradient. Direction 0
     * runs left to right at mid-height; any other value runs top to bottom.
     */
    private void updateFillShader() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        LinearGradient gradient = null;
        if (gradientPositions != null && gradientColors != null && gradientPositions.length > 0 && gradientColors.length == gradientPositions.length) {
            gradient = gradientDirection == 0 ? new LinearGradient(
                    0, height / 2,
                    width, height / 2, gradientColors, gradientPositions, Shader.TileMode.CLAMP)
                    : new LinearGradient(
                    width / 2, 0,
                    width / 2, height,
                    gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
            return;
        }
        if (startColor == endColor) {
            fillPaint.setShader((Shader) null);
            fillPaint.setColor(startColor);
            return;
        }
        // During construction the measured size is still 0, so the two-colour gradient waits until
        // onSizeChanged calls this again.
        if (width <= 0 || height <= 0) {
            return;
        }

        gradient = gradientDirection == 0 ? new LinearGradient(
                0, height / 2,
                width, height / 2, startColor, endColor, Shader.TileMode.CLAMP)
                : new LinearGradient(
                width / 2, 0,
                width / 2, height,
                startColor, endColor, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    /**
     * The 0.5 makes an int cast round to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
     */
    public static float dpToPx(Context ctx, float dp) {
        return (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The arrow is longer than the strip reserved for it and overlaps the body. Drawing it in its
     * own layer and clearing the body area there stops the translucent fill from being painted
     * twice where they overlap.
     */
    private void drawBubble(Canvas canvas, Matrix matrix) {
        if (canvas == null) {
            return;
        }
        // 画箭头
        bodyPath.rewind();
        bodyPath.addPath(arrowPath, matrix);
        // The separate layer keeps the CLEAR mode from erasing whatever lies under this view.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(bodyPath, fillPaint);

        // clear innner area (for border ring)
        fillPaint.setXfermode(clearXfermode);
        // borderWidth stays 0 here, so innerRect equals bodyRect and the whole overlap is cleared.
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, fillPaint);
        fillPaint.setXfermode(null);
        canvas.restore();
        // 画圆角矩形body
        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, fillPaint);
    }

    /**
     * SRC_ATOP keeps the shadow gradient only over pixels already drawn, inside shadowRect.
     */
    private void drawShadow(Canvas canvas){
        if(canvas == null){
            return;
        }
        if(getShadowEnabled()){
            canvas.save();
            shadowPaint.setXfermode(srcAtopXfermode);
            canvas.drawRect(shadowRect.left,shadowRect.top, shadowRect.right, shadowRect.bottom,shadowPaint);
            canvas.restore();
        }
    }

    private int getArrowInset(){
        return arrowEnabled ? arrowSize : 0;
    }

    /**
     * Dimensions are set first so the attribute reads fall back to them. Without attrs the field
     * defaults stay, including arrowEnabled true, whereas with attrs a missing arrowEnabled
     * becomes false. Any text mode except STATIC replaces both fill colours with the preset
     * muted-text colour.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        initDimensions(context);
        TypedArray a = null;
        boolean initWithClass = true;

        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, AttributeIds.BubbleLinearLayout);
            initWithClass = false;
        }

        if (!initWithClass) {
            textMode = QYCTextMode.Companion.fromKey(a.getInt(AttributeIds.BubbleLinearLayout_textMode, textMode.getKey()));
            arrowMode = a.getInt(AttributeIds.BubbleLinearLayout_arrowMode, arrowMode);
            arrowSize = a.getDimensionPixelSize(AttributeIds.BubbleLinearLayout_arrowSize, arrowSize);
            arrowSide = a.getInt(AttributeIds.BubbleLinearLayout_arrowSide, arrowSide);
            arrowGravity = a.getInt(AttributeIds.BubbleLinearLayout_arrowGravity, Gravity.CENTER);
            arrowOffset = a.getDimensionPixelSize(AttributeIds.BubbleLinearLayout_arrowOffset, 0);
            cornerRadius = a.getDimensionPixelSize(AttributeIds.BubbleLinearLayout_cornerRadius, cornerRadius);
            if(textMode != QYCTextMode.STATIC){
                startColor = endColor = PresetStyles.INSTANCE.getMutedText().resolveColor(QYCTextMode.Companion.resolveDisplayMode(textMode));
            }
            arrowEnabled = a.getBoolean(AttributeIds.BubbleLinearLayout_arrowEnabled, false);
            shadowEnabled = a.getBoolean(AttributeIds.BubbleLinearLayout_shadowEnabled, shadowEnabled);
            a.recycle();
        }

        // The paint must exist before updateFillShader and drawBubble use it.
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(borderWidth);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setDither(true); // set the dither to true

        CornerPathEffect cornerPathEffect = new CornerPathEffect(Sizing.obtain("4px").getSize());
        fillPaint.setPathEffect(cornerPathEffect);
        updateFillShader();

        initShadow();
        // Needs arrowSize and arrowMode, so it follows the attribute reads.
        buildArrowPath();

        // A transparent colour still installs a background drawable, which lets this ViewGroup run
        // onDraw; children may then draw outside its bounds.
        setBackgroundColor(0x00000000);
        setClipChildren(false);

        // make sure paddings are not too small
        paddingTop = Math.max(minPadding, paddingTop);
        paddingBottom = Math.max(minPadding, paddingBottom);
        paddingLeft = Math.max(minPadding, paddingLeft);
        paddingRight = Math.max(minPadding, paddingRight);
        applyPadding();
    }

    private void initDimensions(Context context) {
        // Picks up any padding the LinearLayout constructor already applied from XML.
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();

        // At density 2, arrowSize is 14 px, minimum size 100 by 78 px and minPadding 8 px.
        arrowSize = (int)dpToPx(context, 7);
        cornerRadius = (int) Sizing.obtain("12px").getSize();
        minWidth = (int)dpToPx(context, 50);
        minHeight = (int)dpToPx(context, 39);
        minPadding = (int)dpToPx(context, DEFAULT_MIN_PADDING);
    }

    private void initShadow(){
        // Diagonal gradient whose end colour has a zero alpha byte, so the shadow fades to
        // transparent; the paint alpha of 15 weakens it further.
        LinearGradient linearGradient = new LinearGradient(0, -shadowOffset, shadowWidth, shadowHeight, 0xFF00E038, 0x384359, Shader.TileMode.CLAMP);
        shadowPaint = new Paint();
        shadowPaint.setAlpha(15);//透明度
        shadowPaint.setShader(linearGradient);
    }



    /**
     * True when the arrow is on the top or bottom, so its position is measured along the width.
     */
    private boolean isArrowVerticalAxis() {
        return (arrowSide == 0 || arrowSide == 3);
    }

    /**
     * Maps side and mode to a one-sided arrow: for the top or left side modes 0 and 3 mean start,
     * for right or bottom modes 2 and 4 do, and isArrowAlignedEnd swaps these.
     */
    private boolean isArrowAlignedStart(){
        switch (arrowSide){
            case 0:
                return arrowMode == 0 || arrowMode == 3;
            case 1:
                return arrowMode == 3 || arrowMode == 0;
            case 2:
                return arrowMode == 4 || arrowMode == 2;
            case 3:
                return arrowMode == 2 || arrowMode == 4;
        }
        return false;
    }

    private boolean isArrowAlignedEnd(){
        switch (arrowSide){
            case 0:
                return arrowMode == 2 || arrowMode == 4;
            case 1:
                return arrowMode == 4 || arrowMode == 2;
            case 2:
                return arrowMode == 3 || arrowMode == 0;
            case 3:
                return arrowMode == 0 || arrowMode == 3;
        }
        return false;
    }

    private boolean isArrowHorizontalAxis(){
        return (arrowSide == 1 || arrowSide == 2);
    }

    /**
     * The arrow path points toward negative x with its tip near the origin. Rotating by 90, 180 or
     * 270 degrees turns it up, right or down before it is moved to the edge: x 0 for left, y 0 for
     * top, and the passed width or height for right and bottom. The other coordinate is the arrow
     * position, capped at the view size. bodyRect leaves an arrowSize strip on the arrow side.
     */
    private Matrix computeArrowMatrix(float arrowX, float arrowY) {
        final float arrowOffset = getArrowPosition();

        Matrix m = arrowMatrix;
        m.reset();

        float dstX = arrowX;
        float dstY = arrowY;
        switch (arrowSide) {
            case 0:
                dstX = Math.min(arrowOffset, arrowX);
                m.postRotate(90f);
                bodyRect.set(0, arrowSize, viewWidth, viewHeight);
                dstY = 0;
                break;
            case 1:
                dstY = Math.min(arrowOffset, arrowY);
                bodyRect.set(arrowSize, 0, viewWidth, viewHeight);
                dstX = 0;
                break;
            case 2:
                dstY = Math.min(arrowOffset, arrowY);
                m.postRotate(180f);
                bodyRect.set(0, 0, viewWidth - arrowSize, viewHeight);
                break;
            case 3:
                dstX = Math.min(arrowOffset, arrowX);
                m.postRotate(270f);
                bodyRect.set(0, 0, viewWidth, viewHeight - arrowSize);
                break;
            default:
                dstX = 0;
                dstY = 0;
                break;
        }
        innerRect.set(bodyRect);
        float borderWidthShadow = borderWidth / 4.0f;
        innerRect.set(bodyRect.left + borderWidthShadow, bodyRect.top + borderWidthShadow,
                bodyRect.right - borderWidthShadow, bodyRect.bottom - borderWidthShadow);
        // Applied after the rotation, so the translation is in view coordinates.
        m.postTranslate(dstX, dstY); // 箭头方向平移
        return m;
    }

    /**
     * With arrowSize 19, a centred arrow is 39 long and reaches 33 either side of the axis, so its
     * base lies inside the body, which starts at 19. A start or end arrow is 69 long with one
     * straight side, its far corner 118 away on one side of the axis.
     */
    private void buildArrowPath() {
        arrowPath.reset();

        if(isArrowAlignedStart()){
            float width = arrowSize + 50;
            int half = (int) (1.7142857f * width);
            arrowPath.moveTo(0,0);
            arrowPath.lineTo(width, -half);
            arrowPath.lineTo(width,0);
        } else if(isArrowAlignedEnd()){
            float width = arrowSize + 50;
            int half = (int) (1.7142857f * width);
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(width, half);
            arrowPath.lineTo(width, 0);
        } else {
            float width = arrowSize + 20;
            int half = (int) (0.85714287f * width);
            arrowPath.moveTo(1, 0);
            arrowPath.lineTo(width, -half);
            arrowPath.lineTo(width, half);
        }
        arrowPath.close();
    }

    /**
     * Returns the arrow's coordinate along its side: on a 300 px wide top arrow, centre gravity
     * with offset 20 gives 170, RIGHT with 20 gives 280 and LEFT with 20 gives 20. Sides outside 0
     * to 3 get half the width.
     */
    public float getArrowPosition() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // 未设置偏移时箭头位于前应中间
        float rc = w / 2.0f;

        if (isArrowVerticalAxis()) {
            // 上下对齐的箭头
            switch (arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    rc += arrowOffset;
                    break;
                case Gravity.LEFT:
                    rc = Math.max(0, arrowOffset);
                    break;
                case Gravity.RIGHT:
                    rc = Math.min(w, w - arrowOffset);
                    break;
            }
        } else if (isArrowHorizontalAxis()) {
            // 左右对齐的箭头
            rc = h / 2.0f;
            switch (arrowGravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    rc += arrowOffset;
                    break;
                case Gravity.TOP:
                    rc = Math.max(0, arrowOffset);
                    break;
                case Gravity.BOTTOM:
                    rc = Math.min(h, h - arrowOffset);
                    break;
            }
        }
        return rc;
    }

    public Boolean getShadowEnabled(){
        return shadowEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses sizes cached by onMeasure and onSizeChanged; children are drawn after this, so they
        // sit on top of the bubble.
        Matrix m = computeArrowMatrix(viewWidth, viewHeight);
        drawBubble(canvas, m);
        drawShadow(canvas);
    }

    /**
     * Only AT_MOST (wrap-content) dimensions are raised to the minimum; EXACTLY or UNSPECIFIED
     * keep the size from super. At density 2, a left arrow and content of 80 by 30 px give 114 by
     * 78.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int dstWidth;
        int dstHeight;
        // Only arrows on the left or right raise the minimum width; the measured width already
        // includes the arrow through the padding.
        if (this.arrowSide == 1 || this.arrowSide == 2) {
            dstWidth = Math.max(width , minWidth + getArrowInset());
            dstHeight = Math.max(height, minHeight);
        } else {
            dstWidth = Math.max(width, minWidth);
            dstHeight = Math.max(height, minHeight);
        }
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            // 肯定会有最小宽高限制
            setMeasuredDimension(dstWidth, dstHeight);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(dstWidth, height);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, dstHeight);
        }
        // Cached for computeArrowMatrix during drawing.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    /**
     * When the arrow would come within arrowSize of an edge, it is pinned there with zero offset
     * and a one-sided shape: on a 300 px top arrow, position 10 snaps it to the left, 290 to the
     * right.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 自动调整箭头位置（即在箭头移动至出界方向时，自动贴边
        float pos = getArrowPosition();
        if (pos <= arrowSize) {
            setArrowMode(0);
            setArrowAlignment(isArrowVerticalAxis() ? Gravity.LEFT : Gravity.TOP, 0);
        } else if (pos >= (isArrowVerticalAxis() ? w : h) - arrowSize) {
            setArrowMode(2);
            setArrowAlignment(isArrowVerticalAxis() ? Gravity.RIGHT : Gravity.BOTTOM, 0);
        }

        // Sizes are known here for the first time, so the two-colour gradient can finally be
        // built.
        updateFillShader();
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Only stores the values; they take effect the next time the arrow position is computed.
     */
    public void setArrowAlignment(int arrowGravity, float offset) {
        this.arrowGravity = arrowGravity;
        this.arrowOffset = offset;
    }

    /**
     * Rebuilds the path only when the mode really changes.
     */
    public void setArrowMode(int mode) {
        if (mode == arrowMode) {
            return;
        }
        arrowMode = mode;
        buildArrowPath();
    }

    /**
     * Values become the base padding and the arrow inset is added on top; the minimum from
     * construction is not applied here.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;

        applyPadding();
    }
}
