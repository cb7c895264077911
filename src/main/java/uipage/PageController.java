/*
 * Holds what page controllers share: the page stack, kept-alive ids, a PageFactory that builds
 * pages by id, the container view and the host's support FragmentManager. It declares the
 * navigation operations a subclass implements. It forwards activity results to the top page, finds
 * pages by id and reports page changes to at most one StateListener. A page class must be
 * registered with registerPage before pages with that id can be created.
 */
package uipage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.pui.base.PPageStack;

import java.util.HashSet;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 页面控制类
 */
public abstract class PageController {
    // 当前的页面
    protected PPageStack pageStack = new PPageStack();
    // 添加到Fragment中，当前显示的page数组
    protected HashSet<Integer> keepAliveIds = new HashSet<>();
    // 创建页面的工厂
    protected PageFactory pageFactory;
    // 页面切换的容器
    protected ViewGroup container;
    protected FragmentManager fragmentManager;

    protected StateListener listener;

    public PageController(PUIPageActivity activity) {
        // Factory and fragment manager both come from the same host; container and listener are
        // set later through their setters.
        pageFactory = new PageFactory(activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    public abstract void showPage(int UiId);

    public abstract void switchToPage(int UiId, boolean b);

    public abstract boolean dispatchKeyEvent(int keyCode, KeyEvent event);

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract void saveState(Bundle outState);

    public abstract void popAllPages();

    protected void notifyStateChanged(int uiId) {
        // Only one listener is held, and with none set page changes go unreported.
        if (listener != null) {
            listener.changeState(uiId);
        }
    }

    /**
     * 把onActivityResult的事件，传递到子page中去
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the top page receives the result; with an empty stack it is dropped.
        final Fragment fragment = pageStack.peek();
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public UiPageFragment findPageById(int uiId) {
        // Scans from index 0 upward and returns the first page with the id, or null when none
        // matches.
        for (int i = 0; i < pageStack.size(); i++) {
            final UiPageFragment uiPage = pageStack.get(i);
            if (uiPage.getPageId() == uiId) {
                return uiPage;
            }
        }
        return null;
    }

    public int getTopPageId() {
        UiPageFragment page = pageStack.peek();
        // -1 stands for an empty stack.
        return page != null ? page.getPageId() : -1;
    }

    public void registerPage(int UiId, Class<? extends UiPageFragment> uiPageClass) {
        pageFactory.addPageClass(UiId, uiPageClass);
    }

    public void clearPages() {
        // Removes only the registrations; pages already on the stack stay.
        pageFactory.clear();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }


    public interface StateListener {
        void changeState(int state);
    }
}
