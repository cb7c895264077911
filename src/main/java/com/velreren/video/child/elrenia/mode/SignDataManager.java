/*
 * Keeps one process-wide SignData in a static field. The first update stores the passed object
 * itself, and later updates copy its continuous value, process count and continuous score into the
 * held one, so data must not be null. clearSignData empties the slot, so the next update stores a
 * fresh object.
 */
package com.velreren.video.child.elrenia.mode;


public class SignDataManager {

    private static volatile SignData signData;

    public static void updateSignData(SignData data) {
        if (signData == null) {
            signData = data;
        }
        signData.setContinuousValue(data.getContinuousValue());
        signData.setProcessCount(data.getProcessCount());
        signData.setContinuousScore(data.getContinuousScore());
    }

    public static SignData getSignData() {
        return signData;
    }

    public static void clearSignData() {
        signData = null;
    }
}
