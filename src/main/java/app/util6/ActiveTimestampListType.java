/*
 * Gson type token that makes stored JSON arrays deserialize as lists of Long values.
 */
package app.util6;

import java.util.List;

public final class ActiveTimestampListType extends com.google.gson.reflect.TypeToken<List<? extends Long>> {
    ActiveTimestampListType() {
    }
}
