package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One entry of the discover page, listed in a DiscoverInfo and grouped there by its type.
 */
public class DiscoverObject implements Serializable {
}
