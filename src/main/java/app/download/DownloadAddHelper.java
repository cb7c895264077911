/*
 * Adds download tasks and reports back through an IAddDownloadTaskCallback. addTasksWithActivity
 * checks whether the downloader is initialised. If it is not, a DownloadAddBindTask job binds the
 * service first, and on success DownloadAddBindListener calls addTasksDirect. Either path ends in
 * buildAddTaskMessage, which hands the list to the download service module. The module's onSuccess
 * and onFail are both funnelled into one DownloadListCallback, where a null list means failure.
 * addTasksWithResult wraps the same flow for a generic Callback.
 */
package app.download;

import android.app.Activity;

import java.util.List;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.module.api.download.IAddDownloadTaskCallback;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import com.velreren.video.child.download.ipc.DrameNiaCenter;
import logging.Logger2;

/**
 * 下载相关的业务帮助类
 */
public class DownloadAddHelper {
	/**
	 * Package-private entry point for DownloadAddBindListener once binding has succeeded. It skips
	 * the bind check because the service is known to be bound at that point.
	 */
	static void addTasksDirect(List list, IAddDownloadTaskCallback callback){
		addTasksAsync(list, callback);
    }

    /**
     * 添加下载记录
     */
    public static void addTasksWithActivity(Activity activity, List<_SD> list, IAddDownloadTaskCallback taskCallback){
        addTasksAfterBind(activity, list, taskCallback);
    }

    /**
     * A null result list is reported as addCancel; the module's onFail arrives as a null list.
     */
    private static void addTasksAsync(final List<_SD> list, final IAddDownloadTaskCallback taskCallback){
        // The anonymous listener runs whenever the module answers, so taskCallback is invoked once
        // per module reply. A null taskCallback just makes the outcome silent.
        buildAddTaskMessage(list, new DownloadListCallback(){
            public void callback(List<_SSD> downloadTaskResults){
                if(downloadTaskResults == null) {
                    Logger2.info("DownloadAddBiz", "添加任务失败,回调cancel");
                    if(taskCallback != null)
                        taskCallback.addCancel();
                } else {
                    Logger2.info("DownloadAddBiz", "添加任务成功，回调success");
                    if(taskCallback != null)
                        taskCallback.addSuccess(downloadTaskResults);
                }
            }
        });
    }

    public static <V> void addTasksWithResult(Activity activity, List<_SD> list, final Callback<V> resultCallback){
        // Adapts the add callback to Callback: a cancel becomes onFail(null), and a success passes
        // the _SSD result list to onSuccess through a raw cast.
        addTasksWithActivity(activity, list, new IAddDownloadTaskCallback(){
            public void addCancel(){
                if(resultCallback != null)
                    resultCallback.onFail(null);
            }

            public void addSuccess(List<_SSD> downloadTaskResults){
                if(resultCallback != null)
                    ((Callback) resultCallback).onSuccess(downloadTaskResults);
            }
        });
    }

    public static <V> void addTasksWithResultExtra(Activity activity, List<_SD> list, Callback<V> resultCallback, boolean flag, String s){
        // Delegates with the same activity, list and callback.
        addTasksWithResult(activity, list, resultCallback);
    }

    /**
     * 构建添加下载任务消息
     */
    public static void buildAddTaskMessage(List<_SD> bList, final DownloadListCallback listCallback)
    {
        // An empty or null list only logs a warning; the request is still sent to the module
        // unchanged.
        if (bList == null ||bList.size() == 0) {
            Logger2.warn("DownloadAddBiz", "buildAddVideoDownloadAsyncMessage>>bList is null or no item！");
        }

        // Both outcomes go to listCallback.callback, so a module failure looks like a null result
        // list to the caller.
        Callback<List<_SSD>> callback = new Callback<List<_SSD>>() {
            public void onSuccess(List<_SSD> obj) {
                if (listCallback != null)
                    listCallback.callback(obj);
            }

            public void onFail(Object obj) {
                Logger2.warn("DownloadAddBiz", "add download task failed");
                if (listCallback != null)
                    listCallback.callback(null);
            }
        };

        ModuleManager.getDownloadServiceModule().addDownloadTaskAsync(bList, callback);
    }

    /**
     * When the service is unbound, binding runs as a posted job and the tasks are added in
     * bindSuccess. If binding fails, the callback gets addCancel.
     */
    private static void addTasksAfterBind(Activity activity, List<_SD> list, IAddDownloadTaskCallback callback){
        // The check runs at call time only; if binding is already in progress elsewhere, another
        // bind job is still posted.
        if(!DrameNiaCenter.getInstance().isDownloaderInit()) {
            Logger2.info("DownloadAddBiz", "paopao>>download service not binded,excute bind operation");
            JobManagerUtils.postRunnable(
                    new DownloadAddBindTask(activity, list, callback)
                    , "checkServiceBinded");
        }else{
            Logger2.info("DownloadAddBiz", "paopao>>download service binded,add download task");
            addTasksAsync(list, callback);
        }
    }
}
