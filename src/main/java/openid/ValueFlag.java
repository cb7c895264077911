/*
 * Pairs a string value with a tri-state flag in which null means unset.
 */
package openid;

import android.text.TextUtils;

public class ValueFlag {
    public String value;
    public Boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean hasFlag() {
        return flag !=null;
    }

    /**
     * An empty or null argument never matches, even when the stored value is also empty.
     */
    public boolean matchesValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return TextUtils.equals(this.value, value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getFlag(){
        if(flag!=null){
            return flag;
        }
        return false;
    }
}
