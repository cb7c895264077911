/*
 * Measures how long player start-up and teardown phases take, using paired static begin/end calls
 * that store System.nanoTime() stamps. When DebugLog.isDebug() is true, the end calls log the
 * elapsed milliseconds. All state lives in static fields shared by every caller, so each begin
 * call must come before its matching end call, and overlapping traces overwrite each other. The
 * doPlay, prepareMovie, adStart and movieStart stamps form a chain whose gaps are logged as each
 * one arrives. printSpendTimeLog sums up one session as a tab-separated row and then zeroes every
 * stamp for the next session.
 */
package com.iqiyi.video.qyplayersdk.debug;

import logging.DebugLog;

/**
 * 为调试方便，记录下该类的各个函数的执行时长.
 */
public class PlayerTraceInfo {
   private static final String TAG = "PlayerTraceInfo";

   /**
    * Divisor that turns nanoTime differences into whole milliseconds; integer division truncates,
    * so 2,999,999 ns is logged as 2 ms.
    */
   private static long NS_PER_MS = (1000 * 1000);
   /**
    * Fields ending in Begin hold raw nanoTime stamps, and their partners without Begin hold
    * durations in ms; sPrepareMovie, sOnAdStart and sOnMovieStart are raw stamps, not durations.
    */
   private static long sOnCreateBegin;
   private static long sOnCreate;
   private static long sOnResumeBegin;
   private static long sOnResume;
   private static long sInitBegin;
   private static long sInit;
   private static long sDoPlayBegin;
   private static long sPrepareMovie;
   private static long sOnAdStart;
   private static long sOnMovieStart;
   private static long sSetWindowBegin;
   private static long sSetWindow;
   private static long sReleaseBegin;
   private static long sRelease;

   /**
    * Number of rows printed in the current group: the header is printed when this is 0, and
    * clear() wraps it back to 0 once it passes 9, so a header comes before every tenth row.
    */
   private static int count = 0;

   private PlayerTraceInfo() {}

   public static void onCreateBegin() {
      // Begin calls record their stamp even when debug logging is off; only the end calls check
      // DebugLog.isDebug().
      sOnCreateBegin = System.nanoTime();
   }

   public static void onCreateEnd() {
      if (DebugLog.isDebug()) {
         // With no onCreateBegin since the last clear, the begin stamp is 0, so the value is just
         // the current nanoTime in ms.
         sOnCreate = (System.nanoTime() - sOnCreateBegin) / NS_PER_MS;
         DebugLog.i("PLAY_SDK", TAG + "; onCreate use time: " + sOnCreate + "ms.");
      }
   }

   public static void onResumeBegin() {
      sOnResumeBegin = System.nanoTime();
   }

   public static void onResumeEnd() {
      if (DebugLog.isDebug()) {
         sOnResume = (System.nanoTime() - sOnResumeBegin) / NS_PER_MS;
         DebugLog.i("PLAY_SDK", TAG + "; onResume use time: " + sOnResume + "ms.");
      }
   }

   public static void initBegin() {
      sInitBegin = System.nanoTime();
   }

   public static void initEnd() {
      if (DebugLog.isDebug()) {
         sInit = (System.nanoTime() - sInitBegin) / NS_PER_MS;
         DebugLog.i("PLAY_SDK", TAG + "; init bigCore use time: " + sInit + "ms.");
      }
   }

   public static void doPlayBegin() {
      // Starts the doPlay chain: prepareMovie, movieStart and adStart all measure from this stamp,
      // and the banner is logged without the isDebug check.
      sDoPlayBegin = System.nanoTime();
      DebugLog.i("PLAY_SDK", TAG + "; ------------ doPlay begin ------------");
   }


   public static void prepareMovie() {
      if (DebugLog.isDebug()) {
         sPrepareMovie = System.nanoTime();
         // A zero stamp means doPlayBegin has not run since the last clear, so the gap is reported
         // as 0 instead of a difference from zero.
         long doPlay2PrepareMovie = (sDoPlayBegin == 0) ? 0 : ((sPrepareMovie - sDoPlayBegin) / NS_PER_MS);
         DebugLog.i("PLAY_SDK", TAG + "; doPlay-->prepareMovie use time: " + doPlay2PrepareMovie + "ms.");
      }
   }

   public static void movieStart() {
      if (DebugLog.isDebug()) {
         sOnMovieStart = System.nanoTime();
         // Both gaps use the same guard; for example, prepareMovie at 1,000,000,000 ns and
         // movieStart at 1,250,000,000 ns log 250 ms.
         long prepareMovie2MovieStart = (sPrepareMovie == 0) ? 0 : ((sOnMovieStart - sPrepareMovie) / NS_PER_MS);
         long doPlay2MovieStart = (sDoPlayBegin == 0) ? 0 : ((sOnMovieStart - sDoPlayBegin) / NS_PER_MS);
         DebugLog.i("PLAY_SDK", TAG + "; prepareMovie-->movieStart use time: " + prepareMovie2MovieStart + "ms.");
         DebugLog.i("PLAY_SDK", TAG + "; doPlay-->movieStart use time: " + doPlay2MovieStart + "ms.");
      }
   }

   public static void adStart() {
      if (DebugLog.isDebug()) {
         // A nonzero value here later makes constructSpendTime fill the ad columns and print '-'
         // in the no-ad columns.
         sOnAdStart = System.nanoTime();
         long prepareMovie2AdStart = (sPrepareMovie == 0) ? 0 : ((sOnAdStart - sPrepareMovie) / NS_PER_MS);
         long doPlay2AdStart = (sDoPlayBegin == 0) ? 0 : ((sOnAdStart - sDoPlayBegin) / NS_PER_MS);
         DebugLog.i("PLAY_SDK", TAG + "; prepareMovie-->adStart use time: " + prepareMovie2AdStart + "ms.");
         DebugLog.i("PLAY_SDK", TAG + "; doPlay-->adStart use time: " + doPlay2AdStart + "ms.");
      }
   }

   public static void releaseBegin() {
      sReleaseBegin = System.nanoTime();
   }

   public static void releaseEnd() {
      if (DebugLog.isDebug()) {
         sRelease = (System.nanoTime() - sReleaseBegin) / NS_PER_MS;
         DebugLog.i("PLAY_SDK", TAG + "; release bigCore use time: " + sRelease + "ms.");
      }
   }

   public static void setWindowBegin() {
      sSetWindowBegin = System.nanoTime();
   }

   public static void setWindowEnd() {
      if (DebugLog.isDebug()) {
         sSetWindow = (System.nanoTime() - sSetWindowBegin) / NS_PER_MS;
         DebugLog.i("PLAY_SDK", TAG + "; bigcore setWindwow use time: " + sSetWindow + "ms.");
      }
   }

   public static void printSpendTimeLog() {
      if (DebugLog.isDebug()) {
         // After the row is logged, clear() zeroes every stamp, so the next session starts from 0
         // and the zero guards in the chain methods work again.
         if (count == 0) {
            outputTabName();
         }
         DebugLog.i("PLAY_SDK", TAG + "; spend = " + constructSpendTime());
         count++;
         clear();
      }
   }

   private static void outputTabName() {
      StringBuilder buf = new StringBuilder(128);
      // Eleven tab-separated column names follow the prefix, in the same order as the fields of
      // the row from constructSpendTime.
      buf.append("player use time")
          .append(" 播放器开播时长统计：")
          .append("start")
          .append("count").append('\t')
          .append("有广告开播总耗时").append('\t')
          .append("无广告开播总耗时").append('\t')
          .append("onCreate").append('\t')
          .append("onResume").append('\t')
          .append("initPlayer").append('\t')
          .append("onCreate2setVideoPath").append('\t')
          .append("moviePrepare2hideloading").append('\t')
          .append("moviePrepare2preparing").append('\t')
          .append("moviePrepare2AdStart").append('\t')
          .append("moviePrepare2onStart");
      DebugLog.i("PLAY_SDK", buf.toString());
   }

   private static String constructSpendTime() {
      long onCreate2AdStart = 0;
      long onCreate2MovieStart = 0;
      // Reported as 0 when onCreateBegin was not stamped.
      long onCreate2Prepare = (sOnCreateBegin == 0) ? 0 : ((sPrepareMovie - sOnCreateBegin) / NS_PER_MS);
      long prepare2AdStart = 0;
      long prepare2MovieStart = 0;
      // Only one pair of columns gets values, chosen by whether adStart ran; for example,
      // prepareMovie 400 ms and adStart 900 ms after onCreateBegin give 900 and 500 in the ad
      // columns and '-' in the no-ad ones.
      if (sOnAdStart > 0) {
         onCreate2AdStart = (sOnAdStart - sOnCreateBegin) / NS_PER_MS;
         prepare2AdStart = (sOnAdStart - sPrepareMovie) / NS_PER_MS;
      } else {
         onCreate2MovieStart = (sOnMovieStart - sOnCreateBegin) / NS_PER_MS;
         prepare2MovieStart = (sOnMovieStart - sPrepareMovie) / NS_PER_MS;
      }

      int moviePrepare2hideLodingDiff = 0;
      int moviePrepare2PreparingDiff = 0;


      StringBuilder builder = new StringBuilder(100);
      // In the four path columns, values of 0 or less print as '-', so the pair left at 0 by the
      // branch above shows '-'; the (Object) cast lets the ternary mix long and String.
      builder.append(count).append('\t')
          .append(onCreate2AdStart > 0 ? (Object) onCreate2AdStart : "-").append('\t')
          .append(onCreate2MovieStart > 0 ? (Object) onCreate2MovieStart : "-").append('\t')
          .append(sOnCreate).append('\t')
          .append(sOnResume).append('\t')
          .append(sInit).append('\t')
          .append(onCreate2Prepare).append('\t')
          .append(moviePrepare2hideLodingDiff).append('\t')
          .append(moviePrepare2PreparingDiff).append('\t')
          .append(prepare2AdStart > 0 ? (Object) prepare2AdStart : "-").append('\t')
          .append(prepare2MovieStart > 0 ? (Object) prepare2MovieStart : "-");
      return builder.toString();
   }

   private static void clear() {
      sOnCreateBegin = 0;
      sOnCreate = 0;
      sOnResumeBegin = 0;
      sOnResume = 0;
      sInitBegin = 0;
      sInit = 0;
      sDoPlayBegin = 0;
      sPrepareMovie = 0;
      sOnAdStart = 0;
      sOnMovieStart = 0;
      sSetWindowBegin = 0;
      sSetWindow = 0;
      sReleaseBegin = 0;
      sRelease = 0;
      // Resets every stamp and duration to 0, the value the guards treat as not yet recorded;
      // count wraps only after the tenth row.
      if (count > 9) {
         count = 0;
      }
   }
}
