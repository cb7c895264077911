/*
 * Initializes the passport SDK in every process. In the host process only, it also registers extra
 * APIs, installs the login dialog and account UI, wires the phone account handlers and schedules a
 * background number prefetch. The prefetch job runs 10 seconds later and swallows any exception it
 * throws.
 */
package passport2;

import android.content.Context;

import com.iqiyi.passportsdk.mdevice.IMdeviceApi;

import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.context.QyContext;

import app.mobile.auth.MobileLoginHelper;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import account.phone.LoginDialogInstaller;
import account.phone.AccountBridgeDelegate;
import account.phone.PhoneAccountHandler;
import account.ui.AccountActionsImpl;
import account.ui.LoginFlowHandler;

import login2.LoginConfiguration;
import login2.LoginListener;

import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportPrefs;

public final class StartupInitializer extends PassportBridge {
    public static void initSdks(Context context, LoginConfiguration lc, LoginListener loginListener, String processName) {
        if (PBUtils.isEmpty(processName)) {
            // When no process name is given, it is looked up from the context.
            processName = QyContext.getProcessName(context);
        }
        // A secondary process such as com.example:remote differs from its package name com.example
        // and so is not the host.
        boolean isHostProcess = context.getPackageName().equals(processName);
        PassportBridge.init(context, lc, loginListener, isHostProcess);

        if (isHostProcess) {
            PassportBridge.registerApi(IMdeviceApi.class);
            PassportBridge.registerApi(IPassportExtraApi.class);

            LoginDialogInstaller.install();

            AccountUiInitializer.initialize();

            // The phone account screen's handler for its logged-in pages, and the account bridge's target.
            PhoneAccountHandler.factory = LoginFlowHandler::new;
            AccountBridgeDelegate.delegate = new AccountActionsImpl();

            // Set only after the registrations and handlers above are in place.
            PassportBridge.initState = 3;

            AsyncRunner.postJobDelayed(() -> {
                try {
                    if (DeviceUtils2.isDeviceReady(QyContext.j()) && PBUtils.isPrefetchEnabled()) {
                        // Prefetch starts only when nobody is logged in and no usable prefetched
                        // result exists yet.
                        if (!PassportBridge.isLoggedIn() && !MobileLoginHelper.canUsePrefetch()) {
                            MobileLoginHelper.prefetchWithTimeout(QyContext.j(), null, "login_start", false);
                        }

                        if (PassportUtil.isActivityCreated() && PassportPrefs.isLocalNumberStartAllowed()) {
                            // This report runs about 15 seconds after initSdks, and reads
                            // canUsePrefetch when it runs rather than when it is scheduled.
                            AsyncRunner.postJobDelayed(
                                    () -> MobileLoginHelper.reportSamePhoneLogin("local_number", "local_number", MobileLoginHelper.canUsePrefetch()),
                                    5000L);
                        }
                    }
                } catch (Exception ex) {
                    // Ignore
                }
            }, 10_000L);

            JumpToVipManager.initLoginVipPopFromSP();
        }
    }
}
