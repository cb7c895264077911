package com.iqiyi.video.download.autodown;

import com.iqiyi.video.download.ipc.DrameNiaCenter;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Forwards both calls unchanged to the DrameNiaCenter singleton, so it is the real sender
 * behind AutoDownloadHelper.
 */
public class AutoDownloadCallBackImpl implements AutoDownloadHelper.IDownloadCallBack {
	@Override
	public void sendMessage(DownloadExBean message) {
		DrameNiaCenter.getInstance().sendMessage(message);
	}

	@Override
	public DownloadExBean getMessage(DownloadExBean message) {
		return DrameNiaCenter.getInstance().getMessage(message);
	}
}
