/*
 * Holds star records keyed by id and turns a comma-separated id list into a display string of star
 * names.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StarInfoMap implements Serializable {
    private Map<String,StarInfo> mInfoMap;

    public StarInfoMap(){
        mInfoMap  = new HashMap<String, StarInfo>();
    }

    public Map<String,StarInfo> getMap(){
        return mInfoMap;
    }

    public String getCurrentStarName(String starId) {
        StringBuilder stringBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(starId)) {
            // For "a,b,c" where only "a" and "c" are known, the result is "NameA&NameC". Unknown
            // ids are skipped, and because the separator is added only after a first name, no
            // stray "&" appears. A null or empty id gives "".
            String[] tempNames = starId.split(",");
            for (int i = 0; i < tempNames.length; i++) {
                StarInfo info = mInfoMap.get(tempNames[i]);
                if (info != null) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(info.getName());
                    } else {
                        stringBuilder.append("&").append(info.getName());
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
