/*
 * Hosts one child animation view at a time, Lottie or PAG, and loads into it from assets, URLs or
 * streams. Every load reaches loadStreamInternal, which buffers the stream and detects PAG bytes.
 * It then parses either on the calling thread or on a shared two-thread executor, and the parsed
 * result is played on the main thread, directly or via post. Playing swaps in the matching child,
 * dropping the other, then binds listeners, repeat count, text replacement and autoplay. Repeat
 * count, listener and autoplay are read at bind time, and the scale type when a child is created,
 * so they must be set before loading.
 */
package org.velreren.basecore.aeanimation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.TextDelegate;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import okio.BufferedSource;
import okio.Okio;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import app.netcache.ZipUtils;
import app.sampling.SamplingGate;
import player.logging.Logger2;

/**
 * QYAnimationView — a unified animation View that plays:
 *   1. Lottie JSON animations (plain or zipped)
 *   2. PAG binary animations (plain or zipped)
 *
 * <p><b>Usage (format is detected from the source bytes):</b></p>
 * <pre>
 * animView.loadAssetDefault("test.json");
 * animView.setRepeatCount(-1);
 *
 * animView.loadAssetDefault("test.pag");
 *
 * animView.loadUrl(url, listener);
 * </pre>
 *
 * <p>On devices where PAG is disabled, PAG sources fail to load; a .pag asset is
 * replaced by its Lottie JSON counterpart.</p>
 */
public class QYAnimationView extends FrameLayout {

    private static final String TAG = "QYAEAnimationView";
    /**
     * Default folder that Lottie resolves image assets from, copied into imageFolder.
     */
    private static final String AE_URL_PATH = "images/";

    /**
     * Shared by all instances for async parsing: two threads, an unbounded queue, and core-thread
     * timeout enabled in the static block, so both threads exit after 30 idle seconds.
     */
    private static Executor EXECUTOR = new ThreadPoolExecutor(2, 2,
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(0, "QYAEAnimationUIExecutor", true));

    static {
        ((ThreadPoolExecutor) EXECUTOR).allowCoreThreadTimeOut(true);
    }

    /**
     * -1 is MATCH_PARENT, so whichever child is added fills this layout; both children share this
     * one instance.
     */
    private FrameLayout.LayoutParams layoutParams;
    private LottieAnimationView lottieView;
    private PAGView pagView;

    /**
     * -1 means loop forever for Lottie; for PAG the value plus one is passed on. Read only when
     * listeners are bound, so a change affects the next load.
     */
    private int repeatCount = 0;
    private boolean autoPlay = true;
    /**
     * Applied only when a child view is first built, so a later change needs a new child, as
     * happens when the format switches.
     */
    private AEScaleType scaleType = AEScaleType.CENTER_INSIDE;
    private String imageFolder = AE_URL_PATH;

    /**
     * Fallback listener used by a load that passes none.
     */
    AnimationListener2 animationListener;

    public QYAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
    }

    public QYAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
    }

    public QYAnimationView(Context context) {
        super(context);
        this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
    }

    /**
     * A null stream is ignored with no callback. Routing follows the byte signature rather than
     * the name, so a renamed file still reaches the matching parser.
     */
    private void loadStreamInternal(final String resName, final InputStream inputStream,
                                     final AnimationListener2 listener,
                                     final ValueMap valueMap,
                                     final boolean isUseAsyncParse) {
        if (inputStream != null) {
            try {
                final BufferedSource source = Okio.buffer(Okio.source(inputStream));

                boolean isPag = FileSignature.isPagSource(source);
                boolean useFallback = AnimationUtils2.isPagDisabled();

                // In async mode the parse runs on EXECUTOR and sampling is tracked as soon as the
                // task is queued, before the parse result is known.
                if (isUseAsyncParse) {
                    if (isPag) {
                        if (!useFallback) {
                            EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    QYAnimationView.this
                                            .loadPagSource(source, listener, valueMap);
                                }
                            });
                            SamplingGate.getInstance().track(
                                    QYAnimationView.this.getContext(), resName, "pag");
                        } else {
                            // With PAG disabled, a PAG stream has no fallback here; the source is
                            // closed and only onLoadFail is reported.
                            closeQuietly(source);
                            Logger2.warn(TAG,
                                "PAG disabled on this device and source is PAG binary, "
                                        + "loading animation failed. resName=" + resName);
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    } else {
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                QYAnimationView.this
                                        .loadLottieSource(source, listener, valueMap);
                            }
                        });
                        SamplingGate.getInstance().track(
                                QYAnimationView.this.getContext(), resName, "lottie");
                    }
                } else {
                    // Synchronous mode parses on the caller's thread; the load methods still hand
                    // the result to the main thread.
                    if (isPag) {
                        if (!useFallback) {
                            this.loadPagSource(source, listener, valueMap);
                        } else {
                            closeQuietly(source);
                            Logger2.warn(TAG,
                                "PAG disabled on this device and source is PAG binary, "
                                        + "loading animation failed. resName=" + resName);
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                        }
                    } else {
                        this.loadLottieSource(source, listener, valueMap);
                    }
                }
            } catch (Exception e) {
                // Errors raised before parsing, such as while buffering or detecting, report
                // onAnimationFail rather than onLoadFail.
                Logger2.errorWithThrowable(TAG, "setAnimation error", e);
                if (listener != null) {
                    listener.onAnimationFail();
                }
            }
        }
    }

    /**
     * Only a Lottie view attached to this layout is released; the field is nulled so the next
     * ensureLottieView builds a new one with the current scale type and image folder.
     */
    private void releaseLottieView() {
        View theLottie = this.lottieView;
        if (theLottie != null && theLottie.getParent() == this) {
            if (this.lottieView.isAnimating()) {
                this.lottieView.cancelAnimation();
            }

            this.removeView(this.lottieView);
            this.lottieView = null;
        }
    }

    /**
     * Same pattern as releaseLottieView for the PAG child, nulling the field only when the child
     * is attached here.
     */
    private void releasePagView() {
        PAGView thePag = this.pagView;
        if (thePag != null && thePag.getParent() == this) {
            if (this.pagView.i()) {
                this.pagView.q();
            }

            this.pagView.g();
            this.removeView(this.pagView);
            this.pagView = null;
        }
    }

    /**
     * Resolves the listener and forwards each Lottie animator event to it, passing this layout as
     * the update source, then applies repeat count, text replacement and autoplay.
     */
    private void bindLottieListeners(LottieAnimationView target, AnimationListener2 listener, ValueMap valueMap) {
        if (target != null) {
            if (listener == null && this.animationListener != null) {
                listener = this.animationListener;
            }

            // Listeners from an earlier load are removed, so a reused Lottie view fires each
            // callback once.
            target.removeAllUpdateListeners();
            target.removeAllAnimatorListeners();
            if (listener != null) {
                final AnimationListener2 target1 = listener;

                target.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (target1 != null) {
                            AnimationListener2 listener2 = target1;
                            QYAnimationView view = QYAnimationView.this;
                            listener2.onAnimationUpdate(view);
                        }
                    }
                });

                target.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        target1.onAnimationCancel();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        target1.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        target1.onAnimationRepeat();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        target1.onAnimationStart();
                    }
                });
            }

            // With repeatCount 2, setRepeatCount(2) gives the first pass plus two repeats; -1 is
            // routed to loop(true) instead.
            if (this.repeatCount == -1) {
                target.loop(true);
            } else {
                target.setRepeatCount(this.repeatCount);
            }

            if (valueMap != null && valueMap.getMap() != null && valueMap.getMap().size() > 0) {
                // Each text key with a non-empty value in valueMap is swapped; e.g. a map of title
                // to Hi shows Hi for title and keeps every other text as is.
                target.setTextDelegate(new TextDelegate(this.lottieView) {
                    @Override
                    public String getText(String input) {
                        String text = valueMap.getValue(input);
                        if (!TextUtils.isEmpty(text)) {
                            return text;
                        } else {
                            return input;
                        }
                    }
                });
            }

            // playAnimation acts on the attached child, which ensureLottieView has just attached.
            if (this.autoPlay) {
                this.playAnimation();
            }
        }
    }

    /**
     * Passes repeatCount plus one to n (0 gives 1, -1 gives 0), then forwards the PAG callbacks a
     * and b to onAnimationEnd and onAnimationUpdate; start, cancel and repeat are not forwarded.
     */
    private void bindPagListeners(PAGView target, AnimationListener2 listener, ValueMap valueMap) {
        if (target != null) {
            target.n(this.repeatCount + 1);
            if (listener == null && this.animationListener != null) {
                listener = this.animationListener;
            }

            if (listener != null) {
                final AnimationListener2 target1 = listener;
                target.d(new PAGView.com1() {
                    @Override
                    public void a(PAGView pagView) {
                        target1.onAnimationEnd();
                    }

                    @Override
                    public void b(PAGView pagView) {
                        target1.onAnimationUpdate(QYAnimationView.this);
                    }
                });
            }

            if (valueMap != null && target.h() instanceof PAGFile) {
                Map<String, String> map = valueMap.getMap();
                if (map != null && map.size() > 0) {
                    PAGFile pagFile = (PAGFile) target.h();
                    if (pagFile.numTexts() > 0) {
                        pagFile.getTextData(0);
                        throw null;
                    }
                }
            }

            // As with Lottie, autoplay comes after binding, so the listener is already registered.
            if (this.autoPlay) {
                this.playAnimation();
            }
        }
    }

    // ---- View lifecycle management ----

    private void ensureLottieView() {
        // Releasing the PAG child first keeps at most one child attached. A retained but detached
        // Lottie view is re-added as is and keeps its old scale type.
        this.releasePagView();
        if (this.lottieView == null) {
            this.lottieView = new LottieAnimationView(this.getContext());
            this.lottieView.setImageAssetsFolder(this.imageFolder);

            // NONE and CENTER_INSIDE both map to FIT_CENTER.
            if (this.scaleType == AEScaleType.NONE) {
                this.lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (this.scaleType == AEScaleType.FIT_XY) {
                this.lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (this.scaleType == AEScaleType.CENTER_CROP) {
                this.lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                this.lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            this.lottieView.setSafeMode(true);
            this.addView(this.lottieView, this.layoutParams);
        } else if (this.lottieView.getParent() == null) {
            this.addView(this.lottieView, this.layoutParams);
        }
    }

    private void ensurePagView() {
        // Dropping the Lottie child first keeps the two formats exclusive.
        this.releaseLottieView();
        if (this.pagView == null) {
            this.pagView = new PAGView(this.getContext());
            this.addView(this.pagView, this.layoutParams);

            // Scale codes passed to o: NONE and CENTER_INSIDE give 2, FIT_XY gives 1 and
            // CENTER_CROP gives 3.
            if (this.scaleType == AEScaleType.NONE) {
                this.pagView.o(2);
            } else if (this.scaleType == AEScaleType.FIT_XY) {
                this.pagView.o(1);
            } else if (this.scaleType == AEScaleType.CENTER_CROP) {
                this.pagView.o(3);
            } else {
                this.pagView.o(2);
            }
        } else if (this.pagView.getParent() == null) {
            this.addView(this.pagView, this.layoutParams);
        }
    }

    /**
     * Decides between playing directly and posting to the view's queue, since Android views must
     * be touched on the main thread.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Close errors are swallowed so they cannot turn into load callbacks.
     */
    private static void closeQuietly(BufferedSource source) {
        try {
            source.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Zip streams go through Lottie's zip loader and others are read as JSON; the null cache key
     * keeps compositions out of Lottie's cache.
     */
    private void loadLottieSource(BufferedSource source,
                                  AnimationListener2 listener, ValueMap valueMap) {
        try {
            LottieResult<LottieComposition> asyncResult;
            if (ZipUtils.isZipStream(source)) {
                asyncResult = LottieCompositionFactory.fromZipStreamSync(
                        new ZipInputStream(source.inputStream()), null);
            } else {
                asyncResult = LottieCompositionFactory.fromJsonInputStreamSync(source.inputStream(), null);
            }

            // A result without a composition maps to onLoadFail. Failures on this path are
            // reported on the parsing thread; only success is moved to the main thread.
            if (asyncResult != null && asyncResult.getValue() != null) {
                if (this.isMainThread()) {
                    this.playLottieResult(asyncResult.getValue(), listener, valueMap);
                } else {
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            QYAnimationView.this.playLottieResult(
                                    asyncResult.getValue(), listener, valueMap);
                        }
                    });
                }
            } else if (listener != null) {
                listener.onLoadFail();
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "get LottieResult error", e);
            if (listener != null) {
                listener.onAnimationFail();
            }
        }
    }

    /**
     * Runs on the main thread. onLoadSuccess fires after binding, so with autoplay on, playback
     * has already been requested when it runs.
     */
    private void playLottieResult(LottieComposition composition,
                                  AnimationListener2 listener, ValueMap valueMap) {
        try {
            this.ensureLottieView();
            if (this.lottieView != null && composition != null) {
                this.lottieView.setComposition(composition);
                this.bindLottieListeners(this.lottieView, listener, valueMap);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "play lottie error", e);
            if (listener != null) {
                listener.onAnimationFail();
            }
        }
    }

    /**
     * Load PAG animation from BufferedSource, unzipping it first when the source is a zip.
     * Then PAGFile.c(byte[]) → pagView.l(pagFile).
     */
    private void loadPagSource(BufferedSource source,
                               AnimationListener2 listener, ValueMap valueMap) {
        try {
            PAGFile pagFile;
            // Only the first zip entry is read; an archive without one gives onLoadFail.
            if (ZipUtils.isZipStream(source)) {
                ZipInputStream zipIn = new ZipInputStream(source.inputStream());
                byte[] pagBytes = ZipUtils.readFirstEntry(zipIn);
                if (pagBytes != null) {
                    pagFile = PAGFile.c(pagBytes);
                } else {
                    pagFile = null;
                }
            } else {
                // Reads all remaining bytes of the source.
                byte[] pagBytes = source.readByteArray();
                pagFile = PAGFile.c(pagBytes);
            }

            // The file is built from bytes already in memory, so closing the source in finally
            // does not affect a play that is still posted.
            if (pagFile != null) {
                if (this.isMainThread()) {
                    this.playPagFile(pagFile, listener, valueMap);
                } else {
                    this.post(new Runnable() {
                        @Override
                        public void run() {
                            QYAnimationView.this.playPagFile(pagFile, listener, valueMap);
                        }
                    });
                }
            } else if (listener != null) {
                listener.onLoadFail();
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "get PAGFile error", e);
            if (listener != null) {
                listener.onAnimationFail();
            }
        } finally {
            // Closing here covers success, failure and exception alike.
            closeQuietly(source);
        }
    }

    /**
     * Play a PAGFile on PAGView.
     */
    private void playPagFile(PAGFile pagFile,
                             AnimationListener2 listener, ValueMap valueMap) {
        // Mirrors playLottieResult: the child is ensured, the file set and listeners bound, then
        // onLoadSuccess is called.
        try {
            this.ensurePagView();
            if (this.pagView != null && pagFile != null) {
                this.pagView.l(pagFile);
                this.bindPagListeners(this.pagView, listener, valueMap);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "play pag error", e);
            if (listener != null) {
                listener.onAnimationFail();
            }
        }
    }

    // ---- PUBLIC API (delegate to unified pipeline) ----

    /**
     * Load asset animation from assets directory. Auto-detects PAG vs JSON by the source bytes.
     *
     * @param assetsPath path under assets/ (e.g. "anim.json", "anim.json.zip", "anim.pag")
     * @param listener   event callback
     * @param valueMap   text replacement map (may be null)
     * @param isUseAsyncParse true to parse on background thread
     *
     * <p>When PAG is disabled on this device, a .pag asset is replaced by its
     * Lottie JSON counterpart; all other assets are loaded as-is.</p>
     */
    public void loadAssetWithFallback(String assetsPath,
                                      final AnimationListener2 listener,
                                      final ValueMap valueMap,
                                      final boolean isUseAsyncParse) {
        // A missing asset on the normal path lands in the outer catch, which only logs, so no
        // listener callback is made.
        try {
            // PAG is recognized here only by the .pag suffix; e.g. anim.pag.zip does not end in
            // .pag, so it is opened unchanged and its bytes are checked later in
            // loadStreamInternal.
            boolean isPagAsset = assetsPath != null && assetsPath.endsWith(".pag");
            boolean useFallback = AnimationUtils2.isPagDisabled();

            if (useFallback && isPagAsset) {
                // When PAG is disabled the mapped JSON path is opened instead; if that fails,
                // onLoadFail is reported.
                String jsonPath = AnimationUtils2.pagToJsonPath(assetsPath);
                try {
                    InputStream is = this.getContext().getAssets().open(jsonPath);
                    loadStreamInternal(jsonPath, is, listener, valueMap, isUseAsyncParse);
                } catch (Throwable fallbackError) {
                    Logger2.warnWithThrowable(TAG,
                        "PAG disabled on this device, Lottie fallback unavailable: " + jsonPath,
                        fallbackError);
                    if (listener != null) {
                        listener.onLoadFail();
                    }
                }
            } else {
                InputStream is = this.getContext().getAssets().open(assetsPath);
                loadStreamInternal(assetsPath, is, listener, valueMap, isUseAsyncParse);
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "assetsPath is " + assetsPath, e);
        }
    }

    /**
     * Public asset loading — delegates to loadAssetWithFallback.
     *
     * @param assetsPath asset filename (e.g. "anim.json.zip")
     */
    public void loadAssetDefault(String assetsPath) {
        // The short load methods chain down, defaulting listener and value map to null and always
        // parsing asynchronously.
        this.loadAssetWithListener(assetsPath, null);
    }

    public void loadAssetWithListener(String assetsPath, AnimationListener2 listener) {
        this.loadAssetWithConfig(assetsPath, listener, null);
    }

    public void loadAssetWithConfig(String assetsPath, AnimationListener2 listener, ValueMap valueMap) {
        this.loadAssetWithFallback(assetsPath, listener, valueMap, true);
    }

    /**
     * Load animation from an external URL. Auto-detects PAG vs JSON by the source bytes.
     *
     * @param url      animation url
     * @param listener event callback
     */
    public void loadUrl(final String url, final AnimationListener2 listener) {
        this.loadUrlWithConfig(url, listener, null);
    }

    public void loadUrlWithConfig(final String url, final AnimationListener2 listener,
                                  final ValueMap valueMap) {
        try {
            // The download runs on the net loader's executor, and the parse then moves again to
            // EXECUTOR because async is forced; a null stream ends the load without a callback.
            AnimationNetLoader.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = AnimationNetLoader.getInstance()
                            .loadAnimationStream(QYAnimationView.this.getContext(), url);
                    if (inputStream != null) {
                        QYAnimationView.this.loadStreamInternal(
                                url, inputStream, listener, valueMap, true);
                    }
                }
            });
        } catch (Throwable e) {
            // Only failures while scheduling the task reach this catch.
            Logger2.errorWithThrowable(TAG, "url is " + url, e);
        }
    }

    public void loadStreamWithConfig(InputStream inputStream, AnimationListener2 listener,
                                     ValueMap valueMap, boolean isUseAsyncParse) {
        // No resource name is available, so null goes to sampling and log messages.
        this.loadStreamInternal(null, inputStream, listener, valueMap, isUseAsyncParse);
    }

    /**
     * The controls act on whichever child is attached, checking Lottie first; with none attached
     * they do nothing.
     */
    public void setProgress(float progress) {
        if (this.lottieView != null && this.lottieView.getParent() != null) {
            this.lottieView.setProgress(progress);
        } else if (this.pagView != null && this.pagView.getParent() != null) {
            this.pagView.m(progress);
        }
    }

    /**
     * Takes effect at the next bind, not on an animation already loaded.
     */
    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    public void setScaleType(AEScaleType scaleType) {
        // null falls back to the CENTER_INSIDE default.
        if (scaleType != null) {
            this.scaleType = scaleType;
        } else {
            this.scaleType = AEScaleType.CENTER_INSIDE;
        }
    }

    public void stopAnimation() {
        if (this.lottieView != null && this.lottieView.getParent() != null) {
            // Lottie is cancelled and then paused.
            this.lottieView.cancelAnimation();
            this.lottieView.pauseAnimation();
        } else if (this.pagView != null && this.pagView.getParent() != null) {
            this.pagView.q();
        }
    }

    /**
     * Used only by loads that pass no listener, and read when that load binds.
     */
    public void setAnimationListener(AnimationListener2 listener) {
        this.animationListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Only the PAG child is acted on here; the Lottie child is left as is.
     */
    public void releaseAnimation() {
        if (this.pagView != null) {
            this.pagView.g();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before super's detach handling.
        this.releaseAnimation();
        super.onDetachedFromWindow();
    }

    public boolean isAnimationPlaying() {
        if (this.lottieView != null && this.lottieView.getParent() != null) {
            return this.lottieView.isAnimating();
        } else if (this.pagView != null && this.pagView.getParent() != null) {
            return this.pagView.i();
        }
        // False when neither child is attached.
        return false;
    }

    public void pauseAnimation() {
        if (this.lottieView != null && this.lottieView.getParent() != null) {
            this.lottieView.pauseAnimation();
        } else if (this.pagView != null && this.pagView.getParent() != null) {
            this.pagView.j();
        }
    }

    public void playAnimation() {
        if (this.lottieView != null && this.lottieView.getParent() != null) {
            this.lottieView.playAnimation();
        } else if (this.pagView != null && this.pagView.getParent() != null) {
            this.pagView.k();
        }
    }
}
