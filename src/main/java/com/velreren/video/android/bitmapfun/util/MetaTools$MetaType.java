/*
 * Names the kinds of metadata that MetaTools can place in a card's text slots.
 */
package com.velreren.video.android.bitmapfun.util;

public enum MetaTools$MetaType {
	DEFAULT, TITLE, UPDATE_TIME, PLAY_TIMES, TV_TYPE, MAIN_ACTOR, GUSTER, SUMMARY,
	UPLOAD_USER, DURATION, OFFSITE, TIME_COMMENT, NULL, DESC;
}
