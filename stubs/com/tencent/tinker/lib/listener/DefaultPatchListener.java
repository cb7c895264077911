// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the listener that checks a received patch before merging; the stand-in receives none.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {

    public DefaultPatchListener(Context context) {
    }
}
