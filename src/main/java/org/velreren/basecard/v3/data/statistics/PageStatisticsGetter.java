package org.velreren.basecard.v3.data.statistics;

/**
 * Something that has page statistics.
 */
public interface PageStatisticsGetter {

    PageStatistics getStatistics();
}
