package com.velreren.video.child.book.pageflip.pageflipview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The picture-book reader's page view: flipTo reports whether it moved (the reader plays the
 * start page by hand when it did not), a drag past half a page turns it, and a drag past the
 * last or first page goes to the over-flip listener (the reader ends the book on the last).
 */
@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {

    private FlipView flipView;
    private final List<Integer> flipped = new ArrayList<>();
    private final List<String> overFlips = new ArrayList<>();

    @Before
    public void setUp() {
        flipView = new FlipView(RuntimeEnvironment.getApplication());
        flipView.setPeekEnabled(false);
        flipView.setOverFlipMode(OverFlipMode.GLOW);
        flipView.setOnFlipListener((view, position, id) -> flipped.add(position));
        flipView.setOnOverFlipListener(new FlipView.OnOverFlipListener() {
            @Override
            public void onOverFlipPrevious(FlipView view, OverFlipMode mode, boolean previous, float distance, float perPage) {
                overFlips.add("previous");
            }

            @Override
            public void onOverFlipNext(FlipView view, OverFlipMode mode, boolean previous, float distance, float perPage) {
                overFlips.add("next");
            }
        });
        flipView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"one", "two", "three"}));
        flipView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        flipView.layout(0, 0, 800, 600);
    }

    @Test
    public void flipToMovesOnlyToAnotherPageInRange() {
        assertEquals(0, flipView.getCurrentPage());
        assertEquals(0, flipView.getPageState(0));
        assertFalse(flipView.flipTo(0));
        assertFalse(flipView.flipTo(3));
        assertTrue(flipView.flipTo(2));
        assertEquals(2, flipView.getCurrentPage());
        assertEquals(-1, flipView.getPageState(0));
        assertEquals(List.of(2), flipped);

        flipView.smoothFlipTo(1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, flipView.getCurrentPage());
        assertEquals(List.of(2, 1), flipped);
    }

    @Test
    public void dragsTurnPagesAndOverFlipAtTheEnds() {
        drag(600, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, flipView.getCurrentPage());
        assertEquals(List.of(1), flipped);

        drag(100, 700);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, flipView.getCurrentPage());
        drag(100, 700);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("previous"), overFlips);

        flipView.flipTo(2);
        drag(600, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, flipView.getCurrentPage());
        assertEquals(List.of("previous", "next"), overFlips);

        flipView.setFlipEnabled(false);
        drag(100, 700);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, flipView.getCurrentPage());
    }

    @Test
    public void aForwardDragOnAOnePageBookOverFlipsToNext() {
        flipView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"one"}));
        drag(600, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("next"), overFlips);
    }

    @Test
    public void aTurnToPagesTheAdapterLosesStopsOnTheLastPage() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<>(List.of("one", "two", "three")));
        flipView.setAdapter(adapter);
        flipView.smoothFlipTo(2);
        adapter.remove("three");
        adapter.remove("two");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, flipView.getCurrentPage());
    }

    @Test
    public void aBlockedPageIsNotTurnedTo() {
        List<Integer> asked = new ArrayList<>();
        flipView.setOnFlipBlockListener(new FlipView.OnFlipBlockListener() {
            @Override
            public boolean shouldBlockFlip(int page, float offset) {
                asked.add(page);
                return page == 2;
            }

            @Override
            public boolean shouldBlockFlipBackward(int page, float positionOffset) {
                return false;
            }

            @Override
            public void onFlipStateChanged(int page) {
            }
        });
        drag(600, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, flipView.getCurrentPage());
        drag(600, 100);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, flipView.getCurrentPage());
        assertEquals(List.of(1, 2), asked);
        assertEquals(List.of(1), flipped);
    }

    private void drag(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        flipView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            flipView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        flipView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
