/*
 * Collects static helpers for the camera module. They build output paths under publisher and
 * effect-cache folders, read media duration, headset state, music volume and the app version, hash
 * strings to MD5 hex, and extract background-music files from an effect zip. Most helpers catch
 * their own exceptions and return a fallback such as null, 0, the input string or an empty list,
 * so callers check results instead of catching. For background music, getBgmFilePaths names a
 * cache folder after the MD5 of the zip path, then unzipAudioFile reads config.json and copies
 * only the audio entries it lists into that folder.
 */
package com.iqiyi.muses.camera.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import muses.sdk.common.base.utils.MusesDirs;
import muses.sdk.common.base.utils.MusesLog;
import muses.sdk.common.base.utils.MusesPath;

public class MusesCameraUtils {

    /**
     * 耳机连接状态
     */
    public enum HeadSetStatus {
        None, //未连接耳机
        Headset,//有线
        BluetoothHeadset //蓝牙
    }

    /*
     * 创建自制视频临时文件路径
     *
     * @param context Mycontext
     * @return 文件路径，获取目录失败时为null
     */
    public static String createSelfMadeTempFile2(Context context) {
        MusesLog.info("MuseCameraUtils", "createSelfMadeTempFile() BEGIN");
        // Only a path is built and no file is created, so two calls within the same second return
        // the same name.
        long ts = System.currentTimeMillis();
        // The quoted literal stays fixed and the rest expands to local date and time down to the
        // second, so names take the form of that prefix, _yyyyMMdd_HHmmss, then .mp4.
        String fileName =
                new SimpleDateFormat("'IQIYI'_yyyyMMdd_HHmmss").format(new Date(ts));
        File dir = getPublisherSubDir(context, "selfmade");
        if (dir == null) {
            return null;
        }

        String file = dir.getAbsolutePath() + File.separator+ fileName + ".mp4";
        MusesLog.info("MuseCameraUtils", "createSelfMadeTempFile() VideoFile:"+file);

        return file;
    }

    public static int getVideoDuration(String path) throws IOException {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int duration = 0;
        // Duration metadata comes back as text in milliseconds. Any failure from setDataSource
        // through parseInt is caught, so a bad path or missing metadata returns 0 instead of
        // throwing the declared IOException.
        try {
            retr.setDataSource(path);
            String duration_text = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.parseInt(duration_text);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally frees the native retriever on success and on failure alike.
            retr.release();
        }

        return duration;
    }
    /**
     * Appends qyar and the caller's subpath to the base path and creates the folders. The result
     * of mkdirs is not checked, so the returned path may not exist; only a thrown exception falls
     * back to the app cache directory.
     */
    public static String getQyarDir(Context context,String path){
        try{
            String baseDir = MusesPath.getBasePath(context, "") + "qyar" + File.separator +path;
            File f = new File(baseDir);
            f.mkdirs();
            return baseDir;
        }catch (Exception e){
            e.printStackTrace();
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 循环查询音频输出设备,包含耳机
     *
     * @param mContext 上下文
     */
    @SuppressLint("MissingPermission")
    public static HeadSetStatus getHeadsetStatus(Context mContext) {
        HeadSetStatus status = HeadSetStatus.None;
        if (mContext == null) {
            return status;
        }

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if(am == null) {
            return status;
        }

        // From API 23 the output device list is scanned, stopping at the first wired headphone or
        // headset; older releases rely on the single isWiredHeadsetOn flag.
        if (Build.VERSION.SDK_INT >= 23) {
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                // 有线耳机判断
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    status = HeadSetStatus.Headset;
                    break;
                }
            }

        } else {
            // 有线耳机判断
            if (am.isWiredHeadsetOn()) {
                status = HeadSetStatus.Headset;
            }
        }

        // A wired result takes precedence, because Bluetooth is only probed when no wired device
        // was found, so a phone with both reports Headset.
        if(status != HeadSetStatus.None) {
            return status;
        }


        //蓝牙耳机判断
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the result stays None. Only the HEADSET profile in the
        // CONNECTED state counts, so Bluetooth audio on other profiles is not reported.
        if (bluetoothAdapter != null) {
            // 获取服务类型
            if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                // 已连接
               status = HeadSetStatus.BluetoothHeadset;
            }
        }

        return status;
    }


    /*
     * 获取发布用的子目录
     *
     * @param context Mycontext
     * @return File，获取失败时为null
     */
    public static File getPublisherSubDir(Context context, String dir) {
        // Builds the relative path paopao/publish/<dir> and returns the first of the primary and
        // secondary candidates that already exists. If both are null or absent, the error is
        // logged and null is returned.
        StringBuilder path = new StringBuilder();
        path.append("paopao").append(File.separator).append("publish")
                .append(File.separator).append(dir);

        File dirfile = MusesDirs.getPrimaryDir(context, path.toString());

        if(dirfile != null && dirfile.exists()) {
            return dirfile;
        }

        dirfile = MusesDirs.getSecondaryDir(context, path.toString());
        if(dirfile != null && dirfile.exists()) {
            return dirfile;
        }

        MusesLog.error("MuseCameraUtils", "getSVPublisherSubDir error, path =" + path.toString());
        return null;
    }


    /**
     * 获取app versionName
     */
    public static String getAppVersionName(Context context) {
        // Stays null if the package lookup throws, so callers must handle a null name.
        String versionName = null;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取背景音乐当前音量
     */
    public static float getMusicVolume(Context context) {
        float volume = 0;

        if (context == null) {
            return volume;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        try {
            // Gives the music stream's current level as a fraction of its maximum, so 6 of 15
            // yields 0.4. A null AudioManager throws inside the try and leaves the result at 0.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            volume = (float)currentVolume / (float)maxVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return volume;
    }

    /**
     * Lowercase digit table indexed by a nibble from 0 to 15; toMd5 uppercases the finished string
     * when asked.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHex(final byte raw[]) {
        final StringBuilder p = new StringBuilder();
        int b;
        for (final byte aRaw : raw) {
            b = aRaw;
            // The byte is sign-extended to int, so the 0xF mask keeps each nibble in range. For
            // byte 0xAB, which is -85: -85 >> 4 is -6, and -6 & 0xF is 10, giving 'a'; -85 & 0xF
            // is 11, giving 'b'; the result is "ab".
            final int h = b >> 4 & 0xF;
            p.append(HEX_DIGITS[h]);
            final int l = b & 0xF;
            p.append(HEX_DIGITS[l]);
        }
        return p.toString();
    }

    public static String toMd5(String str, boolean lower) {
        try {
            // Null or empty input is returned unchanged rather than hashed, and the same happens
            // if MD5 or UTF-8 is unavailable, so the result is not always a digest.
            if (TextUtils.isEmpty(str)) {
                return str;
            }

            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
            // MD5 yields 16 bytes, which toHex turns into 32 characters.
            byte[] encoded = messageDigest.digest();

            String s = toHex(encoded);

            return lower ? s : s.toUpperCase();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return str;
        }
    }

    public static List<String> getBgmFilePaths(Context context, String audioName) {
        // The cache folder is named after the lowercase MD5 of the zip path string, so the same
        // path reuses its extracted files while different paths get separate folders.
        return unzipAudioFile(audioName, MusesCameraUtils.getQyarDir(context, "effect_audio_cache") + File.separator + MusesCameraUtils.toMd5(audioName, true));
    }

    private static boolean isInsideDir(String dir, File file) throws IOException {
        // Canonical paths resolve ".." segments and links, so an entry name such as ../x that
        // lands outside dir fails the check. The trailing separator stops a sibling such as dir2
        // from matching dir as a plain prefix.
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static void closeQuietly(Closeable closeable) {
        // Accepts null and only prints close failures, so finally blocks can call it on streams
        // that were never opened or are already closed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the music_path values from config.json. Each value whose entry was extracted, or
     * already existed, is replaced by its full path under dir; values with no matching entry stay
     * as written. A read or parse failure leaves an empty or partial list.
     */
    private static List<String> unzipAudioFile(String zipFile, String dir) {
        MusesLog.info("MuseCameraUtils", "unzipAudioFile : beg : " + zipFile + ", " + dir);

        int len;
        File file;
        int idx;
        String jsonStr = null;

        //从 zip 提取所有 music_path 数组
        byte[] buffer = new byte[1024];

        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry ze = null;

            // First pass: only an entry named exactly config.json at the archive root is read, and
            // the loop stops at the first match.
            while ((ze = zipInputStream.getNextEntry()) != null) {
                String zName = ze.getName();
                if(zName.equals("config.json") && !ze.isDirectory()) {
                    outputStream = new ByteArrayOutputStream();
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        outputStream.flush();
                    }

                    // The bytes are decoded with the platform default charset.
                    jsonStr = outputStream.toString();

                    closeQuietly(outputStream);

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(zipInputStream);
            closeQuietly(fileInputStream);
        }

        List<String> audioFiles = new ArrayList<>();

        if (jsonStr != null) {
            try {
                // Expects the shape effect.bgms[].music_path. A missing key leaves the list empty,
                // and an error partway keeps the paths already added.
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject effect = jsonObject.getJSONObject("effect");
                JSONArray bgms = effect.getJSONArray("bgms");

                for (int i = 0; i < bgms.length(); i++) {
                    JSONObject item = bgms.getJSONObject(i);
                    audioFiles.add(item.getString("music_path"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MusesLog.info("MuseCameraUtils", "unzipAudioFile : audioFile count : " + audioFiles.size());
        // The second pass reopens the zip because ZipInputStream only reads forward, and the first
        // pass may have stopped at config.json.
        if (audioFiles.size() > 0) {
            //接下来要做的，是在 zipFile 中，查找 audioFiles 里的所有文件，如果找到了，就扔到 dir 的对等路径。
            try {
                fileInputStream = new FileInputStream(zipFile);
                zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry ze = null;

                while ((ze = zipInputStream.getNextEntry()) != null) {
                    String zName = ze.getName();
                    // An entry is copied only if its full name equals a listed music_path. Once
                    // handled, that slot holds the destination path, so indexOf no longer finds
                    // the name there.
                    if ((idx = audioFiles.indexOf(zName)) >= 0 && idx < audioFiles.size()) {
                        String destFile = dir + File.separator + zName;
                        file = new File(destFile);

                        //路径不在 dir 内
                        if (!isInsideDir(dir, file)) {
                            MusesLog.info("MuseCameraUtils", "unzipAudioFile : invalid entry : " + zName);
                            continue;
                        }

                        //存在
                        if (file.exists()) {
                            // An existing destination is reused as-is, without rewriting it or
                            // checking its content.
                            MusesLog.info("MuseCameraUtils", "unzipAudioFile : exist : " + destFile);
                            audioFiles.set(idx, destFile);
                            continue;
                        }

                        //创建目录
                        len = destFile.lastIndexOf(File.separator);
                        if (0 <= len && len < destFile.length()) {
                            new File(destFile.substring(0, len)).mkdirs();
                        }

                        //创建文件失败了
                        if (!file.createNewFile()) {
                            // When createNewFile returns false, the slot keeps its original
                            // music_path.
                            MusesLog.info("MuseCameraUtils", "unzipAudioFile : createNewFile failed : " + destFile);
                            continue;
                        }

                        try {
                            fileOutputStream = new FileOutputStream(file);
                            // read returns -1 at the end of the current entry, so only this
                            // entry's bytes are copied.
                            while ((len = zipInputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                fileOutputStream.flush();
                            }
                        } catch (IOException e) {
                            // A failed write deletes the partial file and rethrows, which ends the
                            // whole second pass; entries not yet reached keep their original
                            // paths.
                            closeQuietly(fileOutputStream);
                            file.delete();
                            throw e;
                        }

                        closeQuietly(fileOutputStream);

                        audioFiles.set(idx, destFile);

                        MusesLog.info("MuseCameraUtils", "unzipAudioFile : unzipped : "  + destFile);
                    }
                }

                MusesLog.info("MuseCameraUtils", "unzipAudioFile : succeed");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(zipInputStream);
                closeQuietly(fileInputStream);
            }
        }

        MusesLog.info("MuseCameraUtils", "unzipAudioFile : end");
        return audioFiles;
    }
}
