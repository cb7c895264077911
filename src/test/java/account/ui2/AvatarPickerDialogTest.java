package account.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.velreren.video.child.R;
import com.velreren.video.child.account.EditQbbAccountPopFragment;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The account editor's photo picker in its single style: the first option takes a photo and the
 * second picks one from the album, each for the avatar (the editor's page cannot be inflated here,
 * so the picker falls back to its host activity, as it does once the editor is detached).
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarPickerDialogTest {

    /** FileProvider keeps each authority's folders for the whole process; each test has its own. */
    @After
    public void forgetTheCameraFilesFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theSingleStylesOptionsOpenTheCameraAndTheAlbum() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditQbbAccountPopFragment edit = new EditQbbAccountPopFragment();

        AvatarPickerDialog picker = new AvatarPickerDialog(host, true, edit, new BabelStatics());
        picker.show();
        picker.findViewById(R.id.firstOption).performClick();
        Intent camera = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(edit.newIconPath);
        assertFalse(picker.isShowing());

        picker = new AvatarPickerDialog(host, true, edit, new BabelStatics());
        picker.show();
        picker.findViewById(R.id.secondOption).performClick();
        Intent album = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(album);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertFalse(picker.isShowing());
    }
}
