/*
 * Download event that reports the type "DOWNLOAD_FAIL" under the inherited download category.
 */
package download.events;

public class DownloadFailEvent extends DownloadEvent {

    @Override
    protected String getType() {
        return "DOWNLOAD_FAIL";
    }
}
