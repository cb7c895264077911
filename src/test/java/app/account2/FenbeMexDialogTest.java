package app.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velreren.video.child.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parental word lock (the lock a parent without a digit code gets): the missing characters of
 * the word are picked from the tiles; a tile taken back frees only its own slot.
 */
@RunWith(RobolectricTestRunner.class)
public class FenbeMexDialogTest {

    @Test
    public void aTileTakenBackAndPickedAgainStillUnlocks() throws Exception {
        Field wordsField = CompanionWords.class.getDeclaredField("WORDS");
        wordsField.setAccessible(true);
        String[] words = (String[]) wordsField.get(null);
        CompanionWords.setWords(new String[] {"哈哈哈哈"});
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Dialog dialog = null;
        try {
            final boolean[] unlocked = {false};
            LoginGate.requireLogin(page.get(), null, new LockListener() {
                @Override
                public void doClose() {
                }

                @Override
                public void doSuccess() {
                    unlocked[0] = true;
                }
            });
            dialog = ShadowDialog.getLatestDialog();
            List<TextView> answers = new ArrayList<>();
            for (int id : new int[] {R.id.wordOne, R.id.wordTwo, R.id.wordThree, R.id.wordFour, R.id.wordFive}) {
                TextView tile = dialog.findViewById(id);
                if ("哈".contentEquals(tile.getText())) {
                    answers.add(tile);
                }
            }
            assertEquals(2, answers.size());

            answers.get(0).performClick(); // picked
            answers.get(0).performClick(); // taken back
            answers.get(0).performClick();
            answers.get(1).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertTrue(unlocked[0]);
        } finally {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            CompanionWords.setWords(words);
            page.pause().stop().destroy();
        }
    }
}
