/*
 * Holds one category's quality counters for a time window: event counts, compression sizes and
 * times, and summed durations. The handler fills instances in place, merge folds in earlier
 * windows, and toJson and fromJson round-trip the persisted fields under matching keys.
 * computeAverages turns the summed totals into cTime, asAvg and asAvgR and replaces the unset
 * cmRatio sentinel with 0, so it runs after merging and before reporting. reset returns an
 * instance to its starting state so it can be reused.
 */
package app.qos;

import android.text.TextUtils;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class QosData {

  /**
   * Row id read from the "_id" key in fromJson; -1 on a new instance, and reset leaves it
   * unchanged.
   */
  public long rowId = -1;

  /**
   * Set by QosStore.getBucket from the bucket index; merge refuses data whose category differs.
   */
  String category = "";
  int total = 0;
  int delay = 0;
  int instant = 0;
  int success = 0;
  int handled = 0;
  int send = 0;
  int request = 0;
  int fail = 0;
  int discard = 0; // note: discard is also added to fail
  int retry = 0;
  int reqSuccess = 0;
  int reqFail = 0;

  /**
   * Kept as a maximum rather than a sum: the handler sets it only while it is not positive, and
   * merge keeps the larger value.
   */
  int initCnt = 0;

  /* qos data */
  long cmTime = 0; // the max average compress time
  long cTime = 0; // the average compress time
  long oSize = 0; // original data size
  long cSize = 0; // compress data size
  /**
   * Integer.MAX_VALUE marks that no compression has been seen, so any real ratio lowers it;
   * computeAverages turns a leftover sentinel into 0.
   */
  int cmRatio = Integer.MAX_VALUE; // min compress ratio
  /**
   * Summed compress time and event count across compress events; computeAverages divides them to
   * get cTime.
   */
  int compressTimeTotal = 0;
  int compressCount = 0;

  /**
   * Window bounds; endTime stays -1 until QosStore.flush stamps it, and merge treats any value of
   * 0 or less as unset.
   */
  long startTime = System.currentTimeMillis();
  long endTime = -1;

  // pingback segment duration collection
  long requestStartTime;
  /**
   * Segment start timestamps; reset sets each of them to -1.
   */
  long waitStartTime;
  long successStartTime;
  long sendStartTime;
  long retryStartTime;
  /**
   * asTime and asCount sum durations and count events, while the R pair covers only events with a
   * positive asTimeR; asAvg and asAvgR are derived by computeAverages and are never persisted.
   */
  long asTime;
  long asCount;
  long asAvg;
  long asTimeR;
  long asCountR;
  long asAvgR;

  /**
   * reset sets flushCount and lastFlushTime to zero and resetTime to the reset moment; none of the
   * three is serialized.
   */
  int flushCount;
  long lastFlushTime;
  long resetTime;

  QosData() {
  }

  /**
   * Returns null for null or empty input and for text that is not a JSON object, after printing
   * the exception. Missing keys fall back to the opt defaults of 0 for numbers and "" for
   * category, so an absent endTime reads as 0 rather than -1, and cmRatio reads as 0 rather than
   * the sentinel.
   */
  public static QosData fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }

    try {
      JSONObject object = new JSONObject(json);
      QosData data = new QosData();

      data.rowId = object.optLong("_id");
      data.startTime = object.optLong("startTime");
      data.endTime = object.optLong("endTime");
      data.total = object.optInt("total");
      data.delay = object.optInt("delay");
      data.instant = object.optInt("instant");
      data.success = object.optInt("success");
      data.handled = object.optInt("handled");
      data.send = object.optInt("send");
      data.request = object.optInt("request");
      data.fail = object.optInt("fail");
      data.discard = object.optInt("discard");
      data.retry = object.optInt("retry");
      data.reqSuccess = object.optInt("reqSuccess");
      data.reqFail = object.optInt("reqFail");
      data.initCnt = object.optInt("initCnt");
      data.category = object.optString("category");

      data.cmTime = object.optInt("cmTime");
      data.cTime = object.optInt("cTime");
      data.oSize = object.optInt("oSize");
      data.cSize = object.optInt("cSize");
      data.cmRatio = object.optInt("cmRatio");
      data.compressCount = object.optInt("compressCount");
      data.compressTimeTotal = object.optInt("compressTimeTotal");

      data.asTime = object.optLong("asTime");
      data.asCount = object.optLong("asCount");
      data.asTimeR = object.optLong("asTimeR");
      data.asCountR = object.optLong("asCountR");

      return data;
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Folds data into this instance and returns this for chaining; a null argument or a different
   * category leaves this unchanged. Counters and sizes add up, initCnt and cmTime keep the larger
   * value, and cmRatio keeps the smaller. cTime is not merged; computeAverages recomputes it from
   * the summed compressTimeTotal and compressCount.
   */
  public QosData merge(QosData data) {
    if (data == null) {
      return this;
    }

    if (!TextUtils.equals(this.category, data.category)) {
      Logger2.error("PingbackQosData", "category not match! ", this.category, " vs ", data.category);
      return this;
    }

    // The earlier of two positive start times wins: this 2000 and data 1500 give 1500, while a
    // this value of 0 or less takes data's value whatever it is.
    if (this.startTime <= 0) {
      this.startTime = data.startTime;
    } else if (data.startTime > 0) {
      this.startTime = this.startTime > data.startTime ? data.startTime : this.startTime;
    }

    // Mirror of the start rule that keeps the later end time: this 3000 and data 3500 give 3500,
    // and a data value of 0 or less leaves this untouched.
    if (this.endTime <= 0) {
      this.endTime = data.endTime;
    } else if (data.endTime > 0) {
      this.endTime = this.endTime < data.endTime ? data.endTime : this.endTime;
    }

    this.total += data.total;
    this.delay += data.delay;
    this.instant += data.instant;
    this.success += data.success;
    this.handled += data.handled;
    this.send += data.send;
    this.request += data.request;
    this.fail += data.fail;
    this.discard += data.discard;
    this.retry += data.retry;
    this.reqSuccess += data.reqSuccess;
    this.reqFail += data.reqFail;

    this.oSize += data.oSize;
    this.cSize += data.cSize;

    // take the max initCnt
    if (this.initCnt < data.initCnt) {
      this.initCnt = data.initCnt;
    }

    if (this.cmTime < data.cmTime) {
      this.cmTime = data.cmTime;
    }

    if (this.cmRatio > data.cmRatio) {
      this.cmRatio = data.cmRatio;
    }

    this.compressTimeTotal += data.compressTimeTotal;
    this.compressCount += data.compressCount;

    this.asTime += data.asTime;
    this.asCount += data.asCount;
    this.asTimeR += data.asTimeR;
    this.asCountR += data.asCountR;

    return this;
  }

  /**
   * Integer division truncates: compressTimeTotal 25 over compressCount 4 gives cTime 6, and
   * asTime 900 over asCount 3 gives asAvg 300. A zero count skips its division and leaves that
   * average as it was.
   */
  void computeAverages() {
    if (compressCount != 0) {
      cTime = compressTimeTotal / compressCount;
    }

    if (cmRatio == Integer.MAX_VALUE) {
      cmRatio = 0;
    }

    if (asCount > 0) {
      asAvg = asTime / asCount;
    }

    if (asCountR > 0) {
      asAvgR = asTimeR / asCountR;
    }
  }

  public long getEndTime() { return endTime; }

  public long getStartTime() {
    return startTime;
  }

  /**
   * True only when every persisted counter is zero; the window timestamps and asAvg/asAvgR are not
   * checked.
   */
  boolean isEmpty() {
    return total == 0 && delay == 0 && instant == 0 && success == 0 && handled == 0 && send == 0
        && request == 0 && fail == 0 && discard == 0 && retry == 0 && reqSuccess == 0 && reqFail == 0
        && initCnt == 0 && cmTime == 0 && cTime == 0 && oSize == 0 && cSize == 0 && cmRatio == 0
        && compressCount == 0 && compressTimeTotal == 0
        && asTime == 0 && asCount == 0 && asTimeR == 0 && asCountR == 0;
  }

  /**
   * Restores the constructor defaults for reuse and also sets the segment start times to -1;
   * startTime and resetTime take the current time, and rowId is left as it is.
   */
  void reset() {
    category = "";
    total = 0;
    delay = 0;
    instant = 0;
    success = 0;
    handled = 0;
    send = 0;
    request = 0;
    fail = 0;
    discard = 0;
    retry = 0;
    reqSuccess = 0;
    reqFail = 0;
    initCnt = 0;

    startTime = System.currentTimeMillis();
    endTime = -1;

    cmTime = 0;
    cTime = 0;
    oSize = 0;
    cSize = 0;

    cmRatio = Integer.MAX_VALUE;

    compressCount = 0;
    compressTimeTotal = 0;

    flushCount = 0;
    lastFlushTime = 0;
    resetTime = System.currentTimeMillis();

    waitStartTime = -1;
    sendStartTime = -1;
    requestStartTime = -1;

    successStartTime = -1;
    retryStartTime = -1;

    asTime = 0;
    asCount = 0;
    asTimeR = 0;
    asCountR = 0;
  }

  /**
   * Builds the JSON text by concatenation, using the same keys fromJson reads except that no "_id"
   * is written; the derived asAvg and asAvgR are left out and rebuilt by computeAverages.
   */
  public String toJson() {
    return "{\"total\": " + total
        + ", \"delay\": " + delay
        + ", \"instant\": " + instant
        + ", \"success\": " + success
        + ", \"handled\": " + handled
        + ", \"send\": " + send
        + ", \"request\": " + request
        + ", \"fail\": " + fail
        + ", \"discard\": " + discard
        + ", \"retry\": " + retry
        + ", \"reqFail\": " + reqFail
        + ", \"initCnt\": " + initCnt
        + ", \"reqSuccess\": " + reqSuccess

        + ", \"startTime\": " + startTime
        + ", \"endTime\": " + endTime
        + ", \"category\": \"" + category + "\""

        + ", \"cmTime\": " + cmTime
        + ", \"cTime\": " + cTime
        + ", \"oSize\": " + oSize
        + ", \"cSize\": " + cSize
        + ", \"cmRatio\": " + cmRatio

        + ", \"compressCount\": " + compressCount
        + ", \"compressTimeTotal\": " + compressTimeTotal

        + ", \"asTime\": " + asTime
        + ", \"asCount\": " + asCount
        + ", \"asTimeR\": " + asTimeR
        + ", \"asCountR\": " + asCountR + "}";
  }

  /**
   * Debug text; unlike toJson, it omits the start and end times.
   */
  @Override
  public String toString() {
    return "QosData{" +
        "category=" + category +
        ", total=" + total +
        ", delay=" + delay +
        ", instant=" + instant +
        ", success=" + success +
        ", handled=" + handled +
        ", send=" + send +
        ", request=" + request +
        ", fail=" + fail +
        ", discard=" + discard +
        ", retry=" + retry +
        ", reqSuccess=" + reqSuccess +
        ", reqFail=" + reqFail +
        ", initCnt=" + initCnt +
        ", cmTime: " + cmTime +
        ", cTime: " + cTime +
        ", oSize: " + oSize +
        ", cSize: " + cSize +
        ", cmRatio: " + cmRatio +
        ", compressCount: " + compressCount +
        ", compressTimeTotal: " + compressTimeTotal +
        ", asTime: " + asTime +
        ", asCount: " + asCount +
        ", asTimeR: " + asTimeR +
        ", asCountR: " + asCountR +
        '}';
  }
}
