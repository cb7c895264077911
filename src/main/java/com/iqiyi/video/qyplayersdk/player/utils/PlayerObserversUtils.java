/*
 * Sorts and dispatches player observers. getPlayStateObservers picks observers out of a list by
 * module key. The three notify methods walk a list of observers, skip any that do not declare
 * interest through their isCare check, and turn an int code or a state object into one callback
 * per interested observer. Everything is static and holds no state between calls.
 */
package com.iqiyi.video.qyplayersdk.player.utils;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观察者模式中，观察对象归类工具
 */
public final class PlayerObserversUtils {

    private PlayerObserversUtils() {}

    /**
     * 获取该module对应的普通player观察者列表
     *
     * @param modules 查询条件
     */
    public static List<IPlayStateObserver> getPlayStateObservers(
            List<IPlayStateObserver> observers, String... modules) {
        // An empty module list, or a null or empty observer list, returns the shared immutable
        // Collections.emptyList(), so callers must not add to the result.
        if (modules.length == 0 || observers == null || observers.isEmpty()) {
            return Collections.emptyList();
        }

        // Only BasePlayStateObserver instances can be matched, because only they expose
        // getModule(); other observers are dropped. If two observers report the same module, put
        // overwrites the earlier one and the last one wins.
        Map<String, IPlayStateObserver> moduelsMap = new HashMap<>();
        int size = observers.size();
        for (int i = 0; i < size; i++) {
            if (observers.get(i) instanceof BasePlayStateObserver) {
                BasePlayStateObserver state = (BasePlayStateObserver) observers
                        .get(i);
                moduelsMap.put(state.getModule(), state);
            }
        }

        List<IPlayStateObserver> _observers = new ArrayList<>();
        // Result order follows the modules argument, not the observer list. Unknown modules are
        // skipped and a repeated module is added twice. Example: observers with modules A and B,
        // queried with ("B", "X", "A"), give [B-observer, A-observer].
        for (String module : modules) {
            IPlayStateObserver observer = moduelsMap
                    .get(module);
            if ((null != observer)) {
                _observers.add(observer);
            }
        }

        return _observers;
    }

    /**
     * 处理Activity生命周期
     */
    public static void notifyActivityLifecycleObservers(
            List<IActivityLifecycleObserver> activityLifecycleObservers,
            int function) {
        // A null list throws NullPointerException in the for-each. A code outside 1–6 still
        // reaches observers whose isCareActivityState accepts it, but no branch fires.
        for (IActivityLifecycleObserver activityLifecycleObserver : activityLifecycleObservers) {
            if (!activityLifecycleObserver.isCareActivityState(function)) {
                continue;
            }

            // Codes map in order: 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy.
            switch (function) {
                case 1:
                    activityLifecycleObserver.onActivityCreate();
                    break;
                case 2:
                    activityLifecycleObserver.onActivityStart();
                    break;
                case 3:
                    activityLifecycleObserver.onActivityResume();
                    break;
                case 4:
                    activityLifecycleObserver.onActivityPause();
                    break;
                case 5:
                    activityLifecycleObserver.onActivityStop();
                    break;
                case 6:
                    activityLifecycleObserver.onActivityDestory();
                    break;
            }
        }
    }

    /**
     * 分发播放业务事件
     *
     * @param businessEventCode            关注的事件
     * @param object                       根据不同事件做处理或提供数据
     */
    public static void notifyBusinessEventObservers(List<IPlayerBusinessEventObserver> playerBusinessEventObservers,
                                                    int businessEventCode, Object object) {
        // Each event reaches only observers whose isCareEvent accepts the code, and each observer
        // gets at most one callback per call.
        for (IPlayerBusinessEventObserver observer : playerBusinessEventObservers) {
            if (!observer.isCareEvent(businessEventCode)) {
                continue;
            }

            switch (businessEventCode) {
                case 1:
                    observer.onMovieStart();
                    break;
                case 2:
                    // For code 2 the object must be a Boolean. Unboxing null throws
                    // NullPointerException and any other type throws ClassCastException. true
                    // means the seek finished, false means it started.
                    boolean isSeekCompleted = (boolean) object;
                    if (isSeekCompleted) {
                        observer.onSeekComplete();
                    } else {
                        observer.onSeekBegin();
                    }
                    break;
                case 3:
                    // These casts let a null object pass through to the observer, but an object of
                    // the wrong type throws ClassCastException.
                    observer.onAdStateChange((CupidAdState) object);
                    break;
                case 4:
                    observer.onCaton((Long) object);
                    break;
                case 5:
                    // The cast is unchecked, so the Integer types are not verified here. A null
                    // pair skips the callback instead of failing.
                    Pair<Integer, Integer> pair = (Pair<Integer, Integer>) object;
                    if (pair != null) {
                        observer.onSurfaceChanged(pair.first, pair.second);
                    }
                    break;
                case 6:
                    observer.onAdDataSourceReady((QYAdDataSource) object);
                    break;
                case 7:
                    observer.onPlayLoop();
                    break;
                case 8:
                    observer.onFastModeQipuIdChange((String) object);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 处理播放器层状态事件
     */
    public static void notifyPlayStateObservers(List<IPlayStateObserver> playStateObservers, BaseState state) {
        // A null state is ignored for every observer.
        if (null != state) {
            for (IPlayStateObserver observer : playStateObservers) {
                if (!observer.isCareState(state)) {
                    continue;
                }

                // The predicates are tested in this fixed order and only the first match fires.
                // Each cast assumes its predicate implies the subclass: isOnPlaying true on a
                // non-Playing state would throw ClassCastException. A state matching none of the
                // predicates produces no callback.
                if (state.isOnPrepared()) {
                    observer.onPrepared();
                } else if (state.isOnPlaying()) {
                    observer.onPlaying((Playing) state);
                } else if (state.isOnPaused()) {
                    observer.onPaused((Pause) state);
                } else if (state.isOnBuffer()) {
                    observer.onBuffer((Buffer) state);
                } else if (state.isOnPreloadSuccess()) {
                    observer.onPreloadSuccess();
                } else if (state.isOnStopped()) {
                    observer.onStop((Stopped) state);
                }
            }
        }
    }

    public static final String STATE_OBSERVER_PRELOAD = "STATE_OBSERVER_PRELOAD";
    public static final String STATE_OBSERVER_AD = "STATE_OBSERVER_AD";
    public static final String STATE_OBSERVER_DEBUGINFO = "STATE_OBSERVER_DEBUGINFO";
    public static final String STATE_OBSERVER_VV = "STATE_OBSERVER_VV";
}
