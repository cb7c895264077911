package com.velreren.video.child.cocos;

import android.view.View;

import androidx.cardview.widget.CardView;

import org.teldetix.video.activity.PlayerActivity;

/**
 * The player page that the games and tasks open with a "playdata" extra: the app's player page,
 * with the card view and close button its binding names.
 */
public class CocosPlayerActivity extends PlayerActivity {
    CardView mCardView;

    public void onClick(View v) {
        finish();
    }
}
