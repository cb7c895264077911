/*
 * Draws outlines of camera-detected faces as blue stroked rectangles on an ImageView. setFaces
 * stores the face array and requests a redraw, and clearFaces removes the outlines. cameraChanged
 * records the camera id and sensor orientation, which onDraw uses to build a matrix mapping each
 * face rectangle from the camera's -1000..1000 face coordinates to view pixels.
 */
package com.iqiyi.video.ppq.camcorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FaceView extends ImageView {
	private static final String TAG = "FaceView";

	private Paint mPaint;
	private Camera.Face[] mFaces;
	private int mCameraId;
	private int mOrientionOfCamera;
	
	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initPaint();
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public FaceView(Context context) {
		super(context);
		initPaint();
	}

	public void setFaces(Camera.Face[] faces) {
		this.mFaces = faces;

		// Triggers onDraw so the new faces appear; the array is kept by reference.
		invalidate();
	}

	public void clearFaces() {
		mFaces = null;
		invalidate();
	}

	public void cameraChanged(int cameraId) {
		mCameraId = cameraId;
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, cameraInfo);
		mOrientionOfCamera = cameraInfo.orientation;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFaces == null || mFaces.length < 1) {
			return;
		}

		int w = this.getWidth();
		int h = this.getHeight();

		// Mirroring is chosen by comparing the stored camera id with the front-facing constant.
		boolean isMirror = (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
		Matrix matrix = new Matrix();
		// Orientations other than 0, 90, 180 or 270 leave the matrix as identity.
		switch (mOrientionOfCamera) {
		case 90:
			prepareMatrix(matrix, isMirror, isMirror ? -90 : 90, w, h);
			break;
		case 270:
			prepareMatrix(matrix, isMirror, isMirror ? -270 : 270, w, h);
			break;
		case 0:
			prepareMatrix(matrix, isMirror, 0, w, h);
			break;
		case 180:
			prepareMatrix(matrix, isMirror, isMirror ? -180 : 180, w, h);
			break;
		}

		canvas.save();

		for (int i = 0; i < mFaces.length; i++) {

			RectF rect = new RectF();
			rect.set(mFaces[i].rect);

			matrix.mapRect(rect);
			
			canvas.drawRect(rect, mPaint);
		}
		
		canvas.restore();
		
		super.onDraw(canvas);
	}

	/**
	 * Applied in order: mirror x, rotate, scale the 2000-unit face space to the view, then move
	 * the origin to the view centre. On a 1000×2000 view with no mirror or rotation, face point
	 * (1000, 0) becomes (500, 0) and then (1000, 1000), the middle of the right edge.
	 */
	private void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
		matrix.setScale(mirror ? -1 : 1, 1);

		matrix.postRotate(displayOrientation);

		matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);

	}

	private void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		int color = Color.rgb(0, 0, 200);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5f);
		// Set after setColor, so this alpha of 200 replaces the opaque alpha from Color.rgb.
		mPaint.setAlpha(200);
	}
}
