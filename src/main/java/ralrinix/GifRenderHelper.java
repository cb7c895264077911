/*
 * Turns an animated image backend into a GIF file by rendering up to 50 sampled frames in parallel
 * and handing them to a GifShareHelper for encoding. renderGif releases the previous run and
 * builds a new GifShareHelper whose listener reports the file path or a failure to the caller and
 * then releases this helper. It then submits one FrameRenderTask per sampled frame to a fresh
 * pool. Each task renders the frame, scales it if asked, appends the overlay below it, and reports
 * the bitmap with its slot index on the main thread. When the count of returned frames reaches the
 * number submitted, the bitmaps are gathered in slot order and encoding starts; because state
 * lives in a single process-wide instance, a new call supersedes the previous one.
 */
package ralrinix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import com.facebook.fresco.animation.bitmap.cache.NoOpCache;
import com.facebook.fresco.animation.bitmap.wrapper.AnimatedDrawableBackendFrameRenderer;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl;
import com.iqiyi.paopao.gif.GifEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.video.module.icommunication.Callback;

import sharelog.ShareLogger;

/**
 * bitmaps renderer
 */
public class GifRenderHelper {

  private final String tag = "GifBitmapRenderHelper";
  /**
   * Number of frame tasks that have reported in the current render; renderGif resets it to 0
   * before submitting tasks.
   */
  private final AtomicInteger count = new AtomicInteger(1);
  /**
   * Helper that encodes the current render; replaced on each renderGif call and compared by
   * identity in frame callbacks to drop results from an earlier call.
   */
  private GifShareHelper owner;
  private GifShareHelper.ResultListener2 listener;

  /**
   * Initial pool sized by calcThreadCount; renderGif shuts it down and swaps in a pool sized by
   * the processor count.
   */
  private ExecutorService executor =
    Executors.newFixedThreadPool(calcThreadCount());

  public interface FrameCallback {
    void onFrameRendered(int index, Bitmap bitmap);
  }

  /**
   * Renders one frame off the main thread and delivers the result to its FrameCallback on the main
   * thread, tagged with the slot index rather than the source frame index.
   */
  public static class FrameRenderTask extends AsyncTask<Void, Void, Bitmap> {

    private final NoOpCache cache;
    private final AnimatedDrawableBackendImpl backend;
    private final int width;
    private final int height;
    private final int frameIndex;
    /**
     * Slot in the output array, which differs from frameIndex when frames are sampled.
     */
    private final int index;
    private final Bitmap overlay;
    private float scale;
    private FrameCallback callback;

    public FrameRenderTask(NoOpCache cache, AnimatedDrawableBackendImpl backend,
                           int width, int height, int frameIndex, int index, Bitmap overlay,
                           float scale) {
      this.cache = cache;
      this.backend = backend;
      this.width = width;
      this.height = height;
      this.frameIndex = frameIndex;
      this.index = index;
      this.overlay = overlay;
      this.scale = scale;
    }

    /**
     * Stacks the overlay under the source on a new ARGB canvas; the result keeps the source width
     * and has the summed height, e.g. a 300×150 frame and a 300×40 overlay give 300×190. Any part
     * of the overlay wider than the source falls outside the canvas.
     */
    private static Bitmap concatBitmaps(Bitmap source, Bitmap overlay) {
      final Bitmap result = Bitmap
        .createBitmap(source.getWidth(), source.getHeight() + overlay.getHeight(),
          Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(result);
      canvas.drawBitmap(source, 0, 0, null);
      canvas.drawBitmap(overlay, 0, source.getHeight(), null);
      return result;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
      // A renderer is built per task and draws frame frameIndex into a fresh width×height bitmap.
      final AnimatedDrawableBackendFrameRenderer renderer =
        new AnimatedDrawableBackendFrameRenderer(cache, backend);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      renderer.renderFrame(frameIndex, bitmap);


      // Scaling applies only above 1.1; for example 200×100 at 1.5 becomes 300×150 with filtering,
      // while 1.05 leaves the bitmap as rendered. The int cast drops fractional pixels.
      if (scale > 1.1) {
        int widthScaled = (int) (width * scale);
        int heightScaled = (int) (height * scale);
        bitmap = Bitmap.createScaledBitmap(bitmap, widthScaled, heightScaled, true);
      }
      // 需要添加 ov 在此处理
      if (overlay != null) {
        return concatBitmaps(bitmap, overlay);
      }

      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // Without a callback the rendered bitmap is dropped.
      if (callback != null) {
        callback.onFrameRendered(index, bitmap);
      }
    }

    public void setCallback(FrameCallback callback) {
      this.callback = callback;
    }
  }

  /**
   * Drops queued tasks and interrupts running ones; an executor that is not a ThreadPoolExecutor
   * is left untouched.
   */
  private void shutdownExecutor() {
    if (executor instanceof ThreadPoolExecutor) {
      ((ThreadPoolExecutor) executor).getQueue().clear();
      executor.shutdownNow();
    }
  }

  /**
   * Clamps the processor count to the range 2 to 5: one core gives 2 threads, four give 4, eight
   * give 5.
   */
  private int calcThreadCount() {
    final int processors = Runtime.getRuntime().availableProcessors();
    if (processors < 2) {
      return 2;
    } else {
      return Math.min(processors, 5);
    }
  }

  /**
   * Holder idiom: the instance is created on the first getInstance call, and class initialization
   * makes that happen once.
   */
  private static final class InstanceHolder {
    static final GifRenderHelper INSTANCE = new GifRenderHelper();
  }

  public static GifRenderHelper getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private GifRenderHelper() {
  }

  public void renderGif(Activity activity, AnimatedDrawableBackendImpl backend, Bitmap overlay,
                        int width, int height, Callback<String> callback, float scale) {
    // A null backend is reported at once through onFail(null), with no helper or tasks created.
    if (null == backend) {
      callback.onFail(null);
      return;
    }

    // Integer average delay per frame, e.g. 2000 ms over 40 frames gives 50; it is later passed to
    // setQuality, and the encode job hands it to the encoder with each frame.
    final int frameDuration = backend.getDurationMs() / backend.getFrameCount();

    if (listener != null) {
      listener = null;
    }
    // The previous run's helper is released first, so its pending jobs see it as cancelled.
    if (owner != null) {
      owner.release();
      owner = null;
    }
    // After reporting, the listener releases this helper, which also shuts down the frame pool.
    listener = new GifShareHelper.ResultListener2() {
      @Override
      public void onSuccess(File file) {
        callback.onSuccess(file.getAbsolutePath());
        release();
      }

      @Override
      public void onFailure() {
        callback.onFail(null);
        release();
      }
    };
    owner = new GifShareHelper(activity, listener);
    // Captured so that each task callback can tell whether it still belongs to the latest call.
    final GifShareHelper renderOwner = owner;
    count.set(0);
    // The previous pool is shut down and a new pool is made on every call.
    shutdownExecutor();
    executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    // Samples at most 50 frames. For example, 100 frames give a step of 2, so frames 0, 2, 4 and
    // so on are rendered, and slot indices come from index2 rather than frameIndex.
    float stepValue = backend.getFrameCount() / 50f;
    int[] index2 = {0};
    Bitmap[] bitmaps = new Bitmap[50];
    final NoOpCache cache = new NoOpCache();
    for (int frameIndex = 0; frameIndex < backend.getFrameCount(); frameIndex++) {
      // with more than 50 frames, only frames at step positions are rendered
      if (!(stepValue > 1) || (int) (index2[0] * stepValue) == frameIndex) {
        FrameRenderTask task =
          new FrameRenderTask(cache, backend, width, height, frameIndex, index2[0], overlay, scale);
        task
          .setCallback(
            (index1, bitmap) -> {
              // Results from a superseded call are ignored.
              if (renderOwner != owner) {
                return;
              }
              bitmaps[index1] = bitmap;
              ShareLogger.log("GifBitmapRenderHelper", "render success index is " + index1);
              count.getAndIncrement();
              // index2[0] holds the number of tasks submitted, so encoding starts when the count
              // of returned frames reaches it.
              if (count.get() >= index2[0]) {
                // Null slots are skipped, so the list is dense and keeps slot order.
                List<Bitmap> all = new ArrayList<>();
                for (Bitmap temp : bitmaps) {
                  if (temp != null) {
                    all.add(temp);
                  }
                }

                // The encoder size comes from the first frame, which already includes scaling and
                // the overlay height.
                owner.initEncoder(
                  all.get(0).getWidth(),
                  all.get(0).getHeight(),
                  GifEncoder.EncodingType.ENCODING_TYPE_ENHANCE);
                owner.setQuality(frameDuration);
                owner.start(all);
              }
            });
        task.executeOnExecutor(executor);
        // Stops after 50 slots, matching the length of the bitmaps array.
        if (++index2[0] >= 50) {
          break;
        }
      }
    }
    ShareLogger.log("GifBitmapRenderHelper", "add all index is " + index2[0]);
  }

  /**
   * Releases the current helper, drops the listener and stops the frame pool, discarding queued
   * render tasks.
   */
  public void release() {
    if (owner != null) {
      owner.release();
      owner = null;
    }
    listener = null;
    shutdownExecutor();
  }

}
