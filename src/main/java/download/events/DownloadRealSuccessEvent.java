/*
 * Download event that reports the type "DOWNLOAD_REAL_SUCCESS" under the inherited download
 * category.
 */
package download.events;

public class DownloadRealSuccessEvent extends DownloadEvent {

    @Override
    protected String getType() {
        return "DOWNLOAD_REAL_SUCCESS";
    }
}
