package listener;

import android.content.Context;

/**
 * Result of the push channel negotiation (PushNegotiator.negotiatePushApp): the push app the
 * server chose and whether the dual channel is on.
 */
public interface NegotiateListener {
    void onResult(Context context, String pushType, boolean dualChannel);
}
