/*
 * Holds one player error keyed by a business number and a type, plus optional detail text, two
 * description strings, extend info and a reported flag. getCodeString joins business, type and
 * details with dashes into one code, which PlayerErrorTracker splits on dashes again to read the
 * leading number. Instances are built empty, from an SDK error object that supplies business,
 * type, details and extend info, or by createDefault, whose business of -100 makes isUnrecoverable
 * return true.
 */
package app.merch;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.velreren.video.child.utils.StringUtils;

public class PlayerErrorV2 {
    private int business;
    private String desc;
    private String extraDesc;
    private String details;
    /**
     * Starts false, and only setReported changes it.
     */
    private boolean reported;
    private int type;
    /**
     * Set only by the SDK-error constructor and read only by toString, because no getter or setter
     * exposes it.
     */
    private String extendInfo;

    public int getBusiness() {
        return business;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getDetails() {
        return details;
    }

    public int getType() {
        return type;
    }

    // Formats as "business-type" with "-details" appended when present
    public String getCodeString() {
        String string;
        string = business + "-" + type;
        // With business 3, type 15 and details "a" this gives "3-15-a", and null or empty details
        // give "3-15". With business -100 the string starts with a dash, so splitting it on dashes
        // puts an empty piece first.
        return !StringUtils.isEmpty(details) ? string + "-" + details : string;
    }

    public boolean isUnrecoverable() {
        // Only these two business values count, and createDefault produces the first.
        return business == -100 || business == -200;
    }

    public boolean isReported() {
        return reported;
    }

    public void setBusiness(int i) {
        business = i;
    }

    public void setDesc(String str) {
        desc = str;
    }

    public void setExtraDesc(String str) {
        extraDesc = str;
    }

    public void setDetails(String str) {
        details = str;
    }

    public void setReported(boolean flag) {
        reported = flag;
    }

    public void setType(int i) {
        type = i;
    }

    @Override
    public String toString() {
        String string = "PlayerErrorV2{business = " + business + ", type = '" + type + "', details = " + details + ", extend_info = '" + extendInfo + "', desc = '" + desc + "'}";
        return string;
    }

    public PlayerErrorV2() {
    }

    public static PlayerErrorV2 createDefault() {
        PlayerErrorV2 errorV2 = new PlayerErrorV2();
        errorV2.business = -100;
        return errorV2;
    }

    public PlayerErrorV2(MctoPlayerError mctoPlayerError) {
        business = mctoPlayerError.business;
        type = mctoPlayerError.type;
        details = mctoPlayerError.details;
        extendInfo = mctoPlayerError.extend_info;
    }
}
