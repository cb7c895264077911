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
        /** Pop-up card list: its sliding root, the card list and the pay pages' error tip. */
        public static final int rootContainer = R.id.bank_card_list_layout;
        public static final int bankCardRecyclerView = R.id.bank_card_list;
        public static final int errorTipLayout = R.id.tk_empty_layout;

        private IdRes2() {
        }
    }

    public static final class LayoutRes2 {
        public static final int fragment_balance_pay = R.layout.fragment_balance_pay;

        private LayoutRes2() {
        }
    }

    /** Layouts read by the wallet pages' own names. */
    public static final class LayoutRes {
        public static final int popBankCardList = R.layout.pop_bank_card_list;

        private LayoutRes() {
        }
    }

    public static final class StringRes2 {
        public static final int balance_pay_title = R.string.balance_pay_title;
        /** Titles of the pop-up card list: pay with, recharge to, withdraw to. */
        public static final int selectBankCardTitle = R.string.pw_bank_card_bind_to_pay;
        public static final int rechargeSelectCardTitle = R.string.pw_recharge_to;
        public static final int withdrawSelectCardTitle = R.string.pw_withdraw_to;

        private StringRes2() {
        }
    }

    private Res2() {
    }
}
