/*
 * Adapter that builds a ServerKernelInfo from the raw content string after logging it. The
 * byte-array and JSON conversions return null, and isSuccessData returns false for any input.
 */
package player.kernel;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;

import app.player.setup.ServerKernelInfo;

public class KernelInfoResponse extends ResponseAdapter<ServerKernelInfo> {

    public KernelInfoResponse() {
    }

    @Override
    public ServerKernelInfo parse(String content) {
        // The string is passed unchanged to the ServerKernelInfo constructor.
        PlayerSdkLog.d("PLAY_SDK_LOADLIB", new Object[]{" KernelInfoResponse iface kernel replaceUpdatableKernelConfig content =", content});
        return new ServerKernelInfo(content);
    }

    @Override
    public ServerKernelInfo convert(byte[] buffer, String content) {
        return null;
    }

    @Override
    public ServerKernelInfo parse(JSONObject json) {
        return null;
    }

    @Override
    public boolean isSuccessData(ServerKernelInfo data) {
        return false;
    }
}
