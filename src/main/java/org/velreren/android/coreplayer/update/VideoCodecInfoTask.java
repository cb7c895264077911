/*
 * Request task for the codec-control endpoint that asks with device details in the query string.
 * buildRequestUrl appends the shared common parameters first. It then adds CPU platform, ABI,
 * frequency, core count, a fixed sdk_ctrl_v value, manufacturer, RAM size, API level and an
 * mtk/def chip tag. setGenericType ignores its argument and always sets String, and getMethod
 * always returns 1.
 */
package org.velreren.android.coreplayer.update;

import android.content.Context;
import android.os.Build;

import com.norvabex.player.nativemediaplayer.CpuInfos;
import com.velreren.baselib.utils.device.ChipUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class VideoCodecInfoTask extends PlayerRequestImpl
{
    @Override
    public int getMethod()
    {
        return 1;
    }

    @Override
    public void setGenericType(Class classOfT)
    {
        super.setGenericType(String.class);
    }

    @Override
    public String buildRequestUrl(Context context, Object... otherParams)
    {
        StringBuffer sb = new StringBuffer("https://iface.player.example/video/3.0/v_ctrl_codec");
        // The device fields begin with '&', so they follow directly after whatever the common
        // parameters leave in the buffer.
        UrlAppendCommonParamTool.appendCommonParams(sb, context, 3);
        // Add more param to distinct the following features.
        sb.append('&')
                .append("cpu_platform").append('=')
                .append(CpuInfos.GetPlatform()).append('&')
                .append("cpu_family").append('=')
                .append(Build.CPU_ABI).append('&')
                .append("cpu_freq").append('=')
                .append(CpuInfos.GetCpuFreq()).append('&')
                .append("cpu_core").append('=')
                .append(CpuInfos.GetCpuCount()).append('&')
                .append("sdk_ctrl_v").append('=')
                .append("9.12.0").append('&')
                .append("manufacture").append('=')
                .append(Build.MANUFACTURER).append('&')
                .append("dev_mem").append('=')
                .append(CpuInfos.GetRamSize()).append('&')
                .append("android_api_level").append('=')
                .append(Build.VERSION.SDK_INT).append('&')
                .append("soc_vendor").append('=')
                .append(ChipUtils.isMtk() ? "mtk" : "def");

        // For example, an MTK device on API 29 ends the URL with
        // "&android_api_level=29&soc_vendor=mtk".
        return sb.toString();
    }


}
