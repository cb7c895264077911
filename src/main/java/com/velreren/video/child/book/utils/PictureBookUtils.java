/*
 * Static helpers that format a millisecond duration as mm:ss, parse a time of day into
 * milliseconds and hash a string to hex MD5.
 */
package com.velreren.video.child.book.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PictureBookUtils {

    public static String getTimeString(long time) {
        StringBuffer sb = new StringBuffer();
        // Hours are dropped: 3,725,000 ms leaves 125,000 within the hour, giving 2 minutes 5
        // seconds and 02:05.
        int min = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int mis = (int) (((time % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        sb.append(String.format("%02d", min)).append(":").append(String.format("%02d", mis));
        return sb.toString();
    }

    public static long getTimeMillis(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        long mis = 0;
        try {
            // Fixing the date at 1970-01-01 in UTC makes the result the time of day in ms, e.g.
            // 00:01:30 gives 90000; unparseable input returns 0.
            Date date = df.parse("1970-01-01" + " " + time);
            mis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mis;
    }

    public static String getStringMD5(String plainText) {
        String md5 = null;
        MessageDigest m;
        try {
            m = MessageDigest.getInstance("MD5");

            byte[] digest = m.digest(plainText.getBytes());
            // Signum 1 keeps the value positive and %032x restores leading zeros, so the result is
            // 32 hex digits, or null if MD5 is unavailable.
            BigInteger bigInt = new BigInteger(1, digest);
            md5 = String.format("%032x", bigInt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
