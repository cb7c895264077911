/*
 * Provides an initStat method that takes search parameters and does nothing.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.kdb;

public class SearchPingbackController {

    public void initStat(String sc, String se, int mode, String sr, String ei, String vfm) {
    }
}
