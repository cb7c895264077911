package com.velreren.share.model.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.share.bean.ShareParams;

/**
 * A Weibo webpage share takes its text from the description, or only the tagged link when there is
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSinaTest {

    @Test
    public void webpageWithoutDescriptionSharesTheLink() {
        ShareParams params = new ShareParams.Builder()
                .shareType("webpage")
                .url("http://www.example.com/v")
                .imgUrl("http://www.example.com/v.jpg")
                .build();
        assertTrue(new ShareSina().checkAndSetArgs(RuntimeEnvironment.getApplication(), params));
        assertEquals("http://www.example.com/v?social_platform=weibo", params.getChannelDes());
    }
}
