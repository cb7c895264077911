/*
 * Carries one star's profile parsed from a JSON string and compares two profiles by their library
 * id. parseJson fills the fields in place from fixed keys, with "" or 0 where a key is missing,
 * and hasSameQipuId treats a null id and an empty id as equal.
 */
package app.model3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StarInfo2 {

    // 地域
    public String nation;

    // 名字
    public String name;

    // 头像url
    public String picUrl;

    // 简介
    public String desc;

    // 出生日期
    public String birth;

    // 库唯一id
    public String qipuId;


    // 星座
    public String constellation;

    // 英文名
    public String englishName;

    // 区域
    public String region;

    // 身高
    public Long height;

    // 职业
    public String occupation;


    // 别名
    public List<String> aliases = new ArrayList<>();

    /**
     * Null, empty or unparseable input returns early and leaves every field as it was; a second
     * parse appends to aliases instead of replacing them.
     */
    public void parseJson(String json) {
        if (null == json || json.equals("")) {
            return;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (Throwable ignore) {
            return;
        }

        nation = obj.optString("starNation", "");
        name = obj.optString("starName", "");
        picUrl = obj.optString("starPic", "");
        desc = obj.optString("starDesc", "");
        birth = obj.optString("starBirth", "");
        qipuId = obj.optString("qipu_id", "");


        constellation = obj.optString("constellation", "");
        englishName = obj.optString("star_english_name", "");
        region = obj.optString("star_region", "");
        // height is a boxed Long but ends up non-null after a parse, because a missing or
        // non-numeric value yields 0.
        height = obj.optLong("height", 0);
        occupation = obj.optString("occupation", "");

        JSONArray jAliaArr = obj.optJSONArray("alias_name");
        if (null != jAliaArr) {
            for (int i = 0; i < jAliaArr.length(); i++) {
                String alia = jAliaArr.optString(i,"");
                // Empty entries, including JSON nulls that optString maps to "", are skipped, so
                // aliases holds only non-empty strings.
                if (null != alia && alia.length() > 0) {
                    aliases.add(alia);
                }
            }
        }
    }

    /**
     * A null argument gives false. When this id is non-empty both ids must be equal; otherwise the
     * other id must also be null or empty, so null against "" is true and "" against "7" is false.
     */
    public boolean hasSameQipuId(StarInfo2 starInfo) {
        if (starInfo == null) {
            return false;
        }
        if (this.qipuId != null && !this.qipuId.equals("")) {
            if (!this.qipuId.equals(starInfo.qipuId)) {
                return false;
            }
        } else {
            //null 与空视为同一个ID
            if (starInfo.qipuId != null && !starInfo.qipuId.equals("")) {
                return false;
            }
        }
        return true;
    }

}
