/*
 * Card that opens VIP purchase when its label is tapped. The second constructor can clear the top
 * margin of the card view. Each bind sends a block pingback and attaches a click listener that
 * sends a seat pingback before launching the pay screen.
 */
package cartoon.ui;

import android.view.View;
import android.view.ViewGroup;

import app.cards.BaseCardHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;

import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

public class VipMoreHolder extends BaseCardHolder {
    FontTextView moreVipView;

    public VipMoreHolder(View view) {
        super(view);
        this.moreVipView = (FontTextView) view.findViewById(R.id.extraView);
    }

    /**
     * When needResetMargin is true, the card view's top margin is set to zero after the views are
     * found.
     */
    public VipMoreHolder(View view, boolean needResetMargin) {
        this(view);
        if (needResetMargin) {
            resetTopMargin(view);
        }
    }

    /**
     * Only margin layout params carry a top margin; other params and null are left unchanged.
     */
    private void resetTopMargin(View moreLabelView) {
        ViewGroup.LayoutParams existLayoutParams = moreLabelView.getLayoutParams();
        if (existLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) existLayoutParams).topMargin = 0;
            moreLabelView.setLayoutParams(existLayoutParams);
        }
    }

    @Override
    public void bind(CardItem item, int position, CardAdapter.Listener listener, final BabelStatics statics) {
        // The listener is replaced on every bind, so it captures the statics of the latest
        // binding.
        this.moreVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps that ClickThrottle reports as rapid within the 500 window are dropped, so
                // no pingback is sent and nothing is launched.
                if (!ClickThrottle.isRapidClick(500)) {
                    // The pingback is cloned with its own block and seat names before the pay
                    // screen launches.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "block_player_morevip", "rseat_player_morevip"));
                    VipPayLauncher.launchVipPay(itemView.getContext(), "", "", "bf0daedc3685e5dc");
                }
            }
        });
        // Sent on every bind whose item has a non-empty block id, whether or not the card is
        // tapped.
        String blockId = item.getBlockId();
        if (blockId != null && !blockId.isEmpty()) {
            PingbackHelper.sendBlock(statics, blockId);
        }
    }
}
