package org.velreren.basecard.v3.data.statistics;

/**
 * Something that has block statistics.
 */
public interface BlockStatisticsGetter {

    BlockStatistics getStatistics();
}
