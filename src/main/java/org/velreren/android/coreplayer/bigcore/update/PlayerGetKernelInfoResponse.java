/*
 * Builds a PlayerCoreConfigFromServer from a network response by passing the raw string body to
 * its constructor. The byte-array and JSON entry points return null, and isSuccessData reports
 * false for every result.
 */
package org.velreren.android.coreplayer.bigcore.update;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONObject;
import org.velreren.android.coreplayer.bigcore.PlayerCoreConfigFromServer;

public class PlayerGetKernelInfoResponse extends ResponseAdapter<PlayerCoreConfigFromServer> {

    @Override
    public PlayerCoreConfigFromServer convert(byte[] bytes, String encoding) {
        return null;
    }

    @Override
    public PlayerCoreConfigFromServer parse(JSONObject json) {
        return null;
    }

    @Override
    public PlayerCoreConfigFromServer parse(String data) {
        return new PlayerCoreConfigFromServer(data);
    }

    @Override
    public boolean isSuccessData(PlayerCoreConfigFromServer result) {
        return false;
    }

}
