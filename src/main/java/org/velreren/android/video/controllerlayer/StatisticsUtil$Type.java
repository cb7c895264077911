/*
 * Statistics categories, each carrying a numeric code from 101 to 103.
 */
package org.velreren.android.video.controllerlayer;

public enum StatisticsUtil$Type {

	AD(101), PUSH_MSG(102), NEWAD(103);

	public int code;

	StatisticsUtil$Type(int code) {
		this.code = code;
	}
}
