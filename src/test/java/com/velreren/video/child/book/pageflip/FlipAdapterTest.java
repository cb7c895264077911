package com.velreren.video.child.book.pageflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.BookScreen;
import com.velreren.video.child.book.entity.PlayData;
import com.velreren.video.child.book.pageflip.pageflipview.FlipView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reader's pages: the adapter gives the flip view a one-page holder and a two-page holder by
 * the screens' display mode; each shows its page image once the loader has made the shown copy
 * ("h." beside the book's file), its text area by the display type and, in the page-number mode,
 * the page number; releasing the adapter drops the last holder's page images.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesShowTheirImagesTextAndNumber() throws Exception {
        PlayData playData = new PlayData();
        List<BookScreen> screens = new ArrayList<>();
        screens.add(screen("one", "UP_PICTURE_DOWN_TEXT", page("p1.png", "Once upon a time")));
        screens.add(screen("two", "LEFT_PICTURE_RIGHT_TEXT", page("p2.png", "The end")));
        playData.setScreens(screens);

        FlipAdapter adapter = new FlipAdapter(RuntimeEnvironment.getApplication(), playData, "b1",
                FlipViewHolderFactory.MODE_PAGE_NUMBER, () -> { });
        FlipView flipView = new FlipView(RuntimeEnvironment.getApplication());
        flipView.setPeekEnabled(false);
        flipView.setAdapter(adapter);
        layout(flipView);

        waitForCopy("p1.png");
        ImageView first = flipView.findViewById(R.id.page_bg);
        assertNotNull(first.getDrawable());
        assertEquals(View.VISIBLE, flipView.findViewById(R.id.layout_scroll_text).getVisibility());
        assertEquals("1/2", ((TextView) flipView.findViewById(R.id.page_indicator)).getText().toString());

        assertTrue(flipView.flipTo(1));
        layout(flipView);
        waitForCopy("p2.png");
        ImageView left = flipView.findViewById(R.id.pageBgLeft);
        assertNotNull(left.getDrawable());
        assertEquals(View.GONE, flipView.findViewById(R.id.pageBgRight).getVisibility());
        assertEquals(View.VISIBLE, flipView.findViewById(R.id.layoutScrollText_right).getVisibility());
        assertEquals("2/2", ((TextView) flipView.findViewById(R.id.pageIndicator)).getText().toString());

        adapter.release();
        assertNull(flipView.findViewById(R.id.pageBgLeft));
    }

    private void layout(FlipView flipView) {
        flipView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        flipView.layout(0, 0, 800, 600);
        ShadowLooper.idleMainLooper();
    }

    private void waitForCopy(String name) throws InterruptedException {
        File copy = new File(folder.getRoot(), "h." + name);
        for (int i = 0; i < 100 && !copy.isFile(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(copy.isFile());
    }

    private BookScreen.Page page(String name, String content) throws Exception {
        File file = new File(folder.getRoot(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        BookScreen.Page page = new BookScreen.Page();
        page.setLocalImage(file.getAbsolutePath());
        page.setContent(content);
        return page;
    }

    private static BookScreen screen(String mode, String type, BookScreen.Page page) {
        BookScreen screen = new BookScreen();
        screen.setDisplayMode(mode);
        screen.setDisplayType(type);
        List<BookScreen.Page> pages = new ArrayList<>();
        pages.add(page);
        screen.setPages(pages);
        return screen;
    }
}
