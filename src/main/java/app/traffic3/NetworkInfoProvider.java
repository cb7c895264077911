package app.traffic3;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * 封装 流量场景特有的逻辑
 *
 */
public interface NetworkInfoProvider {
    /**
     * 获取当前的 NetworkInfo
     * @param context
     * @return
     */
    NetworkInfo getActiveNetworkInfo(Context context);

    /**
     * 获取运营商
     * @param context
     * @return
     */
    String getOperatorCode(Context context);
}
