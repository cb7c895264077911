/*
 * A single-method callback that passes a list of _SSD entries to the implementer.
 */
package com.velreren.video.child.download.module;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

public interface IAddDownloadTaskSuccessCallback {
    void callback(List<_SSD> tasks);
}
