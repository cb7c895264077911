package org.velreren.basecard.v3.data.statistics;

/**
 * Something that has card statistics.
 */
public interface CardStatisticsProvider {

    CardStatistics getStatistics();
}
