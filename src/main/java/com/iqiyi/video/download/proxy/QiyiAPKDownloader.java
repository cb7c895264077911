/*
 * Runs APK downloads through a serial task manager. When items are added, each one is given a
 * download way. Later the nested creator looks up a task id in mAllDownloadData and builds an
 * HCDN-based or a Java task from that way. Persistence goes through the DB controller: a load
 * queues a QUERY task and reports to its listener from the callback, and a save turns the
 * PersistenceType into an UPDATE, ADD or DELETE task. File removal is delayed on a Timer, and
 * network and SD-card events are only logged.
 */
package com.iqiyi.video.download.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.video.download.BaseQiyiDownloader;
import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.BaseQiyiDownloader.IDeleteFileListener;
import com.iqiyi.video.download.BaseQiyiDownloader.ILoadFromPersistenceListener;
import com.iqiyi.video.download.BaseQiyiDownloader.ISavePersistenceListener;
import com.iqiyi.video.download.BaseQiyiDownloader.PersistenceType;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskForDownload;
import com.iqiyi.video.download.database.DBTaskType;
import com.iqiyi.video.download.engine.cache.BaseDownloadDataSource;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XSerialMgrImpl;
import com.iqiyi.video.download.task.apk.APKHCNDDownloadTask;
import com.iqiyi.video.download.task.apk.APKJavaDownloadTask;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.corejar.QYVideoLib;
import logging.Logger2;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.video.module.download.exbean.DownloadAPK;

/**
 * APK下载器
 *
 */
public class QiyiAPKDownloader extends BaseQiyiDownloader<DownloadAPK> {
    public static final String TAG = "QiyiAPKDownloader";

    /**
     * Every persistence request is queued here, and results come back in AbstractTask callbacks
     * rather than as return values.
     */
    private DBRequestController mDbController;

    public QiyiAPKDownloader(Context context, DBRequestController dbController) {
        // mTaskMgr is set by the base constructor, so the creator can be installed right after;
        // the manager needs it to turn task ids into executors.
        super(new XSerialMgrImpl<DownloadAPK>());
        mTaskMgr.setDownloadCreator(new APKDownloadTaskCreator());
        mContext = context;
        mDbController = dbController;

        // The manager's auto-running flag is set false at construction, and isAutoRunning just
        // reports it back.
        mTaskMgr.setAutoRunning(false);

        // 初始化源数据
        mAllDownloadData = new BaseDownloadDataSource<DownloadAPK>() {
            @Override
            public String getSourceName() {
                return "APK";
            }

            @Override
            public String getId(DownloadAPK bean) {
                return bean.getId();
            }
        };
    }

    @Override
    public List<DownloadAPK> onPreAddDownloadTask(List<DownloadAPK> taskList) {
        // The base class filters the list first; a null result is returned unchanged, null entries
        // are skipped, and every other item gets its way fixed here before it reaches the manager.
        List<DownloadAPK> apkList = super.onPreAddDownloadTask(taskList);
        if (apkList != null) {
            for (DownloadAPK apk : apkList) {
                if (apk != null) {
                	//设置下载方式
                	apk.downloadWay = getDownloadWay(apk);
					Logger2.log(TAG, (Object) ("QiyiAPKDownloader getDownloadWay:" + apk.downloadWay));
                }
            }
        }
        return apkList;
    }

    @Override
    public void init() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader init------------");
    }

    @Override
    public void exit() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader exit------------");
        // Stopping and clearing is left to the base class; init does no setup of its own.
        stopAndClear();
    }

    @Override
    public boolean isAutoRunning() {
        return mTaskMgr.isAutoRunning();
    }

    /**
     * 删除apk文件请调用这个方法
     */
    @Override
    public void deleteLocalFile(List<DownloadAPK> apkEntity) {
        // The listener only logs, so callers get no notice of their own when files are removed.
        deleteLocalFile(apkEntity, new IDeleteFileListener<DownloadAPK>() {
            @Override
            public void deleteFinish(List<DownloadAPK> deletedList) {
				Logger2.log(TAG, (Object) "local apk data delete success");
            }

        });
    }

	/**
	 * This and the next four hooks only log: no task is paused, resumed or moved when the network
	 * or storage changes.
	 */
	@Override
	protected void netWorkOff() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader-->netWorkOff");
		
	}

	@Override
	protected void netWorkToWifi() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader-->netWorkToWifi");
		
	}

	@Override
	protected void netWorkToMobile() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader-->netWorkToMobile");
		
	}

	@Override
	protected void sdCardInsert() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader-->sdCardInsert");
		
	}

	@Override
	protected void sdCardRemove() {
		Logger2.log(TAG, (Object) "QiyiAPKDownloader-->sdCardRemove");
		
	}

    @Override
    protected void loadFromPersistence(final ILoadFromPersistenceListener<DownloadAPK> loadListener) {
        AbstractTask.CallBack callBack = new AbstractTask.CallBack() {

            @Override
            public void callBack(int requestCode, Object value) {
                // The QUERY result is cast straight to a list of DownloadAPK, so the DB layer must
                // hand back that type.
                List<DownloadAPK> values = (ArrayList<DownloadAPK>)value;
                // A null or empty result calls loadFail, so an empty table is reported as a
                // failure, not as a success with no items.
                if (!CollectionUtils.isNullOrEmpty(values)) {
                	
					Logger2.log(TAG, (Object) ("load size:" + values.size()));
                	for (DownloadAPK apk : values) {
						Logger2.log(TAG, (Object) ("apk name:" + apk.fileName));
                	}
                	// Records flagged by setDeleteFlag go on to the listener, whose onLoadSuccess
                	// drops them and removes their files and records, so a task marked for
                	// deletion never comes back after a reload.
                    
                    if (loadListener != null) {
						loadListener.loadSuccess(values);
						Logger2.log(TAG, (Object) ("loadFromPersistence 加载下载对象的个数：" + values.size()));
						// The per-item dump only runs in debug, after the listener has already
						// been given the list.
						if(Logger2.isDebug())
						{
		                    for (DownloadAPK apk : values) {
								Logger2.log(TAG, (Object) ("loadData:" + apk + "\n"));
		                    }
						}
                    }

                } else {
                    if (loadListener != null) {
                        loadListener.loadFail();
                    }

                }
            }

        };

        // The query carries no beans; everything else happens in the callback above once the
        // controller runs it.
        final DBTaskForDownload dbTask = new DBTaskForDownload(DBTaskType.QUERY, null, callBack);

        mDbController.addDBTask(dbTask);
    }

    @Override
    protected boolean saveToPersistence(final List<DownloadAPK> beans, PersistenceType type,
            final ISavePersistenceListener<DownloadAPK> listener) {
        boolean flag = false;

        // Only null is rejected: an empty list still goes on and queues a DB task.
        if (beans == null) {
			Logger2.log(TAG, (Object) "saveToPersistence beans is null or size==0");
            return flag;
        }

		Logger2.log(TAG, (Object) ("saveToPersistence>>>" + type));
        AbstractTask.CallBack callBack = null;
        DBTaskForDownload dbTask = null;
        // Only CREATE has a callback, so with UPDATE and DELETE the listener is never told of the
        // outcome. The method returns true once a task is queued, not once it is written, and
        // false for any other type.
        switch (type) {
            case UPDATE:
                dbTask = new DBTaskForDownload(DBTaskType.UPDATE, beans, callBack);
                mDbController.addDBTask(dbTask);
                flag = true;
                break;
            case CREATE:
                callBack = new AbstractTask.CallBack() {
                    @Override
                    public void callBack(int requestCode, Object value) {
                        // -1 表示数据库操作失败
                        if (requestCode != -1) {
                            listener.addSuccess(beans);
							Logger2.log(TAG, (Object) "saveToPersistence>>> success!");
	                        if (Logger2.isDebug()) {
		                        for (DownloadAPK bean : beans) {
									Logger2.log(TAG, (Object) ("name:" + bean.fileName + ";status:" + bean.status));
		                        }
	                        }
                        }
                    }
                };
                dbTask = new DBTaskForDownload(DBTaskType.ADD, beans, callBack);
                mDbController.addDBTask(dbTask);
                flag = true;
                break;
            case DELETE:
                dbTask = new DBTaskForDownload(DBTaskType.DELETE, beans, callBack);
                mDbController.addDBTask(dbTask);
                flag = true;
                break;

            default:
                break;
        }

        return flag;
    }

    @Override
    protected boolean deleteLocalFile(final List<DownloadAPK> apkList,
            final IDeleteFileListener<DownloadAPK> listener) {
        try {
    		final Timer timer = new Timer();
        	TimerTask timerTask2 = new TimerTask() {
    			@Override
    			public void run() {
    				timer.cancel();
    				DownloadHelper.removeDownloadApkFile(apkList);
    			}
    		};
    		// The file removal runs on a new Timer thread about 1000 ms later, so the files may
    		// still exist when the listener fires. Each call's Timer thread ends once it has run.
    		timer.schedule(timerTask2, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this sits in finally, the listener fires even if scheduling threw, and
            // always before the delayed removal has run; the method returns true either way.
            if (listener != null) {
                listener.deleteFinish(apkList);
            }
        }
        return true;
    }

    @Override
    protected boolean deleteLocalFileSync(List<DownloadAPK> downloadObjs, IDeleteFileListener<DownloadAPK> listener) {
        return false;
    }
    
    @Override
    protected boolean onUpdateDownloadTask(List<DownloadAPK> downloadObjects, int downloadState, Object extraData) {
    	return false;
    }
    
    @Override
    protected boolean onUpdateDownloadTask(List<DownloadAPK> downloadObjects, int downloadState) {
        // Whatever downloadState is passed, this overload deletes the local files of the given
        // items and returns true, while the three-argument overload does nothing and returns
        // false.
        deleteLocalFile(downloadObjects);
        return true;
    }

    @Override
    protected void setDeleteFlag(List<DownloadAPK> downloadObjs) {
        // downloadObjs must not be null; each non-null bean gets needDel set to 1 in memory, and
        // nothing is saved here.
        for (DownloadAPK bean : downloadObjs) {
            if (bean != null) {
                bean.needDel = 1;
            }
        }
    }

    /**
     * This is an inner class, so it reads the outer downloader's mAllDownloadData and mContext.
     * Ids it cannot resolve yield null.
     */
    public class APKDownloadTaskCreator implements IDownloadTaskCreator {

        public APKDownloadTaskCreator() {
        }

        @Override
        public XBaseTaskExecutor createDownloadTask(String taskId) {
            XBaseTaskExecutor<DownloadAPK> task = null;
            // An empty or null id returns a null executor after logging.
            if (TextUtils.isEmpty(taskId)) {
				Logger2.log(TAG, (Object) "APKDownloadTaskCreator->createDownloadTask->taskId is null");
            } else {
				Logger2.log(TAG, (Object) ("APKDownloadTaskCreator->createDownloadTask->taskId:" + taskId));
                
            	DownloadAPK apk = mAllDownloadData.getById(taskId);
            	
                if (apk == null) {
					Logger2.log(TAG, (Object) "APKDownloadTaskCreator->createDownloadTask apk is null!");
                    return task;
                }

                //根据下载方式创建下载任务
                switch (apk.downloadWay) {
				case 21: // hcdn下载
					Logger2.log(TAG, (Object) "APKDownloadTaskCreator-->DOWNLOAD_WAY_APK_HCND");
					// The HCDN creator is fetched again here rather than reused from when the way
					// was chosen.
					task = new APKHCNDDownloadTask(mContext, apk, DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator());
					break;
				case 20: // java下载
					Logger2.log(TAG, (Object) "APKDownloadTaskCreator-->DOWNLOAD_WAY_APK_JAVA");
					task = new APKJavaDownloadTask(mContext, apk);
					break;
				default:
					Logger2.log(TAG, (Object) "APKDownloadTaskCreator-->DOWNLOAD_WAY_APK_JAVA:default");
					task = new APKJavaDownloadTask(mContext, apk);
					break;
				}
                
            }
            return task;
        }

		@Override
		public TaskBean createTaskBean(String taskId) {
			TaskBean taskBean = null;
            
			DownloadAPK task = mAllDownloadData.getById(taskId);
            if (task == null) {
				Logger2.log(TAG, (Object) "createTaskBean  task ==null");
                return null;
            }
            // The bean pairs the id with the item's status at the moment of the call, so later
            // status changes are not reflected in it.
            taskBean = new TaskBean<DownloadAPK>(taskId, task.getStatus());
            return taskBean;
		}
    }
    
    /**
     * APK下载策略：先走hcdn，hcdn不可用降级到java
     */
	private int getDownloadWay(DownloadAPK apk) {
		// 20: java下载, 21: hcdn下载
		int downloadWay = 20;
        // For example, an empty fid keeps 20. A non-empty fid with apkDownloadType 1 and an HCDN
        // creator present gives 21. If the creator is missing, or apkDownloadType is any value
        // other than 1, the result stays 20.
        if (TextUtils.isEmpty(apk.fid)) {  
			if (Logger2.isDebug()) {
				// The toasts appear only in debug builds and do not affect the chosen way.
				Toast.makeText(mContext, "由于fid是空，所以使用java下载！",
						Toast.LENGTH_LONG).show();
			}
        }else if (QYVideoLib.mInitApp.apkDownloadType == 1) {
			if (DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator() != null) {// hcdn可用的情况下
				downloadWay = 21;
				if (Logger2.isDebug()) {
					Toast.makeText(mContext, "后台配置hcdn，so库加载完成，使用hcdn下载！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				if (Logger2.isDebug()) {
					Toast.makeText(mContext,
							"后台配置hcdn，但是so库没有加载完成，所以使用java下载！",
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			if (Logger2.isDebug()) {
				Toast.makeText(mContext, "后台配置java下载！", Toast.LENGTH_LONG)
						.show();
			}
		}
		return downloadWay;
	}


}
