/*
 * Enumerates eight play modes; the constants carry no fields or behavior.
 */
package org.velreren.android.corejar.player;

public enum PlayModeEnum
{
    QIYI$PPS_MP4,
    QIYI_TS,
    QIYI_TS_HARDWARE,
    LOCAL_SYSTEM,
    WANGNENG,
    BIGCORE_HIGH,
	BIGCORE_LOW,
	BIGCORE_LOCAL	

}
