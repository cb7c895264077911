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
        /** Pay password set page (the wallet's set-password input layout). */
        public static final int rows_layout = R.id.row_layout;
        public static final int header_layout = R.id.header_layout;
        public static final int header_name = R.id.header_title;
        public static final int header_card_num = R.id.card_num;
        public static final int header_divider = R.id.header_divider;
        public static final int header_text3 = R.id.header_subtitle;
        public static final int header_text4 = R.id.header_tips;
        public static final int pay_code_tip = R.id.tv_step_title;
        public static final int top_tip_text = R.id.tv_feat_hint;

        private IdRes2() {
        }
    }

    public static final class LayoutRes2 {
        public static final int fragment_balance_pay = R.layout.fragment_balance_pay;
        public static final int fragment_set_pwd = R.layout.p_w_set_pwd_input;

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
        /** Pay password set page: step tips, titles and the three progress rows (set after forgetting / reset). */
        public static final int set_pwd_tip_first = R.string.step_title_first;
        public static final int set_pwd_tip_second = R.string.step_title_second;
        public static final int set_pwd_title = R.string.set_pwd_title;
        public static final int pwd_title = R.string.p_w_title_default;
        public static final int title_right_text = R.string.p_w_top_right_action;
        public static final int row1_text_set = R.string.forgot_step_first;
        public static final int row2_text_set = R.string.forgot_step_second;
        public static final int row3_text = R.string.step_third_text;
        public static final int row1_text_reset = R.string.reset_step_first;
        public static final int row2_text_reset = R.string.reset_step_second;
        public static final int set_pwd_top_tip = R.string.feat_hint;

        private StringRes2() {
        }
    }

    private Res2() {
    }
}
