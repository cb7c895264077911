/*
 * Groups the player's bit-rate ids (BR_*) with two lookup tables that convert them to and from a
 * second numbering used by the codec configuration. The static block fills both tables when the
 * class loads.
 */
package org.teldetix.video.mode;

import android.util.SparseIntArray;

public class BitRateConstants {

	public static final int BR_1080P = 600;  //蓝光
	public static final int BR_1080P_50 = 610;  //1080P 50fps
	public static final int BR_1080P_6M = 660;  //1080P 6M
	public static final int BR_1080P_8M = 670;  //1080P 8M

	public static final int BR_4K = 800;  //4K

	public static final int BR_2K = 700;  //2K
	public static final int BR_720P = 500;	 //超清
	public static final int BR_SUPER = 400;
	public static final int BR_HIGH = 300;  //高清
	public static final int BR_STANDARD = 200;  //流畅
	public static final int BR_150 = 100;  //省流


	/**
	 * Codec rate key to BR_* id. Several keys share one id: 128 and 1 both give BR_150, 4 and 32
	 * both give BR_STANDARD, 8 and 2 both give BR_HIGH.
	 */
	public static final SparseIntArray V_CTRL_CODEC_RATE_TO_BIGCORE_RATE = new SparseIntArray();
	/**
	 * BR_* id to codec rate key. Each id maps back to a single key, so 1 converts to BR_150 and
	 * then back to 128, not to 1. BR_SUPER has no entry here.
	 */
	public static final SparseIntArray BIGCORE_RATE_TO_V_CTRL_CODEC_RATE = new SparseIntArray();

	static {
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(128, BitRateConstants.BR_150);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(4, BitRateConstants.BR_STANDARD);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(8, BitRateConstants.BR_HIGH);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(16, BitRateConstants.BR_720P);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(512, BitRateConstants.BR_1080P);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(522, BitRateConstants.BR_1080P_50);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(532, BitRateConstants.BR_1080P_6M);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(542, BitRateConstants.BR_1080P_8M);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(1024, BitRateConstants.BR_2K);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(2048, BitRateConstants.BR_4K);
		// These extra keys have no entry in the reverse table.
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(1, BitRateConstants.BR_150);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(32, BitRateConstants.BR_STANDARD);
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(2, BitRateConstants.BR_HIGH);
		// Key 0 maps to 0 in this direction only. SparseIntArray.get returns 0 for a missing key
		// unless a default is passed, so 0 also looks like "not found".
		V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.put(0, 0);

		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_150, 128);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_STANDARD, 4);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_HIGH, 8);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_720P, 16);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_1080P, 512);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_1080P_50, 522);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_1080P_6M, 532);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_1080P_8M, 542);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_2K, 1024);
		BIGCORE_RATE_TO_V_CTRL_CODEC_RATE.put(BitRateConstants.BR_4K, 2048);

	}

}
