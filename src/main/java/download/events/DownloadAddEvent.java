/*
 * Download event that reports the type "DOWNLOAD_ADD" under the inherited download category.
 */
package download.events;

public class DownloadAddEvent extends DownloadEvent {

    @Override
    protected String getType() {
        return "DOWNLOAD_ADD";
    }
}
