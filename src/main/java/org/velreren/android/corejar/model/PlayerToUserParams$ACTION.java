/*
 * Declares one constant, so any non-null value is doLoginOut.
 */
package org.velreren.android.corejar.model;

public enum PlayerToUserParams$ACTION{
	doLoginOut
}
