package app.wallet;

import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.financesdk.forpay.pwd.models.WBaseModel;
import com.velreren.financesdk.forpay.pwd.request.WPwdRequetBuilder;
import com.velreren.financesdk.forpay.util.Md5Tools;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtils;
import com.velreren.financesdk.forpay.util.UserInfoTools;
import com.velreren.financesdk.forpay.util.WJsonUtils;
import com.velreren.net.adapter.HttpRequest;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet security requests of the pay-password flows.
 */
public class WalletSecurityApi {

    private WalletSecurityApi() {
    }

    /**
     * Checks the user's real name and ID card number before a pay password is set ("0") or reset
     * ("1"). The fields are signed, then encrypted into the request's content.
     */
    public static HttpRequest<WBaseModel> validateIdentity(String realName, String cardId, String operationType) {
        Map<String, String> map = new HashMap<>();
        map.put("real_name", realName);
        map.put("card_id", cardId);
        map.put("authcookie", UserInfoTools.getUserAuthCookie());
        map.put("version", PayBaseInfoUtils.getClientVersion());
        map.put("operation_type", operationType);
        map.put("platform", Utility.getPlatformCode(QyContext.getAppContext()));
        map.put("sign", Md5Tools.md5Signature(map, "1234567890"));
        return WPwdRequetBuilder.getVerifyUserInfoReq(CryptoToolbox.encrypt(WJsonUtils.toJson(map)));
    }
}
