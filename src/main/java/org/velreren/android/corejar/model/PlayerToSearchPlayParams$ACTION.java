/*
 * One constant, so any value of this type is onStartPlayer or null.
 */
package org.velreren.android.corejar.model;

public enum PlayerToSearchPlayParams$ACTION{
	onStartPlayer
}
