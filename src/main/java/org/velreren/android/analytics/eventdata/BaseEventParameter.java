package org.velreren.android.analytics.eventdata;

/**
 * Base of the analytics event parameter holders (such as ScrollEventParameter); no caller reads
 * a parameter through this base.
 */
public class BaseEventParameter {
}
