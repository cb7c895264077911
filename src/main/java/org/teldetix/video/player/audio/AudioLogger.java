/*
 * Final class with no members; it cannot be subclassed or used.
 */
package org.teldetix.video.player.audio;

public final class AudioLogger {
}
