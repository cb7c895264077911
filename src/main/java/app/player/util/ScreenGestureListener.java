/*
 * Turns touches on the player surface into integer-coded messages, sent through uiHandler or
 * straight to a MessageHandler2 listener. As a GestureDetector listener it sorts single-finger
 * input into vertical scrolls (coded by which part of the screen the press started on), horizontal
 * seek steps, taps, double taps and long presses. handleTouch takes raw actions for per-press
 * resets, two-finger pinch and pan, and the messages that finish a gesture on up. Both paths share
 * gestureState, which later events read so one gesture does not turn into another. Thresholds come
 * from activeParams, picked on each raw down. A single tap is confirmed through DelayedTapHandler
 * only after 350 ms, so a quick second down can turn it into a double tap.
 */
package app.player.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.lang.ref.WeakReference;

import app.player.presenter.ScreenStatus;
import app.screen.ScreenUtil;
import media.util.FloatUtils;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.utils.PlatformUtil;

public class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Raw Y at the last vertical step that sent a message; reset to 0 on each down.
     */
    public float lastPosition;
    /**
     * Raw X at the last horizontal step, the base for seekDistance and velocity; cleared on up.
     */
    private float lastRawX;
    /**
     * First nonzero pinch delta of the press; while it is set, later non-VR pinch messages are
     * skipped until the next raw down resets it.
     */
    private double lastPinchDelta;
    private int lastX;
    private int lastY;
    /**
     * Time in ms of the last fresh down, used for the 350 ms double-tap check; 0 means no tap is
     * waiting.
     */
    private long lastTapTime;
    private long lastEventTime;
    /**
     * Upward offset (down Y minus current Y) stored at the last vertical step; comparing it with
     * the new offset gives the direction.
     */
    private float lastOffsetY;
    /**
     * Gets seek steps and the up-time finish messages by a direct, synchronous call rather than
     * through uiHandler's queue.
     */
    private MessageHandler2 screenListener;
    private Handler uiHandler;
    private DelayedTapHandler tapHandler;
    private int handlerId;
    /**
     * Counts steps past the threshold since down; the first two qualifying steps return false and
     * send nothing.
     */
    private int scrollCount;
    /**
     * Current gesture code, also used as the message what: 0 after a fresh down, 3 while a single
     * tap waits, 5 after a double tap.
     */
    private int gestureState;
    /**
     * Pixel length of the last horizontal step, sent again with the finishing message on up.
     */
    private int seekDistance;
    /**
     * Sent as msg.obj so that only the first seek message after a down carries 1 and later ones
     * carry 0.
     */
    private int downFlag;
    /**
     * Raw X of the fresh down; decides which screen part a vertical scroll belongs to.
     */
    private int downRawX;
    /**
     * Index 0 is the horizontal step threshold, 1 the vertical step threshold, 2 the screen extent
     * that downRawX is compared against.
     */
    private final int[] portraitParams;
    private final int[] landscapeParams;
    /**
     * Points at one of the arrays above or at the provider's array; reselected on every raw down.
     */
    private int[] activeParams;
    /**
     * Finger distance at the previous two-finger move; 0 until the first one of the press.
     */
    private Double pinchStartDistance;
    /**
     * Copy of the tap-up event, kept for the delayed tap check.
     */
    private MotionEvent pendingTapEvent;
    /**
     * Set by a two-finger pan; on up it causes message 569 and is cleared.
     */
    private boolean pendingSeek;
    private boolean enabled;
    private boolean isLandscape;
    private boolean useCustomParams;
    private final GestureCallback callback;
    private final GestureParamsProvider paramsProvider;
    /**
     * Width in pixels of the band along each screen edge where landscape scrolls are ignored.
     */
    private int edgeMarginX;
    private int edgeMarginY;

    /**
     * Thresholds are computed here, so a press before any refreshParams call already has values.
     * The no-argument Handler built for taps binds to the calling thread's Looper, so construction
     * needs a thread with one.
     */
    public ScreenGestureListener(Handler handler, int id, GestureParamsProvider paramsProvider, GestureCallback callback) {
        this.portraitParams = new int[3];
        this.landscapeParams = new int[3];
        this.activeParams = new int[3];
        this.downFlag = 0;
        this.enabled = true;
        this.pinchStartDistance = 0.0D;
        this.edgeMarginX = 50;
        this.edgeMarginY = 50;
        this.uiHandler = handler;
        this.handlerId = id;
        this.tapHandler = new DelayedTapHandler(this, id);
        this.paramsProvider = paramsProvider;
        this.callback = callback;
        this.refreshParams();
    }

    /**
     * Straight-line distance between pointers 0 and 1; callers check first that two pointers are
     * down.
     */
    private double calcPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The provider is asked again on every down, so its array can change between presses;
     * otherwise the cached array for the current orientation is used.
     */
    private void selectParams() {
        if (this.useCustomParams) {
            this.activeParams = this.paramsProvider.fetchGestureDetectorParams();
        } else if (isLandscape) {
            this.activeParams = landscapeParams;
        } else {
            this.activeParams = portraitParams;
        }
    }

    private boolean isScreenLockClicked() {
        return this.callback != null && this.callback.isClickScreenLockBtn();
    }

    /**
     * Only landscape has edges. E.g. on a 1920x1080 screen with 50 px margins, a start at raw x 30
     * or raw y 1040 is in the edge zone. A missing or zero screen size never counts as edge.
     */
    private boolean isInEdgeZone(MotionEvent event) {
        if (this.isLandscape && event != null) {
            int[] screenSize = ScreenUtil.getScreenSize(PlayerGlobals.appContext);
            int width = 0;
            int height = 0;
            if (screenSize != null && screenSize.length == 2) {
                width = screenSize[0];
                height = screenSize[1];
            }

            if (width == 0 || height == 0) {
                return false;
            } else {
                PlayerSdkLog.d("ScreenGestureDetectorListener", "Event x: " + event.getRawX() + ", y: " + event.getRawY() + ", width: " + width + ", height: " + height);
                if (event.getRawX() < this.edgeMarginX || event.getRawY() < this.edgeMarginY || event.getRawX() > (float) (width - this.edgeMarginX) || event.getRawY() > (float) (height - this.edgeMarginY)) {
                    return true;
                }
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isVrMode() {
        return this.callback != null && this.callback.isVRSource();
    }

    /**
     * Integer division sets the thresholds. E.g. if both min sides are 1080 and both max sides
     * 2340, portrait becomes [9, 23, 1080] and landscape [9, 23, 2340]; index 2 is the screen
     * width for that orientation.
     */
    public void refreshParams() {
        this.portraitParams[0] = ScreenStatus.getInstance().getMinSideCopy() / 120;
        this.portraitParams[1] = ScreenStatus.getInstance().getMaxSideCopy() / 100;
        this.portraitParams[2] = ScreenStatus.getInstance().getMinSideCopy();
        this.landscapeParams[0] = ScreenStatus.getInstance().getMinSide() / 120;
        this.landscapeParams[1] = ScreenStatus.getInstance().getMaxSide() / 100;
        this.landscapeParams[2] = ScreenStatus.getInstance().getMaxSide();
    }

    /**
     * Acts on MotionEvent action codes 0 down, 1 up, 2 move and 3 cancel, and returns true for
     * every event.
     */
    public boolean handleTouch(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch(event.getAction()) {
            // Clears pinch and pan state and picks the threshold array for this press, before
            // onScroll reads it.
            case 0:
                this.pendingSeek = false;
                this.lastPinchDelta = 0.0D;
                this.selectParams();
                this.pinchStartDistance = 0.0D;
                this.lastX = eventX;
                this.lastY = eventY;
                return true;
            // Sends the message that finishes the current gesture.
            case 1:
                this.lastRawX = 0.0F;
                this.lastEventTime = 0L;
                // After a seek (527/528) the listener gets the last seekDistance with arg2 1, then
                // 529 one second later; after a vertical gesture it gets the state code, and 517
                // reaches uiHandler one second later.
                if (this.gestureState != 527 && this.gestureState != 528) {
                    if (this.gestureState == 520 || this.gestureState == 521 || this.gestureState == 519 || this.gestureState == 518) {
                        if (this.screenListener != null) {
                            this.screenListener.handleMessage(this.uiHandler.obtainMessage(this.gestureState));
                        }

                        this.uiHandler.sendEmptyMessageDelayed(517, 1000L);
                    }
                } else {
                    Message message = this.uiHandler.obtainMessage(this.gestureState, this.seekDistance, 1);
                    this.screenListener.handleMessage(message);
                    this.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = ScreenGestureListener.this.uiHandler.obtainMessage(529);
                            ScreenGestureListener.this.screenListener.handleMessage(msg);
                        }
                    }, 1000L);
                }

                // 565 goes out on every up, whatever the gesture was.
                this.uiHandler.sendEmptyMessage(565);
                // A two-finger pan ends with 569.
                if (this.pendingSeek) {
                    this.pendingSeek = false;
                    this.uiHandler.sendEmptyMessage(569);
                }
                return true;
            // Only two-finger moves are handled here; single-finger moves are left to onScroll.
            // Nothing is sent while the callback reports the lock button as clicked.
            case 2:
                if (!this.isScreenLockClicked()) {
                    if (event.getPointerCount() == 2) {
                        double pinchDist = this.calcPinchDistance(event);
                        // The first two-finger move of a press sets the baseline, so its delta is
                        // 0.
                        if (this.pinchStartDistance == 0.0D) {
                            this.pinchStartDistance = pinchDist;
                        }

                        boolean vrMode;
                        // Positive delta means the fingers came closer since the previous move.
                        double delta = this.pinchStartDistance - pinchDist;
                        vrMode = this.isVrMode();
                        // A change over 40 px is a pinch. In VR each pinch move is sent divided by
                        // 30 (delta 90 gives 3); otherwise only the first pinch of the press is
                        // sent, followed by 565. Changes from 20 to 40 px send nothing.
                        if (Math.abs(delta) > 40.0D) {
                            this.pendingSeek = false;
                            if (vrMode) {
                                this.gestureState = 526;
                                this.uiHandler.obtainMessage(this.gestureState, (int) delta / 30, 0).sendToTarget();
                            } else {
                                this.gestureState = 558;
                                if (FloatUtils.floatsEqual((float) this.lastPinchDelta, 0.0F) && !FloatUtils.floatsEqual((float) delta, 0.0F)) {
                                    this.lastPinchDelta = delta;
                                    this.uiHandler.obtainMessage(this.gestureState, (int) delta, 0).sendToTarget();
                                    this.uiHandler.sendEmptyMessage(565);
                                }
                            }
                        } else if (this.gestureState != 558 && Math.abs(delta) < 20.0D && ScreenStatus.getInstance().isLongScreen() && !vrMode) {
                            // two fingers moving together: report the pan offset
                            int dx = eventX - this.lastX;
                            // Offsets are measured from the last pan position, or from the down
                            // position on the first pan.
                            int dy = eventY - this.lastY;
                            PlayerSdkLog.d("ScreenGestureDetectorListener", new Object[]{" offsetX = ", dx, " offsetY = ", dy});
                            this.gestureState = 568;
                            final Pair<Integer, Integer> offsets = new Pair<>(dx, dy);
                            this.uiHandler.obtainMessage(this.gestureState, offsets).sendToTarget();
                            // Moving the base point means each pan message carries only the step
                            // since the one before.
                            this.lastX = (int) event.getX();
                            this.lastY = (int) event.getY();
                            this.pendingSeek = true;
                        }

                        // The baseline follows the current distance, so each move is compared with
                        // the previous move, not with the start.
                        this.pinchStartDistance = pinchDist;
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            // Cancel also sends 565, then falls through to return true.
            case 3:
                this.uiHandler.sendEmptyMessage(565);
            default:
                return true;
        }
    }

    public void setListener(MessageHandler2 listener) {
        this.screenListener = listener;
    }

    /**
     * When GestureDetector reports the double tap before onDown for the second down, state 5 makes
     * onDown skip its own 350 ms check, so 539 goes out once.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (!this.enabled) {
            return false;
        } else {
            this.gestureState = 5;
            this.uiHandler.sendEmptyMessage(539);
            return super.onDoubleTap(event);
        }
    }

    /**
     * Resets per-press scroll state, then either completes a double tap or starts a fresh press.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        if (!this.enabled) {
            return false;
        } else {
            this.downFlag = 1;
            this.lastPosition = 0.0F;
            this.lastOffsetY = 0.0F;
            this.scrollCount = 0;
            // a second down within 350 ms of the previous one counts as a double tap
            if (this.lastTapTime > 0L && this.gestureState != 5 && System.currentTimeMillis() - this.lastTapTime < 350L) {
                // If the first tap was still waiting (state 3), its delayed confirmation is
                // cancelled.
                if (this.gestureState == 3) {
                    this.tapHandler.removeMessages(350);
                }

                this.gestureState = 5;
                this.uiHandler.sendEmptyMessage(539);
                // Clearing the time means a third quick down starts a new tap rather than another
                // double tap.
                this.lastTapTime = 0L;

            } else {
                // The return value of onDanmakuClick is ignored here. State 0 lets onSingleTapUp
                // schedule a tap.
                this.callback.onDanmakuClick(event);
                this.pendingTapEvent = null;
                this.lastTapTime = System.currentTimeMillis();
                this.gestureState = 0;
                this.downRawX = (int) event.getRawX();
            }

            return super.onDown(event);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * The MotionEvent itself travels as msg.obj with state 564.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        if (!this.enabled) {
            return;
        }

        this.gestureState = 564;
        this.uiHandler.obtainMessage(this.gestureState, event).sendToTarget();
        super.onLongPress(event);
    }

    /**
     * Returns false when disabled, when the lock button is clicked or when there is no first
     * event. Starts with more than one finger or in a landscape edge band are consumed without any
     * message.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
        PlayerSdkLog.d("ScreenGestureDetectorListener", "onScroll() = " + this.scrollCount + " e2  X: ", e2.getRawX());
        if (this.enabled && !this.isScreenLockClicked()) {
            if (e1 == null) {
                return false;
            } else if (e1.getPointerCount() > 1) {
                return true;
            } else if (this.isInEdgeZone(e1)) {
                return true;
            } else {
                int n = e2.getPointerCount();
                // In VR every single-finger move is sent with its distances divided by -14, e.g.
                // distY 28 gives arg1 -2. Outside VR, scrolls are ignored while a pinch (558) or
                // pan (568) is running.
                if (this.isVrMode()) {
                    if (n != 2) {
                        this.gestureState = 525;
                        this.uiHandler.obtainMessage(this.gestureState, -(int) distY / 14, -(int) distX / 14).sendToTarget();
                    }
                } else if (n != 2 && this.gestureState != 558 && this.gestureState != 568) {
                    // Vertical when the total Y travel since down is larger than the X travel.
                    if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
                        // A step needs more than activeParams[1] px since the last step and no
                        // horizontal seek started yet. E.g. with threshold 23, going from Y 500 to
                        // 470 qualifies.
                        if (Math.abs(e2.getRawY() - this.lastPosition) > (float) this.activeParams[1] && this.gestureState != 528 && this.gestureState != 527) {
                            ++this.scrollCount;
                            if (this.scrollCount < 3) {
                                return false;
                            }

                            // The right side is past half of activeParams[2], or past a third on
                            // pads in portrait. E.g. with extent 1080 and downRawX 600, 1200 >
                            // 1080 gives the right side; on a portrait pad downRawX 400 gives 1200
                            // > 1080 as well.
                            boolean pad = PlatformUtil.isGPad();
                            // which half (or third on pads in portrait) of the screen the gesture started in
                            if (this.downRawX * 2 > this.activeParams[2] && !pad || pad && (this.downRawX * 2 > this.activeParams[2] && this.isLandscape || this.downRawX * 3 > this.activeParams[2] && !this.isLandscape)) {
                                // A smaller upward offset than at the last step means the finger
                                // moved down since then: 518 on the right, 521 on the left;
                                // otherwise 519 or 520.
                                if (this.lastOffsetY > e1.getRawY() - e2.getRawY()) {
                                    this.gestureState = 518;
                                } else {
                                    this.gestureState = 519;
                                }

                                // arg1 is the offset stored at the previous step; lastOffsetY is
                                // updated only after the send.
                                this.uiHandler.obtainMessage(this.gestureState, (int) this.lastOffsetY, 0).sendToTarget();
                            } else {
                                if (this.lastOffsetY > e1.getRawY() - e2.getRawY()) {
                                    this.gestureState = 521;
                                } else {
                                    this.gestureState = 520;
                                }

                                this.uiHandler.obtainMessage(this.gestureState, (int) this.lastOffsetY, 0).sendToTarget();
                            }

                            this.lastPosition = e2.getRawY();
                            this.lastOffsetY = e1.getRawY() - e2.getRawY();
                        }
                    } else if (Math.abs(e2.getRawX() - this.lastRawX) > (float) this.activeParams[0] && this.gestureState != 519 && this.gestureState != 518 && this.gestureState != 520 && this.gestureState != 521) {
                        // Horizontal steps need more than activeParams[0] px of X movement and are
                        // blocked once a vertical state (518 to 521) is set.
                        ++this.scrollCount;
                        PlayerSdkLog.d("ScreenGestureDetectorListener", "onScroll = " + this.scrollCount);
                        // The first two steps, or a zero threshold, only record the base position
                        // and time.
                        if (this.scrollCount < 3 || this.activeParams[0] == 0) {
                            PlayerSdkLog.d("ScreenGestureDetectorListener", "scroll = " + this.scrollCount, " mParams[0] : ", this.activeParams[0]);
                            this.lastRawX = e2.getRawX();
                            this.lastEventTime = e2.getEventTime();
                            return false;
                        }

                        // E.g. lastRawX 400 and raw X 370 give seekDistance 30 and code 527; with
                        // 50 ms between events the velocity is 30 / 50 * 1000 = 600 px/s.
                        this.seekDistance = (int) Math.abs(this.lastRawX - e2.getRawX());
                        Message msg = new Message();
                        msg.arg1 = this.seekDistance;
                        msg.arg2 = e2.getRawX() < this.lastRawX ? 527 : 528;
                        // Sent as 1 only on the first seek message after a down, then set to 0.
                        msg.obj = this.downFlag;
                        Bundle bundle = new Bundle();
                        bundle.putFloat("velocity", Math.abs(this.lastRawX - e2.getRawX()) / (e2.getEventTime() - this.lastEventTime) * 1000.0F);
                        msg.setData(bundle);
                        if (this.lastRawX > e2.getRawX()) {
                            msg.what = 527;
                            this.gestureState = 527;
                        } else {
                            msg.what = 528;
                            this.gestureState = 528;
                        }

                        // Delivered synchronously, not through uiHandler's queue.
                        this.screenListener.handleMessage(msg);
                        this.lastRawX = e2.getRawX();
                        this.lastEventTime = e2.getEventTime();
                        this.downFlag = 0;
                    }
                }

                return super.onScroll(e1, e2, distX, distY);
            }
        } else {
            return false;
        }
    }

    @Override
    public void onShowPress(MotionEvent event) {
        if (!this.enabled) {
            return;
        }

        super.onShowPress(event);
    }

    /**
     * Only a press still in state 0 (no scroll, pinch or double tap changed it) schedules a tap.
     * The 350 ms delay lets a second down cancel it and count as a double tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.tapHandler != null && this.gestureState == 0) {
            this.gestureState = 3;
            this.tapHandler.removeMessages(350);
            this.tapHandler.sendEmptyMessageDelayed(350, 350L);
            this.pendingTapEvent = MotionEvent.obtain(e);
        }

        return super.onSingleTapUp(e);
    }

    /**
     * Holds the listener through a WeakReference, so a pending delayed message does not keep it
     * alive.
     */
    private static class DelayedTapHandler extends Handler {
        private WeakReference<ScreenGestureListener> outerRef;
        int tapId;

        public DelayedTapHandler(ScreenGestureListener listener, int id) {
            this.tapId = id;
            this.outerRef = new WeakReference<>(listener);
        }

        /**
         * The tap counts only if a copied event exists and the callback returns false for it.
         */
        private boolean isTapConfirmed(ScreenGestureListener gestureListener) {
            return gestureListener.pendingTapEvent != null && !gestureListener.callback.onDanmakuClick(gestureListener.pendingTapEvent);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.outerRef != null) {
                ScreenGestureListener gestureListener = this.outerRef.get();
                if (gestureListener != null) {
                    // 515 is sent only if the state is still 3, meaning nothing replaced the tap
                    // during the delay; earlier queued 515s are removed first, so just one is
                    // waiting.
                    if (msg.what == 350 && this.isTapConfirmed(gestureListener) && gestureListener.uiHandler != null && gestureListener.gestureState == 3) {
                        gestureListener.uiHandler.removeMessages(515);
                        gestureListener.uiHandler.sendEmptyMessage(515);
                    }

                }
            }
        }
    }

    /**
     * A clicked lock button blocks scroll and two-finger handling; a VR source switches scroll and
     * pinch to their VR messages; onDanmakuClick is offered each fresh down and each delayed tap.
     */
    public interface GestureCallback {
        boolean isClickScreenLockBtn();

        boolean isVRSource();

        boolean onDanmakuClick(MotionEvent event);
    }

    /**
     * Gets seek steps and up-time finish messages directly, on the thread that handles the touch.
     */
    public interface MessageHandler2 {
        void handleMessage(Message message);
    }
}
