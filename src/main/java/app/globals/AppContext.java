package app.globals;

import android.app.Application;

/**
 * Holds the Application in a static field; it stays null until assigned.
 */
public class AppContext {

    public static Application application;

    /**
     * The same Application, under the name Kotlin callers read ({@code AppContext.context}).
     */
    public static Application context;

    /**
     * The same Application, under the name the card pages read ({@code AppContext.appContext}).
     */
    public static Application appContext;

    /**
     * Starts true.
     */
    public static boolean enabled = true;

    private static volatile boolean basicMode;
    private static volatile boolean homeActive;
    private static volatile boolean mainActivityAlive;
    private static volatile boolean settingOpened;
    private static int activityCount;
    private static volatile long startTime;

    /**
     * Called once by the application proxy while the process attaches.
     */
    public static void setApplication(Application app) {
        application = app;
        context = app;
        appContext = app;
        startTime = System.currentTimeMillis();
    }

    /**
     * Called by the application delegate once the process has attached (after any handler ran
     * {@link #setApplication}): a process without a handler still gets its start time, and the
     * per-process flags and activity count start from their defaults.
     */
    public static synchronized void init() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        activityCount = 0;
        homeActive = false;
        mainActivityAlive = false;
        settingOpened = false;
    }

    /** When the application attached, or when the start time was last reset. */
    public static long getStartTime() {
        return startTime;
    }

    public static void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static Application getContext() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application instance() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static Application c() {
        return application;
    }

    /** True while the basic-mode home screen exists. */
    public static void setBasicMode(boolean basic) {
        basicMode = basic;
    }

    /** True while the basic-mode home screen of the new phone layout exists. */
    public static void setHomeActive(boolean active) {
        homeActive = active;
    }

    public static void setMainActivityAlive(boolean alive) {
        mainActivityAlive = alive;
    }

    public static boolean isMainPageAlive() {
        return mainActivityAlive;
    }

    public static void setSettingOpened(boolean opened) {
        settingOpened = opened;
    }

    /** Counts the app's live activities; paired with {@link #onActivityDestroy()}. */
    public static synchronized void onActivityCreate() {
        activityCount++;
    }

    public static synchronized void onActivityDestroy() {
        if (activityCount > 0) {
            activityCount--;
        }
    }

    public static synchronized int getActivityCount() {
        return activityCount;
    }

    /** The app counts as running while one of its screens lives. */
    public static boolean isAppRunning() {
        return mainActivityAlive || homeActive || basicMode || getActivityCount() > 0;
    }

    /** Whether an account is logged in, as the passport module reports it. */
    public static boolean isLoggedIn() {
        return com.velreren.video.child.passport.CartoonPassportUtils.isLoggedIn();
    }

    /**
     * Whether pages opened from the app use the new setting title style; every setting page of
     * this app opens with it ("useNewSettingTitleStyle").
     */
    public static boolean isNewSettingTitleStyle() {
        return true;
    }
}
