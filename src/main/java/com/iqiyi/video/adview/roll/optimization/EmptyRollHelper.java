/*
 * An empty final class with no members and no behavior.
 */
package com.iqiyi.video.adview.roll.optimization;

public final class EmptyRollHelper {
}
