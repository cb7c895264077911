/*
 * Declares an empty final class with no fields or methods.
 */
package com.iqiyi.video.download.utils;

public final class DownloadUtils2 {
}
