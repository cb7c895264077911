package com.velreren.financesdk.forpay;

/**
 * Resource ids of the wallet pages, read through the pay module's R by the same names.
 */
public final class Res2 {

    public static final class IdRes2 {
        public static final int sure_btn = R.id.sure_btn;
        public static final int subject_text = R.id.subject_text;
        public static final int fee_text = R.id.fee_text;
        public static final int keyboard_area = R.id.keyboard_area;
        public static final int pay_code_input = R.id.pay_code_input;
        public static final int balance_forget_pwd = R.id.balance_forget_pwd;

        private IdRes2() {
        }
    }

    public static final class LayoutRes2 {
        public static final int fragment_balance_pay = R.layout.fragment_balance_pay;

        private LayoutRes2() {
        }
    }

    public static final class StringRes2 {
        public static final int balance_pay_title = R.string.balance_pay_title;

        private StringRes2() {
        }
    }

    private Res2() {
    }
}
