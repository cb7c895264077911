/*
 * Background task that deletes KaraOk records through DatabaseFactory.mKaraOkOperator, either a
 * whole list or a single item by id, and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.basecore.db.AbstractTask;
import com.velreren.video.child.utils.StringUtils;

public class DBTaskDeleteKarOK extends AbstractTask{

	private List<KaraOkExtra> karaOkList;
	private String karaOkId;
	public DBTaskDeleteKarOK(String karaOkId, CallBack callBack) {
		super(callBack);
		this.karaOkId=karaOkId;
	}
	public DBTaskDeleteKarOK(List<KaraOkExtra> karaOkList, CallBack callBack) {
		super(callBack);
		this.karaOkList=karaOkList;
	}
	
	@Override
	protected void doInBackground() {
		// Each constructor sets only one of the two fields, so at most one branch applies. A null
		// list together with an empty id deletes nothing.
		if(karaOkList!=null){
			mResponseData=DatabaseFactory.mKaraOkOperator.removeKaraOKItems(karaOkList);
		}else if(!StringUtils.isEmpty(karaOkId)){
			mResponseData=DatabaseFactory.mKaraOkOperator.removeKaraOKItem(karaOkId);
		}
	}

}
