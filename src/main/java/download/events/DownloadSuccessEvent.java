/*
 * Download event that reports the type "DOWNLOAD_SUCCESS" under the inherited download category.
 */
package download.events;

public class DownloadSuccessEvent extends DownloadEvent {

    @Override
    protected String getType() {
        return "DOWNLOAD_SUCCESS";
    }

}
