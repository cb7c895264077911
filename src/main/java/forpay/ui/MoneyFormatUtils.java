/*
 * Formats an integer amount in hundredths, further divided by power, as a grouped string with at
 * most two decimals.
 */
package forpay.ui;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyFormatUtils {
    public static String formatAmount(int amount, int power) {
        try {
            // Amount 123456 with power 1 gives 1234.56, shown as "1,234.56". Power 0 gives
            // Infinity, which BigDecimal rejects, so "" is returned.
            BigDecimal num1 = new BigDecimal(String.valueOf((double) amount / 100d / (double) power));
            NumberFormat currencyFormat = new DecimalFormat("#,##0.##");
            return currencyFormat.format(num1);
        } catch (Exception e) {
            return "";
        }

    }
}
