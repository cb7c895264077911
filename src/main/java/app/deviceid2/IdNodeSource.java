/*
 * Source of named ID node values; readNodeValue returns "" for every input.
 */
package app.deviceid2;

import android.content.Context;

class IdNodeSource {
    public String readNodeValue(Context context, String nodeName) {
        return "";
    }
}
