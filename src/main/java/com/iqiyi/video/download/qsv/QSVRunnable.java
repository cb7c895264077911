/*
 * Turns a .qsv file received from a PC into an entry in the download service's video list. run()
 * parses the file with QsvParser and keeps the parser in a field that buildDownloadObject reads
 * afterwards. A successful parse supplies the ids and title and is followed by an album info
 * request, while any failure falls back to time-based ids with the file name as title. Both paths
 * get directory, name and size from the path and end in addQsvTask.
 */
package com.iqiyi.video.download.qsv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.module.DownloadServiceModule;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.io.File;

import org.velreren.android.corejar.CommonConstants;
import logging.DebugLog;
import org.velreren.android.corejar.thread.impl.AlbumRequestTask;
import org.velreren.android.corejar.utils.StringSecurity;

public class QSVRunnable implements Runnable {

    private static final String TAG = "QSVRunnable";
    /**
     * Assigned in run(); buildDownloadObject reads its ids, so it is only meaningful after run()
     * has parsed.
     */
    private QsvParser parser;
    private String filepath;
    Context context;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public QSVRunnable(Context context, String filepath) {
        super();
        this.context = context;
        this.filepath = filepath;

    }

    private void constructDownloadObj() {
        buildDownloadObject();
    }

    private void constructLocalDownloadObj() {
        buildLocalDownloadObject();
    }

    /**
     * Returns everything before the last '/', e.g. "/sdcard/a/movie.qsv" gives "/sdcard/a"; null
     * or empty paths and paths without '/' give null.
     */
    public static String getQsvFileDir(String filepath) {
        String fileDir = null;
        if (!TextUtils.isEmpty(filepath)) {
            int lastIndexOf = filepath.lastIndexOf("/");
            if (lastIndexOf != -1) {
                fileDir = filepath.substring(0, lastIndexOf);
            }
        }
        return fileDir;
    }

    /**
     * Takes the text after the last '/' up to the first ".qsv", so "/sdcard/a/movie.qsv" gives
     * "movie"; returns null when the path is null, empty or lacks either marker.
     */
    public static String getQsvFileName(String filepath) {
        String fileName = null;
        if (!TextUtils.isEmpty(filepath)) {
            int lastIndexOf = filepath.lastIndexOf("/");
            int indexOf = filepath.indexOf(".qsv");
            if (lastIndexOf != -1 && indexOf != -1) {
                fileName = filepath.substring(lastIndexOf + 1, indexOf);
            }
        }
        return fileName;
    }

    /**
     * Uses the same checks as getQsvFileName but keeps the suffix, so the example path gives
     * "movie.qsv".
     */
    public static String getQsvFileNameWithSuffix(String filepath) {
        String fileName = null;
        if (!TextUtils.isEmpty(filepath)) {
            int lastIndexOf = filepath.lastIndexOf("/");
            int indexOf = filepath.indexOf(".qsv");
            if (lastIndexOf != -1 && indexOf != -1) {
                fileName = filepath.substring(lastIndexOf + 1);
            }
        }
        return fileName;
    }
    
    private void buildDownloadObject() {
        
        long movieId = parser.getAlbumId();
        long tvId = parser.getTvId();
        String playName = parser.getMovieName();
        long chnId = parser.getSourceId();
        
        File file = new File(filepath);
        String fileDir = getQsvFileDir(filepath);
        String fileName = getQsvFileName(filepath);
        // Left at 0 when the file is gone, so the entry is added with zero length instead of
        // failing.
        long totalBytes = 0;
        if (file.exists()) {
            totalBytes = file.length();
        }
        // Album and tv ids become the entry's ids as decimal strings, and the tv id is also passed
        // as the last argument, vid.
        addQsvTask(movieId + "", tvId + "", fileDir, fileName, "", playName, "", totalBytes, 0, "PC客户端", tvId + "");
        
        updateDownloadObj(movieId, tvId);
    }
    
    private void buildLocalDownloadObject() {
        // Without parsed ids, the current time in milliseconds serves as both album and tv id, and
        // the bare file name serves as display name; vid stays empty.
        String uuid = System.currentTimeMillis() + "";
        
        File file = new File(filepath);
        String fileDir = getQsvFileDir(filepath);
        String fileName = getQsvFileName(filepath);
        long totalBytes = 0;
        if (file.exists()) {
            totalBytes = file.length();
        }
        
        DebugLog.log(TAG, "filepath = " + filepath);
        DebugLog.log(TAG, "fileDir = " + fileDir);
        DebugLog.log(TAG, "fileName = " + fileName);
        DebugLog.log(TAG, "length = " + totalBytes);
        
        addQsvTask(uuid + "", uuid + "", fileDir, fileName, "", fileName, "", totalBytes, 0, "PC客户端", "");
    }

    /**
     * Requests album info with a signed header; the AlbumInfoCallback gets this runnable, the
     * request object and the key "<movieId>_<chnId>", e.g. "100_200" for album 100 and, as
     * buildDownloadObject passes it, tv id 200.
     */
    private void updateDownloadObj(long movieId, long chnId) {
        final String fMovieId = movieId + "";
        final String fChnId = chnId + "";
        
        String key = fMovieId + "_" + fChnId;
        AlbumRequestTask myDownload = new AlbumRequestTask();
        myDownload.setRequestHeader(StringSecurity.getSignedHeader(context, CommonConstants.SIGN_KEY,
                0, "YOUR_UGC_API_SECRET"));
        myDownload.todo(context, "", new AlbumInfoCallback(this, myDownload, key),
                DownloadHelper.getRequestAlbumParams(fMovieId, fChnId, "0"));
    }

    /**
     * Adds the qsv file as a finished local video to the service's video downloads (the ".qsv"
     * suffix is added to the name); nothing happens while the service has no video controller.
     */
    private void addQsvTask(String albumId, String tvId, String fileDir, String fileName, String pic,
            String name, String subTitle, long length, int resType, String type, String vid) {
        VideoDownloadController controller = DownloadServiceModule.getInstance().getVideoDownloadController();
        if (controller == null) {
            DebugLog.log(TAG, "no video download controller, qsv not added: " + fileName);
            return;
        }
        // getQsvFileName stripped the suffix, so it is added back here, e.g. "movie" becomes
        // "movie.qsv".
        controller.addTransferDownloadTask(albumId, tvId, fileDir, fileName + ".qsv", pic, name, subTitle,
                length, resType, type, vid, 0);
    }

    @Override
    public void run() {
        DebugLog.log(TAG, "filepath = " + filepath);
        parser = new QsvParser(filepath);
        // Every result other than QSV_SUCCESS, such as a missing file or a bitmap with unfinished
        // sections, takes the local fallback.
        if (parser.ParseQsv() == QsvParser.QSV_SUCCESS) {
            DebugLog.log(TAG, "ParseQsv success");
            DebugLog.log(TAG, "albumID = " + parser.getAlbumId() + " tvID " + parser.getTvId()
                    + " movieName = " + parser.getMovieName() + " playLength = " + parser.getPlayLength());
            constructDownloadObj();
        } else {
            DebugLog.log(TAG, "ParseQsv fail");
            constructLocalDownloadObj();
        }
    }
}
