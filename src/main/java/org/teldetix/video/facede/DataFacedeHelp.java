/*
 * Maps code-rate values to display labels and ranks two rates by their position in one of two
 * fixed tables. The table is picked anew on each comparison from DLController's system-core check,
 * so the same pair can rank differently as that state changes.
 */
package org.teldetix.video.facede;

import org.velreren.android.coreplayer.bigcore.DLController;

public class DataFacedeHelp {
    // bitrate values in ascending quality order
    private static final int[] systemCoreRates = { 0, 1, 32, 2, 64 };

    private static final int[] defaultRates = { 0, 128, 4, 8, 16, 512 };

    /**
     * Values from the two tables share labels in pairs (1/128, 2/8, 4/32, 16/64), and any unlisted
     * value falls back to the label of 1 and 128.
     */
    public static String getCodeRateNameByValue(int i) {
        switch (i) {
        case 0:
            return "本地";
        case 1:
        case 128:
            return "极速";
        case 2:
        case 8:
            return "高清";
        case 4:
        case 32:
            return "流畅";
        case 16:
        case 64:
            return "720P";
        case 512:
            return "超清1080P";
        default:
            return "极速";
        }
    }

    /**
     * Returns 1 when second sits later in the active table, -1 when it sits earlier, and 0 when
     * both share a position. An unlisted value gets position -1, so it ranks below every listed
     * one. Example with the default table: (128, 512) compares position 1 with position 5 and
     * returns 1.
     */
    public static int compareCodeRate(int first, int second) {
        if (first == second)
            return 0;

        final int[] rateTable = getRateTable();
        int firstPos = arrays_indexof(rateTable, first);
        int secondPos = arrays_indexof(rateTable, second);

        return secondPos > firstPos ? 1 : (secondPos == firstPos ? 0 : -1);
    }

    private static int[] getRateTable() {
        return DLController.getInstance().checkIsSystemCore() ? systemCoreRates : defaultRates;
    }

    /**
     * find the index of key in src
     *
     * @param key
     * @return index of src, or -1 if not found;
     */
    private static int arrays_indexof(final int[] src, int key) {

        for (int index = 0; index < src.length; index++) {
            if (key == src[index]) {
                return index;
            }
        }

        return -1;
    }
}
