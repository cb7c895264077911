/*
 * Picks which main activity a launch Intent should open. The phone rebuild flag wins only on
 * screens that are not large. Otherwise the pad test flag selects the pad activity, and
 * MainActivity is the fallback.
 */
package app.util6

import android.content.Context
import android.content.Intent
import logging.Logger2
import com.velreren.video.child.MainActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.npad.MainNPadActivity
import com.velreren.video.child.nphone.MainNPhoneActivity

/**
 * Chooses the main activity to start via [createLaunchIntent].
 */
object MainActivityLauncher {

    var lastSource: String = ""

    /**
     * builds the target activity based on [CartoonConstants.phone_rebuild], [DeviceUtils2.isLargeScreen]
     * and [CartoonConstants.pad_test].
     */
    fun createLaunchIntent(context: Context): Intent {
        // Order matters: on a large screen with both flags set, the pad activity is chosen.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            Logger2.print("MainActivityDelegate", "phone_rebuild enabled, launch MainNPhoneActivity")
            return Intent(context, MainNPhoneActivity::class.java)
        }
        if (CartoonConstants.pad_test) {//pad测试
            return Intent(context, MainNPadActivity::class.java)
        }

        return Intent(context, MainActivity::class.java)
    }

}
