package app.comment3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util6.DeviceUtils2;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.comment.model.MerchEntity;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a large screen the comment list's merch row opens the goods page from its card, also after
 * the account of the same row was opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MerchViewHolderTest {

    @Test
    public void theGoodsCardOpensTheGoodsPageAfterTheAccountWasOpened() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View row = LayoutInflater.from(activity).inflate(R.layout.item_comment_merch, parent, false);
        parent.addView(row);
        MerchViewHolder holder = new MerchViewHolder(activity, row);
        holder.setBabelStatics(new BabelStatics());
        MiniPageModel goods = new MiniPageModel();
        goods.setTitle("Story cup");
        goods.setAccount_title("Story shop");
        goods.setMini_path("pages/goods/detail?id=7");
        holder.bind(new MerchEntity(goods), 0);

        tap(row.findViewById(R.id.user_name));
        Intent account = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("pages/home/dashboard/index", account.getStringExtra("qr_code"));
        tap(row.findViewById(R.id.merch_title));
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("pages/goods/detail?id=7", opened.getStringExtra("qr_code"));
    }

    /** A finger's tap at the view's centre, dispatched through its window. */
    private static void tap(View v) {
        View root = v.getRootView();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
