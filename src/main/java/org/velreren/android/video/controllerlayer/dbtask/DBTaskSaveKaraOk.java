/*
 * Background task that saves KaraOk records through
 * DatabaseFactory.mKaraOkOperator.saveKaraOKList, from either a list or a single item, and stores
 * the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;

public class DBTaskSaveKaraOk extends AbstractTask{

public static final String TAG = "DBTaskSaveCollection";
	
	private List<KaraOkExtra> karaOkList;
	private KaraOkExtra karaOk;
	
	public DBTaskSaveKaraOk(KaraOkExtra karaOk, CallBack callback) {
		super(callback);
		this.karaOk = karaOk;
	}
	public DBTaskSaveKaraOk(List<KaraOkExtra> karaOkList, CallBack callback) {
		super(callback);
		this.karaOkList = karaOkList;
	}

	@Override
	protected void doInBackground() {
		// A non-null list wins. When both fields are null, nothing is saved.
		if (karaOkList != null) {
			mResponseData = DatabaseFactory.mKaraOkOperator.saveKaraOKList(karaOkList);
		} else if (karaOk != null) {
			// saveKaraOKList takes only lists, so a single item is wrapped in a one-element list
			// before the call.
			List<KaraOkExtra> temp = new ArrayList<KaraOkExtra>();
			temp.add(karaOk);
			mResponseData = DatabaseFactory.mKaraOkOperator.saveKaraOKList(temp);
		}
	}

}
