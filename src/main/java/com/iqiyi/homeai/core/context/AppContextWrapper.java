/*
 * Plain ContextWrapper subclass that forwards every call to the base context it is given.
 */
package com.iqiyi.homeai.core.context;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(Context base) {
        super(base);
    }
}
