/*
 * Java side of a native detection library: every method here is native. The methods take the
 * Android Context, raw frame bytes, model buffers or paths, and return booleans, strings or pixel
 * arrays. The instance methods act on this object. The static ones take a long module argument or
 * work on plain image data such as NV21 bytes.
 */
package com.iqiyi.iig.shai.detect;

import android.content.Context;

import com.iqiyi.iig.shai.scan.bean.ClipImageParam;

import java.nio.ByteBuffer;

public class DetectionModule {

  private long _nativeObject = 0;

  public DetectionModule() {
  }

  public long getNativeObject() {
    return this._nativeObject;
  }

  /**
   * 创建检测模块
   */
  public native boolean nativeOpen(Context context);

  public native boolean nativeDetect(byte[] data, String detectConfig);

  public native boolean nativeClose();

  public native String nativeGetDetectResult();
  public native boolean nativeAddSubModelBuffer(ByteBuffer data, int type);
  public native boolean nativeAddSubModelPath(String path, int type);

  public native String nativeCommand(String cmd, String args);
  public native boolean qyCreateModelWithBuffer(ByteBuffer data, String modelKey);
  public native int[] nativeGetbyte(int width, int height,long input);
  public static native int[] nativeGetBitmap(long module, int w, int h, int isBody);
  public static native byte[] nativeGetbytes(int w, int h, int deviceOrientation,long module);
  public static native int[] nativeGetClipImage(byte[] data, ClipImageParam param);
  public static native int[] nativeNv21ToRgba(byte[] data, int w, int h);
  public static native String nativeGetSOVersiont();
}
