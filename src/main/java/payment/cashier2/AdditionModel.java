package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * The agreement confirmation shown before paying (store location "confirmAgreementText"): its
 * texts, the agreement links and whether the box starts checked.
 */
public class AdditionModel extends PayBaseModel {
    public String title;
    public String tips;
    public String text;
    public String text2;
    public String text3;
    public String url;
    public String code;
    public boolean commonSelect;
    public String agreeText1;
    public String agreeText2;
    public String agreeUrl;

    /** The user's consent to the agreement in this cashier, kept until the cashier is left. */
    public static boolean consentGiven;

    /** The price card's tip under the agreement: shown until the user ticks the box once. */
    public static boolean showTip = true;
    /** Whether the tip may shake to draw the eye. */
    public static boolean shakeEnabled = true;

    public static void setChecked(boolean checked) {
        consentGiven = checked;
    }

    public static void clear() {
        consentGiven = false;
    }
}
