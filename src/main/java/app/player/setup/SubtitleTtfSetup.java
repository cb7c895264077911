/*
 * Runnable job that makes sure the kernel has a subtitle font. It works out the download URL and
 * expected MD5 from a cloud switch, falling back to built-in defaults. It then either hands an
 * existing font file to the kernel or deletes that file and downloads a fresh zip through the
 * initializer's download adapter. A successful download continues in TtfDownloadListener and
 * TtfUnzipTask, which call back into setFontPath. The URL of the last verified download is kept in
 * the PLAYER_SUBTITLE_TTF_INFO store and compared on later runs.
 */
package app.player.setup;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.player.mctoplayer.PumaPlayer;

import java.io.File;

import app.storage4.PreferencesRegistry;
import passport.util.ExceptionLogger;
import org.json.JSONException;
import org.json.JSONObject;
import security.DigestUtil;

class SubtitleTtfSetup implements Runnable {
    final PumaPlayerInitializer initializer;
    final Context context;

    SubtitleTtfSetup(PumaPlayerInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    /**
     * Starts the zip download into dir under a fixed zip file name, passing the listener
     * everything it needs to unzip and verify. When no adapter is set, nothing happens and no
     * event is sent.
     */
    private void downloadTtf(String url, String dir, String ttfPath, File file, String md5) {
        if (this.initializer.subtitleDownloadAdapter != null) {
            TtfDownloadListener listener = new TtfDownloadListener(this, dir, ttfPath, md5, url, file);
            this.initializer.subtitleDownloadAdapter.downloadSubtitleTTFFile(url, dir, "IQIYI_Regular.zip", listener);
        }
    }

    /**
     * Sends the font path to the kernel, then sets fontPathSet and emits EVENT_SET_FONT_PATH. If
     * the native call throws, the flag stays false, and both callers catch and log the error.
     */
    final void setFontPath(String ttfFilePath) throws JSONException {
        JSONObject pumaJsonObject = new JSONObject();
        pumaJsonObject.put("set_font_path", ttfFilePath);
        String pumaState = pumaJsonObject.toString();
        PumaPlayer.SetMctoPlayerState(pumaState);
        this.initializer.fontPathSet = true;
        AnimRes.sendEvent("EVENT_SET_FONT_PATH");
        PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setTtfFIlePathForPuma ", pumaState);
    }

    @Override
    public void run() {
        String ttfFileDir = this.initializer.getTtfFileDir(this.context);
        PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath ttfFileDir = ", ttfFileDir);
        if (!TextUtils.isEmpty(ttfFileDir)) {
            String iqiyiRegularTTFFileDownloadUrl = PlayerSwitchHelper.getIQIYIRegularTTFFileDownloadUrl();
            String cloudControlDownloadUrl = "";
            String cloudControlOriginalMd5 = "";
            if (!TextUtils.isEmpty(iqiyiRegularTTFFileDownloadUrl)) {
                // The switch value is "url" or "url,md5". For example, "U,M" gives URL U and MD5
                // M, while "U" leaves the MD5 empty so the default below is used. An empty URL
                // part keeps the default URL.
                String[] configParts = iqiyiRegularTTFFileDownloadUrl.split(",");
                cloudControlDownloadUrl = configParts[0];
                cloudControlOriginalMd5 = configParts.length > 1 ? configParts[1] : "";
            }
            String downloadUrl = "https://cdn.example/fonts/regular_font.zip";
            if (!TextUtils.isEmpty(cloudControlDownloadUrl) && !TextUtils.equals("https://cdn.example/fonts/regular_font.zip", cloudControlDownloadUrl)) {
                downloadUrl = cloudControlDownloadUrl;
            }

            // 检查 cloudControlOriginalMd5 是否为空
            if (TextUtils.isEmpty(cloudControlOriginalMd5) || TextUtils.equals("634678f52ab6535e121bb537677f9ac4", cloudControlOriginalMd5)) {
                cloudControlOriginalMd5 = "634678f52ab6535e121bb537677f9ac4";
            }

            String realLoadFileName = "IQIYI_Regular.ttf";
            String ttfFilePath = ttfFileDir + "/" + realLoadFileName;
            PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath ttfFilePath = ", ttfFilePath, " cloudControlDownloadUrl = ", cloudControlDownloadUrl);
            File ttfFile = new File(ttfFilePath);
            if (!ttfFile.exists()) {
                PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath file not exists go to download ");
                this.downloadTtf(downloadUrl, ttfFileDir, ttfFilePath, ttfFile, cloudControlOriginalMd5);
            } else {
                String ttfDownloadSuccessUrlString = PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE_TTF_INFO").getString("KEY_TTF_DOWNLOAD_SUCCESS_URL", "");
                PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath file exists lastSuccessUrl = ", ttfDownloadSuccessUrlString, " downloadUrl = ", downloadUrl);
                // An update is forced when a previously successful URL is stored and differs from
                // the current URL, or when the file's MD5 does not match the expected value. An
                // empty stored URL never forces an update on its own.
                int shouldUpdate = !TextUtils.isEmpty(ttfDownloadSuccessUrlString) && !TextUtils.isEmpty(downloadUrl) && !TextUtils.equals(ttfDownloadSuccessUrlString, downloadUrl) ? 1 : 0;
                String md5Now = DigestUtil.fileMd5(ttfFile);
                PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath exists md5 = ", cloudControlOriginalMd5, " md5Value = ", md5Now);
                if (!TextUtils.equals(cloudControlOriginalMd5, md5Now)) {
                    AnimRes.sendEvent("EVENT_TTF_FILE_MD5_FAILED");
                    shouldUpdate = 1;
                }

                if (shouldUpdate == 0) {
                    PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath exists should not Update use now ");

                    try {
                        this.setFontPath(ttfFilePath);
                    } catch (Throwable e) {
                        ExceptionLogger.logThrowable(e);
                    }
                } else {
                    PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " setSubTitleTtfPath exists shouldUpdate download new ");
                    // The stored URL is cleared together with the file, so the record no longer
                    // refers to a font that is gone until a new download is verified.
                    ttfFile.delete();
                    PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE_TTF_INFO").putString("KEY_TTF_DOWNLOAD_SUCCESS_URL", "");
                    this.downloadTtf(downloadUrl, ttfFileDir, ttfFilePath, ttfFile, cloudControlOriginalMd5);
                }
            }
        }

    }
}
