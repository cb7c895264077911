/*
 * Converts between date strings, Date objects and epoch milliseconds, and derives a child's age
 * from a yyyy-MM-dd birthday string. The age methods follow one path: parse the birthday, then
 * format and reparse today so both values sit at local midnight. They then take a whole-day
 * difference with getDiffDays and branch on its sign. Several methods also write results to
 * SPUtils preferences (AGE_OF_MONTH, age_month_params, real_age and the age section keys), and
 * isDateChanged keeps a stored day per key in the same store.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.video.child.basecore.R;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import logging.DebugLog;

public class DateUtils {

    /**
     * Returns null for null or empty input and for any string the pattern rejects, printing the
     * stack trace instead of throwing. A new formatter is built on each call, so no instance is
     * shared between callers.
     */
    public static Date stringToDate(String dateString) {
        // A string shorter than 16 characters is taken as date-only and given a midnight time, so
        // a 10-character yyyy-MM-dd value parses; longer strings must already match the full
        // pattern.
        if (!TextUtils.isEmpty(dateString) && dateString.length() < 16) {
            dateString = dateString + " 00:00:00";
        }
        // The pattern uses 24-hour "HH", so hours 0 to 23 parse as written.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Follows the same parsing rules as stringToDate but with a pattern chosen by the caller,
     * falling back to yyyy-MM-dd when the pattern is null or empty; no time is appended.
     */
    public static Date strToDate(String dateString, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        if (!TextUtils.isEmpty(dateString)) {
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Parses a date-only string to local midnight; null, empty or unparseable input yields null,
     * which getDiffDays later turns into a zero-day difference.
     */
    public static Date stringToDateNoTime(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if (dateString != null && !dateString.equals("")) {
            try {
                date = formatter.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Any exception thrown while formatting, such as one caused by a null date, is caught and
     * yields null.
     */
    public static String getStringByFormat(Date date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String result = null;
        try {
            result = format.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取两个日期的间隔天数
     */
    public static long getDiffDays(Date date1, Date date2) {
        // A null on either side returns 0, so callers see a missing date exactly as they see the
        // same day.
        if (date1 == null || date2 == null)
            return 0;
        TimeZone tz = TimeZone.getDefault();
        // Adding each instant's own zone offset converts both to local wall-clock milliseconds, so
        // a daylight-saving shift between them does not lose a day; the division then truncates
        // toward zero. Example: two local midnights 48 wall-clock hours apart give 172800000 /
        // 86400000 = 2, and a date1 one day before date2 gives -1.
        return (date1.getTime() + tz.getOffset(date1.getTime()) - date2.getTime() - tz.getOffset(date2.getTime())) / (24 * 60 * 60 * 1000);
    }

    /**
     * 获取年龄差
     */
    public static String  getAgeDiff(Date date1, Date date2) {

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        int years = 0;
        int month = 0;
        int day = 0;
        c1.setTime(date1);
        c2.setTime(date2);
        // Years and months start as plain field differences and are corrected below for borrowed
        // days and months.
        years = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        month = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        Calendar c3 = Calendar.getInstance();
        c3.set(Calendar.YEAR, c1.get(Calendar.YEAR));
        c3.set(Calendar.MONTH, c1.get(Calendar.MONTH));
        c3.set(Calendar.DAY_OF_MONTH, 1);
        // Starting from the first of date1's month, rolling the day back by one wraps within that
        // month to its last day, so maxDay is the month's length, e.g. 30 for a 30-day month.
        c3.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDay = c3.get(Calendar.DAY_OF_MONTH);

        if (c2.get(Calendar.DAY_OF_MONTH) >= c1.get(Calendar.DAY_OF_MONTH)) {
            day = c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);
        } else {
            // When the current day of month is below the birth day, a month is borrowed using the
            // birth month's length: birth day 20, current day 5 and a 31-day birth month give 31 +
            // (5 - 20) = 16 days and one month fewer.
            day = maxDay + (c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH));
            month -= 1;
        }

        // A remainder of 30 or more days is counted as one more whole month.
        if (day >= 30) {
            day = 0;
            month += 1;
        }

        // A negative month count borrows a year, e.g. years 3 and month -2 become years 2 and
        // month 10.
        if (month < 0) {
            month += 12;
            years -= 1;
        }

        StringBuffer result = new StringBuffer();
        // Each non-zero part is appended from a formatted string resource, so an interval whose
        // parts are all zero produces an empty string.
        if (years > 0) {
            result.append(CartoonGlobalContext.getAppContext().getResources().getString(R.string.baby_age_year, years));
        }
        if (month > 0) {
            result.append(CartoonGlobalContext.getAppContext().getResources().getString(R.string.baby_age_month, month));
        }
        if (day > 0) {
            result.append(CartoonGlobalContext.getAppContext().getResources().getString(R.string.baby_age_day, day));
        }

        int i = 0;
        if (day > 0){
            i = 1;
        }
        // The total rounds any leftover days up to a month: 1 year, 2 months and 3 days stores 12
        // + 2 + 1 = 15 under AGE_OF_MONTH.
        int months = years * 12 + month + i;

        SPUtils.put(CartoonGlobalContext.getAppContext(), "AGE_OF_MONTH", months);

        DebugLog.d("age:", result.toString());
        return result.toString();
    }

    /**
     * 根据生日计算宝宝年龄
     */
    public static int getAge(Context activity, String birInfo) {

        // With a null Context the application context is used, both for preferences and for the
        // pregnancy format string.
        if (activity == null) {
            activity = CartoonGlobalContext.getAppContext();
        }
        int age = 0;
        Date birthdate = stringToDateNoTime(birInfo);
        String toDay = getStringByFormat(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        Date currentDate = stringToDateNoTime(toDay);
        // Positive means the birthday is past; zero means today or a birthday that could not be
        // parsed; negative means the birthday is still ahead.
        long ageNum = getDiffDays(currentDate, birthdate);
        if (ageNum == 0) {
            SPUtils.put(activity, "age_month_params", "1天");
        } else if (ageNum < 0) {
            // A future birthday is treated as a due date against a 280-day term and shown as weeks
            // and days elapsed: 70 days to go gives 210, i.e. 30 weeks and 0 days, and the method
            // returns -1.
            int lastDays = 280 - (int) Math.abs(ageNum);
            int days = lastDays / 7;
            int tianshu = lastDays % 7;

            String pregnancyTag = String.format(activity.getResources().getString(R.string.baby_age_zero), days, tianshu);
            SPUtils.put(activity, "age_month_params", pregnancyTag);

            age = -1;
        } else {// 计算年龄
            SPUtils.put(activity, "age_month_params", getAgeDiff(birthdate, currentDate));

            // The long division already truncates, so the result is whole 365-day years; 800 days
            // gives 2.
            age = Math.round(ageNum / 365L);
        }

        return age;
    }

    /**
     * 根据生日计算宝宝年龄
     */
    public static String getAgeStr(Context activity, String birInfo) {

        // Produces the same labels that getAge stores under age_month_params without writing that
        // key, though the past-birthday branch still writes AGE_OF_MONTH through getAgeDiff.
        if (activity == null) {
            activity = CartoonGlobalContext.getAppContext();
        }
        String ageStr = "";
        Date birthdate = stringToDateNoTime(birInfo);
        String toDay = getStringByFormat(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        Date currentDate = stringToDateNoTime(toDay);
        long ageNum = getDiffDays(currentDate, birthdate);
        if (ageNum == 0) {
            ageStr = "1天";
        } else if (ageNum < 0) {
            int lastDays = 280 - (int) Math.abs(ageNum);
            int days = lastDays / 7;
            int tianshu = lastDays % 7;
            ageStr = String.format(activity.getResources().getString(R.string.baby_age_zero), days, tianshu);

        } else {// 计算年龄
            ageStr = getAgeDiff(birthdate, currentDate);

        }

        return ageStr;
    }

    // 设置
    public static void setAgeParams(Context activity, int age) {
        String age_secion_params = "all";
        int age_params = 0;
        // Ages below 3, including the -1 that getAge returns for a future birthday, fall into the
        // 0-2 bucket with code 1.
        if (age < 3) {
            age_secion_params = "0-2";
            age_params = 1;
        } else if (3 <= age && age <= 6) {
            age_secion_params = "3-6";
            age_params = 2;
        } else if (7 <= age && age <= 13) {
            age_secion_params = "7-13";
            age_params = 4;
        } else if (13 < age) {
            age_secion_params = "all";
            age_params = 5;
        }
        SPUtils.put(activity, "real_age", age);
        SPUtils.put(activity, "age_section_params", age_secion_params);
        SPUtils.put(activity, "age_params", age_params);
    }

    /**
     * Returns the package's first install time in epoch milliseconds as a decimal string, or "0"
     * when the package lookup fails.
     */
    public static String apkInstallTime(Context context) {
        if (context == null) {
            context = CartoonGlobalContext.getAppContext();
        }
        PackageManager mPackageManager = context.getPackageManager();
        long time = -1;
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mPackageInfo == null) {
            return "0";
        } else {
            time = mPackageInfo.firstInstallTime;
            return time + "";
        }
    }


    /**
     * Compares whole days since the birthday with large * 365, so leap days are ignored; a
     * birthday that cannot be parsed gives 0 days and returns false for any non-negative large.
     */
    public static boolean isBigThan(String birInfo,int large) {
        Date birthdate = stringToDateNoTime(birInfo);
        String toDay = getStringByFormat(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        Date currentDate = stringToDateNoTime(toDay);
        long ageNum = getDiffDays(currentDate, birthdate);
        return ageNum > large*365;
    }
    /**
     * Converts milliseconds to whole epoch seconds, dropping the remainder, and narrows the result
     * to int.
     */
    public static Integer DateToTimestamp(Date date) {
        Timestamp ts = new Timestamp(date.getTime());
        Integer tss = (int) (ts.getTime() / 1000);
        return tss;

    }
    /**
     * Returns epoch milliseconds for the parsed string, or 0 when parsing fails, so 0 also stands
     * for input that could not be parsed.
     */
    public static long stringToTimestamp(String strDate, String format) {
            if (TextUtils.isEmpty(format)) {
                format = "yyyy-MM-dd";
            }
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            long time;
            try {
                time = formatter.parse(strDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                time = 0L;
            }
            return time;

    }
    /**
     * Formats epoch milliseconds in the default time zone, using yyyy-MM-dd when no pattern is
     * given.
     */
    public static String getStringFormat(long timestamp,String format) {
            Date date = new Date(timestamp);
            if (TextUtils.isEmpty(format)) {
                format = "yyyy-MM-dd";
            }
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return  formatter.format(date);

    }

    /** 今天是否和存储的日期一致
     */
    public static boolean isDateChanged(String key) {
        boolean changed = false;
        String oldDate = (String) SPUtils.get(CartoonGlobalContext.getAppContext(), key, "");
        String toDay = getStringByFormat(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        // The first call for a key records today and reports a change.
        if (TextUtils.isEmpty(oldDate) ) {
            SPUtils.put(CartoonGlobalContext.getAppContext(), key, toDay);
            changed = true;
        } else {
            Date oldDat = DateUtils.stringToDateNoTime(oldDate);
            // Only a stored day strictly earlier than today counts as changed and is replaced; the
            // same day, or a stored day later than today, keeps the stored value and returns
            // false.
            if (DateUtils.getDiffDays(DateUtils.stringToDateNoTime(toDay), oldDat) > 0) {
                SPUtils.put(CartoonGlobalContext.getAppContext(), key, toDay);
                changed = true;
            }
        }
        return  changed;

    }
}
