/*
 * Base bottom-sheet login dialog fragment that the lite login screens extend. On attach it takes
 * the input method service and, when the host is a LiteAccountActivity, that activity and its
 * third-party login presenter; onCreate then registers the fragment as the activity's current
 * dialog, so that host is required. Subclasses build their view and pass it to createDialog, which
 * stores the Dialog that the keyboard helpers use and routes the back key to onBackKeyEvent.
 * Between onCreateView and onDestroyView a keyboard listener checks whether keyboard plus dialog
 * content would reach above a 16:9 band at the top of the screen, and broadcasts each change
 * locally.
 */
package org.velreren.android.video.ui.account.lite;

import app.mobile.auth.MobileLoginHelper;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.basecore.utils.KeyboardUtils;

public abstract class LiteBaseFragment extends DialogFragment {

    protected InputMethodManager imm;
    protected boolean isKeyboardShowing;
    /**
     * Activity
     */
    public LiteAccountActivity mActivity;
    protected Dialog dialog;
    protected ThirdPartyLoginLauncher mPresenter;
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * mActivity and mPresenter stay null unless the context is a LiteAccountActivity; the input
     * method manager is looked up for any context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof LiteAccountActivity) {
            mActivity = (LiteAccountActivity) context;
            mPresenter = mActivity.getThirdLoginPresenter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a LiteAccountActivity host, because mActivity is only assigned in that case in
        // onAttach.
        mActivity.setCurentLiteDialog(this);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Returns without a second transaction if this instance is already added, so repeated show
        // calls add it once; commitAllowingStateLoss lets the add go through even after the host
        // has saved its state.
        if (isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Only dismisses while added, so calling dismiss on an instance that was never shown, or
        // was already removed, does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    protected void showKeyboard(View view) {
        // The dialog field is null until createDialog runs; after that its window is also told to
        // keep the soft input visible before the view takes focus and the keyboard is forced open.
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected void hideKeyboard(View view) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screen height minus the height of a 16:9 band at full width. Example: a 1080 x 1920
        // pixel screen gives 1080 * 9 / 16 = 607 with integer division, so playerBottomHeight =
        // 1920 - 607 = 1313.
        playerBottomHeight = getResources().getDisplayMetrics().heightPixels - (screenWidth * 9 / 16);

        // The returned listener is kept so onDestroyView can detach it; each showing change or
        // height change recomputes whether keyboard plus content pass playerBottomHeight.
        layoutListener = KeyboardUtils.attach(mActivity, new KeyboardUtils.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean show) {
                isKeyboardShowing = show;
                if (show) {
                    // Example: an 800 px keyboard plus about 550 px of content (183.5 dp at
                    // density 3) is about 1350, which is more than 1313, so the cover flag becomes
                    // true.
                    int keyboardHeight = KeyboardUtils.getKeyboardHeight(mActivity);
                    sendCoverBroadcast(keyboardHeight + getContentHeight() > playerBottomHeight);
                } else {
                    // A hidden keyboard always reports false, whatever the heights.
                    sendCoverBroadcast(show);
                }
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                boolean coverPlayer = getContentHeight() + height > playerBottomHeight;
                sendCoverBroadcast(coverPlayer);
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Last value broadcast; it starts false, so an initial false result sends nothing.
     */
    private boolean isCoverPlayer;

    int playerBottomHeight;

    /**
     * Fixed height assumed for the dialog content: 183.5 dp converted to pixels for the host
     * activity's density.
     */
    final int getContentHeight() {
        return PsdkUtils.dip2px(mActivity, 183.5f);
    }

    final void sendCoverBroadcast(boolean coverPlayer) {
        // Broadcasts only when the value changes, so repeated layout callbacks with the same
        // result send a single intent, carrying the flag under the isCoverPlayer extra.
        if (isCoverPlayer != coverPlayer) {
            isCoverPlayer = coverPlayer;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", isCoverPlayer);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }


    protected void onKeybordShow() {
    }

    protected void onKeybordHidden() {
    }


    @Override
    public void onDestroyView() {
        // Detaches the listener attached in onCreateView so it stops firing after the view is
        // gone.
        KeyboardUtils.detach(mActivity, layoutListener);
        super.onDestroyView();
    }

    protected abstract void dismissLoading();
    protected abstract void showLoading();

    protected abstract void onBackKeyEvent();

    public void finishActivity() {
        // Finishes only a live host; a null activity or one already finishing is left alone.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * 回调引导监听后结束页面。
     */
    public void finishActivityAndCallback() {
        // The guide listener, if one is registered with the login flow, is notified with null
        // before the activity finishes.
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (listener != null) {
            listener.onSuccess(null);
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }


    protected int getPageAction() {
        return 0;
    }


    protected int getRequestType() {
        // The base page action is 0; subclasses override getPageAction to change the request type
        // that is mapped here and sent with SMS code requests.
        return RequestTypeMapper.getRequestType(getPageAction());
    }




    protected Dialog createDialog(View contentView) {
        // The Dialog is kept in the dialog field, which showKeyboard and hideKeyboard read.
        dialog = new Dialog(mActivity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            //设置位置
            params.gravity = Gravity.BOTTOM;
            //设置横向全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置无边框
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //背景遮罩程度
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.dimAmount = 0.2f;
        }
        // Touches outside do not cancel, so the dialog closes only through the back key or the
        // subclass's own buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and handed to the subclass's onBackKeyEvent; every
                // other key returns false so default handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackKeyEvent();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    /**
     * 可选指纹快捷登录入口
     *
     * @param activity - the Activity Runtime
     */
    public void checkFingerLogin(AccountBaseActivity activity, boolean alreadyConfirm) {
        FingerLoginHelper.requestFingerLogin(activity, alreadyConfirm);
    }

    /**
     * 显示顶部左侧按钮
     *
     * @param view
     */
    protected void initTopLeftTex(View view, String rpage) {
        // Shows the switch-account text and wires it to changeAccout, which subclasses may
        // override.
        TextView tvChangeAccount = (TextView) view.findViewById(R.id.tv_change_accout);
        tvChangeAccount.setVisibility(View.VISIBLE);
        tvChangeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAccout();
            }
        });
    }

    protected void changeAccout() {
        // Prefers the mobile one-tap dialog when prefetch can be used and otherwise falls back to
        // SMS login; either way this dialog is dismissed after the next one is shown.
        if (MobileLoginHelper.canUsePrefetch()) {
            LiteMobileLoginUI.show(mActivity);
            dismiss();
        } else {
            LiteSmsLoginUI.show2(mActivity);
            dismiss();
        }
    }
}
