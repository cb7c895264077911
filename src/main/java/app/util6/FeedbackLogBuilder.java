/*
 * Assembles the text and form fields of a user feedback submission. buildLogContent starts every
 * result with an app, account and device block from appendCommonInfo, then adds one log source
 * chosen by logType: download error files for 3, player logs for 1, crash logs for 7 and an
 * operator detail value for 6. Sources for 3, 1 and 7 are cut to about 102400 characters.
 * buildFeedbackParams turns the caller's fields and a feedback log string into name/value pairs,
 * with the problem wrapped in a JSON array.
 */
package app.util6;

import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;
import com.qualafen.crashreporter.core.CrashReporter;
import com.qualafen.crashreporter.core.NativeCrashHandler;

import app.globals.AppContext;
import org.velreren.basecore.utils.FileUtils;
import app.player.capability.PassportHelper2;
import operator.OperatorManager;
import app.player.setup.DownloadController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class FeedbackLogBuilder {
	private static final String TAG = "g0";
	 /**
	  * Fields are tab-separated after a header line. The three switch flags follow with a leading
	  * space each and no tab, and the end marker comes straight after them on the same line.
	  */
	 private static void appendCommonInfo(StringBuilder builder) {
	        builder.append("---common info---").append("\n");
	        builder.append("app_version:").append(DeviceUtils2.getAppVersion()).append("\t");
	        builder.append("mkey:").append(QyContext.getMkey()).append("\t");
	        builder.append("uid:").append(CartoonPassportUtils.getUserId()).append("\t");
	        builder.append("vipTypes:").append(PassportHelper2.getVipTypes()).append("\t");
	        builder.append("qyid:").append(DeviceUtils2.getQiyiId()).append("\t");
	        builder.append("os:").append(Build.VERSION.SDK_INT).append(":").append(DeviceUtils2.getOsVersion()).append("\t");
	       	builder.append(" adsSwitch=").append(CartoonConstants.SHOW_ALL_ADS);
	       	builder.append(" QRCODE_PAY_OPEN=").append(CartoonConstants.QRCODE_PAY_OPEN);
	       	builder.append(" VOICE_SWITCH=").append(CartoonConstants.VOICE_SWITCH);
	        builder.append("---common info end---").append("\n");
	
	    }
	

	    /**
	     * 建立反馈请求参数
	     */
	    public static List<NameValuePair> buildFeedbackParams(String contact, String name, String content, String problem, String content_fbs, String feedImageUrl) {
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("entranceId", "dhwbtn_st_fdbk"));
	        // The problem is wrapped as a one-element array; for example "crash" becomes
	        // [{"type":"crash"}].
	        params.add(new BasicNameValuePair("problems", buildProblemsJson(problem)));
	        params.add(new BasicNameValuePair("productVersion", QyContext.l(AppContext.get())));
	        params.add(new BasicNameValuePair("authCookie", CartoonPassportUtils.getAuthCookie()));

	        params.add(new BasicNameValuePair("email", contact));
	        params.add(new BasicNameValuePair("phone", name));
	        params.add(new BasicNameValuePair("content", content));
	        params.add(new BasicNameValuePair("deviceInfo", DeviceUtils2.getOsVersion()));
	        params.add(new BasicNameValuePair("qyid", DeviceUtils2.getQiyiId()));
	        params.add(new BasicNameValuePair("feedbackLog", content_fbs));
	        params.add(new BasicNameValuePair("imageURLs", feedImageUrl));
	        return params;
	    }
	    
	    public static String buildLogContent(int logType) {
	    	 StringBuilder builder = new StringBuilder();
	         // The common block always comes first. Only types 1, 3, 6 and 7 add more, so any
	         // other type returns just that block.
	         appendCommonInfo(builder);
	        if(logType == 3){
	            try {
	            String extJSON = "downloadError.txt";
	            String extJSON3 = "cubeError.txt";
	            String path = FileUtils.getFilePath(extJSON);
	            String path3 = FileUtils.getFilePath(extJSON3);
	            String content = FileUtils.readFile(path);
	            String content3 = FileUtils.readFile(path3);

	            // Download errors keep the head: a 150000-character file is cut to its first
	            // 102399 characters. A null read is appended by StringBuilder as the text "null".
	            if (!TextUtils.isEmpty(content) && 102400 < content.length()){
	            	content = content.substring(0,102400-1);
	                Logger.log(TAG,"hcdn错误log大于80k,截断处理");
	            }
	            
	            if (!TextUtils.isEmpty(content3) && 102400 < content3.length()){
	            	content3 = content3.substring(0,102400-1);
	                Logger.log(TAG,"hcdn错误log大于80k,截断处理");
	            }
	            builder.append("cube version = " + DownloadCommon.getCubeVersion() + "\n");
	            builder.append(content);
	            builder.append("\n----hcdn错误信息----\n");
	            builder.append(content3);
	            }catch (Exception e){
	            	Logger.log(TAG,"打印错误码内容=" + e.getMessage());
	            }
	        }
	        
	        if (logType == 1) {
	            builder.append("playlog:");
	            String content = DownloadController.getInstance().getPlayerLog();
	            
	            // Player logs keep the tail instead: a 150000-character log keeps its last 102400
	            // characters, from index 47600 on.
	            if (!TextUtils.isEmpty(content) && 102400 < content.length()){
	            	content = content.substring(content.length() - 102400);
	            }
	            
	            builder.append(content);
	            
	            builder.append("\n");
	            builder.append("playSdklog:");
	            String playLog = PlayerSdkLog.getSDKLogBuffer();
	            
	            if (!TextUtils.isEmpty(playLog) && 102400 < playLog.length()){
	            	playLog = playLog.substring(playLog.length() - 102400);
	            }
	            
	            builder.append(playLog);
	        }
	        
	        if (logType == 7) {
	            try{
		        	String path = NativeCrashHandler.getInstance().getCrashLogPath();
		        	String crashlog = CrashReporter.getInstance().getReportInfo();
		        	// The two crash files are joined before the size check, so they share one cap.
		        	// A combined text over 102400 characters is cut to its first 102399.
		        	String cont = FileUtils.readFile(path) + "\n" + FileUtils.readFile(crashlog)+ "\n";
		        	if (!TextUtils.isEmpty(cont) && 102400 < cont.length()){
		        		cont = cont.substring(0,102400-1);
		                // Only an over-long crash log is also written to the logger.
		                Logger.log(TAG,"crashlog = " + cont);
		        		builder.append(cont);
		        	}else {
		        		builder.append(cont);
		        	}
	            }catch (Exception e) {
	    			e.printStackTrace();
	    		}
	        }
	        
	        if(logType == 6){
	            // The operator detail is appended on its own line only when it is non-empty, and
	            // it is not capped.
	            String detail = OperatorManager.getValue("detail");
	            if (!TextUtils.isEmpty(detail)){
	                builder.append("\n");
	            	builder.append(detail);
	            	Logger.log(TAG,detail);
	            }
	        }
	        return  builder.toString();
	    }

	/**
	 * If put throws, the object is never added to the array and "[]" is returned.
	 */
	private static String buildProblemsJson(String problem) {
		JSONArray jArray = new JSONArray();
	    JSONObject jsonObject = new JSONObject();
	    try {
	        jsonObject.put("type",problem);
	        jArray.put(jsonObject);
	        
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    
	    return jArray.toString();
	}
}
