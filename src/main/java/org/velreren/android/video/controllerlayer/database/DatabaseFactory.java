/*
 * Holds the shared database operators as public static fields that the DBTask classes read
 * directly. None of them is assigned here, so each must be set elsewhere before a task that uses
 * it runs.
 */
package org.velreren.android.video.controllerlayer.database;

public class DatabaseFactory {
	public static KaraOkOperator mKaraOkOperator;
	/** 观看记录 */
	public static RCRecordOperator mRCOp;

	/** 用户收藏 */
	public static CollectionOperator mCollectOp;
	/** 收藏待添加云端 */
	public static AddCollectionToSyncOperator mSyncAddCollectionOp;
	/**
	 * Read, saved to and removed from by the sync-delete collection tasks.
	 */
	public static DeleteCollectionToSyncOperator mSyncDeleteCollectionOp;
	/** 观看记录待添加云端 */
	public static AddedRCToSyncOperator mSyncRCOp;
}
