/*
 * Type indexes for DataCacheManager: each constant is the position of its cache in the list that
 * init builds, from 0 to 5.
 */
package org.velreren.android.video.controllerlayer.memorycache;

public interface IDataCacheManager{
	public static final int DATA_TYPE_RC = 0;
	public static final int DATA_TYPE_COLLECTION = 1;
	
	public static final int DATA_TYPE_SYNC_RC = 2; 
	public static final int DATA_TYPE_SYNC_ADD_COLLECTION = 3;
	public static final int DATA_TYPE_SYNC_DELETE_COLLECTION = 4;
	
	public static final int DATA_TYPE_KARAOK = 5;
}
