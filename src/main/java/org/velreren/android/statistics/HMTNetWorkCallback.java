package org.velreren.android.statistics;

/**
 * The network debug callback HMTAgentStatistics hands to the HMT SDK in debug builds.
 */
public class HMTNetWorkCallback {
}
