/*
 * Singleton that, once per process, reads the clipboard through ClipboardHelper, parses a code
 * from the text, sends it to the server and clears the clipboard. The static requested flag is set
 * before the clipboard is read, so later calls do nothing even when no code was found. Calls made
 * while DeviceUtils2.isLoaded() is false leave the flag unset, so a later call can still try.
 */
package app.util6;

import com.velreren.video.child.utils.StringUtils;

import app.util9.ClipboardHelper;
import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import org.velreren.context.QyContext;
import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;

//邀请码
public final class InviteCodeSender {
    public static final InviteCodeSender instance = new InviteCodeSender();

    private static  boolean requested;

    private InviteCodeSender() {
    }

    private final  void sendInviteCode(String code, int requestId) {
        if (StringUtils.isNullString(code)) {
            return;
        }
        RequestParams requestParams = new RequestParams<>();
        StringBuffer sbf = new StringBuffer(CartoonApi.baseUrl());
        sbf.append("cartoon_function/invite/send_code");
        UrlParamBuilder.appendDefaultParams(sbf);
        sbf.append("&").append("code=").append(code);
        requestParams.setUrl(sbf.toString());
        // The singleton's hashCode serves as the request id, and no callback is given.
        CartoonRequestManager.getInstance().send(requestId, requestParams, null);
    }

    public  final void requestInviteCode() {
        if (!requested) {
            if (DeviceUtils2.isLoaded()) {
                requested = true;
                ClipboardHelper helper = ClipboardHelper.getInstance(QyContext.getAppContext());
                String text = helper.getClipText();
                if (!StringUtils.isNullString(text)) {
                    String code = helper.parseCodeFromText(text);
                    if (code == null || StringUtils.isNullString(code)) {
                        return;
                    }
                    sendInviteCode(code, this.hashCode());
                    // The clipboard is cleared only after a code was parsed and sent, so other
                    // clipboard text is left alone.
                    helper.clear();
                }
            }
        }
    }



}
