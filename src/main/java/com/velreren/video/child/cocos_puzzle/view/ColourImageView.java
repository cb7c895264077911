/*
 * An image view for a colouring game that keeps a line-art bitmap over an editable colour layer.
 * startFill sizes both bitmaps to one common size. It then posts a task to a background
 * HandlerThread that turns the line art into a darkness map (edgePixels), floods the non-line
 * pixels into numbered regions (regionIds plus the regions list), and seeds each region's colour
 * in fillPixels. WeakHandler then redraws on the thread that started the fill and reports to
 * FillListener. fillAt and undo edit fillPixels region by region, keeping CellState snapshots on
 * undoStack, and each edit recomposites the two layers into the displayed drawable. Every pixel
 * array is indexed y * width + x, so fillAt and undo only work once the fill task has finished.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velreren.video.child.cocos_puzzle.data.CellState;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util6.BitmapUtil2;

import app.dialog5.AccountGuard;

import logging.LogHolder;

import app.log5.ListUtils;

public class ColourImageView extends AppCompatImageView {
    private static final String TAG = "ColourImageView";

    /**
     * Working pixel size of originBitmap, set near the end of prepareFill and used as the row
     * stride of every pixel array. While it is still 0 (before the first picture), prepareFill
     * skips the step that resizes later pictures to it.
     */
    private int width;
    private int height;
    //保留路径
    private Stack<CellState> undoStack;
    /**
     * Region id n is looked up at index n - 1. The worker thread adds to this list and the UI
     * thread reads it, which a CopyOnWriteArrayList allows without locking.
     */
    private CopyOnWriteArrayList<CellState> regions;
    /**
     * Holds the line darkness in the alpha byte only, with RGB left at zero. 0xFF marks a line
     * pixel that blocks flooding, and 0 marks clear paper.
     */
    private int[] edgePixels;
    /**
     * The colour layer being edited, as ARGB values. It is copied into fillBitmap after each
     * change.
     */
    private int[] fillPixels;
    /**
     * Region id for each pixel. 0 means a line pixel, a pixel of a discarded tiny region, or a
     * pixel not yet labelled.
     */
    private int[] regionIds;
    public boolean fillEnabled = false;
    private Bitmap originBitmap;
    //作为填充用的bitmap；
    private Bitmap fillBitmap;
    private int fillColor = 0xFF00BCD4;
    private Model model = Model.FILLCOLOR;

    /**
     * Bounds of the texture resource, read by measureResource inside the fill task. Both stay 0
     * until that task runs, and Bitmap.createBitmap throws on a 0 size, so createColorBitmap
     * depends on the task having run.
     */
    private int resourceWidth;
    private int resourceHeight;

    /**
     * Untouched copy of the supplied fill layer, used by undo to restore regions that had no
     * chosen colour. It is only set when startFill receives a fill bitmap.
     */
    private Bitmap initialFillBitmap;

    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler resultHandler;
    /**
     * Identifies the latest posted fill task. WeakHandler ignores result messages whose obj is any
     * other task.
     */
    private Runnable fillTask;

    protected FillListener fillListener;
    private StackListener stackListener;

    public ColourImageView(Context context, AttributeSet attr) {
        super(context, attr);
        undoStack = new Stack<>();
        regions = new CopyOnWriteArrayList<>();
    }

    private void measureResource() {
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixel
        // memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //纹理图片资源
        BitmapFactory.decodeResource(getResources(), 2131232001, options);
        resourceWidth = options.outWidth;
        resourceHeight = options.outHeight;
    }


    public interface FillListener {
        void onFillFinished(int errorCode);
    }

    public interface StackListener {
        void onStackSizeChanged(int stackSize);
    }

    /**
     * Compares each RGB channel and ignores alpha. For example, 0xFF808080 and 0xFF8A7E80 differ
     * by 10, 2 and 0, so they match at threshold 10.
     */
    private boolean isSimilarColor(int color1, int color2, int threshold) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        return Math.abs(r1 - r2) <= threshold &&
                Math.abs(g1 - g2) <= threshold &&
                Math.abs(b1 - b2) <= threshold;
    }

    /**
     * Aims to return exactly targetW x targetH. A null bitmap or a zero target returns the input
     * unchanged. For example, 300x200 to 150x100 gives a scale of 0.5 on each axis, and the first
     * branch returns the 150x100 result.
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int targetW, int targetH) {
        if (bitmap == null || targetW == 0 || targetH == 0) return bitmap;

        // The scale factors get a small nudge so that float rounding in createBitmap lands on the
        // exact target size. Any size that still differs is handled by the branches
        // below.
        float scalex = ((float) targetW) / bitmap.getWidth();
        float scaley = ((float) targetH) / bitmap.getHeight();

        // For example, if a 300-wide source with a target of 101 truncates to 100, scalex gains
        // 0.00009, which adds about 0.027 pixels.
        if ((int) (scalex * bitmap.getWidth()) > targetW) {
            scalex -= 0.00001f;
        } else if ((int) (scalex * bitmap.getWidth()) < targetW) {
            scalex += 0.00009f;
        }

        if ((int) (scaley * bitmap.getHeight()) > targetH) {
            scaley -= 0.00001f;
        } else if ((int) (scaley * bitmap.getHeight()) < targetH) {
            scaley += 0.00009f;
        }


        Matrix matrix = new Matrix();
        matrix.setScale(scalex, scaley);
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        if (resized.getWidth() == targetW && resized.getHeight() == targetH) {
            LogHolder.debug(TAG,"resizeBitmap  base： w：" + targetW + ", h: " + targetH);
            return resized;
        } else if (resized.getWidth() > targetW && resized.getHeight() > targetH) {
            resized = cropBitmap(resized, targetW, targetH, true);
            LogHolder.debug(TAG, String.format("resizeBitmap: force0, src: (%s, %s) dst(%s, %s)",
                    bitmap.getWidth(), bitmap.getHeight(), resized.getWidth(), resized.getHeight()));
            return resized;
        } else if (resized.getWidth() < targetW && resized.getHeight() < targetH) {
            // This path crops the unscaled source from the top left. Bitmap.createBitmap throws
            // if the source is smaller than the target in either direction.
            resized = cropBitmap(bitmap, targetW, targetH, false);
            LogHolder.debug(TAG, String.format("resizeBitmap: force1, src: (%s, %s) dst(%s, %s)",
                    bitmap.getWidth(), bitmap.getHeight(), resized.getWidth(), resized.getHeight()));
            return resized;
        }
        // Mixed outcomes (one side too large and the other too small or exact) fall through to
        // here, where createScaledBitmap forces the exact size.
        resized = Bitmap.createScaledBitmap(resized, targetW, targetH, true);
        LogHolder.debug(TAG, String.format("resizeBitmap: force2, src: (%s, %s) dst(%s, %s)",
                bitmap.getWidth(), bitmap.getHeight(), resized.getWidth(), resized.getHeight()));
        return resized;
    }

    /**
     * Keeps the top-left w x h area of srcBmp. recycle is true only where resizeBitmap passes its
     * own scaled intermediate.
     */
    private Bitmap cropBitmap(Bitmap srcBmp, int w, int h, boolean recycle) {
        Bitmap resized = Bitmap.createBitmap(srcBmp, 0, 0, w, h);
        if (recycle) {
            srcBmp.recycle();
        }
        return resized;
    }

    /**
     * Stops pending results and tasks, then releases originBitmap. When a worker exists, the
     * release is queued behind any task that is already running, so that task never reads a
     * recycled bitmap. quitSafely still delivers that queued runnable because it is already due.
     */
    public void recycle() {
        LogHolder.info(TAG,"ColourImageView recycle...");
        final Bitmap releasedBitmap = originBitmap;
        if (regions != null) {
            regions.clear();
        }
        // Drops result messages already queued, so no listener or redraw fires after teardown.
        if(resultHandler != null){
            resultHandler.removeCallbacksAndMessages(null);
        }
        if(workerHandler != null){
            if (fillTask != null) {
                workerHandler.removeCallbacks(fillTask);
            }
            workerHandler.removeCallbacksAndMessages(null);
        }
        if (null != workerThread) {
            // A task that is already running finishes first, then its bitmap and regions are released.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (releasedBitmap != null && !releasedBitmap.isRecycled()) {
                        releasedBitmap.recycle();
                    }
                    regions.clear();
                }
            });
            workerThread.quitSafely();
            workerThread = null;
        } else if (releasedBitmap != null && !releasedBitmap.isRecycled()) {
            releasedBitmap.recycle();
        }
        // A task that is still running may send its result after the removal above. With fillTask
        // null, WeakHandler's identity check then drops that result.
        fillTask = null;
        originBitmap = null;
        setImageResource(android.R.color.transparent);
        stackListener = null;
        fillListener = null;
    }

    public enum Model {
        FILLCOLOR,
        FILLGRADUALCOLOR,
        PICKCOLOR,
        DRAW_LINE
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * A null origin is ignored. The fill finishes later, on the worker, so the stack size reported
     * here is the current one; startFill does not clear undoStack, and clearStack does.
     */
    public void startFill(Bitmap origin, Bitmap fill) {
        if (origin != null) {
            prepareFill(origin, fill);
            if (stackListener != null) {
                stackListener.onStackSizeChanged(undoStack.size());
            }
        }
    }

    public void setFillListener(FillListener listener) {
        this.fillListener = listener;
    }

    public void setStackListener(StackListener listener) {
        this.stackListener = listener;
    }

    /**
     * Pops the snapshot that fillAt pushed, puts it back at index column - 1, and repaints its
     * pixels from the snapshot. If visited is set and count is non-zero, the region is textured in
     * colour count. If visited is set and count is 0, the pixels come from the initial layer. If
     * visited is not set, the region is solid colour slot.
     */
    public void undo() {
        if (!undoStack.isEmpty() && undoStack.peek() != null) {
            CellState cell = undoStack.pop();
            regions.set(cell.column - 1, cell);
            if (cell.visited) {
                if (cell.count != 0) {//有填充色
                    Bitmap bitmap = createColorBitmap(cell.count);
                    fillRegionFromBitmap(cell, bitmap);
                } else {//没有填充色（空），恢复原图
                    // Reads the whole initial layer on every such undo. This needs
                    // initialFillBitmap, which only exists when startFill had a fill bitmap.
                    int w = width;
                    int h = height;
                    int[] pixels = new int[w * h];
                    initialFillBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                    for (int i = 0; i < cell.row; i++) {
                        short x = cell.cells[i * 2];
                        short y = cell.cells[i * 2 + 1];
                        try {
                            fillPixels[y * width + x] = pixels[y * width + x];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {//原本已填充过的块
                fillRegionColor(cell, cell.slot);
            }
            // The edited pixel array must reach fillBitmap before refreshImage composites it.
            fillBitmap.setPixels(fillPixels, 0, width, 0, 0, width, height);
            refreshImage();
            if (stackListener != null) {
                stackListener.onStackSizeChanged(undoStack.size());
            }
        }
    }

    /**
     * Sets the height that keeps the drawable's aspect ratio at the current measured width. For
     * example, width 1080 with an 800x600 drawable gives 1080*600/800 = 810; multiplying first
     * keeps the fraction from truncating early.
     */
    public void onMeasure() {
        if (getDrawable() == null) return;
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth());
    }
    
    /**
     * Also empties regions, so fillAt returns at once until a new fill task builds them again.
     */
    public void clearStack() {
        undoStack.clear();
        if (stackListener != null) {
            stackListener.onStackSizeChanged(undoStack.size());
        }
        if(regions != null){
            regions.clear();
        }
        LogHolder.info(TAG,"ColourImageView clearStack...");
    }

    /**
     * x and y are bitmap pixel coordinates. keepFill true paints a solid fillColor, and false
     * paints the texture tinted with fillColor. The method returns early for a line pixel (id 0),
     * when there are no regions, or when the id is past the list. Refilling a region with the
     * colour it already has also returns early, so it adds no undo entry.
     */
    public void fillAt(int x, int y, boolean keepFill) {
        if (getRegionId(x, y) == 0
                || ListUtils.isEmpty(regions) || getRegionId(x, y) - 1 >= regions.size()) {
            return;
        }

        CellState srcRegion = regions.get(getRegionId(x, y) - 1);
        if (keepFill && getFillPixel(x, y) == fillColor
                || !keepFill && srcRegion.count == fillColor) {
            return;
        }

        // The clone must be taken before srcRegion is changed in place below, because the clone is
        // the pre-fill state that undo restores.
        CellState cell = srcRegion.clone();
        LogHolder.info(TAG, "push node = " + srcRegion.column + " -- " + fillColor + " -- " + srcRegion.isEmpty());
        //push region
        undoStack.push(cell);
        //fill color
        srcRegion.visited = !keepFill;
        // A solid fill records its colour in slot and sets count to 0. A textured fill records its
        // colour in count and sets slot to 0. undo relies on this split, together with visited, to
        // choose how to repaint.
        if (keepFill) {
            int fillColor;
            fillColor = srcRegion.slot = this.fillColor;
            srcRegion.count = 0;
            fillRegionColor(srcRegion, fillColor);
        } else {
            srcRegion.count = fillColor;
            srcRegion.slot = 0;

            Bitmap fillBitmap = createColorBitmap(srcRegion.count);
            fillRegionFromBitmap(srcRegion, fillBitmap);
        }
        AccountGuard.getInstance().play(42);
        if (fillBitmap != null) {
            fillBitmap.setPixels(fillPixels, 0, width, 0, 0, width, height);
        }
        refreshImage();
        if (stackListener != null) {
            stackListener.onStackSizeChanged(undoStack.size());
        }
        LogHolder.info(TAG, "fill rate = " + getFillRate());
    }

    /**
     * Weights each region by its pixel count (row). For example, regions of 100 and 300 pixels
     * with only the second one non-empty give 300/400 = 0.75. With no regions, 0f/0 yields NaN.
     */
    public float getFillRate() {
        float filled = 0;
        int total = 0;
        for (CellState cell : regions) {
            total += cell.row;
            if (!cell.isEmpty()) {
                filled += cell.row;
            }
        }
        return filled / total;
    }

    public Bitmap captureBitmap() {
        Canvas canvas = new Canvas();
        return BitmapUtil2.overlayBitmaps(canvas, fillBitmap, originBitmap);
    }

    /**
     * Setting the bitmap density to the screen dpi keeps BitmapDrawable from rescaling it, so the
     * drawable's intrinsic size equals the bitmap's pixel size.
     */
    private void refreshImage() {
        Canvas canvas = new Canvas();
        Bitmap bitmap = BitmapUtil2.overlayBitmaps(canvas, fillBitmap, originBitmap);
        if (bitmap == null) {
            return;
        }
        bitmap.setDensity(getResources().getConfiguration().densityDpi);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * Builds one texture-sized tile. The tile is flooded with color, then the texture resource is
     * drawn over it, so the colour shows through the texture's transparent and translucent parts.
     * The resource is decoded again on every call.
     */
    public Bitmap createColorBitmap(int color) {
        int width = resourceWidth;
        int height = resourceHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        //纹理图片资源
        Bitmap source = BitmapFactory.decodeResource(getResources(), 2131232001);
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        canvas.drawBitmap(source, src, dst, null);
        return bitmap;
    }

    /**
     * cells holds (x, y) pairs, and row is the number of pairs.
     */
    private void fillRegionColor(CellState cell, int color) {
        for (int i = 0; i < cell.row; i++) {
            short x = cell.cells[i * 2];
            short y = cell.cells[i * 2 + 1];
            fillPixels[y * width + x] = color;
        }
    }

    /**
     * Tiles the texture across the picture by wrapping the coordinates. For example, with a 64x64
     * texture, pixel (130, 70) takes tile pixel (2, 6).
     */
    private void fillRegionFromBitmap(CellState cell, Bitmap bitmap) {
        int w = resourceWidth;
        int h = resourceHeight;
        int pixels[] = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < cell.row; i++) {
            short x = cell.cells[i * 2];
            short y = cell.cells[i * 2 + 1];
            int mx = x % resourceWidth;
            int my = y % resourceHeight;
            fillPixels[y * width + x] = pixels[my * resourceWidth + mx];
        }
    }

    /**
     * An out-of-range index returns fillColor, so a keepFill tap there counts as already filled.
     */
    private int getFillPixel(int x, int y) {
        int index = y * width + x;
        if (fillPixels == null || fillPixels.length == 0 || index < 0 || index >= fillPixels.length) {
            return fillColor;
        }
        return fillPixels[y * width + x];
    }

    /**
     * Returns 0 both for line pixels and for any index outside the array.
     */
    private int getRegionId(int x, int y) {
        int index = y * width + x;
        if (regionIds == null || regionIds.length == 0 || index < 0 || index >= regionIds.length) {
            return 0;
        }
        return regionIds[y * width + x];
    }

    /**
     * If either side of src is larger than fill, src is shrunk to fill's size. Otherwise, if fill
     * is larger, fill is shrunk to src's size. For example, src 1000x800 with fill 500x400 gives a
     * 500x400 originBitmap. After a first picture, both layers are also brought to the earlier
     * width and height.
     */
    private void prepareFill(Bitmap src, Bitmap dst) {
        // The worker thread is reused while it is alive. recycle leaves it null, so a later fill
        // starts a new one.
        if (workerThread == null || !workerThread.isAlive() || workerHandler == null) {
            workerThread = new HandlerThread("Color_Game_Bitmap_Thread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        if (resultHandler == null) {
            // The handler binds to the looper of the thread calling prepareFill, so results arrive
            // on that thread.
            resultHandler = new WeakHandler(this);
        }

        boolean reSrc = false;
        boolean reDst = false;

        if (dst != null && (src.getWidth() != dst.getWidth() || src.getHeight() != dst.getHeight())) {
            if (src.getWidth() > dst.getWidth() || src.getHeight() > dst.getHeight()) { //缩小原图
                originBitmap = resizeBitmap(src, dst.getWidth(), dst.getHeight());
                LogHolder.debug(TAG, String.format("handleStart resize mOriginBitmap(%s, %s) , fillBitmap(%s, %s)",
                        originBitmap.getWidth(),originBitmap.getHeight(),
                        dst.getWidth(), dst.getHeight()));
                reSrc = true;
            } else if (src.getWidth() < dst.getWidth() || src.getHeight() < dst.getHeight()) {
                fillBitmap = resizeBitmap(dst, src.getWidth(), src.getHeight());
                LogHolder.debug(TAG, String.format("handleStart resize mOriginBitmap(%s, %s) , fillBitmap(%s, %s)",
                        src.getWidth(), src.getHeight(),fillBitmap.getWidth(),fillBitmap.getHeight()));
                reDst = true;
            }
        }
        if (!reSrc) {
            // buildEdgeMap overwrites originBitmap's pixels, so src is copied here and the
            // caller's bitmap stays unchanged.
            originBitmap = src.copy(src.getConfig(), true);
        }
        if (width != 0 && height != 0 && (originBitmap.getWidth() != width || originBitmap.getHeight() != height)) {
            originBitmap = resizeBitmap(originBitmap, width, height);
            LogHolder.debug(TAG, String.format("handleStart resize2 mOriginBitmap(%s, %s)",
                    originBitmap.getWidth(),originBitmap.getHeight()));
        }
        if (!reDst) {
            fillBitmap = dst;
        }
        if (fillBitmap != null && (fillBitmap.getWidth() != originBitmap.getWidth() || fillBitmap.getHeight() != originBitmap.getHeight())) {
            fillBitmap = resizeBitmap(fillBitmap, originBitmap.getWidth(), originBitmap.getHeight());
        }


        // buildEdgeMap writes alpha-only black pixels back into this bitmap. Marking it as having
        // alpha lets the clear paper show the fill layer underneath when the two are overlaid.
        originBitmap.setHasAlpha(true);
        height = originBitmap.getHeight();
        width = originBitmap.getWidth();
        // The arrays are allocated here, before the task is posted, so the worker only fills them.
        edgePixels = new int[width * height];
        regionIds = new int[width * height];
        fillPixels = new int[width * height];
        // The steps must run in this order: the edge map feeds the region flood, and the regions
        // feed the colour seeding.
        fillTask = new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                buildEdgeMap();
                findRegions();
                measureResource();
                try {
                    initFillBitmap(fillBitmap);
                } catch (Exception e) {
                    LogHolder.info(TAG, "initFillBitmap error = " + e.toString());
                    // Only 16 is sent on failure, so the listener receives -1.
                    resultHandler.obtainMessage(16, this).sendToTarget();
                    return;
                }
                // 17 reports success, and WeakHandler turns it into a redraw and error code 0.
                resultHandler.obtainMessage(17, this).sendToTarget();
                long diff = System.currentTimeMillis() - startTime;
                LogHolder.info(TAG, "time  = " + diff + " -- " + regions.size());
            }
        };
        workerHandler.post(fillTask);
    }

    /**
     * Without a supplied layer, the colour layer starts as plain white. With one, each region
     * whose lightest pixels agree within 10 per channel becomes one solid colour stored in slot. A
     * region whose lightest pixels disagree is marked visited and keeps its pixels as they are.
     */
    private void initFillBitmap(Bitmap fillBitmap) {
        Arrays.fill(fillPixels, 0xFFFFFFFF);
        if (fillBitmap == null) {
            this.fillBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            LogHolder.debug(TAG, "initFillBitmap  fillBitmap == null w：" +  width + ", h: " + height);
        } else {
            LogHolder.debug(TAG, "initFillBitmap  fillBitmap != null w：" + fillBitmap.getWidth()
                    + ", h: " + fillBitmap.getHeight());
            initialFillBitmap = fillBitmap.copy(fillBitmap.getConfig(), true);
            this.fillBitmap = fillBitmap.copy(fillBitmap.getConfig(), true);

            this.fillBitmap.getPixels(fillPixels, 0, width, 0, 0, width, height);
            LogHolder.debug(TAG, "initFillBitmap  mFillPixels w：" + width + ", h: " + height);
            for (CellState cluster : regions) {
                short x, y;
                // Finds the region's least dark pixel, taking the last one among ties. The search
                // stops at the first pixel with no darkness at all.
                int firstBorderX = 0;
                int alpha = 0xFF;
                for (int i = 0; i < cluster.row; i++) {
                    x = cluster.cells[i * 2];
                    y = cluster.cells[i * 2 + 1];
                    int a = edgePixels[y * width + x] >>> 24;
                    if (a <= alpha) {
                        firstBorderX = i;
                        alpha = a;
                    }
                    if (a == 0) break;
                }
                int aColor = 0;
                // Only pixels as light as that minimum are sampled, which keeps anti-aliased line
                // edges from counting as a second colour.
                for (int i = firstBorderX; i < cluster.row; i++) {
                    x = cluster.cells[i * 2];
                    y = cluster.cells[i * 2 + 1];
                    if (edgePixels[y * width + x] >>> 24 > alpha) {
                        continue;
                    }
                    int color = fillPixels[y * width + x];
                    if (aColor == 0) {
                        aColor = color;
                    } else if (!isSimilarColor(aColor, color, 10)) {
                        cluster.visited = true;
                        break;
                    }
                }
                if (!cluster.visited) {
                    x = cluster.cells[firstBorderX * 2];
                    y = cluster.cells[firstBorderX * 2 + 1];
                    int color = fillPixels[y * width + x];
                    int r = (color >> 16) & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int b = color & 0xFF;
                    // Near-white snaps to pure white. For example, 0xFFFDFEFC has channels 253,
                    // 254 and 252, so it becomes 0xFFFFFFFF.
                    if (r >= 252 && g >= 252 && b >= 252) {
                        color = 0xFFFFFFFF;
                    }
                    cluster.slot = color;
                    for (int i = 0; i < cluster.row; i++) {
                        x = cluster.cells[i * 2];
                        y = cluster.cells[i * 2 + 1];
                        fillPixels[y * width + x] = color;
                    }
                }
            }
        }

        this.fillBitmap.setPixels(fillPixels, 0, width, 0, 0, width, height);
    }

    /**
     * A stack-based flood fill over the pixels below the line threshold, labelling one region at a
     * time in scan order. record serves two purposes: its front is the pending stack, and its back
     * collects each region's pixels as (x, y) pairs. Coordinates are stored as shorts, so width
     * and height must stay within 32767.
     */
    private void findRegions() {//对非线条像素，从上而下区域化
        short[] record = new short[height * width * 4];
        int index = 0;
        for (short y = 0; y < height; y++) {
            for (short x = 0; x < width; x++) {
                if ((edgePixels[y * width + x] >>> 24) == 0xFF) continue;
                if (getRegionId(x, y) != 0) continue;
                int regionId = index + 1;
                final short[] deltas = new short[]{
                        0, -1,
                        0, 1,
                        -1, 0,
                        1, 0};
                int depth = 0;
                int count = 0;
                record[0] = x;
                record[1] = y;
                depth++;
                while (depth != 0) {
                    depth--;
                    int ax = record[depth * 2];
                    int ay = record[depth * 2 + 1];

                    // A pixel can be pushed more than once before it is popped, so only its first
                    // visit is counted and collected.
                    if (getRegionId(ax, ay) == 0) {
                        count += 1;
                        record[record.length - 2 * count] = (short) ax;
                        record[record.length - 2 * count + 1] = (short) ay;
                    }
                    regionIds[width * ay + ax] = regionId;

                    for (int i = 0; i < 4; i++) {
                        short px = (short) (ax + deltas[2 * i]);
                        short py = (short) (ay + deltas[2 * i + 1]);
                        if (px < 0 || px >= width || py < 0 || py >= height) {
                            continue;
                        }
                        int alpha = edgePixels[py * width + px] >>> 24;
                        if (getRegionId(px, py) == 0 && alpha != 0xFF) {
                            record[depth * 2] = px;
                            record[depth * 2 + 1] = py;
                            ++depth;
                        }
                    }
                }

                // Regions of 3 pixels or fewer are dropped. Their pixels turn into line pixels and
                // their ids go back to 0, and because index does not advance, the next region
                // reuses the id. This keeps the kept ids consecutive from 1.
                if (count > 3) {
                    index = regionId;
                    CellState cluster = new CellState();
                    cluster.slot = -1;
                    cluster.column = regionId;
                    cluster.row = count;
                    int len = count * 2;
                    cluster.cells = new short[len];
                    System.arraycopy(record, record.length - len, cluster.cells, 0, len);
                    this.regions.add(cluster);
                } else {
                    for (int i = 0; i < count; i++) {
                        short dx = record[record.length - 2 * (i + 1)];
                        short dy = record[record.length - 2 * (i + 1) + 1];
                        int temp = dy * width + dx;
                        regionIds[temp] = 0;
                        edgePixels[temp] = 0xFF000000;
                    }
                }
            }
        }
    }

    /**
     * Turns the line art into darkness values: 255 minus the RGB average. Values of 5 or less
     * become 0 (paper), and values of 155 or more become 0xFF (line); the rest stay partial. For
     * example, grey (128,128,128) gives 127 and stays partial, while black gives 255 and becomes
     * line. The original alpha is ignored. The result is written back into originBitmap.
     */
    private void buildEdgeMap() {
        Bitmap origin = originBitmap;
        if (origin != null) {
            origin.getPixels(edgePixels, 0, width, 0, 0, width, height);
        }
        //颜色越暗，alpha 越高
        for (int i = 0; i < edgePixels.length; ++i) {
            int color = edgePixels[i];
            color = (color >> 16 & 0xFF) + (color & 0xFF) + (color >> 8 & 0xFF);
            color = (255 - (color / 3));
            edgePixels[i] = (color << 24);
        }

        for (int i = 0; i < edgePixels.length; ++i) {
            if ((edgePixels[i] >>> 24) <= 5) {
                edgePixels[i] = 0;
            }
        }

        for (int i = 0; i < edgePixels.length; ++i) {
            if ((edgePixels[i] >>> 24) >= 155) {
                edgePixels[i] = 0xFF000000;
            }
        }

        if (origin != null) {
            origin.setPixels(edgePixels, 0, width, 0, 0, width, height);
        }
    }

    /**
     * Holds the view only weakly, so queued results do not keep a detached view alive.
     */
    private static class WeakHandler extends Handler {

        WeakReference<ColourImageView> viewRef;

        WeakHandler(ColourImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            ColourImageView view = viewRef.get();
            // Results from a replaced or cancelled task are ignored.
            if (msg.obj != view.fillTask) {
                return;
            }
            switch (msg.what) {
                case 17:
                    view.refreshImage();
                    if (view.fillListener != null) {
                        view.fillListener.onFillFinished(0);
                    }
                    break;

                case 16:
                    if (view.fillListener != null) {
                        view.fillListener.onFillFinished(-1);
                    }
                    break;
            }
        }
    }
}
