/*
 * Caches collection entries in memory and keeps a second list of the same entries ordered by
 * addtime, newest first, which getAll returns instead of the unordered Hashtable. Each save or
 * delete updates both structures and then queues a DB task through the request controller. init
 * only queues a load task with a callback holding this cache, and returns without filling anything
 * itself.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetCollection;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveCollection;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.collection.exbean.QidanInfor;

public class CollectionCache extends BaseCache<QidanInfor> {
	
	/**
	 * Ordered by addtime, largest first. It holds at most one entry per ID as long as all changes
	 * go through refreshEntry and the delete methods.
	 */
	List<QidanInfor> sortedList = new ArrayList<QidanInfor>();
	public void init(Object... datas) {
		DebugLog.log("syl", "CollectionCache Init ==> Start");
		ControllerManager.getRequestController().addDBTask(
				new DBTaskGetCollection(
						new CollectionLoadCallback(this)));
	}
	
	public List<QidanInfor> getAll() {
		return new ArrayList<QidanInfor>(sortedList);
	}
	
	public void save(QidanInfor data) {
		refreshEntry(data);
		
		super.save(data);
	}
	
	public void save(List<QidanInfor> datas) {
		for(QidanInfor a : datas)
			refreshEntry(a);
		super.save(datas);
	}
	
	public boolean delete(String id) {
		if(mCache.containsKey(id))
			sortedList.remove(mCache.get(id));
		return super.delete(id);
	}
	
	/**
	 * Unlike the base version, each removed entry is also dropped from sortedList, and the copied
	 * list is what gets persisted.
	 */
	public boolean delete(List<QidanInfor> datas) {
		List<QidanInfor> list = new ArrayList<QidanInfor>(datas);
		boolean k = false;
		for(QidanInfor data: list){
			QidanInfor p = mCache.remove(data.getID());
			sortedList.remove(p);
			k |= (p != null );
		}
		persistentDelte(list);
		return k;
	}
	
	public void deleteAll() {
		super.deleteAll();
		sortedList.clear();
	}
	
	public void cleanCache() {
		super.cleanCache();
		sortedList.clear();
	}
	
	@Override
	protected void persistentSave(QidanInfor data) {
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveCollection(data, null));
	}
	@Override
	protected void persistentSave(List<QidanInfor> datas) {
		ControllerManager.getRequestController().addDBTask(
				new DBTaskSaveCollection(datas, null));
	}
	
	@Override
	protected void persistentDelte(QidanInfor data) {
		// Storage rows are deleted by subType and subkey, not by getID().
		ControllerManager.getRequestController().addDBTask(
				new DBTaskDeleteCollection(data.subType, data.subkey, null));
	}
	@Override
	protected void persistentDelte(List<QidanInfor> datas) {
		if(StringUtils.isEmptyList(datas))
			return;
		ControllerManager.getRequestController().addDBTask(
				new DBTaskDeleteCollection(datas, null));
	}

	/**
	 * Removes the entry stored under the same ID before inserting, so saving an existing item
	 * moves it to the position of its new addtime.
	 */
	private void refreshEntry(QidanInfor data){
		if(mCache.containsKey(data.getID()))
			sortedList.remove(mCache.get(data.getID()));

		this.insertSorted(sortedList, data);
	}

	/**
	 * Binary search for a descending addtime order. With addtimes [30, 20, 10] and 25 inserted:
	 * mid 1 (20) sets u=0, then mid 0 (30) sets l=1, so 25 lands at index 1. An equal addtime is
	 * inserted just before the match.
	 */
	private int insertSorted(List<QidanInfor> list, QidanInfor insertRC){
		int l = 0, u = list.size() -1, mid;
		while(l <= u){
			mid = (l + u)/2;
			if( insertRC.addtime == (list.get(mid)).addtime){
				l = mid;
				break;
			}else if(insertRC.addtime > (list.get(mid)).addtime){
				u = mid -1;
			}else{
				l = mid + 1;
			}
		}
		
		sortedList.add(l, insertRC);
		
		return l;
	}
}
