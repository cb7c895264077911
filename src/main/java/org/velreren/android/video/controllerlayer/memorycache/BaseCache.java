/*
 * Keeps BaseData items in memory, keyed by getID(), and mirrors every save and delete to storage
 * through four abstract persistence hooks that subclasses implement. Each mutating method updates
 * the Hashtable first and then calls the matching hook, so the hook gets the same items the map
 * just gained or lost.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.velreren.video.module.playrecord.exbean.BaseData;

//放在内存的缓存
public abstract class BaseCache<T extends BaseData>{
	
	/**
	 * Hashtable rejects null keys and values, so an item whose getID() returns null throws
	 * NullPointerException on save.
	 */
	protected Hashtable<String, T> mCache = new Hashtable<String, T>();
	
	public abstract void init(Object... data);
	
	
	public void cleanCache(){
		mCache.clear();
	}
	public T getData(String id){
		T ret = mCache.get(id);
		return ret;	
	}	
	public List<T> getAll(){
		return new ArrayList<T>(mCache.values());
	}
	
	public void save(T data){ 
		mCache.put(data.getID(), data);
		
		persistentSave(data);
	}
	public void save(List<T> datas){
		for(T data : datas){
			mCache.put(data.getID(), data);
		}
		
		persistentSave(datas);
	}
	
	public boolean delete(String id){
		T ret = mCache.remove(id);
		if(ret != null)
			persistentDelte(ret);
		// The hook runs only when the id was present; delete(List) instead always passes the whole
		// list to persistence, and returns true if at least one item was cached.
		return ret != null;
	}
	public boolean delete(List<T> datas){
		boolean k = false;
		for(T data: datas){
			k |= (mCache.remove(data.getID()) != null );
		}
		persistentDelte(datas);
		return k;
	}
	public void deleteAll(){
		// The snapshot is taken before clear so the persistence hook still gets every removed
		// item.
		List<T> datas = new ArrayList<T>(mCache.values());
		mCache.clear();
		persistentDelte(datas);
	}
	
	protected abstract void persistentSave(T data);
	protected abstract void persistentSave(List<T> datas);
	protected abstract void persistentDelte(T data);
	protected abstract void persistentDelte(List<T> datas);
}
