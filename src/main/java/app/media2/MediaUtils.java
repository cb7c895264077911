/*
 * Static helpers for effect media: reading audio duration and the system volume ratio, hashing
 * strings to MD5 hex, resolving a per-effect cache folder, and extracting background-music files
 * from an effect zip. Extraction goes from unzipEffectAudio, which picks a folder keyed by the zip
 * path's hash, to unzipAudioFiles. That method first reads config.json to learn which entries are
 * audio, then makes a second pass that copies only those entries. Failures are logged and
 * absorbed, so callers get fallback values such as 0, null or the unmodified input instead of
 * exceptions.
 */
package app.media2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import effects.Logger3;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import org.velreren.basecore.storage.StorageCheckor;

public class MediaUtils {
    private static final char[] HEX_DIGITS =
            new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String TAG = "MuseCameraUtils";

    /**
     * Each byte becomes two lowercase hex characters, high nibble first; masking with 0xF discards
     * sign extension, so byte -1 (0xFF) becomes "ff" instead of producing a negative index.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = bytes.length;
        for (int index = 0; index < i; index++) {
            int k = bytes[index];
            stringBuilder.append(HEX_DIGITS[(k >> 4) & 0xF]);
            stringBuilder.append(HEX_DIGITS[k & 0xF]);
        }
        return stringBuilder.toString();
    }

    /**
     * Accepts null and logs close failures instead of throwing them, so cleanup in finally blocks
     * cannot replace the method's result with an exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger3.error(TAG, "closeStream error" + ": " + e);
            }
        }
    }

    /**
     * Failures inside the try, such as a bad path or missing duration metadata that makes parseInt
     * see null, are logged and yield 0; the value is the retriever's duration string parsed as an
     * int.
     */
    public static int getAudioDuration(String audioFile) throws IOException {
        int duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(audioFile);
            duration = Integer.parseInt(mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Logger3.error(TAG, "getAudioDuration error" + ": " + e);
        }
        // Placed after the try so the retriever is released on both the success path and the
        // failure path.
        mediaMetadataRetriever.release();
        return duration;
    }

    /**
     * Returns internal-files/app/download/qyar/<effectId>, whether or not mkdirs succeeds; on an
     * exception it falls back to the app cache dir itself, with no effectId subfolder.
     */
    public static String getAudioCacheDir(Context context, String effectId) {
        try {
            File file = new File(StorageCheckor.getInternalStorageFilesDir(context, "app/download/qyar"), effectId);
            file.mkdirs();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger3.error(TAG, "getAudioFileCache error" + ": " + e);
            return context.getCacheDir().getAbsolutePath();
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            Logger3.error(TAG, "getVersionName error" + ": " + e);
            return null;
        }
    }

    /**
     * Divides the current volume of stream type 3 by its maximum, e.g. 7 of 15 gives about 0.467;
     * a null context or any exception gives 0.
     */
    public static float getVolumeRatio(Context context) {
        if (context != null) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            try {
                int maxVolume = audioManager.getStreamMaxVolume(3);
                int volume = audioManager.getStreamVolume(3);
                return (float) volume / maxVolume;
            } catch (Exception e) {
                Logger3.error(TAG, "getVolume error" + ": " + e);
                return 0F;
            }
        }
        return 0F;
    }

    /**
     * Hashes the UTF-8 bytes into 32 hex characters, uppercased when lowerCase is false; a null or
     * empty source, or a missing MD5 provider, returns source unchanged.
     */
    public static String md5(String source, boolean lowerCase) {
        try {
            if (!TextUtils.isEmpty(source)) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(source.getBytes(StandardCharsets.UTF_8));
                String hexString = toHex(messageDigest.digest());
                if (!lowerCase) {
                    return hexString.toUpperCase();
                }
                return hexString;
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return source;
    }

    /**
     * The target folder is named by the lowercase MD5 of the zip path string, so the same path
     * always maps to the same folder and later calls reuse files already extracted there.
     */
    public static List<String> unzipEffectAudio(Context context, String zipFile) {
        String cacheDir = getAudioCacheDir(context, "effect_audio_cache");
        String toDir = cacheDir + File.separator + md5(zipFile, true);
        return unzipAudioFiles(zipFile, toDir);
    }

    private static List<String> unzipAudioFiles(String zipFile, String toDir) {
        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream bos = null;
        FileInputStream fileInputStream = null;
        String jsonContent = null;
        ArrayList<String> audioFiles;

        Logger3.debug(TAG, "unzipAudioFile : beg : " + zipFile + ", " + toDir);

        // Read config.json
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry;

            // Only an entry named exactly config.json at the zip root matches, and the scan stops
            // at the first one.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipName = zipEntry.getName();
                if (!zipEntry.isDirectory() && zipName.equals("config.json")) {
                    bos = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    while (true) {
                        int len;
                        if ((len = zipInputStream.read(data)) != -1) {
                            bos.write(data, 0, len);
                            bos.flush();
                        } else {
                            // Decodes the collected bytes with the platform default charset.
                            jsonContent = bos.toString();
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger3.error(TAG, "unzipAudioFile error" + ": " + e);
            // Cleared so that partially read content is never handed to the JSON parser.
            jsonContent = null;
        } finally {
            closeQuietly(bos);
            closeQuietly(zipInputStream);
            closeQuietly(fileInputStream);
        }

        audioFiles = new ArrayList<>();
        if (jsonContent != null) {
            try {
                // Expects {"effect": {"bgms": [{"music_path": ...}, ...]}}; each music_path must
                // equal a zip entry name to be extracted.
                JSONObject obj = new JSONObject(jsonContent);
                obj = obj.getJSONObject("effect");
                JSONArray bgmArray = obj.getJSONArray("bgms");
                int index = 0;
                while (index < bgmArray.length()) {
                    JSONObject bgmObj = bgmArray.getJSONObject(index);
                    audioFiles.add(bgmObj.getString("music_path"));
                    index++;
                }
            } catch (Exception e) {
                Logger3.error(TAG, "unzipAudioFile error" + ": " + e);
            }
        }

        Logger3.debug(TAG, "unzipAudioFile : audioFile count : " + audioFiles.size());

        // With no config or no listed paths, the zip is not opened a second time.
        if (audioFiles.isEmpty()) {
            Logger3.debug(TAG, "unzipAudioFile : end");
            return audioFiles;
        }

        // Unzip files
        fileInputStream = null;
        zipInputStream = null;
        FileOutputStream fos = null;
        File partial = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            // A ZipInputStream only reads forward, so the file is reopened for the extraction
            // pass.
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry entryFile;

            while ((entryFile = zipInputStream.getNextEntry()) != null) {
                String zipName = entryFile.getName();
                // Entries not listed in the config give -1 and are skipped.
                int index = audioFiles.indexOf(zipName);
                if (index < 0 || index >= audioFiles.size()) {
                    continue;
                }

                String fileName = toDir + File.separator + zipName;
                File file = new File(fileName);
                // skip entries that would resolve outside the target directory
                if (!file.getCanonicalPath().startsWith(new File(toDir).getCanonicalPath() + File.separator)) {
                    Logger3.debug(TAG, "unzipAudioFile : invalid entry : " + fileName);
                    continue;
                }
                // An existing file is reused without being rewritten, and its list item is swapped
                // for the local path.
                if (file.exists()) {
                    Logger3.debug(TAG, "unzipAudioFile: exist : " + fileName);
                    audioFiles.set(index, fileName);
                    continue;
                }

                // Creates parent folders for nested names such as "audio/bgm.mp3".
                int pos = fileName.lastIndexOf(File.separator);
                if (pos >= 0 && pos < fileName.length()) {
                    (new File(fileName.substring(0, pos))).mkdirs();
                }

                if (file.createNewFile()) {
                    // Remembered so the catch block can delete a truncated file; otherwise a later
                    // call would find it existing and reuse it.
                    partial = file;
                    fos = new FileOutputStream(file);
                    byte[] data = new byte[1024];
                    while (true) {
                        int len;
                        if ((len = zipInputStream.read(data)) != -1) {
                            fos.write(data, 0, len);
                            fos.flush();
                        } else {
                            closeQuietly(fos);
                            partial = null;
                            // The list item changes to the local path only after the whole entry
                            // has been copied.
                            audioFiles.set(index, fileName);
                            Logger3.debug(TAG, "unzipAudioFile: unzipped: " + fileName);
                            break;
                        }
                    }
                } else {
                    // If creation fails, the list item keeps the raw music_path.
                    Logger3.debug(TAG, "unzipAudioFile : createNewFile failed : " + fileName);
                }
            }
            Logger3.debug(TAG, "unzipAudioFile: succeed");
        } catch (Exception e) {
            // An exception ends the loop, so any entries not yet reached keep their raw names.
            Logger3.error(TAG, "unzipAudioFile error" + ": " + e);
            closeQuietly(fos);
            if (partial != null) {
                partial.delete();
            }
        } finally {
            closeQuietly(fos);
            closeQuietly(zipInputStream);
            closeQuietly(fileInputStream);
        }

        Logger3.debug(TAG, "unzipAudioFile : end");
        // Each item is either a local file path under toDir or the original music_path when that
        // entry was not extracted.
        return audioFiles;
    }
}
