/*
 * An EventBus subscriber index that gives EventBus prebuilt method info for QiyiDownloadManager,
 * so the methods need not be found by scanning. The static block fills a map keyed by subscriber
 * class once, when the class loads. getSubscriberInfo returns the matching entry, or null for any
 * class not listed here.
 */
package org.velreren.video.module.eventindex;

import com.velreren.video.child.download.module.QiyiDownloadManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1;

public class Index_ implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        /**
         * 离线缓存/QiyiDownloadManager/qib_biz_qydown
         */
        putIndex(new SimpleSubscriberInfo(QiyiDownloadManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnCreateAfterFiveSecondsEvent", Lifecycle_PostSplash_OnCreateGroup1.class),
            new SubscriberMethodInfo("OnResumeAfterFiveSecondsEvent", Lifecycle_PostSplash_OnResumeGroup1.class),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        // A second putIndex for the same class would replace the first entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The if/else gives the same result as returning the map lookup directly.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
