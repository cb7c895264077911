package payment.cashier2;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.casher.CasherPingback;
import app.membership.VipLevelMapper;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.FeatureFlags;
import pay.info.PayBaseInfoUtils;

/**
 * Pay params model.
 */
public class PayParams {
    public String pageSource = "";
    public String payChannel = "";
    public String payType = "";
    public String vipType = "";
    public boolean autoRenewFlag = false;
    public String signedParam = "";
    public String amount = "";
    public String aid = "";
    public String fc = "";
    public String fr = "";
    public String s2Param;
    public String s3Param;
    public String s4Param;
    public String fv = "";
    public String test = "";
    public String appoint;
    public String vipAutoRenew = "";
    public String orderNo = "";
    public String bizId = "";
    public boolean pendingFlag = false;
    public boolean inited = false;
    public boolean loginFirst;
    public String diyTag = "";
    public String rpage = "";
    public String loginGuide = "";
    public String marketExtendContent;
    public String extendUrl = "";
    public int unpacked = 0;
    public String bizParams = "";
    public String defaultVipType = "0";
    public Map<String, String> extraParams = new HashMap<>();
    public String cashierType = "";
    public String clientType = "";
    public String pendingUrl = "";
    public int index = -1;
    public String sourceTag = "";
    // What the cashier's store request sends besides the URI's values; the cashier page sets them.
    public String pid = "";
    public String storeCode = "";
    public String skuId = "";
    public String filterSkuIdList = "";
    public String targetVipFlag = "";
    public String eventId = "";
    public String retainGift = "";
    public String cashierMode = "";
    public String cashierCallEvent = "";
    // The user's selected SKU, pay type and pay-type scene, handed to the pay data parser.
    public String parseMode = "";
    public String parseSource = "";
    public int parseExtra = -1;
    // The all-VIP list instead of one VIP type's store; a designated VIP type or page key asks for
    // that one store alone.
    public boolean isAllVip = false;
    public String designatedVipType;
    public String designatedPageKey;
    // A product, amount, pay type and position to preselect, cleared once fresh products arrive.
    public String presetProductCode = "";
    public String presetAmount = "";
    public String presetPayType = "";
    public int presetIndex = -1;
    // A signed-out user's pay click sent to (quick) login: the first order built after it goes
    // out as made by a user who logged in to pay.
    public boolean quickLogin = false;
    public boolean loginForPay = false;
    // The VIP cashier page's state sent with its next store request or read back on its return:
    // why it refreshes, the retain dialog's flag ("0" none), the coupon and password the user gave,
    // the promotion picked, whether the page was shown ("1"), a login it started, whether the
    // store answer may come from the page's cache, the red packet dialog's answer, the pad's pay
    // mode and product, the auto-renew prompt's state and where the pay request came from.
    public String refreshReason = "";
    public String retainFlag = "0";
    public String couponCode = "";
    public String password = "";
    public String promotionCode = "";
    public String promotionId = "";
    public String pageFlag = "";
    public String loginAction = "";
    public boolean isLoginRefresh = false;
    public boolean skipCache = false;
    public int redPacketState = 0;
    public int padPayMode = 0;
    public String padProductCode = "";
    public String autoRenewChecked = "";
    public boolean autoRenewOpened = false;
    public String openAutoRenewWindow = "";
    public String requestFrom = "";
    public String selfE = "";
    public String uid = "";
    public boolean fromMorePage = false;

    /** Drops the preselected product, amount, pay type and SKU, so a new tab starts unpicked. */
    public void resetSelection() {
        presetProductCode = "";
        presetAmount = "";
        presetPayType = "";
        presetIndex = -1;
        skuId = "";
    }

    /**
     * Reads loginGuide and unpacked from marketExtendContent, which parseUri stores URL-encoded,
     * so it is decoded twice before JSON parsing. Empty content resets both fields.
     */
    private void parseExtendContent() {
        if (AppUtils.isNullOrEmpty(marketExtendContent)) {
            this.loginGuide = "";
            this.unpacked = 0;
            return;
        }
        try {
            String decoded0 = URLDecoder.decode(this.marketExtendContent, "UTF-8");
            String decoded1 = URLDecoder.decode(decoded0, "UTF-8");
            JSONObject json = new JSONObject(decoded1);
            this.loginGuide = json.optString("loginguide");
            this.unpacked = json.optInt("unpacked");
        } catch (Exception e) {
            this.loginGuide = "";
            this.unpacked = 0;
            return;
        }
    }

    public void updateSignature() {
        this.signedParam = VipLevelMapper.toVipLevel(this.cashierType);
    }

    /**
     * Overwrites the fields from query parameters, and a null uri leaves everything untouched.
     * Missing parameters become null, except fc, fv and rpage, which get defaults.
     */
    public void parseUri(Uri uri) {
        if (uri == null) {
            return;
        }

        fc = uri.getQueryParameter("fc");
        if (AppUtils.isNullOrEmpty(fc)) {
            fc = ActivityUtils.getDefaultFc();
        }
        aid = uri.getQueryParameter("aid");
        fv = uri.getQueryParameter("fv");
        if (AppUtils.isNullOrEmpty(fv)) {
            fv = ActivityUtils.getDefaultFv();
        }
        fr = uri.getQueryParameter("fr");
        s2Param = uri.getQueryParameter("s2");
        s3Param = uri.getQueryParameter("s3");
        s4Param = uri.getQueryParameter("s4");
        test = uri.getQueryParameter("test");

        amount = uri.getQueryParameter("amount");
        appoint = uri.getQueryParameter("appoint");
        vipAutoRenew = uri.getQueryParameter("vippayautorenew");
        diyTag = uri.getQueryParameter("diy_tag");

        rpage = uri.getQueryParameter("rpage");
        if (AppUtils.isNullOrEmpty(rpage)) {
            rpage = CasherPingback.page;
        }

        loginFirst = TextUtils.equals(uri.getQueryParameter("isLoginFirst"), "1");

        // amount and vipAutoRenew only count as a pair: if either is missing, both are cleared to
        // empty.
        if (AppUtils.isNullOrEmpty(amount) || AppUtils.isNullOrEmpty(vipAutoRenew)) {
            amount = "";
            vipAutoRenew = "";
        }
        autoRenewFlag = false;

        marketExtendContent = uri.getQueryParameter("marketExtendContent");
        // The first decode in parseExtendContent undoes this encode, and the second decodes the
        // stored value once more.
        if (!AppUtils.isNullOrEmpty(marketExtendContent)) {
            marketExtendContent = URLEncoder.encode(marketExtendContent);
        }
        parseExtendContent();

        // Missing parameters are stored as null values under these keys.
        extraParams.put("src_p1", uri.getQueryParameter("src_p1"));
        extraParams.put("scenecode", uri.getQueryParameter("scenecode"));

        pendingFlag = false;
        inited = false;

        cashierType = uri.getQueryParameter("pelteTroType");
        vipType = uri.getQueryParameter("viptype");

        // clientType is "0" only for region CN while overseas, otherwise "1"; the feature flag
        // overrides both with "2".
        if ("CN".equalsIgnoreCase(PayBaseInfoUtils.getRegion()) && PayBaseInfoUtils.isOverseas()) {
            clientType = "0";
        } else {
            clientType = "1";
        }
        if (FeatureFlags.enabled) {
            clientType = "2";
        }
        pendingUrl = "";
    }
}
