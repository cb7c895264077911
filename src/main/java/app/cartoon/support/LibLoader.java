/*
 * Loads a library through NleLibManager and reports the outcome to a single stored callback.
 * startLoading stores the callback and initialises the runtime once. If the library is already
 * loaded, it answers 1 immediately; otherwise it resets ready and calls loadLibrary. loadLibrary
 * registers the user-info provider, enables the manager according to device support and starts the
 * load. The load listener sets loaded and available on success and, while ready is false, reports
 * 1 or 0. canShootUgc combines these load flags with the server-driven shoot button switch.
 */
package app.cartoon.support;

import android.app.Application;

import com.iqiyi.muses.corefile.LibState;
import com.velreren.baselib.utils.device.DeviceHelper;
import com.velreren.video.child.common.CartoonConstants;

import app.AppRuntime;
import app.globals.AppContext;
import app.base.AppInfo;
import app.data.LibStateListener;
import app.data.LoadData;
import logging.Logger2;
import app.media.core.NleLibManager;
import app.util6.DeviceUtils2;
import muses.identity.UserInfoProvider;

public class LibLoader {
    /**
     * Set true only on SUCCESS and never reset here, so a later failure state does not clear it.
     */
    public static boolean loaded;
    private static boolean initialized;
    /**
     * While true, load results are not forwarded; startLoading resets it to false before each
     * fresh load.
     */
    private static boolean ready;
    private static LoadCallback listener;
    public static boolean available;
    static boolean isReady() {
        return ready;
    }
    static LoadCallback getListener() {
        return listener;
    }
    public static void clearListener() {
        listener = null;
    }
    public static boolean canShootUgc() {
        return loaded && CartoonConstants.ugc_shoot_button && available;
    }
    /**
     * After this, load results reach no listener until startLoading resets ready.
     */
    public static void markReady() {
        ready = true;
    }
    public static void loadLibrary() {
        registerStatistics();
        NleLibManager manager=NleLibManager.INSTANCE;
        manager.setEnabled(DeviceHelper.isSupported());
        manager.load(new LibStateListener() {
            @Override
            public void onStateChanged(LibState libState,LoadData loadData) {
                // The callback receives 1 for SUCCESS and 0 for FAILURE; any other state is only
                // logged.
                if(libState == LibState.SUCCESS) {
                    loaded = true;
                    available = true;
                    if(getListener() != null && !isReady()) {
                        getListener().onResult(1);
                    }

                } else if(libState == LibState.FAILURE && !isReady() && getListener() != null) {
                    getListener().onResult(0);
                }
                Logger2.log("tester03","libState = " + libState + ", loadData = " + loadData.getLibList());
            }
        });
    }
    public static void startLoading(LoadCallback callback) {
        listener = callback;
        // Runtime init runs at most once across startLoading and registerStatistics, since both
        // check and set the shared initialized flag.
        if(!initialized) {
            AppRuntime.getInstance().init((Application)AppContext.getContext());
        }
        initialized = true;
        // When already loaded, the answer is given synchronously, no load is started and ready
        // keeps its current value.
        if(loaded) {
            if(listener != null) {
                listener.onResult(1);
            }
            return;
        }
        ready = false;
        loadLibrary();
    }
    public static void registerStatistics() {
        if(!initialized) {
            AppRuntime.getInstance().init((Application)AppContext.getContext());
        }
        initialized = true;
        // The provider returns fixed values for guest (true), nickname (empty) and debug mode
        // (false); the other fields are read from AppInfo or DeviceUtils2 on each call.
        AppRuntime.getInstance().setEventListener(new UserInfoProvider() {
            @Override
            public String getAppKey() {
                return AppInfo.getAppKey();
            }

            @Override
            public String getDeviceId() {
                return DeviceUtils2.getAppVersion();
            }

            @Override
            public String getChannel() {
                return AppInfo.getChannel();
            }

            @Override
            public boolean isGuest() {
                return true;
            }

            @Override
            public String getNickname() {
                return "";
            }

            @Override
            public String getAvatarUrl() {
                return AppInfo.getAvatarUrl();
            }

            @Override
            public String getAgentType() {
                return AppInfo.getAgentType();
            }

            @Override
            public String getSource() {
                return AppInfo.getSource();
            }

            @Override
            public String getPhone() {
                return AppInfo.getPhone();
            }

            @Override
            public boolean isDebugMode() {
                return false;
            }

        });
    }



    public interface LoadCallback {
        void onResult(int i);
    }
}
