/*
 * Chooses an AsrEngine implementation from a device type string: "wp" gives QyEventManagerImpl and
 * any other value gives QyOnlineAsrImpl.
 */
package asr;

import android.content.Context;

import com.iqiyi.speech.asr.impl.QyEventManagerImpl;
import com.iqiyi.speech.asr.impl.QyOnlineAsrImpl;

public class AsrFactory {
    /**
     * 创建语音设备
     *
     * @param context    上下文
     * @param deviceType 设备类型，"wp" 为离线模型，其余为在线语音
     * @return 语音引擎
     */
    public static final AsrEngine create(Context context, String deviceType) {
        // deviceType must be non-null, and the match is case-sensitive, so "WP" selects
        // QyOnlineAsrImpl.
        if (deviceType.equals("wp")) {
            return new QyEventManagerImpl(context);
        } else {
            return new QyOnlineAsrImpl(context);
        }
    }
}
