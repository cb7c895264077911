package uipage;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.monitor.PageTraceHooks;

/**
 * Fragment需要有一个pageId
 */
public class UiPageFragment extends Fragment {

    /**
     * Stays 0 until setPageId is called by the factory, restore or saved state.
     */
    private int pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace hook runs before the framework onCreate.
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }

    /**
     * false means the key was not consumed; the page's onKeyDown decides.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    /**
     * The key handling a page overrides (back closing its own popups first, ...); true when the
     * page consumed the key. By default it does not.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
