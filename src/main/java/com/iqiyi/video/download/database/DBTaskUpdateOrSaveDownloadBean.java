/*
 * Saves the given download records in the background, letting the shared operator update existing
 * records or add new ones. Lists that StringUtils.isEmptyList reports as empty are skipped, and no
 * response data is set.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.basecore.db.AbstractTask;
import com.velreren.video.child.utils.StringUtils;

public class DBTaskUpdateOrSaveDownloadBean extends AbstractTask
{
	public DBTaskUpdateOrSaveDownloadBean(CallBack callback, List<DownloadBean> list)
	{
		super(callback);
		mList = list;
	}

	private List<DownloadBean> mList;

	@Override
	protected void doInBackground()
	{
		if (!StringUtils.isEmptyList(mList) )
		{
			DataBaseFactory.mDownloadBeanOp.updateOrAddDownloadRecord(mList);
		}
	}
}
