package org.velreren.android.cartoon.model;

import android.util.SparseArray;

import com.velreren.video.child.model.VipRight;

/**
 * The VIP rights that the order page's rights grid shows, by position.
 */
public class VipRights {
    public SparseArray<VipRight> rights;
}
