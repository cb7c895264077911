/*
 * Sends a content-buy query through RequestFacade as one of two request kinds, chosen by payType,
 * and delivers the parsed BuyInfo to a ContentBuyCallback. Each kind keeps at most one request in
 * its own field: starting a new one cancels the previous one of the same kind. Replies are parsed
 * by the request object that sent them, and a success without a usable reply is turned into
 * onFail.
 */
package app.purchase;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkCloudGetContentBuyTask;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.velreren.android.corejar.model.BuyInfo;

import app.buy.ContentBuyRequest;
import debug.DebugConfig;
import app.player11.Logger2;
import app.playernetwork.facade.RequestFacade;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;

/**
 *  关于单片购买的请求。分TkCloud和HTTP请求两大类
 * 
 */
public class ContentBuyRequester {
	private ContentBuyRequest buyRequest;
	private TkCloudGetContentBuyTask tkCloudTask;
	
	/**
	 * Sends only albumId and requestType, and with the global app context rather than the given
	 * one.
	 */
	private void requestTkCloudBuy(Context context,final String tvid , final String albumId,final int contentBuyType,final double supportDiscountAmount, final ContentBuyCallback callback,final int requestType)
	{
		if(tkCloudTask != null)
		{
			// Cancels the previous TkCloud request so only the newest one is live.
			RequestFacade.cancel(tkCloudTask);
		}
		
		tkCloudTask = new TkCloudGetContentBuyTask();
				
		// Up to 3 retries with a 10000 timeout.
		tkCloudTask.setMaxRetriesAndTimeout(3,10000);
		RequestCallback  contentBuyRequestCallback =new RequestCallback(){

			@Override
			public void onFail(final int reason, final Object data) {
				if(callback != null)
				{
					callback.onFail(reason,data);
				}
		
				PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "ContentBuyRequest", "; request TkCloud content buy fail. reason =", reason);
			}

			@Override
			public void onSuccess(final int url, final Object result) {
				// With a null callback a success is dropped without parsing or logging.
				if( callback != null)
				{
					if(tkCloudTask == null)
					{
						// A missing task or a null or empty reply becomes onFail, passing the
						// success code and result through unchanged.
						callback.onFail(url, result);
						return ;
					}else if(result == null || "".equals(result))
					{
						callback.onFail(url,result);
						return;
					}
					PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "ContentBuyRequest", "; request TkCloud content buy success.");
					
					// To parse
					BuyInfo info = tkCloudTask.parseBuyInfo(""+result);
					
					if(callback != null)
					{
						callback.onSuccess(info);
					}
					
				}
			}

		};
		
		RequestFacade.sendRequest(PlayerGlobals.appContext, tkCloudTask , contentBuyRequestCallback, albumId, requestType);
		
	}


	
	private void requestHttpBuy(Context context ,final String tvid,final String albumId, final int from_type,final double from_subtype,final ContentBuyCallback callback)
	{
		if(buyRequest != null)
		{
			RequestFacade.cancel(buyRequest);
		}
		
		// Replaces the previous HTTP request, which was cancelled just above.
		buyRequest = new ContentBuyRequest();
		
		RequestCallback  contentBuyRequestCallback =new RequestCallback(){

			@Override
			public void onFail(final int reason, final Object data) {
				if(callback != null)
				{
					callback.onFail(reason,data);
				}
		
				if(DebugConfig.isDebug)
				{
					Logger2.log("ContentBuyRequest"," request contentbuy fail, code = ",reason," , obj = ",data);
				}
			}

			@Override
			public void onSuccess(final int url, final Object result) {
				// A reply that is null or not a String, or whose request was cancelled, is
				// reported as a failure.
				if(result != null && (result instanceof String)&& buyRequest != null)
				{
					BuyInfo info = buyRequest.parseBuyInfo(result);
					if(callback != null)
					{
						callback.onSuccess(info);
					}
					
					if(DebugConfig.isDebug)
					{
						Logger2.log("ContentBuyRequest", " request contentbuy successful, info = ",info);
					}
				}else if(callback != null)
				{
					callback.onFail(url, result);
				}
			}

		};
		
		buyRequest.setMaxRetriesAndTimeout(3,10000);
		// tvid, albumId, from_type and from_subtype are all sent with the caller's context.
		RequestFacade.sendRequest(context, buyRequest, contentBuyRequestCallback, tvid, albumId, from_type, from_subtype);
	}
	

	/**
	 * Only the HTTP request is cancelled; a TkCloud request in flight still reports to its
	 * callback.
	 */
	public void cancelRequest()
	{
		if(buyRequest != null)
		{
			RequestFacade.cancel(buyRequest);
			buyRequest = null;
		}
	}

	public void requestContentBuy(final int payType,final Context context ,final String albumId,final String tvid, final int from_type,final double from_subtype,final ContentBuyCallback callback,final int requestType)
	{
		// payType -1 selects the HTTP request; any other value goes to TkCloud, the only kind that
		// uses requestType.
		if(payType == -1)
		{
			// The arguments go in as albumId, tvid, while the callee's parameters are named tvid,
			// albumId: the request reads the album id (aid) first and the tvid second.
			requestHttpBuy(context,albumId,tvid, from_type,from_subtype,callback);
		}else {
			// Passed in the same swapped order as the HTTP call, with from_type and from_subtype
			// landing in contentBuyType and supportDiscountAmount.
			requestTkCloudBuy(context,albumId,tvid, from_type,from_subtype,callback,requestType);
		}
	}

	
	
	public static interface ContentBuyCallback{
		void onSuccess(BuyInfo result);
		void onFail(int reason, Object data);
	}
	
	
	
}
