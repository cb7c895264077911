/*
 * A layout for the start-dubbing button whose icon child can be shown or hidden. onFinishInflate
 * looks the icon up by id, and until it has found it, showIcon and hideIcon do nothing.
 */
package com.velreren.video.child.elrenia.dubbing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.video.child.R;

public final class StartDubButtonView extends LinearLayout {
    /**
     * 开始配音按钮View
     */

    private ImageView dubIcon;

    public StartDubButtonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void showIcon(){
        if (dubIcon != null) {
            dubIcon.setVisibility(VISIBLE);
        }
    }

    public final void hideIcon(){
        if (dubIcon != null) {
            dubIcon.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stays null if the inflated layout has no start_dub_icon child.
        dubIcon = findViewById(R.id.start_dub_icon);
    }

}
