/*
 * Turns the first two pointers followed by a MultiTouchTracker into pan, pinch and rotate values.
 * The constructor registers this object as the tracker's listener, and it relays the tracker's
 * start, move and end notifications to one GestureListener. Each value is computed on demand from
 * the tracker's start and current coordinate arrays. Events go in through onTouchEvent, and commit
 * makes the current positions the new start, so later values are measured from there.
 */
package org.velreren.basecore.widget;

import android.view.MotionEvent;

/**
 * 二指（或以上）手势
 */
public class MultiTouchGesture implements MultiTouchTracker.TrackerListener {
  private GestureListener listener = null;
  private final MultiTouchTracker tracker;

  /**
   * 创建二指（或以上）手势.
   * @param tracker
   * 多点手势跟踪器
   */
  public MultiTouchGesture(MultiTouchTracker tracker) {
    // Registering takes over the tracker's single listener slot and replaces any listener set on
    // it before.
    this.tracker = tracker;
    tracker.setListener(this);
  }

  /**
   * Mean of the first count entries; a count of zero returns 0 instead of dividing. With one
   * pointer, only slot 0 is read.
   */
  private float averageOf(float[] array, int count) {
    float sum = 0.0f;
    for (int i = 0; i < count; ++i)
      sum += array[i];
    return count > 0 ? sum / count : 0.0f;
  }

  /**
   * 构建二指（或以上）手势
   * @return
   * 新创建的手势
   */
  static public MultiTouchGesture create() {
    return new MultiTouchGesture(MultiTouchTracker.create());
  }

  /**
   * 手势跟踪器通知回调方法
   * @param tracker
   * 当前手势跟踪器
   */
  @Override
  public void onTrackStart(MultiTouchTracker tracker) {
    if (this.listener != null)
      this.listener.onGestureStart(this);
  }

  /**
   * 手势跟踪器通知回调方法
   * @param tracker
   * 当前手势跟踪器
   */
  @Override
  public void onTrackMove(MultiTouchTracker tracker) {
    if (this.listener != null)
      this.listener.onGestureMove(this);
  }

  /**
   * 手势跟踪器通知回调方法
   * @param tracker
   * 当前手势跟踪器
   */
  @Override
  public void onTrackEnd(MultiTouchTracker tracker) {
    if (this.listener != null)
      this.listener.onGestureEnd(this);
  }

  /**
   * 返回中心起点X坐标.
   * @return
   * 中心起点X坐标
   */
  public float getStartCenterX() {
    return this.averageOf(this.tracker.getStartX(),
        this.tracker.getPointerCount());
  }

  /**
   * 返回中心起点 Y坐标.
   * @return
   * 中心起点Y坐标
   */
  public float getStartCenterY() {
    return this.averageOf(this.tracker.getStartY(),
        this.tracker.getPointerCount());
  }

  /**
   * 返回旋转角度.
   * @return
   * 旋转角度
   */
  public float getRotation() {
    // Difference in radians between the angle of the line from pointer 0 to pointer 1 at the start
    // and now. Example: a start line of (10,0) has angle 0, and a current line of (0,10) has angle
    // π/2, giving about 1.571. The difference is not wrapped, so it can lie anywhere from −2π to
    // 2π.
    if (this.tracker.getPointerCount() < 2)
      return 0.0f;
    float startΔx = this.tracker.getStartX()[1]
        - this.tracker.getStartX()[0];
    float startΔy = this.tracker.getStartY()[1]
        - this.tracker.getStartY()[0];
    float lastΔx = this.tracker.getCurrentX()[1]
        - this.tracker.getCurrentX()[0];
    float lastΔy = this.tracker.getCurrentY()[1]
        - this.tracker.getCurrentY()[0];
    float startAngle = (float)Math.atan2(startΔy, startΔx);
    float lastAngle = (float)Math.atan2(lastΔy, lastΔx);
    return lastAngle - startAngle;
  }

  /**
   * 返回缩放倍率.
   * @return
   * 缩放倍率.
   */
  public float getScale() {
    // Ratio of the current distance between pointers to the starting one: pointers 100px apart at
    // the start and 150px now give 1.5. With fewer than two pointers the scale is 1.
    if (this.tracker.getPointerCount() < 2)
      return 1.0f;
    float startΔx = this.tracker.getStartX()[1]
        - this.tracker.getStartX()[0];
    float startΔy = this.tracker.getStartY()[1]
        - this.tracker.getStartY()[0];
    float lastΔx = this.tracker.getCurrentX()[1]
        - this.tracker.getCurrentX()[0];
    float lastΔy = this.tracker.getCurrentY()[1]
        - this.tracker.getCurrentY()[0];
    float start = (float)Math.hypot(startΔx, startΔy);
    float last = (float)Math.hypot(lastΔx, lastΔy);
    return last / start;
  }

  /**
   * 返回中心点在X坐标方向上的位移.
   * @return
   * 中心点在X坐标方向上的位移
   */
  public float getCenterDeltaX() {
    // Shift of the centroid since the start. Example: starts at x=100 and 200 (centre 150) and now
    // at 120 and 240 (centre 180) give 30.
    return this.averageOf(this.tracker.getCurrentX(),
        this.tracker.getPointerCount())
        - this.averageOf(this.tracker.getStartX(),
        this.tracker.getPointerCount());
  }

  /**
   * 返回中心点在Y坐标方向上的位移.
   * @return
   * 中心点在Y坐标方向上的位移
   */
  public float getCenterDeltaY() {
    return this.averageOf(this.tracker.getCurrentY(),
        this.tracker.getPointerCount())
        - this.averageOf(this.tracker.getStartY(),
        this.tracker.getPointerCount());
  }

  /**
   * 触屏事件响应函数.
   * @param event
   * 触屏事件
   * @return
   * 处理了触屏事件, 返回真值, 否则返回假值.
   */
  public boolean onTouchEvent(MotionEvent event) {
    // The tracker returns true for every event, so this does too.
    return this.tracker.onTouchEvent(event);
  }

  /**
   * 复位手势.
   */
  public void reset() {
    // Clears tracking directly, so the listener gets no onGestureEnd.
    this.tracker.reset();
  }

  /**
   * 将当前的手势实时更新.
   */
  public void commit() {
    // Right after this, rotation is 0, scale is 1 and both centre deltas are 0. Nothing happens if
    // no gesture is active.
    this.tracker.commitPositions();
  }

  /**
   * 手势监听器
   */
  public interface GestureListener {
    /**
     * 手势开始时通知
     * @param gesture
     * 获得当前的手势
     */
    void onGestureStart(MultiTouchGesture gesture);

    /**
     * 手势移动时通知
     * @param gesture
     * 获得当前的手势
     */
    void onGestureMove(MultiTouchGesture gesture);

    /**
     * 手势结束时通知
     * @param gesture
     * 获得当前的手势
     */
    void onGestureEnd(MultiTouchGesture gesture);
  }

  /**
   * 为手势设置监听器
   * @param l
   * 监听器
   */
  public void setListener(GestureListener l) {
    this.listener = l;
  }

}
