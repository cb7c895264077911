/*
 * Hosts a stack of fragment pages inside one activity by handing every page call to a
 * PageController that onCreate builds through the overridable initIUIPageController hook.
 * Subclasses register page classes by id, set a container, then open or replace pages. An optional
 * transform object is stored on the activity before a page is shown, and the page can read it back
 * through getTransformData. Key presses and activity results go to the controller first. After the
 * process is killed, getProcessStrategy decides whether the saved page stack is rebuilt or every
 * page is popped, and onSaveInstanceState writes the stack only under the save strategy.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import uipage.BaseFragment;
import uipage.FragmentPageController;
import uipage.PageController;
import uipage.UiPageFragment;

public class PUIPageActivity extends AccountBaseActivity implements PageController.StateListener {
    /**
     * Values compared against getProcessStrategy. Clear is the default, so a recreated activity
     * starts with no pages unless a subclass returns the save value.
     */
    protected final int STRATEGY_KILL_PROCESS_CLEAR_STACK = 1;
    protected final int STRATEGY_KILL_PROCESS_SAVE_STACK = 2;

    private PageController mUIPageController = null;
    private Object mTransformData = null;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller has to exist before the listener, the onUIPageControllerCreate hook and
        // any restore, because each of them goes through it.
        mUIPageController = initIUIPageController();
        mUIPageController.setListener(this);
        onUIPageControllerCreate();

        // A non-null bundle means the activity is being recreated, so the strategy decides what
        // happens to the pages it had before.
        if (savedInstanceState != null) {
            executeKilledUIPage(savedInstanceState);
        }
    }

    /**
     * 控制Fragment被系统销毁后的操作
     */
    @CallSuper
    private void executeKilledUIPage(Bundle savedInstanceState) {
        int processStrategy = getProcessStrategy();
        // Any value other than the save strategy clears the stack, including values that match
        // neither constant.
        if (processStrategy != STRATEGY_KILL_PROCESS_SAVE_STACK) {
            clearBackStack();
        } else {
            restoreStack(savedInstanceState);
        }
    }

    /**
     * 默认直接清空缓存
     */
    protected int getProcessStrategy() {
        return STRATEGY_KILL_PROCESS_CLEAR_STACK;
    }

    public void clearBackStack() {
        if (mUIPageController != null) {
            mUIPageController.popAllPages();
        }
    }

    /**
     * Returns 0 when there is no controller, for example after onDestroy has set it to null.
     */
    public int getCurrentPageId() {
        if (mUIPageController != null) {
            return mUIPageController.getTopPageId();
        }
        return 0;
    }

    /** The page registered under pageId, or null when it is not in the stack. */
    public UiPageFragment findUIPage(int pageId) {
        if (mUIPageController != null) {
            return mUIPageController.findPageById(pageId);
        }
        return null;
    }

    /**
     * Looks up the top page by its id. Returns null when there is no controller or when the top
     * page is not a BaseFragment.
     */
    public BaseFragment getCurrentUIPage() {
        if (mUIPageController != null) {
            UiPageFragment pageFragment = mUIPageController.findPageById(getCurrentPageId());
            if (pageFragment instanceof BaseFragment) {
                return (BaseFragment) pageFragment;
            }
        }
        return null;
    }

    @Override
    public void changeState(int uiState) {

    }

    public Object getTransformData() {
        return mTransformData;
    }

    protected PageController initIUIPageController() {
        return FragmentPageController.create(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pages receive the result before the activity's own handling runs.
        mUIPageController.dispatchActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mUIPageController != null) {
            // The activity's default key handling runs only when the controller does not consume
            // the key.
            return mUIPageController.dispatchKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // Pages are cleared before super.onDestroy and the controller is dropped afterwards. Later
        // calls to the null-checked helpers then do nothing or return 0 or null.
        mUIPageController.clearPages();
        super.onDestroy();
        mUIPageController = null;
    }

    public void onUIPageControllerCreate() {

    }

    public void openUIPage(int pageId) {
        if (mUIPageController != null) {
            mUIPageController.showPage(pageId);
        }
    }

    /**
     * The data is stored before showPage so it is already set when the page opens. With no
     * controller, the data is not stored either.
     */
    public void openUIPage(int pageId, Object transformData) {
        if (mUIPageController != null) {
            setTransformData(transformData);
            mUIPageController.showPage(pageId);
        }
    }

    public void registerUIPage(int pageId, Class<? extends UiPageFragment> pageClass) {
        if (mUIPageController != null) {
            mUIPageController.registerPage(pageId, pageClass);
        }
    }

    public void replaceUIPage(int pageId, Object transformData) {
        // Same as the three-argument form with animation turned off.
        replaceUIPage(pageId, false, transformData);
    }

    public void replaceUIPage(int pageId, boolean animation, Object transformData) {
        if (mUIPageController != null) {
            setTransformData(transformData);
            mUIPageController.switchToPage(pageId, animation);
        }
    }

    /**
     * 利用备份重构页面
     */
    public void restoreStack(Bundle savedInstanceState) {
        if (mUIPageController != null) {
            mUIPageController.restoreState(savedInstanceState);
        }
    }

    /**
     * 发送Back按键，用于处理关闭Fragment的逻辑
     */
    public void sendBackKey() {
        // Builds a back ACTION_DOWN event and sends it straight to the controller. The activity
        // finishes when no page consumes it, and nothing happens at all when there is no
        // controller.
        KeyEvent backKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (mUIPageController != null) {
            if (!mUIPageController.dispatchKeyEvent(KeyEvent.KEYCODE_BACK, backKeyEvent)) {
                // 当UiPageController中没有page堆栈，则退出当前Activity
                finish();
            }
        }
    }

    protected void setMainContainer(ViewGroup container) {
        if (mUIPageController != null) {
            mUIPageController.setContainer(container);
        }
    }

    public void setTransformData(Object transformData) {
        mTransformData = transformData;
    }
    @CallSuper
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stack goes into outState only under the save strategy, which is the only strategy
        // under which onCreate calls restoreStack.
        if (isSaveStackStrategy()) {
            if (mUIPageController != null) {
                mUIPageController.saveState(outState);
            }
            super.onSaveInstanceState(outState);
        }
    }

    private boolean isSaveStackStrategy() {
        return getProcessStrategy() == STRATEGY_KILL_PROCESS_SAVE_STACK;
    }
}
