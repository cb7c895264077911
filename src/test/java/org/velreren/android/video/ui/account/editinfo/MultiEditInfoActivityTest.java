package org.velreren.android.video.ui.account.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

import androidx.fragment.app.Fragment;

import app.passport.editinfo.BirthdayEditFragment;
import app.passport.editinfo.GenderEditFragment;
import app.passport.editinfo.NameIconEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.R;

/**
 * The profile setup after a registration opens on the name and icon editor; the birthday page
 * names the sign of the picked date.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiEditInfoActivityTest {

    @Test
    public void opensOnTheNameAndIconEditor() {
        MultiEditInfoActivity page = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof NameIconEditFragment);
    }

    @Test
    public void genderAndBirthdayStepsShowInTheSameContainer() {
        MultiEditInfoActivity page = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        page.addFragment(new GenderEditFragment(), "MultiEditInfoGenderUI", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GenderEditFragment);

        page.addFragment(new BirthdayEditFragment(), "MultiEditInfoBirthdayUI", true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof BirthdayEditFragment);
        // the picker starts on today, and the page names today's sign
        Calendar today = Calendar.getInstance();
        TextView sign = shown.getView().findViewById(R.id.constellation_text);
        assertEquals(EditInfoUtils.getAstro(page, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                sign.getText().toString());
    }

    @Test
    public void signChangesOnItsSplitDay() {
        Context context = RuntimeEnvironment.getApplication();
        // months are 0-based, as the date picker hands them
        assertEquals("摩羯座", EditInfoUtils.getAstro(context, 0, 19));
        assertEquals("水瓶座", EditInfoUtils.getAstro(context, 0, 20));
        assertEquals("射手座", EditInfoUtils.getAstro(context, 11, 21));
        assertEquals("摩羯座", EditInfoUtils.getAstro(context, 11, 22));
    }
}
