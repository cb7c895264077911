/*
 * Declares an interface that adds nothing to MediaController.MediaPlayerControl.
 */
package app.playercontrol;

import android.widget.MediaController;

public interface PlayerControls extends MediaController.MediaPlayerControl{

}
