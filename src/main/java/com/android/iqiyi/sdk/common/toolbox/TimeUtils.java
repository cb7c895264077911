package com.android.iqiyi.sdk.common.toolbox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
   
    /**
     * 获取格式化的时间系统时间并变成字符串。
     * 
     * @param time the time in milliseconds
     * @param simpleDateFormat simple date format
     * @return 以simpleDateFormat格式化形式展示的时间
     */
    public static String getTime(long time, SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 获取格式为yyyy-MM-dd HH:mm:ss的系列统时间
     * 
     * @param time the time in milliseconds
     * @return 以格式为yyyy-MM-dd HH:mm:ss格式化形式展示的时间
     */
    public static String getTime(long time) {
        return getTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }
    
    /**
     * 得到当前系统时间。
     *
     * @return 返回当前系统毫秒数
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
    
    /**
     * 获取格式为yyyy-MM-dd HH:mm:ss的当前系列统时间
     * 
     * @return 以格式为yyyy-MM-dd HH:mm:ss格式化形式展示的时间
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }
    
    /**
     * 获取格式化的当前系列统时间
     * 
     * @param simpleDateFormat simple date format
     * @return 以simpleDateFormat格式化形式展示的时间
     */
    public static String getCurrentTimeInString(SimpleDateFormat simpleDateFormat) {
        return getTime(getCurrentTimeInLong(), simpleDateFormat);
    }
}
