/*
 * Stores decoded images on disk under MD5-derived file names in a per-module directory, and reads
 * them back as bitmaps or GIF drawables wrapped in BaseMessageStorage objects. Writes go to a ".w"
 * file, which is renamed to the ".r" name only after encoding finishes; hasCache and decodeImage
 * look up only the ".r" name. saveImage calls trimCache first. trimCache may start one background
 * thread that sums the file sizes in the module directory and deletes the oldest third of them
 * when the total passes the module limit. The trim thread and saveImage both update the running
 * total cacheSize under the instance lock.
 */
package app.diskcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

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

import org.velreren.basecore.imageloader.AbstractImageLoader.ImageType;
import org.velreren.basecore.imageloader.gif.GifDecode.GifDrawableDecode;
import imageloader.BitmapUtils;
import imageloader.ImageLogger;
import widget.gif.GifDrawable;

/**
 * 磁盘缓存控制类
 */
public class DiskCache {
    private static final String defaultDir = "image_cache" + File.separator + "default";
    private static final String adDir = "image_cache" + File.separator + "ad";
    /**
     * Module 0 maps to the default directory and module 1 to the ad directory. getDirName falls
     * back to the default directory for any other module number.
     */
    private static SparseArray<String> dirNames = new SparseArray<>(3); //区分每个模块的cache目录
    static {
        dirNames.put(0, defaultDir);
        dirNames.put(1, adDir);
    }

    /**
     * Per-module byte limits are 20 MB for module 0 and 10 MB for module 1. getMaxSize uses 20 MB
     * instead for unknown modules or for limits of 1000 bytes or less.
     */
    private static SparseArray<Long> maxSizes = new SparseArray<>(3); //区分每个模块可以使用的cache最大值
    static {
        maxSizes.put(0, 20 * 1024 * 1024L);
        maxSizes.put(1, 10 * 1024 * 1024L);
    }

    /**
     * Resolved directories are kept per module in two maps: externalDirs while external storage is
     * mounted and internalDirs while it is not. A change in mount state makes lookups use the
     * other map.
     */
    private SparseArray<File> internalDirs = new SparseArray<>(3); //记录每个模块内部存储的目录
    private SparseArray<File> externalDirs = new SparseArray<>(3); //记录每个模块外部存储的目录

    /**
     * This is one counter for the whole instance, not one per module, and each trim scan resets it
     * to the size of the scanned module's directory. A value of 0 means no count yet, and
     * trimCache treats that as a reason to scan.
     */
    private volatile long cacheSize = 0L;
    /**
     * Non-null while a trim thread runs, and trimCache starts no new thread until the running one
     * sets it back to null.
     */
    private volatile Thread cleanThread = null; //用来trim目录的

    SparseArray<String> subDirs = new SparseArray<>(3);

    /**
     * Sorts files oldest first by last-modified time, so the trim deletes from the front of the
     * sorted list.
     */
    static class FileAgeComparator implements Comparator<File> {
        @Override
        public int compare(File file, File file1) {
            return Long.compare(file.lastModified(), file1.lastModified());
        }
    }

    /**
     * Writes each byte as two lowercase hex digits and pads single digits with '0'. For example,
     * 0x0A becomes "0a", and -1 becomes "ff" because "& 0xFF" removes the sign extension.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = bytes[i] & 0xFF;
            String str = Integer.toHexString(temp);
            if (str.length() == 1) {
                stringBuilder.append('0');
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取指定模块的目录
     */
    private synchronized File getCacheDir(Context context, int cacheModule) {
        if (context == null) {
            return null;
        }
        File subDir;
        // When external storage is mounted, the app's external cache dir is used, or the internal
        // cache dir if the external one is null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // Checks if external storage is available
            subDir = externalDirs.get(cacheModule);
            if (subDir == null) {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir == null) {
                    externalCacheDir = context.getCacheDir();
                }
                subDir = new File(externalCacheDir, getDirName(cacheModule));
                externalDirs.put(cacheModule, subDir);
            }
        } else {//sdCard unavailable. use internal storage
            subDir = internalDirs.get(cacheModule);
            if (subDir == null) {
                subDir = new File(context.getCacheDir(), getDirName(cacheModule));
                internalDirs.put(cacheModule, subDir);
            }
        }
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    private long getMaxSize(int cacheModule) {
        Long size = maxSizes.get(cacheModule);
        // A null limit, or one of at most 1000 bytes, falls back to 20971520 bytes (20 MB). Module
        // 1 returns 10485760.
        return size == null || size <= 1000L ? 20 * 1024 * 1024L : size;
    }

    private String getDirName(int cacheModule) {
        String name = dirNames.get(cacheModule);
        if (TextUtils.isEmpty(name)) {
            name = defaultDir;
        }
        return name;
    }

    private File getFile(Context context, String fileUrl, int cacheModule) {
        try {
            // If resolving the directory throws, the exception is logged and the method returns
            // null.
            return new File(getCacheDir(context, cacheModule), fileUrl);
        } catch (Exception e) {
            ImageLogger.logError("DiskCache", e);
        }
        return null;
    }

    private File getReadFile(Context context, String fileUrl, int cacheModule) {
        return getFile(context, fileUrl + ".r", cacheModule); //标记r说明是读
    }

    /**
     * saveImage writes to this name and renames the file to the read name only after encoding, so
     * reads never open a file that is still being written.
     */
    private File getWriteFile(Context context, String fileUrl, int cacheModule) {
        return getFile(context, fileUrl + ".w", cacheModule); //标记w说明是写
    }

    /**
     * 根据url去匹配cache
     */
    private static String md5(String url) {
        try {
            // The key is the MD5 of the URL's bytes in the platform default charset, as 32 hex
            // characters. If MD5 is unavailable, the decimal String hashCode is used instead.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    public synchronized void trimCache(final Context context, final int cacheModule) {
        // A scan starts only when there is a context, no thread is already running, and the
        // counted size is either above the limit or not counted yet (0). For example, module 0 at
        // 25 MB starts a scan, but at 15 MB it does not.
        if (context != null && (getMaxSize(cacheModule) < cacheSize || cacheSize == 0) && cleanThread == null) {
            cleanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        File file = getCacheDir(context, cacheModule);
                        List<File> fileList = new ArrayList<>();
                        if (file != null) {
                            File[] files = file.listFiles();
                            if (files != null) {
                                // The counter is reset only when the directory listing succeeds,
                                // then rebuilt from the regular files in this one directory.
                                cacheSize = 0L;
                                for (File file2 : files) {
                                    if (file2 != null && file2.exists() && file2.isFile()) {
                                        synchronized (DiskCache.this) { cacheSize += file2.length(); }
                                        fileList.add(file2);
                                    }
                                }
                            }
                        }
                        // Deletes the oldest third, rounded down by integer division. For example,
                        // 10 files lose 3, and fewer than 3 files lose none.
                        if (cacheSize > getMaxSize(cacheModule)) {
                            Collections.sort(fileList, new FileAgeComparator());
                            for (int i = 0, size = fileList.size(); i < size / 3; i++) {
                                File file2 = fileList.get(i);
                                if (file2 != null && file2.exists() && file2.isFile()) {
                                    synchronized (DiskCache.this) { cacheSize -= file2.length(); }
                                    file2.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The empty catch above lets every run reach this line, so a later trimCache
                    // can start a new scan.
                    cleanThread = null;
                }
            });
            cleanThread.start();
        }
    }

    public BaseMessageStorage<?> getImage(Context context, String fileUrl, ImageType imageType, boolean skipSampling, int cacheModule) {
        return decodeImage(context, fileUrl, imageType, skipSampling, cacheModule, false);
    }

    /**
     * Reads the cached file for fileUrl, or with isFilePath the path fileUrl itself. Returns null
     * when the context is null, the file is missing, or decoding fails or runs out of memory.
     */
    public BaseMessageStorage<?> decodeImage(Context context, String fileUrl, ImageType imageType, boolean skipSampling, int cacheModule, boolean isFilePath) {
        if (context == null) {
            return null;
        }
        File file;
        if (isFilePath) {
            file = new File(fileUrl);
        } else {
            String fileUrlMd5 = md5(fileUrl);
            file = getReadFile(context, fileUrlMd5, cacheModule);
        }
        if (file == null || !file.exists()) {
            return null;
        }
        if (!imageType.equals(ImageType.GIF)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                // Unless skipSampling is set, a bounds-only decode reads the image size, and
                // BitmapUtils.getSampleSize picks inSampleSize from it with 480 and 384000
                // (480*800) as arguments.
                if (!skipSampling) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    options.inSampleSize = BitmapUtils.getSampleSize(options, 480, 480*800);
                }
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                switch (imageType) {
                    // The original bitmap is recycled only when toCircle returns a new one;
                    // otherwise the original is kept.
                    case CIRCLE:
                        Bitmap bitmapCircle = BitmapUtils.toCircle(bitmap);
                        if (bitmapCircle != null) {
                            bitmap.recycle();
                            bitmap = bitmapCircle;
                        }
                        break;
                    default:
                        break;
                }
                if (bitmap != null) {
                    return new BitmapMessageStorage(bitmap);
                }
            } catch (Exception e) {
                ImageLogger.logError("DiskCache", e);
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError a GC is requested and the method falls through to
                // return null.
                System.gc(); //decode bitmap oom时GC
            }
        } else if (imageType.equals(ImageType.GIF)) {
            GifDrawable gifDrawable = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                gifDrawable = new GifDrawableDecode(context).decode(fileInputStream, 0, 0);
                if (gifDrawable != null) {
                    return new MivoViaPreSubmitEvent(gifDrawable);
                }
            } catch (Exception e) {
                ImageLogger.logError("DiskCache", e);
            } catch (OutOfMemoryError e) {
                System.gc(); //decode bitmap oom时GC
            } finally {
                // The stream is closed whether decoding succeeded or not, and close errors are
                // ignored.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks only that the ".r" file exists, without decoding it.
     */
    public boolean hasCache(Context context, String fileUrl, int cacheModule) {
        String fileUrlMd5 = md5(fileUrl);
        File file = getReadFile(context, fileUrlMd5, cacheModule);
        return file != null && file.exists();
    }

    public void saveImage(Context context, String fileUrl, BaseMessageStorage<?> messageStorage, ImageType imageType, int cacheModule) {
        if (messageStorage == null || fileUrl == null || context == null) {
            return;
        }
        // The trim runs before the write, so the new file is counted only when its length is added
        // after the rename.
        trimCache(context, cacheModule);

        String fileUrlMd5 = md5(fileUrl);
        File writeFile = getWriteFile(context, fileUrlMd5, cacheModule);
        long startTime = System.currentTimeMillis();
        if (writeFile == null) {
            return;
        }
        // Any existing ".w" file for this key is removed and recreated empty.
        if (writeFile.exists()) {
            writeFile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            writeFile.createNewFile();
            fileOutputStream = new FileOutputStream(writeFile);

            if (!imageType.equals(ImageType.GIF)) {
                Bitmap bitmap = (Bitmap) messageStorage.getData();
                switch (imageType) {
                    case JPG:
                        // JPG bitmaps with alpha are stored as PNG, since JPEG cannot keep
                        // transparency. Every format is written at quality 100.
                        if (bitmap.hasAlpha()) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        }
                        break;
                    case PNG:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        break;
                    default:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        break;
                }
            } else {
                GifDrawable loadedImage = (GifDrawable) messageStorage.getData();
                // GIFs are written as the drawable's raw bytes rather than re-encoded.
                fileOutputStream.write(loadedImage.getBytes());
            }
            long endTime = System.currentTimeMillis();
            File readFile = getReadFile(context, fileUrlMd5, cacheModule);
            if (readFile != null) {
                // The old ".r" file is removed first, then ".w" is renamed to ".r". The new file's
                // length is then added to cacheSize under the instance lock, in the same way the
                // trim thread adjusts it.
                if (readFile.exists()) {
                    readFile.delete();
                }
                writeFile.renameTo(getReadFile(context, fileUrlMd5, cacheModule));
                readFile = getReadFile(context, fileUrlMd5, cacheModule);
                if (readFile != null) {
                    synchronized (this) { cacheSize += readFile.length(); }
                }
                endTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            // On any failure the partial ".w" file is deleted so it is never renamed.
            if (writeFile.exists()) {
                writeFile.delete();
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }
}
