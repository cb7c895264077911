/*
 * Declares no fields or methods, so instances carry no data.
 */
package org.velreren.android.corejar.model;

public class PlayerToAppStoreParams {
}
