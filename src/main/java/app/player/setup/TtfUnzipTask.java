/*
 * Job that finishes a font download. It makes sure the target directory exists, unzips the
 * downloaded archive there and checks the extracted font's MD5. On a match, it hands the font path
 * to the kernel, deletes the zip and records the download URL. On an MD5 mismatch the extracted
 * font is deleted; after an unzip failure or an error it is deleted only while no font path has
 * been set.
 */
package app.player.setup;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.File;

import app.storage4.PreferencesRegistry;
import passport.util.ExceptionLogger;
import security.DigestUtil;

class TtfUnzipTask implements Runnable {
    final TtfDownloadListener listener;
    final String zipPath;

    TtfUnzipTask(TtfDownloadListener listener, String zipPath) {
        this.listener = listener;
        this.zipPath = zipPath;
    }

    @Override
    public void run() {
        // An empty zip path ends the task with no event sent.
        if (!TextUtils.isEmpty(this.zipPath)) {
            File fileDir = new File(this.listener.dir);
            boolean dirExists = fileDir.exists();

            PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath exists = ", dirExists);
            boolean dirReady = dirExists;
            if (!dirExists) {
                dirReady = dirExists;
                if (fileDir.mkdirs()) {
                    dirReady = true;
                }
            }

            // If the directory neither exists nor can be created, the task ends without an event.
            if (dirReady) {
                try {
                    if (this.listener.setup.initializer.unzipFontFile(this.zipPath, this.listener.dir)) {
                        AnimRes.sendEvent("EVENT_TTF_FILE_UNZIP_SUCCESS");
                        String md5Value = DigestUtil.fileMd5(new File(this.listener.ttfPath));
                        PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " unzip success md5Value = ", md5Value, " md5 = ", this.listener.md5);
                        // The expected MD5 is the value chosen in SubtitleTtfSetup.run, taken
                        // either from the cloud switch or from the built-in default.
                        if (TextUtils.equals(md5Value, this.listener.md5)) {
                            this.listener.setup.setFontPath(this.listener.ttfPath);
                            File file = new File(this.zipPath);
                            if (file.exists()) {
                                file.delete();
                            }

                            // The URL is stored only after verification, so a later run with a
                            // different URL sees the mismatch and downloads again.
                            PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE_TTF_INFO").putString("KEY_TTF_DOWNLOAD_SUCCESS_URL", this.listener.url);
                        } else {
                            AnimRes.sendEvent("EVENT_TTF_FILE_MD5_FAILED");
                            if (this.listener.file.exists()) {
                                this.listener.file.delete();
                            }
                        }
                    } else {
                        AnimRes.sendEvent("EVENT_TTF_FILE_UNZIP_FAILED");
                        if (!this.listener.setup.initializer.fontPathSet && this.listener.file.exists()) {
                            this.listener.file.delete();
                        }
                    }
                } catch (Throwable e) {
                    // Any throwable, including one from setFontPath, is reported as an unzip
                    // failure. The finally block deletes the font even if logging throws, and the
                    // return skips the cleanup below.
                    try {
                        AnimRes.sendEvent("EVENT_TTF_FILE_UNZIP_FAILED");
                        ExceptionLogger.logThrowable(e);
                    } finally {
                        if (!this.listener.setup.initializer.fontPathSet && this.listener.file.exists()) {
                            this.listener.file.delete();
                        }

                    }

                    return;
                }

                // Final cleanup for the paths above that did not reach setFontPath. After a
                // successful match fontPathSet is true and the file is kept.
                if (!this.listener.setup.initializer.fontPathSet && this.listener.file.exists()) {
                    this.listener.file.delete();
                }
            }
        }

    }
}
