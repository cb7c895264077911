/*
 * Turns touches on the video view into messages for the player Handler. It handles single and
 * double taps, seeks from horizontal drags, volume on the right side and brightness on the left
 * from vertical drags, and two-finger pinches; VR sources get their own scroll and pinch messages.
 * Raw events must reach onTouch as well as a GestureDetector built with this listener. onTouch
 * resets pinch state and picks thresholds on down, and sends the end-of-gesture messages on up.
 * The detector callbacks update gestureState during the gesture, and the delayed single-tap
 * handler reads it too.
 */
package org.teldetix.video.tools;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;
import com.velreren.baselib.utils.calc.FloatUtils;

import java.lang.ref.WeakReference;

import org.teldetix.video.constants.PlayerPanelMSG;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.teldetix.video.statistic.StatisticsAnchorTool;
import org.velreren.basecore.properties.QYProperties;

/**
 * 视频屏幕手势处理
 */
public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener implements PlayerPanelMSG {
	/**
	 * Gives VR mode, danmaku click handling, screen-lock state and the try-seeing flag. onDown and
	 * the single-tap check call it without a null check, so it must be set whenever taps occur.
	 */
	private final IVideoStatsProxy statsProxy;
	private Handler handler;
    /**
     * Delivers message 350 after 350 ms, so a single tap fires only if no second tap has changed
     * the state first.
     */
    private SingleTapHandler delayHandler;
	/**
	 * Raw X of the last fresh down; it decides whether a vertical drag controls volume or
	 * brightness.
	 */
	private int downX;
	/**
	 * Raw Y at the last volume or brightness step, reset to 0 on each down. The next step needs
	 * the finger to move more than currentParams[1] away from it.
	 */
	public float onScrollDistance;
	/**
	 * Index 0 is the horizontal seek step in px, index 1 the vertical step for volume and
	 * brightness, and index 2 the width used to split the sides. initParams fills it, and
	 * currentParams refers to this array or to landParams.
	 */
	private int[] portParams = new int[3];
	private int[] landParams = new int[3];
	private int[] currentParams = new int[3];
	/**
	 * Raw X where the last seek step was sent; reset to 0 on release.
	 */
	private float lastX;
    /**
     * Current gesture code: 0 after a fresh down, 3 for a pending single tap, 5 for a double tap,
     * 522-525 for volume or brightness, 531/532 for seeking, 579 for a pinch, and 529/530 for VR
     * scroll and pinch.
     */
    private int gestureState;
	private int seekDistance;
	/**
	 * First pinch change above 40 px in the touch, sent on release.
	 */
	private double pinchDelta;
	/**
	 * Vertical travel (start Y minus current Y) at the last volume or brightness step; comparing
	 * it with the new travel gives the direction.
	 */
	private float verticalDelta;
	/**
	 * Counts scroll events that passed a threshold since the down. The first two send no volume,
	 * brightness or seek message.
	 */
	private int moveCount;

	/**
	 * Is 1 from the down until the first seek step of the drag, and is passed to that step as
	 * msg.obj.
	 */
	private int touchDownFlag = 0;
	private boolean enabled = true;
	/**
	 * Event time of the last seek step, used for the velocity.
	 */
	private long lastEventTime;
	private boolean isMultiWindow;
	private boolean isLandscape;
	
	/**
	 * Finger distance at the last pinch step, 0 until the first two-finger move of a touch.
	 */
	private Double lastPinchDistance = 0d;
	// 视频播放类型
	private int sourceType = 0;
	/**
	 * Copy of the up event of a pending single tap; a fresh down sets it back to null.
	 */
	private MotionEvent lastTapEvent;

    /**
     * Wall-clock time of the last fresh down, set to 0 once a double tap is recognized.
     */
    private long lastTapTime;

	private final app.player.util.GestureParamsProvider paramsFetcher;

	/**
	 * initParams reads the CommonStatus sizes here, so those sizes must be set before
	 * construction.
	 */
	public ScreenGestureDetectorListener(Handler handler, int sourceType, app.player.util.GestureParamsProvider paramsFetcher, IVideoStatsProxy statsProxy) {
		this.handler = handler;
		this.sourceType = sourceType;
		this.delayHandler = new SingleTapHandler(this, sourceType);
		this.paramsFetcher = paramsFetcher;
		this.statsProxy = statsProxy;
		initParams();
	}

	/**
	 * Static, holding the listener only through a WeakReference, so a delayed message does not
	 * keep the listener reachable.
	 */
	private static class SingleTapHandler extends Handler {
		int sourceType;
		private WeakReference<ScreenGestureDetectorListener> listenerRef;

		public SingleTapHandler(ScreenGestureDetectorListener listener, int sourceType) {
			this.sourceType = sourceType;
			this.listenerRef = new WeakReference<>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			if (listenerRef == null) {
				return;
			}
			ScreenGestureDetectorListener listener = listenerRef.get();
			if (listener == null) {
				return;
			}
			switch (msg.what) {
				case 350:
					// Skips when a later down cleared the tap, or when the proxy takes the stored
					// event as a danmaku click.
					if (!isPendingSingleTap(listener)) {
						break;
					}
					if (listener.handler != null) {
						// Fires only when no double tap or new down has moved the state away from
						// 3 during the delay.
						if (listener.gestureState == 3) {
							listener.setTryseeingState(false);
							// Removing first keeps at most one 515 in the queue.
							listener.handler.removeMessages(515);
							listener.handler.sendEmptyMessage(515);
						}
					}
					break;
			}
		}

		private boolean isPendingSingleTap(ScreenGestureDetectorListener listener) {
			return listener.lastTapEvent != null && !listener.statsProxy.onDanmakuClick(listener.lastTapEvent);
		}
	}

	/**
	 * False when there is no proxy.
	 */
	private boolean isVRSource2() {
		return null != statsProxy && statsProxy.isVRSource();
	}

	/**
	 * 设置屏幕方向及对应的手势参数
	 * 
	 * @param sreenOrientation
	 *            竖屏--portrait 其他为横屏
	 */
	public void setScreenOrientation(int sreenOrientation) {
		// Any value other than portrait, including undefined, counts as landscape.
		switch (sreenOrientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			currentParams = portParams;
			isLandscape = false;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
		default:
			isLandscape = true;
			currentParams = landParams;
			break;
		}
		
		if (QYProperties.isClientPad()) {
			// On pads the landscape flag comes from ScreenOrienUtils whatever the argument, while
			// currentParams still follows the argument.
			isLandscape = ScreenOrienUtils.isLandscapeForPad();
		}
	}

	public void onMultiWindowChanged(boolean isMultiWindow) {
		// Ignored on pads, so the params provider is only used on phones.
		if (!QYProperties.isClientPad()) {
			this.isMultiWindow = isMultiWindow;
		}
	}

	/**
	 * 双击事件处理
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!enabled) {
			return false;
		}
		// When the detector reports a double tap, state 5 makes the onDown that follows take its
		// fresh-down branch, so 551 is not sent again from there.
		gestureState = 5;
		handler.sendEmptyMessage(551);
		return super.onDoubleTap(e);
	}

	/**
	 * 按下事件处理
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (!enabled) {
			return false;
		}
		touchDownFlag = 1;
		onScrollDistance = 0f;
		verticalDelta = 0f;
		moveCount = 0;
        // A down within 350 ms of the last fresh down counts as a double tap unless one was
        // already flagged. For example, downs at 1000 ms and 1300 ms are 300 ms apart, which is
        // under 350.
        if (lastTapTime > 0L
            && gestureState != 5
            && System.currentTimeMillis() - lastTapTime < 350L) {
            // 本次Down事件和上一次Down事件时间间隔在DoubleTap范围内，认为是DoubleTap事件
            if (gestureState == 3) {
                // 移除尚未处理的单击消息
                delayHandler.removeMessages(350);
            }
            gestureState = 5;
            handler.sendEmptyMessage(551);
            // Clearing the time means a third quick down starts a fresh gesture instead of a
            // second double tap.
            lastTapTime = 0L;
        } else {
            // The down is offered to the danmaku handler, and its return value is not used.
            statsProxy.onDanmakuClick(e);
		    // Dropping the stored tap makes any delayed 350 message find nothing to fire.
		    lastTapEvent = null;
            lastTapTime = System.currentTimeMillis();
		    gestureState = 0;
		    downX = (int) e.getRawX();
        }
		return super.onDown(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 普通单击事件在此处延迟触发，双击事件在onDown中触发
        if (delayHandler != null && gestureState == 0) {
            // Only a tap that came from a fresh down (state 0) is scheduled, and state 3 marks it
            // as pending.
            gestureState = 3;
            delayHandler.removeMessages(350);
            // Keeps a single pending 350 message; its 350 ms delay matches the window onDown uses
            // for double taps.
            delayHandler.sendEmptyMessageDelayed(350, 350L);
            // The copy is kept past this callback for the delayed danmaku check.
            this.lastTapEvent = MotionEvent.obtain(e);
        }
		return super.onSingleTapUp(e);
	}

	/**
	 * 长按事件处理
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		if (!enabled) {
			return;
		}
		// Resetting to 0 means a pending single tap will not fire, since its handler requires
		// state 3.
		gestureState = 0;
		super.onLongPress(e);
	}

	/**
	 * 手势滑动(fling)事件处理
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * 滑动事件处理
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    
		// Nothing scrolls while the listener is disabled or the screen-lock button is active.
		if (!enabled || isScreenLocked()) {
			return false;
		}
		if (null == e1 || null == e2) {
			return false;
		}
		// A scroll that began with more than one finger is reported as handled, and nothing is
		// done.
		if (e1.getPointerCount() > 1) {
			return true;
		}
		int pointerCounts = e2.getPointerCount();
		
		// For VR sources every non-pinch scroll becomes message 529, with both deltas sign-flipped
		// and divided by 14: a distanceY of 28 gives an arg1 of -2.
		if(isVRSource2()) {
            if (pointerCounts != 2) {
                gestureState = 529;
                handler.obtainMessage(gestureState, -(int) distanceY / 14, -(int) distanceX / 14).sendToTarget();
            }
		}else {

        if (pointerCounts != 2) {
            // Mostly vertical movement from the start point drives volume or brightness; otherwise
            // a seek step is considered.
            if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
                // A step needs more than currentParams[1] px of movement since the last step and
                // is not taken while a seek is running.
                if (Math.abs(e2.getRawY() - onScrollDistance) > currentParams[1]
                        && gestureState != 532 && gestureState != 531) {
                    moveCount++;
                    if (moveCount < 3) {
                        return false;
                    }
                    // On phones a down in the right half of the width controls volume. On pads it
                    // is the right half in landscape and the right two-thirds in portrait, and
                    // brightness takes the rest. For example, with a width of 1080 and downX 600,
                    // 1200 > 1080, so the drag controls volume.
                    if (downX * 2 > currentParams[2] && QYProperties.isClientNotPad()
                            || QYProperties.isClientPad() && ((downX * 2 > currentParams[2] && isLandscape) || (downX * 3 > currentParams[2] && !isLandscape))) {
                        // If the travel from the start shrank since the last step, the finger
                        // moved down.
                        if (verticalDelta > e1.getRawY() - e2.getRawY()) {
                            // 音量往下滚
                            gestureState = 522;
                        } else {
                            // 音量往上滚
                            gestureState = 523;
                        }
                        // arg1 carries the travel at the previous step, since verticalDelta is
                        // updated only after sending.
                        handler.obtainMessage(gestureState, (int) verticalDelta, 0)
                                .sendToTarget();
                    } else {
                        if (verticalDelta > e1.getRawY() - e2.getRawY()) {
                            // 亮度往下
                            gestureState = 525;
                        } else {
                            // 亮度往上
                            gestureState = 524;
                        }
                        handler.obtainMessage(gestureState, (int) verticalDelta, 0)
                                .sendToTarget();
                    }
                    // Sets the baseline for the next step's threshold and direction checks.
                    onScrollDistance = e2.getRawY();
                    verticalDelta = e1.getRawY() - e2.getRawY();
                }
            } else if (Math.abs(e2.getRawX() - lastX) > currentParams[0]
                    && gestureState != 523 && gestureState != 522
                    && gestureState != 524 && gestureState != 525) {
                // A seek step needs horizontal movement above currentParams[0] since lastX, and is
                // not taken once volume or brightness has started in this drag.
                moveCount++;
                // The first two steps only move the baseline. A threshold of 0, which comes from a
                // width below 120, never seeks.
                if (moveCount < 3 || currentParams[0] == 0) {
                    lastX = e2.getRawX();
                    lastEventTime = e2.getEventTime();
                    return false;
                }
                seekDistance = (int) Math.abs(lastX - e2.getRawX());

                Message msg = new Message();
                msg.arg1 = seekDistance;
                // 531 when the finger moved left, 532 when it moved right.
                msg.arg2 = (e2.getRawX() < lastX ? 531 : 532);
                msg.obj = touchDownFlag;
                Bundle data = new Bundle();

                // Velocity in px per second is the distance over the elapsed milliseconds, times
                // 1000: 30 px in 20 ms gives 1500. The division is in float, so an elapsed time of
                // 0 gives infinity instead of throwing.
                data.putFloat("velocity",
                        Math.abs(lastX - e2.getRawX())
                        /(e2.getEventTime() - lastEventTime)*1000);
                msg.setData(data);
                if (lastX > e2.getRawX()) {
                    msg.what = gestureState = 531;
                } else {
                    msg.what = gestureState = 532;
                }

                // handleMessage runs at once on this thread instead of being queued, so the step
                // is handled before this callback returns.
                handler.handleMessage(msg);
                lastX = e2.getRawX();
                lastEventTime = e2.getEventTime();
                // Only the first seek step of a drag carries 1.
                touchDownFlag = 0;
            }
        }
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * 是否锁屏
	 */
	private boolean isScreenLocked() {
		return null != statsProxy && statsProxy.isClickScreenLockBtn();
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (!enabled) {
			return;
		}
		super.onShowPress(e);
	}

	/**
	 * 触屏事件全局监听
	 */
	public boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
			// 手指按下屏幕 初始化变量
			case MotionEvent.ACTION_DOWN:
				// Each new touch clears the pinch state and chooses thresholds for the current
				// window mode.
				pinchDelta = 0;
				updateGestureParams();
				lastPinchDistance = 0d;
				break;
			case MotionEvent.ACTION_UP:
				// 手指抬起
				lastX = 0;
				lastEventTime = 0;
				// 正在拖动
				if (gestureState == 531
						|| gestureState == 532) {
					// On release a seek sends a final message with arg2 set to 1, and queues 533
					// one second later.
					handler.obtainMessage(gestureState, seekDistance, 1).sendToTarget();
					handler.sendEmptyMessageDelayed(533, 1000);
				}

				// 正在改变音量或者亮度 进行相关处理（隐藏亮度音量UI）
				if (gestureState == 522 || gestureState == 523 || gestureState == 525 || gestureState == 524) {
					// On release volume or brightness queue 521 after one second.
					handler.sendEmptyMessageDelayed(521, 1000);
				}
				//双指缩放结束，发送缩放手势消息
				if (gestureState == 579 && !FloatUtils.floatsEqual((float)pinchDelta, 0)) {
					// The pinch result is sent only on release, and only if a change was recorded.
					handler.obtainMessage(gestureState, (int) pinchDelta, 0).sendToTarget();
				}
				// Reports the state left at release, and gestureState is not reset here.
				sendBaiduDataGesture(gestureState);
				break;
			case MotionEvent.ACTION_MOVE:
				// 正在触摸屏幕时刻
				if(!isScreenLocked()&&event.getPointerCount() == 2) {
					Double curDistance = getFingerDistance(event);
					// The first two-finger move sets the baseline, and a positive delta means the
					// fingers moved closer.
					if(lastPinchDistance==0)
						lastPinchDistance = curDistance;
					double delta = lastPinchDistance-curDistance;
                    // Changes of 40 px or less keep the old baseline, so slow pinches add up until
                    // they pass 40.
                    if (Math.abs(delta) > 40) {
                        if (isVRSource2()) {
                            gestureState = 530;
                            // Each VR pinch step sends the change divided by 30: a delta of 90
                            // gives 3.
                            handler.obtainMessage(gestureState, (int) delta / 30, 0).sendToTarget();
                        } else {
                            gestureState = 579;
                            // Only the first qualifying change is kept for the release message.
                            if (FloatUtils.floatsEqual((float) pinchDelta, 0)) {
                                pinchDelta = delta;
                            }
                        }
                        lastPinchDistance = curDistance;
                    }
				}
				break;
		}
		// Returns true for every action.
		return true;
	}
	
	/**
	 * 获取双手指距离
	 */
	private double getFingerDistance(MotionEvent event) {
		// Straight-line distance between the first two pointers, in view coordinates.
		float x = event.getX(0)-event.getX(1);
		float y = event.getY(0)-event.getY(1);
        return Math.sqrt(x * x + y * y);
	}

	/**
	 * 更新手势参数
	 */
	private void updateGestureParams() {
		// In multi-window mode the thresholds come from the provider on every touch; otherwise the
		// stored array for the orientation is used.
		if (isMultiWindow) {
			currentParams = paramsFetcher.fetchGestureDetectorParams();
		} else if (isLandscape) {
			currentParams = landParams;
		} else {
			currentParams = portParams;
		}
	}

	/**
	 * 设置手势检测的开关
	 * 
	 * @param enable
	 *            true=开 false=关
	 */
	public void setEnable(boolean enable) {
		// Turning it off stops down, double tap, long press, show press and scroll handling, while
		// onTouch and onSingleTapUp still run.
		this.enabled = enable;
	}

    /**
     * 初始化横竖屏手势参数
     */
    public void initParams() {
        // The seek step is 1/120 of the width and the vertical step 1/100 of the height: a 1080 x
        // 1920 portrait screen gives 9 and 19.
        portParams[0] = CommonStatus.getInstance().getPortWidth() / 120;
        portParams[1] = CommonStatus.getInstance().getPortHeight() / 100;
        portParams[2] = CommonStatus.getInstance().getPortWidth();

        // Landscape values use the CommonStatus land sizes: step 0 from the land height, and step
        // 1 and the width from the land width.
        landParams[0] = CommonStatus.getInstance().getLandHeight() / 120;
        landParams[1] = CommonStatus.getInstance().getLandWidth() / 100;
        landParams[2] = CommonStatus.getInstance().getLandWidth();
    }

    /**
     * 上报手势事件统计点
     * @param gestureState
     */
    public void sendBaiduDataGesture(int gestureState) {
        // Nothing is reported until the global context is set.
        if (PlayerGlobalStatus.playerGlobalContext == null)
            return;
        
        // Only the volume, brightness and seek states are reported, and seeks include the last
        // step's distance.
        switch (gestureState) {
            case 522: //音量
                StatisticsAnchorTool.onStatisticSlipScreenDownVolumeVideoPlay(isLandscape, sourceType);
                break;
            case 523: //音量
                StatisticsAnchorTool.onStatisticSlipScreenUpVolumeVideoPlay(isLandscape, sourceType);
                break;
            case 524: //亮度
                StatisticsAnchorTool.onStatisticSlipScreenUpBrightVideoPlay(isLandscape, sourceType);
                break;
            case 525: //亮度
                StatisticsAnchorTool.onStatisticSlipScreenDownBrightVideoPlay(isLandscape, sourceType);
                break;
            case 531: //左右拖动
                StatisticsAnchorTool.onStatisticSlipScreenBackwardVideoPlay(isLandscape,seekDistance, sourceType);
                break;
            case 532: //左右拖动
                StatisticsAnchorTool.onStatisticSlipScreenForwardVideoPlay(isLandscape,seekDistance, sourceType);
                break;
            default:
                break;
        }
    }

	/**
	 * onDanmakuClick returning true means the event was taken, which cancels a pending single tap.
	 */
	public interface IVideoStatsProxy {
		boolean isVRSource();

		boolean onDanmakuClick(MotionEvent event);

		boolean isClickScreenLockBtn();

		void setOnTryseeing(boolean onTryseeing);
	}

	/**
	 * Does nothing without a proxy.
	 */
	private void setTryseeingState(boolean onTryseeing) {
		if (statsProxy != null) {
			statsProxy.setOnTryseeing(onTryseeing);
		}
	}
}
