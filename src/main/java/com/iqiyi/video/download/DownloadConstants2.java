/*
 * Declares an empty final class with no members, so it holds no constants.
 */
package com.iqiyi.video.download;

public final class DownloadConstants2 {
}
