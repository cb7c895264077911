/*
 * Follows at most two pointers of a touch stream and keeps a start and a current position for each
 * in fixed two-slot arrays. Every down or up ends any active gesture, picks the pointers again
 * from the event, sets both start and current to their positions, and may start a new gesture.
 * Moves only update current positions, matching pointers by stored id. One TrackerListener hears
 * start, move and end, and canStart lets a subclass hold back a start. The getters return the
 * internal arrays themselves, so callers see live values, and writing to them changes the
 * tracker's state.
 */
package org.velreren.basecore.widget;

import android.view.MotionEvent;

/**
 * 多点手势跟踪
 */
public class MultiTouchTracker {
  private boolean tracking;
  /**
   * Number of filled slots after the last down or up, from 0 to 2.
   */
  private int activePointers;
  private int actionPointer;
  /**
   * Pointer ids for slots 0 and 1, with -1 for an empty slot. Moves look pointers up by these ids
   * because a pointer's index can differ between events.
   */
  private final int pointerIds[] = new int[2];
  private final float startX[] = new float[2];
  private final float startY[] = new float[2];
  private final float currentX[] = new float[2];
  private final float currentY[] = new float[2];
  private TrackerListener listener = null;

  /**
   * 创建手势跟踪器。
   */
  public MultiTouchTracker() {
    this.reset();
  }

  /**
   * An up event still lists the pointer being lifted, so one is subtracted: an ACTION_POINTER_UP
   * listing 3 pointers gives 2.
   */
  private static int countActivePointers(MotionEvent event) {
    int activePointers = event.getPointerCount();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
        --activePointers;
        break;
    }
    return activePointers;
  }

  /**
   * Maps a slot to an event index and skips the pointer being lifted. With 3 pointers and index 0
   * lifting, slot 0 maps to 1 and slot 1 to 2. When index 2 lifts, slots map to 0 and 1. Returns
   * -1 when no remaining pointer fills the slot, as for slot 0 on a single-finger ACTION_UP.
   */
  private int getValidPointerIndex(MotionEvent event, int logicIndex) {
    // 逻辑索引为有效索引
    int validIndex = logicIndex;

    // 事件总索引数量
    int pointerCount = event.getPointerCount();

    // 动作
    int action = event.getActionMasked();

    // 动作索引
    int actionIndex = event.getActionIndex();

    if ((action == MotionEvent.ACTION_POINTER_UP
        || action == MotionEvent.ACTION_UP)
        && validIndex >= actionIndex)
      ++validIndex;

    return validIndex < pointerCount ? validIndex : -1;
  }

  /**
   * 构建手势跟踪器
   * @return 返回新的手势跟踪器
   */
  static public MultiTouchTracker create() {
    return new MultiTouchTracker();
  }

  private void startTracking() {
    // Start is sent only when tracking changes from off to on, so repeated calls do not notify
    // twice.
    if (!this.tracking) {
      if (this.listener != null)
        this.listener.onTrackStart(this);
      this.tracking = true;
    }
  }

  private void stopTracking() {
    // End is sent only if tracking was on.
    if (this.tracking) {
      this.tracking = false;
      if (this.listener != null)
        this.listener.onTrackEnd(this);
    }
  }

  /**
   * A slot whose stored id is not in this event keeps its last position.
   */
  private void updateCurrentPositions(MotionEvent event) {
    for (int logicIndex = 0; logicIndex < 2; ++logicIndex) {
      int physicalIndex = event.findPointerIndex
          (this.pointerIds[logicIndex]);
      if (physicalIndex != -1) {
        this.currentX[logicIndex] = event.getX(physicalIndex);
        this.currentY[logicIndex] = event.getY(physicalIndex);
      }
    }
  }

  /**
   * Start and current are set to the same point, so every measure comparing them begins at no
   * change. Only event indexes yielding the first two remaining pointers are taken; a third finger
   * is ignored.
   */
  private void updateStartPositions(MotionEvent event) {
    this.activePointers = 0;
    for (int logicIndex = 0; logicIndex < 2; ++logicIndex) {
      int physicalIndex = this.getValidPointerIndex(event, logicIndex);
      if (physicalIndex == -1) {
        this.pointerIds[logicIndex] = -1;
        continue;
      }
      this.pointerIds[logicIndex] = event.getPointerId(physicalIndex);
      this.startX[logicIndex] = this.currentX[logicIndex]
          = event.getX(physicalIndex);
      this.startY[logicIndex] = this.currentY[logicIndex]
          = event.getY(physicalIndex);
      ++this.activePointers;
    }
  }

  /**
   * 拿到当前手势的X坐标
   * @return
   * 在X轴方向上, 当前手势的坐标.
   */
  public float[] getCurrentX() {
    return this.currentX;
  }

  /**
   * 拿到当前手势的Y坐标
   * @return
   * 在Y轴方向上, 当前手势的坐标.
   */
  public float[] getCurrentY() {
    return this.currentY;
  }

  /**
   * 拿到按下的手指数
   * @return
   * 当前按下手指的个数
   */
  public int getPointerCount() {
    return this.activePointers;
  }

  /**
   * 获得起始动作的X坐标
   * @return
   * 在X轴方向上, 起始动作的坐标.
   */
  public float[] getStartX() {
    return this.startX;
  }

  /**
   * 获得起始动作的Y坐标
   * @return
   * 在Y轴方向上, 起始动作的坐标.
   */
  public float[] getStartY() {
    return this.startY;
  }

  /**
   * 触屏事件响应函数.
   * @param event
   * 触屏事件信息.
   * @return
   * 处理了触屏事件, 返回真值, 否则返回假值.
   */
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
        this.actionPointer = countActivePointers(event);
        // A change in the number of fingers ends the gesture before new start points are taken, so
        // one gesture never mixes positions of different pointer sets.
        this.stopTracking();
        this.updateStartPositions(event);
        if (this.activePointers > 0 && this.canStart())
          this.startTracking();
        break;

      case MotionEvent.ACTION_MOVE:
        this.updateCurrentPositions(event);
        // Lets tracking begin on a later move when it did not start at the last down or up.
        if (!this.tracking && this.activePointers > 0 && this.canStart())
          this.startTracking();
        if (this.tracking && this.listener != null)
          this.listener.onTrackMove(this);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
        this.actionPointer = countActivePointers(event);
        this.stopTracking();
        this.updateStartPositions(event);
        if (this.activePointers > 0 && this.canStart())
          this.startTracking();
        break;

      // Cancel ends the gesture and empties both slots, so later moves update nothing until the
      // next down.
      case MotionEvent.ACTION_CANCEL:
        this.actionPointer = 0;
        this.stopTracking();
        this.reset();
        break;
    }
    // Every event is reported as handled, including actions no case lists.
    return true;
  }

  /**
   * 复位手势跟踪器.
   */
  public void reset() {
    // No callback is sent; positions are kept, but a count of 0 and ids of -1 leave no slot in
    // use.
    this.tracking = false;
    this.activePointers = 0;
    for (int logicIndex = 0; logicIndex < 2; ++logicIndex)
      this.pointerIds[logicIndex] = -1;
  }

  /**
   * 把当前坐标设置为起点, 结束当前手势, 并重新开启一个新手势.
   */
  public void commitPositions() {
    // The listener sees the end with the old start points, then the start with start points equal
    // to the current ones.
    if (this.tracking) {
      this.stopTracking();
      for (int logicIndex = 0; logicIndex < 2; ++logicIndex) {
        this.startX[logicIndex] = this.currentX[logicIndex];
        this.startY[logicIndex] = this.currentY[logicIndex];
      }
      this.startTracking();
    }
  }

  /**
   * 手势跟踪监听器
   */
  public interface TrackerListener {

    /**
     * 手势开始时通知; <br>
     *
     * @param tracker
     * 手势跟踪器;
     */
    void onTrackStart(MultiTouchTracker tracker);

    /**
     * 手势移动时通知; <br>
     *
     * @param tracker
     * 手势跟踪器;
     */
    void onTrackMove(MultiTouchTracker tracker);

    /**
     * 手势结束时通知; <br>
     *
     * @param tracker
     * 手势跟踪器;
     */
    void onTrackEnd(MultiTouchTracker tracker);
  }

  /**
   * 设置用户自定义监听器.
   * @param l
   * 手势跟踪监听器
   */
  public void setListener(TrackerListener l) {
    this.listener = l;
  }

  /**
   * 判断该手势跟踪器可否重开新手势.
   * @return
   * 如果可以, 则为真值, 否则为假值.
   */
  protected boolean canStart() {
    // Always allows a start. Both the down/up path and the move path ask it, so an override can
    // delay a start until a later move.
    return true;
  }

}
