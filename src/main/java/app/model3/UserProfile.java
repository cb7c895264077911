/*
 * Holds a user's predicted gender and age bracket, each with a probability, read from JSON by
 * fromJson.
 */
package app.model3;

import org.json.JSONObject;

public class UserProfile {

    // 性别类型
    public int genderType;
    // 性别的概率
    public double genderProb = 0.0;
    // 年龄区间类型
    public int ageType;
    // 年龄区间的概率
    public double ageProb = 0.0;

    /**
     * A null object or missing keys give types of 0 and probabilities of 0.0, so a profile is
     * returned in every case.
     */
    public static UserProfile fromJson(JSONObject jsonObj) {
        UserProfile profile = new UserProfile();
        if (jsonObj != null) {
            profile.genderType = jsonObj.optInt("genderType", 0);
            profile.genderProb = jsonObj.optDouble("genderProb", 0.0);

            profile.ageType = jsonObj.optInt("ageType", 0);
            profile.ageProb = jsonObj.optDouble("ageProb", 0.0);
        }
        return profile;
    }
}
