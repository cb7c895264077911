/*
 * Static helpers that validate statistics fields, held as strings, in debug builds. Each check
 * returns an empty string when the value passes, or a message that starts with the caller's flag
 * when it fails. The combile methods join several results with separators so they can be logged or
 * shown in one toast. checkVauleError runs a bean's own check(Context) method by reflection, and
 * showToast moves the toast to the main thread when it is called elsewhere.
 */
package org.velreren.android.corejar.deliver.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

import logging.DebugLog;

/**
 * 埋点check工具类
 *
 */
public class DeliverCheck {
	public static final String TAG="DeliverCheck";
	
	/**
	 * Maps p1 to a label. When parsing fails, including for null or "abc", p1Int stays -1 and the
	 * method returns the "t异常" label, the same label an explicit "-1" gets. For example, "4"
	 * delegates to getSubInterfaces(p2).
	 */
	public static String getInterfaces(String p1,String p2){
		int p1Int=-1;
		try{
			p1Int=Integer.valueOf(p1);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		switch(p1Int){
		case 1:
			return "启动";
		case 2:
			return "崩溃";
		case 3:
			return "卸载";
		case 4:
			return getSubInterfaces(p2);
		case 5:
			return "下载";
		case -1:
			return "t异常";
		default:
			return "默认父接口";
		}
	}
	
	/**
	 * 获取子接口信息
	 *
	 */
	public static String getSubInterfaces(String p3){
		// Works the same way as getInterfaces. Code 3 has no case, so "3" falls through to the
		// default label.
		int p3Int=-1;
		try{
			p3Int=Integer.valueOf(p3);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		switch(p3Int){
		case 1:
			return "pps一级首页";
		case 2:
			return "pps二级首页";
		case 4:
			return "爱奇艺首页";
		case 5:
			return "频道页";
		case 6:
			return "搜索";
		case 7:
			return "播放";
		case 8:
			return "initLogin";
		case 9:
			return "播放记录";
		case 10:
			return "猜你喜欢";
		case -1:
			return "st异常";
		default:
			return "默认子接口";
		}
		
	}
	
	/**
	 * 调试模式下调用对象的check方法进行值检查
	 *
	 */
	public static void checkVauleError(Object obj,Context context){
		// Runs only while DebugLog reports debug mode. Every lookup and invocation failure is
		// swallowed, including an exception thrown inside check itself, which arrives wrapped in
		// InvocationTargetException.
		if(DebugLog.isDebug()){
			try {
				// getDeclaredMethod finds only a check method declared on the object's own class,
				// not an inherited one.
				Method m=obj.getClass().getDeclaredMethod("check", Context.class);
				try {
					m.invoke(obj, context);
				} catch (IllegalArgumentException e) {
					// ignored
				} catch (IllegalAccessException e) {
					// ignored
				} catch (InvocationTargetException e) {
					// ignored
				}
			} catch (SecurityException e) {
				// ignored
			} catch (NoSuchMethodException e) {
				// ignored
			}
		}
	}

	/**
	 * 字符串内容判断，不为空，且相等
	 */
	public static String checkStringValue(String flag,String fieldName,String fieldValue,String value){
		// An empty fieldValue always passes, whatever value is expected.
		if(!TextUtils.isEmpty(fieldValue)){
			// This reports an error only when value is not empty and differs from fieldValue.
			if(!TextUtils.isEmpty(value) && !fieldValue.equals(value)){
				return flag+"--->参数设置错误--->"+fieldName+"=="+fieldValue+"--->应该写的参数值 == "+value;
			}
		}
		
		return "";
	}
	
	/**
	 * 检查是否有某个字符值为空
	 */
	public static String checkNull(String flag,String fieldName,String value){
		
		// The expected state here is empty: null and "" pass, and any text is reported.
		if(!TextUtils.isEmpty(value)){
			return flag+"--->值填充错误--->"+fieldName+"== "+value+">>>理论值应为空";	
		}
		
		return "";
	}

	
	/**
	 * 判断网络
	 * @param context 
	 *  Context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {

		// Returns false for a null context or when there is no active network.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 字符串长度判定
	 *
	 */
	public static String checkLength(String flag, String fieldName, String value,int maxLength){
		
		// A null value is reported as an error rather than passed. A length exactly equal to
		// maxLength passes.
		if(value!=null){
			if(value.length()>maxLength){
				return flag+"--->字符长度溢出异常--->"+fieldName+"=="+value+"--->length == "+value.length() +"--->最大长度 == "+maxLength;
			}
		}else{
			return flag+"--->空指针异常--->"+fieldName+"== null";
		}
		
		return "";
	}
	
	/**
	 * 检查是否为空
	 *
	 */
	public static String checkNotNull(String flag, String fieldName, String value){
		
		// Null and "" produce the same message.
		if(value!=null){
			if(value.length()==0){
				return flag+"--->空指针异常--->"+fieldName+"== null";
			}
		}else{
			return flag+"--->空指针异常--->"+fieldName+"== null";
		}
		
		return "";
	}

	
	/**
	 * 检查字符串是否包含某个字符串
	 *
	 */
	public static String containChar(String flag,String fieldName,String strings, String key){
		
		// A null on either side is reported against fieldName. For example, "abc" with key "d"
		// fails because indexOf returns -1.
		if(strings!=null && key!=null){
			if(strings.indexOf(key)==-1){
				return flag+"--->值错误--->"+fieldName+"=="+strings+"--->没有包含字符串:"+key;
			}
		}else{
			return flag+"--->空指针异常--->"+fieldName+"== null";
		}
		
		return "";
	}
	
	
	/**
	 * 检查给定字符串是否在某个字符集合里面
	 *
	 */
	public static String containValue(String flag, String fieldName, String strings, String[] set){
		// Uses exact, case-sensitive equals and returns "" at the first match. On a miss, the
		// whole allowed set is listed through combileStringsInSet.
		if(strings!=null && set!=null){
			// 遍历查找
			for(int i=0;i<set.length;i++){
				if(strings.equals(set[i])){
					return "";
				}
			}
			return flag+"--->类型错误--->"+fieldName+" == "+strings+"--->不在如下集合中--->"+combileStringsInSet(flag,set);
		}else{
			return flag+"--->空指针异常--->"+fieldName+"== null";
		}
	}
	
	/**
	 * 组织集合内的数据
	 *
	 */
	public static String combileSimpleStrings(String[] strings){
		// Every element, including an empty check result, is followed by "\n", so a passing single
		// check still yields "\n". Callers therefore trim the result before testing it for
		// emptiness.
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<strings.length;i++){
			sb.append(strings[i]+"\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * 组织集合内的数据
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
	 * 组织集合内的数据
	 *
	 */
	public static String combileStringsInSet(String flag,String[] strings){
		// Elements are joined by "--", with a trailing one after the last element, and framed
		// above and below by a line carrying the flag.
		StringBuffer sb=new StringBuffer();
		sb.append("\n------------------------"+flag+"--------------------------\n");
		
		for(int i=0;i<strings.length;i++){
			sb.append(strings[i]+"--");
		}
		sb.append("\n------------------------"+flag+"--------------------------\n");
		
		return sb.toString();
	}

	/**
	 * 显示气泡
	 *
	 */
	public static void showToast(final Context context,final String message){
		if(context!=null && !TextUtils.isEmpty(message)){
			// The toast is shown directly on the main thread; from any other thread it is posted
			// to a Handler on the main looper. The parameters are final so that the Runnable can
			// capture them.
			if(Looper.myLooper() == Looper.getMainLooper()){
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();			
			}else{
				new Handler(Looper.getMainLooper()).post(new Runnable(){
					public void run() {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}});
			}
		}
	}

	/**
	 * 获取long类型的数据范围
	 *
	 */
	public static String convertLongFromString(long min,long max,String flag,String fieldName,String fieldValue){
		// Both bounds are inclusive, and an in-range value falls through to the final return "".
		// Any text Long.parseLong rejects, such as "12a", gives the type-error message. With min 0
		// and max 10, "11" gives the upward message and "-1" the downward one.
		if(fieldValue!=null){
			try{
				long value=Long.parseLong(fieldValue);
				if(value<=max && value>=min){

				}else{
					if(value>max){
						return flag+"--->string转换成long向上溢出错误--->"+fieldName+"=="+fieldValue+"--->Max = "+max;
					}else{
						return flag+"--->string转换成long向下溢出错误--->"+fieldName+"=="+fieldValue+"--->Min = "+min;
					}
					
				}
			}catch(Exception e){
				return flag+"--->string转换成long类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成long空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	
	
	/**
	 * 获取int类型的数据范围
	 *
	 */
	public static String convertIntFromString(int min,int max,String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			try{
				// A number outside the int range, such as "3000000000", makes parseInt throw, so
				// it gets the type-error message, not an overflow message.
				int value=Integer.parseInt(fieldValue);
				if(value<=max && value>=min){

				}else{
					if(value>max){
						return flag+"--->string转换成int向上溢出错误--->"+fieldName+"=="+fieldValue+"--->Max = "+max;
					}else{
						return flag+"--->string转换成int向下溢出错误--->"+fieldName+"=="+fieldValue+"--->Min = "+min;
					}					
				}
			}catch(Exception e){
				return flag+"--->string转换成int类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成int空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	
	/**
	 * 获取double类型数据，范围检查
	 *
	 */
	public static String convertDoubleFromString(double min,double max,String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			try{
				// parseDouble also accepts forms such as "1e3", which is checked as 1000.0.
				double value=Double.parseDouble(fieldValue);
				if(value<=max && value>=min){

				}else{
					if(value>max){
						return flag+"--->string转换成double向上溢出错误--->"+fieldName+"=="+fieldValue+"--->Max = "+max;
					}else{
						return flag+"--->string转换成double向下溢出错误--->"+fieldName+"=="+fieldValue+"--->Min = "+min;
					}					
				}
			}catch(Exception e){
				return flag+"--->string转换成double类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成double空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	
	
	/**
	 * 获取int类型，范围检查
	 *
	 */
	public static String convertIntFromStringAbove(int min,String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			try{
				int value=Integer.parseInt(fieldValue);
				// Only a lower bound is checked here, and it is inclusive.
				if(value>=min){

				}else{			
					return flag+"--->string转换成int向下溢出错误--->"+fieldName+"=="+fieldValue+"--->Min = "+min;
				}
			}catch(Exception e){
				return flag+"--->string转换成int类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成int空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	
	/**
	 * int 类型检查
	 *
	 */
	public static String convertIntFromStringBelow(int max,String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			try{
				int value=Integer.parseInt(fieldValue);
				// Only an upper bound is checked here, and it is inclusive.
				if(value<=max){

				}else{			
					return flag+"--->string转换成int向上溢出错误--->"+fieldName+"=="+fieldValue+"--->max = "+max;
				}
			}catch(Exception e){
				return flag+"--->string转换成int类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成int空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	

	/**
	 * 检查客户端开始时间是否合法
	 *
	 */
	public static String checkStartTime(int min,String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			try{
				int value=Integer.parseInt(fieldValue);
				// The comparison is strict, so a value equal to min fails, unlike in
				// convertIntFromStringAbove.
				if(value>min){

				}else{			
					return flag+"--->string转换成int向下溢出错误--->"+fieldName+"=="+fieldValue+"--->Min = "+min;
				}					
			}catch(Exception e){
				return flag+"--->string转换成int类型错误--->"+fieldName+"=="+fieldValue+"--->异常信息 = "+e.getMessage();
			}
		}else{
			return flag+"--->string转换成int空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}
	
	
	/**
	 * 检查是否是数字
	 *
	 */
	public static String checkDigit(String flag,String fieldName,String fieldValue){
		if(fieldValue!=null){
			// Only one leading minus is removed. "-" becomes "" and fails, and "--5" becomes "-5"
			// and fails the digit test. Because fieldValue is reassigned, the message shows the
			// value without its minus sign.
			if(fieldValue.startsWith("-")){
				fieldValue=fieldValue.substring(1);
			}
			if(fieldValue.equals("") || !isDigital(fieldValue)){			
					return flag+"--->返回数据不是数字--->"+fieldName+"=="+fieldValue;
			}
		}else{
			return flag+"--->string转换成int空指针异常--->"+fieldName+"=="+fieldValue;
		}
				
		
		return "";
	}

	/**
	 * 判断是否只包含数字字符
	 *
	 */
	public static boolean isDigital(String string){
		// "[0-9]*" also matches the empty string, which is why checkDigit tests for "" separately.
		return Pattern.compile("[0-9]*").matcher(string).matches();
	}

	/**
	 * 将数字参数转换成数字类型
	 *
	 */
	public static int convertStringFromInt(String fieldValue){
		// Null or unparsable input returns -1, which cannot be told apart from a real "-1".
		int ret=-1;
		if(fieldValue!=null){
			try{
				 ret=Integer.parseInt(fieldValue);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return ret;
	}
	
	/**
	 * 检查字符串长度
	 *
	 */
	public static String checkLength(String flag, String value,int maxLength){
		
		// value is dereferenced directly, so it must be non-null. The length is the plain
		// character count, with no encoding.
		if(value.length()>maxLength){
			return flag+"--->字符长度溢出异常--->当前长度 = "+value.length()+"--->最大长度 == "+maxLength;
		}
		
		return "";
	}

	
}
