/*
 * Gives EventBus prebuilt subscriber metadata, so it can find subscriber methods without scanning
 * classes. A static block registers one entry, for PassportExtraModule, whose initBaiduSapi method
 * receives BaiduSapiInitEvent. getSubscriberInfo answers lookups from that map.
 */
package app.eventbus2;

import java.util.HashMap;
import java.util.Map;

import passport2.PassportExtraModule;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import events.BaiduSapiInitEvent;

public class BaiduSapiSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. Only the static block writes it, through register, so after class
     * initialization it is only read.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<Class<?>, SubscriberInfo>();

    static {
        Class<?> clazz = PassportExtraModule.class;
        SubscriberMethodInfo[] methodInfos = {
            new SubscriberMethodInfo("initBaiduSapi", BaiduSapiInitEvent.class)
        };
        // The true argument is SimpleSubscriberInfo's shouldCheckSuperclass flag, so EventBus also
        // looks at PassportExtraModule's superclasses.
        register(new SimpleSubscriberInfo(clazz, true, methodInfos));
    }

    private static void register(SubscriberInfo info) {
        // Registering the same class again would replace its earlier entry.
        subscriberInfos.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not registered here, telling EventBus this index has no data
        // for it.
        SubscriberInfo info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
