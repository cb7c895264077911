/*
 * Supplies a rolling test log under the app's external files directory, with init choosing a
 * per-user folder. The RollingLogFile hooks here name files test_log_<n> and choose the newest one
 * while it stays under 3 MB. They also write a header of device and client details into each new
 * file. addTestLog only writes to the debug log.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TestLogManager extends RollingLogFile {
    private static final boolean TOGGLE = false;
    private static TestLogManager instance = new TestLogManager();
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. Once the newest file reaches this size, getValidFile
     * returns null.
     */
    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;
    private static final String FILENAME_PREFIX = "test_log_";

    private File mDirectory;
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-DD HH:mm:ss", Locale.getDefault());

    public static TestLogManager getInstance() {
        return instance;
    }

    public void init(long userId) {
        try {
            final Context context = HCSDK.getInstance().getSDKContext();
            // The folder name is the upper-cased result of EncoderUtils.encodeMD5 on the decimal
            // text of the user id. Any failure is printed, and mDirectory keeps its previous
            // value.
            File root = context.getExternalFilesDir("TEST_LOG");
            String uid = EncoderUtils.encodeMD5(String.valueOf(userId)).toUpperCase();
            mDirectory = new File(root, uid);
            L.d("TestLogManager Init: " + mDirectory.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected File getDirectory() {
        return mDirectory;
    }

    private File getLastFile() {
        // Starts at -1, so an empty or missing listing yields test_log_-1. Otherwise the name with
        // the largest number wins: test_log_0 and test_log_3 give test_log_3.
        long maxTime = -1;
        String[] names = getDirectory().list();
        if (names != null) {
            for (String name : names) {
                long number = NumUtils.parseLong(name.substring(FILENAME_PREFIX.length(), name.length()));
                if (number > maxTime) {
                    maxTime = number;
                }
            }
        }
        return new File(getDirectory(), FILENAME_PREFIX + maxTime);
    }

    @Override
    protected String getNewFileName() {
        File file = getLastFile();
        long number;
        if (file != null) {
            String name = file.getName();
            // One more than the newest number: test_log_3 gives test_log_4, and the test_log_-1 of
            // an empty folder gives test_log_0.
            number = NumUtils.parseLong(name.substring(FILENAME_PREFIX.length(), name.length())) + 1;
        } else {
            number = 0;
        }
        return FILENAME_PREFIX + number;
    }

    @Override
    protected File getValidFile() {
        File file = getLastFile();
        // A file that does not exist reports length 0, so it also passes this check.
        if (file != null && file.length() < MAX_FILE_LENGTH) {
            L.d("[TEST-LOG] Get valid log file size: " + file.length() + " path: " + file.getAbsolutePath());
            return file;
        } else {
            return null;
        }
    }

    @Override
    protected void onNewFileCreated(File newFile) {
        StringBuilder builder = new StringBuilder();
        String uniqueId = HCSDK.getInstance().getConfig().getUniqueId();
        String version = HCSDK.getInstance().getConfig().getClientVersion();
        String uid = HCPrefUtils.getUid(HCSDK.getInstance().getSDKContext());
        builder.append("getUniqueId:" + uniqueId).append("\n");
        builder.append("getClientVersion:" + version).append("\n");
        // The header lines are the unique id, the client version and the stored uid, followed by a
        // blank line. The writer is closed in finally whether or not the write fails.
        builder.append("getUid:" + uid).append("\n\n");

        FileWriter writer = null;
        try {
            writer = new FileWriter(newFile);
            writer.append(builder.toString());
            writer.flush();
        } catch (IOException | NullPointerException e1) {
            e1.printStackTrace();
        } finally {
            CodeUtils.closeStream(writer);
        }

    }


    public void addTestLog(String type) {
        L.d(type);
    }

}
