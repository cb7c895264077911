/*
 * Reads incoming SMS broadcasts, pulls a six-digit code out of each message body and hands it on.
 * onReceive runs extractCode on every non-null message. A non-empty code is filled into the page
 * set by bindPage when that page is visible, and is always dispatched to SmsCodeManager with the
 * bound tag. clearPage drops the page reference, so later codes only reach the manager.
 */
package com.iqiyi.pbui.smscode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.iqiyi.pui.lite.LiteSmsCodePage;

import passport.util.PBUtils;
import passport.util.PassportLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 通过广播接收短信，拿到远程验证码
*/
public class SmsCodeReceiver extends BroadcastReceiver  {

    public void clearPage() {
        if (smsPage != null) {
            smsPage = null;
        }
    }

    // 提取短信中的远程验证码
    public String extractCode(String bodyText) {

        // Whenever PBUtils.isEmpty reports the body empty, "" is returned without running the
        // pattern.
        if (PBUtils.isEmpty(bodyText)) {
            return "";
        }
        String code = "";
        //从短信中提取正则表达式规则 \d{6} 6位数字（短信校验码）
        Pattern p = Pattern.compile("\\d{6}");
        Matcher matcher = p.matcher(bodyText);
        // The loop keeps the last match, so "123456 or 654321" yields 654321. With no boundaries,
        // a run like 1234567 yields 123456.
        while (matcher.find()) {
            code = matcher.group(0);
        }
        return code;
    }

    /**
     * Stays "" until bindPage sets it, and goes along with every dispatched code.
     */
    private String bizTag = "";

    private LiteSmsCodePage smsPage;

    public void bindPage(LiteSmsCodePage page, String tag) {
        smsPage = page;
        bizTag = tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PassportLog.debug("[Passport_SDK]", "SmsCodeReceiver onReceive.");
        // Telephony.Sms.Intents.getMessagesFromIntent exists only from API 19 (KITKAT), so older
        // devices return here.
        if (intent == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            return;
        }
        SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        for (SmsMessage msg : msgs) {
            if(msg != null) {
                PassportLog.debug("[Passport_SDK]", "SmsMessage received.");
                String token = extractCode(msg.getDisplayMessageBody());
                if (!PBUtils.isEmpty(token)) {
                    //check sms code
                    PassportLog.debug("[Passport_SDK]", "SmsCodeReceiver token received.");
                    if ((smsPage != null) && smsPage.isVisible()) {
                        smsPage.fillSmsCode(token);
                    }
                    SmsCodeManager.getInstance().dispatchSmsCode(token, bizTag);
                }
            }
        }

    }
}
