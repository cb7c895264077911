/*
 * Turns prices given in cents into display text, and also maps currency ids to symbols and period
 * codes to unit labels. Most formatters divide the cents by 100 and by an area factor, pass the
 * quotient through String.valueOf into a BigDecimal and format it with a DecimalFormat pattern;
 * the patterns differ in how many decimals they keep, and any exception yields "".
 */
package com.iqiyi.basepay.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatter {
    private PriceFormatter() {
    }

    /**
     * A null or empty id gives "". The id is upper-cased and trimmed before matching, one id maps
     * to a localized string resource, and the unknown-id branch returns the untrimmed original.
     */
    public static String getCurrencySymbol(Context context, String currencyId) {
        String ret = "";
        if (BaseCoreUtil.isEmpty(currencyId))
            return ret;

        String id = currencyId.toUpperCase().trim();

        if ("".equals(id)) {
            ret = "";
        } else if ("".equals(id)) {
            ret = "$";
        } else if ("".equals(id)) {
            ret = "$";
        } else if ("".equals(id)) {
            ret = "";
        } else if ("".equals(id)) {
            ret = "";
        } else if ("".equals(id)) {
            ret = "";
        } else if ("".equals(id)) {
            ret = context.getString(R.string.p_qd_qd);
        } else {
            // unknown currency: hand back the original text
            ret = currencyId;
        }
        return ret;
    }

    /**
     * Returns everything before the first digit, so "US$4.99" gives "US$", and text that starts
     * with a digit gives "".
     */
    public static String getGoogleCurrencySymbol(String currencyText) {
        String ret = "";
        if (!BaseCoreUtil.isEmpty(currencyText)) {
            int index = 0;
            for (index = 0; index < currencyText.length(); index++) {
                char currentChar = currencyText.charAt(index);
                if (currentChar >= '0' && currentChar <= '9') {
                    break;
                }
            }
            // no digit found: no symbol
            if (index >= currencyText.length()) {
                index = 0;
            }
            return currencyText.substring(0, index);
        }
        return ret;
    }

    /**
     * 123456 cents with factor 1 becomes 1234.56 and prints as "1,234.56"; up to six decimals are
     * kept and trailing zeros are dropped. A factor of 0 makes the double quotient Infinity, which
     * BigDecimal rejects, so "" is returned.
     */
    public static String priceFormat(int centPrice, int areaPayFactor) {
        String ret = "";
        try {
            double price = centPrice / 100.0;
            BigDecimal b = new BigDecimal(String.valueOf(price / areaPayFactor));
            DecimalFormat df = new DecimalFormat("#,##0.######");
            ret = df.format(b);
            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Keeps at most two decimals and drops trailing zeros: 150 cents with factor 1 gives "1.5".
     */
    public static String priceFormatD2(int centPrice, int areaPayFactor) {
        String ret = "";
        try {
            double price = centPrice / 100.0;
            BigDecimal b = new BigDecimal(String.valueOf(price / areaPayFactor));
            DecimalFormat df = new DecimalFormat("#,##0.##");
            ret = df.format(b);
            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Keeps no decimals: 123456 cents with factor 1 rounds 1234.56 to "1,235".
     */
    public static String priceFormatD3(int centPrice, int areaPayFactor) {
        String ret = "";
        try {
            double price = centPrice / 100.0;
            BigDecimal b = new BigDecimal(String.valueOf(price / areaPayFactor));
            DecimalFormat df = new DecimalFormat("#,##0");
            ret = df.format(b);
            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Always shows two decimals: 1000 cents with factor 1 gives "10.00".
     */
    public static String priceFormatD4(int centPrice, int areaPayFactor) {
        String result = "";
        try {
            double price = centPrice / 100.0;
            BigDecimal b = new BigDecimal(String.valueOf(price / areaPayFactor));
            DecimalFormat df = new DecimalFormat("#,##0.00");
            result = df.format(b);
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Null or empty input is returned as it is, and a factor of zero or below falls back to 100.
     * Non-integer text makes parseInt throw, so "" is returned. "1999" with factor 100 gives
     * "19.99".
     */
    public static String priceFormatD4(String centPrice, double factor) {
        String result = "";
        if (BaseCoreUtil.isEmpty(centPrice)) {
            return centPrice;
        }
        try {
            if (factor <= 0.0) {
                factor = 100.0;
            }

            int cent = Integer.parseInt(centPrice);

            BigDecimal b = new BigDecimal(String.valueOf(cent / factor));
            DecimalFormat df = new DecimalFormat("#,##0.00");
            result = df.format(b);
            return result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Integer division truncates toward zero: 199 gives "1" and -199 gives "-1".
     */
    public static String priceFormatSimple(int centPrice) {
        if (centPrice == 0) {
            return String.valueOf(centPrice);
        }
        centPrice /= 100;
        return String.valueOf(centPrice);
    }

    /**
     * Values under 0.1, negatives included, skip formatting and return the float's own string.
     * Other values keep at most one decimal, so 12.34f gives "12.3".
     */
    public static String priceFormat2(float centPrice) {
        String ret = "";
        if (centPrice < 0.1) {
            ret = String.valueOf(centPrice);
        } else {
            try {
                BigDecimal b = new BigDecimal(String.valueOf(centPrice));
                DecimalFormat df = new DecimalFormat("#,##0.#");
                ret = df.format(b);
                if (ret.endsWith(".0")) {
                    ret = ret.substring(0, ret.length() - 3);
                }
            } catch (Exception e) {
                ret = String.valueOf(centPrice);
            }
        }
        return ret;
    }

    /**
     * The zero check makes 0 print as "0" rather than "0.0"; 150 gives "1.5".
     */
    public static String priceFormatDouble(int centPrice) {
        if (centPrice == 0) {
            return String.valueOf(centPrice);
        }
        double price = centPrice / 100.0;
        return String.valueOf(price);
    }

    public static String priceFormatDouble(long centPrice) {
        if (centPrice == 0) {
            return String.valueOf(centPrice);
        }
        double price = centPrice / 100.0;
        return String.valueOf(price);
    }

    /**
     * The code is trimmed first. Codes "1" to "7" map to the day, month-count, hour, minute,
     * second, week and year resources, and any other code gives "".
     */
    public static String getUnit(@NonNull Context context, String unit) {
        String str = "";
        if (BaseCoreUtil.isEmpty(unit)) {
            return str;
        }
        unit = unit.trim();
        if ("1".equals(unit)) {
            str = context.getString(R.string.p_day);
        } else if ("2".equals(unit)) {
            str = context.getString(R.string.p_month_count);
        } else if ("3".equals(unit)) {
            str = context.getString(R.string.p_hour);
        } else if ("4".equals(unit)) {
            str = context.getString(R.string.p_min);
        } else if ("5".equals(unit)) {
            str = context.getString(R.string.p_sec);
        } else if ("6".equals(unit)) {
            str = context.getString(R.string.p_week);
        } else if ("7".equals(unit)) {
            str = context.getString(R.string.p_year);
        }
        return str;
    }
}
