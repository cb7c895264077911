/*
 * Reads and writes single int values in Properties files through one shared instance. putIntValues
 * rewrites the whole file with only the given key. getIntValues loads the file and parses one key,
 * falling back to 0. Both methods are synchronized, so they never use the shared Properties object
 * at the same time.
 */
package com.iqiyi.video.download.flv.crc;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import logging.Logger2;

/**
 * 本地crc校验文件配置查询工具
 *
 */
public class CRCVerfiyConfig {
    private static final String TAG = "CRCVerfiyConfig";
    /**
     * One Properties object is shared and cleared before each use; the get and put methods hold
     * this instance's lock while they use it.
     */
    private Properties mProperties;

    private CRCVerfiyConfig() {
        mProperties = new Properties();
    }

    public static CRCVerfiyConfig getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 向文件中写入Int值
     */
    public synchronized void putIntValues(File file, String key, int value) {
        FileOutputStream fos = null;
        try {
            // Creates the file if it is absent. A false from createNewFile, meaning the file
            // already exists, is not treated as an error.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    Logger2.log(TAG, file.getAbsolutePath(), "创建成功");
                }
            }
            // FileOutputStream truncates the file and the Properties are cleared, so every other
            // key in the file is lost.
            fos = new FileOutputStream(file);
            mProperties.clear();
            // Stored as decimal text, so 42 is written as key=42.
            mProperties.setProperty(key, value + "");
            mProperties.store(fos, "");
            Logger2.log(TAG, "Properties store success");
        } catch (IOException e) {
            Logger2.log(TAG, "Properties store success");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 从文件中读取Int值
     */
    public synchronized int getIntValues(File file, String key) {
        // Returns 0 for a null or missing file, a read error or an absent key, so these cases
        // cannot be told apart from a stored 0.
        if (file == null) return 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            mProperties.clear();
            mProperties.load(fis);
            // A stored value that is not a decimal int makes parseInt throw NumberFormatException,
            // which is not caught here.
            return Integer.parseInt(mProperties.getProperty(key, "0"));
        } catch (FileNotFoundException e) {
            Logger2.log(TAG, "FileNotFoundException:", e.getMessage());
        } catch (IOException e) {
            Logger2.log(TAG, "IOException:", e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        return 0;
    }

    private static class SingleHolder {
        /**
         * Built during SingleHolder's class initialisation, which the JVM runs once on the first
         * getInstance call, even when several calls happen at once.
         */
        private static CRCVerfiyConfig instance = new CRCVerfiyConfig();
    }


}
