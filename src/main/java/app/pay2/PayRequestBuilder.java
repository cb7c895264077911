package app.pay2;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the {@link PayProduct} of a VIP purchase. The video the purchase starts from (album and
 * episode ids), where it comes from and whether it follows a login go to the cashier as extra
 * parameters; the cashier type picks the cashier scene.
 */
public class PayRequestBuilder {
    private String fc;
    private String cashierType;
    // Extra cashier parameters in the order they were set; empty values are left out.
    private final Map<String, String> extras = new LinkedHashMap<>();

    public PayRequestBuilder setAlbumId(String albumId) {
        extras.put("albumId", albumId);
        return this;
    }

    public PayRequestBuilder setTvId(String tvId) {
        extras.put("tvId", tvId);
        return this;
    }

    public PayRequestBuilder setFc(String fc) {
        this.fc = fc;
        return this;
    }

    public PayRequestBuilder setFromType(String fromType) {
        extras.put("fromtype", fromType);
        return this;
    }

    public PayRequestBuilder setCashierType(String cashierType) {
        this.cashierType = cashierType;
        return this;
    }

    public PayRequestBuilder setFromLogin(String fromLogin) {
        extras.put("fromLogin", fromLogin);
        return this;
    }

    public PayProduct build() {
        // The extras read as a query string, for example "fromtype=1&fromLogin=1"; values are
        // encoded, so they may hold '&' or '='.
        StringBuilder extra = new StringBuilder();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (extra.length() > 0) {
                extra.append('&');
            }
            extra.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
        }
        return new PayProduct(null, null, null, fc, null, null, null, null,
                extra.length() > 0 ? extra.toString() : null, cashierType);
    }
}
