/*
 * Image view that shows an icon named by a key, taken either from an http URL or from the app's
 * resources, and dims itself while pressed. A URL is fetched on the AnimationNetLoader pool and
 * shown as a Lottie animation only when the content starts with JSON. For a local key, a drawable
 * id yields a tinted vector drawable with an optional shadow; without one, a Lottie stream is
 * opened. Both loaders build the drawable on the calling thread and set it on the main thread,
 * posting when called from another thread. Load failures are logged.
 */
package org.velreren.basecore.aeanimation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import player.effect.DropShadowConfig;
import player.effect.LottieUtils;
import player.logging.Logger2;
import app.lottie2.IconLottieUtils;
import app.netcache.ZipUtils;
import okio.BufferedSource;
import okio.Okio;
import app.sampling.SamplingGate;
import vectordrawable.ColorVectorDrawable;

public class QYIcon extends AppCompatImageView {

    /**
     * These flags are shared by all instances and passed to the LottieUtils lookups; this class
     * never reassigns them.
     */
    private static boolean sVectorEnable = true;
    private static boolean sLottieEnable = true;
    /**
     * Created once by ensureLottieView and reused for every later Lottie load on this view.
     */
    private LottieDrawable mLottieAnimationView;
    private String mImageFolder = "images/";
    /**
     * -1 means no pressed alpha is configured, so touches leave the alpha alone.
     */
    private float mPressedAlpha = -1;
    /**
     * Alpha captured at construction. Release or cancel restores it, which overrides any setAlpha
     * call made since.
     */
    private float mNormalAlpha;
    private ColorVectorDrawable mVectorDrawable;

    public QYIcon(Context context) {
        super(context);
        initAttributes(null);
    }

    public QYIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public QYIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * A named animation in the attributes is loaded during construction. A missing color defaults
     * to -1, which as an ARGB int is opaque white, the same as the loadAnimation default.
     */
    private void initAttributes(AttributeSet attrs) {
        mNormalAlpha = getAlpha();
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, AnimationAttrs.STYLEABLE_ATTRS);
            mPressedAlpha = ta.getFloat(AnimationAttrs.ALPHA_INDEX, -1);
            String animName = ta.getString(AnimationAttrs.STRING_INDEX);
            int color = ta.getColor(AnimationAttrs.COLOR_INDEX, -1);
            if (!TextUtils.isEmpty(animName)) {
                loadAnimationWithColor(animName, color);
            }
            ta.recycle();
        }
    }

    /**
     * Lottie images are looked up in the "images/" asset folder, and the drawable becomes the
     * view's image at once.
     */
    private void ensureLottieView() {
        if (mLottieAnimationView == null) {
            mLottieAnimationView = new LottieDrawable();
            mLottieAnimationView.setImagesAssetsFolder(mImageFolder);
            mLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
            setImageDrawable(mLottieAnimationView);
        }
    }

    /**
     * 加载一个动画，颜色默认为白色
     *
     * @param resKey
     */
    public void loadAnimation(String resKey) {
        loadAnimationWithColor(resKey, Color.WHITE);
    }

    /**
     * 加载一个动画，并传入颜色
     *
     * @param resKey ，资源key
     * @param color  ，替换颜色值
     */
    public void loadAnimationWithColor(String resKey, int color) {
        loadAnimationInternal(resKey, new DropShadowConfig().setValue(color));
    }

    /**
     * 加载一个动画，根据需要传入其他配置
     *
     * @param resKey 资源key
     * @param config {@link DropShadowConfig}
     */
    public void loadAnimationInternal(final String resKey, DropShadowConfig config) {
        if (LottieUtils.isChineseText(resKey)) {
            return;
        }

        // URL keys load asynchronously, and the method returns at once; a successful result
        // replaces the view's image whenever it arrives.
        if (LottieUtils.isHttpUrl(resKey)) {
            try {
                AnimationNetLoader.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream stream = AnimationNetLoader.getInstance().loadAnimationStream(getContext(), resKey);
                        if (stream != null) {
                            BufferedSource bufferedSource = Okio.buffer(Okio.source(stream));
                            try {
                                // Only JSON content, plain or zipped, is played; other data is
                                // logged and dropped. Closing bufferedSource in finally also
                                // closes the network stream.
                                if (FileSignature.isJsonSource(bufferedSource)) {
                                    loadLottieFromSource(resKey, bufferedSource, config);
                                }else {
                                    Logger2.error("QYIcon", "Unsupported data format，resKey= " +resKey);
                                }
                            } catch (IOException e) {
                                Logger2.errorWithThrowable("QYIcon", "url is " + resKey , e);
                            } finally {
                                try {
                                    bufferedSource.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }else {
                            Logger2.error("QYIcon", "Unsupported data format，resKey= " +resKey);
                        }
                    }
                });
            } catch (Throwable t) {
                // Reached when the task cannot be submitted, for example on a
                // RejectedExecutionException.
                Logger2.errorWithThrowable("QYIcon", "url is " + resKey, t);
            }

            return;
        }

        try {
            int drawableId = -1;
            try {
                // A positive drawable id takes priority over a Lottie asset with the same key; any
                // other id falls through to the Lottie stream.
                drawableId = LottieUtils.findDrawableId(getContext(), resKey, sVectorEnable);
                if (drawableId > 0) {
                    loadVectorFromResId(resKey, drawableId, config);
                } else {
                    InputStream lottieStream = LottieUtils.openLottieStream(getContext(), resKey, sLottieEnable);
                    if (lottieStream != null) {
                        loadLottieFromSource(resKey, Okio.buffer(Okio.source(lottieStream)), config);
                    }else {
                        Logger2.errorFormatted("QYIcon", "getLottieInputStream is null, resKey is " + resKey, "sLottierEnable is" + sLottieEnable, ";sVectorEnable is" + sVectorEnable);
                    }
                }
            } catch (IOException e) {
                Logger2.errorWithThrowable("QYIcon", "resKey is " + resKey, e);
            }
        }catch (Throwable t){
            // Catches runtime errors from the resource and asset lookups, so a bad key set in XML
            // does not throw out of the constructor.
            Logger2.errorWithThrowable("QYIcon", "resKey is " + resKey , t);
        }
    }

    /**
     * Parses zipped or plain JSON through IconLottieUtils with the config, then sets the
     * composition on the main thread. Tracking as "lottie" runs straight after the post, possibly
     * before the posted runnable has run. Any exception is logged.
     */
    private void loadLottieFromSource(String resKey, BufferedSource bufferedSource, DropShadowConfig shadowConfig) {
        try {
            LottieResult<LottieComposition> lottieResult = null;
            if (ZipUtils.isZipStream(bufferedSource)) {
                lottieResult = IconLottieUtils.fromZipStream(getContext(), new ZipInputStream(bufferedSource.inputStream()), resKey, shadowConfig);
            } else {
                lottieResult = IconLottieUtils.fromJsonStream(getContext(), bufferedSource.inputStream(), resKey, shadowConfig);
            }

            if (LottieUtils.isMainThread()) {
                if (mLottieAnimationView == null) {
                    ensureLottieView();
                }
                if (mLottieAnimationView == null) {
                    Logger2.error("QYIcon", "mLottieAnimationView is null");
                    return;
                }
                setImageDrawable(mLottieAnimationView);
                mLottieAnimationView.setComposition(lottieResult.getValue());
            } else {
                // A final local lets the posted runnable read the result on the main thread.
                LottieResult finalLottieResult = lottieResult;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLottieAnimationView == null) {
                            ensureLottieView();
                        }

                        if (mLottieAnimationView == null) {
                            Logger2.error("QYIcon", "mLottieAnimationView is null");
                            return;
                        }
                        setImageDrawable(mLottieAnimationView);
                        mLottieAnimationView.setComposition((LottieComposition) finalLottieResult.getValue());
                    }
                });
            }
            SamplingGate.getInstance().track(getContext(), resKey, "lottie");
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger2.error("QYIcon", "loadMultiColorLottie error, msg:" + e1.getMessage());
        }
    }

    /**
     * Builds a ColorVectorDrawable, swaps black for the configured color when one is set, adds a
     * shadow when one is configured, and shows the drawable on the main thread.
     */
    private void loadVectorFromResId(String resKey, int drawableId, DropShadowConfig shadowConfig) {
        try {
            mVectorDrawable = ColorVectorDrawable.create(getResources(), drawableId, null);
            int colorValue;
            if (LottieUtils.hasValue(shadowConfig)) {
                colorValue = shadowConfig.getValue();
                if (colorValue == DropShadowConfig.NO_VALUE) {
                    shadowConfig.getResult();
                }
                mVectorDrawable.replaceColor(Color.BLACK, colorValue);
            } else if (LottieUtils.clearUnsetValue(shadowConfig)) {
                shadowConfig.getResult();
            }

            if (LottieUtils.hasShadowConfig(shadowConfig)) {
                int rotate = shadowConfig.getConfig().getDirection();
                int color = shadowConfig.getConfig().getColor();
                // Direction is in degrees with 0 pointing up: x = distance·sin, y = −distance·cos,
                // and screen y grows downward. For distance 10, 90 gives x 10, y about 0 (right),
                // and 180 gives x about 0, y 10 (below).
                double angle = Math.toRadians(rotate); // 将角度转换为弧度

                int shadowRadius = shadowConfig.getConfig().getSoftness();
                double distance = shadowConfig.getConfig().getDistance();
                float x = (float) (distance * Math.sin(angle));
                float y = (float) (distance * -Math.cos(angle));
                // Opacity is clamped to 0..1 and scaled to the alpha of the shadow color; 0.5
                // gives 127 after truncation, and 1.7 gives 255.
                int radius = (int) (255 * Math.max(0, Math.min(1, shadowConfig.getConfig().getOpacity())));
                int rgbColor2 = ColorUtils.setAlphaComponent(color, radius);
                mVectorDrawable.setShadowLayer(shadowRadius, x, y, rgbColor2);
                mVectorDrawable.setShadowOption(shadowConfig.getConfig().getShadowOption());
            }

            if (LottieUtils.isMainThread()) {
                if (mVectorDrawable == null) {
                    ensureLottieView();
                }
                if (mVectorDrawable == null) {
                    Logger2.error("QYIcon", "qyVectorDrawableCompat is null");
                    return;
                }
                setImageDrawable(mVectorDrawable);
            } else {
                // The runnable reads mVectorDrawable when it runs, so a newer load made on this
                // view before then is the one shown.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVectorDrawable == null) {
                            ensureLottieView();
                        }
                        if (mVectorDrawable == null) {
                            Logger2.error("QYIcon", "qyVectorDrawableCompat is null");
                            return;
                        }
                        setImageDrawable(mVectorDrawable);
                    }
                });
            }
            // Tracked once the drawable is built or posted, not once it is on screen.
            SamplingGate.getInstance().track(getContext(), resKey, "vector");
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger2.error("QYIcon", "loadMultiColorLottie error, msg:" + e1.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view gets the default handling and no alpha change.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPressedAlpha != -1) {
                    setAlpha(mPressedAlpha);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getAlpha() != mNormalAlpha) {
                    setAlpha(mNormalAlpha);
                }
                break;
        }
        // Every event still reaches the superclass, so click handling is unchanged.
        return super.onTouchEvent(event);
    }
}
