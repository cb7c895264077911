package app.util10;

import java.util.Random;

import org.velreren.android.bizexception.BizInitConfig;

public final class RandomUtils2 {

    // Randomly passes, weighted by selected out of scopeSize; always passes when both are equal.
    public static boolean isRandomlyAllowed(int selected, int scopeSize) {
        // Returns false when either value is negative or selected is above scopeSize. A draw of 0
        // to selected - 1 passes. For example, selected 3 and scopeSize 10 pass 3 times in 10.
        return scopeSize >= 0 && scopeSize >= selected && selected >= 0 && (selected == scopeSize || new Random().nextInt(scopeSize) < selected);
    }

    public static void reportException(BizInitConfig bizInitConfig) {
    }

    public static String toStringOrEmpty(Object val){
        return "";
    }


}
