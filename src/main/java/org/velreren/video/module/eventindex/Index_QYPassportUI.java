/*
 * An EventBus subscriber index for PassportModule. It lists two methods and their event types. The
 * static block builds the map once, when the class loads. getSubscriberInfo returns that entry, or
 * null for other classes.
 */
package org.velreren.video.module.eventindex;

import passport2.PassportModule;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.velreren.video.module.events.Lifecycle_Launch_initWithoutPermission;
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup3_Async;

public class Index_QYPassportUI implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        /**
         * 登录帐号/PassportModule
         */
        putIndex(new SimpleSubscriberInfo(PassportModule.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("initPassport", Lifecycle_Launch_initWithoutPermission.class, ThreadMode.POSTING, 1001 , false),
            new SubscriberMethodInfo("initBaiduSapi", Lifecycle_PostSplash_OnCreateGroup3_Async.class ),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        // The class is the key, so a repeated putIndex for one class overwrites the earlier entry.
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
