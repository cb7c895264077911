/*
 * Adapter that, after the base class binds the MVP callback, also keeps that callback typed as a
 * FavorCallback.
 */
package com.velreren.video.child.adapter;

import android.content.Context;

import com.velreren.video.child.mvp.MvpCallback;
import com.velreren.video.child.mvp.favor.contract.FavorCallback;

public class HomeFavorPageAdapter extends ChildBaseAdapter {

    private FavorCallback favorCallback;

    public HomeFavorPageAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindCallback(MvpCallback callback) {
        super.bindCallback(callback);
        // The cast throws ClassCastException when the bound callback does not implement
        // FavorCallback.
        favorCallback = (FavorCallback)callback;
    }
}
