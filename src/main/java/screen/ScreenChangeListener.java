/*
 * Callback that receives the new Configuration and its WindowSizeType after a configuration or
 * window change.
 */
package screen;

import android.content.res.Configuration;

import org.velreren.screentools.WindowSizeType;

public interface ScreenChangeListener {
   void onConfigOrWindowChange(Configuration config, WindowSizeType type);
}
