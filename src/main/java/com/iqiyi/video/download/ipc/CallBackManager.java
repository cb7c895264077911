/*
 * Keeps one process-wide add-download-task callback in a lazily created singleton; the setter and
 * getter synchronize on that instance, so a callback stored on one thread is visible to readers on
 * another.
 */
package com.iqiyi.video.download.ipc;

import com.iqiyi.video.download.controller.VideoDownloadController;

public class CallBackManager 
{
	  private static final String TAG = "CallBackManager";
	
	  private static CallBackManager instance = null;
	  
	  public VideoDownloadController.IAddDownloadTaskAsycCallback mAddDownloadTaskCallback;
	  
	  /**
	   * The class-level lock stops two first callers from each creating an instance.
	   */
	  public static synchronized CallBackManager getInstance()
	  {
		  if(instance == null)
	      {
			  instance = new CallBackManager();
	      }
	      return instance;
	  }
	  
	  public synchronized void setAddDownloadTaskCallback(VideoDownloadController.IAddDownloadTaskAsycCallback callback)
	  {
		  mAddDownloadTaskCallback = callback;
	  }
	  
	  public synchronized VideoDownloadController.IAddDownloadTaskAsycCallback getAddDownloadTaskCallback()
	  {
		  return mAddDownloadTaskCallback;
	  }
}
