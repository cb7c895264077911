/*
 * Shared constants for the pingback classes: durations in milliseconds as Long, and enums for the
 * request method, trigger causes, batching mode and send timing.
 */
package org.velreren.android.corejar.pingback;

public class PingbackManagerConstants {

  /**
   * 1000 ms; setPbDealy compares a delay converted to milliseconds against it.
   */
  public static final Long ONE_SECOND = 1*1000l;
  public static final Long ONE_MINUTE = 60*ONE_SECOND;

  /**
   * 发送请求的方法
   */
  public enum PbMethod{
    GET,POST
  }

    ;
  /**
   * 触发时机:
   * 1. 延迟时间达到
   * 2. 客户端启动
   * 3. 累计时间
   */
  public enum PbTrigger {
    DELAY_TIME_VOER, //延迟时间到达后触发
    CLIENT_START, //客户端启动时触发
    ACCUMULATE_END,
    PINGBACK_TRIGGER_ADD

  }

  ;

  public enum PbBatchType {
    PINGBACK_TYPE_DEFAULT_BATCH,
    PINGBACK_TYPE_NO_BATCHING
  }

  /**
   * Stored as its ordinal in the store's type column: DELAY 0, IMMEDIATELY 1, ACCUMULATE 2.
   */
  public enum PbSendWhenType {
    DELAY, //延迟发送Pingback
    IMMEDIATELY,
    ACCUMULATE;
  }
}
