/*
 * Sends each HttpSummaryModel unchanged to HttpSummaryDeliver.send, with no null check or
 * filtering.
 */
package app.trace;

import app.delivery.HttpSummaryDeliver;
import com.velreren.qyapm.agent.android.model.HttpSummaryModel;

public class HttpSummaryCollector {
    public static void collect(HttpSummaryModel model)
    {
        HttpSummaryDeliver.send(model);
    }
}
