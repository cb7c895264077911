package org.velreren.android.video.controllerlayer.utils;

import android.net.Uri;
import android.util.Log;

import com.iqiyi.pay.router.QYPayJumpConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Logging of the pay pages and the amount texts they show. Amounts come in fen (1/100 yuan) and
 * are shown in yuan without trailing zeros: 1250 gives "12.5", 1200 gives "12".
 */
public class PayLogger {

    private static final String TAG = "PayLogger";
    private static final double FEN_PER_YUAN = 100;

    private PayLogger() {
    }

    /**
     * The pay pages' address: each value under the key its page reads (PayBaseActivity.uriToBundle
     * hands it on whole). partnerId and eventId are read by no page.
     */
    public static Uri buildPayUri(String pid, String serviceCode, String amount, String orderId, int productId,
            String aid, String fr, String fc, int partnerId, int fromType, String eventId) {
        return Uri.parse(QYPayJumpConstants.ROUTER_URI_ORDER_PAY).buildUpon()
                .appendQueryParameter("pid", orEmpty(pid))
                .appendQueryParameter("serviceCode", orEmpty(serviceCode))
                .appendQueryParameter("amount", orEmpty(amount))
                .appendQueryParameter("orderId", orEmpty(orderId))
                .appendQueryParameter("productid", String.valueOf(productId))
                .appendQueryParameter("aid", orEmpty(aid))
                .appendQueryParameter("fr", orEmpty(fr))
                .appendQueryParameter("fc", orEmpty(fc))
                .appendQueryParameter("partnerId", String.valueOf(partnerId))
                .appendQueryParameter("fromtype", String.valueOf(fromType))
                .appendQueryParameter("eventId", orEmpty(eventId))
                .build();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Off unless set; while off, nothing more is logged. */
    public static boolean debugMode;

    public static void log(Object tag, String msg) {
        if (!debugMode) {
            return;
        }
        String t = tag == null ? TAG : (tag instanceof String ? (String) tag : tag.getClass().getSimpleName());
        Log.d(t, msg == null ? "null" : msg);
    }

    /** fen as yuan. */
    public static String formatPrice(long fen) {
        return format(BigDecimal.valueOf(fen), FEN_PER_YUAN);
    }

    /** fen (as text) as yuan; "" for text that is not a number. */
    public static String formatPrice(String fen) {
        return formatAmount(fen, FEN_PER_YUAN);
    }

    public static String formatAmount(String amount) {
        return formatAmount(amount, FEN_PER_YUAN);
    }

    /** amount divided by ratio (100 for fen to yuan). */
    public static String formatAmount(String amount, double ratio) {
        if (amount == null || amount.trim().isEmpty()) {
            return "";
        }
        try {
            return format(new BigDecimal(amount.trim()), ratio);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String format(BigDecimal value, double ratio) {
        if (ratio == 0) {
            return value.stripTrailingZeros().toPlainString();
        }
        BigDecimal result = value.divide(BigDecimal.valueOf(ratio), 2, RoundingMode.HALF_UP).stripTrailingZeros();
        return result.toPlainString();
    }
}
