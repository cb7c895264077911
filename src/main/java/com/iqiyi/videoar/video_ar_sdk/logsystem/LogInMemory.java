/*
 * Declares an empty class with no fields or methods.
 */
package com.iqiyi.videoar.video_ar_sdk.logsystem;

public class LogInMemory {
}
