/*
 * Holds one lazily built instance whose init, run once, creates the pingback and download record
 * operators and publishes them in static fields.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

@Deprecated
public class DataBaseFactory {

    private boolean init;

    private static DataBaseFactory mInstance;

    public static PingbackOperator mPingbackOperator;

    /** The file downloader's records (DownloadBean), set by init. */
    public static DownloadBeanOperator mDownloadBeanOp;

    public static DataBaseFactory getInstance() {
        if (null == mInstance) {
            mInstance = new DataBaseFactory();
        }
        return mInstance;
    }


    /*
     * 在此初始化数据库
     */
    @Deprecated
    public void init(Context context) {
        // The flag makes later calls no-ops, so the operators keep the first context passed.
        if (!init) {
            init = true;
            mPingbackOperator = new PingbackOperator(context);
            mDownloadBeanOp = new DownloadBeanOperator(context);
        }
    }

}
