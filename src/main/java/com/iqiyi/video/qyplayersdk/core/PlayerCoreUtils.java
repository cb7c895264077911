/*
 * Empty final class with no members, so it cannot be extended.
 */
package com.iqiyi.video.qyplayersdk.core;

public final class PlayerCoreUtils {
}
