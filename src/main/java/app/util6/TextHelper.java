/*
 * Static text and number helpers shared across the app: emptiness tests for strings, arrays and
 * collections, conversions with fallback defaults, URL encoding, count and duration formatting,
 * and character-class checks. Most string checks go through isNullString, which also treats the
 * literal text null as empty. Because String.valueOf of a null object is that text, the
 * conversions fall back to their default for null. formatDuration reads the locale's zero digit
 * through getZeroDigit, which keeps one cached locale and digit pair in a volatile field. Regular
 * expressions are compiled anew on each call.
 */
package app.util6;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Formatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressWarnings("CheckReturnValue")
public
class TextHelper {

    /**
     * Unlike isNullString, this treats the text null as non-empty.
     */
    public static boolean isStringEmpty(String text) {
        return (text == null || "".equals(text));
    }

    /**
     * Empty means null or zero length, checked as shorter than one.
     */
    public static <T> boolean isArrayEmpty(T[] array) {
        return isArrayShorterThan(array, 1);
    }

    /**
     * @param array
     *         target
     * @param minSize
     *         desired min size
     */
    public static <T> boolean isArrayShorterThan(T[] array, int minSize) {
        // A minSize of 0 makes only null count as short.
        return array == null || array.length < minSize;
    }

    // Eleven digits, nothing else
    public static boolean isPhoneNumber(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            // The anchors make find succeed only when the whole string is exactly eleven ASCII
            // digits.
            Pattern pat = Pattern.compile("^[0-9]{11}$");

            Matcher m = pat.matcher(phone);

            return m.find();
        }

        return false;
    }

    public static boolean toBoolean(Object o, boolean def) {
        try {
            // A non-null value becomes true only when its text is true in any letter case, so 1 or
            // yes gives false; only null yields def.
            return o != null ? Boolean.parseBoolean(String.valueOf(o)) : def;
        } catch (Exception ex) {
            return def;
        }
    }

    public static final float toFloat(Object _f, float def) {
        float f = def;

        // A null argument turns into the text null, which isNullString rejects, so null returns
        // def without parsing; unparsable text also keeps def, e.g. 1.5x gives def.
        if (!isNullString(String.valueOf(_f))) {
            try {
                f = Float.parseFloat(String.valueOf(_f));
            } catch (Exception ex) {

            }
        }

        return f;
    }

    public static int toInt(Object i, int def) {
        // Follows the same scheme as toFloat: null, empty text and the text null give def, and so
        // does text that Integer.parseInt rejects, such as 12.0 or a value beyond the int range.
        String string = String.valueOf(i);
        if (isNullString(string)) {
            return def;
        }

        try {
            return Integer.parseInt(string);
        } catch (Exception ex) {
            return def;
        }
    }

    public static final long toLong(Object l, long def) {
        long r = def;

        // Falls back to def the same way, and accepts values such as 3000000000 that toInt cannot
        // hold.
        if (!isNullString(String.valueOf(l))) {

            try {
                r = Long.parseLong(String.valueOf(l));
            } catch (Exception ex) {

            }
        }
        return r;
    }

    /**
     * True if the sequence is null or empty.
     */
    public static boolean isEmptySequence(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static String toStringOrDefault(Object str, String def) {
        // A null object renders as the text null and so returns def.
        if (isNullString(String.valueOf(str))) {
            return def;
        }
        return String.valueOf(str);
    }

    public static String concatParams(String url, LinkedHashMap<String, String> params) {
        return StringUtils.concatParams(url, params);
    }

    /**
     * Gives the same result as concatParams, since both delegate to the same StringUtils call.
     */
    public static String concatParamsSigned(String url, LinkedHashMap<String, String> params) {
        return StringUtils.concatParams(url, params);
    }

    public static String replaceSegment(String source, String before, String newBefore) {
        return StringUtils.replaceSegment(source, before, newBefore);
    }

    public static String formatCount(long count) {
        return StringUtils.formatCount(count);
    }

    public static boolean containsSpecialChar(String str) {
        // The class holds ASCII punctuation plus full-width punctuation, and a single match
        // anywhere in the string returns true.
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\].<>/?~！@#￥%……&*——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean isAllDigits(String text) {
        final int len = text.length();
        // Scans from the last character down. An empty string returns true, and Character.isDigit
        // also accepts digits from other scripts.
        for (int i = len; --i >= 0; ) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String urlDecode(String string) {
        try {
            // Null, empty text or the text null decodes to the empty string, and decoding also
            // turns a plus sign into a space.
            if (TextHelper.isNullString(string)) {
                string = "";

            } else {
                string = URLDecoder.decode(string, "utf-8");
            }
            return string;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String defaultIfEmpty(String str, String defaultValue) {
        // Null, empty text or the text null yields defaultValue.
        return isNullString(str) ? defaultValue : str;
    }

    /**
     * urlencode
     */
    public static String urlEncode(String str) {
        try {
            // Empty-like input becomes the empty string; anything else is form-encoded as UTF-8,
            // which writes a space as a plus sign.
            if (TextHelper.isNullString(str)) {
                str = "";
            } else {
                str = URLEncoder.encode(str, "utf-8");
            }
            return str;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String nullToEmpty(String str) {
        // Also maps the literal text null to the empty string.
        return isNullString(str) ? "" : str;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isCollectionShorterThan(collection, 1);
    }

    public static boolean isCollectionShorterThan(Collection<?> collection, int minSize) {
        return collection == null || collection.size() < minSize;
    }

    public static boolean isObjectArrayEmpty(Object[] o) {
        return isObjectArrayShorterThan(o, 1);
    }

    public static boolean isObjectArrayShorterThan(Object[] o, int minSize) {
        return o == null || o.length < minSize;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isListShorterThan(List<?> list, int minSize) {
        return list == null || list.size() < minSize;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isZero(int i) {
        return isEqual(i, 0);
    }

    public static String formatWanShort(int count) {
        // Counts from 10000 up are divided by 10000 in float, rounded half-up to one decimal and
        // given a w suffix. For example, 12345 gives 1.2w, and 100000 gives 10.0w because
        // doubleValue always prints a decimal. Smaller counts, negatives included, print
        // unchanged.
        if (count >= 10000) {
            BigDecimal bigDecimal = new BigDecimal(count * 1.0f / 10000);
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "w";
        } else {
            return "" + count;
        }
    }

    public static String formatHundredths(int i) {
        if (i == 0) {
            return String.valueOf(i);
        } else {
            try {
                // Divides by 100 and formats with grouping and up to six decimals, dropping
                // trailing zeros; the symbols follow the default locale. For example, 12345 gives
                // 123.45, 123456 gives 1,234.56 and 100 gives 1.
                BigDecimal bd = new BigDecimal(String.valueOf(i / 100.0));
                DecimalFormat df = new DecimalFormat("#,##0.######");
                return df.format(bd);
            } catch (Exception ex) {
                return String.valueOf(i / 100.0);
            }

        }
    }

    // Formats milliseconds as [h:]mm:ss with the default locale's digits
    public static String formatDuration(int duration) {
        // Sub-second remainders are dropped. For example, 3725000 ms is 3725 s, giving minutes 62
        // % 60 = 2, hours 1 and seconds 5, so the result is 01:02:05 with the hour padded too.
        // 65000 ms gives 01:05 with no hour field.
        int seconds = duration / 1000;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        seconds %= 60;
        char zeroDigit = getZeroDigit();
        StringBuilder builder = new StringBuilder(8);
        if (hours > 0) {
            appendDigits(builder, hours, zeroDigit).append(':');
        }
        appendDigits(builder, minutes, zeroDigit).append(':');
        appendDigits(builder, seconds, zeroDigit);
        return builder.toString();
    }

    private static StringBuilder appendDigits(StringBuilder builder, int digits, char zeroDigit) {
        String stringValue = Integer.toString(digits);
        // Non-negative one-digit values get a leading zero, and each ASCII digit is shifted by its
        // offset from 0 onto the locale's zero digit. A minus sign is copied unchanged, and
        // negative values are not padded.
        if (digits >= 0 && stringValue.length() < 2) {
            builder.append(zeroDigit);
        }
        for (int i = 0; i < stringValue.length(); i++) {
            char c = stringValue.charAt(i);
            if (c != '-') {
                c = (char) (c - '0' + zeroDigit);
            }
            builder.append(c);
        }
        return builder;
    }

    /**
     * Holds one locale and its zero digit in a single immutable object, so a reader of this
     * volatile field never sees a digit paired with the wrong locale.
     */
    private static volatile LocaleDigitCache cachedLocale;

    private static final class LocaleDigitCache {
        final Locale locale;
        final char zeroDigit;

        LocaleDigitCache(Locale locale, char zeroDigit) {
            this.locale = locale;
            this.zeroDigit = zeroDigit;
        }
    }

    private static char getZeroDigit() {
        Locale locale = Locale.getDefault();
        LocaleDigitCache localeDigitCache = cachedLocale;
        // Recomputes only when the default locale differs from the cached one, by formatting 0
        // with a Formatter for that locale and taking its first character. Concurrent callers may
        // each recompute, but they store equal values.
        if (localeDigitCache == null || !localeDigitCache.locale.equals(locale)) {
            Formatter formatter = new Formatter(new StringBuilder(), locale);
            char zeroDigit = formatter.format("%d", 0).toString().charAt(0);
            formatter.close();
            localeDigitCache = new LocaleDigitCache(locale, zeroDigit);
            cachedLocale = localeDigitCache;
        }
        return localeDigitCache.zeroDigit;
    }

    public static String sanitizeText(String content) throws PatternSyntaxException {
        String t = content;

        // Four fixed two-character replacements run first; then every period and tilde is removed
        // and surrounding whitespace is trimmed.
        t = t.replaceAll("\u91cd\u8bd5", "\u866b\u8bd5");
        t = t.replaceAll("\u91cd\u7f6e", "\u866b\u7f6e");
        t = t.replaceAll("\u5f39\u5e55", "\u86cb\u5e55");
        t = t.replaceAll("\u540c\u884c", "\u540c\u578b");

        String regEx = "[.~]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(t).replaceAll("").trim();
    }

    public static <K, V> String mapToString(Map<K, V> map) {
        // Entries whose value text trims to empty are skipped, while a null value prints as null
        // and is kept. Output is key:value with a trailing comma, in the map's iteration order, so
        // a=1 and b=" " give a:1,.
        Iterator<K> iterator = map.keySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        K key = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            if (String.valueOf(map.get(key)).trim().length() > 0) {
                stringBuilder.append(key);
                stringBuilder.append(":").append(String.valueOf(map.get(key)).trim()).append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Compares two CharSequences character by character.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        // The same reference, including two nulls, counts as equal, and exactly one null does not.
        // Two Strings are compared with equals; any other pair is compared char by char once the
        // lengths match.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0, length = cs1.length(); i < length; ++i) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static String abbreviateInt(int num) {
        // A negative int fails the digit check in abbreviateNumber and yields 0.
        return abbreviateNumber(String.valueOf(num));
    }

    /**
     * Abbreviates a digit string with the units k, w or m, keeping one decimal place.
     */
    public static String abbreviateNumber(String amount) {
        if (TextHelper.isNullString(amount)) {
            return "0";
        }
        try {
            BigDecimal t;
            StringBuffer sb = new StringBuffer();

            // Signs, decimal points and spaces make the text fail this check, so it returns 0.
            if (!isAllDigits(amount)) {
                return "0";
            }
            String result = "";
            String unit = "";


            BigDecimal thousand = new BigDecimal("1000");
            BigDecimal tenThousand = new BigDecimal("10000");
            BigDecimal million = new BigDecimal("1000000");

            BigDecimal temp = new BigDecimal(amount);

            // Below 1000 the number is copied as is and result stays empty, so no unit is added.
            if (temp.compareTo(thousand) == -1) {
                sb.append(temp.toString());
            } else if (temp.compareTo(thousand) >= 0 && temp.compareTo(tenThousand) == -1) {
                // Dividing by a power of ten always terminates, so the exact divide never throws;
                // 1500 / 1000 gives 1.5.
                t = temp.divide(thousand);
                result = t.toString();
                unit = "k";
            } else if (temp.compareTo(tenThousand) >= 0 && temp.compareTo(million) == -1) {
                t = temp.divide(tenThousand);
                result = t.toString();
                unit = "w";
            } else if (temp.compareTo(million) >= 0) {
                t = temp.divide(million);
                result = t.toString();
                unit = "m";
            }

            if (!"".equals(result)) {
                int point = result.indexOf(".");
                if (point == -1) {
                    sb.append(result);
                    sb.append(unit);
                } else {
                    // The first decimal is kept by truncation, not rounding, and is dropped when
                    // it is 0. For example, 12345 divides to 1.2345 and prints 1.2w, 1050 gives
                    // 1.05 and prints 1k, and 2000 divides to 2 and prints 2k.
                    if (!result.substring(point + 1, point + 2).equals("0")) {
                        sb.append(result.substring(0, point + 2));
                        sb.append(unit);
                    } else {
                        sb.append(result.substring(0, point));
                        sb.append(unit);
                    }
                }
            }
            if (sb.length() == 0) {
                return "0";
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns the input text unchanged.
            return amount;
        }
    }

    /**
     * Abbreviates a digit string of 100000 and above in units of ten thousand.
     */
    public static String abbreviateWan(String amount) {
        if (TextHelper.isNullString(amount)) {
            return "0";
        }
        try {
            BigDecimal t;
            StringBuffer sb = new StringBuffer();

            if (!isAllDigits(amount)) {
                return "0";
            }
            String result = "";
            String unit = "";

            BigDecimal tenThousand = new BigDecimal("10000");
            BigDecimal hundredThousand = new BigDecimal("100000");

            BigDecimal temp = new BigDecimal(amount);

            // Values under 100000 come back as plain digits, e.g. 99999; from 100000 up they are
            // divided by 10000 and get the fixed unit character.
            if (temp.compareTo(hundredThousand) < 0) {
                sb.append(temp.toString());
            } else if (temp.compareTo(hundredThousand) >= 0) {
                t = temp.divide(tenThousand);
                result = t.toString();
                unit = "\u4e07";
            }

            if (!"".equals(result)) {
                int point = result.indexOf(".");
                if (point == -1) {
                    sb.append(result);
                    sb.append(unit);
                } else {
                    // Truncates the same way as abbreviateNumber: 123456 gives 12.3456 and prints
                    // 12.3 plus the unit, and 150000 gives 15 plus the unit.
                    if (!result.substring(point + 1, point + 2).equals("0")) {
                        sb.append(result.substring(0, point + 2));
                        sb.append(unit);
                    } else {
                        sb.append(result.substring(0, point));
                        sb.append(unit);
                    }
                }
            }
            if (sb.length() == 0) {
                return "0";
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return amount;
        }
    }

    /**
     * Escapes CJK characters as unicode escape sequences.
     */
    public static String escapeChineseUnicode(String str) {
        // Empty-like input, including the text null, is returned as is.
        if (TextHelper.isNullString(str)) {
            return str;
        }
        char c;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);
            // Characters from 0x4e00 to 0x9fff always have four hex digits, so each becomes a
            // backslash, the letter u and those lowercase digits, e.g. 4e00 for 0x4e00.
            if ((c >= 0x4e00) && (c <= 0x9fff)) {
                sb.append("\\u");
                sb.append(Integer.toString(c, 16));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Parses the string as an int, returning defValue when it is empty or invalid.
     */
    public static int parseIntOr(String str, int defValue) {
        try {
            if (!TextHelper.isNullString(str)) {
                // Empty-like text returns defValue silently. Text that Integer.valueOf rejects,
                // such as 1.5 or a value out of int range, prints the stack trace and returns
                // defValue.
                return Integer.valueOf(str);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defValue;
    }


    /**
     * True for null, empty or the text "null" in any case.
     */
    public static boolean isNullString(String string) {
        // The length check means only four-character strings are lowercased, so NULL and Null also
        // count as empty.
        return string == null || "".equals(string) || "null".equals(string)
                || (string.length() == 4 && string.toLowerCase().equals("null"));
    }

    /**
     * Width of a name where digits and letters count one and Chinese characters two;
     * -1 if another character occurs, -2 if the width is outside 4..10.
     */
    public static int getNameWidth(String name) {
        int len = 0;
        if (TextUtils.isEmpty(name)) {
            len = 0;
        } else {
            String f;
            // Each char is checked on its own: ASCII digits and letters add 1, and characters from
            // 0x4e00 to 0x9fa5 add 2. Anything else, including each half of a surrogate pair,
            // returns -1 at once, before the range check. For example, two letters plus one
            // Chinese character give 4.
            for (int i = 0; i < name.length(); i++) {

                f = name.charAt(i) + "";
                if (isDigitsOnly(f) || isAllLetters(f)) {
                    len += f.length();
                } else if (isAllChinese(f)) {
                    len += f.length() << 1;
                } else {
                    return -1;
                }
            }
        }

        // The range test applies only after a full scan, so an empty name, which has width 0,
        // gives -2, and so do 11 letters.
        if (len < 4 || len > 10) {
            len = -2;
        }
        return len;
    }

    /**
     * Adds a line break after every character that is not Chinese.
     */
    public static String insertLineBreaks(String str) {
        if (TextHelper.isNullString(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Every non-Chinese char, spaces and punctuation included, is followed by a line break,
        // while Chinese chars stay together on one line; a1 becomes a, break, 1, break.
        for (char c : str.toCharArray()) {
            sb.append(c);
            if (!isAllChinese(String.valueOf(c))) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    public static boolean isAllLetters(String f) {
        // matches requires the whole input to be one ASCII letter, so longer strings give false.
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(f);
        return matcher.matches();
    }

    public static boolean isAllChinese(String f) {
        // Uses the same whole-string single-char test over 0x4e00 to 0x9fa5, whose upper end is
        // lower than the 0x9fff used by escapeChineseUnicode.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(f);
        return matcher.matches();
    }

    public static boolean isDigitsOnly(String f) {
        // The star lets any number of ASCII digits match, the empty string included; getNameWidth
        // passes only single chars.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(f);
        return matcher.matches();
    }
}
