/*
 * Stores decoded images as files under the app cache directory, in a subdirectory chosen by index:
 * 0 for default (20 MB limit) and 1 for ad (10 MB). Each URL maps to the hex MD5 of its text.
 * saveToDisk writes "<key>.w" and then renames it to "<key>.r", so loadBitmap and hasCache only
 * open finished files. Before each write, trimDiskCache may start a background thread that
 * recounts one directory and deletes its oldest third. totalSize is one counter shared by all
 * indexes.
 */
package com.iqiyi.finance.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import app.image.ImageUtils2;
import app.image.ValueHolder;

import gifdrawable.BitmapBytes;

import com.iqiyi.finance.imageloader.gif.decoder.GifDrawableDecode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    //默认文件夹路径
    private static final String DEFAULT_DIR = "image_cache" + File.separator + "default";
    //广告文件夹路径
    private static final String AD_DIR = "image_cache" + File.separator + "ad";

    //文件夹集合
    private static SparseArray<String> dirNames = new SparseArray<String>(3);
    //文件夹大小上限
    private static SparseArray<Long> dirSizeLimits = new SparseArray<Long>(3);

    private SparseArray<File> dirFiles = new SparseArray<File>(3);
    private SparseArray<File> spareDirFiles = new SparseArray<File>(3);
    private AtomicLong totalSize = new AtomicLong(0);
    /**
     * Non-null while a trim runs. trimDiskCache tests it under its lock, so only one trim thread
     * runs at a time, and the thread clears it when done.
     */
    private volatile Thread cleanThread = null;
    SparseArray<String> spareDirNames = new SparseArray<String>(3);

    static {
        dirNames.put(0, DEFAULT_DIR);
        //最大尺寸
        dirSizeLimits.put(0, 20 * 1024 * 1024l);

        dirNames.put(1, AD_DIR);
        dirSizeLimits.put(1, 10 * 1024 * 1024l);
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives "0a" and -1 gives
     * "ff". A 16-byte MD5 digest yields 32 characters.
     */
    private static String toHex(byte digest[]) {
        StringBuilder builder = new StringBuilder();
        String s;
        for (int i = 0; i < digest.length; i++) {
            s = Integer.toHexString(digest[i] & 0xff);
            if (s.length() == 1) {
                builder.append('0');
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 获取目录
     */
    private synchronized File getDirectory(Context context, int dirIndex) {
        // The File is cached per index after first use. mkdirs runs on every call, so a directory
        // deleted from outside is recreated. The method is synchronized because the trim thread
        // also calls it.
        if (context == null)
            return null;

        File dir = dirFiles.get(dirIndex);
        if (dir == null) {
            dir = new File(context.getCacheDir(), getDirName(dirIndex));
            dirFiles.put(dirIndex, dir);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private long getSizeLimit(int dirIndex) {
        Long limit = dirSizeLimits.get(dirIndex);

        // Missing limits, or limits of 1000 bytes or less, become 20 MB. For example, index 2
        // returns 20971520.
        if (limit == null || limit <= 1000) {
            return 20 * 1024 * 1024l;
        }

        return limit;
    }

    /**
     * 获取文件夹名字
     */
    private String getDirName(int dirIndex) {
        String dirName = dirNames.get(dirIndex);
        if (TextUtils.isEmpty(dirName)) {
            dirName = DEFAULT_DIR;
        }

        return dirName;
    }

    /**
     * Any exception while building the path becomes a null return, which every caller checks.
     */
    private File getFile(Context context, String name, int dirIndex) {

        try {
            return new File(getDirectory(context, dirIndex), name);

        } catch (Exception exception) {
            return null;
        }
    }

    //获取可读文件
    private File getReadFile(Context context, String name, int dirIndex) {
        // ".r" names a completed file that readers may open. ".w" names one still being written.
        // saveToDisk renames the second to the first.
        return getFile(context, name + ".r", dirIndex);
    }

    //获取可写文件
    private File getWriteFile(Context context, String name, int dirIndex) {
        return getFile(context, name + ".w", dirIndex);
    }

    //md5加密
    private static String md5(String key) {
        // If MD5 is unavailable, the key's decimal hashCode is used, which gives shorter names and
        // more collisions. getBytes uses the platform default charset.
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = toHex(mDigest.digest());

        } catch (NoSuchAlgorithmException exception) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 文件排序类
     */
    static class FileAgeComparator implements Comparator<File> {
        /**
         * Sorts by ascending lastModified, so the oldest files come first after sorting.
         */
        public int compare(File file1, File file2) {
            return Long.compare(file1.lastModified(), file2.lastModified());
        }
    }

    /**
     * A trim starts when the counter is above this directory's limit or still 0. Since the counter
     * starts at 0, the first call always scans to learn the real size.
     */
    public synchronized void trimDiskCache(final Context context, final int dirIndex) {
        if (context != null
                && ((getSizeLimit(dirIndex) < totalSize.get())|| totalSize.get() == 0)
                && cleanThread == null) {
            cleanThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                    try {
                        File directory = getDirectory(context, dirIndex);
                        List<File> fileList = new ArrayList<File>();

                        if (directory != null) {

                            File[] files = directory.listFiles();

                            if (files != null) {

                                // The counter is reset only when the listing succeeds. It is then
                                // rebuilt from this one directory, so bytes counted for other
                                // indexes are dropped.
                                totalSize.set(0);

                                for (File f : files) {
                                    if (f != null && f.exists() && f.isFile()) {
                                        totalSize.addAndGet(f.length());
                                        fileList.add(f);
                                    }
                                }
                            }
                        }

                        if (totalSize.get() > getSizeLimit(dirIndex)) {
                            Collections.sort(fileList, new FileAgeComparator());

                            // Deletes a third of the files by count, not by size, rounding down.
                            // With 10 files the 3 oldest go; with fewer than 3 files none are
                            // deleted. Leftover ".w" files are counted and can be deleted too.
                            int nDeletedCount = fileList.size() / 3;

                            for (int i = 0; i < nDeletedCount; ++i) {
                                File f = fileList.get(i);

                                if (f != null && f.exists() && f.isFile()) {
                                    totalSize.addAndGet(-f.length());
                                    f.delete();
                                }
                            }
                        }
                    } catch (Exception e) { // Nothing to do
                    }

                    // Cleared after the scan, including after any caught exception, so later calls
                    // can start a new trim.
                    cleanThread = null;
                }
            }, "DiskCache");

            cleanThread.start();
        }
    }

    /**
     * Treats vKey as a URL, not a file path. vSkipSampling is passed on as fitScreen.
     */
    public ValueHolder load(Context context, String vKey, AbstractImageLoader.ImageType vType, boolean vSkipSampling, int vDir) {
        return loadBitmap(context, vKey, vType, vSkipSampling, vDir, false);
    }

    /**
     * 加载图片的Bitmap实例
     *
     * @param context      context
     * @param path         图片资源标识，例如：url或filePath；具体格式由isFilePath来制定
     * @param decodeType   图片类型
     * @param fitScreen    为true时不做采样缩放，按原尺寸解码
     * @param dirType      加载目录类型
     * @param isFilePath   Param path是否为文件路径；true - path为文件路径；false - path为url
     */
    public ValueHolder loadBitmap(Context context, String path, AbstractImageLoader.ImageType decodeType, boolean fitScreen, int dirType, boolean isFilePath) {
        if (context == null)
            return null;

        ValueHolder result = null;

        File cached;
        // A file path is opened directly and can point outside the cache directories. A URL is
        // mapped to its MD5-named ".r" file in the chosen directory.
        if (isFilePath) {
            cached = new File(path);
        } else {
            cached = getReadFile(context, md5(path), dirType);
        }

        if (cached != null && cached.exists()) {
            // A GIF is decoded into BitmapBytes, not a Bitmap, so the type held by ValueHolder
            // depends on the ImageType.
            if (decodeType.equals(AbstractImageLoader.ImageType.GIF)) { // GIF直接从文件流解码
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(cached);

                    BitmapBytes bitmap = (new GifDrawableDecode(context)).decode(stream, 0, 0);
                    if (bitmap != null) {
                        result = new ValueHolder();
                        result.setValue(bitmap);
                    }
                } catch (Exception exception) {
                    // Nothint to do
                } catch (OutOfMemoryError e) {
                    // On out-of-memory the result stays null and garbage collection is requested,
                    // so the caller sees a cache miss.
                    System.gc();

                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                try {
                    // The first pass reads only the image bounds. calculateSampleSize then sets
                    // the downscale factor from those bounds and the given arguments.
                    if (!fitScreen) {
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(cached.getAbsolutePath(), opt);

                        opt.inSampleSize = ImageUtils2.calculateSampleSize(opt, 480, 384000);
                    }

                    // This must be reset before the real decode, or decodeFile fills in only the
                    // bounds and returns no Bitmap.
                    opt.inJustDecodeBounds = false;
                    opt.inDither = false;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;

                    Bitmap dst = BitmapFactory.decodeFile(cached.getAbsolutePath(), opt);
                    switch (decodeType) {
                        case CIRCLE:
                            // The source Bitmap is recycled only when a circular copy was made. If
                            // the copy fails, the square image is returned.
                            Bitmap circle = ImageUtils2.toCircle(dst);
                            if (circle != null) {
                                dst.recycle();
                                dst = circle;
                            }
                            break;
                    }

                    if (dst != null) {
                        result = new ValueHolder();
                        result.setValue(dst);
                    }

                } catch (Exception exception) {
                    // Nothint to do
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
            }
        }

        return result;
    }

    /**
     * 查找缓存是否存在
     *
     * @param url     图片url
     */
    public boolean hasCache(Context context, String url, int dirType) {
        // Only the ".r" file is checked, so an image whose write is still in progress under ".w"
        // counts as absent.
        File cached = getReadFile(context, md5(url), dirType);
        if (cached != null && cached.exists()) return true;

        return false;
    }

    //保存到硬盘
    public void saveToDisk(Context context, String key, ValueHolder value, AbstractImageLoader.ImageType type, int dir) {
        if (value == null || key == null || context == null)
            return;

        // The trim runs on its own thread, so this write does not wait for it.
        trimDiskCache(context, dir);

        String cacheKey = md5(key);
        File spare, file = getWriteFile(context, cacheKey, dir);
        // A leftover ".w" file is deleted first. If that deletion fails, nothing is written.
        if (file != null && (!file.exists() || file.delete())) {
            FileOutputStream fos = null;
            try {

                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    // Non-GIF values must hold a Bitmap and GIF values a BitmapBytes. A wrong type
                    // throws ClassCastException, and the catch below deletes the partial ".w"
                    // file.
                    if(!type.equals(AbstractImageLoader.ImageType.GIF)) {
                        final Bitmap bitmap = (Bitmap) value.getValue();

                        switch (type) {
                            case JPG:
                                // A JPG bitmap with alpha is saved as PNG so its transparency is
                                // kept. CIRCLE falls to the default case and is also saved as PNG.
                                if (bitmap.hasAlpha()) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);	// 100-best quality
                                } else {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);	// 100-best quality
                                }
                                break;
                            case PNG:
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);	// 100-best quality
                                break;
                            default:
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);	// 100-best quality
                                break;
                        }

                    }else {
                        fos.write(((BitmapBytes)value.getValue()).getBytes());
                    }

                    // Any existing ".r" for this key is deleted, then ".w" is renamed onto it.
                    // totalSize grows only after a successful rename.
                    spare = getReadFile(context, cacheKey, dir);
                    if (spare != null) {
                        if (!spare.exists() || spare.delete()) {
                            if (file.renameTo(getReadFile(context, cacheKey, dir))) {
                                spare = getReadFile(context, cacheKey, dir);
                                if (spare != null) {
                                    totalSize.addAndGet(spare.length());
                                }
                                // The return is inside try, so finally still closes the output
                                // stream.
                                return;
                            }
                        }
                    }
                }
            } catch (Exception ignore) {

                if (file.exists()) {
                    file.delete();
                }

            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // Nothing to do
                    }
                }
            }
        }
    }
}
