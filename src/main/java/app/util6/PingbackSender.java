/*
 * Sends a pingback with the page, block and rseat of a PingbackParams through PingbackHelper; null
 * params are ignored and the other fields are not passed on.
 */
package app.util6;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

public class PingbackSender {
    public static void send(PingbackParams params) {
        if (params != null) {
            BabelStatics babelStatics = new BabelStatics()
                    .setPageId(params.pageId)
                    .setBlockId(params.blockId)
                    .setRseat(params.rseat);
            PingbackHelper.sendEventWithRandom(babelStatics);
        }
    }
}
