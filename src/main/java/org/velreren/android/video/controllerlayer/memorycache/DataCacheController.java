/*
 * Thin facade that owns one DataCacheManager and forwards every call to it unchanged. type is one
 * of the IDataCacheManager index constants, and data calls work only after init().
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.BaseData;

public class DataCacheController{
	
	private DataCacheManager manager;

	public DataCacheController(){
		manager = new DataCacheManager();
	}
	
	public void init(){
		manager.init();
	}
	
	public void clearDataCache(){
		manager.clear();
	}
	
	public BaseData getData(int type, String id){
		return manager.getData(type, id);
	}
	
	/**
	 * Unchecked cast: the caller's T must match the element type of the cache at that index, or a
	 * ClassCastException appears later when elements are read.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseData> List<T> getDataAll(int type){
		return (List<T>)manager.getDataAll(type);
	}
	
	public <T extends BaseData> void saveData(int type, T data){
		manager.saveData(type, data);
	}
	
	public <T extends BaseData> void saveData(int type, List<T> datas){
		manager.saveData(type, datas);
	}
	
	public  boolean delete(int type, String id){
		return manager.delete(type, id);
	}
	
	public  void deleteAll(int type){
		manager.deleteAll(type);
	}
	
	public  <T extends BaseData> boolean delete(int type, List<T> datas){
		return manager.delete(type, datas);
	}
}
