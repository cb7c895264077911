package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velreren.video.child.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The club publish page shows what it was handed and only offers publishing when there is a file;
 * publishing while logged out goes nowhere and keeps the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class ACGPicUploadActivityTest {

    private static File madeFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static ACGPicUploadActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ACGPicUploadActivity.class);
        return Robolectric.buildActivity(ACGPicUploadActivity.class, intent).setup().get();
    }

    @Test
    public void aVideoIsMarkedAndCanBePublished() throws Exception {
        Intent intent = new Intent()
                .putExtra("VIDEO_PATH", madeFile("work.mp4").getAbsolutePath())
                .putExtra("activityId", "12");
        ACGPicUploadActivity page = open(intent);
        assertEquals(View.VISIBLE, page.findViewById(R.id.acg_upload_video_tag).getVisibility());
        assertTrue(page.findViewById(R.id.acg_upload_publish).isEnabled());
    }

    @Test
    public void withoutAFileThereIsNothingToPublish() {
        ACGPicUploadActivity page = open(new Intent());
        assertEquals(View.GONE, page.findViewById(R.id.acg_upload_video_tag).getVisibility());
        assertFalse(page.findViewById(R.id.acg_upload_publish).isEnabled());
    }

    @Test
    public void publishingLoggedOutKeepsThePageOpen() throws Exception {
        Intent intent = new Intent().putExtra("filePath", madeFile("work.jpg").getAbsolutePath());
        ACGPicUploadActivity page = open(intent);
        page.findViewById(R.id.acg_upload_publish).performClick();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.acg_upload_publish).isEnabled());
    }
}
