/*
 * First step of setting a payment password. The entry from onSelectItem is passed to a new
 * SetPwdFirstStepFragment page as its "pwd" argument. Pushing that page sets pwdSubmitted, so
 * later header and entry-animation calls skip the first-entry slide and fade. Finishing, closing
 * or leaving reports a result code to the shared PayCallbackHolder.pendingCallback, resets the
 * popup and pops the page. The PayCallback given through setPresenter is used only by verifyPwd.
 */
package app.pwd;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.bindcard.UnbindPresenter;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import logging4.Logger2;
import pay.flow.view.PayCallback;
import pay.flow.view.PaymentPresenter;
import smallchange.PayCallbackHolder;
import keyboard.PayUtils;

public class SetPwdFirstStepFragment2 extends app.pwd.BasePwdFragment implements PaymentPresenter {
    /**
     * Stays null until setPresenter assigns it.
     */
    PayCallback callback;
    /**
     * Becomes true once the entered password is handed to the next page, and onCreate resets it.
     * While it is true, setupHeader colours the title bar at once and onCreateAnimation returns no
     * entry animation.
     */
    private boolean pwdSubmitted = false;

    @Override
    public void onSelectItem(final String pwd) {
        goToConfirm(pwd);
    }

    private void goToConfirm(String pwd) {
        // This is set before the push, so any later setupHeader or onCreateAnimation call skips
        // the first-entry effects.
        pwdSubmitted = true;

        app.pwd.SetPwdFirstStepFragment setPwdFirstStepFragment = new app.pwd.SetPwdFirstStepFragment();
        // The pushed page gets an UnbindPresenter built around itself, so it has a presenter
        // before it is shown.
        setPwdFirstStepFragment.setPresenter(new UnbindPresenter(setPwdFirstStepFragment));
        Bundle bundle = new Bundle();
        // The entered password reaches the next page under the "pwd" key of its arguments.
        bundle.putString("pwd", pwd);
        setPwdFirstStepFragment.setArguments(bundle);
        pushPageWithAnim(setPwdFirstStepFragment, true, true);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Every back press is claimed, whatever the page state.
        return true;
    }

    private void notifyResult(int resultCode, String msg) {
        // The listener is notified only when one is registered. PayUtils.resetPopup() and goBack()
        // always run, so the page closes even with no listener.
        Logger2.debug("SetPwdFirstStepFragment", "callBackPayResult:" + resultCode);
        if (PayCallbackHolder.pendingCallback != null) {
            Logger2.debug("SetPwdFirstStepFragment", "resultCode:" + resultCode);
            PayCallbackHolder.pendingCallback.onResult(resultCode,msg);
        }
        PayUtils.resetPopup();
        goBack();
    }

    /** The password is set: reports success (1) and closes the page, as a close reports -199. */
    @Override
    public void onPasswordSet() {
        notifyResult(1, "");
    }

    //当点击返回键触发
    @Override
    public void onLeave() {
        Logger2.debug("SetPwdFirstStepFragment", "onSupportKeyBack:resultCode:-199");
        // These are the same steps as notifyResult with -199, but with a different log line.
        if (PayCallbackHolder.pendingCallback != null) {
            PayCallbackHolder.pendingCallback.onResult(-199,"");
        }
        PayUtils.resetPopup();
        goBack();
    }

    @Override
    void onCloseClicked() {
        // Closing goes through notifyResult, so it logs callBackPayResult before reporting -199.
        notifyResult(-199, "");
    }

    @Override
    String getSubtitle() {
        return getString(ResIdsMain.setPwdSubtitle);
    }

    @Override
    public void onProgress(int resId) {
        // The message is shown as a toast of the given string resource.
        PayToast.showToast(getActivity(), getString(resId));
    }

    public void dismissLoading() {

    }

    @Override
    String getTitle() {
        return getString(ResIdsMain.setPwdTitle);
    }

    @Override
    public void setupHeader() {
        // On first entry the colour is applied after 500 ms with a 500 ms fade-in, so it follows
        // the 500 ms slide-in. After a submit it is set at once.
        if (!pwdSubmitted) {
            titleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task may run after the view is gone, so it checks isViewAlive
                    // before touching resources.
                    if (isViewAlive()) {
                        titleBar.setBackgroundColor(getResources().getColor(R.color.titleBarBg));
                        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(500);
                        titleBar.startAnimation(anim);
                    }
                }
            }, 500);
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.titleBarBg));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    void verifyPwd(String pwd) {
        // Throws NullPointerException if setPresenter was never called.
        callback.onVerifyFailed(pwd);
    }

    @Override
    public void onBack() {
        if (isViewAlive()) {
            // The keypad is shown again only while the view still exists.
            showPwdKeypad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newly created fragment starts in the first-entry state.
        pwdSubmitted = false;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter && !pwdSubmitted) {
            // The page slides up from one full height of its own below (y goes from 1 to 0,
            // relative to itself) over 500 ms. Exits and returning entries get null, so no custom
            // animation.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(500);
            return animation;
        }

        return null;
    }

    @Override
    public void setPresenter(PayCallback callback) {
        this.callback = callback;
    }
}
