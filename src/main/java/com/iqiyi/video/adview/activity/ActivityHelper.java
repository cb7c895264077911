/*
 * Declares a final class with no fields, methods or behavior of its own.
 */
package com.iqiyi.video.adview.activity;

public final class ActivityHelper {
}
