/*
 * Holds one download entry: title, save path, extra info, album id, downloaded and total counts,
 * and cover URL. Each has a plain getter and setter, with no validation or derived values.
 */
package app.download.model;

public class DownloadTask {
    private String title;
    private String savePath;
    private DownloadExtra info;
    private String albumId;
    /**
     * Nothing here ties this to totalCount; callers set both counts separately.
     */
    private int downloadedCount;
    private int totalCount;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadExtra getInfo() {
        return info;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setInfo(DownloadExtra info) {
        this.info = info;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
