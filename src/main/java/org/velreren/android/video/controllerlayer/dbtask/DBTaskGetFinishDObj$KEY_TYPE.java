/*
 * Which key selects a finished download record: album plus episode, album plus TV id, or TV id
 * alone.
 */
package org.velreren.android.video.controllerlayer.dbtask;

public enum DBTaskGetFinishDObj$KEY_TYPE {
	episode, tvId, tvIdOnly
}
