/*
 * The gap must be strictly more than 10 seconds: a last value of 100 refuses 110 and allows 111,
 * and the zero start allows the first call.
 */
package app.throttle;

//------- 限制调用频率，10秒内最多一次
public class Throttle {
    public static long lastTimeSeconds;
    //------- 是否停过了必要的时间，控制频率
    public static boolean isIntervalElapsed() {
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        if (currentTimeSeconds - lastTimeSeconds > 10) {
            lastTimeSeconds = currentTimeSeconds;
            return true;
        }
        return false;
    }
}
