/*
 * Holds two fixed integer lookup tables, filled once by the static initializer when the class
 * loads: forwardCodes translates one code set into another and reverseCodes goes the other way.
 * Callers read them with get, which on SparseIntArray yields 0 for an absent key.
 */
package org.teldetix.video.mode;

import android.util.SparseIntArray;

public class CodeMapping {
    public static final SparseIntArray forwardCodes = new SparseIntArray();
    // maps the values of forwardCodes back to their keys
    public static final SparseIntArray reverseCodes = new SparseIntArray();

    static {
        forwardCodes.put(128, 100);
        forwardCodes.put(4, 200);
        forwardCodes.put(8, 300);
        forwardCodes.put(16, 500);
        forwardCodes.put(17, 590);
        forwardCodes.put(512, 600);
        forwardCodes.put(522, 610);
        forwardCodes.put(524, 612);
        forwardCodes.put(526, 613);
        forwardCodes.put(532, 660);
        forwardCodes.put(542, 670);
        forwardCodes.put(552, 690);
        forwardCodes.put(1024, 700);
        forwardCodes.put(1034, 790);
        forwardCodes.put(2048, 800);
        forwardCodes.put(4096, 1001);
        // These three keys repeat the values 100, 200 and 300 already used above, so reverseCodes
        // can hold only one key for each: 100 maps back to 128, not to 1.
        forwardCodes.put(1, 100);
        forwardCodes.put(32, 200);
        forwardCodes.put(2, 300);
        forwardCodes.put(0, 0);
        reverseCodes.put(100, 128);
        reverseCodes.put(200, 4);
        reverseCodes.put(300, 8);
        reverseCodes.put(500, 16);
        reverseCodes.put(590, 17);
        reverseCodes.put(600, 512);
        reverseCodes.put(610, 522);
        reverseCodes.put(612, 524);
        reverseCodes.put(613, 526);
        reverseCodes.put(660, 532);
        reverseCodes.put(670, 542);
        reverseCodes.put(690, 552);
        reverseCodes.put(790, 1034);
        reverseCodes.put(700, 1024);
        reverseCodes.put(800, 2048);
        reverseCodes.put(1001, 4096);
    }
}
