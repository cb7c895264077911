/*
 * Generic abstract BaseAdapter base that adds no members of its own.
 */
package com.velreren.video.child.skin.util;

import android.widget.BaseAdapter;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {
}
