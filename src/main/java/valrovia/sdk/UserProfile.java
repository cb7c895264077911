/*
 * Validated user profile that can only be built through create. create logs the reason and returns
 * null, rather than throwing, when the name or the eight-digit birthday is rejected. toJson writes
 * the name, gender, zero-padded birthday and an extra object into a new JSONObject.
 */
package valrovia.sdk;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.net3.Logger2;

public class UserProfile {
    private String name;
    private int gender;
    /**
     * Year, month and day parsed from the birthday, in that order.
     */
    private int[] birthdayParts = new int[3];
    private JSONObject extra = new JSONObject();
    /**
     * Gender that create stores when it is given a value outside 0 to 2; it is 0 unless assigned
     * somewhere else.
     */
    public static int DEFAULT_GENDER;
    private UserProfile() {
    }

    public static UserProfile create(String name, String birth, int gender) {
        UserProfile userProfile = new UserProfile();
        if (TextUtils.isEmpty(name)) {
            Logger2.logErrorAlways("UserProfile", "name is empty");
            return null;
        }
        userProfile.name = name;

        // The birthday must be exactly eight digits in year, month, day order. For example,
        // 19900315 parses below to 1990, 3 and 15.
        if (TextUtils.isEmpty(birth) || !TextUtils.isDigitsOnly(birth) || birth.length() != 8) {
            Logger2.logErrorAlways("UserProfile", "birthday is invalid: " + birth);
            return null;
        }
        try {
            userProfile.birthdayParts[0] = Integer.parseInt(birth.substring(0, 4));
            userProfile.birthdayParts[1] = Integer.parseInt(birth.substring(4, 6));
            userProfile.birthdayParts[2] = Integer.parseInt(birth.substring(6, 8));
            // Rejects years before 1800, months above 12 and days above 31. For example, 18001301
            // fails on month 13.
            if (userProfile.birthdayParts[0] < 1800 || userProfile.birthdayParts[1] > 12 || userProfile.birthdayParts[2] > 31) {
                Logger2.logErrorAlways("UserProfile", "birthday is invalid: " + birth);
                return null;
            }

            if (gender > 2 || gender < 0) {
                userProfile.gender = DEFAULT_GENDER;
            } else {
                userProfile.gender = gender;
            }
        } catch (Exception e) {
            Logger2.logErrorAlways("UserProfile", "birthday is invalid: " + birth);
            return null;
        }
        return userProfile;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("gender", gender);
            // Pads the parts back to eight digits, so 1990, 3 and 15 become 19900315, the same
            // form that create accepts.
            json.put("birthday", String.format(Locale.CHINESE, "%04d%02d%02d", birthdayParts[0], birthdayParts[1], birthdayParts[2]));
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
