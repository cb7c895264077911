package app.download.model;

/**
 * Extra information a download task carries; callers read no members of it yet.
 */
public class DownloadExtra {
}
