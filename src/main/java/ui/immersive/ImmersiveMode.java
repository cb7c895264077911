/*
 * Base hooks whose enter and exit methods do nothing. The subclasses override both.
 */
package ui.immersive;

import android.app.Activity;

public class ImmersiveMode {

    public void enterImmersive(Activity activity) {

    }

    public void exitImmersive(Activity activity) {

    }
}
