/*
 * Scrolls text items (SpitslotItem) from right to left across a transparent SurfaceView laid over
 * media, packing them into horizontal slots. slotEndPositions holds, for each slot, the x where
 * the next item may start. placeItem queues an item after that end and advances it. drawItems
 * moves each item left by its speed, draws its bitmap, and shrinks the slot end once the item is
 * fully on screen. Items leaving the left edge are recycled and removed, and pending items are
 * placed whenever a slot has room.
 */
package org.teldetix.video.spitslot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.teldetix.video.player.PlayerSession;
import logging.DebugLog;

public class SpitslotView extends SurfaceView {
	private final int slotWidth = 200;
	private final int minSpeed = 20;
	private final int wordSpacing = 30;
	private int slotCount = 6;
	private float wordWidth = 0;
	private float slotOffset = 0;
	private int screenSize = -1;
	private Paint textPaint;
	private Context context;
	/**
	 * For each slot, the x where the next item can begin. It is reset to screenSize so the first
	 * item in a slot starts just off the right edge.
	 */
	private int[] slotEndPositions = new int[slotCount];
	/**
	 * True on the draw calls where items flicker, which is every 19th call.
	 */
	private boolean frameTick;
	private int frameCounter = 1;
	boolean isRunning = false;
	/**
	 * A synchronized wrapper, so each single add, get or remove is atomic. pendingItems and
	 * finishedItems are plain lists.
	 */
	private List<SpitslotItem> activeItems;
	private LinkedList<SpitslotItem> pendingItems;
	private ArrayList<SpitslotItem> finishedItems;
	private int slotIndex;
	private SpitslotItem currentItem = null;
	private SpitslotItem pendingItem = null;
	private int activeCount;
	private Random random;

	SurfaceHolder surfaceHolder;
	private SurfaceCallback surfaceCallback;

	/**
	 * Set when startAnimation ran before a surface holder was available.
	 */
	boolean waitingForSurface = false;

	public SpitslotView(Context context) {
		this(context, null);
	}

	public SpitslotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
		activeItems = Collections.synchronizedList(new LinkedList<SpitslotItem>());
		pendingItems = new LinkedList<SpitslotItem>();
		finishedItems = new ArrayList<SpitslotItem>();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 18 sp converted to pixels.
		float textSize = dpToPx(2, 18);
		textPaint.setTextSize(textSize);
		textPaint.getFontMetrics();
		slotOffset = 100;
		// Width of one full-width character in this paint.
		wordWidth = textPaint.measureText("我");

		surfaceCallback = new SurfaceCallback(this);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		// Media-overlay Z order together with a transparent format lets the moving text show over
		// the video underneath.
		setZOrderMediaOverlay(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		random = new Random();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		// The longer screen side is used so the off-screen bound holds in either orientation.
		this.screenSize = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;

		DebugLog.e("SpitslotView", "eachWordWidth = " + wordWidth + "; density = " + dm.density);

		int fromCenter = SpitslotItem.widthTable.length / 2;
		for (int i = 0; i < SpitslotItem.widthTable.length; i++) {
			// widthTable is static on SpitslotItem and is rewritten for every new view, with
			// entries growing toward both ends. For example, five entries at density 2 give 8, 6,
			// 4, 6, 8.
			SpitslotItem.widthTable[i] = (int) ((Math.abs(fromCenter - i) + 2) * dm.density);
		}

		resetSlots(slotCount);
	}

	private int randomOffset() {
		// Adds an extra gap of 100 to 149 px, once, to each item's width.
		return random.nextInt(50) + 100;
	}

	private void resetSlots(int maxCount) {
		slotEndPositions = new int[maxCount];
		for (int i = 0; i < maxCount; i++) {
			slotEndPositions[i] = screenSize;
		}
	}

	private int findFreeSlot() {
		int slot = minSlotIndex();
		// Returns -1 only when even the least-filled slot reaches more than 200 px past the screen
		// edge, so pending items wait.
		if (slotEndPositions[slot] > screenSize + 200)
			return -1;
		else
			return slot;
	}

	private float dpToPx(int unit, float value) {
		Context c = getContext();
		Resources r;

		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}

		return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
	}

	private void drawItems(Canvas canvas) {
		if (!activeItems.isEmpty()) {
			frameCounter++;
			// The counter climbs from 2 to 20 and then resets to 1, so a tick falls on every 19th
			// call.
			frameTick = (frameCounter % 20 == 0);
			if (frameTick)
				frameCounter = 1;
			activeCount = activeItems.size();
			for (int i = 0; i < activeCount; i++) {
				currentItem = activeItems.get(i);
				// The new x is only stored at the end of the loop body, so items that are skipped
				// with continue keep their old x.
				float runningX = currentItem.getPositionX() - currentItem.getSpeed();
				float runningRight = currentItem.getWidth() + runningX;
				// 可见区域才绘制
				if (runningX < screenSize && runningRight > 0) {
					// 绘制
					if (currentItem.getBitmap(context) == null) {
						// An item without a bitmap gives its width back to its slot once and is
						// then dropped.
						if (!currentItem.isSlotReleased()) {
							slotEndPositions[currentItem.getSlot()] -= currentItem.getWidth();
							currentItem.setSlotReleased(true);
						}
						finishedItems.add(currentItem);
						continue;
					}
					canvas.drawBitmap(currentItem.getBitmap(context), runningX, currentItem.getPositionY(), textPaint);

					// 闪烁效果
					if (frameTick)
						currentItem.flicker();

					// Once the right edge is on screen, the item stops blocking its slot. Its
					// width is subtracted only once, guarded by slotReleased.
					if (currentItem.getWidth() + runningX < screenSize && !currentItem.isSlotReleased()) {
						slotEndPositions[currentItem.getSlot()] -= currentItem.getWidth();
						currentItem.setSlotReleased(true);
					}
				} else {
					// 越出屏幕的会被移除
					if (currentItem.getWidth() + runningX < 0) {
						currentItem.recycle();
						finishedItems.add(currentItem);
						continue;
					}
				}
				currentItem.setPositionX(runningX);
			}
			// Removal waits until after the loop so the indices stay valid while the activeCount
			// entries are walked.
			activeItems.removeAll(finishedItems);
			finishedItems.clear();
			// Pending items are placed while some slot has room. Each placement advances that
			// slot's end, so the loop stops when the slots fill or the queue empties.
			while ((slotIndex = findFreeSlot()) != -1 && !pendingItems.isEmpty()) {
				SpitslotItem nextItem = pendingItems.remove(0);
				if (nextItem != null) {
					activeItems.add(placeItem(nextItem, slotIndex));
				}
			}
		} else {
			// With nothing active, isRunning is cleared; startAnimation sets it again when it
			// launches a new thread.
			isRunning = false;
			DebugLog.e("canvas", "drawing....stop !!");
		}

	}

	/**
	 * 剩余最短空跑道
	 */
	private int minSlotIndex() {
		// Picks the slot with the smallest end position, taking the first one on ties.
		int theSlot = 0;
		for (int i = 1; i < slotCount; i++)
			if (slotEndPositions[i] < slotEndPositions[theSlot])
				theSlot = i;
		return theSlot;
	}

	private SpitslotItem placeItem(SpitslotItem parItem, int parIndex) {
		// An item already placed keeps its slot, width and y. A new item gets the random gap, its
		// slot's y and the slot index.
		if (parItem.isPlaced() && parItem.getSlot() != -1) {
			parIndex = parItem.getSlot();
		} else {
			parItem.setWidth(parItem.getWidth() + randomOffset());
			parItem.setPositionY(slotOffset * parIndex);
			parItem.setSlot(parIndex);
		}

		parItem.setPositionX((float) slotEndPositions[parIndex]);

		// If the slot end is on screen, the item starts a further screen width to the right. For
		// example, with screenSize 1920, an end of 1500 places it at 3420, while an end of 2000
		// places it at 2000.
		parItem.setPositionX(slotEndPositions[parIndex] < screenSize ? (float) (slotEndPositions[parIndex] + screenSize)
				: slotEndPositions[parIndex]);
		// The slot end advances by the item's width, so the next item in this slot queues behind
		// the new end.
		slotEndPositions[parIndex] += parItem.getWidth();

		return parItem;
	}

	public synchronized void startAnimation() {
		DebugLog.e("canvas", "start() isInPlaybackState = " + isSurfaceReady());
		if (isSurfaceReady()) {
			waitingForSurface = false;

			// Records in the shared player config that the spitslot has been shown.
			if (!PlayerSession.getInstance().getPlayerConfig().isSpitslotShown()) {
				PlayerSession.getInstance().getPlayerConfig().setSpitslotShown(true);
			}

			frameCounter = 1;

			if (activeItems != null && !activeItems.isEmpty()) {
				isRunning = true;
				// A new AnimationThread is started on every call that finds active items.
				new Thread(new AnimationThread(this)).start();
			} else {
				isRunning = false;
			}
		} else {
			// Without a holder the request is only remembered, through waitingForSurface.
			waitingForSurface = true;
		}
	}
	
	private boolean isSurfaceReady() {
		// Here, ready means only that getHolder returned a holder.
		return surfaceHolder != null;
	}
}
