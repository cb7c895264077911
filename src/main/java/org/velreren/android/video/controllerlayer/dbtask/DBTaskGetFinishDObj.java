/*
 * Background database task that looks up one finished download record and stores it in
 * mResponseData, choosing the query by keyType. If the download database has not been set up yet,
 * it is first initialized with the global context.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import com.iqiyi.video.download.database.DownloadDBFactory;
import com.iqiyi.video.download.database.DownloadDatabaseHolder;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetFinishDObj extends AbstractTask {
	private String id;
	private String albumId;
	private DBTaskGetFinishDObj$KEY_TYPE keyType = null;

	@Override
	protected void doInBackground() {
		// Initializes the download database on first use so the database is set before the lookups
		// below.
		if(DownloadDatabaseHolder.getInstance().getDownloadDatabase() == null)
		{
			DownloadDBFactory.getInstance().init(QYVideoLib.s_globalContext);
		}
		// keyType starts as null, and switching on a null enum throws NullPointerException. It
		// must therefore be assigned before doInBackground runs.
		switch (keyType) {
		case episode:
			mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidEpisode(albumId, id);
			break;
		case tvId:
			mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByAidTvid(albumId, id);
			break;
		case tvIdOnly:
			// Only id is used; albumId is ignored for this key type.
			mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().getFinishedVideoByTvid(id);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Passes null to the AbstractTask constructor. Being protected, it can be called only from
	 * subclasses or this package.
	 */
	protected DBTaskGetFinishDObj() {
		super(null);
	}

}
