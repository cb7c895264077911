package com.velreren.video.child.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.upload.data.UploadParamData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The preview page's "next" opens the publish page with the recorded file; while the served
 * upload switch is off, the camera's video may only be saved, and the upload button refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPublishActivityTest {

    @Test
    public void withUploadsSwitchedOffTheUploadIsRefused() throws Exception {
        boolean upload = CartoonConstants.SHORT_VIDEO_UPLOAD;
        File video = File.createTempFile("ugc_record", ".mp4");
        video.deleteOnExit();
        try {
            CartoonConstants.SHORT_VIDEO_UPLOAD = false;
            // The intent of ShortVideoPlayActivity.openPublishActivity.
            UploadParamData data = new UploadParamData();
            data.fileAbsPath = video.getAbsolutePath();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoPublishActivity.class);
            intent.putExtra("data", data);
            intent.putExtra("effect_topic", (String) null);
            intent.putExtra("effect_tab", (String) null);
            intent.putExtra("fromCamera", true);
            intent.putExtra("template_video_id", (String) null);

            ActivityController<ShortVideoPublishActivity> controller = Robolectric.buildActivity(ShortVideoPublishActivity.class, intent).setup();
            ShortVideoPublishActivity page = controller.get();
            assertFalse(page.mBtnUpload.isSelected());
            assertEquals(View.VISIBLE, page.btn_publish_save.getVisibility());
            assertEquals(View.GONE, page.mCbSave.getVisibility());

            // ButterKnife lets a bound click through while a static flag is up; the message that
            // puts it back up after a click is dropped when the test that clicked last ends.
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            page.mBtnUpload.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("后台服务调整，暂时无法使用",
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            CartoonConstants.SHORT_VIDEO_UPLOAD = upload;
        }
    }
}
