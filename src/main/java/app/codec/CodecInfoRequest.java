/*
 * Builds the GET URL for the codec-control endpoint. The URL carries CPU platform, ABI, frequency,
 * core count, manufacturer, 5G flag, RAM size, SDK version, API level and SoC vendor, followed by
 * the shared common parameters. The response is forced to arrive as a raw String.
 */
package app.codec;

import android.content.Context;
import android.os.Build;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.utils.device.ChipUtils;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.velreren.context.QyContext;

import app.device5.UrlParams;

import app.utils.SharedPrefs;

import app.pingback.VersionInfo;

public class CodecInfoRequest extends NoAutoParamsRequest {
    /**
     * Public and non-final, so other code can change the endpoint before a request is built.
     */
    public static String codecUrl = "https://iface.video-api.example/video/3.0/v_ctrl_codec";

    @Override
    public String buildRequestUrl(Context context, Object... params) {
        // Read from the "qy_media_player_sp" preference file, defaulting to 0 when the flag was
        // never stored.
        int is5gPhone = SharedPrefs.getFileInt(QyContext.getAppContext(), "is_5g_mobile_phone", 0, "qy_media_player_sp");
        // The query fields are appended in a fixed order. Each value is written exactly as its
        // source returns it.
        StringBuilder builder = new StringBuilder(codecUrl);
        builder.append('?');
        builder.append("cpu_platform");
        builder.append('=');
        builder.append(CpuInfos.GetPlatform());
        builder.append('&');
        builder.append("cpu_family");
        builder.append('=');
        builder.append(Build.CPU_ABI);
        builder.append('&');
        builder.append("cpu_freq");
        builder.append('=');
        builder.append(CpuInfos.GetCpuFreq());
        builder.append('&');
        builder.append("cpu_core");
        builder.append('=');
        builder.append(CpuInfos.GetCpuCount());
        builder.append('&');
        builder.append("manufacture");
        builder.append('=');
        builder.append(Build.MANUFACTURER);
        builder.append('&');
        builder.append("support_5g");
        builder.append('=');
        builder.append("" + is5gPhone);
        builder.append('&');
        builder.append("dev_mem");
        builder.append('=');
        builder.append(CpuInfos.GetRamSize());
        builder.append('&');
        builder.append("sdk_ctrl_v");
        builder.append('=');
        builder.append(VersionInfo.version);
        builder.append('&');
        builder.append("android_api_level");
        builder.append('=');
        builder.append(Build.VERSION.SDK_INT);
        builder.append('&');
        builder.append("soc_vendor");
        builder.append('=');
        // Only two values are possible: "mtk" when the chip check matches, otherwise "def".
        builder.append(ChipUtils.isMtk() ? "mtk" : "def");
        // Common parameters are appended after the device fields.
        return UrlParams.appendCommonParams(builder.toString(), context, 3);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * The argument is ignored. String.class is always passed on, which is why CodecInfoController
     * can cast the success result to String.
     */
    @Override
    public void setGenericType(Class cls) {
        super.setGenericType(String.class);
    }
}
