package org.velreren.basecore.uiutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every method delegates to the baselib UIUtils except resource2BitmapNull and getNaviHeight,
 * which run their own code.
 */
@Deprecated
public class UIUtils {

	/**
	 * Only the application context is stored, never the passed context itself, so an Activity is
	 * not held by this static field.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext = null;
	
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Bitmap resource2Bitmap(Context aContext, int aResID) {
		return com.velreren.baselib.utils.ui.UIUtils.resource2Bitmap(aContext, aResID);
	}

	/**
	 * Decodes the resource only to read its size, then recycles the bitmap. A null context or a
	 * failed decode gives 0 by 0, so callers never get null.
	 */
	public static BitmapNull resource2BitmapNull(Context aContext, int aResID) {
		BitmapNull bn = null;
		if (aContext == null)
			bn = new BitmapNull(0, 0);
		else {
			Bitmap bp = BitmapFactory.decodeResource(aContext.getResources(), aResID);
			if (bp == null) {
				bn = new BitmapNull(0, 0);
			} else {
				bn = new BitmapNull(bp.getWidth(), bp.getHeight());
				// The bitmap is freed right away because only its width and height are kept.
				bp.recycle();
			}
		}
		return bn;
	}

	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		return com.velreren.baselib.utils.ui.UIUtils.computeSampleSize(options, reqWidth, reqHeight);
	}
	
	public static Bitmap zoomBitmap(Context context, byte[] buffer) {
		
		return com.velreren.baselib.utils.ui.UIUtils.zoomBitmap(context, buffer);
	}

	public static View inflateView(Context context, int layout, ViewGroup viewGroup) {
		return com.velreren.baselib.utils.ui.UIUtils.inflateView(context, layout, viewGroup);
	}

    /**
     * Convert dip to pixels, because of density-different in vary phones, it
     * is commonly used in code to instead an absolute pixels cause of dip will
     * be convert to match different phone.
     *
     * @param context an object of Context
     * @param dp      float number, the size of the density-different phone,
     *                for example 1 means the width of a pixel for one of a density-different phone.
     * @return the specified dp value after convert, unit is pixel.
     */
    public static int dip2px(@Nullable Context context, float dp) {
        return com.velreren.baselib.utils.ui.UIUtils.dip2px(context, dp);
    }

    /**
     * Convert dip to pixels, because of density-different in vary phones, it
     * is commonly used in code to instead an absolute pixels cause of dip will
     * be convert to match different phone.
     *
     * @param context an object of Context
     * @param dp      float number, the size of the density-different phone,
     *                for example 1 means the width of a pixel for one of a density-different phone.
     * @return the specified dp value after convert, unit is pixel.
     */
    public static float dip2pxf(@Nullable Context context, float dp) {
        return com.velreren.baselib.utils.ui.UIUtils.dip2pxf(context, dp);
    }

    /**
     * Convert dp to pixels without a caller-supplied context.
     *
     * @param dipValue The dp value to be converted.
     * @return the converted dp value.
     */
    public static int dip2px(float dipValue) {
        return com.velreren.baselib.utils.ui.UIUtils.dip2px(dipValue);
    }

	public static int px2dip(@Nullable Context context, float pxValue) {
		return com.velreren.baselib.utils.ui.UIUtils.px2dip(context, pxValue);
	}

    /**
     * pixel 2 dp value size without a caller-supplied context
     *
     * @param px pixel value
     * @return dp value
     */
	public static int px2dip(float px) {
		return com.velreren.baselib.utils.ui.UIUtils.px2dip(px);
    }

	public static BitmapFactory.Options getBitmapOption(Context c) {
		return com.velreren.baselib.utils.ui.UIUtils.getBitmapOption(c);
	}

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		return com.velreren.baselib.utils.ui.UIUtils.Bitmap2Bytes(bm);
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		return com.velreren.baselib.utils.ui.UIUtils.drawable2Bitmap(drawable);
	}

	/**
	 * Same as zoomBitmap with the argument order kept.
	 */
	public static Bitmap byteArray2ImgBitmap(Context context, byte[] bytePhoto) {
		return zoomBitmap(context, bytePhoto);
	}

	public static Bitmap resizeImage(Bitmap src, int dstWidth, int dstHeight) {
		return com.velreren.baselib.utils.ui.UIUtils.resizeImage(src, dstWidth, dstHeight);
	}

	public static void showSoftKeyboard(Activity activity) {
		com.velreren.baselib.utils.ui.UIUtils.showSoftKeyboard(activity);
	}

	public static void hideSoftkeyboard(Activity activity) {
		com.velreren.baselib.utils.ui.UIUtils.hideSoftkeyboard(activity);
	}

	public static Uri getImageUri(Activity activity) {
		return com.velreren.baselib.utils.ui.UIUtils.getImageUri(activity);
	}

	public static int readPictureDegree(String path) {
		return com.velreren.baselib.utils.ui.UIUtils.readPictureDegree(path);
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		return com.velreren.baselib.utils.ui.UIUtils.rotaingImageView(angle, bitmap);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		return com.velreren.baselib.utils.ui.UIUtils.toRoundBitmap(bitmap);
	}

	public static boolean isKeyboardShowing(Context context) {
		return com.velreren.baselib.utils.ui.UIUtils.isKeyboardShowing(context);
	}

	/**
	 * Fixed 49 dp converted to pixels. For example, at density 2.0 this gives 98 px.
	 */
	public static int getNaviHeight(Context ctx) {
		return dip2px(ctx, 49);
	}

		
	public static int getStatusBarHeight(Activity activity) {
		return com.velreren.baselib.utils.ui.UIUtils.getStatusBarHeight(activity);
	}

	/**
	 * Holds only the width and height of a decoded resource. Both default to 0, which stands for
	 * no context or a failed decode.
	 */
	public static class BitmapNull {
		private int width = 0;
		private int height = 0;

		public BitmapNull(int aWidth, int aHeight) {
			width = aWidth;
			height = aHeight;
		}

		public int getWidth() {
			return this.width;
		}

		public int getHeight() {
			return this.height;
		}
	}
	
	public static void getScreenSize(Context context, Point size) {
		com.velreren.baselib.utils.ui.UIUtils.getScreenSize(context, size);
	}

	public static boolean isEmojiCharacter(char codePoint) {
		return com.velreren.baselib.utils.ui.UIUtils.isEmojiCharacter(codePoint);
	}

	// ---- Members called under the other UIUtils names (basecore.utils, baselib.utils.ui),
	// which point here.

	/** Shows the text as a short toast. */
	public static void toast(Context context, CharSequence text) {
		if (context == null || text == null || text.length() == 0) {
			return;
		}
		android.widget.Toast.makeText(context.getApplicationContext(), text, android.widget.Toast.LENGTH_SHORT).show();
	}

	/** The height of the display in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void toast(Context context, int resId) {
		if (context == null) {
			return;
		}
		toast(context, context.getString(resId));
	}
}
