/*
 * Declares a final class that holds no fields or methods.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

public final class PlayerNetworkTipHelper {
}
