/*
 * Holder for the button that opens VIP purchase: bind attaches a click handler that sends a
 * pingback and launches the pay screen, and also reports the block as shown.
 */
package app.cards;

import android.view.View;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;

import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

public class VipButtonHolder extends BaseCardHolder {

    FontTextView button;

    public VipButtonHolder(View root) {
        super(root);
        button = root.findViewById(R.id.moreVipButton);
    }

    @Override
    public void bind(final CardItem item, int position, CardAdapter.Listener l, final BabelStatics statics) {
        // The listener is replaced on every bind, so it always uses the statistics from the latest
        // bind.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle counts as rapid within 500 ms are ignored.
                if (ClickThrottle.isRapidClickWithin(500)) return;
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "block_player_morevip", "rseat_player_morevip"));

                // The empty arguments and the fixed last string are passed to the pay launcher
                // unchanged.
                VipPayLauncher.launchVipPay(itemView.getContext(), "", "", "bf0daedc3685e5dc");
            }
        });

        String blockId = item.getBlockId();
        // The block pingback is sent on each bind whose item has a non-empty block id, so a
        // recycled holder reports it again.
        if (blockId != null && !blockId.isEmpty()) {
            PingbackHelper.sendBlock(statics, blockId);
        }

    }
}
