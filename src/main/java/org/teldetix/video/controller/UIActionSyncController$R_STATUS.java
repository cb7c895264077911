/*
 * Enumerates two request phases: PROCESSING while under way, then DONE.
 */
package org.teldetix.video.controller;

/**
 * request的状态
 */
public enum UIActionSyncController$R_STATUS {
	PROCESSING, DONE;
}
