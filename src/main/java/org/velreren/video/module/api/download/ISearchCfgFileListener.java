package org.velreren.video.module.api.download;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Told about a scan of a download folder's config files: once when config files turn up, then
 * when the scan ends, with the downloads read from them.
 */
public interface ISearchCfgFileListener {

    void onFindCfgFile();

    void onSearchCfgFileFinish(List<DownloadObject> downloads);
}
