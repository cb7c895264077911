package com.velreren.video.child.book;

import android.content.Context;

import com.velreren.video.child.book.pageflip.PBZipDownloadUtil;
import com.velreren.video.child.book.utils.PictureBookUtils;

import java.io.File;

/**
 * One book's files for the reader: its folder under the app's files ("bookRes/BOOK_ID") with the
 * narration ("audio", each file named by its address's MD5), the users' recordings ("ugc", each
 * named by its id) and the reader's own recordings ("record"); downloads one file at a time.
 */
public class BookLoader {

    private final File bookDir;
    private PBZipDownloadUtil downloader;
    boolean downloading;

    public BookLoader(Context context, String bookId) {
        this.bookDir = new File(new File(context.getFilesDir(), "bookRes"), bookId);
    }

    private String dir(String name) {
        File dir = new File(bookDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getAudioDir() {
        return dir("audio");
    }

    public String getUgcDir() {
        return dir("ugc");
    }

    public String getRecordDir() {
        return dir("record");
    }

    public String getAudioPath(String url) {
        return new File(getAudioDir(), PictureBookUtils.getStringMD5(url)).getAbsolutePath();
    }

    public String getUgcAudioPath(String url, String id) {
        return new File(getUgcDir(), id).getAbsolutePath();
    }

    public boolean isUgcAudioDownloaded(String url, String id) {
        File file = new File(getUgcAudioPath(url, id));
        return file.isFile() && file.length() > 0;
    }

    public boolean isImageDownloaded(String imgPath) {
        if (imgPath == null) {
            return false;
        }
        File file = new File(imgPath);
        return file.isFile() && file.length() > 0;
    }

    /** Downloads the narration (type 0) into dir, named by its address's MD5. */
    public void download(int type, PBZipDownloadUtil.ZipDownloadCallback<Integer> callback, String dir, String url) {
        download(type, callback, dir, url, PictureBookUtils.getStringMD5(url));
    }

    /** Downloads url into dir/fileName (type 1: a user's recording, named by its id). */
    public void download(int type, final PBZipDownloadUtil.ZipDownloadCallback<Integer> callback, String dir,
            String url, String fileName) {
        cancelDownload();
        downloading = true;
        downloader = new PBZipDownloadUtil();
        downloader.downloadAudioRes(dir, url, fileName, new PBZipDownloadUtil.ZipDownloadCallback<Integer>() {
            @Override
            public void onLoading(int current) {
                callback.onLoading(current);
            }

            @Override
            public void onComplete(Integer result) {
                downloading = false;
                callback.onComplete(result);
            }

            @Override
            public void onCanceled() {
                downloading = false;
                callback.onCanceled();
            }

            @Override
            public void onError(Exception e) {
                downloading = false;
                callback.onError(e);
            }
        });
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void cancelDownload() {
        if (downloader != null && downloading) {
            downloader.cancelDownload();
        }
        downloading = false;
    }

    public void release() {
        cancelDownload();
        downloader = null;
    }
}
