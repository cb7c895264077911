/*
 * Integer rate codes, plus two android.util.SparseIntArray tables that translate between these
 * codes and a second numbering. The static block fills CONSTRUCTIONCORE_TO_BIGCORE with every code
 * except RATE_AUTO and RATE_DEFAULT, and fills BIGCORE_TO_CONSTRUCTIONCORE as a partial inverse.
 * SparseIntArray.get(key) returns 0 for an absent key unless a default is passed.
 */
package org.velreren.android.corejar.common;

import android.util.SparseIntArray;

public class RateConstants {
	/**
	 * These negative values have no entry in either table, so
	 * CONSTRUCTIONCORE_TO_BIGCORE.get(RATE_AUTO) returns 0.
	 */
	public static final int RATE_AUTO = -2;
	public static final int RATE_DEFAULT = -1;
	public static final int RATE_LOCAL = 0;
	public static final int RATE_TS_300 = 4;
	public static final int RATE_TS_600 = 8;
	@Deprecated
	public static final int RATE_TS_1080_50 = 522;
	@Deprecated
	public static final int RATE_TS_1080_90 = 524;
	/**
	 * Has the same value, 522, as RATE_TS_1080_50, so the two share one key in both tables, and
	 * either one maps to 610.
	 */
	@Deprecated
	public static final int RATE_TS_1080_60 = 522;
	@Deprecated
	public static final int RATE_TS_1080_120 = 526;
	public static final int RATE_TS_1080 = 512;

	public static final int RATE_TS_180 = 0x0080;

	public static final int RATE_TS_2K = 0x0400;
	public static final int RATE_TS_2K_ORIG = 0x040A;
	public static final int RATE_TS_4K = 0x0800;
	public static final int RATE_TS_8K = 0x1000;
	public static final int RATE_TS_11 = 0x0010;
	public static final int RATE_TS_11_ORIG = 0x0011;
	/**
	 * 0x228 is 552, 0x0214 is 532 and 0x021e is 542, so none of them collides with the 512–526
	 * codes above.
	 */
	public static final int RATE_TS_1080_ORIG = 0x228;
	
	public static final int RATE_TS_1080_6M = 0x0214;
	public static final int RATE_TS_1080_8M = 0x021e;

	/**
	 * The MP4 codes share targets with TS codes in the forward table (1→100, 32→200, 2→300), so
	 * the inverse holds only the TS code for each.
	 */
	public static final int RATE_MP4_200 = 1;
	public static final int RATE_MP4_400 = 32;
	public static final int RATE_MP4_600 = 2;

	public static final SparseIntArray CONSTRUCTIONCORE_TO_BIGCORE = new SparseIntArray();
	public static final SparseIntArray BIGCORE_TO_CONSTRUCTIONCORE = new SparseIntArray();
	static {
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_180, 100);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_MP4_200, 100);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_MP4_400, 200);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_MP4_600, 300);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_300, 200);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_600, 300);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_11, 500);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_11_ORIG, 590);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080, 600);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_50, 610);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_90, 612);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_120, 613);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_6M, 660);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_8M, 670);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_1080_ORIG, 690);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_4K, 800);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_8K, 1001);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_2K, 700);
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_TS_2K_ORIG, 790);
		// Maps to 0, the same value get returns for an unknown code, so a caller cannot tell the
		// two apart.
		CONSTRUCTIONCORE_TO_BIGCORE.put(RATE_LOCAL, 0);

		// A round trip changes MP4 codes: RATE_MP4_400 (32) → 200 → RATE_TS_300 (4). The value 0
		// has no entry here, but get(0) still yields 0, which is RATE_LOCAL.
		BIGCORE_TO_CONSTRUCTIONCORE.put(100, RATE_TS_180);
		BIGCORE_TO_CONSTRUCTIONCORE.put(200, RATE_TS_300);
		BIGCORE_TO_CONSTRUCTIONCORE.put(300, RATE_TS_600);
		BIGCORE_TO_CONSTRUCTIONCORE.put(500, RATE_TS_11);
		BIGCORE_TO_CONSTRUCTIONCORE.put(590, RATE_TS_11_ORIG);
		BIGCORE_TO_CONSTRUCTIONCORE.put(600, RATE_TS_1080);
		BIGCORE_TO_CONSTRUCTIONCORE.put(610, RATE_TS_1080_50);
		BIGCORE_TO_CONSTRUCTIONCORE.put(612, RATE_TS_1080_90);
		BIGCORE_TO_CONSTRUCTIONCORE.put(613, RATE_TS_1080_120);
		BIGCORE_TO_CONSTRUCTIONCORE.put(660, RATE_TS_1080_6M);
		BIGCORE_TO_CONSTRUCTIONCORE.put(670, RATE_TS_1080_8M);
		BIGCORE_TO_CONSTRUCTIONCORE.put(690, RATE_TS_1080_ORIG);
		BIGCORE_TO_CONSTRUCTIONCORE.put(800, RATE_TS_4K);
		BIGCORE_TO_CONSTRUCTIONCORE.put(1001, RATE_TS_8K);
		BIGCORE_TO_CONSTRUCTIONCORE.put(700, RATE_TS_2K);
		BIGCORE_TO_CONSTRUCTIONCORE.put(790, RATE_TS_2K_ORIG);
	}
}
