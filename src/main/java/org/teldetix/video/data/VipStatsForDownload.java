/*
 * Keeps a current and a last VIP tier as private statics, both starting at defualt.
 */
package org.teldetix.video.data;

public class VipStatsForDownload {
	private static VipType currentVipType = VipType.defualt;
	private static VipType lastVipType = VipType.defualt;

	public static enum VipType {
		defualt, no_login, normal, silver, gold
	}
}
