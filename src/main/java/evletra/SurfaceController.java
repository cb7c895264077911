/*
 * Keeps a static registry of SurfaceViews in ten levels, where a lower index has priority. It
 * hides or shows views so the top non-empty level stays visible. currentLevel holds that top
 * level, or 10 when none has views. attach either promotes the new view's level to the top or
 * hides the view if its level counts as above the current one. detach removes a view and, if it
 * was on the top level, recomputes the top and reveals it.
 */
package evletra;

import android.view.SurfaceView;
import android.view.View;

import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class SurfaceController {

    static int currentLevel = 10;

    static SurfaceLevel[] levels = new SurfaceLevel[10];

    static class ViewRef {

        WeakReference<SurfaceView> viewRef;
        long timestamp;

        public ViewRef(SurfaceView view) {
            this.timestamp = System.currentTimeMillis();
            viewRef = new WeakReference<>(view);
        }

        public SurfaceView getView() {
            return viewRef.get();
        }
    }

    /**
     * Keeps the oldest and newest timestamps of its views, which isAbove compares.
     */
    static class SurfaceLevel {

        LinkedList<ViewRef> views ;
        long maxTime, minTime;
        boolean visible;

        public SurfaceLevel(SurfaceView surfaceView) {

            views =new LinkedList<>();
            ViewRef v = new ViewRef(surfaceView);
            views.add(v);
            maxTime = minTime = v.timestamp;
        }

        private void recomputeTimes() {
            minTime = Long.MAX_VALUE;
            maxTime = 0;
            for (ViewRef viewRef : this.views) {
                long timestamp = viewRef.timestamp;
                if ( timestamp < minTime)
                    minTime = timestamp;
                if (timestamp > maxTime)
                    maxTime = timestamp;
            }
        }

        public void addView(SurfaceView surfaceView) {
            ViewRef v = new ViewRef(surfaceView);
            views.add(v);

            // The newest view always has the latest timestamp, so maxTime takes it here. minTime
            // is reset only when this view is the only one in the level.
            if (views.size() == 1)
                minTime = v.timestamp;
            maxTime = v.timestamp;
        }

        public boolean isEmpty() {
            return views.isEmpty();
        }

        /**
         * True when this level's oldest view is strictly newer than the lower level's newest, or
         * when only this level is marked visible. Views attached in the same millisecond never
         * count as above.
         */
        public boolean isAbove(SurfaceLevel levelLower) {

            if (levelLower == null)
                return false;

            if (this.visible) {

                if (levelLower.visible) //两个层都可见
                    return (levelLower.maxTime < minTime);
                return true;
            }

            return (levelLower.maxTime < minTime);
        }

        //移除一个surface, 返回是否找到该surface
        public boolean removeView(SurfaceView surfaceView) {

            boolean finded = false;
            // Also drops references whose views were collected.
            for (Iterator iterator = views.iterator(); iterator.hasNext();) {
                ViewRef vRef = (ViewRef) iterator.next();
                SurfaceView view = vRef.getView();
                if (view == null) {
                    iterator.remove();
                } else if (view == surfaceView) {
                    iterator.remove();
                    finded = true;
                }
            }

            // An emptied level keeps stale times; addView resets minTime when a view becomes the
            // first again.
            if (!isEmpty())
                recomputeTimes();

            return finded;
        }

        //设置该层所有surface的可见性
        public void setVisibilityAll(int vis) {
            if (views.isEmpty())
                return;

            for (Iterator iterator = views.iterator(); iterator.hasNext();) {
                ViewRef vRef = (ViewRef) iterator.next();
                SurfaceView view = vRef.getView();

                if (view != null) {
                    if (view.getVisibility() != vis) {
                        view.setVisibility(vis);

                    }
                }
            }
        }
    }

    private static void checkLevel(int level) {
        if (level < 0 || level > 9)
            throw new IllegalStateException("level should between [0,9] ");
    }

    private static void updateLevel() {
        int nextLevel = findTopLevel();

        if (nextLevel != currentLevel) {
            currentLevel = nextLevel;
            // 10 means no level has views, so nothing is shown.
            if (nextLevel < 10) {
                levels[nextLevel].setVisibilityAll(View.VISIBLE);
            }
        }
    }

    public static void attach(SurfaceView sur, int level) {

        Logger2.debug("SurfaceController", " attached is called" + sur + " " + level);

        checkLevel(level);

        SurfaceLevel lv = levels[level];

        if (lv == null) {
            levels[level] = new SurfaceLevel(sur);
        } else {
            lv.addView(sur);
        }

        // Runs findTopLevel only for its hiding side effect; the new view is already in this
        // level, so it is found first.
        if (level < currentLevel) { //如果是更高level, 隐藏低level，更新当前level
            findTopLevel();  // 隐藏低level
            currentLevel = level;
            sur.setZOrderMediaOverlay(true);
            levels[level].visible = true;
        } else if (level > currentLevel && levels[level].isAbove(levels[currentLevel])) {
            sur.setVisibility(View.INVISIBLE);
        }
    }

    public static void detach(SurfaceView sur, int level) {

        Logger2.debug("SurfaceController", " detach is called " + sur + " " + level);

        checkLevel(level);

        SurfaceLevel lv = levels[level];

        if (lv != null)
            lv.removeView(sur);

        if (level == currentLevel) {
            updateLevel();
        }
    }

    /**
     * Returns the first non-empty level and hides every later non-empty level that is above it;
     * e.g. if level 2 holds views from t=100 to 200 and level 5's oldest is t=300, level 5 is
     * hidden.
     */
    private static int findTopLevel() {
        int i = 0;
        boolean first = true;
        SurfaceLevel last = null;
        int nextLevel = 10;
        for (SurfaceLevel lv : levels) {

            if (lv != null) {
                if (!lv.isEmpty()) {
                    if (first) {
                        Logger2.debug("SurfaceController", "first level is " + i);
                        last = lv;
                        nextLevel = i;
                        first = false;
                    } else {
                        if (lv.isAbove(last)) {
                            lv.setVisibilityAll(View.INVISIBLE);
                        }
                    }
                }
            }

            i++;
        }

        return nextLevel;
    }
}
