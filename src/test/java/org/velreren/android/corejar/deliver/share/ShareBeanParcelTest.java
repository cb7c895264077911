package org.velreren.android.corejar.deliver.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The share panel screen and the QQ/Weibo screens get their ShareBean through an Intent's
 * "bundle": the bean must arrive with its content, pingback and panel fields and still be
 * addressed to the share module, while the page's context stays behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBeanParcelTest {

    @Test
    public void beanCrossesAnIntentWithItsFields() {
        ShareBean bean = new ShareBean(108);
        bean.context = new Application();
        bean.setPlatform("qq");
        bean.setTitle("title");
        bean.setUrl("https://example.org/v");
        bean.setRpage("page");
        bean.setShareType(4);
        bean.setShowPoster(true);
        bean.setImageDatas(new byte[]{1, 2, 3});
        bean.setCustomizedSharedItems("wechat", "qq");
        bean.setNegativeFeedbackParams("[1]", "{}", "7");

        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        Intent intent = new Intent().putExtra("bundle", bundle);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Bundle got = back.getBundleExtra("bundle");
        got.setClassLoader(ShareBean.class.getClassLoader());
        ShareBean copy = got.getParcelable("bean");

        assertEquals(108, copy.getAction());
        assertEquals(0x1800000, copy.getModule());
        assertEquals("qq", copy.getPlatform());
        assertEquals("title", copy.getTitle());
        assertEquals("https://example.org/v", copy.getUrl());
        assertEquals("page", copy.getRpage());
        assertEquals(4, copy.getShareType());
        assertTrue(copy.isShowPoster());
        assertArrayEquals(new byte[]{1, 2, 3}, copy.getImageDatas());
        assertEquals(java.util.Arrays.asList("wechat", "qq"), copy.getCustomizedSharedItems());
        assertEquals("7", copy.getNegativeFeedbackParams().get("h5FeedbackInfo"));
        assertNull(copy.context);
    }

    @Test
    public void aPlainBeanIsAShareActionOfTheShareModule() {
        ShareBean bean = new ShareBean();
        assertEquals(100, bean.getAction());
        assertEquals(0x1800000, bean.getModule());
    }
}
