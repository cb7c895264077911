package pingback.dispatch;

import org.velreren.android.pingback.Pingback;

/**
 * 定义 pingback 数据的解析类，用于把输入的 pingback 转换为 pingback info 类
 */
public interface PingbackResolver {

    /**
     * Must return a non-null info for any non-null pingback.
     */
    PingbackInfo resolve(Pingback pingback);

}
