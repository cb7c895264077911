/*
 * Three polling states: stopped, started or failed. Each controller here starts at stopped.
 */
package org.velreren.android.video.controllerlayer;

public enum PayFunctionController$POLLING_STATUS {
	POLLING_STOP, POLLING_START, POLLING_FAILURE;
}
