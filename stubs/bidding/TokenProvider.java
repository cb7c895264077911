package bidding;

import android.util.Pair;

import java.util.List;

/**
 * Stand-in for the bidding SDK's token provider (not available here): it answers a pair of
 * (error, token); without the SDK there is no token and the error says so.
 */
public final class TokenProvider {

    private TokenProvider() {
    }

    public static Pair<String, String> getTokens(List<AdTokenSource> sources, Object extra) {
        return new Pair<>("sdk_unavailable", null);
    }
}
