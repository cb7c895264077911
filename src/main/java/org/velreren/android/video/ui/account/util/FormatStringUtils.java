package org.velreren.android.video.ui.account.util;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
*Function to process string format
*/
public class FormatStringUtils {

    /**
     * Masks four digits in the middle of the phone number with ****,
     * prefixed by "+localCode " when a local code is given.
     * Numbers shorter than 6 characters are returned unmasked.
     * @param localCode
     * @param phoneNumber
     */
    public static String getFormatNumber(String localCode, String phoneNumber) {
        String result = "";
        // An empty or null number yields "" even when a local code is given, so no bare "+code "
        // prefix is ever returned.
        if(TextUtils.isEmpty(phoneNumber)){
            return result;
        }

        StringBuilder number = new StringBuilder();
        if (!TextUtils.isEmpty(localCode)) {
            number.append("+").append(localCode).append(" ");
        }
        int size = phoneNumber.length();
        // Below 6 characters no digit could stay on both sides of the four-character mask, so the
        // number is returned as is.
        if (size < 6) {
            number.append(phoneNumber);
            result =  number.toString();
        } else {
            // For an odd count the extra digit goes to the tail, e.g. 11 digits: start (11-4)/2=3,
            // so "138****5678" keeps 3 then 4 characters.
            int cutMidStartPos = (size - 4) / 2;
            String formerNumber = phoneNumber.substring(0, cutMidStartPos);
            String laterNumber = phoneNumber.substring(cutMidStartPos + 4, size);
            number.append(formerNumber).append("****").append(laterNumber);
            result = number.toString();
        }
        return result;
    }

    /**
     * Splits the mailbox address into a prefix and a suffix,
     * keeps the first and last character of the prefix
     * and replaces the remaining characters with *
     * @param email
     */
    public static String getFormatEmail(String email){
        String result = email;
        if (PsdkUtils.isEmail(email)) {
            // Only the first two parts of the split are used, so anything after a second "@" is
            // dropped from the result.
            String[] array = email.split("@");
            int prefixLen = array[0].length();
            // A one-character prefix is left unmasked because there is no middle to hide.
            if(prefixLen == 2){
                StringBuilder num = new StringBuilder(array[0].substring(0, 1));
                num.append("*");
                num.append("@");
                num.append(array[1]);
                result = num.toString();
            }else if(prefixLen > 2){
                StringBuilder num = new StringBuilder(array[0].substring(0, 1));
                for (int i = 0; i < prefixLen - 2; i++) {
                    num.append("*");
                }
                num.append(array[0].substring(prefixLen - 1, prefixLen));
                num.append("@");
                num.append(array[1]);
                result = num.toString();
            }
        }
        return result;
    }

	
	/**
     * Convert the time in seconds to the format yyyy.MM.dd HH:mm
     */
    public static String formatTime(int sec) {
        // The seconds are widened to long before multiplying, so the millisecond value cannot
        // overflow int.
        Date date = new Date(sec * 1000L);
        // The pattern uses the default time zone and locale of the device.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String time = dateFormat.format(date);
        return time;
    }

}
