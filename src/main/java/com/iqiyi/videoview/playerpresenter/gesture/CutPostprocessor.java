/*
 * Fresco postprocessor that cuts a region out of each decoded bitmap, returns a reference to the
 * cut result to the pipeline, and also pushes a copy of it into a weakly held PlayerDraweViewNew.
 * Crop fractions are set through setCropRatios before the pipeline calls process; the nested
 * handler runs on the main looper and draws the copy either rounded or plain. If cutting fails,
 * the error text is reported through the client module and a 1x1 placeholder is returned instead.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.ComponentStyle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

import java.lang.ref.WeakReference;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;

import logging.Logger;

import logging.Logger2;

public class CutPostprocessor extends BasePostprocessor {
	/**
	 * Fractions of the source width or height; they stay 0 until setCropRatios is called.
	 */
	private float cropLeft;
	private float cropTop;
	private float cropRight;
	private float cropBottom;

	private BitmapHandler handler;

	/**
	 * Defaults to a zero corner radius with rounding switched on, so the view still receives a
	 * RoundedBitmapDrawable.
	 */
	public CutPostprocessor(PlayerDraweViewNew iv) {
		this(iv, 0, true);
	}

	public CutPostprocessor(PlayerDraweViewNew iv, int radius, boolean round) {
		handler = new BitmapHandler(new WeakReference<PlayerDraweViewNew>(iv), radius, round);
	}

	public void setCropRatios(float ratioLeft, float ratioTop, float ratioRight, float ratioBottom) {
		this.cropLeft = ratioLeft;
		this.cropTop  = ratioTop;
		this.cropRight = ratioRight;
		this.cropBottom = ratioBottom;
	}

	@Override
	public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
		int oldWidth = sourceBitmap.getWidth();
		int oldHeight = sourceBitmap.getHeight();
		// Each fraction is scaled by the source size and truncated: a 1000x600 source with
		// cropLeft 0.15 and cropTop 0.5 gives left 150 and top 300.
		int left = (int) (oldWidth * cropLeft);
		int top  = (int) ((float) oldHeight * cropTop);
		int right = (int) (oldWidth * cropRight);
		int bottom = (int) ((float) oldHeight * cropBottom);
		CloseableReference<Bitmap> ref = null;
		if (bitmapFactory == null) {
			return null;
		}
		try {
			// The four derived values go to the factory unchanged; any exception it throws lands
			// in the catch below.
			ref = bitmapFactory.createBitmap(sourceBitmap, left, top, right, bottom);
			if (ref != null) {
				Bitmap bitmap = ref.get();
				if (!bitmap.isRecycled()) {
					bitmap.setPremultiplied(true);
					// The view gets its own copy, so the pipeline bitmap and what the handler
					// will display stay independent.
					Message msg = Message.obtain();
					msg.obj = Bitmap.createBitmap(bitmap);
					handler.sendMessage(msg);
				}
			}
			// The caller receives its own clone, because the finally block closes the local
			// reference on every path.
			return CloseableReference.cloneOrNull(ref);
		} catch(Exception e) {
			if (Logger.isDebug()) {
				Logger2.log("CutProcess", e.toString());
			}
			// The report carries the exception, the four computed values and the source size, so
			// the failing geometry can be rebuilt from the message alone.
			String strErr = e.toString() + " " + left + " " + top + " " + right + " " + bottom + " " + oldWidth + " " + oldHeight;
			ModuleManager.getModule("qiyi_client", IClientApi.class).sendImageError(strErr);
			//creates a 1*1 bitmap
			ref = bitmapFactory.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
			return CloseableReference.cloneOrNull(ref);
		} finally {
			// Closes whatever ref points to last, including the placeholder; the returned clones
			// keep their bitmaps alive.
			CloseableReference.closeSafely(ref);
		}
	}

	/**
	 * Delivers the copied bitmap to the view on the main thread, since process can run on a
	 * pipeline worker thread.
	 */
	private static class BitmapHandler extends Handler {
		/**
		 * Held weakly so a pending message does not keep a detached view alive; a cleared
		 * reference turns handleMessage into a no-op.
		 */
		private WeakReference<PlayerDraweViewNew> viewRef;
		private int cornerRadius;
		private boolean rounded;

		public BitmapHandler(WeakReference<PlayerDraweViewNew> viewRef, int radius, boolean round) {
			super(Looper.getMainLooper());
			this.viewRef = viewRef;
			cornerRadius = radius;
			rounded = round;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.obj != null && (msg.obj instanceof Bitmap)) {
					DraweeView iv = viewRef.get();
					Bitmap bitmap = (Bitmap) msg.obj;
					if (iv != null && !bitmap.isRecycled()) {
						if (rounded) {
							// The stored radius is passed through ComponentStyle.getIconSpacing,
							// so the pixel radius is whatever that lookup returns.
							int radius = ComponentStyle.getIconSpacing(cornerRadius);
							iv.setImageDrawable(new RoundedBitmapDrawable(bitmap, radius, 0));
						} else {
							iv.setImageBitmap(bitmap);
						}
					}
				}
			} catch(Exception e) {
				// Exceptions are only logged in debug builds; the view keeps the image it already
				// had.
				if (Logger.isDebug()) {
					Logger2.log("CutProcess", e.toString());
				}
			}
		}
	}
}
