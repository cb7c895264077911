/*
 * Records quality events into a QosStore on the thread of the Looper passed in, and because every
 * message is handled on that thread, the buckets are written without locks. The message's what
 * selects the action: count, compress size, duration and init count write into buckets, reset
 * clears them, and flush hands them to QosStore.flush and starts a fresh store. Event payloads
 * come from small per-type pools through obtain, and recycle is called on them once they are
 * recorded. Each flush message also calls QosMonitor.autoDumpTick, whether or not the store held
 * data.
 */
package app.qos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Pools;

class QosHandler extends Handler {

  /**
   * Replaced by a new instance on each flush, so the buckets handed to the asynchronous save are
   * no longer written here.
   */
  private QosStore store = new QosStore();

  QosHandler(Looper looper) {
   super(looper);
  }

  /**
   * Durations go to bucket 0 only. A non-positive asTime drops the event, and asTimeR is counted
   * only when positive. Example: events (120, 0) and (80, 40) give asTime 200, asCount 2, asTimeR
   * 40 and asCountR 1.
   */
  private void recordDuration(QosHandler.DurationEvent event) {
    if (event.asTime <= 0) {
      return;
    }
    QosData statData = store.getBucket(0);
    statData.asTime += event.asTime;
    statData.asCount += 1;
    if (event.asTimeR > 0) {
      statData.asTimeR += event.asTimeR;
      statData.asCountR += 1;
    }
    event.recycle();
  }

  /**
   * bucketIndex selects the bucket and must be 0 to 2, the size of the store's array; the event
   * type picks the counter in applyCount.
   */
  private void recordCount(QosHandler.CountEvent event) {
    QosData statData = store.getBucket(event.bucketIndex);
    applyCount(statData, event.eventType, event.value);
    event.recycle();
  }

  /**
   * A count of zero or less returns early, which also keeps the average below from dividing by
   * zero. cmTime keeps the largest per-event average: compressTime 30 over compressCount 4 gives 7
   * by integer division.
   */
  private void recordSize(QosHandler.CompressEvent event) {
    if (event.compressCount <= 0) {
      return;
    }
    QosData statData = store.getBucket(0);
    statData.oSize += event.originalSize;
    statData.cSize += event.compressedSize;
    if (statData.cmRatio > event.compressRatio) {
      statData.cmRatio = event.compressRatio;
    }
    int avgTime = event.compressTime / event.compressCount;
    if (statData.cmTime <  avgTime) {
      statData.cmTime = avgTime;
    }
    statData.compressCount += event.compressCount;
    statData.compressTimeTotal += event.compressTime;
    event.recycle();
  }

  /**
   * Adds count to the field that eventType selects; types with no case, such as 11 or 12, change
   * nothing.
   */
  private static void applyCount(QosData statData, int eventType, int count) {
    switch(eventType) {
      case 1:
        statData.total += count;
        break;

      case 3:
        statData.delay += count;
        break;

      case 2:
        statData.instant += count;
        break;

      case 4:
        statData.success += count;
        break;

      case 10:
        statData.request += count;
        break;

      case 5:
        statData.retry += count;
        break;

      case 6:
        statData.fail += count;
        break;

      case 7:
        statData.discard += count;
        statData.fail += count;
        break;

      case 8:
        statData.send += count;
        break;

      case 9:
        statData.handled += count;
        break;

      case 13:
        statData.reqSuccess += count;
        break;

      case 14:
        statData.reqFail += count;
        break;

        default:
          break;
    }
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 5: // init count
        QosData statData = store.getBucket(0);
        // Only the first positive arg1 sticks, until the bucket is reset or the store is replaced.
        if (statData.initCnt <= 0) {
          statData.initCnt = msg.arg1;
        }
          break;

      case 3: // reset
        // Reset keeps the same store and bucket objects and clears them in place.
        if (!store.isAllEmpty()) {
          store.reset();
        }
        break;

      case 1: // flush
        // Swapping in a new store after the flush gives the next window fresh buckets whose start
        // time is the new store's creation time.
        if (!store.isAllEmpty()) {
          store.flush();
          store = new QosStore();
        }
        QosMonitor.getInstance().autoDumpTick();
        break;
      case 2: // count
        // Cast without a type check, unlike the duration case, so msg.obj must be a CountEvent
        // here, and a CompressEvent in case 4.
        CountEvent countEvent = (CountEvent) msg.obj;
        recordCount(countEvent);
        break;

      case 4: // compress size
        CompressEvent compressEvent = (CompressEvent) msg.obj;
        recordSize(compressEvent);
        break;

      case 6: // duration
          if (msg.obj instanceof QosHandler.DurationEvent) {
            QosHandler.DurationEvent durationEvent = (QosHandler.DurationEvent) msg.obj;
            recordDuration(durationEvent);
          }
          break;

        default:
          break;
    }
  }

  /**
   * Pooled carrier for one compression report; obtain reuses an idle instance from a pool of up to
   * five, or allocates a new one when the pool is empty.
   */
  static class CompressEvent {
    private static final Pools.Pool<CompressEvent> pool =
        new Pools.SynchronizedPool<CompressEvent>(5);

    private int compressCount;
    private int originalSize;
    private int compressedSize;
    private int compressTime;
    private int compressRatio;

    private CompressEvent(
        int compressCount, int originalSize, int compressedSize, int compressTime, int compressRatio) {
      setValues(compressCount, originalSize, compressedSize, compressTime, compressRatio);
    }

    private void setValues(int compressCount, int originalSize, int compressedSize, int compressTime, int compressRatio) {
      this.compressCount = compressCount;
      this.originalSize = originalSize;
      this.compressedSize = compressedSize;
      this.compressTime = compressTime;
      this.compressRatio = compressRatio;
    }

    public static CompressEvent obtain(int compressCount, int originalSize, int compressedSize, int compressTime, int compressRatio) {
      CompressEvent event = pool.acquire();
      if (null == event) {
        return new CompressEvent(compressCount, originalSize, compressedSize, compressTime, compressRatio);
      }
      event.setValues(compressCount, originalSize, compressedSize, compressTime, compressRatio);
      return event;
    }

    private void clear() {
      this.compressCount = 0;
      this.originalSize = 0;
      this.compressedSize = 0;
      this.compressTime = 0;
      this.compressRatio = 0;
    }

    /**
     * SynchronizedPool.release throws IllegalStateException if this instance is already in the
     * pool, and that double release is ignored here; when the pool is full, the instance is not
     * kept.
     */
    void recycle() {
      try {
        clear();
        pool.release(this);
      } catch (IllegalStateException e) {
      }
    }
  }

  static class CountEvent {
    int bucketIndex;
    int eventType;
    int value;

    private static final Pools.Pool<CountEvent> pool = new Pools.SynchronizedPool<CountEvent>(5);

    private CountEvent(int bucketIndex, int eventType, int value) {
      setValues(bucketIndex, eventType, value);
    }

    private void setValues(int bucketIndex, int eventType, int value) {
      this.bucketIndex = bucketIndex;
      this.eventType = eventType;
      this.value = value;
    }

    public static CountEvent obtain(int bucketIndex, int eventType, int value) {
      CountEvent event = pool.acquire();
      if (null == event) {
        return new CountEvent(bucketIndex, eventType, value);
      }
      event.setValues(bucketIndex, eventType, value);
      return event;
    }

    private void clear() {
      this.bucketIndex = 0;
      // An eventType of -1 matches no case in applyCount, so a cleared event counts nothing.
      this.eventType = -1;
      this.value = -1;
    }

    void recycle() {
      try {
        clear();
        pool.release(this);
      } catch (IllegalStateException e) {
        // Ignore
      }
    }
  }

  /**
   * Pooled carrier for a duration pair, using the same obtain and recycle pattern as CountEvent.
   */
  static class DurationEvent {
    private static final Pools.Pool<QosHandler.DurationEvent> pool =
        new Pools.SynchronizedPool<QosHandler.DurationEvent>(5);

    long asTime;
    long asTimeR;

    private DurationEvent(long asTime, long asTimeR) {
      setValues(asTime, asTimeR);
    }

    private void setValues(long asTime, long asTimeR) {
      this.asTime = asTime;
      this.asTimeR = asTimeR;
    }

    public static QosHandler.DurationEvent obtain(long asTime, long asTimeR) {
      QosHandler.DurationEvent event = pool.acquire();
      if (null == event) {
        return new QosHandler.DurationEvent(asTime, asTimeR);
      }
      event.setValues(asTime, asTimeR);
      return event;
    }

    private void clear() {
      this.asTime = 0;
      this.asTimeR = 0;
    }

    void recycle() {
      try {
        clear();
        pool.release(this);
      } catch (IllegalStateException e) {
        // Ignore
      }
    }
  }
}
