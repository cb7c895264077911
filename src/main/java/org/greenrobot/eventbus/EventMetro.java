/*
 * Times each subscriber call on an EventBus subclass, and only when LogUtils reports debug mode.
 * invokeSubscriber measures the call with SystemClock.elapsedRealtime and passes any non-zero cost
 * to onInvokeSubscriber_. That method enforces the POSTING-only, non-sticky subscriber rule, logs
 * the cost, and inserts a record into a content provider under the app's package. Outside debug
 * mode calls go straight to EventBus.
 */
package org.greenrobot.eventbus;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;

import org.velreren.video.module.events.Lifecycle_Launch_initWithoutPermission;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.utils.LogUtils;

public class EventMetro extends EventBus {

    public final static String TAG = "EventMetro";
    /**
     * Threshold in milliseconds, compared against elapsedRealtime differences in invokeSubscriber.
     */
    private final static long MAX_INVOKE_TIME_LIMIT = 100;  //100毫秒

    public static final int PRIORITY_HIGH = 1000;
    public static final int PRIORITY_DEFAULT = 0;
    public static final int PRIORITY_LOW = -1000;

    /**
     * Package-private, so instances come from EventMetroBuilder, which builder() creates.
     */
    EventMetro(EventMetroBuilder builder) {
        super(builder);
    }

    public static EventMetroBuilder builder() {
        return new EventMetroBuilder();
    }

    private void onInvokeSubscriber_(Subscription subscription, Object event, long cost) {
        // Takes the text after the last dot, so "a.b.Foo" gives "Foo". With no dot, lastIndexOf
        // returns -1 and the full name is kept.
        String eventName = event.getClass().getName().substring(event.getClass().getName().lastIndexOf(".") + 1);
        if(event instanceof Lifecycle_Launch_initWithoutPermission){
            eventName += String.format("|process:%s", ((Lifecycle_Launch_initWithoutPermission)event).processname);
        }
        String msg = String.format("#####>>>>>%s %s %s", subscription.subscriber.getClass().getSimpleName(), eventName, cost);
        SubscriberMethod subscriberMethod = subscription.subscriberMethod;
        // The check runs only after the subscriber has already executed. A sticky or non-POSTING
        // subscriber still runs once before this throws.
        if (subscriberMethod.sticky
                || subscriberMethod.threadMode != ThreadMode.POSTING
        ) {
            throw new RuntimeException(String.format("考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode\n@ %s", msg));
        }
        LogUtils.d(TAG, msg);
        ContentValues contentValues = new ContentValues();
        contentValues.put("module", subscription.subscriber.getClass().getSimpleName() + "模块");
        contentValues.put("event", eventName);
        contentValues.put("time", cost + "ms");
        final String pkgName = ModuleManager.getInstance().getGlobalContext().getPackageName();
        // The authority is the package name plus ".eventrecord". Insert failures are only logged,
        // so recording never breaks delivery.
        try {
            ModuleManager.getInstance().getGlobalContext().getContentResolver()
                    .insert(Uri.parse("content://" + pkgName + ".eventrecord"), contentValues);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    private void onInvokeTimeTooLong_(Subscription subscription, Object event, long cost) {
    }

    @Override
    void invokeSubscriber(Subscription subscription, Object event) {
        if (!LogUtils.isDebug()) {
            super.invokeSubscriber(subscription, event);
            return;
        }

        long t1 = SystemClock.elapsedRealtime();
        super.invokeSubscriber(subscription, event);
        long cost = SystemClock.elapsedRealtime() - t1;
        // A sub-millisecond call measures 0 and is not recorded. A cost of 150 exceeds 100, so
        // both hooks run.
        if (cost != 0) {
            if (cost > MAX_INVOKE_TIME_LIMIT) {
                onInvokeTimeTooLong_(subscription, event, cost);
            }
            onInvokeSubscriber_(subscription, event, cost);
        }
    }
}
