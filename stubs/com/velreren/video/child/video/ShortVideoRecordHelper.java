// Stand-in for the short video module's record helper (it readies the module's recording engine,
// which the tree lacks, before the record page opens): there is no engine to ready here.
package com.velreren.video.child.video;

public final class ShortVideoRecordHelper {

    private ShortVideoRecordHelper() {
    }

    public static void prepare() {
    }
}
