/*
 * Receives download-module events from DownloadHandler, one method per message code it recognises;
 * DownloadPanelAdapter implements it.
 */
package app.download.panel2;

import android.os.Message;

import org.velreren.video.module.download.exbean.DownloadObject;

public interface DownloadCallback2 {
    void onProgressMessage(Message progressMsg);

    void onErrorCode(int errorCode);

    void setLoading(boolean isLoading);

    void onClear();

    void onRefresh();

    void onLowStorage();

    void onFinish();

    void updateDownload(DownloadObject downloadObject);
}
