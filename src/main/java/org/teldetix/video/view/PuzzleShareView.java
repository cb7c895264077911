/*
 * Shows two share buttons and a keep button inflated from a layout, and reports their exposure and
 * clicks through two pingback helpers. setBabelStatics sends the exposure pingbacks and derives
 * the source id that click pingbacks use. The two share buttons pass through LoginGate and report
 * share type 1 or 2 to the ShareListener only on success. The keep button calls the listener
 * straight away.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public class PuzzleShareView extends RelativeLayout implements View.OnClickListener {
    private BabelStatics babelStatics;
    private String sourceId;
    /**
     * Optional; every callback checks it for null, so clicks made before setListener only send
     * pingbacks.
     */
    private ShareListener listener;

    public interface ShareListener {
        void onShared(int shareType);

        void onKeepClicked();
    }

    public PuzzleShareView(Context context) {
        super(context);
        initViews();
    }

    public PuzzleShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PuzzleShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.puzzle_share_view,this);
        findViewById(R.id.share_ring_button).setOnClickListener(this);
        findViewById(R.id.share_friend_button).setOnClickListener(this);
        findViewById(R.id.share_keep_button).setOnClickListener(this);
    }

    /**
     * Private and only reached from setBabelStatics, so sourceId stays null until statics are
     * supplied, and clicks before then send a null source id.
     */
    private void setSourceId(String sourceId) {
        this.sourceId = sourceId;
        PingbackSender.sendBlockShow(this.sourceId, "dhw_share_ring", 0);
        PingbackSender.sendBlockShow(this.sourceId, "dhw_share_fri", 0);
        PingbackSender.sendBlockShow(this.sourceId, "dhw_share_keep", 0);
    }

    public void setBabelStatics(BabelStatics statics) {
        this.babelStatics = statics;
        PingbackHelper.sendBlock(babelStatics, "dhw_share_ring");
        PingbackHelper.sendBlock(babelStatics, "dhw_share_fri");
        PingbackHelper.sendBlock(babelStatics, "dhw_share_keep");
        // A null statics object yields an empty source id; the three block pingbacks above are
        // sent before this check.
        setSourceId(babelStatics != null ? babelStatics.getRseat() : "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_ring_button) {
            PingbackSender.sendClick(sourceId, "dhw_share_ring", "dhw_share_ring");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_share_ring"));
            // The ring button maps to share type 1 and the friend button below to 2; these are the
            // values onShared receives.
            final int shareType = 1;
            requireFenbeMex(shareType);
        } else if (v.getId() == R.id.share_friend_button) {
            PingbackSender.sendClick(sourceId, "dhw_share_fri", "dhw_share_fri");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_share_fri"));
            final int shareType = 2;
            requireFenbeMex(shareType);
        } else if (v.getId() == R.id.share_keep_button) {
            PingbackSender.sendClick(sourceId, "dhw_share_keep", "dhw_share_keep");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_share_keep"));
            if (listener != null) {
                listener.onKeepClicked();
            }
        }
    }

    private void requireFenbeMex(final int shareType) {
        // The listener is notified only from doSuccess; closing the gate does nothing, so a
        // cancelled login leaves no callback.
        LoginGate.requireLoginIf(getContext(), babelStatics, new LockListener() {
            @Override
            public void doSuccess() {
                if (listener != null) {
                    listener.onShared(shareType);
                }
            }

            @Override
            public void doClose() {
            }
        }, CartoonConstants.share_fenbemex);
    }
}
