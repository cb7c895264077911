/*
 * Picks camera preview and video sizes and converts sizes to and from text. getOptimalPreviewSize
 * matches camera sizes against an aspect ratio and the screen's shorter side. The front and back
 * camera methods prefer 640x480, then 720x480, then the sizes nearest 640x480 in area, and cache
 * their first answer in static fields. The real screen size is read once through reflection on
 * Display and also cached, so later calls ignore new arguments.
 */
package com.android.share.camera.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera.Size;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.android.share.camera.model.VideoSize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ResolutionUtil {
    /**
     * Separator for 'widthxheight' strings, used both when parsing and when formatting.
     */
    private static final String SPLIT = "x";
    private static final String TAG = "ResolutionUtil";

    /**
     * These two instances are returned as results themselves, so changing a returned size's public
     * fields changes them for all later calls.
     */
    private static VideoSize DEFAULT_PRIORITY_HIGH_VIDEO_SIZE = new VideoSize(720, 480);
    private static VideoSize DEFAULT_PRIORITY_LOW_VIDEO_SIZE = new VideoSize(640, 480);
    /**
     * Per-camera cache: once non-null, the matching getter returns it and ignores its list
     * argument.
     */
    private static VideoSize FRONT_CAMERA_PRIVIEW_VIDEO_SIZE;
    private static VideoSize BACK_CAMERA_PRIVIEW_VIDEO_SIZE;
    /**
     * Real screen width and height in pixels, filled by whichever of the two screen getters runs
     * first.
     */
    private static int[] PHONE_REAL_SIZE_PX = null;

    public static VideoSize getOptimalPreviewSize(Activity activity, List<Size> sizes, int width,
            int height) {
        // The ratio is always the larger side over the smaller, e.g. 1080x1920 and 1920x1080 both
        // give about 1.778, so only sizes with width at least height can match it.
        double aspectRatio = 0;
        if (width > height) {
            aspectRatio = (1.0d * width) / height;
        } else {
            aspectRatio = (1.0d * height) / width;
        }
        return getOptimalPreviewSize(activity, sizes, aspectRatio);
    }

    /**
     * Gets the optimal preview size.
     * 
     * @param activity the activity, in order to get the screen size
     * @param sizes the list containing camera preview sizes
     * @param aspectRatio the aspect ratio of the preview stream, in landscape
     *            orientation
     * @return return the optimal preview size, null if sizes list is null or empty
     */
    public static VideoSize getOptimalPreviewSize(Activity activity, List<Size> sizes,
            double aspectRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double targetRatio = aspectRatio;
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        int screenHeight = size.y;

        // Each size's height is compared with the shorter screen side, e.g. on a 1080x2340 screen
        // 1920x1080 (difference 0) beats 1280x720 (difference 360).
        int targetWidth = Math.min(screenWidth, screenHeight);

        // Try to find an size match aspect ratio and size
        for (Size size1 : sizes) {
            double ratio = (double)size1.width / size1.height;
            // Ratios within 0.001 count as equal, so 4:3 sizes (1.333) never match a 16:9 target
            // (1.778).
            if (Math.abs(ratio - targetRatio) > 0.001) {
                continue;
            }
            // Strict less-than keeps the first of equally close sizes.
            if (Math.abs(size1.height - targetWidth) < minDiff) {
                optimalSize = size1;
                minDiff = Math.abs(size1.height - targetWidth);
            }
        }

        // Can't not find a size match aspect ratio, ignore aspect ratio
        if (optimalSize == null) {
            Log.w(TAG, "No preview size match the aspect ratio");
            // The second pass uses only the height distance; because sizes is non-empty here, it
            // always sets optimalSize.
            minDiff = Double.MAX_VALUE;
            for (Size size2 : sizes) {
                if (Math.abs(size2.height - targetWidth) < minDiff) {
                    optimalSize = size2;
                    minDiff = Math.abs(size2.height - targetWidth);
                }
            }
        }

        return new VideoSize(optimalSize.width, optimalSize.height);
    }

    /**
     * get the preview video size with defualt front camera
     * 
     * @param frontSupportedVideoSizes
     * @return
     */
    public static VideoSize getFrontCameraPreviewVideoSize(List<Size> frontSupportedVideoSizes) {
        // An exact 640x480 wins and stops the scan. 720x480 is taken, but scanning continues so
        // that a later 640x480 can still replace it. Other sizes are bucketed only while no
        // preferred size has been seen.
        if (FRONT_CAMERA_PRIVIEW_VIDEO_SIZE != null) {
            return FRONT_CAMERA_PRIVIEW_VIDEO_SIZE;
        }
        VideoSize lowVideoSize = null;
        VideoSize highVideoSize = null;
        for (Size size : frontSupportedVideoSizes) {
            VideoSize tempVideoSize = new VideoSize(size.width, size.height);
            if (tempVideoSize.equals(DEFAULT_PRIORITY_LOW_VIDEO_SIZE)) {
                FRONT_CAMERA_PRIVIEW_VIDEO_SIZE = DEFAULT_PRIORITY_LOW_VIDEO_SIZE;
                break;
            } else if (tempVideoSize.equals(DEFAULT_PRIORITY_HIGH_VIDEO_SIZE)) {
                FRONT_CAMERA_PRIVIEW_VIDEO_SIZE = DEFAULT_PRIORITY_HIGH_VIDEO_SIZE;
            } else if (FRONT_CAMERA_PRIVIEW_VIDEO_SIZE == null) {
                // Areas below 640*480 = 307200 go to the low bucket, which keeps the largest such
                // size; anything else goes to the high bucket, which keeps the smallest.
                if (tempVideoSize.width * tempVideoSize.height - DEFAULT_PRIORITY_LOW_VIDEO_SIZE.width
                        * DEFAULT_PRIORITY_LOW_VIDEO_SIZE.height < 0) {
                    // Replaces when the current low size is not larger, so a later size of equal
                    // area wins.
                    if (lowVideoSize == null || !lowVideoSize.isHighVideoSize(tempVideoSize)) {
                        lowVideoSize = tempVideoSize;
                    }
                } else {
                    if (highVideoSize == null || highVideoSize.isHighVideoSize(tempVideoSize)) {
                        highVideoSize = tempVideoSize;
                    }
                }
            }
        }
        // Without a preferred size, the largest size under 640x480 beats the smallest one at or
        // above it; e.g. 320x240, 352x288 and 1280x720 give 352x288. An empty list leaves both
        // buckets null and returns null, and a null list throws.
        if (FRONT_CAMERA_PRIVIEW_VIDEO_SIZE == null) {
            FRONT_CAMERA_PRIVIEW_VIDEO_SIZE = lowVideoSize == null ? highVideoSize : lowVideoSize;
        }
        return FRONT_CAMERA_PRIVIEW_VIDEO_SIZE;
    }

    /**
     * get the preview video size with defualt back camera
     * 
     * @param backSupportedVideoSizes
     * @return
     */
    public static VideoSize getBackCameraPreviewVideoSize(List<Size> backSupportedVideoSizes) {
        // Same selection as the front camera method, cached separately.
        if (BACK_CAMERA_PRIVIEW_VIDEO_SIZE != null) {
            return BACK_CAMERA_PRIVIEW_VIDEO_SIZE;
        }
        VideoSize lowVideoSize = null;
        VideoSize highVideoSize = null;
        for (Size size : backSupportedVideoSizes) {
            VideoSize tempVideoSize = new VideoSize(size.width, size.height);
            if (tempVideoSize.equals(DEFAULT_PRIORITY_LOW_VIDEO_SIZE)) {
                BACK_CAMERA_PRIVIEW_VIDEO_SIZE = DEFAULT_PRIORITY_LOW_VIDEO_SIZE;
                break;
            } else if (tempVideoSize.equals(DEFAULT_PRIORITY_HIGH_VIDEO_SIZE)) {
                BACK_CAMERA_PRIVIEW_VIDEO_SIZE = DEFAULT_PRIORITY_HIGH_VIDEO_SIZE;
            } else if (BACK_CAMERA_PRIVIEW_VIDEO_SIZE == null) {
                if (tempVideoSize.width * tempVideoSize.height - DEFAULT_PRIORITY_LOW_VIDEO_SIZE.width
                        * DEFAULT_PRIORITY_LOW_VIDEO_SIZE.height < 0) {
                    if (lowVideoSize == null || !lowVideoSize.isHighVideoSize(tempVideoSize)) {
                        lowVideoSize = tempVideoSize;
                    }
                } else {
                    if (highVideoSize == null || highVideoSize.isHighVideoSize(tempVideoSize)) {
                        highVideoSize = tempVideoSize;
                    }
                }
            }
        }
        if (BACK_CAMERA_PRIVIEW_VIDEO_SIZE == null) {
            BACK_CAMERA_PRIVIEW_VIDEO_SIZE = lowVideoSize == null ? highVideoSize : lowVideoSize;
        }
        return BACK_CAMERA_PRIVIEW_VIDEO_SIZE;
    }

    /**
     * get screen realWidth
     * 
     * @param context
     * @return
     */
    public static int getScreenRalWidth(Context context) {
        // Both screen getters share one cached array, so the first Context used decides the values
        // for the life of the process.
        if (PHONE_REAL_SIZE_PX == null) {
            PHONE_REAL_SIZE_PX = getRealPxSize(context);
        }
        return PHONE_REAL_SIZE_PX[0];
    }

    /**
     * get screen real height
     * 
     * @param context
     * @return
     */
    public static int getScreenRealHeight(Context context) {
        if (PHONE_REAL_SIZE_PX == null) {
            PHONE_REAL_SIZE_PX = getRealPxSize(context);
        }
        return PHONE_REAL_SIZE_PX[1];
    }

    @SuppressLint("NewApi")
    private static int[] getRealPxSize(Context context) {
        // The Context must be an Activity because of the cast below; any other Context type throws
        // ClassCastException.
        int[] result = new int[2];
        // 屏幕对象
        DisplayMetrics dm = new DisplayMetrics();
        // 获取该Activity里面的窗口管理器
        WindowManager wm = ((Activity)context).getWindowManager();
        Display defaultDisplay = wm.getDefaultDisplay();
        // 通过反射获取当前屏幕参数
        try {
            int width = 0;
            int height = 0;
            // On API 17 and later, getRealMetrics fills dm with the full display size; older
            // versions look up getRawWidth and getRawHeight by name.
            if (Build.VERSION.SDK_INT >= 17) {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                try {
                    mGetRawH.invoke(defaultDisplay, dm);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // If invoke failed, dm still holds zeros, so the fallback below applies.
                width = dm.widthPixels;
                height = dm.heightPixels;
            } else {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    width = (Integer)mGetRawW.invoke(defaultDisplay);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                try {
                    height = (Integer)mGetRawH.invoke(defaultDisplay);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // A zero from either path falls back to Display.getWidth and getHeight.
            if (width == 0 || height == 0) {
                width = defaultDisplay.getWidth();
                height = defaultDisplay.getHeight();
            }
            result[0] = width;
            result[1] = height;
            return result;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Reached when the looked-up method does not exist; uses the same fallback as a zero
            // result.
            result[0] = defaultDisplay.getWidth();
            result[1] = defaultDisplay.getHeight();
            return result;
        }
    }

    /**
     * 解析"宽x高"形式的字符串，返回VideoSize（宽取较大值）
     * 
     * @param videoSizeString
     * @return
     */
    public static VideoSize getVideoSize(String videoSizeString) {
        // Only the first 'x' splits, so '1280x720x2' fails in parseInt and returns null, as do
        // empty strings, text without 'x' and non-numbers.
        if (!TextUtils.isEmpty(videoSizeString)) {
            try {
                if (videoSizeString.contains(SPLIT)) {
                    int indexSplit = videoSizeString.indexOf(SPLIT);
                    int width = Integer.parseInt(videoSizeString.substring(0, indexSplit));
                    int height = Integer.parseInt(videoSizeString.substring(indexSplit + 1,
                            videoSizeString.length()));
                    // The larger value becomes the width, so '720x1280' and '1280x720' both give
                    // 1280x720.
                    VideoSize videoSizeTemp = new VideoSize(Math.max(width, height),
                            Math.min(width, height));
                    return videoSizeTemp;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 通过VideoSize得到字符串
     * 
     * @param videoSize
     * @return
     */
    public static String getVideoSizeString(VideoSize videoSize) {
        // Writes width then height without reordering, so parsing the result back may swap them,
        // e.g. 480x640 comes back as 640x480; a null size throws.
        StringBuilder builder = new StringBuilder();
        builder.append(videoSize.width);
        builder.append(SPLIT);
        builder.append(videoSize.height);
        return builder.toString();
    }
}
