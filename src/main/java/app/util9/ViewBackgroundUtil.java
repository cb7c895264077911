/*
 * Sets a view's background to the viewBackground drawable, loaded through the application
 * context's resources.
 */
package app.util9;

import android.view.View;

import com.velreren.video.child.R;
import app.globals.AppContext;

public class ViewBackgroundUtil {

    public static void applyBackground(View view) {
        view.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.viewBackground));
    }
}
