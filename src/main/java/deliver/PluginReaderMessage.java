/*
 * A field-less message type; its annotation alone supplies name, address and encode flag.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "plugin_reader", requestUrl = "http://msg.pingback.example/v5/yd/pv", isEncode = true)
public class PluginReaderMessage {
}
