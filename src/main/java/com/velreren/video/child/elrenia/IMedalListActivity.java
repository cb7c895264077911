/*
 * Abstract medal-list activity base: it sets game id "dhw_club" after the base onCreate, enables
 * timing, and requires subclasses to implement isSelfMedalList.
 */
package com.velreren.video.child.elrenia;

import android.os.Bundle;

import com.velreren.video.child.baseview.BaseNewActivity;

public abstract class IMedalListActivity extends BaseNewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putGameId("dhw_club");
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    public abstract boolean isSelfMedalList();
}
