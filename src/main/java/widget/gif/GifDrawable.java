/*
 * Animated Drawable that plays a GIF by advancing a decoder one frame per draw and scheduling the
 * next invalidation after that frame's delay. A shared GifState holds the header, bytes, context,
 * size and first frame. It serves as the ConstantState, so newDrawable builds a fresh drawable
 * with its own decoder over the same data. Start, stop and visibility changes go through setState,
 * which turns a numeric state into running and hidden flags or a reset. Drawing scales the frame
 * into destRect, which is recomputed only after a bounds change, and a loop limit of -1 loops
 * forever.
 */
package widget.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;

import gifdecoder.GifDecoder;
import gifdrawable.GifHeader;

public class GifDrawable extends Drawable implements Animatable {
  public static final String TAG = GifDrawable.class.toString();
  /** Put before the class tags in the logs of the GIF decoding classes; none is used. */
  public static final String LOG_TAG_PREFIX = "";

  private Boolean running = true;
  private Boolean hidden = false;

  /**
   * Starts at -1, which updateState treats like 0.
   */
  private int state = -1;
  /**
   * Starts at -1 and rises by one each time the last frame is drawn, so it reaches 0 after the
   * first full pass.
   */
  private int loopCount = -1;
  private int loopLimit;
  private boolean boundsChanged;
  private GifDecoder decoder;
  private Bitmap currentFrame = null;
  private final int frameCount;
  private int frameIndex = 0;
  private long nextFrameTime;
  private long frameDelay;
  private long frameStartTime;
  private final Paint paint;
  /**
   * Scheduled through scheduleSelf for nextFrameTime; running it invalidates the drawable, which
   * triggers the next draw and so the next frame.
   */
  private Runnable invalidateRunnable = new Runnable() {
    @Override
    public void run() {
      invalidateSelf();
    }
  };
  public GifState gifState;

  private final Rect destRect = new Rect();

  public GifDrawable(Context context, int width, int height, GifHeader source, byte[] data, Bitmap first, boolean play) {
    this(new GifState(source, data, context, width, height, first));
    // Only this constructor can start the drawable stopped; the GifState constructor keeps the
    // field's default of true.
    if (play) {
      this.running = true;
    } else {
      this.running = false;
    }
  }

  public GifDrawable(GifState gifState) {
    if (gifState == null) {
      throw new NullPointerException("GifState must not be null");
    }
    this.gifState = gifState;
    this.decoder = new GifDecoder();
    this.paint = new Paint();
    decoder.setData(gifState.source, gifState.data);
    // The frame count is fixed once the decoder has the data.
    this.frameCount = decoder.getFrameCount();
    this.loopLimit = -1;
    // The first frame is the only image until the first running draw advances the decoder.
    this.currentFrame = gifState.firstFrame;
    this.frameIndex = 0;
  }

  private void updateState() {
    // States -1 and 0 run, 1 stops, 2 resets, and 4 stops and hides. State 3, sent when the
    // drawable becomes invisible, and any other value change nothing.
    switch (this.state) {
      case -1:
      case 0:
        running = true;
        invalidateSelf();
        break;
      case 1:
        running = false;
        invalidateSelf();
        break;
      case 2:
        reset();
        break;
      case 4:
        running = false;
        hidden = true;
      default: // No op
    }
  }

  private void setState(int state) {
    this.state = state;
    updateState();
  }

  public byte[] getData() {
    return decoder.getData();
  }

  public Bitmap getFirstFrame() {
    return gifState.firstFrame;
  }

  public int getFrameCount() {
    return this.frameCount;
  }

  @Override
  public void draw(Canvas canvas) {
    if (hidden) return;
    if (boundsChanged) {
      // Gravity.apply places a rectangle of the intrinsic size inside the bounds and writes it to
      // destRect; this runs only after the bounds change.
      Gravity.apply(8, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), destRect);
      boundsChanged = false;
    }
    if (running) {
      // Calculate the next frame and set a timer to draw again
      decoder.advance();
      currentFrame = decoder.getNextFrame();
      frameIndex = decoder.getCurrentFrameIndex();
      frameStartTime = SystemClock.uptimeMillis();
      frameDelay = decoder.getDelay(frameIndex);
      nextFrameTime = frameStartTime + frameDelay;
      canvas.drawBitmap(currentFrame, null, destRect, paint);

      // With loopLimit 2, loopCount goes -1, 0, 1, 2, 3 over four full passes, and the drawable
      // stops when it reaches 3.
      if (frameIndex == getFrameCount() - 1) {
        loopCount++;
      }
      if (loopCount > loopLimit && loopLimit != -1) {
        // stop clears running, so later draws repeat the current frame without scheduling more.
        stop();
      } else {
        scheduleSelf(invalidateRunnable, nextFrameTime);
      }

    } else { // Not running: keep drawing the current frame
      canvas.drawBitmap(currentFrame, null, destRect, paint);
    }
  }

  /**
   * Restarts playback and clears both loop counters, so the loop limit returns to unlimited.
   */
  public void reset() {
    this.running = true;
    this.currentFrame = gifState.firstFrame;
    this.loopCount = -1;
    this.loopLimit = -1;
    this.frameIndex = 0;
    this.decoder.resetFrameIndex();
    this.invalidateSelf();
  }

  @Override public ConstantState getConstantState() {
    return gifState;
  }


  /**
   * The intrinsic size comes from the first frame's bitmap, not from the width and height stored
   * in GifState.
   */
  @Override public int getIntrinsicHeight() {
    return gifState.firstFrame.getHeight();
  }

  @Override public int getIntrinsicWidth() {
    return gifState.firstFrame.getWidth();
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSPARENT;
  }

  @Override public boolean isRunning() {
    return running;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    boundsChanged = true;
  }

  @Override
  protected boolean onLevelChange(int level) {
    return super.onLevelChange(level);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    if (!visible) {
      setState(3);
    } else {
      setState(2);
    }
    return super.setVisible(visible, restart);
  }

  @Override
  public void start() {
    setState(0);
  }

  @Override
  public void stop() {
    setState(1);
  }

  /**
   * Shared by every drawable made from it: the header, bytes and first frame are held, not decoded
   * again.
   */
  static class GifState extends ConstantState {
    GifHeader source;
    byte[] data;
    Context context;
    int width, height;
    Bitmap firstFrame;

    public GifState(GifHeader source, byte[] data, Context context, int width, int height, Bitmap firstFrame) {
      if (firstFrame == null) {
        throw new NullPointerException("The first frame of the GIF must not be null");
      }
      this.source = source;
      this.data = data;
      this.firstFrame = firstFrame;
      // Keeps the application context, not the one passed in; a null context throws here.
      this.context = context.getApplicationContext();
      this.width = width;
      this.height = height;
    }

    @Override public int getChangingConfigurations() {
      return 0; // We don't require changing configurations
    }

    @Override
    public Drawable newDrawable(Resources res) {
      // The resources are ignored; the result is the same as newDrawable().
      return newDrawable();
    }

    @Override
    public Drawable newDrawable() {
      return new GifDrawable(this);
    }
  }
}
