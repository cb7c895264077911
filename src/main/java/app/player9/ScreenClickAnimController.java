/*
 * Plays short click-effect animations centred on a tapped point inside a container view and sends
 * a statistics pingback for each effect. onScreenClick is the entry point: it needs a non-empty
 * current key and the enabled flag. showClickEffects then builds each effect with createView,
 * which picks a Fresco drawee or a Lottie view from the AnimInfo stored under that key, and
 * showView starts it. Views come from a static pool shared by every instance and return to it on
 * the main thread once their single play ends. reset clears the configs, empties the container and
 * releases pooled drawees.
 */
package app.player9;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import app.mainthread.MainThreadExecutor;
import app.player4.PlayerViewCallback;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.QiyiDraweeView;

public class ScreenClickAnimController {
    private final Activity activity;
    private ViewGroup container;
    /**
     * Maps an effect key to its animation type and data; createView and hasCached read it, and
     * reset empties it.
     */
    private Map<String, AnimInfo> configs = new HashMap<>();
    /**
     * Selects the config for every effect and, for drawee effects, is also passed as the image
     * URI.
     */
    private String currentKey;
    private String eventId;
    /**
     * Width and height applied to each effect view; WRAP_CONTENT is a negative constant, and it
     * feeds straight into the centring arithmetic in createView.
     */
    private int widthPx = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PlayerViewCallback listener;
    private View currentView;
    private boolean enabled = true;
    private boolean released;

    public ScreenClickAnimController(Activity activity, ViewGroup viewGroup, PlayerViewCallback listener) {
        this.activity = activity;
        container = viewGroup;
        this.listener = listener;
    }

    private void reset() {
        currentKey = null;
        configs.clear();
        // The child-count check skips removeAllViews when the container is already empty, and a
        // null container is tolerated here.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        currentView = null;
        // The pool is static, so this also drops views pooled by other instances.
        ViewPool.releaseAll();
    }

    private void showClickEffects(PlayerInfo info, int count, final int x, final int y) {
        // Each iteration queues one pingback on the background job scheduler and shows one effect.
        for (int i = 0; i < count; ++i) {
            JobScheduler2.postJob(new Runnable() {
                public void run() {
                    sendPingback(info, "click_effect");
                }
            }, "CLICK_TO_SHOW_ANIM");
            // The second effect of a double click is delayed 200 to 300 ms and shifted by up to 15
            // px on each axis, so the two effects do not overlap exactly; for a tap at (400, 300)
            // it lands anywhere from (385, 285) to (415, 315).
            if (i == 1) {
                int delay = randomInRange(200, 300);
                MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                    public void run() {
                        int offsetX = ScreenClickAnimController.randomInRange(-15, 15);
                        int offsetY = ScreenClickAnimController.randomInRange(-15, 15);
                        // currentKey is read when the delayed task runs, so a reset in between
                        // makes createView return null and showView ignore it.
                        ScreenClickAnimController.this.showView(ScreenClickAnimController.this.createView(ScreenClickAnimController.this.currentKey, x + offsetX, y + offsetY));
                    }
                }, delay);
            } else {
                showView(createView(currentKey, x, y));
            }
        }
    }

    private static int randomInRange(int min, int max) {
        // Maps a random int into min..max inclusive: for (200, 300) the modulus is 101, giving
        // 0..100, then 200..300.
        return Math.abs((new Random()).nextInt()) % (max - min + 1) + min;
    }

    private void sendPingback(PlayerInfo info, String block) {
        if (info == null) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("t", "21");
        // eventId fills both eid and biz; the video id below fills qpid, r and sqpid, and the
        // category id fills c1 and sc1 as strings.
        params.put("eid", eventId);
        params.put("biz", eventId);
        params.put("rpage", "full_ply");
        params.put("block", block);
        params.put("aid", PlayerInfoUtils.getPlayPid(info));
        params.put("qpid", PlayerInfoUtils.getTvId(info));
        params.put("r", PlayerInfoUtils.getTvId(info));
        params.put("sqpid", PlayerInfoUtils.getTvId(info));
        params.put("c1", PlayerInfoUtils.getCid(info) + "");
        params.put("sc1", PlayerInfoUtils.getCid(info) + "");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    public void onScreenClick(PlayerInfo playerInfo, int clickType, int x, int y) {
        if (!TextUtils.isEmpty(currentKey) && enabled) {
            // Click type 2 shows two effects, one immediately and one delayed; every other type
            // shows one.
            if (clickType == 2) {
                showClickEffects(playerInfo, 2, x, y);
            } else {
                showClickEffects(playerInfo, 1, x, y);
            }
        }
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public boolean isCurrentCached() {
        return hasCached(getCurrentKey());
    }

    /**
     * True while the last shown view still carries the tag set in showView; the tag is cleared
     * when a Lottie play ends, and for an animated drawee up to 100 ms before its loop ends.
     */
    public boolean isViewTagged() {
        return currentView != null && currentView.getTag() != null;
    }

    public boolean hasCached(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // A key counts as cached only when a config has been stored for it; null and empty keys
        // are never cached.
        return this.configs.get(key) != null;
    }

    public View createView(String key, int x, int y) {
        AnimInfo info = this.configs.get(key);
        if (info == null) {
            return null;
        }
        // A point of (0, 0) is treated as no position and produces no view.
        if (x == 0 && y == 0) {
            return null;
        }
        View targetView;
        int type = info.type;
        // Type 10 uses a drawee that loads currentKey as its URI, ignoring the key argument; type
        // 11 uses a Lottie view built from the stored JSON; any other type gives no view.
        if (type == 10) {
            targetView = ViewPool.obtainDrawee(activity, currentKey);
        } else if (type == 11) {
            targetView = ViewPool.obtainLottie(activity);
            String json = info.json;
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            ((LottieAnimationView)targetView).setAnimationFromJson(json, null);
        } else {
            return null;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)targetView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(widthPx, heightPx);
        }
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        // A new view reports 0 width before layout, so this sets params to widthPx by heightPx;
        // after this block width and height equal the configured size either way.
        if (width != widthPx || height != heightPx) {
            width = widthPx;
            height = heightPx;
            params.width = width;
            params.height = height;
        }
        // The margins centre the view on the point: with a 100 px width, x = 300 gives leftMargin
        // 250; with WRAP_CONTENT (-2) the half is -1, so leftMargin is x + 1.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        params.leftMargin = x - halfWidth;
        params.topMargin = y - halfHeight;
        // A view without a parent is added; one still attached only gets its new params.
        if (targetView.getParent() == null) {
            container.addView(targetView, params);
        } else {
            targetView.setLayoutParams(params);
        }
        return targetView;
    }

    public void onDestroy() {
        reset();
    }

    /**
     * Unlike onDestroy, this also marks the controller released; releaseAll runs again after reset
     * has already called it.
     */
    public void destroy() {
        reset();
        ViewPool.releaseAll();
        released = true;
    }

    public void showView(View targetView) {
        if (targetView == null) {
            return;
        }
        currentView = targetView;
        // isViewTagged checks this tag, and the end handlers clear it.
        targetView.setTag("ScreenClickAnimController");
        // Drawee views play on their own through the autoplay controller, and FinalImageListener
        // hides and recycles them, so only visibility is set here.
        if (targetView instanceof QiyiDraweeView) {
            ViewUtils.visibleView((QiyiDraweeView)targetView);
            return;
        }
        if (targetView instanceof LottieAnimationView) {
            LottieAnimationView lottieView = (LottieAnimationView)targetView;
            ViewUtils.visibleView(lottieView);
            lottieView.playAnimation();
            // The listener is added after playAnimation. The end callback clears the tag, hides
            // the view and posts recycling so it runs after this callback returns.
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (lottieView != null && lottieView.getTag() != null) {
                        lottieView.setTag(null);
                    }
                    ViewUtils.goneView(targetView);
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        public void run() {
                            ViewPool.recycleLottie(lottieView);
                        }
                    });
                }
            });
        }
    }

    /**
     * Config for one effect: type 10 for a drawee, 11 for Lottie; only type 11 uses json.
     */
    private static class AnimInfo {
        public String json;
        public int type;
    }

    /**
     * Static pools of reusable views of each kind; the recycle methods cap each pool at 8 and drop
     * any extra view.
     */
    private static class ViewPool {
        private static final ArrayDeque<QiyiDraweeView> drawees = new ArrayDeque<>(8);
        private static final ArrayDeque<LottieAnimationView> lotties = new ArrayDeque<>(8);

        /**
         * Drawees have their controllers released before being dropped; pooled Lottie views are
         * dropped without further cleanup.
         */
        public static void releaseAll() {
            while (!drawees.isEmpty()) {
                QiyiDraweeView drawee = drawees.poll();
                if (drawee == null) {
                    continue;
                }
                DraweeController controller = drawee.getController();
                if (controller instanceof AbstractDraweeController) {
                    AbstractDraweeController dc = (AbstractDraweeController)controller;
                    dc.release();
                }
                drawee.setController(null);
            }
            drawees.clear();
            lotties.clear();
        }

        public static LottieAnimationView obtainLottie(Context context) {
            if (!lotties.isEmpty()) {
                LottieAnimationView view = lotties.poll();
                if (view != null) {
                    ViewUtils.goneView(view);
                    return view;
                }
            }
            LottieAnimationView view = new LottieAnimationView(context);
            ViewUtils.goneView(view);
            return view;
        }

        public static QiyiDraweeView obtainDrawee(Context context, String url) {
            // A new controller is built for each obtain, with autoplay on and a listener bound to
            // the chosen view, so that view can be recycled when its image finishes.
            FinalImageListener listener = new FinalImageListener();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build();
            if (!drawees.isEmpty()) {
                QiyiDraweeView view = drawees.poll();
                if (view != null) {
                    listener.setView(view);
                    view.setController(controller);
                    ViewUtils.goneView(view);
                    return view;
                }
            }
            QiyiDraweeView view = new QiyiDraweeView(context);
            listener.setView(view);
            view.setController(controller);
            ViewUtils.goneView(view);
            return view;
        }

        public static void recycleLottie(LottieAnimationView view) {
            if (view == null) {
                return;
            }
            // Listeners and the running animation are cleared before pooling, so a reused view
            // does not carry an old end callback into the next showView.
            view.removeAllAnimatorListeners();
            view.removeAllUpdateListeners();
            view.removeAllLottieOnCompositionLoadedListener();
            view.cancelAnimation();
            view.removeCallbacks(null);
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            synchronized (lotties) {
                if (lotties.size() < 8) {
                    ViewUtils.goneView(view);
                    lotties.offer(view);
                }
            }
        }

        public static void recycleDrawee(QiyiDraweeView view) {
            if (view == null) {
                return;
            }
            view.clearAnimation();
            view.removeCallbacks(null);
            ViewUtils.goneView(view);
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Releasing and clearing the controller drops the loaded image; obtainDrawee installs
            // a fresh controller on reuse.
            DraweeController controller = view.getController();
            if (controller instanceof AbstractDraweeController) {
                AbstractDraweeController dc = (AbstractDraweeController)controller;
                dc.release();
            }
            view.setController(null);
            synchronized (drawees) {
                if (drawees.size() < 8) {
                    drawees.offer(view);
                }
            }
        }
    }

    private static class FinalImageListener extends BaseControllerListener<ImageInfo> {
        private QiyiDraweeView view;

        public void setView(QiyiDraweeView view) {
            this.view = view;
        }

        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // Animated images are limited to one loop and recycled when it ends; anything else is
            // recycled at once, so a still image is hidden and detached as soon as it is set.
            if (animatable instanceof AnimatedDrawable2) {
                final AnimatedDrawable2 drawable = (AnimatedDrawable2)animatable;
                AnimatedDrawable2ValueAnimatorHelper.createValueAnimator(drawable);
                final long loopDuration = drawable.getLoopDurationMs();
                // Wrapping the backend with a loop count of 1 makes the drawable play a single
                // loop instead of the backend's own count.
                drawable.setAnimationBackend(new LoopCountBackend(drawable.getAnimationBackend(), 1));
                drawable.setAnimationListener(new BaseAnimationListener() {
                    public void onAnimationFrame(final AnimatedDrawable2 d, int frameNumber) {
                        try {
                            // Clears the tag 100 ms early for loops longer than 100 ms: with an
                            // 800 ms loop, frames from 700 ms on report the effect as no longer
                            // showing.
                            if (loopDuration > 100L && SystemClock.uptimeMillis() - d.getStartTimeMs() >= loopDuration - 100L) {
                                if (ScreenClickAnimController.FinalImageListener.this.view != null && ScreenClickAnimController.FinalImageListener.this.view.getTag() != null) {
                                    ScreenClickAnimController.FinalImageListener.this.view.setTag(null);
                                }
                            }
                        } finally {
                            // Sits in finally so the end check runs even if the early-tag block
                            // throws; at 800 ms elapsed in that example the view is hidden and
                            // recycled.
                            if (SystemClock.uptimeMillis() - d.getStartTimeMs() >= loopDuration) {
                                if (view != null && view.getTag() != null) {
                                    view.setTag(null);
                                }
                                ViewUtils.goneView(view);
                                // Posting moves the listener removal and recycling out of the
                                // frame callback onto the main thread; view is then nulled so this
                                // listener stops referring to it.
                                MainThreadExecutor.getInstance().post(new Runnable() {
                                    public void run() {
                                        if (d != null) {
                                            d.setAnimationListener(null);
                                        }
                                        ViewPool.recycleDrawee(view);
                                        view = null;
                                    }
                                });
                            }

                        }

                    }
                });
            } else {
                MainThreadExecutor.getInstance().post(new Runnable() {
                    public void run() {
                        ViewPool.recycleDrawee(view);
                        view = null;
                    }
                });
            }

        }

        /**
         * Delegates everything to the wrapped backend except the loop count, which is fixed to the
         * value given.
         */
        public static class LoopCountBackend extends AnimationBackendDelegate<AnimationBackend> {
            private final int loopCount;

            public LoopCountBackend(AnimationBackend backend, int targetLoopCount) {
                super(backend);
                loopCount = targetLoopCount;
            }

            public int getLoopCount() {
                return loopCount;
            }
        }
    }
}
