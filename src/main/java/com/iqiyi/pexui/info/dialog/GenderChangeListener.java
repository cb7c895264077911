package com.iqiyi.pexui.info.dialog;

import android.widget.RadioGroup;

/**
 * A gender picked: the group's first (left) button is "1" (boy), any other "0" (girl), as the
 * in-build gender dialog reads its left button; Next turns on once a choice is made.
 */
class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final LiteGenderUI page;

    GenderChangeListener(LiteGenderUI page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == -1) {
            // the choice was cleared
            return;
        }
        int index = group.indexOfChild(group.findViewById(checkedId));
        page.gender = index == 0 ? "1" : "0";
        page.nextButton.setEnabled(true);
    }
}
