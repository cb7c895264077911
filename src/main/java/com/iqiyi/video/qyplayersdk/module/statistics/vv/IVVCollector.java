package com.iqiyi.video.qyplayersdk.module.statistics.vv;

/**
 * Something the host hands the player's statistics (IStatistics.setVVCollector) to collect the
 * play (VV) records; nothing calls into it here yet, so it has no members.
 */
public interface IVVCollector {
}
