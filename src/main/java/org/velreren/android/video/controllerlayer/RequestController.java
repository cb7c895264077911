/*
 * Owns two background queues, one for database tasks and one for pingback tasks, and passes tasks
 * on to them. init is the only place either queue is started.
 */
package org.velreren.android.video.controllerlayer;

import org.velreren.android.corejar.pingback.PingBackQueue;
import org.velreren.android.corejar.pingback.PingBackTask;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.db.AsyncTaskQueue;

public class RequestController {

	/**
	 * Created together with the controller, so both queues exist even before init is called.
	 */
	private AsyncTaskQueue asyncTaskQueue = new AsyncTaskQueue();
	private PingBackQueue pingBackQueue = new PingBackQueue();
	
	public void init(){
		asyncTaskQueue.start();
		pingBackQueue.start();
	}
	
	/**
	 * 读写默认优先级的DB操作
	 * 线程池
	 * **/
	public void addDBTask(AbstractTask abstractTask) {
		asyncTaskQueue.addTask(abstractTask);
	}

	/**
	 * 读写指定优先级的DB操作
	 * 线程池
	 * **/
	public void addDBTask(AbstractTask abstractTask, int priority) {
		asyncTaskQueue.addTask(abstractTask, priority);
	}
	
	/**
	 * Pingbacks go to their own queue, kept apart from the database work.
	 */
	public void addPingbackTask(PingBackTask pingBackTask) {
		pingBackQueue.addTask(pingBackTask);
	}

}
