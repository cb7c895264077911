/*
 * Integer resource ids held as public constants: a block of literal numbers named by letter, then
 * a block that copies R.string ids under the names of the string resources. Nothing computes or
 * changes them; readers take each value straight from the field. The literal block has 26
 * capital-letter ids, each paired with a 0 id. It also has 12 small-letter ids, A to L, each with
 * a 0 and a 1 id, and 14, M to Z, with a 0 id only.
 */
package finance.pay;

import com.velreren.video.child.R;

public final class ResIdsMain {

     /**
      * The literals are compile-time constants, so javac copies each value into every class that
      * reads it; after one is changed here, those classes must be rebuilt or they keep the old
      * number. Being fixed in source, these numbers also stay the same when the generated R class
      * is renumbered.
      */
     public static final int resIdA = 2131821419;

     /**
      * The 0 ids form their own series, from 2131821951 for A0 up to 2131821996 for Z0. Like the
      * plain series, which runs from 2131821419 for A to 2131821880 for Z, they rise with the
      * letter.
      */
     public static final int resIdA0 = 2131821951;

     public static final int resIdB = 2131821420;

     public static final int resIdB0 = 2131821956;

     public static final int resIdC = 2131821421;

     public static final int resIdC0 = 2131821958;

     public static final int resIdD = 2131821422;

     public static final int resIdD0 = 2131821960;

     public static final int resIdE = 2131821423;

     public static final int resIdE0 = 2131821961;

     /**
      * The plain series jumps here from 2131821423 for E to 2131821704 for F; values still rise
      * with every later letter.
      */
     public static final int resIdF = 2131821704;

     public static final int resIdF0 = 2131821963;

     public static final int resIdG = 2131821729;

     public static final int resIdG0 = 2131821964;

     public static final int resIdH = 2131821731;

     public static final int resIdH0 = 2131821965;

     public static final int resIdI = 2131821735;

     public static final int resIdI0 = 2131821966;

     public static final int resIdJ = 2131821741;

     public static final int resIdJ0 = 2131821967;

     public static final int resIdK = 2131821747;

     public static final int resIdK0 = 2131821968;

     public static final int resIdL = 2131821753;

     public static final int resIdL0 = 2131821971;

     public static final int resIdM = 2131821764;

     public static final int resIdM0 = 2131821972;

     public static final int resIdN = 2131821765;

     public static final int resIdN0 = 2131821975;

     public static final int resIdO = 2131821773;

     public static final int resIdO0 = 2131821976;

     public static final int resIdP = 2131821776;

     public static final int resIdP0 = 2131821977;

     public static final int resIdQ = 2131821779;

     public static final int resIdQ0 = 2131821979;

     public static final int resIdR = 2131821791;

     public static final int resIdR0 = 2131821981;

     public static final int resIdS = 2131821794;

     public static final int resIdS0 = 2131821983;

     public static final int resIdT = 2131821803;

     public static final int resIdT0 = 2131821984;

     public static final int resIdU = 2131821804;

     public static final int resIdU0 = 2131821986;

     public static final int resIdV = 2131821805;

     public static final int resIdV0 = 2131821989;

     public static final int resIdW = 2131821806;

     public static final int resIdW0 = 2131821990;

     public static final int resIdX = 2131821847;

     public static final int resIdX0 = 2131821991;

     public static final int resIdY = 2131821876;

     public static final int resIdY0 = 2131821995;

     public static final int resIdZ = 2131821880;

     public static final int resIdZ0 = 2131821996;

     /**
      * The small-letter base ids run from 2131821368 for A to 2131821417 for Z, all below resIdA
      * at 2131821419. Their 0 ids run from 2131821890 to 2131821950.
      */
     public static final int resIdSmallA = 2131821368;

     public static final int resIdSmallA0 = 2131821890;

     /**
      * Every 1 id lies above every 0 id in value: resIdSmallA1 at 2131821998 is just above resIdZ0
      * at 2131821996.
      */
     public static final int resIdSmallA1 = 2131821998;

     public static final int resIdSmallB = 2131821369;

     public static final int resIdSmallB0 = 2131821906;

     public static final int resIdSmallB1 = 2131821999;

     public static final int resIdSmallC = 2131821370;

     public static final int resIdSmallC0 = 2131821908;

     public static final int resIdSmallC1 = 2131822001;

     public static final int resIdSmallD = 2131821371;

     public static final int resIdSmallD0 = 2131821912;

     public static final int resIdSmallD1 = 2131822002;

     public static final int resIdSmallE = 2131821375;

     public static final int resIdSmallE0 = 2131821917;

     public static final int resIdSmallE1 = 2131822003;

     public static final int resIdSmallF = 2131821377;

     public static final int resIdSmallF0 = 2131821919;

     public static final int resIdSmallF1 = 2131822005;

     public static final int resIdSmallG = 2131821379;

     public static final int resIdSmallG0 = 2131821920;

     public static final int resIdSmallG1 = 2131822006;

     public static final int resIdSmallH = 2131821380;

     public static final int resIdSmallH0 = 2131821921;

     public static final int resIdSmallH1 = 2131822007;

     public static final int resIdSmallI = 2131821381;

     public static final int resIdSmallI0 = 2131821923;

     public static final int resIdSmallI1 = 2131822013;

     public static final int resIdSmallJ = 2131821382;

     public static final int resIdSmallJ0 = 2131821924;

     /**
      * From J1 on, the 1 ids jump by 1460, from 2131822013 for I1 to 2131823473 here.
      */
     public static final int resIdSmallJ1 = 2131823473;

     public static final int resIdSmallK = 2131821383;

     public static final int resIdSmallK0 = 2131821925;

     public static final int resIdSmallK1 = 2131823480;

     public static final int resIdSmallL = 2131821384;

     public static final int resIdSmallL0 = 2131821926;

     public static final int resIdSmallL1 = 2131823510;

     /**
      * From M to Z the small letters carry only a base id and a 0 id.
      */
     public static final int resIdSmallM = 2131821386;

     public static final int resIdSmallM0 = 2131821928;

     public static final int resIdSmallN = 2131821392;

     public static final int resIdSmallN0 = 2131821929;

     public static final int resIdSmallO = 2131821402;

     public static final int resIdSmallO0 = 2131821930;

     public static final int resIdSmallP = 2131821403;

     public static final int resIdSmallP0 = 2131821931;

     public static final int resIdSmallQ = 2131821404;

     public static final int resIdSmallQ0 = 2131821934;

     public static final int resIdSmallR = 2131821406;

     public static final int resIdSmallR0 = 2131821937;

     public static final int resIdSmallS = 2131821407;

     public static final int resIdSmallS0 = 2131821938;

     public static final int resIdSmallT = 2131821408;

     public static final int resIdSmallT0 = 2131821940;

     public static final int resIdSmallU = 2131821409;

     public static final int resIdSmallU0 = 2131821941;

     public static final int resIdSmallV = 2131821410;

     public static final int resIdSmallV0 = 2131821942;

     public static final int resIdSmallW = 2131821411;

     public static final int resIdSmallW0 = 2131821945;

     public static final int resIdSmallX = 2131821412;

     public static final int resIdSmallX0 = 2131821947;

     public static final int resIdSmallY = 2131821413;

     public static final int resIdSmallY0 = 2131821949;

     public static final int resIdSmallZ = 2131821417;

     public static final int resIdSmallZ0 = 2131821950;


     // The string resources the pay pages name by their meaning.
     public static final int bindPhoneButtonText = R.string.bindPhoneButtonText;

     /**
      * This and every field below copy the R.string field of the same name. Each value is the id
      * the generated R class assigns, so it follows R when resources are rebuilt, and renaming or
      * removing a string resource stops this class from compiling.
      */
     public static final int bindPhoneContinue = R.string.bindPhoneContinue;

     public static final int bindPhoneTip = R.string.bindPhoneTip;

     public static final int bindPhoneTipContent = R.string.bindPhoneTipContent;

     /**
      * cancel, cancelButtonText and cancelText are three separate string resources with three
      * separate ids, as are confirm, confirmText, confirmTitle and dialogConfirm.
      */
     public static final int cancel = R.string.cancel;

     public static final int cancelButtonText = R.string.cancelButtonText;

     public static final int cancelText = R.string.cancelText;

     public static final int cardNumHint = R.string.cardNumHint;

     public static final int cardNumTitle = R.string.cardNumTitle;

     public static final int cardQuickTitle = R.string.cardQuickTitle;

     public static final int cardVerifyTip = R.string.cardVerifyTip;

     public static final int certNumTitle = R.string.certNumTitle;

     public static final int confirm = R.string.confirm;

     public static final int confirmPwdTitle = R.string.confirmPwdTitle;

     public static final int confirmText = R.string.confirmText;

     public static final int confirmTitle = R.string.confirmTitle;

     public static final int continueText = R.string.continueText;

     public static final int creditCard = R.string.creditCard;

     public static final int cvv2Hint = R.string.cvv2Hint;

     public static final int cvv2Title = R.string.cvv2Title;

     public static final int debitCard = R.string.debitCard;

     public static final int defaultError = R.string.defaultError;

     public static final int defaultErrorMessage = R.string.defaultErrorMessage;

     public static final int defaultTitle = R.string.defaultTitle;

     public static final int dialogConfirm = R.string.dialogConfirm;

     public static final int errorPayRequest = R.string.errorPayRequest;

     public static final int errorPwdRequest = R.string.errorPwdRequest;

     public static final int errorSmsRequest = R.string.errorSmsRequest;

     /**
      * The f_b_ names keep snake_case because each field name matches its R.string name exactly.
      */
     public static final int f_b_bank_name_hint = R.string.f_b_bank_name_hint;

     public static final int f_b_bank_name_tip = R.string.f_b_bank_name_tip;

     public static final int f_b_bank_phone_hint = R.string.f_b_bank_phone_hint;

     public static final int f_b_bank_phone_num = R.string.f_b_bank_phone_num;

     public static final int f_b_card_authentication_dialog_msg = R.string.f_b_card_authentication_dialog_msg;

     public static final int f_b_card_authentication_dialog_ok = R.string.f_b_card_authentication_dialog_ok;

     public static final int f_b_card_authentication_dialog_title = R.string.f_b_card_authentication_dialog_title;

     public static final int f_b_card_phone_dialog_msg = R.string.f_b_card_phone_dialog_msg;

     public static final int f_b_card_phone_dialog_ok = R.string.f_b_card_phone_dialog_ok;

     public static final int f_b_card_phone_dialog_title = R.string.f_b_card_phone_dialog_title;

     public static final int f_b_card_validate = R.string.f_b_card_validate;

     public static final int f_b_csc = R.string.f_b_csc;

     public static final int f_b_error_pay_less_than = R.string.f_b_error_pay_less_than;

     public static final int f_b_identification_information_tips = R.string.f_b_identification_information_tips;

     public static final int f_b_input_csc = R.string.f_b_input_csc;

     public static final int f_b_input_identification_information = R.string.f_b_input_identification_information;

     public static final int f_b_input_validate = R.string.f_b_input_validate;

     public static final int f_b_input_validate_alert = R.string.f_b_input_validate_alert;

     public static final int f_b_pay_money_coupon = R.string.f_b_pay_money_coupon;

     public static final int f_b_pay_money_price = R.string.f_b_pay_money_price;

     public static final int fingerprintStayMessage = R.string.fingerprintStayMessage;

     /**
      * A name with an _alt suffix is a separate resource with its own id, not a variant of the
      * name without it.
      */
     public static final int first_row_text = R.string.first_row_text;

     public static final int first_row_text_alt = R.string.first_row_text_alt;

     public static final int giveUpText = R.string.giveUpText;

     public static final int helpLinkText = R.string.helpLinkText;

     public static final int inputCardTitle = R.string.inputCardTitle;

     public static final int inputHint = R.string.inputHint;

     public static final int keyboardTip = R.string.keyboardTip;

     public static final int network_unavailable = R.string.network_unavailable;

     public static final int ok_text = R.string.ok_text;

     public static final int payFailedDialogMessage = R.string.payFailedDialogMessage;

     public static final int payFailedDialogNegative = R.string.payFailedDialogNegative;

     public static final int payFailedDialogPositive = R.string.payFailedDialogPositive;

     public static final int paycode_title = R.string.paycode_title;

     public static final int paycode_title_alt = R.string.paycode_title_alt;

     public static final int phoneTitle = R.string.phoneTitle;

     public static final int plus_for_pay_error_secondpwd = R.string.plus_for_pay_error_secondpwd;

     public static final int plus_for_pay_set_password_sub_title_first = R.string.plus_for_pay_set_password_sub_title_first;

     public static final int plus_for_pay_set_password_title = R.string.plus_for_pay_set_password_title;

     public static final int positive_action = R.string.positive_action;

     public static final int pwdMismatch = R.string.pwdMismatch;

     public static final int pwdTip = R.string.pwdTip;

     public static final int realNameHint = R.string.realNameHint;

     public static final int realNameTitle = R.string.realNameTitle;

     public static final int request_failed = R.string.request_failed;

     public static final int resendSms = R.string.resendSms;

     public static final int retainMessage = R.string.retainMessage;

     public static final int rightButtonText = R.string.rightButtonText;

     public static final int riskSmsHint = R.string.riskSmsHint;

     public static final int secondRowHint = R.string.secondRowHint;

     public static final int secondRowLabel = R.string.secondRowLabel;

     public static final int second_row_text = R.string.second_row_text;

     public static final int second_row_text_alt = R.string.second_row_text_alt;

     public static final int setPwdSubtitle = R.string.setPwdSubtitle;

     public static final int setPwdTitle = R.string.setPwdTitle;

     public static final int set_paycode_desc = R.string.set_paycode_desc;

     public static final int set_paycode_title_first = R.string.set_paycode_title_first;

     public static final int set_paycode_title_second = R.string.set_paycode_title_second;

     public static final int smsCodeTitle = R.string.smsCodeTitle;

     public static final int smsSentTo = R.string.smsSentTo;

     public static final int sms_sent_tip = R.string.sms_sent_tip;

     public static final int sms_title = R.string.sms_title;

     public static final int stateTitle = R.string.stateTitle;

     public static final int successDialogButton = R.string.successDialogButton;

     public static final int successDialogMessage = R.string.successDialogMessage;

     public static final int successDialogTitle = R.string.successDialogTitle;

     public static final int thirdRowHint = R.string.thirdRowHint;

     public static final int thirdRowLabel = R.string.thirdRowLabel;

     public static final int third_row_text = R.string.third_row_text;

     public static final int titlePrimary = R.string.titlePrimary;

     public static final int titleSecondary = R.string.titleSecondary;

     public static final int title_right_text = R.string.title_right_text;

     public static final int treatyContent = R.string.treatyContent;

     public static final int unsupported_action = R.string.unsupported_action;

     public static final int userNameTipButton = R.string.userNameTipButton;

     public static final int userNameTipContent = R.string.userNameTipContent;

     public static final int userNameTipTitle = R.string.userNameTipTitle;

     public static final int validityFormatError = R.string.validityFormatError;

     public static final int validityHint = R.string.validityHint;

     public static final int validityTitle = R.string.validityTitle;

}
