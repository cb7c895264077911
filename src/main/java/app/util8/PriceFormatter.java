package app.util8;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Prices of the cashier and VIP pages: amounts come in fen (cents) and are shown in yuan with at
 * most two decimals ("1,990" fen -> "19.9"); currency symbols through the base pay formatter.
 */
public final class PriceFormatter {

    private static final String YUAN = "元";

    private PriceFormatter() {
    }

    private static String yuan(BigDecimal value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** The value divided by divisor, with at most two decimals. */
    public static String format(double value, double divisor) {
        if (divisor == 0) {
            return "";
        }
        return yuan(BigDecimal.valueOf(value / divisor), "#,##0.##");
    }

    /** fen as yuan with at most two decimals. */
    public static String format(long fen) {
        return format((double) fen, 100.0d);
    }

    /** fen given as text; "" when it is not a number. */
    public static String format(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        try {
            return format(Double.parseDouble(fen.trim()), 100.0d);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A value given as text divided by divisor; "" when it is not a number. */
    public static String format(String value, double divisor) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return format(Double.parseDouble(value.trim()), divisor);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatPrice(long fen) {
        return format(fen);
    }

    public static String formatPrice(String fen) {
        return format(fen);
    }

    public static String formatAmount(long fen) {
        return format(fen);
    }

    public static String formatAmount(String fen) {
        return format(fen);
    }

    public static String formatFee(String fen) {
        return format(fen);
    }

    /** Whole-yuan prices without decimals, others with up to two. */
    public static String formatLargePrice(long fen) {
        return fen % 100 == 0 ? yuan(BigDecimal.valueOf(fen / 100), "#,##0") : format(fen);
    }

    public static String formatPriceWithUnit(long fen) {
        return format(fen) + YUAN;
    }

    /** A discount rate (e.g. 8.5) with at most one decimal. */
    public static String formatDiscount(float discount) {
        return yuan(BigDecimal.valueOf(discount), "0.#");
    }

    public static String getCurrencySymbol(Context context, String currency) {
        return com.iqiyi.basepay.util.PriceFormatter.getCurrencySymbol(context, currency);
    }

    public static String formatSymbol(Context context, String currency) {
        return getCurrencySymbol(context, currency);
    }

    public static String formatCurrency(Context context, String currency) {
        return getCurrencySymbol(context, currency);
    }

    public static String getMoneyUnitSymbol(Context context, String moneyUnit) {
        return getCurrencySymbol(context, moneyUnit);
    }
}
