package org.velreren.basecard.v3.data.statistics;

/**
 * Something that carries statistics for its pingbacks.
 */
public interface StatisticsHolder {

    BaseStatistics getStatistics();
}
