/*
 * Gives EventBus prebuilt subscriber metadata so that registered classes need not be scanned by
 * reflection. The companion fills a static map once when it initialises, and getSubscriberInfo
 * only reads that map afterwards.
 */
package app.eventbus2

import app.download.DownloadModuleManager
import org.velreren.video.module.events.Lifecycle_PostSplash_OnCreateGroup1
import org.velreren.video.module.events.Lifecycle_PostSplash_OnResumeGroup1
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.greenrobot.eventbus.meta.SubscriberMethodInfo

class SubscriberIndex : SubscriberInfoIndex {
    companion object {
        private val infoByClass = HashMap<Class<*>, SubscriberInfo>()

        init {
            // Registers two DownloadModuleManager methods, one for each lifecycle event class;
            // true asks EventBus to check its superclasses as well.
            register(SimpleSubscriberInfo(
                    DownloadModuleManager::class.java, true, arrayOf(
                    SubscriberMethodInfo("OnCreateAfterFiveSecondsEvent", Lifecycle_PostSplash_OnCreateGroup1::class.java)
                    , SubscriberMethodInfo("OnResumeAfterFiveSecondsEvent", Lifecycle_PostSplash_OnResumeGroup1::class.java)
            )))
        }

        private fun register(info: SubscriberInfo) {
            infoByClass[info.subscriberClass] = info
        }
    }
    override fun getSubscriberInfo(subscriberClass: Class<*>): SubscriberInfo? {
        // Lookup is by exact class, so any other class gets null, subclasses included.
        return infoByClass[subscriberClass]
    }

}
