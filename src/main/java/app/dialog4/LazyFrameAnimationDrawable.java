/*
 * Plays an animation-list drawable resource while keeping at most two decoded frame bitmaps in
 * memory. The constructor parses the XML once per resource id into a shared FrameData cache and
 * adds one lightweight FrameDrawable per item. Each FrameDrawable decodes its bitmap only when
 * drawn, through getFrameDrawable, which rotates two slots and reuses the bitmap of the slot not
 * on screen. Intrinsic sizes come from a bounds-only decode scaled by hand to the screen density.
 * Hiding or stopping empties both slots, so the next draw decodes again. supportsLazyLoading lets
 * callers check frame densities before choosing this class.
 */
package app.dialog4;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A frame animation whose frames are decoded only when they are drawn.
 *
 * <p>At most two decoded frames are kept; the bitmap of the frame that is not
 * shown is reused when the next frame is decoded. Frames are dropped when the
 * drawable becomes invisible or the animation stops.
 */
public class LazyFrameAnimationDrawable extends AnimationDrawable {
    private static final String TAG = "LazyFrameAnimationDrawable";
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    /**
     * Shared by all instances and guarded by synchronizing on itself in loadFrameData; nothing
     * here removes entries.
     */
    private final static SparseArray<FrameData> frameCache = new SparseArray<>();
    private final Resources resources;
    private final int densityDpi;
    /**
     * The three arrays are parallel slots, and a frame id of 0 marks an empty slot.
     */
    private final Bitmap[] frameBitmaps = new Bitmap[2];
    private final BitmapDrawable[] frameDrawables = new BitmapDrawable[2];
    private final int[] frameIds = new int[2];
    /**
     * Index of the slot drawn last, or -1 when neither slot is in use.
     */
    private int currentIndex = -1;

    /**
     * Throws Resources.NotFoundException when the resource is not a parsable animation-list.
     */
    public LazyFrameAnimationDrawable(@NonNull Resources resources,
                                      @DrawableRes int resId) {
        this.resources = resources;
        this.densityDpi = resources.getDisplayMetrics()
                .densityDpi;
        FrameData frameData = loadFrameData(resources, resId);
        this.setOneShot(frameData.oneShot);
        for (int i = 0; i < frameData.frameIds.length; i++) {
            this.addFrame(new FrameDrawable(frameData.frameIds[i]),
                    frameData.frameDurations[i]);
        }
    }

    /**
     * Example: slot 0 holds A and is current, slot 1 holds B; drawing C decodes into slot 1,
     * reusing B's bitmap, and slot 1 becomes current.
     */
    @NonNull
    private BitmapDrawable getFrameDrawable(@DrawableRes int frameId) {
        for (int i = 0; i < frameIds.length; i++) {
            if (frameIds[i] == frameId) {
                currentIndex = i;
                return frameDrawables[i];
            }
        }
        // Decode into the slot that is not currently shown, reusing its bitmap.
        int index = currentIndex == 0 ? 1 : 0;
        // The id is cleared before decoding, so a failed decode leaves the slot empty instead of
        // still labelled with the old frame.
        frameIds[index] = 0;
        Bitmap bitmap = decodeFrame(frameId, frameBitmaps[index]);
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setTargetDensity(densityDpi);
        frameBitmaps[index] = bitmap;
        frameDrawables[index] = drawable;
        frameIds[index] = frameId;
        currentIndex = index;
        return drawable;
    }

    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
            // Nothing useful to do.
        }
    }

    /**
     * Decodes into the reuse bitmap when BitmapFactory accepts it; a null result throws
     * IllegalStateException, and the stream is closed in every case.
     */
    @NonNull
    private Bitmap decodeFrame(@DrawableRes int frameId, @Nullable Bitmap reuse) {
        TypedValue value = new TypedValue();
        InputStream stream = resources.openRawResource(frameId, value);
        try {
            BitmapFactory.Options options = createOptions(value);
            // BitmapFactory only reuses a bitmap passed as inBitmap when decoding is mutable.
            options.inMutable = true;
            options.inBitmap = reuse;
            Bitmap frame =
                    BitmapFactory.decodeResourceStream(resources, value, stream, null, options);
            if (frame == null) {
                Logger2.error(TAG, "decode frame failed, resId=", frameId);
                throw new IllegalStateException("decode frame failed, resId=" + frameId);
            }
            return frame;
        } finally {
            closeQuietly(stream);
        }
    }

    @NonNull
    private static FrameData loadFrameData(@NonNull Resources resources,
                                           @DrawableRes int animId) {
        synchronized (frameCache) {
            FrameData cache = frameCache.get(animId);
            if (cache == null) {
                cache = parseFrameList(resources, animId);
                frameCache.put(animId, cache);
            }
            return cache;
        }
    }

    /**
     * Below API 28 it returns true without checking; otherwise it returns false as soon as any
     * frame is at twice the screen density or more.
     */
    public static boolean supportsLazyLoading(@NonNull Resources resources,
                                              @DrawableRes int animId) {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }
        int densityDpi = resources.getDisplayMetrics()
                .densityDpi;
        TypedValue typedValue = new TypedValue();
        for (int frameId : loadFrameData(resources, animId).frameIds) {
            resources.getValue(frameId, typedValue, true);
            int assetDensity = resolveDensity(typedValue);
            if (assetDensity == 0) {
                continue;
            }
            // Frames at twice the screen density or more are not supported.
            if (densityDpi << 1 <= assetDensity) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    private BitmapFactory.Options createOptions(@NonNull TypedValue value) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeResourceStream supplies inDensity from the TypedValue; scaling is off exactly when
        // shouldScaleDensity holds, and otherwise the decoder scales to densityDpi.
        options.inTargetDensity = options.inScreenDensity = densityDpi;
        options.inScaled = !shouldScaleDensity(resolveDensity(value));
        return options;
    }

    /**
     * Reads oneshot from animation-list and drawable plus duration, defaulting to 0, from each
     * item; an item without a drawable throws.
     */
    @NonNull
    private static FrameData parseFrameList(@NonNull Resources resources,
                                            @DrawableRes int resId) {
        List<Integer> frames = new ArrayList<>();
        List<Integer> durations = new ArrayList<>();
        boolean oneShot = false;
        try (XmlResourceParser parser = resources.getXml(resId)) {
            for (int type = parser.next(); type != XmlResourceParser.END_DOCUMENT;
                    type = parser.next()) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("animation-list".equals(name)) {
                    oneShot = parser.getAttributeBooleanValue(ANDROID_NAMESPACE, "oneshot", false);
                } else if ("item".equals(name)) {
                    int frameId = parser.getAttributeResourceValue(ANDROID_NAMESPACE,
                            "drawable", 0);
                    if (frameId == 0) {
                        throw new Resources.NotFoundException("animation-list item without " +
                                "drawable, id=" + resId);
                    }
                    frames.add(frameId);
                    durations.add(parser.getAttributeIntValue(ANDROID_NAMESPACE, "duration",
                            0));
                }
            }
        } catch (XmlPullParserException | IOException exception) {
            Resources.NotFoundException error =
                    new Resources.NotFoundException("parse animation-list failed, id=" + resId);
            error.initCause(exception);
            throw error;
        }
        return new FrameData(frames, durations, oneShot);
    }

    /**
     * Drops references only; the bitmaps are not recycled here.
     */
    private void clearFrames() {
        for (int i = 0; i < frameIds.length; i++) {
            frameBitmaps[i] = null;
            frameDrawables[i] = null;
            frameIds[i] = 0;
        }
        currentIndex = -1;
    }

    /**
     * True only on API 28 and above, for a known asset density no higher than the screen's.
     */
    private boolean shouldScaleDensity(int assetDensity) {
        return Build.VERSION.SDK_INT >= 28 && assetDensity != 0 && densityDpi >= assetDensity;
    }

    /**
     * Maps an unset density (0) to the default 160 dpi and DENSITY_NONE to 0, which callers treat
     * as never scale.
     */
    private static int resolveDensity(@NonNull TypedValue value) {
        int density = value.density;
        if (density == 0) {
            return DisplayMetrics.DENSITY_DEFAULT;
        }
        return density == TypedValue.DENSITY_NONE ? 0 : density;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Frames are dropped whenever the drawable is hidden, even if super reports no change.
        if (!visible) {
            clearFrames();
        }
        return changed;
    }

    @Override
    public void stop() {
        super.stop();
        clearFrames();
    }

    /**
     * parseFrameList adds ids and durations together, so both lists have the same length here.
     */
    private static final class FrameData {
        final int[] frameIds;
        final int[] frameDurations;
        final boolean oneShot;

        FrameData(@NonNull List<Integer> frameIds,
                  @NonNull List<Integer> frameDurations,
                  boolean oneShot) {
            this.frameIds = new int[frameIds.size()];
            this.frameDurations = new int[frameIds.size()];
            for (int i = 0; i < this.frameIds.length; i++) {
                this.frameIds[i] = frameIds.get(i);
                this.frameDurations[i] = frameDurations.get(i);
            }
            this.oneShot = oneShot;
        }
    }

    /**
     * Placeholder frame added to the animation; it stores alpha and color filter and applies them
     * to the decoded BitmapDrawable at draw time.
     */
    private final class FrameDrawable extends Drawable {
        private final int frameResId;
        /**
         * -1 means the size has not been measured yet.
         */
        private int intrinsicWidth = -1;
        private int intrinsicHeight = -1;
        private int alpha = 255;
        @Nullable
        private ColorFilter colorFilter;

        FrameDrawable(@DrawableRes int frameResId) {
            this.frameResId = frameResId;
        }

        /**
         * Example: an asset at 240 dpi on a 480 dpi screen under API 28 that is 100 px wide gives
         * (100*480 + 120)/240 = 200.
         */
        private void measureBounds() {
            if (intrinsicWidth >= 0) {
                return;
            }
            TypedValue typedValue = new TypedValue();
            InputStream stream = resources.openRawResource(frameResId, typedValue);
            try {
                BitmapFactory.Options bounds = createOptions(typedValue);
                // Scaling is turned off so that outWidth and outHeight are raw pixels, which are
                // then scaled by hand below.
                bounds.inScaled = false;
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeResourceStream(resources, typedValue, stream, null, bounds);

                int decodedWidth = bounds.outWidth;
                int decodedHeight = bounds.outHeight;
                int density = resolveDensity(typedValue);
                if (density == 0 || density == densityDpi) {
                    intrinsicWidth = decodedWidth;
                    intrinsicHeight = decodedHeight;
                    return;
                }
                if (shouldScaleDensity(density)) {
                    int round = density >> 1;
                    intrinsicWidth = (decodedWidth * densityDpi + round) / density;
                    intrinsicHeight = (decodedHeight * densityDpi + round) / density;
                } else {
                    float ratio = densityDpi / (float) density;
                    intrinsicWidth = (int) (decodedWidth * ratio + 0.5f);
                    intrinsicHeight = (int) (decodedHeight * ratio + 0.5f);
                }
            } finally {
                closeQuietly(stream);
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Bounds, alpha and filter are set on every draw because the slot's BitmapDrawable may
            // have just been created.
            BitmapDrawable frame = getFrameDrawable(frameResId);
            frame.setBounds(getBounds());
            frame.setAlpha(alpha);
            frame.setColorFilter(colorFilter);
            frame.draw(canvas);
        }

        @Override
        public int getIntrinsicHeight() {
            measureBounds();
            return intrinsicHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            measureBounds();
            return intrinsicWidth;
        }

        @Override
        public int getOpacity() {
            // Reports translucent without looking at the bitmap.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            if (this.alpha != alpha) {
                this.alpha = alpha;
                invalidateSelf();
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }
    }
}
