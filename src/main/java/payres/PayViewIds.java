package payres;

import com.velreren.video.child.R;

/**
 * View ids of the finance pay widgets' layouts (f_pay_password_layout, f_pay_sms_layout,
 * f_finance_keyboard) that ThemeApplier paints. The header container, its icon, title and
 * description are those of the password layout; the password error text, the divider line, the
 * panel's index description and the keyboard's divider have no view in these layouts yet and stand
 * as plain ids (values/payres_placeholders.xml), so their lookups find nothing.
 */
public final class PayViewIds {

    /** Keyboard divider line. */
    public static final int b = R.id.keyboardDivider;

    /** Password error text. */
    public static final int e = R.id.payPwdError;

    /** Password code input. */
    public static final int f = R.id.codeInput;

    /** SMS code input. */
    public static final int g = R.id.smsCodeInput;

    /** SMS phone number. */
    public static final int i = R.id.smsPhone;

    /** SMS resend / countdown text. */
    public static final int j = R.id.smsResend;

    /** Forgot-password text. */
    public static final int k = R.id.forgotText;

    /** Divider line under the header. */
    public static final int l = R.id.payDivider;

    /** Header container with icon, title and description. */
    public static final int m = R.id.headerLayout;

    /** Title text. */
    public static final int n = R.id.titleText;

    /** Header icon. */
    public static final int o = R.id.backIcon;

    /** Description text. */
    public static final int p = R.id.subtitleText;

    /** Pay panel's index description. */
    public static final int q = R.id.payIndexDesc;

    /** Keyboard rows. */
    public static final int r = R.id.keyboardRows;

    /** Pay-type fold header (pay_types_fold_header): title, icon and arrow. */
    public static final int foldTitle = R.id.foldTitle;
    public static final int foldIcon = R.id.foldIcon;
    public static final int foldArrow = R.id.foldArrow;

    /** Click area of the "more pay types" button (pay_types_expand_button). */
    public static final int expandClickArea = R.id.expandClickArea;

    private PayViewIds() {
    }
}
