/*
 * A CommonWebViewActivity whose redirectToNonTranslucent hook returns false for every intent; its
 * onCreate only defers to the parent.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Bundle;

public class NonTranslucentWebViewActivity extends CommonWebViewActivity{
    @Override
    protected boolean redirectToNonTranslucent(Intent intent){return false;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
