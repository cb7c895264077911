/*
 * Connects JoyfulAudioSecPageFragment to its layout: the constructor looks up the view pager, the
 * tab strip and the age panel by id and stores them in the fragment's fields. unbind clears those
 * fields and drops the target, so a second unbind throws.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.AgeSelectPanel;
import com.velreren.video.child.widget.ViewPagerDetectBottom;

public class JoyfulAudioSecPageFragment_ViewBinding implements Unbinder {
    private JoyfulAudioSecPageFragment target;

    public JoyfulAudioSecPageFragment_ViewBinding(JoyfulAudioSecPageFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or has a different type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_page, "field 'mViewPager'", ViewPagerDetectBottom.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.ageSelect = Utils.findRequiredViewAsType(source, R.id.age_select, "field 'ageSelect'", AgeSelectPanel.class);
    }

    @Override
    public void unbind() {
        JoyfulAudioSecPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first is what lets a second call reach the exception above.
        this.target = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.ageSelect = null;
    }
}
