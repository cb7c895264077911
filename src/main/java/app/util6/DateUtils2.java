/*
 * Date helpers that work in the default zone and locale, each building a fresh SimpleDateFormat
 * per call. The age methods reduce today to midnight by formatting and reparsing "yyyy-MM-dd",
 * then compare it with the given date through daysBetween. A date still ahead becomes a
 * weeks-and-days countdown; a past date goes to buildAgeText, which splits the gap into years,
 * months and days and stores the total months in PrefsStore. saveAgeParams maps an age to bucket
 * values in the same store.
 */
package app.util6;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.globals.AppContext;
import logging.Logger2;
import app.mode.PrefsStore;

public class DateUtils2 {
    public static String getAppInstallTime(Context context) {
        // A null context falls back to AppContext.get().
        if (context == null) {
            context = AppContext.get();
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 4096);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Returns "0" when package info could not be read; otherwise firstInstallTime in epoch
        // milliseconds as a decimal string.
        if (packageInfo == null) {
            return "0";
        }
        return packageInfo.firstInstallTime + "";
    }

    public static String formatDateOrDefault(Date date, String pattern) {
        // A pattern that TextHelper.isNullString rejects is replaced by the date-only default.
        if (TextHelper.isNullString(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static int daysSince(long timeMs) {
        // The result truncates toward zero. A time 36 hours ago gives 1, and a future time gives 0
        // or a negative count.
        return (int) ((System.currentTimeMillis() - timeMs) / 86400000);
    }

    // A date still ahead counts down the 280 days of a pregnancy, shown as weeks and days.
    public static int computeAgeYears(Context context, String birthDateStr) {
        if (context == null) {
            context = AppContext.get();
        }
        // A null string throws from parseDayDate. An unparsable one returns null, daysBetween then
        // yields 0, and the result is the same-day branch.
        Date dPregnant = parseDayDate(birthDateStr);
        // Formatting today and parsing it back drops the time of day, so both dates sit at local
        // midnight.
        Date dSub = parseDayDate(formatDateWithPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        // Positive when the given date has passed, and negative when it is still ahead.
        long daysBetween = daysBetween(dSub, dPregnant);
        if (daysBetween == 0) {
            PrefsStore.put(context, "age_month_params", "1天");
            return 0;
        } else if (daysBetween < 0) {
            // For example, a date 30 days ahead gives 280-30 = 250, which is 35 weeks and 5 days.
            int iAbs = 280 - ((int) Math.abs(daysBetween));
            int i = iAbs / 7;
            int i2 = iAbs % 7;
            PrefsStore.put(context, "age_month_params", String.format(context.getResources().getString(R.string.ageWeekDay), Integer.valueOf(i), Integer.valueOf(i2)));
            return -1;
        } else {
            PrefsStore.put(context, "age_month_params", buildAgeText(dPregnant, dSub, false));
            // daysBetween/365 is long division and truncates before Math.round runs, so 700 days
            // gives 1.
            return Math.round(daysBetween / 365);
        }
    }

    public static String buildAgeText(Date dPregnant, Date dSub, boolean isForAll) {
        Calendar calendarPregnant = Calendar.getInstance();
        Calendar calendarSub = Calendar.getInstance();
        calendarPregnant.setTime(dPregnant);
        calendarSub.setTime(dSub);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        int i = calendarSub.get(1) - calendarPregnant.get(1);
        int i2 = calendarSub.get(2) - calendarPregnant.get(2);
        Calendar cal = Calendar.getInstance();
        // Finds the length of the birth month: set the day to 1, then roll the day back by one,
        // which wraps to the last day without changing the month. February 2024 gives 29.
        cal.set(1, calendarPregnant.get(1));
        cal.set(2, calendarPregnant.get(2));
        cal.set(5, 1);
        cal.roll(5, -1);
        int day = cal.get(5);
        int i3 = calendarSub.get(5) - calendarPregnant.get(5);
        // Borrows a month when the day difference is negative. For example, birth 2023-01-20 and
        // today 2024-03-05 give 1 year, 2 months, -15 days. Adding January's 31 days gives 16 days
        // and leaves 1 month.
        if (i3 < 0) {
            i3 += day;
            i2--;
        }
        // A day difference of 30 or more counts as a whole month, with no days left over.
        if (i3 >= 30) {
            i2++;
            i3 = 0;
        }
        int i4 = i2;
        // A negative month difference borrows twelve months from the year count.
        if (i4 < 0) {
            i4 += 12;
            i--;
        }
        StringBuffer sb = new StringBuffer();
        // When isForAll is true and at least one year has passed, only the year part is shown.
        if (isForAll && i > 0) {
            sb.append(AppContext.get().getResources().getString(R.string.ageYear, Integer.valueOf(i)));
        } else {
            if (i > 0) {
                sb.append(AppContext.get().getResources().getString(R.string.ageYear, Integer.valueOf(i)));
            }
            if (i4 > 0) {
                sb.append(AppContext.get().getResources().getString(R.string.ageMonth, Integer.valueOf(i4)));
            }
            if (i3 > 0) {
                sb.append(AppContext.get().getResources().getString(R.string.ageDay, Integer.valueOf(i3)));
            }
        }
        // Stores total months, rounding up for any leftover days. The 1 year, 1 month, 16 days
        // example stores 12+1+1 = 14.
        PrefsStore.put(AppContext.get(), "AGE_OF_MONTH", (i * 12) + i4 + (i3 > 0 ? 1 : 0));
        Logger2.log("age:", sb.toString());
        return sb.toString();
    }

    /**
     * Same branches as computeAgeYears but without writing age_month_params. buildAgeText still
     * writes AGE_OF_MONTH.
     */
    public static String getAgeText(Context context, String birthDateStr) {
        if (context == null) {
            context = AppContext.get();
        }
        Date birthDate = parseDayDate(birthDateStr);
        Date dSub = parseDayDate(formatDateWithPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        long days = daysBetween(dSub, birthDate);
        if (days == 0) {
            return "1天";
        }
        if (days < 0) {
            int iAbs = 280 - ((int) Math.abs(days));
            int i = iAbs / 7;
            int i2 = iAbs % 7;
            return String.format(context.getResources().getString(R.string.ageWeekDay), Integer.valueOf(i), Integer.valueOf(i2));
        }
        return buildAgeText(birthDate, dSub, false);
    }

    /**
     * Differs from getAgeText only in passing isForAll = true, so a past date of a year or more
     * shows only years.
     */
    public static String getAgeTextFull(Context context, String birthDateStr) {
        if (context == null) {
            context = AppContext.get();
        }
        Date birthDate = parseDayDate(birthDateStr);
        Date dSub = parseDayDate(formatDateWithPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd"));
        long days = daysBetween(dSub, birthDate);
        if (days == 0) {
            return "1天";
        }
        if (days < 0) {
            int iAbs = 280 - ((int) Math.abs(days));
            int i = iAbs / 7;
            int i2 = iAbs % 7;
            return String.format(context.getResources().getString(R.string.ageWeekDay), Integer.valueOf(i), Integer.valueOf(i2));
        }
        return buildAgeText(birthDate, dSub, true);
    }

    public static int countDaysInclusive(long startMs, long endMs) {
        // Both times are moved to local midnight and the absolute gap is used, then one is added.
        // The argument order does not matter, the same day gives 1, and Monday to Wednesday gives
        // 3.
        return (int) (Math.abs(startOfDayMillis(endMs) - startOfDayMillis(startMs)) / 86400000) + 1;
    }

    public static long daysBetween(Date effectiveDate, Date expiredDate) {
        if (effectiveDate != null && expiredDate != null) {
            // Each time is shifted by its zone offset, so a daylight saving change still gives
            // whole days.
            TimeZone tz = TimeZone.getDefault();
            // Returns the first date minus the second in whole days, truncated toward zero.
            return (effectiveDate.getTime() + tz.getOffset(effectiveDate.getTime()) - expiredDate.getTime() - tz.getOffset(expiredDate.getTime())) / 86400000;
        }
        // Returns 0 when either date is null.
        return 0L;
    }

    public static String formatClock(long totalSec) {
        // For example, 3725 seconds gives 1 hour, then 125 seconds gives 2 minutes and 5 seconds,
        // so the result is "01:02:05". Under an hour, the hours part is omitted, as in "02:05".
        long hour = totalSec / 3600;
        long sec = totalSec - (3600 * hour);
        long min = sec / 60;
        long sec2 = sec - (60 * min);
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour < 10 ? "0" + hour : Long.valueOf(hour));
            sb.append(":");
        }
        sb.append(min < 10 ? "0" + min : Long.valueOf(min));
        sb.append(":");
        sb.append(sec2 < 10 ? "0" + sec2 : Long.valueOf(sec2));
        return sb.toString();
    }

    private static long startOfDayMillis(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result is local
        // midnight of the same day.
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        return cal.getTimeInMillis();
    }

    public static long daysSinceTimestamp(long timestamp) {
        // A negative timestamp returns -1.
        if (timestamp < 0) {
            return -1L;
        }
        // Both today and the timestamp are reduced to local midnight through format and reparse.
        // The count is positive for past days.
        return daysBetween(parseDayDate(formatDateWithPattern(new Date(System.currentTimeMillis()), "yyyy-MM-dd")), parseDayDate(formatDateWithPattern(new Date(timestamp), "yyyy-MM-dd")));
    }

    public static long daysSinceString(String timestampStr) {
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both return -1.
            return daysSinceTimestamp(Long.parseLong(timestampStr));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static String formatDateWithPattern(Date date, String dateFormat) {
        // An invalid pattern throws from the constructor, outside the try. Only failures in
        // format, such as a null date, are turned into null.
        DateFormat dateformat = new SimpleDateFormat(dateFormat);
        try {
            return dateformat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatTimestamp(long timestamp, String dateFormat) {
        Date date = new Date(timestamp);
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(dateFormat).format(date);
    }

    public static long parseTimeToSeconds(String format) {
        // HH is the 24-hour field, so hours 0 to 23 parse as written.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Returns epoch seconds, or -1 when parsing fails.
            return dateformat.parse(format).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static boolean isSameDay(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(new Date(timeMs));
        // Compares YEAR, MONTH and DAY_OF_MONTH of now and the given time in the default zone.
        return calendar.get(1) == calendarDate.get(1) && calendar.get(2) == calendarDate.get(2) && calendar.get(5) == calendarDate.get(5);
    }

    public static boolean isSameYear(long timestampMs) {
        return TextUtils.equals(formatTimestamp(timestampMs, "yyyy"), formatTimestamp(System.currentTimeMillis(), "yyyy"));
    }

    public static boolean isWeekend() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekday = cal.get(7);
        // DAY_OF_WEEK 1 is Sunday and 7 is Saturday.
        return weekday == 1 || weekday == 7;
    }

    public static boolean isWeekendTimestamp(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        int weekday = cal.get(7);
        return weekday == 7 || weekday == 1;
    }

    public static void saveAgeParams(Context context, int age) {
        int num;
        String params;
        // Buckets: below 3 gives "0-2" with 1, 3 to 6 gives "3-6" with 2, 7 to 13 gives "7-13"
        // with 4, and above 13 gives "all" with 5. Negative ages land in the first bucket.
        if (age < 3) {
            params = "0-2";
            num = 1;
        } else if (age >= 3 && age <= 6) {
            params = "3-6";
            num = 2;
        } else if (age >= 7 && age <= 13) {
            params = "7-13";
            num = 4;
        } else if (age > 13) {
            params = "all";
            num = 5;
        } else {
            params = "all";
            num = 0;
        }
        PrefsStore.put(context, "real_age", age);
        PrefsStore.put(context, "age_section_params", params);
        PrefsStore.put(context, "age_params", num);
    }

    public static Date parseDate(String date, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd";
        }
        DateFormat dateformat = new SimpleDateFormat(dateFormat);
        // Returns null for an empty date string or a parse failure.
        if (!TextUtils.isEmpty(date)) {
            try {
                return dateformat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Date parseDateTime(String time) {
        // Strings shorter than 16 characters get a midnight time appended, so "2024-03-05" parses.
        // A 16-character "2024-03-05 10:30" gets no padding and fails the seconds field, returning
        // null.
        if (!TextUtils.isEmpty(time) && time.length() < 16) {
            time = time + " 00:00:00";
        }
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(time)) {
            try {
                return dateformat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Date parseDayDate(String time) {
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // Calling equals on the argument means null throws. DateFormat.parse reads only a leading
        // match, so "2024-03-05 10:30:00" yields that date at midnight.
        if (!time.equals("")) {
            try {
                return dateformat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static long parseTimeMillis(String date, String dateFormat) {
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = "yyyy-MM-dd";
        }
        DateFormat dateformat = new SimpleDateFormat(dateFormat);
        try {
            // Returns 0 when parsing fails.
            return dateformat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Builds a duration from day, hour, minute and second units. Leading zero units are omitted,
     * but a zero unit is kept once a larger unit is present. For example, 90061 gives 1 day, 1
     * hour, 1 minute, 1 second; 3600 gives 1 hour, 0 minutes, 0 seconds; 59 gives only 59 seconds.
     */
    public static String formatDurationChinese(long totalSec) {
        long remainderHour = totalSec % 86400;
        // Starts as the remainder within the hour and ends as the seconds part.
        long sec = totalSec % 3600;
        long day;
        long hour;
        long minute;
        if (totalSec >= 86400) {
            day = totalSec / 86400;
            if (remainderHour != 0) {
                // For example, 86430 leaves 30 seconds past the day, which takes the branch for
                // under an hour: 0 hours, 0 minutes, 30 seconds.
                long time = totalSec - day * 86400;
                if (time >= 3600 && time < 86400) {
                    hour = time / 3600;
                    if (sec != 0) {
                        if (sec >= 60) {
                            minute = sec / 60;
                            sec %= 60;
                            if (sec == 0) {
                                sec = 0;
                            }
                        } else if (sec < 60) {
                            minute = 0;
                        } else {
                            minute = 0;
                            sec = 0;
                        }
                    } else {
                        minute = 0;
                        sec = 0;
                    }
                } else if (time < 3600) {
                    minute = time / 60;
                    sec = time % 60;
                    if (sec != 0) {
                        hour = 0;
                    } else {
                        hour = 0;
                        sec = 0;
                    }
                } else {
                    minute = 0;
                    hour = 0;
                    sec = 0;
                }
            } else {
                minute = 0;
                hour = 0;
                sec = 0;
            }
        } else if (totalSec >= 3600 && totalSec < 86400) {
            hour = totalSec / 3600;
            if (sec != 0) {
                if (sec >= 60) {
                    minute = sec / 60;
                    sec %= 60;
                    if (sec != 0) {
                        day = 0;
                    } else {
                        sec = 0;
                        day = 0;
                    }
                } else if (sec < 60) {
                    minute = 0;
                    day = 0;
                } else {
                    minute = 0;
                    sec = 0;
                    day = 0;
                }
            } else {
                minute = 0;
                sec = 0;
                day = 0;
            }
        } else if (totalSec < 3600) {
            minute = totalSec / 60;
            sec = totalSec % 60;
            if (sec != 0) {
                hour = 0;
                day = 0;
            } else {
                hour = 0;
                sec = 0;
                day = 0;
            }
        } else {
            minute = 0;
            hour = 0;
            sec = 0;
            day = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute);
            sb.append("分钟");
        }
        sb.append(sec);
        sb.append("秒");
        return sb.toString();
    }
}
