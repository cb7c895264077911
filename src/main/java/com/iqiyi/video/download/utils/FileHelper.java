/*
 * Writes small flag and error files with RandomAccessFile, logging every IOException through
 * ExceptionLogger instead of throwing it. The error writer keeps a file near a 99 KB cap by
 * appending until that size and restarting from offset zero afterwards. The flag writer records
 * whether download data exists by writing a one-character marker file or deleting it, inside a job
 * handed to JobScheduler2.
 */
package com.iqiyi.video.download.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

import passport.util.ExceptionLogger;

import logging.Logger2;

public class FileHelper {

    /**
     * Each error is stored with writeUTF, so it takes a two-byte length prefix plus its modified
     * UTF-8 bytes.
     */
    public static void errorCodeToAccessFile(String fileName,String error) {
        try {
            File file = new File(fileName);
            // 99 * 1024 = 101376 bytes; a file at or past that size is removed before the new
            // write.
            if (file.exists() && file.length() >= 99 * 1024) {
                file.delete();
            }
        } catch (SecurityException e) {
            ExceptionLogger.log(e);
        }

        RandomAccessFile accessFile = null;

        try {
            accessFile = new RandomAccessFile(fileName,"rw");
            long fileLength = accessFile.length();
            // This branch only runs when the file is still at or over the cap, for example if the
            // delete above failed; it then overwrites from the start instead of appending.
            if(fileLength >= 99 * 1024){
                accessFile.seek(0);//覆盖
            }else{
                accessFile.seek(fileLength);//追加写
            }
            accessFile.writeUTF(error);
        } catch (IOException e) {
            ExceptionLogger.log(e);
        } finally {
            try {
                if (accessFile != null) {
                    accessFile.close();
                }
            } catch (IOException e) {
                ExceptionLogger.log(e);
            }

        }
    }

    public static void writeDownloadHasData(boolean hasData) {
        // The file work is wrapped in a job given to JobScheduler2 under the tag
        // writeDownloadHasData; when it runs depends on that scheduler.
        JobScheduler2.schedule(() -> {
            String fileName = DownloadHelper.getFilesDir(QyContext.getAppContext(), "") + "download_video_has_data";
            Logger2.info(FileHelper.class.getSimpleName(), "fileName:",fileName);
            RandomAccessFile accessFile = null;
            File file = new File(fileName);
            if(hasData){
                try {
                    // A fresh RandomAccessFile is positioned at offset zero, so the marker is
                    // written at the start of the file.
                    accessFile = new RandomAccessFile(fileName,"rw");
                    accessFile.writeUTF("1");
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }finally {
                    try {
                        if (accessFile != null) {
                            accessFile.close();
                        }
                    } catch (IOException e) {
                        ExceptionLogger.log(e);
                    }
                }
            }else{
                // A false flag is recorded by the file's absence rather than by its content.
                if(file.exists()){
                    file.delete();
                }
            }
        },"writeDownloadHasData");
    }


}
