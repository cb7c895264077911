package org.velreren.video.module.api.download;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

/**
 * Told how adding download tasks ended: the added tasks' results, or a cancel when the download
 * module gave none.
 */
public interface IAddDownloadTaskCallback {

    void addSuccess(List<_SSD> results);

    void addCancel();
}
