package org.teldetix.video.view.banner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The banner loops through its pages but reports positions in its data: the indicator counts the
 * items, and a page change names the item, however far the pager has been swiped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Banner bannerOf(List<String> items, IndicatorView indicator) {
        Banner banner = new Banner(context);
        banner.setViewCreator((ctx, position, data) -> {
            TextView view = new TextView(ctx);
            view.setText((String) data);
            return view;
        });
        banner.setIndicator(indicator, true).setPages(items);
        layOut(banner);
        return banner;
    }

    private static void layOut(Banner banner) {
        banner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 400, 200);
    }

    @Test
    public void pageChangesReportTheItemPosition() {
        IndicatorView indicator = new IndicatorView(context);
        Banner banner = bannerOf(Arrays.asList("a", "b", "c"), indicator);
        assertEquals(3, indicator.getIndicatorCount());
        assertEquals(0, banner.getCurrentPosition());

        List<Integer> selected = new ArrayList<>();
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Three steps forward from the first item wrap round to it again.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        }
        assertEquals(Arrays.asList(1, 2, 0), selected);
        assertEquals(0, banner.getCurrentPosition());
    }
}
