/*
 * Keeps the recording session's shared state in one process-wide object: a cached karaoke model, a
 * list of extras, a base extra, a status code, and two flags for recording mode and recording with
 * accompaniment. Callers get the object from getInstance, store values with the setters and read
 * them back elsewhere. Setters keep the given references as they are, without copying. release
 * puts every field back to its starting value: status -1, references null, flags false.
 */
package org.teldetix.video.mediarecorder.data;

import com.velreren.video.child.model.KaraokeModel;

import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;

public class IMediaRecordDataCenter {

	private static IMediaRecordDataCenter instance;
	
	//引用对象缓存
	private KaraokeModel mKaraOkInstance;
	
	//数据列表缓存
	private List<KaraOkExtra> mDataCache;
	
	//播放状态
	private int currentStatus = -1;
	
	//缓存数据基础对象
	private KaraOkExtra mDataBaseObj;
	
	//录制模式
	private boolean recorderModel = false;
	
	//录制伴奏
	private boolean recordWithBGM = false;
	
	private IMediaRecordDataCenter(){}
	/**
	 * The method is synchronized so that two threads calling it first at the same time cannot each
	 * create an instance; the accessors themselves take no lock.
	 */
	public static synchronized IMediaRecordDataCenter getInstance(){
		
		if(instance == null)
		{
			instance = new IMediaRecordDataCenter();
		}
		
		return instance;
	}
	
	public void setmCurrentStatus(int status)
	{
		this.currentStatus = status;
	}
	
	public int getmCurrentStatus()
	{
		return currentStatus;
	}
	public void setmDataBaseObj(KaraOkExtra mDataBaseObj)
	{
		this.mDataBaseObj = mDataBaseObj;
	}
	
	public KaraOkExtra getmDataBaseObj()
	{
		return mDataBaseObj;
	}
	
	public void setRecorderModel(boolean recorderModel)
	{
		this.recorderModel = recorderModel;
	}
	
	public boolean isRecorderModel()
	{
		return recorderModel;
	}
	
	public void setRecordWithBGM(boolean recordWithBGM)
	{
		this.recordWithBGM = recordWithBGM;
	}
	
	public boolean isRecordWithBGM()
	{
		return recordWithBGM;
	}
	
	public void setmKaraOkInstance(KaraokeModel mKaraOkInstance) {
		this.mKaraOkInstance = mKaraOkInstance;
	}
	public KaraokeModel getmKaraOkInstance() {
		return mKaraOkInstance;
	}
	
	public void setmDataCache(List<KaraOkExtra> mDataCache) {
		this.mDataCache = mDataCache;
	}

	public List<KaraOkExtra> getmDataCache() {
		return mDataCache;
	}
	
	public void release()
	{
		currentStatus = -1;
		mDataBaseObj = null;
		mDataCache = null;
		mKaraOkInstance = null;
		recorderModel = false;
		recordWithBGM = false;
	}
}
