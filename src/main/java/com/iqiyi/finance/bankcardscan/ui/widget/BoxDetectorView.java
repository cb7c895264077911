/*
 * Draws the scan overlay for a card-scanning camera screen. It dims everything outside the framing
 * rectangle supplied by the CameraManager and marks that rectangle's four corners. When an
 * alignment result is set, it also draws a line along each side reported as aligned.
 * setCameraManager must be called before anything is drawn, and each setAlignResult call feeds in
 * a new result and triggers a redraw. Sizes and colors are read from resources once, in init.
 */
package com.iqiyi.finance.bankcardscan.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.finance.bankcardscan.camera.CameraManager;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import e9.ScanColorIds;
import e9.ScanDimenIds;

/**
 * 扫卡指示层
 * 用于突出显示卡框,并标出已对齐到卡框的边
 */
public class BoxDetectorView extends View {
    /**
     * Source of the framing rectangle; while it is null, onDraw draws nothing at all.
     */
    private CameraManager cameraManager;

    private Paint cornerPaint = new Paint();
    private Paint maskPaint = new Paint();
    private int cornerLength, strokeWidth;
    /**
     * Built on the first draw that has a framing rectangle and then kept, so the corners stay
     * where that rectangle was at that time.
     */
    private Path cornerPath;
    /**
     * Latest alignment result; null means only the mask and corners are drawn, with no side lines.
     */
    private BoxAlignUtils.AlignResult alignResult = null;
    /**
     * Scratch rectangle reused on every draw for the side lines.
     */
    private Rect bbox = new Rect();
    private boolean drawEdges = true;

    public BoxDetectorView(Context context) {
        super(context);
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        cornerLength = res.getDimensionPixelSize(ScanDimenIds.cornerLength);
        strokeWidth = res.getDimensionPixelSize(ScanDimenIds.strokeWidth);

        cornerPaint.setColor(res.getColor(ScanColorIds.cornerColor));
        // strokeWidth serves both as the thickness of the corner arms and as the line width of the
        // aligned sides.
        cornerPaint.setStrokeWidth(strokeWidth);
        maskPaint.setColor(res.getColor(ScanColorIds.maskColor));

        cornerPath = null;
    }

    // 设置对齐结果后，指示层会突出显示那些已经对齐的卡边，以便给用户提示
    public void setAlignResult(BoxAlignUtils.AlignResult alignResult) {
        this.alignResult = alignResult;
        // postInvalidate queues the redraw onto the UI thread, so results may be delivered from a
        // background thread.
        postInvalidate();
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null)
            return;

        int width = canvas.getWidth(), height = canvas.getHeight();
        Rect guidBox = cameraManager.getFramingRect();
        if (guidBox == null)
            return;

        // 绘制四周遮罩，突出显示卡框所在区域
        int l = guidBox.left, t = guidBox.top, b = guidBox.bottom + 1, r = guidBox.right + 1;
        // Right and bottom were pushed one pixel out, so the mask starts just past the frame and
        // the frame's own edge pixels stay clear. For a frame of (100,200)-(500,450), rows
        // 200..450 and columns 100..500 stay unmasked. The four rectangles are the top band, the
        // bottom band, then the left and right strips between them.
        canvas.drawRect(0, 0, width, t, maskPaint);
        canvas.drawRect(0, b, width, height, maskPaint);
        canvas.drawRect(0, t, l, b, maskPaint);
        canvas.drawRect(r, t, width, b, maskPaint);

        if (cornerPath == null) {
            cornerPath = new Path();
            // Each corner is two filled rectangles that meet at the frame corner: a horizontal arm
            // cornerLength by strokeWidth and a vertical arm strokeWidth by cornerLength. The
            // order is top-left, top-right, bottom-right, bottom-left.
            cornerPath.addRect(l, t, l + cornerLength, t + strokeWidth, Path.Direction.CW);
            cornerPath.addRect(l, t, l + strokeWidth, t + cornerLength, Path.Direction.CW);
            cornerPath.addRect(r - cornerLength, t, r, t + strokeWidth, Path.Direction.CW);
            cornerPath.addRect(r - strokeWidth, t, r, t + cornerLength, Path.Direction.CW);
            cornerPath.addRect(r - strokeWidth, b - cornerLength, r, b, Path.Direction.CW);
            cornerPath.addRect(r - cornerLength, b - strokeWidth, r, b, Path.Direction.CW);
            cornerPath.addRect(l, b - cornerLength, l + strokeWidth, b, Path.Direction.CW);
            cornerPath.addRect(l, b - strokeWidth, l + cornerLength, b, Path.Direction.CW);
        }
        canvas.drawPath(cornerPath, cornerPaint);

        // 绘制对齐到卡框边的边
        if (alignResult != null && drawEdges) {
            bbox.set(guidBox);
            // Each line is centered on its coordinates, so insetting by half the stroke keeps it
            // inside the framing rectangle; a stroke of 6 moves each edge 3 pixels in.
            bbox.inset(strokeWidth / 2, strokeWidth / 2);

            // sideAligned index 0 is the left side, 1 the top, 2 the right and 3 the bottom, as
            // the lines drawn below show.
            if (alignResult.sideAligned[0]) {
                canvas.drawLine(bbox.left, bbox.top, bbox.left, bbox.bottom, cornerPaint);
            }
            if (alignResult.sideAligned[1]) {
                canvas.drawLine(bbox.left, bbox.top, bbox.right, bbox.top, cornerPaint);
            }
            if (alignResult.sideAligned[2]) {
                canvas.drawLine(bbox.right, bbox.top, bbox.right, bbox.bottom, cornerPaint);
            }
            if (alignResult.sideAligned[3]) {
                canvas.drawLine(bbox.right, bbox.bottom, bbox.left, bbox.bottom, cornerPaint);
            }
        }
    }
}
