package org.velreren.android.coreplayer.utils;

import android.content.Context;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Static helpers that start pages through ActivityRouter.
 */
public class PlayerActivityRouterUtils {

    /**
     * Router address of the second card page.
     */
    public static final String PATH_SECOND = "iqiyi://router/second_card";

    /**
     * @param context context
     * @param entity  entity for QYRouter
     */
    public static void doStartActivity(Context context,
                                                String entity) {
        ActivityRouter.getInstance().start(context, entity);
    }

    /**
     * @param context   context
     * @param intentUri entity for QYRouter
     * @param path      value of the "path" param
     */
    public static void doStartActivityWithPath(Context context,
                                                        String intentUri, String path) {
        QYIntent intent = new QYIntent(intentUri);
        // Adds path as the "path" parameter on top of whatever intentUri already carries.
        intent.withParams("path", path);
        ActivityRouter.getInstance().start(context, intent);
    }

    public static void doStartActivityWithIntent(Context context, QYIntent intent) {
        ActivityRouter.getInstance().start(context, intent);
    }

}
