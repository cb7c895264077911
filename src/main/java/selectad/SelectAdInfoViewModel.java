/*
 * Keeps two account-settings states in LiveData: an on/off value read and switched through
 * passport APIs, and whether linked-account management is open together with its linked account
 * number. queryAutoRenew and loadAccountManageInfo fill the values from the server,
 * toggleAutoRenew flips the current one, and views attach through the two observe methods with a
 * LifecycleOwner. Every network callback uses postValue, so results may come from any thread and
 * reach observers on the main thread.
 */
package selectad;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import app.passport.finger.SimpleCallback;

import http3.Callback2;

import org.json.JSONObject;

import app.login2.LoginManager;
import app.passport2.PassportBridge;
import passport.auth.PassportAuthApi;
import passport2.PassportApi;

public class SelectAdInfoViewModel extends ViewModel {

    /**
     * Empty until a query or toggle completes; readers here treat null as off.
     */
    private final MutableLiveData<Boolean> autoRenewState  = new MutableLiveData<>();
    private final MutableLiveData<AccountManageInfo> accountManageState = new MutableLiveData<>();

    public void toggleAutoRenew() {
        Boolean isCurrentlyOpen = autoRenewState.getValue();
        // Null counts as off, so a toggle before any query sends 1 to switch it on.
        final boolean current = isCurrentlyOpen != null && isCurrentlyOpen;

        LoginManager.getInstance().updateUserReach(!current ? 1 : 0, new SimpleCallback() {
            @Override
            public void onFailed(String code, String reason) {
                // On failure the old value is posted again so observers redraw the switch in its
                // previous position.
                autoRenewState.postValue(current);
            }

            @Override
            public void onNetworkError() {
                autoRenewState.postValue(current);
            }

            @Override
            public void onSuccess() {
                autoRenewState.postValue(!current);
            }
        });
    }

    public void queryAutoRenew() {
        PassportAuthApi.checkBusinessStatus(new SimpleCallback() {
            @Override
            public void onFailed(String code, String reason) {
                // Any failure, from the server or the network, posts off, the same as a negative
                // answer.
                autoRenewState.postValue(false);
            }

            @Override
            public void onNetworkError() {
                autoRenewState.postValue(false);
            }

            @Override
            public void onSuccess() {
                autoRenewState.postValue(true);
            }
        });
    }

    public void loadAccountManageInfo() {
        // Logged-out users get a closed result without a request.
        if (!PassportBridge.isLoggedIn()) {
            accountManageState.postValue(new AccountManageInfo(false, ""));
            return;
        }

        PassportApi.getAccountNum2(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("SelectAdInfoViewModel", "handleAccountManage : " + data);
                // Only code A00000 with is_open true yields an open result; any other reply,
                // including one without a data object, posts closed with an empty number.
                if ("A00000".equals(JsonUtils.readString(data, "code"))) {
                    JSONObject jsonData = JsonUtils.readObj(data, "data");
                    boolean result = JsonUtils.readBoolean(jsonData, "is_open", false);
                    String linkAccountNum = JsonUtils.readString(jsonData, "link_acc_num");
                    if (result) {
                        accountManageState.postValue(new AccountManageInfo(true, linkAccountNum));
                        return;
                    }
                }
                accountManageState.postValue(new AccountManageInfo(false, ""));
            }

            @Override
            public void onFailed(Object t) {
                PassportLog.log("SelectAdInfoViewModel", "handleAccountManage onFailed");
                accountManageState.postValue(new AccountManageInfo(false, ""));
            }
        });
    }

    public void observeAutoRenew(LifecycleOwner owner, Observer<Boolean> observer) {
        autoRenewState.observe(owner, observer);
    }

    public void observeAccountManageInfo(LifecycleOwner owner, Observer<AccountManageInfo> observer) {
        accountManageState.observe(owner, observer);
    }

    /**
     * Value posted to observers; linkAccountNum is always empty when isOpen is false.
     */
    public static class AccountManageInfo {
        public boolean isOpen;
        public String linkAccountNum;
        public AccountManageInfo(boolean isOpen, String linkAccountNum) {
            this.isOpen = isOpen;
            this.linkAccountNum = linkAccountNum;
        }
    }
}
