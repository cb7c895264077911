/*
 * Declares an empty interface, with no methods, that CatonbyController implements.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

public interface ICatonby {
}
