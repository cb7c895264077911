/*
 * On a successful prefetch of the mobile phone number, writes one fixed log entry tagged for the
 * switch-account page.
 */
package account.switcher

import passport.util.PassportLog
import org.velreren.video.module.icommunication.Callback

class PrefetchCallback : Callback<String>() {
    override fun onSuccess(data: String) {
        PassportLog.log(
            "SwitchAccountPage: ",
            "MobileLoginHelper.prefetchMobilePhone"
        )
    }
}
