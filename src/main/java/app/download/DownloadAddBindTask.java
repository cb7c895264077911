/*
 * Runnable that DownloadAddHelper posts when the download service is not yet bound. run() binds
 * without forcing, and DownloadAddBindListener then adds the stored list or cancels through the
 * stored callback.
 */
package app.download;

import android.app.Activity;

import java.util.List;

import org.velreren.video.module.api.download.IAddDownloadTaskCallback;

import com.velreren.video.child.download.ipc.DrameNiaCenter;

class DownloadAddBindTask
    implements Runnable
{

    final Activity activity;
    final List list;
    final IAddDownloadTaskCallback callback;

    DownloadAddBindTask(Activity activity, List list, IAddDownloadTaskCallback callback)
    {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    public void run()
    {
        DrameNiaCenter.getInstance().bindRemoteDownloadService(activity, false, new DownloadAddBindListener(this));
    }
}
