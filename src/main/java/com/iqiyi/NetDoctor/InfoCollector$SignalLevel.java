/*
 * Orders signal quality from NONE_OR_UNKNOWN up to GREAT, so levelFromDbm can return ordinals 0 to
 * 4.
 */
package com.iqiyi.NetDoctor;

public enum InfoCollector$SignalLevel {			
		    NONE_OR_UNKNOWN,
			POOR, MODERATE, GOOD, GREAT			
		}
