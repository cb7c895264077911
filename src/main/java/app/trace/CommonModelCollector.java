/*
 * Passes each CommonModel unchanged to CommonDeliver.send, without filtering or logging.
 */
package app.trace;

import app.delivery.CommonDeliver;
import com.velreren.qyapm.agent.android.model.CommonModel;

public class CommonModelCollector {
    public static void collect(CommonModel commonModel)
    {
        CommonDeliver.send(commonModel);
    }
}
