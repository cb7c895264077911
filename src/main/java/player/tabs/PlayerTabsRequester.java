/*
 * Sends player-tabs requests through one reusable RequestParams object. Its concrete class is
 * chosen on the first call, from the UI config for that request id and from the device type. Each
 * later call cancels the in-flight request and resends the same object with the new TabsParams.
 */
package player.tabs;

import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import app.url3.TabsUrlBuilder;
import logging.Logger2;
import app.player.config.PadPlayerTabsTask;
import app.brivolio.BrivoLioUtils;
import app.merch.PlayerSessionManager;
import app.util6.NetworkUtils2;

public class PlayerTabsRequester
{

	public final static class TabsParams {
		public String albumId = "";
		public String tvId = "";
		public String playlistId = "";
		public int fromType;

		public int pagePart;

		public int episode;

		public int fullPlay;

		/**
		 * 需要的数据类型，4 带音频 id，6 带角色 id
		 */
		public int needDataType = 1;


        public String audioPlayIds;

		public String characterQipuId;
	}


	private RequestParams request;
	private TabsParams params;

	private RequestParams createRequest(int requestId) {
		if(PlayerSessionManager.sharedInstance().getUiConfig(requestId).isEduPlayerV2()) {
			return new TabsUrlBuilder();
		} else if (BrivoLioUtils.isPadCurrent()) {
			return new PadPlayerTabsTask();
		}
		return new PlayerTabsRequest();
	}

	public boolean isIdle(){
		// True before the first request and after the current one is cancelled.
		return request == null || request.isCancelled();
	}

	public void request(int requestId, ResponseCallback listener, TabsParams params) {
		// Offline, the listener gets onFail(-1, "") and neither params nor the request is touched.
		if(NetworkUtils2.isNetworkUnavailable()){
			if(null != listener) {
				listener.onFail(-1, "");
			}
			return;
		}
		this.params = params;
		if(null == request){
			// Later calls keep this instance even if requestId would now select a different class.
			request = createRequest(requestId);
		}else{
			CartoonRequestManager.getInstance().cancelRequest(request);
		}
		request.setMaxRetry(3);
		request.setConnectTimeout(3000);
		Logger2.trace("PlayerTabsRequestV3", "PlayerTabsRequestV3", "check time :" + System.currentTimeMillis()+" part="+params.needDataType);
		CartoonRequestManager.getInstance().send(requestId, request, listener, params);
	}
}
