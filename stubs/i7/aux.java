/*
 * Stand-in for the pay SDK's host interface (the obfuscated pay SDK is not served): what the pay
 * module asks the app for — user, device, client and channel values, sign-in and the web page.
 * Members as the app's implementation overrides them.
 */
package i7;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import java.util.HashMap;

public interface aux {

    String getQiyiId();

    String getDfp();

    String g();

    String getAgentType();

    String s();

    /** The user id. */
    String e();

    String getPtid();

    String b();

    /** The pay platform's client code. */
    String f();

    int getFontSizeType();

    String i();

    boolean m();

    /** The user's auth cookie. */
    String a();

    /** Opens a web page. */
    void u(Context context, QYPayWebviewBean bean);

    String j();

    /** Binds a phone number. */
    void d(Activity activity);

    boolean n();

    String h();

    /** The WeChat app id. */
    String k();

    /** Whether the user is signed in. */
    boolean o();

    /** Opens sign-in. */
    void l(Context context, String responseType, String vipCode);

    String getClientVersion();

    boolean c(Context context);

    String getUserName();

    String getUserPhone();

    boolean p();

    void q(HashMap<String, Object> params);

    boolean isDebug();

    /** Opens sign-in. */
    void t(Activity activity, String responseType);

    /** A QR code bitmap of the content. */
    Bitmap r(String content, int width, int height);
}
