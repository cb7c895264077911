/*
 * Opens a transparent, full-screen window that hosts DeerBubbleFragment in content_container under
 * the dhw_home rpage.
 */
package com.velreren.video.child.newcomer.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.newcomer.DeerBubbleFragment;

public class DeerBubbleActivity extends BaseNewActivity{
    DeerBubbleFragment bubbleFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deer_bubble);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setRpage("dhw_home");
        bubbleFragment = new DeerBubbleFragment();
        // If the fragment chain throws, the error is logged and the activity finishes instead of
        // staying open as an empty transparent window.
        try {
            getSupportFragmentManager().a().a(R.id.content_container, bubbleFragment, "DeerBubbleFragment").c(bubbleFragment).c();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected boolean needsDefaultBackground() {
        return false;
    }
}
