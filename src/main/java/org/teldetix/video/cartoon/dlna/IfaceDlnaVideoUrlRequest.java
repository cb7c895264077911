/*
 * Builds a signed stream-info request for one video, sends it through the shared request manager,
 * and on reply fills the per-player DlanPlayDataCenter with the rate list, the current m3u8 url
 * and resolution, and the head and tail offsets. getM3u8VideoUrl gets its url from buildUrlParams
 * and fails the caller at once if the url is empty. Otherwise DlnaVideoUrlResponseCallback passes
 * the JSON to parseResponse. parseResponse merges the playable rates with VIP rates, drops
 * duplicates and picks a default rate when the user's earlier choice is absent. Any parse
 * exception becomes the caller's failure callback.
 */
package org.teldetix.video.cartoon.dlna;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.Protect;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.data.DlanPlayDataCenter;
import org.teldetix.video.data.DlanPlayDataCenter.DlanVideoRate;
import org.json.JSONArray;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.utils.DeviceUtils;

public class IfaceDlnaVideoUrlRequest 
{
	private static final String TAG = "Qimo.IfaceDlnaVideoUrlRequest";

	/**
	 * Returns nothing; the outcome reaches m3UrlCallback, which may be null. A null or empty tvId
	 * or bitrate gives an empty url and a failure without any network call.
	 */
	public void getM3u8VideoUrl(final Context context, final int playerId, String albumId, final String tvId, String bitrate, final GetM3u8UrlCallback m3UrlCallback) {
		String requestUrl = buildUrlParams(albumId, tvId, bitrate, context);
		if (TextUtils.isEmpty(requestUrl)) {
			DebugLog.w("IfaceTmtsGetDownloadInfo", "getDlnaVideoUrl # buildUrlParams null");
			if (m3UrlCallback != null)
				m3UrlCallback.onFailtrue();
		} else {
			CartoonRequestImpl<JSONObject> request = new CartoonRequestImpl<JSONObject>();
			request.setRequestUrl(requestUrl);
			request.setGenericType(JSONObject.class);
			// The callback holds this instance and playerId so the parse writes into that player's
			// data center.
			CartoonRequestManager.getInstance().sendRequest(CartoonGlobalContext.getAppContext(), request,
					new DlnaVideoUrlResponseCallback(this, m3UrlCallback, playerId),
					 new Object[0]);
		}
	}

	 /**
	  * Fills the per-player data center from a stream-info reply. An exception anywhere inside is
	  * logged and rethrown, so the rate list and head or tail may be left partly updated. A reply
	  * without "vidl" throws here and no rates are stored.
	  */
	 private void parseResponse(int playerId,JSONObject j) {
			 // Records whether the user's earlier rate was found in the reply, so
			 // chooseDefaultRate leaves that choice in place.
			 boolean isSelected = false;
			 DlanPlayDataCenter dpc = DlanPlayDataCenter.getInstance(playerId);
		 if (j != null) {
			 try {
				 // Maps each VIP bid to itself. Matched entries are removed below, so what remains
				 // are VIP rates that have no entry in "vidl".
				 HashMap<Integer, Integer> vipRates = getVipRateAndPlayable(j);
				 JSONArray arr = j.optJSONArray("vidl");
				 List<DlanVideoRate> drs = new ArrayList<DlanVideoRate>();
				 DlanVideoRate dr;
				 JSONObject obj;
				 
				 for (int i = 0; i < arr.length(); i ++) {
					 if (arr.get(i) != null && arr.get(i) instanceof JSONObject) {
						 obj = arr.getJSONObject(i);
						 // A matching entry becomes the current stream at once; if several entries
						 // share that vd, the last one wins.
						 if (IDlnaPlayBusiness.hasUserChooseRate 
								 && obj.optInt("vd") == IDlnaPlayBusiness.userChooseRate) {
							 dpc.getQimo().setM3u8Url(obj.optString("m3utx"));
							 dpc.getQimo().setResolution(obj.optInt("vd"));
							 DebugLog.w("Qimo.IfaceDlnaVideoUrlRequest","m3u8 url is " , obj.optString("m3utx"));
							 isSelected = true;
							 }
						 dr = new DlanVideoRate();
						 dr.vd = obj.optInt("vd");
						 dr.vid = obj.optString("vid");
						 dr.url = obj.optString("m3utx");
						 
						 // containsValue works because every key equals its value. Example:
						 // vipRates {4:4, 5:5} and a vidl entry with vd 4 marks that entry VIP and
						 // leaves {5:5}.
						 if (vipRates != null && vipRates.containsValue(dr.vd)) {
							 
							 dr.setVipRate(true);
							 vipRates.remove(dr.vd);
						 }
						 drs.add(dr);
					 }
				 }
				 
				 if (vipRates != null) {
					
					 // Each leftover VIP rate is listed with only vd and the VIP flag set; vid and
					 // url are not filled.
					 for (Integer key : vipRates.keySet()) {
						 dr = new DlanVideoRate();
						 dr.vd = key;
						 dr.setVipRate(true);
						 drs.add(dr);
					 }
				 }
				 
				 DlanTools.rankDlanRate(drs);
				 // The list is ranked first so that, among rates sharing a key, the one ranked
				 // later is the one kept.
				 drs = distinctRates(playerId,drs);
				 // Runs on the deduplicated list, so indexOf there finds the single entry for a
				 // vd.
				 chooseDefaultRate(playerId,drs, isSelected);
				 dpc.setDlanVideoRates(drs);
				 // A missing head counts as 0 and a missing tail as the full duration; both are
				 // scaled by 1000 before storing, so head 90 is stored as 90000.
				 int head = j.optInt("head", 0);
				 int duration = j.optInt("duration", 0);
				 int tail = j.optInt("tail", duration);
				
				 DebugLog.i(TAG, "parseResponse # h : " , head , " d : " , duration , " t : " , tail);
				 dpc.setVideoHead(head * 1000);
				 dpc.setVideoTail(tail * 1000);
	
							 
			 } catch (Exception e) {
				 e.printStackTrace();
				 // Wrapping turns checked JSON exceptions into an unchecked one, which
				 // DlnaVideoUrlResponseCallback catches and reports as a failure.
				 throw new RuntimeException(e);
			 }
		}
	}
	 
	/**
	 * Keeps one rate per getRateKey value. When two rates share a key, the later one in the list
	 * replaces the earlier one. Returns an empty list for a null or empty list.
	 */
	private List<DlanVideoRate> distinctRates(int playerId,List<DlanVideoRate> rates) {
		List<DlanVideoRate> outRates = new ArrayList<DlanVideoRate>();
		if (rates != null && rates.size() != 0) {
			
			// The key comes from the player's getRateKey(vd), so two different vd values that map
			// to the same key collapse into one entry.
			HashMap<String, DlanVideoRate> helpMap = new HashMap<String, DlanVideoRate>();
			
			for (DlanVideoRate dlanVideoRate : rates) {
				if (dlanVideoRate != null)
					helpMap.put(DlanPlayDataCenter.getInstance(playerId).getRateKey(dlanVideoRate.vd), dlanVideoRate);
			}
			
			outRates = new ArrayList<DlanVideoRate>();
			for (Map.Entry<String,DlanVideoRate>entry: helpMap.entrySet()) {
				outRates.add(entry.getValue());
			}
			
			
			// HashMap iteration has no set order, so the output is ranked again.
			DlanTools.rankDlanRate(outRates);
		}
	 
		return outRates;
	 }
	 
	 /**
	  * Returns bid-to-bid entries for each ctl.vip.bids value that also has an object under
	  * ctl.configs keyed by the bid as text. It is never null and is empty when any level is
	  * missing. Example: bids [4,5] with configs holding only "4" gives {4:4}.
	  */
	 private HashMap<Integer, Integer> getVipRateAndPlayable(JSONObject d) {
	 
		 HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		 if (d == null) {   
			 DebugLog.i(TAG, "getVipRateAndPlayable # null d");  
		 } else {
		  
			 JSONObject c = d.optJSONObject("ctl");
			 if (c == null) {
				 DebugLog.i(TAG, "getVipRateAndPlayable # null c");  
			 } else {
		  
				 JSONObject v = c.optJSONObject("vip");
				 JSONObject cgs = c.optJSONObject("configs");
		   
				 if (cgs == null || v == null) {
					 DebugLog.i(TAG, "getVipRateAndPlayable # null v or cgs");
				 } else {
				  
				     JSONArray bs = v.optJSONArray("bids");
				    
				     if (bs == null) {
				    	 DebugLog.i(TAG, "getVipRateAndPlayable # null bs");
				     } else {
				     
				    	 int bd;
				    	 Object cg;
				    	 for (int i = 0, len = bs.length(); i < len; i++) {
				    		  
				    		 // A non-numeric bid reads as 0, so configs is looked up under "0".
				    		 bd = bs.optInt(i);
				    		 cg = cgs.optJSONObject(String.valueOf(bd));
				    		 if (cg == null) {
				    			 DebugLog.i(TAG, "getVipRateAndPlayable # null cg");
				    		 } else {
				    			 map.put(bd, bd);
				    		 }
				     }
				   }
			  }
			} 
		 }
		    
		 return map;
}
	 
	 private void chooseDefaultRate (int playerId, List<DlanVideoRate> drs, boolean isSelected) {
		 
		 // Keeps the user's rate when it was found; otherwise picks a default. If none of the
		 // listed rates is present, the current url and resolution stay as they were.
		 if (IDlnaPlayBusiness.hasUserChooseRate && isSelected) {
			 ;
		 } else {
			 DlanPlayDataCenter dpc = DlanPlayDataCenter.getInstance(playerId);
			 // Parallel to drs index by index, so an index found here is the matching position in
			 // drs. Example: vd values [1,4,96] select 4.
			 List<Integer> rates = new ArrayList<Integer>();
			 for (int i =0; i < drs.size(); i ++) {
				 rates.add(drs.get(i).vd);
			 }
			 // take the first available rate in the order 2, 4, 1, 96
			 if (rates.contains(2)) {
				 dpc.getQimo().setM3u8Url(drs.get(rates.indexOf(2)).url);
				 dpc.getQimo().setResolution(drs.get(rates.indexOf(2)).vd);
			 } else if (rates.contains(4)) {
				 dpc.getQimo().setM3u8Url(drs.get(rates.indexOf(4)).url);
				 dpc.getQimo().setResolution(drs.get(rates.indexOf(4)).vd);
			 } else if (rates.contains(1)) {
				 dpc.getQimo().setM3u8Url(drs.get(rates.indexOf(1)).url);
				 dpc.getQimo().setResolution(drs.get(rates.indexOf(1)).vd);
			 } else if (rates.contains(96)) {
				 dpc.getQimo().setM3u8Url(drs.get(rates.indexOf(96)).url);
				 dpc.getQimo().setResolution(drs.get(rates.indexOf(96)).vd);
			 }  
		 }
	 }
	 
	 /**
	  * Takes the stream-info reply: the rates and the m3u8 url go into the player's data center,
	  * then the caller hears of success; a failed or empty reply is a failure.
	  */
	 static class DlnaVideoUrlResponseCallback implements IRequestCallBack<JSONObject> {
		 private final IfaceDlnaVideoUrlRequest request;
		 private final GetM3u8UrlCallback callback;
		 private final int playerId;

		 DlnaVideoUrlResponseCallback(IfaceDlnaVideoUrlRequest request, GetM3u8UrlCallback callback, int playerId) {
			 this.request = request;
			 this.callback = callback;
			 this.playerId = playerId;
		 }

		 @Override
		 public void onSuccess(int key, JSONObject result) {
			 // A null reply goes through onFail, so the caller sees a single failure path.
			 if (result == null) {
				 onFail(key, null);
				 return;
			 }
			 try {
				 // Only RuntimeException is caught, since parseResponse wraps every exception it
				 // meets in one.
				 request.parseResponse(playerId, result);
			 } catch (RuntimeException e) {
				 onFail(key, e);
				 return;
			 }
			 if (callback != null)
				 callback.onSuccess();
		 }

		 @Override
		 public void onFail(int key, Object error) {
			 // error is null for an empty reply, or the wrapped parse exception.
			 DebugLog.w(TAG, "stream info request failed: ", error);
			 if (callback != null)
				 callback.onFailtrue();
		 }
	 }

	 /**
	  * This class calls both methods with no arguments.
	  */
	 public interface GetM3u8UrlCallback{
		 public void onSuccess(Object... args);
		 public void onFailtrue(Object... args);
	 } 
	   
   /**
    * albumId is not used, and bitrate only has to be non-empty; the url always sends rate=1.
    */
   public  String buildUrlParams(String albumId, final String tvId, final String bitrate,Context context)
   {
	   String url = "";
	   if (tvId != null && bitrate != null && !bitrate.equals("") && !tvId.equals(""))
	   {
			StringBuffer buffer = new StringBuffer("https://cache.m.iqiyi.com/tmts").append("/");		
			String ptid = "";
			String uid = "";
			boolean loginOrNot=CartoonPassportUtils.isLoggedIn();
			
			// When logged out, uid and p are sent empty.
			if(loginOrNot)
			{   
			     ptid = CartoonPassportUtils.getAuthCookie();
			     uid = CartoonPassportUtils.getUserId();
			}
			String cupid=SharedPreferencesFactory.get(context, "CUP_ID", "");
			String device_id = QyContext.getIMEI(context);	
			String qyid=QyContext.getQiyiId(context);	
			String t = String.valueOf(System.currentTimeMillis());
			// t_st is t without its first two digits, so a 13-digit t gives an 11-digit t_st.
			String t_st = t.substring(2);
			Context appContext = CartoonGlobalContext.getAppContext();
			// u, computed from t_st and tvId, appears both in the path and as vid; sc is computed
			// from the full t. The same t is sent in the t parameter.
			String u = Protect.getQdtm(CartoonGlobalContext.getAppContext(),t_st, tvId, "paopao");		
			
			String sc = Protect.getQdtm(CartoonGlobalContext.getAppContext(),t, tvId, "paopao");
			
			StringBuffer appendedURLWithScSuffix = buffer.append(tvId).append("/").append(u)
												.append("/?").append("uid").append("=").append(uid)
												.append("&").append("p").append("=").append(ptid)
												.append("&").append("cupid").append("=").append(cupid)	
												.append("&").append("deviceid").append("=").append(device_id)												
												.append("&").append("agenttype").append("=").append("163")												
												.append("&").append("asCommonUser").append("=").append("2")
												.append("&").append("qyid").append("=").append(qyid)												
												.append("&").append("sc").append("=").append(sc)
												.append("&").append("vt").append("=").append("2")
												.append("&").append("src").append("=").append("02022001010000000000")
												.append("&").append("b_src").append("=").append("02022001010000000000-04000000001000000000-01")
												.append("&").append("k_src").append("=").append("02022001010000000000-04000000001000000000-01")
												.append("&").append("rate").append("=").append("1")												
												.append("&").append("t").append("=").append(t)
												.append("&").append("type").append("=").append("m3u8")
												.append("&").append("nolimit").append("=").append("1")
												.append("&").append("vid").append("=").append(u)
												.append("&").append("tvId").append("=").append(tvId)
												.append("&").append("qyidv2").append("=").append(DeviceUtils.getQyIdV2(appContext))
												.append("&").append("vt_prot").append("=").append("dlna");		
			
			DebugLog.w(TAG, "URL CONSTATNTS t = " + t);
			DebugLog.w(TAG, "URL CONSTATNTS tid = " + tvId);
			DebugLog.w(TAG, "URL CONSTATNTS sc = " + sc);
			// keep the auth cookie out of the log
			String loggedUrl = appendedURLWithScSuffix.toString();
			if (!TextUtils.isEmpty(ptid)) {
				loggedUrl = loggedUrl.replace(ptid, "***");
			}
			DebugLog.w(TAG, "generate build url = " + loggedUrl);
			url = appendedURLWithScSuffix.toString();						
		}
		else
			url = "";

		return url;
	}
}
