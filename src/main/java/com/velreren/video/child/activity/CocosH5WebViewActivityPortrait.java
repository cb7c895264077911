/*
 * Subclass that adds no behaviour; it runs the parent's web game flow unchanged.
 */
package com.velreren.video.child.activity;

import android.os.Bundle;

public class CocosH5WebViewActivityPortrait extends CocosH5WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
