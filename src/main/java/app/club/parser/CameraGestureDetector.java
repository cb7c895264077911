/*
 * Handles touch gestures on the recording screen: a single tap focuses the camera at the tap
 * point, a two-finger scroll zooms, and a horizontal one-finger fling steps through a filter list
 * and applies the chosen effect. The activity reference, filter list, current filter index and
 * last-swipe time are static, so every detector and listener shares them. Each new detector
 * replaces the activity reference, and the listener reads it on every gesture.
 */
package app.club.parser;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iqiyi.muses.camera.core.MusesCamera;
import com.velreren.video.child.elrenia.ugc.ClubUGCRecordActivity;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CameraGestureDetector extends GestureDetector {
    /**
     * Weak, so the detector does not keep the activity alive; gestures that arrive after it is
     * collected return false and do nothing.
     */
    private static WeakReference<ClubUGCRecordActivity> activityRef;

    private static String filterPrefix;

    private static String[] filterNames;

    /**
     * Starts at 0, so the first forward fling selects index 1, not the first filter.
     */
    private static int currentIndex = 0;

    private static long lastSwipeTime = 0;

    public CameraGestureDetector(ClubUGCRecordActivity activity) {
        super(new GestureListener());
        activityRef = new WeakReference<>(activity);
    }

    private static String nextFilter(boolean reverse) {
        return cycleFilter(reverse);
    }

    /**
     * Drops everything from the last '.' and uppercases the first character, so "warm.png" becomes
     * "Warm". A non-empty input must contain a '.' with at least one character before it, or
     * substring throws.
     */
    private static String capitalizeName(String input) {
        if (input == null || input.length() == 0) {
            return "None";
        }
        String withoutSuffix = input.substring(0, input.lastIndexOf("."));
        return withoutSuffix.substring(0, 1).toUpperCase() + withoutSuffix.substring(1);
    }

    /**
     * Wraps in both directions: with three names, index 2 moving forward becomes 0 and index 0
     * moving back becomes 2. A null or empty list returns null and leaves the index unchanged.
     */
    private static String cycleFilter(boolean forward) {
        if (filterNames == null || filterNames.length == 0) {
            return null;
        }
        if (forward) {
            currentIndex++;
        } else {
            currentIndex--;
        }
        if (currentIndex < 0) {
            currentIndex = filterNames.length - 1;
        }
        if (currentIndex >= filterNames.length) {
            currentIndex = 0;
        }
        return filterNames[currentIndex];
    }

    public static class GestureListener implements OnGestureListener {
        /**
         * The pinch state belongs to each listener instance, not to the shared static state.
         */
        private boolean pinching = false;
        private float pinchStartDistance = 1.0f;
        private float pinchStartZoom = 0.0f;

        /**
         * Reads pointers 0 and 1, so callers must first make sure the event has two pointers.
         */
        private static float pointerDistance(MotionEvent e) {
            float dx = e.getX(0) - e.getX(1);
            float dy = e.getY(0) - e.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ClubUGCRecordActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            activity.musesCamera.focusAt((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ClubUGCRecordActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            // The first two-finger scroll event records the starting distance and the value from
            // getBeautyIntensity. Later events add log10 of the distance ratio to that value, so
            // doubling the finger spread adds about 0.301 and halving it subtracts about 0.301.
            if (e2.getPointerCount() == 2) {
                if (!pinching) {
                    pinchStartDistance = pointerDistance(e2);
                    pinchStartZoom = activity.musesCamera.getBeautyIntensity();
                    pinching = true;
                } else {
                    float currentDistance = pointerDistance(e2);
                    float scale = currentDistance / pinchStartDistance;
                    float newZoom = pinchStartZoom + (float) Math.log10(scale);
                    activity.musesCamera.setZoom(newZoom);
                }
                return true;
            }
            // Any scroll without exactly two pointers ends the pinch, so the next two-finger
            // gesture takes a fresh baseline.
            pinching = false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ClubUGCRecordActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            long now = SystemClock.elapsedRealtime();
            // Only single-pointer flings at least 600 ms after lastSwipeTime change the filter;
            // a fling that changes the filter stamps the time.
            if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && now >= lastSwipeTime + 600) {
                float dx = e2.getX() - e1.getX();
                // Travel under 50 px is ignored and does not stamp lastSwipeTime, so another fling
                // can follow at once.
                if (Math.abs(dx) < 50.0f) {
                    return false;
                }
                // A right-to-left fling (negative dx) increases the filter index, and a
                // left-to-right fling decreases it.
                boolean forward = dx < 0.0f;
                String filterName = nextFilter(forward);
                // When no filter name is available the effect id is an empty string; otherwise it
                // is filterPrefix followed by the file name.
                String effectId = (filterName != null && !filterName.isEmpty()) ? filterPrefix + filterName : "";
                if (Objects.nonNull(activity.musesCamera)) {
                    activity.musesCamera.setEffect(effectId);
                }
                toDisplayName(filterName);
                lastSwipeTime = now;
                return true;
            }
            return false;
        }
    }

    static WeakReference getActivityRef() {
        return activityRef;
    }

    static String getFilterPrefix() {
        return filterPrefix;
    }

    static long getLastSwipeTime() {
        return lastSwipeTime;
    }

    /**
     * Lets code in this package move the 600 ms window; setting it to the current elapsedRealtime
     * blocks filter flings for the next 600 ms.
     */
    static void setLastSwipeTime(long value) {
        lastSwipeTime = value;
    }

    static String toDisplayName(String file) {
        return capitalizeName(file);
    }
}
