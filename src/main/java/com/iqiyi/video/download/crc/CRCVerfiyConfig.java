/*
 * Stores and reads a single integer in a Java properties file through a single instance that all
 * callers share. Both methods reuse one Properties object, clearing it first, and are synchronized
 * so that concurrent calls cannot mix their keys. The instance is built lazily by the nested
 * holder class the first time getInstance runs.
 */
package com.iqiyi.video.download.crc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import logging.Logger2;

public class CRCVerfiyConfig {
    private final static String TAG = "CRCVerfiyConfig";
    private Properties mProperties = new Properties();

    CRCVerfiyConfig() {

    }

    /**
     * Creates the file if it is missing, then overwrites the whole file with only this key. Any
     * other keys already in it are lost, because mProperties is cleared before storing.
     */
    public synchronized void putIntValues(File configFile, String key, int value) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!configFile.exists()) {
                boolean ret = configFile.createNewFile();
                if (ret) {
                    Logger2.log(TAG, (Object) ("file" + "->" + configFile.getAbsolutePath() + "创建成功！"));
                }
            }
            fileOutputStream = new FileOutputStream(configFile);
            mProperties.clear();
            mProperties.setProperty(key, String.valueOf(value));
            mProperties.store(fileOutputStream, "");
            Logger2.log(TAG, (Object) "Properties store success");
        } catch (IOException e) {
            Logger2.log(TAG, (Object) "Properties store success");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 for a null file, a missing file, a missing key (via the "0" default) or an I/O
     * error. For example, a file that holds only "other=5" yields 0 for any other key.
     */
    public synchronized int getIntValues(File configFile, String key) {
        int value = 0;
        if (null == configFile) {
            return value;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(configFile);
            mProperties.clear();
            mProperties.load(fileInputStream);
            String valueStr = mProperties.getProperty(key, "0");
            value = Integer.parseInt(valueStr);
        } catch (FileNotFoundException e) {
            Logger2.log(TAG, (Object) ("FileNotFoundException" + "->" + e.getMessage()));
        } catch (IOException e) {
            Logger2.log(TAG, (Object) ("IOException" + "->" + e.getMessage()));
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    public static CRCVerfiyConfig getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The JVM initializes this class only on first access, which gives lazy, thread-safe creation
     * without explicit locking.
     */
    private static class SingleHolder {
        public static CRCVerfiyConfig instance = new CRCVerfiyConfig();
    }
}
