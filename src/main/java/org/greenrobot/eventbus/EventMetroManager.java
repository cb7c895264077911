package org.greenrobot.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.events.Lifecycle_Activity;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup3_Async;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;
import org.velreren.video.module.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the process's one EventMetro. Subscriber indexes added before the first register or send
 * go into the bus's builder; the bus is built on first use. Activity lifecycle callbacks are turned
 * into stage codes (created 1, started 2, resumed 3, paused 4, stopped 5, destroyed 6, as in
 * MMFragmentLifecycleCallbacks), and the post-splash activity's create and resume become the
 * Lifecycle_PostSplash_* events: the Group1 events five seconds later on the main thread, the
 * Group3_Async event at once on a background thread.
 */
public class EventMetroManager {

    private static final String TAG = "EventMetroManager";
    private static final long POST_SPLASH_DELAY_MS = 5000;

    private static volatile EventMetroManager sInstance;

    private final List<SubscriberInfoIndex> mIndexes = new ArrayList<>();
    private volatile EventMetro mEventMetro;
    private String mSplashActivityName;
    private String mPostSplashActivityName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mAsyncExecutor = Executors.newSingleThreadExecutor();

    private EventMetroManager() {
    }

    public static EventMetroManager getInstance() {
        if (sInstance == null) {
            synchronized (EventMetroManager.class) {
                if (sInstance == null) {
                    sInstance = new EventMetroManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * An index added after the bus is built is not read by it; its subscribers are then found by
     * reflection when they register.
     */
    public synchronized void addEventIndex(SubscriberInfoIndex eventIndex) {
        if (eventIndex == null) {
            return;
        }
        if (mEventMetro != null) {
            LogUtils.w(TAG, "addEventIndex after the bus was built: ", eventIndex.getClass().getName());
            return;
        }
        mIndexes.add(eventIndex);
    }

    /**
     * @param splashActivity     class name of the splash (launcher) activity
     * @param postSplashActivity class name of the activity shown after the splash
     */
    public synchronized void initEventMetro(String splashActivity, String postSplashActivity) {
        mSplashActivityName = splashActivity;
        mPostSplashActivityName = postSplashActivity;
        getEventMetro();
    }

    private EventMetro getEventMetro() {
        EventMetro metro = mEventMetro;
        if (metro == null) {
            synchronized (this) {
                metro = mEventMetro;
                if (metro == null) {
                    EventMetroBuilder builder = EventMetro.builder();
                    for (SubscriberInfoIndex index : mIndexes) {
                        builder.addIndex(index);
                    }
                    builder.logNoSubscriberMessages(false).sendNoSubscriberEvent(false);
                    metro = builder.build();
                    mEventMetro = metro;
                }
            }
        }
        return metro;
    }

    /**
     * A subscriber with no subscribing method (not in an index and none found by reflection) is
     * logged and left out.
     */
    public void registerSubscriber(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventMetro metro = getEventMetro();
        if (metro.isRegistered(subscriber)) {
            return;
        }
        try {
            metro.register(subscriber);
        } catch (EventBusException e) {
            LogUtils.e(TAG, "registerSubscriber failed: ", subscriber.getClass().getName(), " ", e.getMessage());
        }
    }

    public void unregisterSubscriber(Object subscriber) {
        if (subscriber != null && mEventMetro != null && mEventMetro.isRegistered(subscriber)) {
            mEventMetro.unregister(subscriber);
        }
    }

    public void sendEvent(Object event) {
        if (event == null) {
            return;
        }
        getEventMetro().post(event);
    }

    /**
     * Registers the manager's own activity callbacks, which dispatch lifecycle stages by the
     * activity's class name against the names given to initEventMetro.
     */
    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                dispatch(activity, (byte) 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                dispatch(activity, (byte) 2);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatch(activity, (byte) 3);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatch(activity, (byte) 4);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                dispatch(activity, (byte) 5);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatch(activity, (byte) 6);
            }
        });
    }

    /**
     * Registers the caller's own callbacks, which are expected to call postLifecycleEvent.
     */
    public void registerLifecycle(Application application, Application.ActivityLifecycleCallbacks callbacksObject) {
        if (application == null || callbacksObject == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(callbacksObject);
    }

    private void dispatch(Activity activity, byte which) {
        if (activity == null) {
            return;
        }
        String name = activity.getClass().getName();
        postLifecycleEvent(activity, name.equals(mSplashActivityName), name.equals(mPostSplashActivityName), which);
    }

    /**
     * @param which stage code: created 1, started 2, resumed 3, paused 4, stopped 5, destroyed 6
     */
    public void postLifecycleEvent(Activity activity, boolean isSplashActivity, boolean isPostSplashActivity, byte which) {
        if (activity == null || !isPostSplashActivity) {
            return;
        }
        switch (which) {
            case 1:
                postDelayedOnMain(new Lifecycle_PostSplash_OnCreateGroup1().setActivity(activity));
                final Lifecycle_Activity asyncEvent = new Lifecycle_PostSplash_OnCreateGroup3_Async().setActivity(activity);
                mAsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(asyncEvent);
                    }
                });
                break;
            case 3:
                postDelayedOnMain(new Lifecycle_PostSplash_OnResumeGroup1().setActivity(activity));
                break;
            default:
                break;
        }
    }

    private void postDelayedOnMain(final Lifecycle_Activity event) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is held weakly; once it is gone the event has nothing to carry.
                if (event.getActivity() != null) {
                    sendEvent(event);
                }
            }
        }, POST_SPLASH_DELAY_MS);
    }
}
