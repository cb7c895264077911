/*
 * Manages one picture book's files on disk and their downloads. The constructor fixes the book's
 * folder from a hashed key. Download methods first check local files and call back with 1 at once
 * if present, otherwise start a PBZipDownloadUtil job. getScreenJsonFromLocal parses the book's
 * pb.json into the bookPicture returned by getBookPicture. Static helpers build and delete the
 * per-book UGC audio and background-music folders under external storage.
 */
package com.velreren.video.child.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.velreren.video.child.book.entity.BookPicture;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.pageflip.PBZipDownloadUtil;
import com.velreren.video.child.book.utils.PictureBookUtils;
import com.velreren.video.child.utils.BitmapUtil;
import com.velreren.video.child.utils.CartoonScreenManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookResManager {

    private Context context;
    public static String wholeAudioFolder = "wholeAudio";
    public static String bgmAudioFolder = "ugcBgm";
    /**
     * Replaced in the constructor by the hashed key plus ".zip".
     */
    String zipFileName = "bookDefaultName.zip";
    /**
     * Static, so each new instance overwrites it and every instance then builds paths from the
     * latest value.
     */
    static String resRootPath;
    String resFolderName;
    private File resDir;
    /**
     * Holds only the most recently started job; cancelDownlaodZip acts on this reference.
     */
    PBZipDownloadUtil downloader;
    BookPicture bookPicture = new BookPicture();

    /**
     * Resolves to a "bookRes" folder inside the app-private "bookRes" directory. The key is hashed
     * with getStringMD5, so a hash "abc" gives zip "abc.zip" and folder "abc".
     */
    public BookResManager(Context context, @NonNull String key) {
        this.context = context;
        resRootPath = this.context.getDir("bookRes", Context.MODE_PRIVATE).getAbsolutePath();
        resDir = new File(resRootPath, "bookRes");
        if (!resDir.exists()) {
            resDir.mkdir();
        }
        resRootPath = resDir.getAbsolutePath();
        zipFileName = PictureBookUtils.getStringMD5(key) + ".zip";
        resFolderName = zipFileName.substring(0, zipFileName.lastIndexOf('.'));
    }

    /**
     * Creates audioUGCRes, then audioUGCRes/bookId. mkdir makes one level at a time, so the parent
     * must be created first. The trailing slash lets callers append names such as wholeAudioFolder
     * directly.
     */
    public static String getAudioUGCPath(Context context, String bookId) {
        String audioUGCPath = context.getExternalFilesDir(null).getAbsolutePath();
        File audioUGCFolder = new File(audioUGCPath, "audioUGCRes");
        if (!audioUGCFolder.exists()) {
            audioUGCFolder.mkdir();
        }
        File audioFolder = new File(audioUGCFolder.getAbsolutePath(), bookId);
        if (!audioFolder.exists()) {
            audioFolder.mkdir();
        }
        String ugcAudioPath = audioFolder.getAbsolutePath();
        if (!ugcAudioPath.endsWith("/")) {
            ugcAudioPath += "/";
        }
        return ugcAudioPath;
    }

    /**
     * Returns the ugcBgm folder without a trailing separator; callers add File.separator
     * themselves.
     */
    public static String getAudioBGMZipPath(Context context) {
        String audioUGCRoot = context.getExternalFilesDir(null).getAbsolutePath();
        File audioUGCFolder = new File(audioUGCRoot, "audioUGCRes");
        if (!audioUGCFolder.exists()) {
            audioUGCFolder.mkdir();
        }

        File audioBGMFolder = new File(audioUGCFolder.getAbsolutePath(), bgmAudioFolder);
        if (!audioBGMFolder.exists()) {
            audioBGMFolder.mkdir();
        }
        String bgmAudioPath = audioBGMFolder.getAbsolutePath();
        return bgmAudioPath;
    }

    /**
     * Returns null when the book's BGM folder does not exist.
     */
    public static String[] getAudioBGMZipList(Context context, String url) {
        File file = new File(getAudioBGMFolder(context, url));
        if (!file.exists()) {
            return null;
        }
        String[] fileList = file.list();
        return fileList;
    }

    /**
     * Hashes the URL the same way downloadBookResZip derives bgmId, so both point at the same
     * folder.
     */
    public static String getAudioBGMFolder(Context context, String url) {
        String sonPath = getAudioBGMZipPath(context);
        String bookId = PictureBookUtils.getStringMD5(url);
        return sonPath + File.separator + bookId;
    }

    /**
     * The local audio name is the last path segment of audioUrl before ".mp3": "h/a/song.mp3"
     * becomes "song.mp3". audioUrl must contain ".mp3"; otherwise lastIndexOf gives -1 and
     * substring throws.
     */
    public void downloadBookResZip(String url, String audioUrl, String bgm, PBZipDownloadUtil.ZipDownloadCallback<Integer> callback) {
        int lastDot = audioUrl.lastIndexOf(".mp3");
        String audioName = audioUrl.substring(0, lastDot);
        int lastComma = audioName.lastIndexOf("/");
        String audioFileName = audioName.substring(lastComma + 1) + ".mp3";
        boolean isAudioExist = isFileExists(resRootPath + File.separator + resFolderName + File.separator + audioFileName);

        String bgmFolder = getAudioBGMZipPath(context);
        String bgmId = PictureBookUtils.getStringMD5(bgm);
        String bgmPath = bgmFolder + File.separator + bgmId;

        if (isAudioExist && isFileExists(resRootPath + File.separator + resFolderName)) {
            // Parses pb.json before the callback fires, so getBookPicture is filled when
            // onComplete(1) arrives.
            getScreenJsonFromLocal();
            if (isFileExists(bgmPath)) {
                if (callback != null) {
                    callback.onComplete(1);
                }
            } else {
                // Only the background music is missing, so just that zip is fetched.
                downloadAudioGBMZip(bgm, callback);
            }
        } else {
            // Full download of book zip, audio and BGM; ResZipDownloadCallback receives the BGM
            // folder and id for the unpacked music.
            downloader = new PBZipDownloadUtil();
            downloader.start(url, resRootPath, zipFileName, audioUrl, audioFileName, bgm, bgmFolder, bgmId + ".zip", new ResZipDownloadCallback(this, callback, bgmFolder, bgmId));
        }
    }

    /**
     * Uses the same hashed BGM path as downloadBookResZip; an existing folder reports completion
     * with 1 without downloading.
     */
    public void downloadAudioGBMZip(String bgm, PBZipDownloadUtil.ZipDownloadCallback<Integer> zipDownloadCallback) {
        String bgmFolder = getAudioBGMZipPath(context);
        String bgmId = PictureBookUtils.getStringMD5(bgm);
        String bgmPath = bgmFolder + File.separator + bgmId;
        if (isFileExists(bgmPath)) {
            if (zipDownloadCallback != null) {
                zipDownloadCallback.onComplete(1);
            }
        } else {
            downloader = new PBZipDownloadUtil();
            downloader.downloadAudioBGM(bgm, bgmFolder, bgmId + ".zip", new AudioBgmDownloadCallback(this, zipDownloadCallback, bgmFolder, bgmId));
        }
    }

    /**
     * Result depends only on the audio file inside the book folder, using the same ".mp3" name
     * derivation and precondition as downloadBookResZip.
     */
    public boolean isZipResourceExist(String url, String audioUrl) {
        int lastDot = audioUrl.lastIndexOf(".mp3");
        String audioName = audioUrl.substring(0, lastDot);
        int lastComma = audioName.lastIndexOf("/");
        String audioFileName = audioName.substring(lastComma + 1) + ".mp3";
        boolean isAudioExist = isFileExists(resRootPath + File.separator + resFolderName + File.separator + audioFileName);
        if (isAudioExist && isFileExists(resRootPath + File.separator + resFolderName)) {
        }
        return isAudioExist;
    }

    /**
     * Deletes depth-first: files and subfolders go first, and the folder itself only once all
     * succeed. The first failed deletion stops the walk and returns false, leaving the remaining
     * entries in place.
     */
    public static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            return false;
        }
        return dirFile.delete();
    }

    /**
     * getAudioUGCPath creates the folder if absent, so it exists just before being removed.
     */
    public static boolean deleteAllAudioFile(Context context, String bookId) {
        return deleteDirectory(getAudioUGCPath(context, bookId));
    }

    /**
     * True only when the book's UGC folder has at least one entry; a freshly created empty folder
     * gives false.
     */
    public static boolean isAudioFileExist(Context context, String bookId) {
        String path = getAudioUGCPath(context, bookId);
        File ugcFile = new File(path);
        File[] child = ugcFile.listFiles();
        return child != null && child.length != 0;
    }


    /**
     * Returns false for directories and missing paths, which deleteDirectory treats as failure.
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public void cancelDownlaodZip() {
        if (downloader != null) {
            downloader.cancelDownload();
        }
    }

    /**
     * Uses its own local downloader, not the field, so cancelDownlaodZip does not stop a size
     * calculation.
     */
    public void caculateFileSize(String bookUrl, String bgmUrl, PBZipDownloadUtil.ZipDownloadCallback<Long> callback) {
        PBZipDownloadUtil pbZipDownloadUtil = new PBZipDownloadUtil();
        pbZipDownloadUtil.calculateStart(bookUrl, bgmUrl, new ZipSizeCalculateCallback(this, callback));
    }

    public boolean isFileExists(String pathName) {
        File file = new File(pathName);
        return file.exists();
    }

    /**
     * Decodes twice: first bounds only, to pick inSampleSize against the landscape width divided
     * by rate and the full landscape height, then the scaled pixels. With rate 2 and width 1920
     * the target width is 960. rate must be non-zero.
     */
    public Bitmap getBitmapFromLoacl(String picName, int rate) {
        String path = resRootPath + File.separator + resFolderName + File.separator + "images" + File.separator + picName;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, CartoonScreenManager.getInstance().getLandWidth() / rate, CartoonScreenManager.getInstance().getLandHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public boolean isUGCAudioExists(String bookId, String fileName) {
        // getAudioUGCPath ends with "/", so this gives .../bookId/wholeAudio.
        String folder = getAudioUGCPath(context, bookId) + wholeAudioFolder;
        return isFileExists(folder + File.separator + fileName);
    }

    public void downloadUGCAudioRes(String bookId, String url, String fileName, PBZipDownloadUtil.ZipDownloadCallback<Integer> callback) {
        // Assigned before the existence check, so the field is replaced even when nothing is
        // downloaded.
        downloader = new PBZipDownloadUtil();

        String folder = getAudioUGCPath(context, bookId);
        String path = folder + wholeAudioFolder;
        if (isFileExists(path + File.separator + fileName)) {
            if (callback != null) {
                callback.onComplete(1);
            }
        } else {
            downloader.downloadAudioRes(path, url, fileName, new UgcAudioDownloadCallback(this, callback, path, fileName));
        }
    }

    public String getAudioPathFromLocal(String audioName) {
        int lastDot = audioName.lastIndexOf(".mp3");
        String name = audioName.substring(0, lastDot);
        int lastComma = name.lastIndexOf("/");
        String audioFileName = name.substring(lastComma + 1) + ".mp3";
        return resRootPath + File.separator + resFolderName + File.separator + audioFileName;
    }

    /**
     * The url argument is used as the file name as given, with no hashing.
     */
    public String getUGCAudioFromLocal(String bookId, String url) {
        String folder = getAudioUGCPath(context, bookId) + wholeAudioFolder;
        return folder + File.separator + url;
    }

    /**
     * Reads pb.json line by line into one string; line breaks are dropped, which JSON parsing
     * tolerates. If the file cannot be opened, sb stays null and bookPicture is left unchanged.
     */
    public void getScreenJsonFromLocal() {
        BufferedReader bff = null;
        StringBuilder sb = null;
        String s;
        InputStreamReader isr = null;
        FileInputStream fis = null;
        ArrayList<BookScreen> bookScreenList = new ArrayList<>();
        try {
            fis = new FileInputStream(resRootPath + File.separator + resFolderName + File.separator + "pb.json");
            isr = new InputStreamReader(fis, "UTF-8");
            bff = new BufferedReader(isr);
            sb = new StringBuilder();
            while ((s = bff.readLine()) != null) {
                sb.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader, the stream reader and the file stream in that order, each with
            // its own catch so one failure does not skip the others.
            if (bff != null) {
                try {
                    bff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (sb != null) {
            try {
                // Any missing key throws JSONException and ends parsing there. For example, a
                // missing contentColor leaves the new screens set but the colours and page-number
                // flag from before.
                JSONObject jsonObject = new JSONObject(sb.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("screens");
                if (bookScreenList.size() > 0) {
                    bookScreenList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    String singleScreen = jsonArray.getString(i);
                    // Each array element is reparsed with a new Gson using the ScreenListTypeToken
                    // type and cast to BookScreen.
                    bookScreenList.add((BookScreen) new Gson().fromJson(singleScreen, new ScreenListTypeToken(this).getType()));
                }
                bookPicture.setScreens(bookScreenList);
                bookPicture.setContentColor(jsonObject.getString("contentColor"));
                bookPicture.setContentZoneColor(jsonObject.getString("contentZoneColor"));
                bookPicture.setShowPageNumber(jsonObject.getBoolean("showPageNumber"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public interface CallBack{
        void sendResult(boolean isOk);
    }

    /**
     * Returns the same instance that getScreenJsonFromLocal fills; until that runs, its fields are
     * defaults.
     */
    public BookPicture getBookPicture() {
        return bookPicture;
    }
}
