package com.evvivo.tracker;

/**
 * How a tracker trades accuracy for energy; the native tracker receives the ordinal.
 */
public enum TrackerEfficiencyMode {
    HighAccuracy
}
