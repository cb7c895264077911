/*
 * Caps requests per operator per day and supplies the interval for network-change checks. For
 * operator codes 1, 2 and 3 it keeps a request count and a last-request timestamp in the
 * "qy_traffic_plugin_sp" file. isOverMaxReq reads the configured maximum and compares it with
 * today's count. When the request is allowed, it bumps the count and timestamp in the same call,
 * so each call that returns false counts as one request. A new day is detected with
 * DateUtils.isToday on the stored timestamp, and the count then restarts at 1.
 */
package app.traffic3;

import android.content.Context;
import android.text.format.DateUtils;

import app.traffic5.FreeNetSwitchUtil;
import util3.SpUtils;

/**
 * 请求限制器，决定今天是否已经请求满了
 * 运营商类型：1 电信，2 联通，3 移动
 */
public class RequestLimiter {
    /**
     * 获取检测网络变化的间隔，单位毫秒，默认10分钟
     * @param context
     * @return
     */
    public static long getNetChangeInterval(Context context){
        // A null context falls back to the ten-minute default in milliseconds (600000).
        if(context ==  null)
        {
            return 10 * 60 * 1000;
        }
        int interval =  FreeNetSwitchUtil.getNetChangeInterval(context);
        long val = 10 * 60 * 1000;
        if(interval > 0)
        {
            // Converts configured minutes to milliseconds; 60L keeps the product in long
            // arithmetic. Example: 15 gives 900000. Zero or a negative value keeps the default.
            val = interval * 60L * 1000;
        }
        Logger2.logMessage("ObreRix", "getNetChangeInterval:"+val);
        return val;
    }

    /**
     * 获取今天的请求时间戳
     * @param context
     * @param operator
     * @return
     */
    private static long getTodayRequestTimestamp(Context context, int operator){
        // Codes other than 1, 2 and 3, or a null context, give 0. isToday treats 0 as not today,
        // so the next check starts a fresh count.
        long ret =  0;
        if(context ==  null)
        {
            return 0;
        }
        switch(operator)
        {
            case 1:
            {
                ret = SpUtils.getLongInFile(context, "key_telecom_today_req_timestamp", 0L, "qy_traffic_plugin_sp");
                break;
            }
            case 2:
            {
                ret = SpUtils.getLongInFile(context, "key_unicom_today_req_timestamp", 0L, "qy_traffic_plugin_sp");
                break;
            }
            case 3:
            {
                ret = SpUtils.getLongInFile(context, "key_cmcc_today_req_timestamp", 0L, "qy_traffic_plugin_sp");
                break;
            }
            default:
            {
                break;
            }
        }
        return ret;
    }

    /**
     * Same operator-to-key mapping as the timestamp reader; unknown codes or a null context read
     * as 0 requests.
     */
    private static int getTodayRequestTimes(Context context, int operator){
        int times = 0;
        if(context ==  null)
        {
            return 0;
        }

        switch(operator)
        {
            case 1:
            {
                times = SpUtils.getIntInFile(context, "key_telecom_today_req_times", 0, "qy_traffic_plugin_sp");
                break;
            }
            case 2:
            {
                times = SpUtils.getIntInFile(context, "key_unicom_today_req_times", 0, "qy_traffic_plugin_sp");
                break;
            }
            case 3:
            {
                times = SpUtils.getIntInFile(context, "key_cmcc_today_req_times", 0 , "qy_traffic_plugin_sp");
                break;
            }
            default:
            {
                break;
            }
        }
        return times;
    }

    /**
     * 判断运营商，是否已经过了最大的请求数目
     * @param operator
     * @param requestFrom 请求来源
     * @return
     */
    public static boolean isOverMaxReq(Context context, int operator, int requestFrom)
    {
        // Unknown operator codes leave maxReq at 0, which takes the no-limit branch below.
        boolean ret = false;

        int maxReq = 0;
        switch(operator)
        {
            case 1:
            {
                maxReq = FreeNetSwitchUtil.getMaxReqCtcc(context);
                break;
            }
            case 2:
            {
                maxReq = FreeNetSwitchUtil.getMaxReqCucc(context);
                break;
            }
            case 3:
            {
                maxReq = FreeNetSwitchUtil.getMaxReqCmcc(context);
                break;
            }
            default:
            {
                break;
            }
        }
        // A maximum of zero or below disables the limit: the call returns false and records
        // nothing.
        if(maxReq <= 0)
        {
            Logger2.logMessage("ObreRix", "isOverMaxReq:false, maxReq=" +maxReq
                + ";type=" + operator + ";requestFrom=" + requestFrom);
            return false;
        }


        long lastTimestamp = getTodayRequestTimestamp(context, operator);
        int todayRequestTimes = getTodayRequestTimes(context, operator);
        // Example with maxReq 3: a stored count of 2 from today is allowed and becomes 3. The next
        // call sees 3 >= 3 and returns true, leaving the count and timestamp unchanged.
        if(DateUtils.isToday(lastTimestamp))
        {
            // 已经是今天了
            ret = todayRequestTimes >= maxReq;

            if(!ret)
            {
                // 没有结束，再保存一次
                saveTodayRequestTimes(context, operator, todayRequestTimes + 1);
                saveTodayRequestTimestamp(context, operator);
            }
        }
        else
        {
            // 不是今天，更新
            saveTodayRequestTimes(context, operator, 1);
            // On a new day this call is recorded as request 1 and the method returns false,
            // whatever the maximum.
            saveTodayRequestTimestamp(context, operator);
        }

        Logger2.logMessage("ObreRix", "isOverMaxReq:" + ret
                + ", maxReq=" + maxReq
                + ";type=" + operator + ";requestFrom=" + requestFrom);

        return ret;
    }

    /**
     * @param context
     * @param operator
     */
    private static void saveTodayRequestTimestamp(Context context, int operator) {
        // Stores the current time for the operator; unknown codes and a null context write
        // nothing.
        if(context == null)
        {
            return;
        }
        if(operator == 1)
        {
            SpUtils.putLongInFile(context, "key_telecom_today_req_timestamp", System.currentTimeMillis(), "qy_traffic_plugin_sp");
        }
        else if(operator == 2)
        {
            SpUtils.putLongInFile(context, "key_unicom_today_req_timestamp", System.currentTimeMillis(), "qy_traffic_plugin_sp");
        }
        else if(operator == 3)
        {
            SpUtils.putLongInFile(context, "key_cmcc_today_req_timestamp", System.currentTimeMillis(), "qy_traffic_plugin_sp");
        }
    }

    /**
     * save request
     *
     * @param context
     * @param operator
     */
    private static void saveTodayRequestTimes(Context context, int operator, int times) {
        // Overwrites the count with the given value rather than adding to it; unknown codes are
        // ignored.
        if(context == null)
        {
            return;
        }
        if(operator == 1)
        {
            SpUtils.putIntInFile(context, "key_telecom_today_req_times", times, "qy_traffic_plugin_sp");
        }
        else if(operator == 2)
        {
            SpUtils.putIntInFile(context, "key_unicom_today_req_times", times, "qy_traffic_plugin_sp");
        }
        else if(operator == 3)
        {
            SpUtils.putIntInFile(context, "key_cmcc_today_req_times", times, "qy_traffic_plugin_sp");
        }
    }
}
