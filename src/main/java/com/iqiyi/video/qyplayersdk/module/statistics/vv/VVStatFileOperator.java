package com.iqiyi.video.qyplayersdk.module.statistics.vv;

/**
 * The store of saved vv payloads of VVStatController: the directory (the app's files dir) the
 * payload files live in.
 */
class VVStatFileOperator {
    private final String mDirPath;

    VVStatFileOperator(String dirPath) {
        this.mDirPath = dirPath;
    }
}
