/*
 * Adapter adding nothing to ChildBaseAdapter beyond its context-taking constructor.
 */
package com.velreren.video.child.adapter;

import android.content.Context;

public class EnglearnCheckPointAdaper extends ChildBaseAdapter {
    public EnglearnCheckPointAdaper(Context context) {
        super(context);
    }
}
