package utils;

import android.content.Context;
import android.content.Intent;

import com.velreren.video.child.debug.DebugActivity;

/**
 * The debug page's page opener: opens the debug tools' entry page (the list of debug switches,
 * the debug screen's page type 4).
 */
public class BabelEventTracker {

    public static void openPage(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.putExtra("PAGE_TYPE", 4);
        context.startActivity(intent);
    }
}
