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

    // The consent popup before paying (dialog/VipCheckAgreeDialog). Its answer is kept as the
    // consent mark above is, for this cashier: agreeing sets the mark (as ticking the price card's
    // box does), closing clears it. Two marks let the popup pass without asking: skipped goes on to
    // pay, pending takes an agreement that is not required as closed; the popup puts both back after
    // each use. The store reply carries no required flag, and nothing in the cashier sets the two
    // marks yet.
    public boolean agreementRequired;
    public static boolean agreementSkipped;
    public static boolean agreementPending;

    public static void saveAgreed() {
        consentGiven = true;
    }

    public static void saveRejected() {
        consentGiven = false;
    }

    public static void resetAgreement(boolean marked) {
        agreementSkipped = marked;
        agreementPending = marked;
    }

    public static void setChecked(boolean checked) {
        consentGiven = checked;
    }

    public static void clear() {
        consentGiven = false;
    }
}
