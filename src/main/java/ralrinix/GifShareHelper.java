/*
 * Encodes a list of bitmaps into a GIF file in app storage and reports the file or a failure to a
 * ResultListener2. The caller calls initEncoder with the frame size, optionally setQuality, and
 * then start. start encodes at once when the native library plugin is present; otherwise it keeps
 * the frames and asks the plugin center to install the plugin, and a PluginObserver later posts
 * message 0 (encode) or 1 (fail) to MainHandler. encodeFrames caps the list at 50 and queues an
 * EncodeJob, which feeds usable frames to the encoder and relies on the encoder's frame callbacks
 * to finish and report success. A static pool is shared by all live helpers and counted in
 * liveHelpers, and release clears per-instance state so that running jobs stop.
 */
package ralrinix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.paopao.gif.GifEncoder;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.basecore.jobquequ.Job;
import org.velreren.basecore.jobquequ.JobOptions;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.module.plugincenter.exbean.PluginStateObserver;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;

import app.share7.ShareUtils;
import org.velreren.basecore.storage.StorageUtil;
import sharelog.ShareLogger;

public class GifShareHelper {
  // 最大生成的帧数
  private static int maxFrames = 50;
  /**
   * Static and shared by every instance; the release of the last live instance shuts it down,
   * and the next constructor builds a new one.
   */
  private static ThreadPoolExecutor executor;
  /**
   * Number of constructed helpers not yet released; guarded by the class lock and read by release
   * to decide when to shut the pool down.
   */
  private static int liveHelpers;

  private final Activity activity;
  // file to save the generated gif
  private File outputFile;
  // callback listener
  private ResultListener2 listener;
  // gif encoder
  private GifEncoder encoder;
  private final MainHandler handler;
  private List<Bitmap> frames;
  private int width;
  private int height;
  /**
   * Value passed with each frame to the encoder's addFrame; GifRenderHelper sets it to the average
   * frame duration.
   */
  private int quality = 100;
  private GifEncoder.EncodingType encodingType;
  /**
   * Fetched on the first encodeFrames call and then cached; empty when the plugin module returns
   * no string.
   */
  private String nativeLibPath;
  /**
   * Makes release decrement liveHelpers at most once per instance.
   */
  private boolean released;

  public GifShareHelper(Activity activity, ResultListener2 listener) {
    this.activity = activity;
    this.listener = listener;
    // The handler holds this helper only weakly, so a pending message does not keep it alive.
    handler = new MainHandler(this);
    // If file creation throws, outputFile stays null and encodeFrames then reports a failure.
    initOutputFile(activity);
    synchronized (GifShareHelper.class) {
      liveHelpers++;
      initExecutor();
    }
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }


  private void notifyFailure() {
    if (listener != null) {
      listener.onFailure();
    }
  }

  /**
   * 请求 Paopao 插件中的 Gif 编码库
   */
  private void requestPlugin() {
    if (handler == null) {
      return;
    }
    final PluginCenterExBean exBean = PluginCenterExBean.obtain(117);
    // The observer posts to the main-thread handler, which turns a finished install into encoding
    // of the stored frames.
    exBean.observer = new PluginObserver(handler);
    ModuleManager.getInstance().getPluginCenterModule().sendDataToModule(exBean);
  }

  private static class PluginObserver implements PluginStateObserver {
    private final Handler handler;
    private final String pluginPackage = "com.paopao.nativelib";

    public PluginObserver(Handler handler) {
      this.handler = handler;
    }

    @Override
    public void onPluginStateChanged(OnLineInstance instance) {
      // States other than installed, download failed and install failed post nothing, so the
      // helper waits for a later change.
      if (null != instance && handler != null) {
        BasePluginState pluginState = instance.mPluginState;
        if (pluginState instanceof InstalledState) {
          handler.obtainMessage(0).sendToTarget();
          ShareLogger.log("{RalriNixHelper}", "PluginObserver onPluginStateChanged InstalledState");
        } else if (pluginState instanceof DownloadFailedState
          || pluginState instanceof InstallFailedState) {
          handler.obtainMessage(1).sendToTarget();
          ShareLogger.log("{RalriNixHelper}",
            "PluginObserver onPluginStateChanged " + instance.mPluginState);
        }
      }
    }

  }

  private static class MainHandler extends Handler {
    private WeakReference<GifShareHelper> owner;

    public MainHandler(GifShareHelper owner) {
      super(Looper.getMainLooper());
      this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
      // If the helper has been collected, the message is dropped.
      if (owner.get() == null) {
        return;
      }
      final GifShareHelper helper = owner.get();
      switch (msg.what) {
        case 0:
          // Encodes the frames that start kept while it waited for the plugin.
          helper.encodeFrames(helper.frames);
          break;
        case 1:
          helper.notifyFailure();
          break;
      }
    }
  }

  /**
   * Called by the constructor under the class lock, so only one pool is built at a time.
   */
  private synchronized void initExecutor() {
    if (executor != null) {
      return;
    }
    ThreadFactory threadFactory = new ThreadFactory() {
      private final AtomicInteger counter = new AtomicInteger(1);

      @Override
      public Thread newThread(Runnable r) {
        // Threads in each pool are named PLAYER_GIF#1, PLAYER_GIF#2 and so on.
        return new Thread(r, "PLAYER_GIF#" + counter.getAndIncrement());
      }
    };
    RejectedExecutionHandler rejectedHandler =
      (r, exec) -> ShareLogger.log("{RalriNixHelper}", "rejectedExecution");

    int cpuCount = Runtime.getRuntime().availableProcessors();
    // Core size is the processor count and the maximum is twice that, with idle extra threads kept
    // for one minute; because the queue is unbounded, tasks wait in it once core threads are busy
    // instead of adding threads. Rejected tasks, such as those submitted after shutdown, are only
    // logged.
    executor = new ThreadPoolExecutor(
      cpuCount,
      cpuCount * 2,
      1,
      TimeUnit.MINUTES,
      new LinkedBlockingQueue<Runnable>(),
      threadFactory,
      rejectedHandler);
  }

  private void initOutputFile(Activity activity) {
    final File shareDir = StorageUtil.getStorageDir(activity, "plugins/com.iqiyi.share/share");
    final String outputDir = shareDir.getAbsolutePath();
    ShareLogger.log("{RalriNixHelper}", "gif dir=", outputDir);
    // The name is built from a millisecond timestamp, and outputDir is joined to it with a
    // separator.
    final String fileName = "player_" + System.currentTimeMillis() + ".gif";
    try {
      outputFile = FileUtils.createFile(outputDir + File.separator + fileName);
    } catch (IOException ignored) {
    }
  }

  private void encodeFrames(List<Bitmap> frames) {
    if (nativeLibPath == null) {
      nativeLibPath = fetchNativeLibPath();
      ShareLogger.log("{RalriNixHelper}", "Gif native lib path=", nativeLibPath);
    }

    // Null or empty input, or a missing output file, is reported to the listener as a failure.
    if (frames == null || frames.isEmpty() || outputFile == null) {
      notifyFailure();
      return;
    }

    ShareLogger.log("{RalriNixHelper}", "start encode frames, total num=",
      String.valueOf(frames.size()));
    // Only logs each frame's size; null entries are skipped here and again in the job.
    for (int i = 0; i < frames.size(); i++) {
      final Bitmap bitmap = frames.get(i);
      if (bitmap == null) {
        continue;
      }
      ShareLogger.log("{RalriNixHelper}", "bitmap width=", String.valueOf(bitmap.getWidth()),
        ", height=", String.valueOf(bitmap.getHeight()));
    }
    // Caps the list at maxFrames; subList returns a view, which EncodeJob copies into its own
    // list.
    if (frames.size() > maxFrames) {
      frames = frames.subList(0, maxFrames);
    }

    // Encoding continues on the job scheduler, and the job holds this helper only weakly.
    JobScheduler2.addJob(new EncodeJob(this, frames));
  }

  private int getWidth() {
    return width;
  }

  private int getHeight() {
    return height;
  }

  private String getNativeLibPath() {
    return nativeLibPath;
  }

  /**
   * Asks the host-process plugin module for the library file path; any answer that is not a String
   * leaves the empty string.
   */
  private String fetchNativeLibPath() {
    String path = "";
    final ICommunication instance = ModuleManager.getInstance().getPluginCenterModule();
    PluginCenterExBean exBean = PluginCenterExBean.obtain(120);
    exBean.packageName = "com.paopao.nativelib";
    exBean.sValue1 = "libpp_gif.so";
    Object dataFromModule = instance.getDataFromHostProcessModule(exBean);
    if (dataFromModule instanceof String) {
      path = (String) dataFromModule;
    }
    return path;
  }

  private GifEncoder getEncoder() {
    return encoder;
  }

  private File getOutputFile() {
    return outputFile;
  }

  private GifEncoder.EncodingType getEncodingType() {
    return encodingType;
  }

  private Handler getHandler() {
    return handler;
  }

  private ThreadPoolExecutor getExecutor() {
    return executor;
  }

  private void notifySuccess() {
    if (listener != null) {
      listener.onSuccess(outputFile);
    }
  }

  public static Bitmap convertBitmapConfig(Bitmap origin, Bitmap.Config config) {
    // Returns the input unchanged for null arguments or a matching config, e.g. an ARGB_8888
    // bitmap asked for ARGB_8888.
    if (origin == null || config == null || config == origin.getConfig()) {
      return origin;
    }

    // The copy is mutable; if it cannot be made, the original is returned, so a non-null input
    // always yields a bitmap.
    Bitmap target = origin.copy(config, true);
    if (target == null) {
      ShareLogger.log("{RalriNixHelper}", "Change bitmap config failed, target=", config);
      return origin;
    }
    return target;
  }

  public int getQuality() {
    return quality;
  }

  /**
   * 初始化编码器
   *
   * @param encodingType 使用编码器的模式
   */
  public void initEncoder(int width, int height, GifEncoder.EncodingType encodingType) {
    // Must run before start: EncodeJob initializes the encoder with this size and checks every
    // frame against it, and a null encoder makes the job treat itself as cancelled.
    this.width = width;
    this.height = height;
    this.encodingType = encodingType;
    encoder = new GifEncoder();

    ShareLogger.log("{RalriNixHelper}",
      "Initialize GifEncoder, width= " + width + ", height=" + height);
  }

  public void start(List<Bitmap> holder) {
    // When the plugin is missing, the frames are stored and encoding waits for message 0 from
    // MainHandler; a failed download or install leads to notifyFailure instead.
    if (!ShareUtils.isNativeLibPluginMissing()) {
      ShareLogger.log("{RalriNixHelper}", "Paopao native lib plugin installed");
      encodeFrames(holder);
    } else {
      ShareLogger.log("{RalriNixHelper}", "Paopao native lib plugin not installed, start plugin");
      frames = holder;
      requestPlugin();
    }
  }

  /**
   * Clears state so that running jobs see isCancelled and stop. The last live helper also shuts
   * down the shared static executor.
   */
  public void release() {
    // Removes pending plugin messages, so a late install or failure no longer does anything.
    handler.removeCallbacksAndMessages(null);
    listener = null;
    // Nulling outputFile here and the encoder below makes isCancelled true for any EncodeJob still
    // running.
    outputFile = null;
    frames = null;
    synchronized (GifShareHelper.class) {
      if (!released) {
        released = true;
        liveHelpers--;
      }
      if (executor != null && liveHelpers <= 0) {
        // shutdown lets already queued encoder tasks finish rather than interrupting them.
        executor.shutdown();
        executor = null;
      }
    }
    encoder = null;
  }

  public interface ResultListener2 {
    void onSuccess(File file);

    void onFailure();
  }

  /**
   * Runs on the job scheduler: it initializes the encoder with the helper's size, output path,
   * encoding type, listener and library path, adds each usable frame, and leaves the encoder's
   * callbacks to decide when to finish.
   */
  private static final class EncodeJob extends Job {
    private final WeakReference<GifShareHelper> ownerRef;
    private final List<Bitmap> frames;
    /**
     * Counts frames skipped in onRun plus frames reported as encoded; when the count reaches the
     * list size, the encoder is finished. Example: 5 frames with one null give 1 from the skip,
     * and four encode callbacks bring it to 5.
     */
    private final AtomicInteger failCount = new AtomicInteger(0);

    private EncodeJob(GifShareHelper owner, List<Bitmap> frames) {
      super(new JobOptions(1000), Object.class);
      this.ownerRef = new WeakReference<>(owner);
      // Copied so that later changes to the caller's list or subList view do not affect the job.
      this.frames = new ArrayList<>(frames);
    }

    private boolean isCancelled() {
      // release nulls outputFile and encoder, so any of these checks being true means the helper
      // is gone or released.
      return ownerRef.get() == null || ownerRef.get().getOutputFile() == null
        || ownerRef.get().getEncoder() == null;
    }

    private final GifEncoder.FrameListener frameListener = new GifEncoder.FrameListener() {
      @Override
      public void onFrameEncoded(int index, Bitmap bitmap) {
        if (isCancelled()) {
          return;
        }
        int i = failCount.incrementAndGet();
        if (i >= frames.size()) {
          GifEncoder encoder = ownerRef.get().getEncoder();
          if (encoder != null) {
            encoder.finish();
          }
        }
      }

      @Override
      public void onFinished() {
        if (isCancelled()) {
          return;
        }
        // Success is delivered on the main thread, and cancellation is checked again because
        // release may run before the posted task does.
        ownerRef.get().getHandler().post(new Runnable() {
          @Override
          public void run() {
            if (isCancelled()) {
              return;
            }
            ownerRef.get().notifySuccess();
          }
        });
      }
    };

    @Override
    public Object onRun(Object... objects) throws Throwable {
      if (isCancelled()) {
        return null;
      }
      GifShareHelper owner = ownerRef.get();
      GifEncoder encoder = owner.getEncoder();
      if (encoder == null) {
        return null;
      }
      final int width = owner.getWidth();
      final int height = owner.getHeight();
      encoder.init(width, height, owner.getOutputFile().getAbsolutePath(), owner.getEncodingType(),
        frameListener, owner.getNativeLibPath());
      encoder.setExecutor(owner.getExecutor());
      // The pool is handed to the encoder, which uses the shared static executor; this encoder
      // has no thread-count or loop setting of its own.

      Bitmap nextFrame = null;
      int added = 0;
      for (int i = 0; i < frames.size(); i++) {
        Bitmap frame = frames.get(i);
        if (frame == null) {
          ShareLogger.log("JobManager_JobStats", "Invalid frame, index=",
            failCount.getAndIncrement() + "");
          continue;
        }
        // Frames whose size differs from the one given to initEncoder are skipped, e.g. a 300×190
        // frame when the encoder expects 300×150.
        if (frame.getWidth() != width || frame.getHeight() != height) {
          ShareLogger.log("JobManager_JobStats", "Invalid frame width or height, index=",
            failCount.getAndIncrement() + "");
          continue;
        }
        if (i < frames.size() - 1) {
          nextFrame = frames.get(i + 1);
        }
        // Uses 1 while nextFrame has not been set to a non-null entry, e.g. for the only frame of
        // a one-frame list; for the final frame of a longer list, nextFrame keeps its previous
        // value.
        int quality = nextFrame == null ? 1 : owner.getQuality();


        // Each frame is converted to ARGB_8888 before it is added.
        frame = convertBitmapConfig(frame, Bitmap.Config.ARGB_8888);
        encoder.addFrame(frame, quality);
        added++;
      }
      // With no frame added, failure is posted to the main thread, again only if the helper is not
      // cancelled.
      if (added == 0) {
        owner.getHandler().post(() -> {
          if (!isCancelled()) {
            ownerRef.get().notifyFailure();
          }
        });
      }

      return null;
    }
  }


}
