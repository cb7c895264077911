package ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velreren.qyui.component.attr.QYCTextMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.theme5.ThemePalette;

/**
 * The colour rules the themes rest on: a colour without a dark value keeps its light value in
 * dark mode, a static value wins in static mode, and the palette's colours follow those rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIColorTest {

    @Test
    public void darkModeFallsBackToTheLightValue() {
        UIColor lightOnly = new UIColor(0xFF112233, null, null);
        assertEquals(0xFF112233, lightOnly.resolveColor(QYCTextMode.DARK));
        UIColor both = new UIColor(0xFF112233, 0xFF445566, null);
        assertEquals(0xFF445566, both.resolveColor(QYCTextMode.DARK));
        assertEquals(0xFF112233, both.resolveColor(QYCTextMode.LIGHT));
    }

    @Test
    public void staticModePrefersTheStaticValue() {
        UIColor color = new UIColor(0xFF112233, 0xFF445566, 0xFF778899);
        assertEquals(0xFF778899, color.resolveColor(QYCTextMode.STATIC));
    }

    @Test
    public void paletteColoursAreBuiltOnceAndResolvePerMode() {
        // The palette's second colour is black at 4% alpha in light mode and white at 10% in dark.
        UIColor color = ThemePalette.INSTANCE.getThemeColor2();
        assertEquals(0x0A000000, color.resolveColor(QYCTextMode.LIGHT));
        assertEquals(0x1AFFFFFF, color.resolveColor(QYCTextMode.DARK));
        assertSame(color, ThemePalette.INSTANCE.getThemeColor2());
    }
}
