/*
 * Helpers for card marks, plus a few unrelated checks. Mark lookups fetch a _B item's mark by
 * image key and resolve a display name through getMarkName. getMarkName reads the shared
 * CartoonConstants.sAllMarks table by the integer type, then by its string form. getMarkNameOrRaw
 * applies that lookup to numeric text and otherwise returns the text itself. The other methods
 * build a suffixed file name, substitute "-1" for a missing passport value, compare calendar days
 * and test for the main thread.
 */
package app.util6;

import com.velreren.video.child.utils.StringUtils;

import android.os.Looper;
import android.text.TextUtils;

import app.log5.ListUtils;
import app.mode.PrefsStore;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class MarkUtil {
    public static String insertSuffix(String orgin, String prefix, String suffix) {
        if (TextUtils.isEmpty(orgin) || TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            return "";
        }
        // The last dot is used, so "cover.jpg" with "a" and "b" gives "cover_a_b.jpg", "x.tar.gz"
        // gives "x.tar_a_b.gz", and a name without a dot gives "".
        int indexdot = orgin.lastIndexOf(".");
        if (indexdot < 0) {
            return "";
        }
        String resut = orgin.substring(0, indexdot);
        resut = resut + "_" + prefix + "_" + suffix;
        resut = resut + orgin.substring(indexdot);
        return resut;
    }

    public static String getUserIdOrDefault() {
        String userId = CartoonPassportUtils.getPassportSecret();
        if (StringUtils.isNullString(userId)) {
            userId = "-1";
        }
        return userId;
    }

    public static String getMarkText(_B cardItem, String imageKey) {
        if (null != cardItem && !ListUtils.isEmpty(cardItem.marks)) {
            _MARK mark = cardItem.marks.get(imageKey);
            if (mark == null) {
                return "";
            }
            // Resolution order is the mark's type, then its img text when not empty, then its n
            // text. The text fields go through getMarkNameOrRaw, so n is consulted only when img
            // is empty.
            String markText = MarkUtil.getMarkName(mark.type);
            if (!TextUtils.isEmpty(markText)) {
                return markText;
            }
            if (!TextUtils.isEmpty(mark.img)) {
                return getMarkNameOrRaw(mark.img);
            }
            return getMarkNameOrRaw(mark.n);
        } else {
            return "";
        }
    }

    /**
     * The image URL of the mark under imageKey, or "" when the item has no such mark or it has no
     * image.
     */
    public static String getMarkUrl(_B cardItem, String imageKey) {
        if (null != cardItem && !ListUtils.isEmpty(cardItem.marks)) {
            _MARK mark = cardItem.marks.get(imageKey);
            if (mark != null && !TextUtils.isEmpty(mark.img)) {
                return mark.img;
            }
        }
        return "";
    }

    public static int getMarkType(_B cardItem, String imageKey) {
        if (null != cardItem && !ListUtils.isEmpty(cardItem.marks)) {
            _MARK mark = cardItem.marks.get(imageKey);
            if (mark == null) {
                // -1 is returned for a null item, an empty marks map or no mark under the key.
                return -1;
            }
            return mark.type;
        } else {
            return -1;
        }
    }

    public static String getMarkTextOf(_MARK mark){
        String markText;
        if (mark == null) {
            markText= "";
        }else {
            markText= MarkUtil.getMarkName(mark.type);
            if (TextUtils.isEmpty(markText)){
                // Unlike getMarkText, this method never consults the img text; it falls straight
                // back to n.
                markText= MarkUtil.getMarkNameOrRaw(mark.n);
            }
        }
        return markText;
    }

    public static boolean shouldShowGuide() {
        // English mode wins over the short-video setting.
        if (PrefsStore.isEnglishModeOn()) {
            return false;
        }

        return PrefsStore.isShortVideoOn();
    }

    public static boolean isSameDay(long lastUpdateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTime(new Date(lastUpdateTime));
        // Year, month and day are compared in the default calendar's time zone, so two times
        // either side of local midnight count as different days.
        if (calendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH)) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == lastCalendar.get(Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static String getMarkName(int type) {
        Map allMarks = CartoonConstants.sAllMarks;
        if (allMarks == null || allMarks.isEmpty()) {
            return "";
        } else {
            // The table may be keyed by Integer or by String, so the integer key is tried first
            // and the string form second.
            String name0= (String) allMarks.get(type);
            if (!TextUtils.isEmpty(name0)){
                return name0;
            }
        }

        String name = allMarks.get(String.valueOf(type)) instanceof String ?
                (String) allMarks.get(String.valueOf(type)) : "";
        return name;
    }

    private static String getMarkNameOrRaw(String raw){
        if (TextUtils.isEmpty(raw)){
            return "";
        }
        try{
            // Surrounding spaces are trimmed before parsing. Text that is not numeric, or a number
            // with no table entry, returns the raw string.
            int iRaw=Integer.parseInt(raw.trim());
            String mapped=getMarkName(iRaw);
            if (!TextUtils.isEmpty(mapped)){
                return mapped;
            }
        }catch (NumberFormatException ignored){

        }
        return raw;
    }
}
