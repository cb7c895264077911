/*
 * Builds the six memory caches once and sends each call to one of them by list position. The int
 * type doubles as that index, so the add order in init must match the IDataCacheManager constants.
 * A type outside 0 to 5, or any call after clear() and before the next init(), throws
 * IndexOutOfBoundsException.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.playrecord.exbean.BaseData;
import org.velreren.video.module.playrecord.exbean.RC;

public class DataCacheManager implements IDataCacheManager{

	private List<BaseCache<? extends BaseData>> caches = new ArrayList<BaseCache<? extends BaseData>>();
	/**
	 * Guards init so repeated calls do not create and load a second set of caches.
	 */
	private boolean initialized;
	public void init(){
		if(initialized)
			return;
		
		BaseCache<RC> cache1 = new RCCache();
		BaseCache<QidanInfor> cache2 = new CollectionCache();
		BaseCache<RC.AddedItemToSync> cache3 = new SyncRCCache();
		BaseCache<QidanInfor.AddedCollectionToSync> cache4 = new SyncAddCollectionCache();
		BaseCache<QidanInfor.DeletedCollectionToSync> cache5 = new SyncDeleteCollectionCache();
		BaseCache<KaraOkExtra> cache6 = new KaraOkCache();
		// Only RCCache reads this id. CollectionCache ignores its arguments, and the other caches
		// are called with none.
		String userId = CartoonPassportUtils.getUserId();

		cache1.init(userId);
		cache2.init(userId);
		cache3.init();
		cache4.init();
		cache5.init();
		cache6.init();

		
		caches.add(cache1);
		caches.add(cache2);
		caches.add(cache3);
		caches.add(cache4);
		caches.add(cache5);
		caches.add(cache6);
		
		initialized = true;
	}
	
	/**
	 * Drops the cache objects without calling cleanCache on them, and resets the flag so the next
	 * init builds fresh ones.
	 */
	public void clear(){
		caches.clear();
		
		initialized = false;
	}
	
	public BaseData getData(int type, String id){
		return caches.get(type).getData(id);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends BaseData> List<T> getDataAll(int type){
		return (List)caches.get(type).getAll();
	}
	
	public <T extends BaseData> void saveData(int type, T data){
		((BaseCache<T>)caches.get(type)).save(data);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends BaseData> void saveData(int type, List<T> datas){
		((BaseCache)caches.get(type)).save(datas);
	}
	
	public  boolean delete(int type, String id){
		return caches.get(type).delete(id);
	}
	
	public  <T extends BaseData> boolean delete(int type, List<T> datas){
		return ((BaseCache)caches.get(type)).delete(datas);
	}
	
	public  void deleteAll(int type){
		((BaseCache)caches.get(type)).deleteAll();
	}
}
