/*
 * Single-method callback that receives a list of _SSD objects.
 */
package com.iqiyi.video.download.callback;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

public interface IAddDownloadTaskSuccessCallback {
    void callback(List<_SSD> list);
}
