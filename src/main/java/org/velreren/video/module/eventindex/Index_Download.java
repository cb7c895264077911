/*
 * An EventBus subscriber index that maps DownloadServiceModule to its prebuilt method list. The
 * static block builds the map once, when the class loads. getSubscriberInfo returns that entry for
 * DownloadServiceModule and null for any other class.
 */
package org.velreren.video.module.eventindex;

import com.iqiyi.video.download.module.DownloadServiceModule;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.velreren.video.module.events.Lifecycle_Launch_initWithoutPermission;

public class Index_Download implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        /**
         * download下载
         */
        putIndex(new SimpleSubscriberInfo(DownloadServiceModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("setFileDownloadGetData", Lifecycle_Launch_initWithoutPermission.class),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        // The map is keyed by subscriber class, so registering the same class twice keeps only the
        // later info.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The if/else gives the same result as returning the lookup.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
