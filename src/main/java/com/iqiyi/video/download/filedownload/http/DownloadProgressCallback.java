/*
 * Declares one callback that receives changed download beans of type B.
 */
package com.iqiyi.video.download.filedownload.http;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

public interface DownloadProgressCallback<B extends AudioAuthDialog> {

    void onDataChanged(B beans);

}
