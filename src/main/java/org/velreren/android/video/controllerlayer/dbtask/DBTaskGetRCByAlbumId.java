/*
 * Background task that looks up the locally stored RC for an album id and tv id through
 * DatabaseFactory.mRCOp and stores the result in mResponseData. Both ids are forwarded without any
 * checks.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskGetRCByAlbumId extends AbstractTask {
	private String albumId;
	private String tvId;

	public DBTaskGetRCByAlbumId(String albumId, String tvId, CallBack callBack) {
		super(callBack);
		this.albumId = albumId;
		this.tvId = tvId;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DatabaseFactory.mRCOp.getLocalRCByAlbumID(albumId,
				tvId);
	}

}
