/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.iqiyi.video.download.filedownload.notification;

public final class NotificationSupport {
}
