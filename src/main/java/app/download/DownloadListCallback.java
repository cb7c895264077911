/*
 * Callback that receives a list of _SSD items in a single call.
 */
package app.download;

import java.util.List;

import org.velreren.video.module.download.exbean._SSD;

public interface DownloadListCallback {

	void callback(List<_SSD> list);

}
