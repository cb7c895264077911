/*
 * Formats amounts as text. qdFormat parses a cent count, divides it by a factor that defaults to
 * 100 and keeps up to six decimals. priceFormat divides a double by an int and formats the
 * quotient with java.util.Formatter.
 */
package com.iqiyi.basepay.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Formatter;

public class QiDouFormatter {
    private QiDouFormatter() {
    }

    public static String qdFormat(String centPrice) {
        return qdFormat(centPrice, 100.0);
    }

    /**
     * Null or empty input is returned as it is, a non-positive factor becomes 100, and unparsable
     * text yields "". "12345" gives "123.45".
     */
    public static String qdFormat(String centPrice, double factor) {
        String result = "";
        if (BaseCoreUtil.isEmpty(centPrice))
            return centPrice;
        try {
            if (factor <= 0.0) {
                factor = 100;
            }
            int cent = Integer.parseInt(centPrice);
            BigDecimal b = new BigDecimal(String.valueOf(cent / factor));
            DecimalFormat df = new DecimalFormat("#,##0.######");
            result = df.format(b);
            return result;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The division is done in double, so a param of 0 gives Infinity or NaN rather than an
     * exception.
     */
    public static String priceFormat(double cent, int param) {
        String ret = "";
        double price = cent / param;
        Formatter formatter = null;
        try {
            formatter = new Formatter();
            ret = formatter.format("", price).toString();
            return ret;
        } catch (Exception ignored) {
        } finally {
            if (formatter != null) {
                formatter.close();
            }
        }
        return ret;
    }

}
