package paycontext;

import android.content.Context;

/**
 * The pay module's contexts. {@link #init(Context)} keeps the context it is given as
 * {@link #activity} (an activity when the cashier is opened from one) and its application context
 * as {@link #context} and {@link #appContext}; until then all three come from the app's context
 * holder, once that one has a context.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** The context the pay module was last started from. */
    public volatile Context activity;

    /** The application context. */
    public volatile Context context;

    /** The application context, under the name the cashier pages read. */
    public volatile Context appContext;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        if (INSTANCE.appContext == null) {
            INSTANCE.init();
        }
        return INSTANCE;
    }

    /** Takes the app's context when none was given yet. */
    public synchronized void init() {
        if (appContext == null) {
            Context app = appcontext.AppContextHolder.getContext();
            if (app != null) {
                init(app);
            }
        }
    }

    public synchronized void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        activity = ctx;
        context = app;
        appContext = app;
    }
}
