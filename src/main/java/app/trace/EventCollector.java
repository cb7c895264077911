/*
 * Forwards HttpRecords unchanged to HttpDeliver.send, without filtering.
 */
package app.trace;

import app.delivery.HttpDeliver;
import app.stats2.HttpRecords;

public class EventCollector {
    public static void collect(HttpRecords httpRecords)
    {
        HttpDeliver.send(httpRecords);
    }
}
