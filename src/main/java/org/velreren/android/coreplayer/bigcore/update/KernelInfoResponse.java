/*
 * Turns a server reply given as text into a PlayerCoreConfigFromServer by passing the whole string
 * to that type's constructor.
 */
package org.velreren.android.coreplayer.bigcore.update;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;
import org.velreren.android.coreplayer.bigcore.PlayerCoreConfigFromServer;

public class KernelInfoResponse extends ResponseAdapter<PlayerCoreConfigFromServer> {

    @Override
    public PlayerCoreConfigFromServer parse(JSONObject object) {
        return null;
    }

    @Override
    public PlayerCoreConfigFromServer parse(String data) {
        // The text is handed over unparsed, so reading its fields happens inside
        // PlayerCoreConfigFromServer.
        return new PlayerCoreConfigFromServer(data);
    }

    @Override
    public PlayerCoreConfigFromServer convert(byte[] data, String cacheFileName) {
        return null;
    }

    @Override
    public boolean isSuccessData(PlayerCoreConfigFromServer response) {
        return false;
    }

}
