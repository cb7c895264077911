package com.iqiyi.video.qyplayersdk.module.statistics;

/**
 * The host's hook for adding business fields to the player's statistics
 * (IStatistics.setStatisticsBizInjector); nothing calls into it here yet, so it has no members.
 */
public interface IStatisticsBizInjector {
}
