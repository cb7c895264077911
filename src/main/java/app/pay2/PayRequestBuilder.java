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
    private String rpage;
    private String rseat;
    private String autoRenew;
    private String packageAmount;
    private String product;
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

    public PayRequestBuilder setRpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    public PayRequestBuilder setRseat(String rseat) {
        this.rseat = rseat;
        return this;
    }

    /** The ad's cashier type; the same value as {@link #setCashierType}. */
    public PayRequestBuilder setPelteTroType(String pelteTroType) {
        return setCashierType(pelteTroType);
    }

    public PayRequestBuilder setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
        return this;
    }

    /** The ad's auto-renew option; the same value as {@link #setAutoRenew}. */
    public PayRequestBuilder setVipPayAutoRenew(String vipPayAutoRenew) {
        return setAutoRenew(vipPayAutoRenew);
    }

    /** The package amount the cashier preselects. */
    public PayRequestBuilder setAmount(String amount) {
        this.packageAmount = amount;
        return this;
    }

    public PayRequestBuilder setAppoint(String appoint) {
        extras.put("appoint", appoint);
        return this;
    }

    public PayRequestBuilder setMarketExtendContent(String marketExtendContent) {
        extras.put("marketExtendContent", marketExtendContent);
        return this;
    }

    public PayRequestBuilder setEventId(String eventId) {
        extras.put("eventId", eventId);
        return this;
    }

    public PayRequestBuilder setRuleId(String ruleId) {
        extras.put("ruleId", ruleId);
        return this;
    }

    /** The product the cashier opens on; none lets the cashier pick. */
    public PayRequestBuilder setProductCode(String productCode) {
        this.product = productCode;
        return this;
    }

    /** Whether the cashier type set with {@link #setPelteTroType} is to be used ("1"). */
    public PayRequestBuilder setUsePelteTro(String usePelteTro) {
        extras.put("usePelteTro", usePelteTro);
        return this;
    }

    public PayRequestBuilder setFr(String fr) {
        extras.put("fr", fr);
        return this;
    }

    public PayRequestBuilder setFv(String fv) {
        extras.put("fv", fv);
        return this;
    }

    public PayRequestBuilder setInteractSource(String interactSource) {
        extras.put("interactSource", interactSource);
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
        return new PayProduct(null, rseat, rpage, fc, TextUtils.isEmpty(product) ? null : product, packageAmount, autoRenew, null,
                extra.length() > 0 ? extra.toString() : null, cashierType);
    }
}
