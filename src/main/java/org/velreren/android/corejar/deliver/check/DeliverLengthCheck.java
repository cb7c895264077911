/*
 * Length checks and truncation for statistics values and request URLs. checkLength and cutString
 * measure a value after URL-encoding it as UTF-8, and cutString decodes the cut result back.
 * checkUrlLength reuses DeliverCheck's unencoded length check against an 8192-character limit,
 * logs the result, and shows a toast on a failure.
 */
package org.velreren.android.corejar.deliver.check;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import logging.DebugLog;

/**
 * 埋点长度检查工具类
 *
 */
public class DeliverLengthCheck {
	public static final String TAG="DeliverLengthCheck";
	
	public static final int MAX_URL_LENGTH=8192;
	
	/**
	 * 检查url长度
	 *
	 */
	public static void checkUrlLength(Context context,String messageName,String url){
		// Wrapping the single result in combileSimpleStrings appends "\n", which is why the next
		// test trims before checking for emptiness.
		String msg=DeliverCheck.combileSimpleStrings(new String[]{
				DeliverCheck.checkLength(messageName, url, MAX_URL_LENGTH)
		});
		
		if(msg.trim().length() == 0){
			DebugLog.log(TAG, messageName+"--->长度合法");
		}else{
			DebugLog.log(TAG, msg);
			// showToastInThread calls Looper.prepare and then loops, so this call blocks the
			// current thread. It must run on a thread that has no Looper yet.
			showToastInThread(context, messageName+"发送长度超过"+MAX_URL_LENGTH+"字节");
		}

	}
	
	
	/**
	 * 比较字符串不能超过长度，超过则截断
	 *
	 */
	public static String cutString(String flag,String value,int maxLength){
		// The length is measured on the UTF-8 URL-encoded form, so "中" counts as the nine
		// characters of "%E4%B8%AD". An over-long value keeps maxLength-1 encoded characters
		// before it is decoded again. Null or "" input returns null.
		String newString=null;
		
		if(value!=null && !value.equals("")){
			try {
				value=URLEncoder.encode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.log(TAG,"编码异常");
				e.printStackTrace();
			}
			
			if(value.length()>maxLength){
				newString=value.substring(0, maxLength-1);
				DebugLog.log(TAG,flag+">>>截断前 = "+value+">>>阶段后 = "+newString);
			}else{
				newString=value;
			}
			
			try {
				newString=URLDecoder.decode(newString,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return newString;
	}
	
	/**
	 * 比较字符串不能超过长度，超过则截断
	 *
	 */
	public static String cutStringWithoutEncoding(String flag,String value,int maxLength){
		// The same cut applies to the raw string without encoding. Null or "" input returns null.
		String newString=null;
		
		if(value!=null && !value.equals("")){
			
			if(value.length()>maxLength){
				newString=value.substring(0, maxLength-1);
				DebugLog.log(TAG,flag+">>>截断前 = "+value+">>>阶段后 = "+newString);
			}else{
				newString=value;
			}
			
		}
		
		return newString;
	}
	
	/**
	 * 字符串长度判断
	 *
	 */
	public static String checkLength(String flag, String argumentName, String value,int maxLength){
		// Returns "" when the value fits or is null or empty. Otherwise it returns a message
		// quoting the encoded length and the encoded value.
		String newValue="";
				
		if(value!=null && !value.equals("")){
			try {
				value=URLEncoder.encode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				DebugLog.log(TAG,"编码异常");
				e.printStackTrace();
			}
			
			if(value.length()>maxLength){
				newValue=flag+">>>"+argumentName+" 长度 = "+value.length()+">>>MaxLength = "+maxLength+">>>value = "+value;
			}
		}
		
		return newValue;
	}
	
	/**
	 * 将arraylist转换成字符串
	 *
	 */
	public static String combileArrayList(ArrayList<String> strings){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<strings.size();i++){
			sb.append(strings.get(i)+"\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * 显示气泡信息
	 *
	 */
	public static void showToast(Context context,String message){
		// This creates the toast on the calling thread, so unlike DeliverCheck.showToast it needs
		// a thread that already has a Looper.
		if(context!=null && !TextUtils.isEmpty(message)){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();			
		}
	}

	
	/**
	 * 显示气泡信息，另开线程版本
	 *
	 */
	public static void showToastInThread(Context context,String message){
		if(context!=null && !TextUtils.isEmpty(message)){
			Looper.prepare();
			
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();			
			
			Looper.loop();
		}
	}
	
}
