/*
 * Measures the screen and derives a set of layout sizes, caching them in a lazily created
 * singleton that serves them through getters. initScreenSize, called with an Activity context,
 * reads the display size and derives the density, a tablet flag and an aspect-ratio scale. It then
 * reads the navigation bar height, computes the card, album and navigation sizes that depend on
 * it, and finally the content height; until it runs, the size getters return 0. The static margins
 * are read from AppContext's resources when the class loads, so AppContext must already hold a
 * context. Every init call also checks whether to reset the configuration's densityDpi to the
 * display's initial density.
 */
package app.util6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.globals.AppContext;
import logging.Logger;
import app.mode.PrefsStore;
import com.velreren.video.child.R;

import java.lang.reflect.Method;
import java.util.List;

public class ScreenUtils {
    //横竖屏对应的宽高
    private int landWidth = 0;
    /**
     * landWidth and landHeight are the long and short sides and the portrait pair is the reverse,
     * except in multi-window mode, where both pairs hold the window's bounds.
     */
    private int landHeight = 0;
    private int portraitWidth = 0;
    private int portraitHeight = 0;

    private int densityDpi = 0;
    /**
     * Set when the diagonal computed in initScreenSize reaches 6.5 inches.
     */
    private boolean isTablet = false;           //平板
    private boolean sysNavigationBarShown;      //底部有系统导航栏
    private int navigationBarHeight;
    private double diagonalInches;

    private float density;

    /**
     * These pixel sizes are resolved once, when the class initializes, and do not follow later
     * configuration changes.
     */
    public static final int cardMarginTop = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cardMarginTop);
    public static final int cardMarginBottom = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cardMarginBottom);
    /** The side margin of a card row's items and the spacing between them (pad rows). */
    public static final int sideMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.item_side_margin);
    public static final int itemSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.item_spacing);

    /**
     * 1, 1.5 or 2, chosen in initScreenSize from the short side in scaled pixels.
     */
    private double flutterRatio = 0;

    private int contentHeight;

    private float screenRatio;
    private int naviWidth;
    private int naviHeight;
    private int deliverSpace;
    private int albumHeight;
    private int albumWidth;
    private int card12Width;
    private int logoHeight;
    private int cardSpacing;
    private int rightMargin;
    private int leftMargin;
    /**
     * 1 for screens up to 1.77:1, and below 1 for wider ones; see initScreenSize.
     */
    private float scale = 1f;

    /**
     * Reads the initial display density of display 0 through reflection on WindowManagerGlobal.
     * Any failure is printed and -1 is returned, which makes adjustDensityDpi leave the
     * configuration unchanged.
     */
    private int getInitialDensityDpi() {
        int density = -1;
        try {
            Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClazz.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object service = getWindowManagerService.invoke(windowManagerGlobalClazz);
            Method getInitialDisplayDensity = service.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            density = (int) getInitialDisplayDensity.invoke(service, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return density;
    }

    /**
     * 获取适配方案(单例)
     *
     * @return
     */
    public static ScreenUtils getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads SingletonHolder, and JVM
     * class initialization yields one instance even across threads.
     */
    private static class SingletonHolder {
        private static final ScreenUtils instance = new ScreenUtils();

        static ScreenUtils getInstance() {
            return instance;
        }
    }

    private ScreenUtils() {
    }

    private void initNavigationBarHeight(Context context, Resources resources) {
        // Reads the framework's navigation_bar_height dimension whether or not a bar is shown.
        navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    private void initDimensions(Resources resources) {
        boolean isLargeScreen = DeviceUtils2.isLargeScreen();
        naviHeight = resources.getDimensionPixelOffset(isLargeScreen ? R.dimen.card11 : R.dimen.play_top_height);
        logoHeight = resources.getDimensionPixelOffset(isLargeScreen ? R.dimen.heights : R.dimen.logoHeight);
        deliverSpace = resources.getDimensionPixelSize(R.dimen.deliverSpace);
        cardSpacing = resources.getDimensionPixelSize(isLargeScreen ? R.dimen.cardSpacingLarge : R.dimen.deliverSpace);
        rightMargin = resources.getDimensionPixelOffset(R.dimen.play_right_width);
        leftMargin = resources.getDimensionPixelOffset(R.dimen.leftMargin);
        int bottomGap = resources.getDimensionPixelSize(R.dimen.textCategoryHeight);
        // On phones, this halves what is left of landHeight after the navigation, logo and one
        // card spacing, because two card rows share the height; for example, 1080 - 150 - 100 - 30
        // = 800 gives 400. Large screens subtract leftMargin, rightMargin and the category text
        // height instead.
        albumHeight = isLargeScreen ? (landHeight - leftMargin - rightMargin - bottomGap) >> 1 : (landHeight - naviHeight - logoHeight - cardSpacing) >> 1;
        // 1.77 keeps the album close to 16:9, so a height of 400 gives a width of 708.
        albumWidth = (int) (albumHeight * 1.77f);
        // For example, 400 * 92 / 100 = 368, plus deliverSpace; the integer division truncates.
        card12Width = albumHeight * 92 / 100 + deliverSpace;


        // Uses navigationBarHeight, so initNavigationBarHeight must run before this.
        naviWidth = landWidth - navigationBarHeight - naviHeight * 23 / 10 - deliverSpace;
        // Called for its logging of the computed sizes; the returned string is dropped.
        toString();
    }

    public int getAlbumHeight() {
        return albumHeight;
    }

    public int getAlbumWidth() {
        return albumWidth;
    }

    /** Width of a two-row card: 92% of the album height plus one item spacing. */
    public int getCardWidth() {
        return card12Width;
    }

    /** Height of one row of cards: the album height, two of which fill the content area. */
    public int getRowHeight() {
        return albumHeight;
    }

    /** On a large screen a card list is one row spanning the two rows' height and their spacing. */
    public int getLargeScreenRowHeight() {
        return (albumHeight << 1) + cardSpacing;
    }

    /** The hot-word list of the search page is one row of cards high. */
    public int getHotWordListHeight() {
        return albumHeight;
    }


    public int getDeliverSpace() {
        return deliverSpace;
    }

    public float getDensity() {
        return density;
    }

    public float getScale() {
        return scale;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getLandHeight() {
        return landHeight;
    }

    public int getLandWidth() {
        return landWidth;
    }

    public int getNaviHeight() {
        return naviHeight;
    }

    /** Height of the system navigation bar, read from the framework dimension at init. */
    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }


    public int getUsableHeight() {
        // landHeight minus the leftMargin and rightMargin dimensions, whatever the current
        // orientation.
        return landHeight - leftMargin - rightMargin; //是否可用的高度
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }

    public int getPortraitWidth() {
        return portraitWidth;
    }

    /**
     * The screen's width in the current orientation: the long side in landscape, the short side
     * in portrait. 0 until initScreenSize has run.
     */
    public int getScreenWidth() {
        return isPortrait() ? portraitWidth : landWidth;
    }

    public int getScreenHeight() {
        return isPortrait() ? portraitHeight : landHeight;
    }

    /** Whether the app is shown in landscape now. */
    public boolean isLandscape() {
        return AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean isPortrait() {
        // Only ORIENTATION_PORTRAIT counts; for any other value, getScreenWidth and
        // getScreenHeight use the landscape sizes.
        return AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height; when the id is missing (0), the result stays
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            Logger.log("CARTOON_INIT", "getStatusBarHeight" + context.getResources().getDimensionPixelSize(resourceId));
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(17)
    public void initScreenSize(Context context, Resources resources, boolean force) {
        // Measures only on the first call or when force is set; otherwise the cached sizes stand,
        // and only adjustDensityDpi below runs again.
        if (landWidth == 0 || portraitWidth == 0 || force) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //获取屏幕信息
            try {
                // On Android R and later, a non-Activity context fails this cast and ends in the
                // catch below, which falls back to the resources' display metrics.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && ((Activity) context).isInMultiWindowMode()) {
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    WindowMetrics windowMetrics = ((Activity) context).getWindowManager().getCurrentWindowMetrics();
                    Rect windowBounds = windowMetrics.getBounds();
                    // In multi-window mode both orientation pairs take the window's bounds as they
                    // are, without sorting them into long and short sides.
                    landWidth = portraitWidth = windowBounds.width();
                    landHeight = portraitHeight = windowBounds.height();
                } else {
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    // Outside multi-window, the long side of the real display, system bars
                    // included, becomes the landscape width and the portrait height.
                    landWidth = portraitHeight = Math.max(dm.widthPixels, dm.heightPixels);
                    landHeight = portraitWidth = Math.min(dm.widthPixels, dm.heightPixels);
                }
            } catch (Exception e) {
                dm = resources.getDisplayMetrics();
                landWidth = portraitHeight = Math.max(dm.widthPixels, dm.heightPixels);
                landHeight = portraitWidth = Math.min(dm.widthPixels, dm.heightPixels);
            }
            //检查是否为平板
            double screenInches = diagonalInches = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2)) / (160 * dm.density);
            // The diagonal above divides pixels by 160 * density, the display's dpi: 2400 x 1080
            // at density 2.75 gives about 2632 px / 440, or 5.98 inches, so isTablet stays false.
            density = dm.density;
            densityDpi = dm.densityDpi;
            isTablet = screenInches >= 6.5;
            screenRatio = landWidth * 1.0f / (landHeight * 1.0f);
            scale = 1;
            // Screens wider than 1.77:1 get a smaller scale, so 2400 / 1080 ≈ 2.22 gives 1.77 /
            // 2.22 ≈ 0.80; narrower ones keep 1.
            if (screenRatio > 1.77f) {
                scale = 1.77f / screenRatio;
            }


            // Order matters: initDimensions uses landWidth and landHeight set above and the
            // navigationBarHeight set here.
            initNavigationBarHeight(context, resources);
            initDimensions(resources);


            int applevel = DeviceUtils2.getCpuLevel();
            // CPU levels 3 and 4 get 42% of landHeight. Any other level starts at 56%, but always
            // ends at landHeight minus the contentBottomGap and heights dimensions, and is then
            // capped below.
            if (applevel == 3 || applevel == 4) {
                contentHeight = landHeight * 42 / 100;
            } else {
                contentHeight = landHeight * 56 / 100;
                int bottomGap = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentBottomGap);
                int statusBarHeight = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.heights);
                int selfContentHeight = landHeight - bottomGap - statusBarHeight;
                if (contentHeight != selfContentHeight)
                    contentHeight = selfContentHeight;

                int itemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.deliverSpace);
                int notchHeight = ImmersionHelper.getNotchHeight((Activity) context);
                // The top margin grows to the notch height when the notch, read from the context
                // as an Activity, is taller than deliverSpace.
                if (notchHeight > itemMargin) {
                    itemMargin = notchHeight;
                }
                int itemTopMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.cardHigh) + itemMargin;
                int itemBottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemBottomMargin) + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemBottomExtra);
                // The larger of the top and bottom margins is doubled and the horizontal padding
                // added; this total comes off landWidth before the 16:9 cap.
                itemTopMargin = itemTopMargin > itemBottomMargin ? itemTopMargin : itemBottomMargin;
                itemTopMargin = itemTopMargin * 2 + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemHorizontalPadding);
                // 内容高度不超过剩余宽度按 16:9 折算的高度
                int maxHeight = (int) ((landWidth - itemTopMargin) * 9 / 16f);
                // For example, landWidth 2400 and margins of 400 give 2000 * 9 / 16 = 1125, so a
                // larger content height is cut to 1125.
                if (contentHeight > maxHeight)
                    contentHeight = maxHeight;
            }

            // The short side in scaled pixels: 1080 / 2.75 ≈ 393 gives a ratio of 1, while 530 or
            // more gives 1.5 and 720 or more gives 2.
            double screenMinData = Math.min(dm.widthPixels, dm.heightPixels) / dm.scaledDensity;
            if (screenMinData >= 720) {
                flutterRatio = 2;
            } else if (screenMinData >= 530) {
                flutterRatio = 1.5;
            } else {
                flutterRatio = 1;
            }
            Logger.info("CARTOON_INIT", "initScreenSize:", "mFlutterRatio=", flutterRatio);
        }

        // Runs even when the sizes were cached, so the density check repeats on every call.
        adjustDensityDpi(context);

        Logger.info("CARTOON_INIT", "initScreenSize:", "mLandWidth=", landWidth, ",mLandHeight=", landHeight, " ,density=", density);
    }


    @Override
    public String toString() {
        Logger.info("CARTOON_INIT", "initScreenSize:", "mLandWidth=", landWidth, ",mLandHeight=", landHeight, ",mScreenWHRadio=", screenRatio,
                ",mNaviWidth=", naviWidth, ",mNaviHeight=", naviHeight, ",mDeliverSpace=", deliverSpace, ",mLogoHeight=", logoHeight,
                ",mAlbumHeight=", albumHeight, ",mAlbumWidth=", albumWidth, " mCard12Width=", card12Width, " mNavigationBarHeight=", navigationBarHeight, " mSysNavigationBarShow=", sysNavigationBarShown);


        return super.toString();
    }

    public boolean isTablet() {
        return isTablet;
    }

    /**
     * 是否有磁力计传感器
     *
     * @return
     */
    public boolean isMagneticSensorPresent(Context mContext) {
        // The answer is stored in PrefsStore under SENSOR_MAGNETIC as 1 or 0, with -1 meaning not
        // checked yet, so the sensor list is scanned only until a value is stored. A missing
        // SensorManager is stored as 0.
        int sensorMagnetic = PrefsStore.getInt(mContext, "SENSOR_MAGNETIC", -1);
        if (sensorMagnetic == -1) {
            boolean result = false;
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if (sensors != null && sensors.size() != 0) {
                    for (Sensor sensor : sensors) {
                        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                            result = true;
                            break;
                        }
                    }
                }
            }
            sensorMagnetic = result ? 1 : 0;
            PrefsStore.put(mContext, "SENSOR_MAGNETIC", sensorMagnetic);
        }
        return sensorMagnetic == 1;
    }


    public void adjustDensityDpi(Context context) {
        // Runs only above Android M. It returns without change when the initial density is below
        // the current densityDpi (a failed lookup's -1 included), or when the initial density
        // times the diagonal in inches reaches the diagonal in pixels. Otherwise the
        // configuration's densityDpi is set to the initial density and applied with
        // updateConfiguration.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Configuration configuration = context.getResources().getConfiguration();
            int density = getInitialDensityDpi();
            Logger.info("CARTOON_INIT", "initScreenSize:", "defaultDensityDpi=", density, " size:", Math.sqrt(diagonalInches), " densidydpi=", densityDpi, " length=", Math.sqrt(Math.pow(landHeight, 2) + Math.pow(landWidth, 2)));
            boolean tadapt = density * diagonalInches >= Math.sqrt(Math.pow(landHeight, 2) + Math.pow(landWidth, 2));
            if (tadapt || density < densityDpi)
                return;
            configuration.densityDpi = density;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    // ---- Members called under other names by the child pages that imported utils.ScreenUtils
    // (they point here now).

    /** One card's height: a row of cards. */
    public int getCardHeight() {
        return getRowHeight();
    }

    /** A card row on a pad: the large-screen row. */
    public int getPadRowHeight() {
        return getLargeScreenRowHeight();
    }

    public float getScaleFactor() {
        return getScale();
    }

    public int getHeight() {
        return getScreenHeight();
    }

    /** The base height of a book card: a row of cards. */
    public int getBaseHeight() {
        return getRowHeight();
    }

    /** What a card's content leaves out of the base height: the spacing between card rows. */
    public int getOffsetHeight() {
        return cardSpacing;
    }
    /** Width and height of a form dialog's window on large screens (pads) and on phones. */
    public int getLargeWidth() {
        return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.formDialogLargeWidth);
    }

    public int getLargeHeight() {
        return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.formDialogLargeHeight);
    }

    public int getSmallWidth() {
        return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.formDialogSmallWidth);
    }

    public int getSmallHeight() {
        return AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.formDialogSmallHeight);
    }
}
