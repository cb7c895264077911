package app.util8;

import android.content.Context;
import android.webkit.SslErrorHandler;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import pay.info.PayBaseInfoUtils;

/**
 * Opens pay / marketing H5 pages in the pay web view.
 */
public class NavigationHelper {

    /** Opens url as it is (no fc / fv added) in the pay web view. */
    public static void openUrl(Context context, String url) {
        openUrl(context, url, null, null, null, null, null, null, null, null);
    }

    /**
     * Opens url with the cover's fc and fv added as query parameters (when given and the url
     * lacks them). The remaining codes (trace / source / pay url / sdk / from / request type) are
     * pingback values of the caller and are not part of the page address.
     */
    public static void openUrl(Context context, String url, String fc, String fv, String useTraceType,
                               String paySource, String payUrl, String paySdkVer, String vvFrom, String reqType) {
        if (context == null || AppUtils.isNullOrEmpty(url)) {
            return;
        }
        String target = url;
        if (!AppUtils.isNullOrEmpty(fc) && !target.contains("fc=")) {
            target = AppUtils.appendQuery(target, "fc=" + fc);
        }
        if (!AppUtils.isNullOrEmpty(fv) && !target.contains("fv=")) {
            target = AppUtils.appendQuery(target, "fv=" + fv);
        }
        PayBaseInfoUtils.toWebview(context, new QYPayWebviewBean.Builder().setUrl(target).build());
    }

    /** A pay page never goes on over a certificate error: the load is cancelled. */
    public static void handleSslError(Context context, SslErrorHandler handler) {
        if (handler != null) {
            handler.cancel();
        }
    }
}
