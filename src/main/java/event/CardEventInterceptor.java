package event;

import android.content.Context;

import org.velreren.basecore.card.model.unit.EVENT;

import vip.VipChecker;

/**
 * The gate a card view runs on an item's click event before acting on it itself: an event that
 * requires VIP stops here for a user who is not one (VipChecker opens the cashier), as in the
 * common card click path.
 */
public final class CardEventInterceptor {

    private CardEventInterceptor() {
    }

    /** True when the click was taken over and the caller must stop. */
    public static boolean intercept(Context context, EVENT event) {
        if (event == null || event.data == null) {
            return false;
        }
        return event.data.require_vip == 1 && VipChecker.interceptVip(context, event);
    }
}
