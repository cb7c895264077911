/*
 * Two pass-through entry points: event lists go to PribeNoDeliver and summary lists go to
 * PribeNoSummaryDeliver, each unchanged.
 */
package app.trace;

import app.delivery.PribeNoDeliver;
import app.delivery.PribeNoSummaryDeliver;
import app.stats2.PribeNoList;
import app.stats2.PribeNoSummaryList;

public class EventReporter {
    public static void reportEvent(PribeNoList pribeNoList) {
        PribeNoDeliver.send(pribeNoList);
    }

    public static void reportMetric(PribeNoSummaryList pribeNoSummaryList) {
        PribeNoSummaryDeliver.send(pribeNoSummaryList);
    }
}
