/*
 * Mutable display state for SMS code entry: code, input, hint texts, countdown seconds as text,
 * resend and input enable flags.
 */
package app.verify;

import android.text.SpannableString;

public class SmsCodeConfig
{
   public String code = "";
   public String hintPrefix = "识别码: ";
   public String input = "";
   public String hint = "请输入短信验证码";
   public String countdownSeconds = "60";
   public String resendText = "秒后重新发送";
   public boolean resendEnabled = true;
   public boolean inputEnabled = true;
   public SpannableString styledHint;
}
