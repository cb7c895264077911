/*
 * Empty message class; only its annotation gives name, request address and encode flag.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "push_app_store_activity", requestUrl = "http://msg.pingback.example/tmpstats.gif", isEncode = true)
public class PushAppStoreMessage {
}
