package org.velreren.android.video.controllerlayer.dbtask;

import com.iqiyi.video.download.database.DownloadDBFactory;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.utils.db.AbsDBTask;

/**
 * Looks up finished download data by one of three key types; result goes into mResponseData.
 */
public class DBTaskGetFinishDObj extends AbsDBTask {
	private String id;
	private String albumId;
	private DBTaskGetFinishDObj$KEY_TYPE keyType = null;

	@Override
	protected void doInBackground() {
		// Initializes the download database on first use so mDownloadOp is set before the lookups
		// below.
		if(DownloadDBFactory.mDownloadOp == null)
		{
			DownloadDBFactory.getInstance().init(QYVideoLib.s_globalContext);
		}
		// keyType must be set before the task runs, since switching on a null enum throws.
		switch (keyType) {
		case episode:
			mResponseData = DownloadDBFactory.mDownloadOp.isFinishDownloadByAlbumIdAndEpisode(albumId, id);
			break;
		case tvId:
			mResponseData = DownloadDBFactory.mDownloadOp.isFinishDownloadByAlbumIdAndTvId(albumId, id);
			break;
		// Looks up by tv id alone; albumId is not used here.
		case tvIdOnly:
			mResponseData = DownloadDBFactory.mDownloadOp.getFinishDownloadObjectByTvId(id);
			break;
		default:
			break;
		}
		
	}

	protected DBTaskGetFinishDObj() {
		super(null);
	}

}
