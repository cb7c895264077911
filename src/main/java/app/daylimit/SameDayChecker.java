package app.daylimit;

import java.util.TimeZone;

/**
 * 同一天检测器
 */
public class SameDayChecker {
	public int count=0;
	public long lastTime=System.currentTimeMillis();
    /**  
     * 返回时间t在本地时区下距1970年1月1日的天数
     * @param t 距离UTC时间：1970年1月1日零点的时间戳(毫秒数)
     * @return
     */  
    private static long dayIndex(long t){  
        TimeZone tz = TimeZone.getDefault();  
        // The local zone offset is added first, so the day boundary is local midnight rather than
        // UTC midnight.
        t += tz.getOffset(t);  
        return t / (3600 * 24 * 1000);
    }  
    public SameDayChecker() {
	}
    
    /**
     * t1, t2是否为同一天
     * @param t1
     * @param t2
     * @return
     */
	public boolean isSameDay(long t1, long t2) {
		
		long diff = t1 - t2;
		// Times 24 hours or more apart can never share a day, which saves the time zone lookups.
		if (diff < 86400000 && diff > -86400000) { // 相差不到1天时才可能是同一天
			return dayIndex(t1) == dayIndex(t2);
		}
		return false;
	}  
}
