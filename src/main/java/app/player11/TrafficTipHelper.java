/*
 * Builds and reports the cellular data tip shown by the player. showTrafficTip joins a prefix, an
 * optional pay-type phrase and a tips text, and marks the tips text as a clickable range. It hands
 * the result to PlayerController.showTip and sends a show pingback. Tapping the link opens the
 * traffic page and sends a click pingback. Each send method builds a fresh parameter map per call.
 */
package app.player11;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;

import java.util.HashMap;

import app.player.text.TextSpanUtils;
import app.player4.PlayerController;
import com.velreren.video.child.R;
import app.ui.panel.ClickableTextModel;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;

/**
 * Helper class for traffic tip on cellular network.
 */
public class TrafficTipHelper {
    public static int getCellularDataTip() {
        // Returns 0 when the cellular_data_tip preference has never been written.
        return PlayerSPHelper.get(QyContext.j(), "cellular_data_tip", 0, "qy_media_player_sp");
    }

    public static void sendOrderDataTipPingback(String rpage, String qpid) {
        HashMap<String, String> map = new HashMap<>();
        // Sent from the link's click handler with t set to 20, while the show pingback uses 21.
        // qpid is sent as both qpid and sqpid.
        map.put("t", "20");
        map.put("rseat", "order_vplay");
        map.put("block", "mdata_tip");
        map.put("rpage", rpage);
        map.put("qpid", qpid);
        map.put("sqpid", qpid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    public static void sendDataTipPingback(String rpage, String qpid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("rpage", rpage);
        map.put("block", "mdata_tip");
        map.put("qpid", qpid);
        map.put("sqpid", qpid);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    public static void sendBlockTipPingback(String rpage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "21");
        map.put("block", "lltx-2");
        map.put("rpage", rpage);
        // Unlike the other two pingbacks, this one goes to PINGBACK_V2 with block lltx-2 and
        // carries no qpid.
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, map);
    }

    public static void showTrafficTip(final PlayerController playerController, String payTypeName, final String rpage) {
        // Without a controller there is nowhere to show the tip, so nothing is shown or sent.
        if (playerController == null) {
            return;
        }
        final String qpid = playerController.getQpid();
        String tips = QyContext.j().getResources().getString(R.string.traffic_tip_prefix);
        if (!TextUtils.isEmpty(payTypeName)) {
            // The pay-type phrase ends with a full-width comma so it runs straight into the tips
            // text.
            tips = tips + payTypeName + QyContext.j().getString(R.string.traffic_tip_suffix) + "，";
        }

        String playerTipsText = PlayerTrafficHelper.getPlayerTipsText();
        // Falls back to the stored player_sdk_net_flow_tips_text, which defaults to empty, when
        // the helper returns no text.
        if (TextUtils.isEmpty(playerTipsText)) {
            playerTipsText = PlayerSPHelper.get(QyContext.j(), "player_sdk_net_flow_tips_text", "", "qy_media_player_sp");
        }

        ClickableTextModel clickableText = new ClickableTextModel();
        // The range is computed from the prefix length before playerTipsText is appended below, so
        // it covers exactly the appended text. For example, a 10-character prefix and a
        // 6-character tips text give the range 10 to 16. Appending first would shift the range
        // onto the wrong characters.
        clickableText.setDataProvider(new TextSpanUtils.Range2(tips.length(), tips.length() + playerTipsText.length()));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the link is tapped, not when the tip is built.
                String tipsUrl = PlayerTrafficHelper.getPlayerTipsUrl();
                PlayerTrafficHelper.jumpToTrafficLittleProgram(QyContext.j(), tipsUrl, "player");
                sendOrderDataTipPingback(rpage, qpid);
            }
        };
        tips = tips + playerTipsText;
        clickableText.setClickListener(clickListener);
        clickableText.setTitle(tips);
        clickableText.setMode(ContextCompat.getColor(QyContext.j(), R.color.traffic_tip_link));
        playerController.showTip(clickableText);
        // Sent once per showTrafficTip call, after showTip, whether or not the link is ever
        // tapped.
        sendDataTipPingback(rpage, qpid);
    }
}
