package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.dialog.HomeAgeSelectDialog;
import com.velreren.video.child.widget.MainBottomControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.mode.PrefsStore;

/**
 * On a large screen, with the home's age choice switched on, the home's age button opens the age
 * dialog; a tap on its first option (0~3) saves age "A", closes the dialog and the button reads
 * "0-3岁".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class HomeAgeChoiceTest {

    @Test
    public void theFirstOptionSavesAgeA() {
        Application app = RuntimeEnvironment.getApplication();
        // The age choice's switch (home_age_select), which the switch config would set.
        boolean ageChoice = CartoonConstants.home_age_select;
        CartoonConstants.home_age_select = true;
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            ViewGroup root = home.findViewById(R.id.root_layout);
            MainBottomControlView bottom = null;
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof MainBottomControlView) {
                    bottom = (MainBottomControlView) root.getChildAt(i);
                }
            }
            assertNotNull(bottom);
            TextView button = bottom.findViewById(R.id.text);
            assertEquals(View.VISIBLE, button.getVisibility());

            button.performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof HomeAgeSelectDialog);
            dialog.findViewById(R.id.fv_age_select_a).performClick();
            ShadowLooper.idleMainLooper();

            assertEquals("A", PrefsStore.getString(app, CartoonConstants.HomeAgeSelectSP, ""));
            assertFalse(dialog.isShowing());
            assertEquals("0-3岁", button.getText().toString());
        } finally {
            CartoonConstants.home_age_select = ageChoice;
        }
    }
}
