package com.velreren.video.child.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片控件
 *
 * @see ImageView
 */
public class RoundImageView extends ImageView {
    private static final ScaleType defaultScaleType = ScaleType.FIT_CENTER;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private final RectF innerRect = new RectF();
    private final RectF outerRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * No alpha byte is set, so this colour is fully transparent as a paint colour.
     */
    private int borderColor = 0xD9EAEB;
    private int borderWidth = 0;
    private Bitmap sourceBitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float innerRadius;
    private float outerRadius;
    private boolean initialized;
    private boolean pendingUpdate;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor sets initialized; the other constructors delegate to it.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(defaultScaleType);

        borderWidth = 0;

        // Image setters called by the superclass constructor run before this point, so their
        // shader work is deferred and done here.
        initialized = true;
        if (pendingUpdate) {
            setupShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    /**
     * Any scale type other than FIT_CENTER throws; the shader matrix does its own centre-crop
     * scaling.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Both circles share the view's centre; the border circle is drawn over the edge of the
        // image circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, bitmapPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            // A drawable without intrinsic size reports -1, so it is drawn into a 1x1 bitmap like a
            // ColorDrawable.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Bitmap着色器初始化
     */
    private void setupShader() {
        if (!initialized) {
            pendingUpdate = true;
        } else if (sourceBitmap != null) {
            /*BitmapShader 构造函数参数
             * 1、bitmap：图像资源
             * 2、tileX：水平方向的填充规则（TileMode有三种类型：CLAMP、REPEAT、MIRROR；CLAMP：拉伸最后的一个像素来填充没有颜色的空间；REPEAT：在水平方向上重复这个图片；MIRROR：在水平方向上重复这个图片，但是图片会被翻转）
             * 3、tileY：垂直方向的填充规则
             * */
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapHeight = sourceBitmap.getHeight();
            bitmapWidth = sourceBitmap.getWidth();

            outerRect.set(0, 0, getWidth(), getHeight());
            // The border circle's radius is shrunk by the stroke width so the stroke stays inside
            // the view bounds.
            outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);

            innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
            innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

            updateShaderMatrix();
            invalidate();
        }
    }

    /**
     * 设置图像缩放比例以及显示图像的中心
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);

        // Centre-crop: scales so the bitmap covers the inner rect on both axes and centres the
        // overflowing axis. Example: a 200x100 bitmap in a 100x100 rect gives scale 1.0 and dx =
        // -50.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }
        // 设置图像缩放比例
        shaderMatrix.setScale(scale, scale);
        // 设置图像显示偏移量
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

}
