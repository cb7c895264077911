/*
 * Empty message class annotated with the same request address as YbPushMessage.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "ybcontroller_qos", requestUrl = "http://msg.pingback.example/v5/mbd/sjzs", isEncode = true)
public class YbControllerMessage {
}
