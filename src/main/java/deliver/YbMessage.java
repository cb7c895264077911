/*
 * Empty message class; its annotation sets name, request address and encode flag.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "yb_qos", requestUrl = "http://msg.pingback.example/yb", isEncode = true)
public class YbMessage {

}
