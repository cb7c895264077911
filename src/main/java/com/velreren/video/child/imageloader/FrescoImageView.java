/*
 * Loads pictures into a Fresco drawee view from URLs, URIs, file paths and drawable resources, and
 * sends a pingback for a bound item once per tag while the view is on screen. Main-image loads go
 * through loadWhenLaidOut, which waits until the view has a size. They then reach doLoad, which
 * either keeps the current controller or builds a request sized from the view and records what it
 * built. The shared controller listener updates mBuiltImageShown, retries failures up to three
 * times through setImageUrl, and fills in the aspect ratio. Those recorded fields, with mLoadSeq
 * and tryTime, decide whether a later call may skip rebuilding.
 */
package com.velreren.video.child.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.File;
import java.util.Objects;

import com.velreren.video.child.R;
import app.pingback3.PingbackHelper;
import app.debug3.DebugFlags;
import logging.LogHolder;
import app.globals.AppContext;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import org.velreren.basecore.card.model.item._B;

public class FrescoImageView extends SimpleDraweeView {
    private static final int SEND_TYPE_SCROLL = 0;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Counts the retries onFailure makes. doLoad resets it to 0 only when the URI string differs
     * from the previous one, so retries of the same URI keep counting. Any nonzero value blocks
     * controller reuse.
     */
    private int tryTime = 0;
    /**
     * Incremented on each load request; a deferred load runs only if no newer request came in
     * meanwhile, so a second loadUrl wins over a first one still waiting for layout.
     */
    private int mLoadSeq;
    /**
     * The isJpeg XML attribute starts the view on RGB_565, but doLoad sets mBitmapConfig again for
     * every non-null URI, so the attribute holds only until the first load.
     */
    boolean isJpeg = false;
    private _B mTag;
    private BabelStatics mBabelStatics;
    private boolean mIsPingbackSended;
    private String mDebugInfo;
    /**
     * The listener created by ensureControllerListener; canReuseController allows reuse only while
     * mControllerListener is still this one.
     */
    private ControllerListener mDefaultControllerListener;
    private ControllerListener mControllerListener;

    // Retry 用
    private Uri uri;

    // 重用 controller 的判断
    private boolean mBuiltImageShown;
    /**
     * Applied at the next doLoad; the fields below snapshot what the current controller was built
     * from, and canReuseController compares them one by one.
     */
    private Postprocessor mPostProcessor;
    private Postprocessor mBuiltPostProcessor;
    private String mBuiltControllerId;
    private String mBuiltUri;
    private boolean mBuiltNeedCache;
    private int mBuiltWidth;
    private int mBuiltHeight;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Loads with caching off, so each call fetches and decodes again.
     */
    private void loadUri(Uri uri) {
        loadWhenLaidOut(uri, false);
    }

    private void loadWhenLaidOut(final Uri uri, final boolean needCache) {
        final int seq = ++mLoadSeq;
        // Deferred only for a non-null URI whose width or height is not yet known, because
        // buildResizeOptions reads the view size; a null URI clears the image at once. The posted
        // run does not check the size again, so a size still 0 falls back to the screen-based
        // size.
        if (uri != null && (getViewWidth() <= 0 || getViewHeight() <= 0)) {
            post(new Runnable() {
                @Override
                public void run() {
                    // A newer request bumped mLoadSeq, so this stale load is dropped.
                    if (seq == mLoadSeq) {
                        loadUriOnView(FrescoImageView.this, uri, needCache);
                    }
                }
            });
        } else {
            doLoad(uri, needCache);
        }
    }

    /**
     * An explicit layout width wins. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so
     * the measured width is used and may still be 0 before layout. Without layout params the
     * measured width is used.
     */
    private int getViewWidth() {
        int layoutWidth = getLayoutParams() != null ? getLayoutParams().width : 0;
        int measuredWidth = layoutWidth <= 0 ? getMeasuredWidth() : layoutWidth;
        return measuredWidth;
    }

    private static void loadUriOnView(FrescoImageView view, Uri uri, boolean needCache) {
        view.doLoad(uri, needCache);
    }

    /**
     * Reuse needs a cached load of the same URI, postprocessor instance and view size, on the
     * controller this view last built. The image must have been shown as static, no retry may be
     * pending, and the default listener must be active. Any mismatch, a null URI or needCache
     * false forces a rebuild.
     */
    private boolean canReuseController(Uri uri, boolean needCache) {
        if (uri == null) {
            return false;
        }

        if (!needCache) {
            return false;
        }

        if (!mBuiltNeedCache) {
            return false;
        }

        if (!mBuiltImageShown) {
            return false;
        }

        if (tryTime != 0) {
            return false;
        }

        // With a caller-supplied listener each call builds a fresh controller, so that listener
        // sees the new load's callbacks.
        if (mControllerListener == null || mControllerListener != mDefaultControllerListener) {
            return false;
        }

        DraweeController draweeController = getController();
        if (!(draweeController instanceof AbstractDraweeController)) {
            return false;
        }

        // The id check rejects a controller set on this view from outside doLoad since the last
        // build.
        String controllerId = ((AbstractDraweeController) draweeController).getId();

        return TextUtils.equals(controllerId, mBuiltControllerId) &&
                TextUtils.equals(mBuiltUri, uri.toString()) &&
                mPostProcessor == mBuiltPostProcessor &&
                getViewWidth() == mBuiltWidth &&
                getViewHeight() == mBuiltHeight;
    }

    /**
     * 是否有大于 1px 的圆角
     */
    private boolean checkLargeCorners() {
        // getRoundingParams2 never returns null, and a new RoundingParams has no radii array,
        // which yields false.
        float[] radii = getRoundingParams2().getCornersRadii();
        if (radii == null || radii.length == 0) {
            return false;
        }

        for (int i = 0; i < radii.length; i++) {
            // One entry above 1 px is enough: radii of 0.5 everywhere give false, while a single
            // corner of 8 gives true.
            if (radii[i] > 1) {
                return true;
            }
        }

        return false;
    }

    private void doLoad(Uri uri, boolean needCache) {
        boolean reuseController = canReuseController(uri, needCache);
        // On reuse the controller and its image stay as they are; only uri changes and the
        // pingback check runs again, so a newly bound tag can still be sent.
        if (reuseController) {
            this.uri = uri;
            sendPingbackIfVisible(SEND_TYPE_SCROLL);
            return;
        } else {
            Uri oldUri = this.uri;
            // The same URI string keeps tryTime, which is how retries from onFailure count up; any
            // other URI, or a null on either side, starts again at 0.
            if (oldUri != null && uri != null &&
                    TextUtils.equals(oldUri.toString(), uri.toString())) {
            } else {
                tryTime = 0;
            }
        }

        // Stored before the HEIC check, so a skipped load still leaves uri pointing at the new
        // address.
        this.uri = uri;

        ImageRequest request = null;

        if (uri != null) {
            // Returns without building a controller, so the current controller and its picture or
            // placeholder stay on screen.
            if (ImageLoader.isHeicUnsupported(uri)) {
                return;
            }

            // A plain JPEG without a postprocessor decodes as RGB_565, two bytes per pixel instead
            // of four; postprocessed images and other extensions get ARGB_8888. The test runs on
            // the whole URI string, so ".jpg?w=100" ends in neither suffix and gets ARGB_8888.
            if (mPostProcessor == null && (uri.toString().toLowerCase().endsWith(".jpg") ||
                    uri.toString().toLowerCase().endsWith(".jpeg"))) {
                mBitmapConfig = Bitmap.Config.RGB_565;
            } else {
                mBitmapConfig = Bitmap.Config.ARGB_8888;
            }

            ImageDecodeOptions decodeOptions =
                    ImageDecodeOptions.newBuilder().setBitmapConfig(mBitmapConfig)
                            .setDecodePreviewFrame(true).build();


            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(buildResizeOptions())
                    .setPostprocessor(mPostProcessor)
                    .setImageDecodeOptions(decodeOptions);

            // Without caching, Fresco fetches and decodes again on the next load; loadUri and
            // loadImageResource always pass false.
            if (!needCache) {
                imageRequestBuilder.disableDiskCache();
                imageRequestBuilder.disableMemoryCache();
            }

            request = imageRequestBuilder.build();
        }

        // A null request yields a controller with no image, which clears the view;
        // setOldController lets Fresco reuse the previous controller object where it can.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(mControllerListener)
                .setOldController(getController())
                .build();

        // The snapshot is taken before setController; mBuiltImageShown turns true only later, in
        // onFinalImageSet. For a null URI the width and height keep their old values, since such a
        // load is never reused.
        mBuiltImageShown = false;
        mBuiltControllerId = Objects.nonNull(controller) ? controller.getId() : null;
        mBuiltUri = uri != null ? uri.toString() : null;
        mBuiltNeedCache = needCache;
        mBuiltPostProcessor = mPostProcessor;
        if (uri != null) {
            mBuiltWidth = getViewWidth();
            mBuiltHeight = getViewHeight();
        }

        setController(controller);
    }

    /**
     * getCurrent gives the active child of state-based drawables and the drawable itself
     * otherwise; null only without a hierarchy or a top-level drawable.
     */
    private Drawable getCurrentDrawable() {
        if (getHierarchy() == null) {
            return null;
        }

        Drawable topLevel = getHierarchy().getTopLevelDrawable();
        if (topLevel == null) {
            return null;
        }

        Drawable current = topLevel.getCurrent();
        return current != null ? current : topLevel;
    }

    /**
     * Decodes at 80% of the view size, or at full size when either side is under 200 px on a large
     * screen. Example: a 300x150 view gives 300x150 on a large screen and 240x120 elsewhere.
     */
    private ResizeOptions buildResizeOptions() {
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();

        float ratio;
        if (((viewWidth > 0 && viewWidth < 200) || (viewHeight > 0 && viewHeight < 200)) &&
                DeviceUtils2.isLargeScreen()) {
            ratio = 1.0f;
        } else {
            ratio = 0.8f;
        }

        // A product truncated to 0 falls back to the unscaled size: a 1 px side gives (int) 0.8 =
        // 0, so 1 is used.
        int resizeWidth = (int) (viewWidth * ratio);
        resizeWidth = resizeWidth != 0 ? resizeWidth : viewWidth;
        int resizeHeight = (int) (viewHeight * ratio);
        resizeHeight = resizeHeight != 0 ? resizeHeight : viewHeight;

        // A side still 0 or negative, as before layout, uses 80% of the screen on that axis, e.g.
        // 864 for a 1080 px wide screen.
        if (resizeWidth <= 0) {
            resizeWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.8f);
        }
        if (resizeHeight <= 0) {
            resizeHeight = (int) (ScreenUtils.getInstance().getScreenHeight() * 0.8f);
        }

        return new ResizeOptions(resizeWidth, resizeHeight);
    }

    /**
     * Same rule as getViewWidth: a positive layout height wins, otherwise the measured height,
     * which is 0 before measure.
     */
    private int getViewHeight() {
        int layoutHeight = getLayoutParams() != null ? getLayoutParams().height : 0;
        int measuredHeight = layoutHeight <= 0 ? getMeasuredHeight() : layoutHeight;
        return measuredHeight;
    }

    /**
     * Creates the default listener once and remembers it. When mControllerListener already holds a
     * caller's listener, nothing is created, so that listener keeps getting the callbacks and the
     * retries and aspect-ratio fill below do not run.
     */
    private void ensureControllerListener() {
        if (mControllerListener == null) {
            mControllerListener = new BaseControllerListener<ImageInfo>() {

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    mBuiltImageShown = false;
                    LogHolder.error("FrescoImageView", "FrescoImageView.onFailure() " +
                            "tryTime:[" + tryTime + "]" + "" + " " +
                            "url: " + uri + " , " + "throwable: " + throwable);
                    // Three retries at most: tryTime 0, 1 and 2 pass, so a URI is tried four times
                    // in all. setImageUrl reloads with caching on and leaves the placeholder
                    // unchanged.
                    if (tryTime < 3 && uri != null && !TextUtils.isEmpty(uri.toString())) {
                        tryTime++;
                        setImageUrl(uri.toString());
                    }
                }

                @Override
                public void onRelease(String id) {
                    super.onRelease(id);
                    mBuiltImageShown = false;
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo == null) {
                        return;
                    }

                    // Animated images never count as shown, so a view showing one always rebuilds
                    // on the next load; the id check ignores callbacks from an older controller.
                    mBuiltImageShown =
                            anim == null && TextUtils.equals(id, mBuiltControllerId);
                    // Only an unset aspect ratio (0) is filled from the image, e.g. 1280x720 gives
                    // about 1.78. After that the first image's ratio stays for later images.
                    if (getAspectRatio() == 0) {
                        float aspectRatio = imageInfo.getWidth() * 1.0f / (imageInfo.getHeight() * 1.0f);
                        setAspectRatio(aspectRatio);
                    }

                    // Animated images with corners above 1 px get the corner background resource
                    // behind them.
                    if (anim != null && checkLargeCorners()) {
                        FrescoImageView.this.setBackgroundImageResource(R.drawable.cornerBackground);
                    }

                    sendPingbackIfVisible(SEND_TYPE_SCROLL);
                }
            };
            mDefaultControllerListener = mControllerListener;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.FrescoImageView);
        isJpeg = ta.getBoolean(R.styleable.FrescoImageView_isJpeg, false);
        if (isJpeg) {
            mBitmapConfig = Bitmap.Config.RGB_565;
        }
        // A TypedArray has to be recycled once its values are read.
        ta.recycle();
    }

    public void setImageUriWithPlaceholder(Uri uri, int defPlaceholder) {
        try {
            // 0 or a negative id leaves the current placeholder in place.
            if (defPlaceholder > 0) {
                getHierarchy().setPlaceholderImage(defPlaceholder);
            }
            ensureControllerListener();
            loadUri(uri);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setImageUri(Uri uri, ControllerListener listener) {
        // The listener replaces the current one for this and later loads; ensureControllerListener
        // then finds it non-null and does not bring back the default.
        mControllerListener = listener;
        setImageUriWithPlaceholder(uri, 0);
    }

    public void setImageUrl(String url) {
        setImageUrlWithPlaceholder(url, 0);
    }

    /** Loads the picture at url (card rows and item views). */
    public void loadView(String url) {
        setImageUrl(url);
    }

    /**
     * Loads the picture at url for the card row at position in its list; the row position does
     * not change how the picture loads.
     */
    public void loadView(String url, int position) {
        loadView(url);
    }

    public void setImageUrlWithPlaceholder(String url, int defPlaceholder) {
        loadUrl(url, defPlaceholder, true);
    }

    public void loadUrl(String url, int defPlaceholder, boolean needCache) {
        try {
            Uri uri = null;
            // The address is trimmed and URL-decoded before parsing; an empty url, or one
            // TextHelper treats as null, becomes a null URI, which clears the image.
            String uriStr = TextUtils.isEmpty(url) ? null : TextHelper.urlDecode(url.trim());
            if (defPlaceholder > 0) {
                getHierarchy().setPlaceholderImage(defPlaceholder);
            }
            ensureControllerListener();
            uri = TextHelper.isNullString(uriStr) ? null : Uri.parse(uriStr);
            loadWhenLaidOut(uri, needCache);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setImageUrlWithListener(final String url, ControllerListener listener) {
        mControllerListener = listener;
        setImageUrlWithPlaceholder(url, 0);
    }

    public void setImageFilePath(final String filePath) {
        setImageFilePathWithPlaceholder(filePath, 0);
    }

    public void setImageFilePathWithPlaceholder(final String filePath, int defPlaceholder) {
        // No path, or a path to a missing file, shows defPlaceholder as the image itself through
        // loadImageResource; a defPlaceholder of 0 leaves the view unchanged.
        if (TextHelper.isNullString(filePath)) {
            loadImageResource(defPlaceholder);
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            loadUri(uri);
        } else {
            loadImageResource(defPlaceholder);
        }
    }

    /**
     * this method would better be called while resid's type is like @DrawableRes
     */
    public void loadImageResource(int resId) {
        if (resId == 0) {
            return;
        }
        // The res scheme makes Fresco load the drawable as a local resource; caching is off for
        // these loads.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
        loadWhenLaidOut(uri, false);
    }

    /**
     * this method would better be called while resid's type is like @DrawableRes
     */
    public void setImageResourceWithListener(int resId, ControllerListener listener) {
        mControllerListener = listener;
        loadImageResource(resId);
    }

    /**
     * 发送pingback至服务器
     */
    public void sendPingbackIfVisible(int type) {
        // Sends at most once per bound tag: the flag stays true until bindPingbackTag binds a
        // different tag. It needs an album pair for the tag and some part of the view on screen;
        // otherwise a later call, such as the next onFinalImageSet or a reused load, can still
        // send it.
        if (mTag != null && !mIsPingbackSended) {
            Pair pair = PingbackHelper.getAlbumPair(mTag);
            if (pair != null && getLocalVisibleRect(new Rect())) {
                mIsPingbackSended = true;
                PingbackHelper.sendBItemClick(mBabelStatics, "", mTag);

                // In debug mode the pair's first value is drawn over the picture by onDraw.
                if (DebugFlags.isShowR()) {
                    mDebugInfo = "r=" + (String) pair.first;
                    invalidate();
                }
            }
        }
    }

    public void setFocusPoint(PointF point) {
        getHierarchy().setActualImageFocusPoint(point);
    }

    public void setImageScaleType(ScalingUtils.ScaleType type) {
        getHierarchy().setActualImageScaleType(type);
    }

    public void setBabelStatics(BabelStatics mBabelStatics) {
        this.mBabelStatics = mBabelStatics;
    }

    /**
     * Sets new background with specified resource.
     * @param resId the resource identifier of the drawable.
     */
    public void setBackgroundImageResource(int resId) {
        // Resources come from the application context, not from this view's context.
        Drawable drawable = AppContext.getContext().getResources().getDrawable(resId);
        if (drawable != null) {
            getHierarchy().setBackgroundImage(drawable);
        }
    }

    public void loadBackgroundImage(Context context, String url) {
        // The bitmap is set as the hierarchy background; a failure leaves the current background
        // unchanged.
        ImageLoader.loadBitmapToViewSize(context, url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                setBackgroundImageDrawable(new BitmapDrawable(AppContext.getContext().getResources(), bitmap));
            }

            @Override
            public void onFailure(String url) {

            }
        }, this);
    }

    /**
     * Sets new background with specified resource.
     * @param drawable the drawable
     */
    public void setBackgroundImageDrawable(Drawable drawable) {
        getHierarchy().setBackgroundImage(drawable);
    }

    /**
     * 设置简单背景
     * @param drawable
     */
    public void setViewBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    public void setBorder2(int color, float width) {
        // getRoundingParams2 may return the hierarchy's own object; passing it back through
        // setRoundingParams2 is what makes the hierarchy apply the change.
        setRoundingParams2(getRoundingParams2().setBorder(color, width));
    }

    /**
     * 圆角
     * @param radius px
     */
    public void setCornersRadius2(float radius) {
        setRoundingParams2(getRoundingParams2().setCornersRadius(radius));
    }

    public void setPlaceholderResource(int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setPlaceholderDrawable(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setPostProcessor(Postprocessor postProcessor) {
        // Takes effect at the next doLoad; a different instance from the built one prevents
        // controller reuse, and any postprocessor forces ARGB_8888.
        mPostProcessor = postProcessor;
    }

    public void setRoundingParams2(RoundingParams roundingParams) {
        getHierarchy().setRoundingParams(roundingParams);
    }

    // For pingback
    public void bindPingbackTag(_B tag, BabelStatics statics) {
        // Compared by reference: binding the same tag again keeps the sent flag, so the pingback
        // is not repeated, while a new tag resets it.
        if (mTag != tag) {
            mTag = tag;
            setTag(tag);
            mBabelStatics = statics;
            mIsPingbackSended = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 显示调试信息
        if (!TextUtils.isEmpty(mDebugInfo)) {
            Paint paint = new Paint();
            paint.setStrokeWidth(3);
            paint.setTextSize(30);
            paint.setColor(Color.RED);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect rect = new Rect();
            String text = mDebugInfo;
            paint.getTextBounds(text, 0, text.length(), rect);

            // 根据 Baseline 计算绘制位置
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Puts the label about three quarters of the way down. For a 400 px tall view with
            // font top -32 and bottom 8, baseline is 360 and y is 270 + 32 = 302, with the yellow
            // box from y - 40 to y + 10.
            int baseline = getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top;
            int y = 3 * baseline / 4 - fontMetrics.top;

            Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(Color.YELLOW);
            canvas.drawRect(new RectF(0, y - 40, 20 + rect.right, y + 10), paint2);
            canvas.drawText(text, 10, y, paint);
        }
    }

    /**
     * Clear the placeholder drawable.
     */
    public void clearPlaceholder() {
        getHierarchy().setPlaceholderImage(null);
    }

    public Drawable getCurrentDrawableCopy() {
        Drawable currentDrawable = getCurrentDrawable();
        if (currentDrawable == null) {
            return null;
        }

        // A copy made from the constant state is mutated, so bounds, alpha or filters set on it do
        // not reach the drawable on screen. Without a constant state, a BitmapDrawable copy shares
        // the same Bitmap; anything else yields null.
        Drawable.ConstantState constState = currentDrawable.getConstantState();
        if (constState != null) {
            Drawable copyDrawable = constState.newDrawable().mutate();
            copyDrawable.setBounds(currentDrawable.getBounds());
            return copyDrawable;
        }
        if (currentDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) currentDrawable;
            Drawable copyDrawable = new BitmapDrawable(getResources(), bitmapDrawable.getBitmap());
            copyDrawable.setBounds(currentDrawable.getBounds());
            return copyDrawable;
        }
        return null;
    }

    /**
     * Stops the animated image (gif, animated webp) of the current controller, if it is running,
     * so that it does not keep playing while another image is loaded in its place.
     */
    public void closeAllAnimations() {
        DraweeController controller = getController();
        Animatable animatable = controller == null ? null : controller.getAnimatable();
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }

    public RoundingParams getRoundingParams2() {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        // Never null: without hierarchy params a new, unattached RoundingParams is returned, and
        // changes to it show only after setRoundingParams2.
        return roundingParams != null ? roundingParams : new RoundingParams();
    }
}
