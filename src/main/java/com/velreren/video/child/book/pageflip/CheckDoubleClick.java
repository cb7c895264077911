package com.velreren.video.child.book.pageflip;

import java.util.HashMap;
import java.util.Map;

public class CheckDoubleClick {

    private static Map<String, Long> lastClickTimes = new HashMap<String, Long>();

    /**
     * 判断在规定时间范围内再次点击的baserule用于过滤连续点击事件,默认1500毫秒内再次点击为快速点击
     * 一般用于按钮和菜单项等
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(1500);
    }

    /**
     * 判断在规定时间范围内再次点击的baserule用于过滤连续点击事件
     *
     * @param interval 毫秒数,该时间内再次点击为快速点击,不大于0为无效
     */
    public static boolean isFastDoubleClick(int interval) {
        boolean result = false;
        if (interval > 0) {
            // Clears the map once it has more than 1000 keys, which keeps it bounded.
            if (lastClickTimes.size() > 1000) {
                lastClickTimes.clear();
            }
            // The first frame outside this class is the caller, so each call site (file name plus line)
            // keeps its own timer; two buttons calling from different lines never block each other.
            StackTraceElement[] stack = new Throwable().getStackTrace();
            int index = 1;
            while (index < stack.length - 1
                    && CheckDoubleClick.class.getName().equals(stack[index].getClassName())) {
                index++;
            }
            StackTraceElement element = stack[index];
            String clickKey = element.getFileName() + element.getLineNumber();
            Long lastClickTime = lastClickTimes.get(clickKey);
            if (lastClickTime == null) {
                lastClickTime = 0L;
            }
            long nowTime = System.currentTimeMillis();
            lastClickTimes.put(clickKey, nowTime);
            long diaTime = nowTime - lastClickTime;
            // A first click has a last time of 0 and so counts as slow. The new time is stored
            // even when the click is fast, so steady rapid tapping keeps being rejected.
            result = 0 < diaTime && diaTime < interval;
        }
        return result;
    }
}
