package app.taldenex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The back-to-source popup takes its source app from the deep link of the activity that opened
 * the app; the manager reads it through its activity lifecycle tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class TaldeNexLayerManagerTest {

    @Test
    public void deepLinkActivityStoresTheSourceAppForThePopup() {
        ReflectionHelpers.setStaticField(TaldeNexLayerManager.class, "sInstance", null);
        TaldeNexLayerManager manager = TaldeNexLayerManager.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("demo://open?action=demo%3A%2F%2Fback&content=Back&package=com.example.source"));
        Robolectric.buildActivity(Activity.class, intent).create();
        assertEquals("com.example.source", manager.getInfo().packageName);
    }
}
