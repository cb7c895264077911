/*
 * Keeps up to three QosData buckets for one reporting window, at indexes 0, 1 and 2 for the
 * normal, retry and guarantee categories. Buckets are created on first use and start at the
 * store's creation time. flush stamps each non-empty bucket's end time and saves it to the
 * database store on a background executor.
 */
package app.qos;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.internal.db.QosDataStore;
import logging.Logger2;
import pingback.executor.PingbackExecutorUtil;

class QosStore {

  private static final String[] CATEGORY_NAMES = new String[]{"normal", "retry", "guarantee"};

  private final QosData[] buckets = new QosData[3];

  private long createTime = System.currentTimeMillis();

  QosData getBucket(int bucket) {
    QosData data = buckets[bucket];
    if (data == null) {
      data = new QosData();
      data.startTime = createTime;
      data.category = CATEGORY_NAMES[bucket];
      buckets[bucket] = data;
    }

    return buckets[bucket];
  }

  /**
   * Guarantee takes precedence over retry: a guarantee pingback that also has retries still maps
   * to 2.
   */
  static int getPingbackType(Pingback pingback) {
    if (pingback.isGuarantee()) {
      return 2;
    } else if (pingback.getMaxRetry() > 0) {
      return 1;
    }
    return 0;
  }

  /**
   * Buckets that were never created count as empty.
   */
  boolean isAllEmpty() {
    for (QosData bucket : buckets) {
      if (bucket != null && !bucket.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  public void reset() {
    // Renews createTime for buckets created later; existing buckets get the current time from
    // QosData.reset.
    this.createTime = System.currentTimeMillis();

    for (QosData bucket : buckets) {
      if (bucket != null) {
        bucket.reset();
      }
    }
  }

  void flush() {
    // Without a PingbackManager instance, nothing is saved and the buckets keep their data.
    if (!PingbackManager.hasInstance()) {
      return;
    }
    for (QosData bucket : buckets) {
      if (bucket != null && !bucket.isEmpty()) {
        bucket.endTime = System.currentTimeMillis();

        PingbackExecutorUtil.executeMisc(new Runnable() {
          @Override
          public void run() {
            if (Logger2.isDebug()) {
              Logger2.verbose("PingbackManager.QosMonitor", "Saving qos data for category: ", bucket.category,
                  "- total: ", bucket.total,
                  ", delay: ", bucket.delay,
                  ", instant: ", bucket.instant,
                  ", success: ", bucket.success,
                  ", handled: ", bucket.handled,
                  ", send: ", bucket.send,
                  ", request: ", bucket.request,
                  ", fail: ", bucket.fail,
                  ", retry: ", bucket.retry,
                  ", discard: ", bucket.discard,
                  ", req_success: ", bucket.reqSuccess,
                  ", req_fail: ", bucket.reqFail,
                  ", duration: ", bucket.endTime - bucket.startTime, " ms");
            }
            QosDataStore.getInstance().saveQosData(bucket);
          }
        });
      }
    }
  }
}
