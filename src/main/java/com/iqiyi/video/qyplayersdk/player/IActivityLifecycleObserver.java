/*
 * Contract for objects told about the hosting Activity's lifecycle: one callback per stage, plus
 * isCareActivityState, through which an observer says which stages it wants. The six int constants
 * number the stages, and the source-retained IntDef limits isCareActivityState's argument to them
 * for lint checks.
 */
package com.iqiyi.video.qyplayersdk.player;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Activity 生命周期事件观察者
 */
public interface IActivityLifecycleObserver {

    /**
     * Values 1 through 6 run in lifecycle order from create to destroy.
     */
    int ACTIVITY_CREATE = 1;

    int ACTIVITY_START = 2;

    int ACTIVITY_RESUME = 3;

    int ACTIVITY_PAUSE = 4;

    int ACTIVITY_STOP = 5;

    int ACTIVITY_DESTORY = 6;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ACTIVITY_CREATE,
            ACTIVITY_START,
            ACTIVITY_RESUME,
            ACTIVITY_PAUSE,
            ACTIVITY_STOP,
            ACTIVITY_DESTORY
    })
    @interface ActivityLifecycle {
    }

    /**
     * Activity Create
     */
    void onActivityCreate();

    /**
     * Activity Start
     */
    void onActivityStart();

    /**
     * Activity Resume
     */
    void onActivityResume();

    /**
     * Activity Pause
     */
    void onActivityPause();

    /**
     * Activity Stop
     */
    void onActivityStop();

    /**
     * Activity Destory
     */
    void onActivityDestory();

    /**
     * 是否关注 Activity 生命周期的事件
     *
     * @param activityStatus 对应的生命周期的事件
     * @return true: 需要观察者关注Activity生命周期事件
     */
    boolean isCareActivityState(@ActivityLifecycle int activityStatus);

}
