/*
 * Receives the outcome of the font zip download started by SubtitleTtfSetup.downloadTtf. It
 * carries the directory, target font path, expected MD5, URL and file that TtfUnzipTask reads
 * through its listener field.
 */
package app.player.setup;

import com.iqiyi.video.qyplayersdk.adapter.ISubTitleTTFDownloadAdapter;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.File;

import org.velreren.basecore.jobquequ.JobScheduler2;

/**
 * 字幕字体 zip 下载结果回调：下载成功后在任务线程中解压、校验 MD5 并设置字体路径。
 */
class TtfDownloadListener implements ISubTitleTTFDownloadAdapter.IDownloadListener {
    final SubtitleTtfSetup setup;
    final String dir;
    final String ttfPath;
    final String md5;
    final String url;
    final File file;

    TtfDownloadListener(SubtitleTtfSetup setup, String dir, String ttfPath, String md5, String url, File file) {
        this.setup = setup;
        this.dir = dir;
        this.ttfPath = ttfPath;
        this.md5 = md5;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onDownloadFail() {
        // A failure only logs and emits an event. Nothing retries here, so the next
        // SubtitleTtfSetup run is what tries again.
        PlayerSdkLog.d("PLAY_SDK_SUBTITLE_TTF", " onDownloadFail ");
        AnimRes.sendEvent("EVENT_TTF_FILE_DOWNLOAD_FAILED");
    }

    @Override
    public void onDownloadSuccess(String path) {
        // Once a font path has been set, the downloaded zip is neither unzipped nor removed here.
        if (this.setup.initializer.fontPathSet) {
            return;
        }

        AnimRes.sendEvent("EVENT_TTF_FILE_DOWNLOAD_SUCCESS");
        // Unzipping and hashing run as a new JobScheduler2 job rather than inside the download
        // callback.
        JobScheduler2.execute(new TtfUnzipTask(this, path), "setSubTitleTtfPath");
    }
}
