package org.velreren.basecore.widget.ptr.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pull-to-refresh list (as the online-device lists use it) keeps still on a drag up at its end
 * once pull-up is turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class PtrSimpleRecyclerViewTest {

    @Test
    public void aDragUpAtTheEndDoesNotPullTheListWhenPullUpIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrSimpleRecyclerView ptr = new PtrSimpleRecyclerView(activity);
        ptr.setLayoutManager2(new LinearLayoutManager(activity));
        ptr.getContentView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("device " + position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        ptr.setPullUpEnabled(false);
        activity.setContentView(ptr);
        shadowOf(getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        int[] at = new int[2];
        ptr.getContentView().getLocationInWindow(at);
        float x = at[0] + ptr.getContentView().getWidth() / 2f;
        float y = at[1] + 150;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        shadowOf(getMainLooper()).idle();

        assertEquals(0, ptr.getContentView().getTop());
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y - 240, 0));
        shadowOf(getMainLooper()).idle();
    }
}
