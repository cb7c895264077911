/*
 * Same custom navigation bar, but the close button always goes into the right-hand cluster.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;

public class QYWebNavGPad extends QYWebCustomNav {

    public QYWebNavGPad(Context context) {
        super(context);
    }

    @Override
    protected boolean isCloseButtonOnRight() {
        return true;
    }
}
