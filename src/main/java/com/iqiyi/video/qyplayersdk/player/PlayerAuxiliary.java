/*
 * Declares an empty final class that has no fields, methods or behavior of its own.
 */
package com.iqiyi.video.qyplayersdk.player;

public final class PlayerAuxiliary {
}
