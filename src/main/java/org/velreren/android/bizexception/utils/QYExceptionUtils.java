package org.velreren.android.bizexception.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Random;

import logging.DebugLog;

/**
 * QYException工具方法拓展类
 */
@SuppressWarnings("unused")
public final class QYExceptionUtils {

    /**
     * One Gson instance is shared by every call.
     */
    private static final Gson gson = new Gson();

    private QYExceptionUtils(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * 判断适配比例，比如判断本次上报是否需要上报
     * @param top 上报分子，不能大于分母，
     * @param bottom 上报分母,如果为0，则全部匹配
     * @return true 适配
     */
    public static boolean ratioMatch(int top, int bottom){
        // Requires 0 <= top <= bottom. When top equals bottom, including 0/0, it always matches
        // without using Random. Otherwise, for 10/100, it matches when nextInt(100) is 0 through
        // 9, which is 10 of 100 values.
        return bottom >= 0 && bottom >= top && top >= 0 && (top == bottom || new Random().nextInt(bottom) < top);
    }

    /**
     * 将字符串内的描述 进行截断
     * @param desc 传入的desc
     * @return String 截断的字符串 ，或 null
     */
    public static String trim(String desc, int length) {
        String result = desc;
        // Null or empty input returns null, not "".
        if(TextUtils.isEmpty(desc)){
            result = null;
        }else if (desc.length() > length){
            // With length 150, 149 characters are kept and "..." is appended, giving 152.
            result = desc.substring(0, length-1) + "...";
        }
        return result;
    }

    /**
     * 将字符串内的描述 进行截断
     * @param desc 传入的desc
     * @return String 截断的字符串
     */
    public static String trimText(String desc) {
        return trim(desc, 150);
    }

    /**
     * 将字符串内的描述 进行截断
     * @param url 传入的url
     * @return String 截断的字符串
     */
    public static String trimURL(String url) {
        return trim(url, 1024);
    }


    /**
     * 将任意对象转化为JSON字符串
     * @param obj 传入的对象
     * @return 序列化后的字符串，不为NULL
     */
    public static String serizlize(Object obj){
        String res = "";
        try{
            if(obj != null && gson != null){
                res = gson.toJson(obj);
            }
        }catch (Exception e){
            // Debug builds rethrow so the failure is visible. Otherwise the empty string is
            // returned.
            if (DebugLog.isDebug()) {
                throw e;
            }
        }
        return res;
    }
}
