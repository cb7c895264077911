/*
 * Empty message class sharing YbControllerMessage's request address under its own name.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "ybpush_qos", requestUrl = "http://msg.pingback.example/v5/mbd/sjzs", isEncode = true)
public class YbPushMessage {

}
