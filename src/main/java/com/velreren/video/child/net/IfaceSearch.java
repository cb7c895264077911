package com.velreren.video.child.net;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.tools.CartoonUrlParamTools;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Search request.
 */
public class IfaceSearch extends BaseInfaceTask {
	
	private static IfaceSearch instance;

	private IfaceSearch() {
	}

	public static IfaceSearch newInstance() {
		synchronized (IfaceSearch.class) {
			if (instance == null) {
				instance = new IfaceSearch();
			}
		}
		return instance;
	}
	
	@Override
	protected String getUrl() {
		return getSearchUrl();
	}

	public void getData(int what, ResultCallback callback, String keyValue, String url, Object...type) {
		StringBuffer sb = null;
		// A null or empty url starts a fresh keyword query; otherwise the given url is reused
		// verbatim, and keyValue is ignored.
		if (TextUtils.isEmpty(url)) {
			sb = new StringBuffer(getUrl());
			// keyValue is URL-encoded, so reserved characters do not break the query.
			sb.append("?").append("keyword").append("=").append(Uri.encode(keyValue))
			  .append("&").append("page_st").append("=").append("search")
			  .append("&").append("need_qc").append("=").append("");
		} else {
			sb = new StringBuffer(url);
		}
		// Only type[0] and type[1] are read, and they are appended with '&'.
		if(!StringUtils.isEmpty(type,2)) {
			sb.append("&").append("from_type").append("=").append(type[0]);
			sb.append("&").append("from_subtype").append("=").append(type[1]);
		}
		CartoonUrlParamTools.appendCommonParams(sb);
		
		CartoonRequestImpl requestImpl = new CartoonRequestImpl<>();
		requestImpl.setRequestUrl(sb.toString());
		CartoonRequestManager.getInstance().sendRequest(what, requestImpl, new SearchCallback(this, callback));
	}
	
	/**
	 * Only country == 1 has any effect; other values change nothing, and nothing here resets the
	 * state once it is set.
	 */
	final void updateQiyiComState( int country ) {
		if(country == 1){// switch the app into the QIYICOM state
			UrlAppendCommonParamTool.mPassCopyright = 1;
			// Records the switch time in milliseconds since the epoch.
			SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),"KEY_QIYI_COM",System.currentTimeMillis());
			BigCoreModuleManager.getInstance().intPlayerState(CartoonGlobalContext.getAppContext());
			DebugLog.log("QIYICOM", "checkQIYICOM>>QIYICOM = search key");
			ICommunication object =ModuleManager.getInstance().getDownloadModule();
		    // Tells the download module of the switch by sending a bean with iValue set to 1.
		    DownloadExBean bean=new DownloadExBean(86);
			bean.iValue=1;
			object.sendDataToModule(bean);
		 	SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(),"QIYICOM", true,"song_download", true);
		}
	}
}
