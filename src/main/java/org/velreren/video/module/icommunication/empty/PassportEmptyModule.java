/*
 * Stands in for the passport module: ModuleManager.getModule returns this singleton for "passport"
 * when no real module is found. Reads return a type-appropriate default chosen by the bean's
 * action, and sends answer the callback with a failure value, both only for beans whose module
 * field equals one fixed constant. Both entry points release the bean in a finally block, so
 * callers must not reuse a bean after passing it in. Building the singleton also installs a
 * user-tracker factory whose create returns null.
 */
package org.velreren.video.module.icommunication.empty;

import androidx.core.util.Pair;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;

import org.velreren.video.module.event.passport.UserTrackerFactory;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

public class PassportEmptyModule extends BaseCommunication<PassportExBean> {

    /**
     * The instance, and with it the constructor's tracker-factory side effect, is created on the
     * first get call.
     */
    private static class SingletonHolder {
        private static PassportEmptyModule instance = new PassportEmptyModule();
    }

    private PassportEmptyModule() {
        // Installs a factory whose create returns null, so no tracker object comes from it.
        UserTrackerFactory.get().setSdkUserTrackerFactory(new UserTrackerFactory.ISdkUserTrackerFactory() {
            @Override
            public UserTrackerFactory.ISdkUserTracker create() {
                return null;
            }
        });
    }

    /**
     * get instance
     */
    public static PassportEmptyModule get() {
        return SingletonHolder.instance;
    }

    @Override
    public <V> V getDataFromModule(PassportExBean bean) {
        // Only beans of the matching module value get a default; any other bean, null included,
        // yields null. The cast is unchecked, so a caller expecting the wrong type fails at its
        // own assignment, e.g. action 101 returns a UserInfo, not a Boolean.
        try {
            if (isModuleTypeOne(bean)) {
                return (V) getDefaultValue(bean);
            }
            return null;
        } finally {
            // Runs after the return value is computed, so the bean is released whether a default,
            // null or an exception comes out.
            PassportExBean.release(bean);
        }
    }

    @Override
    public void sendDataToModule(PassportExBean bean) {
        sendDataToModule(bean, null);
    }

    @Override
    public <V> void sendDataToModule(PassportExBean bean, Callback<V> callback) {
        try {
            // Matching beans get an action-specific failure value; any other bean, null included,
            // gets onFail(null). The callback runs synchronously, before the bean is released.
            if (isModuleTypeOne(bean)) {
                handleFailure(bean, callback);
            } else {
                if (callback != null) {
                    callback.onFail(null);
                }
                isModuleTypeTwo(bean);
            }
        } finally {
            PassportExBean.release(bean);
        }
    }

    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Exact comparison of the bean's module field; beans with any other value take the generic
     * paths.
     */
    private boolean isModuleTypeOne(PassportExBean bean) {
        return bean != null && bean.getModule() == 8388608;
    }

    private boolean isModuleTypeTwo(PassportExBean bean) {
        return bean != null && bean.getModule() == 12582912;
    }

    /**
     * Failure payloads depend on the action: 200 gets a freshly obtained PassportExBean, 209 a
     * pair of empty strings, 211 and 212 the integer 0, the other listed actions an empty string,
     * and unlisted actions null. A null callback turns every case into a no-op.
     */
    private <V> void handleFailure(PassportExBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 200:
                if (callback != null) {
                    // The obtained bean is handed to the callback and not released here, so the
                    // receiver owns it.
                    callback.onFail(PassportExBean.obtain());
                }
                break;
            case 202:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 203:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 204:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 205:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 206:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 208:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 209:
                if (callback != null) {
                    callback.onFail(Pair.create("", ""));
                }
                break;
            case 211:
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            case 212:
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            case 215:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 225:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 234:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 235:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 236:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 237:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 238:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 310:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 311:
                if (callback != null) {
                    callback.onFail("");
                }
                break;

            default:
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
        }
    }

    /**
     * Defaults by action: 101 and 302 give a new UserInfo, 130 a new empty LinkedList, 122 and 124
     * give -1, 123 gives 0, groups such as 102 to 106 or 308, 309, 1200 and 1211 give an empty
     * string, most others false, and unlisted actions null. Values are boxed, so a caller
     * assigning the result to a primitive gets a NullPointerException for an unlisted action.
     */
    private Object getDefaultValue(PassportExBean bean) {
        switch (bean.getAction()) {

            case 100:
                return false;
            case 101:
                // A new instance per call, so a caller changing it does not affect later results.
                return new UserInfo();
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                return "";
            case 107:
                return false;
            case 108:
                return false;
            case 109:
                return false;
            case 110:
                return false;
            case 111:
                return false;
            case 112:
                return false;
            case 113:
                return false;
            case 114:
                return false;
            case 115:
                return false;
            case 116:
                return false;
            case 117:
                return false;
            case 118:
                return false;
            case 119:
            case 120:
            case 121:
                return "";
            case 122:
                return -1;
            case 123:
                return 0;
            case 124:
                return -1;
            case 125:
                return false;
            case 126:
                return false;
            case 127:
            case 128:
            case 129:
                return "";
            case 130:
                return new LinkedList<>();
            case 131:
                return "";
            case 132:
                return false;
            case 133:
                return false;
            case 227:
                return false;
            case 228:
                return false;
            case 229:
                return "";
            case 230:
                return false;
            case 231:
                return false;
            case 232:
                return false;
            case 233:
                return false;
            case 239:
                return "";
            case 241:
                return false;
            case 242:
                return false;
            case 243:
                return "";
            case 244:
                return false;
            case 245:
                return false;
            case 246:
                return false;
            case 247:
                return false;
            case 250:
                return false;
            case 251:
                return false;
            case 252:
                return "";
            case 253:
                return false;
            case 254:
                return false;
            case 255:
                return false;
            case 302:
                return new UserInfo();
            case 308:
            case 309:
            case 1200:
            case 1211:
                return "";
            default:
                return null;

        }
    }
}
