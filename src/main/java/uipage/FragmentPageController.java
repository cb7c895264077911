/*
 * Switches account pages inside one container by keeping a PPageStack of fragments in step with
 * FragmentManager transactions. showPage adds a new page over the current one and records its id
 * in keepAliveIds, so the page below is only hidden. switchToPage replaces the container content
 * unless the current top is kept alive. A back key the top page does not consume pops that page,
 * reshows the new top and notifies the listener. saveState and restoreState store the stack order
 * and kept-alive ids as int arrays so the stack can be rebuilt from restored fragments.
 */
package uipage;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import passport.util.PassportLog;

import java.util.List;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

import passport.util.ExceptionLogger;
import passport.util.PingbackSender;

/**
 * 基于入栈机制、实现入栈逻辑和打开过的页面保留,保存页面栈中的顺序的page切换器
 */
public class FragmentPageController extends PageController {
    public FragmentPageController(PUIPageActivity activity) {
        super(activity);
    }

    /**
     * Action codes: 1 replace and push, 2 add and push, 3 remove and pop, 4 show, 5 hide; any
     * other value commits an empty transaction.
     */
    private void applyTransaction(UiPageFragment top, int action, boolean executeNow) {
        // Without a page or a container nothing is committed and the stack stays untouched, so
        // setContainer must come first.
        if (top == null || container == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (action) {
            case 1:
                // 放入容器并PUSH入栈
                fragmentTransaction.replace(container.getId(), top);
                pageStack.push(top);
                break;
            case 2:
                // ADD添加新页面,PUSH页面入栈
                fragmentTransaction.add(container.getId(), top);
                pageStack.push(top);
                break;
            case 3:
                // REMOVE并且pop出栈内存
                fragmentTransaction.remove(top);
                pageStack.pop();
                break;
            case 4:
                fragmentTransaction.show(top);
                break;
            case 5:
                fragmentTransaction.hide(top);
                break;
            default:
                break;
        }
        // When true the transaction joins the back stack; pushPage passes true only for the add
        // that follows a hide, which is what popTopPage later undoes with popBackStack.
        if (executeNow) {
            fragmentTransaction.addToBackStack(null);
        }
        // Allowing state loss lets pages switch even after the activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static FragmentPageController create(PUIPageActivity activity) {
        return new FragmentPageController(activity);
    }

    /**
     * 从堆栈管理中清除顶层Page
     */
    private UiPageFragment popTopPage(boolean uimv) {
        UiPageFragment topPage = pageStack.peek();
        // Pops only when uimv is true, the stack is empty or the top is not kept alive; a
        // kept-alive top with uimv false returns null and stays in place.
        if (uimv || topPage == null || !keepAliveIds.contains(topPage.getPageId())) {
            // 是否用uimv;或者栈顶为空;或者栈顶不需要保活
            if (pageStack.size() <= 0) {
                return null;
            }
            topPage = pageStack.pop();
            try {
                fragmentManager.popBackStack();
                if (topPage != null) {
                    keepAliveIds.remove(topPage.getPageId());
                }
            } catch (IllegalStateException e) {
                // On failure the page goes back on the stack so it stays in step with the fragment
                // manager, and null is returned as if nothing was popped.
                pageStack.push(topPage);
                ExceptionLogger.logExceptionWithTag("uipage",e);
                topPage = null;
            }
            return topPage;
        }
        return null;
    }

    private void pushPage(UiPageFragment newPage, boolean useUimv) {
        if (newPage == null) {
            // A null page means the factory had no class for the id or failed to create it; an
            // error pingback is sent and the stack is unchanged.
            PingbackSender.sendErrorPingback("","B1000","","","","","","");
            PassportLog.log("uipage", "passport push uiPage  back stack failed ");
            return;
        }
        if (useUimv) {// add并keep
            // With a page already present the current top is hidden and the new page added on the
            // back stack; the first page simply replaces the container content. Either way the id
            // is recorded as kept alive.
            if (pageStack.size() > 0) {
                applyTransaction(pageStack.peek(), 5, false);
                applyTransaction(newPage, 2, true);
            } else {
                applyTransaction(newPage, 1, false);
            }
            keepAliveIds.add(newPage.getPageId());
        } else {// show无keep
            // Without keep, a kept-alive top is still only hidden so it survives; otherwise
            // replace removes the previous fragment from the container, and the new id is not
            // recorded.
            if (pageStack.peek() != null && keepAliveIds.contains(pageStack.peek().getPageId())) {
                applyTransaction(pageStack.peek(), 5, false);
                applyTransaction(newPage, 2, true);
            } else {
                applyTransaction(newPage, 1, false);
            }
        }
        // A page taken back from the stack may still be hidden from an earlier hide.
        showPageIfHidden(newPage);
    }

    /**
     * 页面处于隐藏状态时，重新显示该Page
     */
    private void showPageIfHidden(UiPageFragment newPage) {
        if (newPage != null && newPage.isHidden()) {
            applyTransaction(newPage, 4, false);
        }
    }

    public void popAllPages() {
        // The count is read once and each entry popped immediately; pageStack and keepAliveIds are
        // not touched.
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent) {
        UiPageFragment topPage = pageStack.peek();
        if (topPage != null) {
            // The top page gets the first chance at every key.
            boolean consumed = topPage.handleKeyEvent(keyCode, keyEvent);
            // An unconsumed back with at least two pages pops the top even if kept alive, reshows
            // the page beneath and reports it; with one page the result stays false so the
            // activity handles back.
            if (!consumed && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && pageStack.size() > 1) {
                popTopPage(true);
                showPageIfHidden(pageStack.peek());
                notifyStateChanged(pageStack.peek().getPageId());
                return true;
            }
            return consumed;
        } else {
            return false;
        }
    }

    /**
     * 指定UiId的页面展示，保存在栈中，不在栈中创建新的
     */
    public void showPage(int UiId) {
        final UiPageFragment topPage = pageStack.peek();
        // The requested page is already on top and added, so it is only reshown.
        if (topPage != null && topPage.getPageId() == UiId) {
            if (topPage.isAdded()) {
                showPageIfHidden(topPage);
                return;
            }
        }
        // Pops pages until the requested one comes off, then pushes it back without keep: for
        // stack A, B, C and showPage(A), C and B are dropped and A is pushed again. If a pop
        // returns null first, a new page is created below.
        if (pageStack.hasOne(UiId) >= 0) {
            UiPageFragment uiPage;
            while((uiPage = popTopPage(true)) != null){
                if (uiPage.getPageId() == UiId) {
                    pushPage(uiPage, false);
                    notifyStateChanged(UiId);
                    return;
                }
            }
        }

        // Id not on the stack: a fresh page is created and pushed with keep, so the previous top
        // is hidden rather than removed.
        UiPageFragment newPage = pageFactory.createPage(UiId);
        pushPage(newPage, true);
        notifyStateChanged(UiId);
    }

    /**
     * 清除栈中位于其上的页面，并跳转到指定UiId的页面
     */
    public void switchToPage(int UiId, boolean reverse) {
        final UiPageFragment topPage = pageStack.peek();
        if (topPage != null && topPage.getPageId() == UiId) {
            if (topPage.isAdded()) {
                showPageIfHidden(topPage);
                return;
            }
        }
        if (pageStack.hasOne(UiId) >= 0) {
            UiPageFragment uiPage;
            // Pages above the target are popped one at a time and the target is shown in place
            // without being pushed again: A, B, C switched to A drops C and B and keeps A.
            do {
                uiPage = pageStack.peek();
                if (uiPage == null) {
                    break;
                }
                if (uiPage.getPageId() == UiId) {
                    showPageIfHidden(uiPage);
                    notifyStateChanged(UiId);
                    return;
                }
            } while (popTopPage(true) != null);
        } else {
            // Target absent: one popTopPage per page. With reverse false popping stops at the
            // first kept-alive page from the top; with reverse true every page is popped and the
            // stack and ids are then cleared.
            for (int i = 0, len = pageStack.size(); i < len; i++) {
                popTopPage(reverse);
            }
            if (reverse) {
                pageStack.clear();
                keepAliveIds.clear();
            }
        }
        UiPageFragment newPage =
                pageFactory.createPage(UiId);
        // A page reached here is pushed without keep, so it replaces the container content unless
        // the remaining top is kept alive.
        pushPage(newPage, false);
        notifyStateChanged(UiId);
    }

    /**
     * 恢复界面状态
     */
    public void restoreState(Bundle savedInstanceState) {
        // savedInstanceState must be non-null; an absent or empty STATE_TAG leaves the current
        // stack as it is.
        int[] stateTag = savedInstanceState.getIntArray("STATE_TAG");
        int[] addKeysTag = savedInstanceState.getIntArray("ADD_KEYS_TAG");
        if (stateTag == null || stateTag.length == 0) {
            return;
        }
        pageStack.clear();

        // Ids are pushed in saved order. Each reuses a UiPageFragment the manager restored with
        // that id, the last match winning, and a new page is created only when none matches.
        for (int id : stateTag) {
            UiPageFragment page = null;
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof UiPageFragment) {
                        UiPageFragment uiPageFragment = (UiPageFragment) fragment;
                        if (uiPageFragment.getPageId() == id) {
                            page = uiPageFragment;
                        }
                    }
                }
            }
            if (page == null) {
                page = pageFactory.createPage(id);
            }
            page.setPageId(id);
            pageStack.push(page);
        }

        // The restored back-stack entries are kept to match the restored pages; they are popped
        // only when no ADD_KEYS_TAG ids were saved, and keepAliveIds then keeps its current contents.
        if (addKeysTag == null || addKeysTag.length == 0) {
            popAllPages();
            return;
        }
        // The kept-alive set is replaced by exactly the saved ids.
        keepAliveIds.clear();
        for (int id : addKeysTag) {
            keepAliveIds.add(id);
        }

    }

    public void saveState(Bundle outState) {
        // Ids are written in get(i) order, the order restoreState pushes them back.
        int[] stateTag = new int[pageStack.size()];
        for (int i = 0; i < pageStack.size(); i++) {
            stateTag[i] = pageStack.get(i).getPageId();
        }
        outState.putIntArray("STATE_TAG", stateTag);
        // HashSet iteration order is arbitrary, which does not matter because restoreState loads
        // the ids back into a set.
        int[] addKeysTag = new int[keepAliveIds.size()];
        int index = 0;
        for (int i : keepAliveIds) {
            addKeysTag[index++] = i;
        }
        outState.putIntArray("ADD_KEYS_TAG", addKeysTag);
    }
}
