/*
 * Reports the result of adding download tasks; DownloadPanelAdapter refreshes a row and reports
 * the count in addSuccess.
 */
package app.download.panel2;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

public interface DownloadListener2 {
    void addCancel();
    void addSuccess(List<_SSD> list);
}
