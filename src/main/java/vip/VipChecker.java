package vip;

import android.content.Context;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * The VIP gate of card clicks: whether the user is a VIP, and, for an event that requires VIP,
 * sending a user who is not one to the VIP cashier instead of the event's page.
 */
public final class VipChecker {

    /** The statics of the latest card click, with which the cashier is opened. */
    private static BabelStatics lastClickStatics;

    private VipChecker() {
    }

    public static boolean isVip() {
        return CartoonPassportUtils.isVip();
    }

    /**
     * Notes a card click that carries event data, before its gates run; interceptVip opens the
     * cashier with this click's block and rseat.
     */
    public static void onEventClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        lastClickStatics = pageStats;
    }

    /**
     * For an event that requires VIP: false when the user is a VIP (the click goes on); otherwise
     * opens the VIP cashier with the event's fc code and returns true (the click stops here).
     */
    public static boolean interceptVip(Context context, EVENT event) {
        if (isVip()) {
            return false;
        }
        BabelStatics statics = lastClickStatics;
        String blockId = statics != null ? statics.getBlockId() : "";
        String rseat = statics != null ? statics.getRseat() : "";
        String fcCode = event != null && event.data != null ? event.data.fc_code : "";
        VipPayLauncher.launchVipPay(context, blockId, rseat, fcCode);
        return true;
    }
}
