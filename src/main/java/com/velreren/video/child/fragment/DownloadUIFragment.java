/*
 * Shows a stack of download pages in one container, with only the top page attached. onCreate
 * builds the page factory, onViewCreated finds the container and resets state, onResume shows the
 * first page or redisplays the top one, and onPause conceals it. Pages ask for navigation through
 * onRequestPage. A page ID's ordinal sets the stack depth. Back handling pops one page, or
 * finishes the activity when only the first page is left.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.SimpleUIPageFactory;
import com.velreren.video.child.utils.PageStatistics;

import java.util.Stack;

import app.download2.DownloadModuleHelper;
import logging.DebugLog;
import app.utils.WorkerHandler;

public class DownloadUIFragment extends BaseFragment implements BaseDownloadUIPage.PageMgrCallBack {
    private SimpleUIPageFactory pageFactory;
    private String TAG = getClass().getName();
    private ViewGroup contentContainer;
    /**
     * 0x00 means the first page has not been shown yet. showFirstPage sets it to 0x01, and
     * onViewCreated and onDestroy reset it.
     */
    private int pageState = 0x00;
    /**
     * Entry i is the page the factory built for index i, so the depth equals the top page's
     * ordinal plus one.
     */
    private Stack<BaseDownloadUIPage> pageStack = new Stack<>();
    /**
     * Runs the service binding on a worker thread instead of the main thread.
     */
    private Handler handler = new WorkerHandler("Thread_Download_UI").getHandler();

    private int bindCount = 0;

    /**
     * The order of these constants matters, because each ordinal is used as a stack index and a
     * factory index. DOWNLOAD_FINISH is never pushed; onRequestPage treats it as a back press.
     */
    public enum PAGE_ID {
        DOWNLOAD_FST_PAGE_ID,
        DOWNLOAD_SEC_PAGE_ID,
        DOWNLOAD_ADD_PAGE_ID,      // 添加下载页面
        DOWNLOAD_FINISH
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFactory = new SimpleUIPageFactory(getActivity(), this);
        setPingbackPage("dhw_dow");
        sendLog(22, null, "rpage_dhw_dow");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.cartoon_download_main_ui, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        contentContainer = rootView.findViewById(R.id.download_content_view);
        pageState = 0x00;
        bindDownloadService();
    }

    /**
     * The first call only logs and counts. A later call, such as one from a recreated view, posts
     * a bind to the worker thread unless the downloader is already initialised.
     */
    public void bindDownloadService() {
        if (bindCount == 0x00) {
            DebugLog.log(TAG, (Object) ("PhoneDownloadEpisodeActivity>>OnResume>>bindDownloadServiceCount = " + bindCount));
            bindCount++;
        } else {
            if (DownloadModuleHelper.isDownloaderInit2()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadModuleHelper.bindDownloadService2(getActivity());
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Records this page's name for statistics before the base resume runs.
        PageStatistics.currentRpage = "rpage_dhw_dow";
        super.onResume();
        showFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        concealCurrentPage();
    }

    @Override
    public void onDestroy() {
        pageState = 0x00;
        pageStack.clear();
        pageFactory.clear();
        super.onDestroy();
    }

    @Override
    public void onRequestPage(PAGE_ID pageID, Object... args) {
        // A finish request goes through onBackPressed, so it may pop only one page rather than
        // close everything.
        if (pageID == PAGE_ID.DOWNLOAD_FINISH) {
            onBackPressed();
            return;
        }
        // The requesting page is on top, so it is concealed before the stack moves. The new top
        // page then receives args.
        currentPage().onPageConceal();
        showPage(pageID);
        currentPage().onPageDisplay(args);
    }

    /**
     * 显示初始页面
     */
    private void showFirstPage() {
        if (pageState == 0x00) {
            showPage(PAGE_ID.DOWNLOAD_FST_PAGE_ID);
            if (currentPage() != null) {
                currentPage().onPageDisplay();
            }
            pageState = 0x01;
        } else {
            // On later resumes the stack is left as it is, so the user's place survives a pause.
            if (currentPage() != null) {
                currentPage().onPageDisplay();
            }
        }
    }

    /**
     * 隐藏当前页面
     */
    private void concealCurrentPage() {
        if (currentPage() == null) {
            return;
        }
        currentPage().onPageConceal();
    }

    /**
     * 显示某一个页面
     */
    private void showPage(PAGE_ID pageID) {
        if (pageFactory == null) {
            return;
        }
        // The target depth is ordinal + 1. If the stack is shallower, a page is made and pushed for
        // each missing depth up to the target. If it is deeper, pages are popped back to that
        // depth. Going from the first page to DOWNLOAD_ADD_PAGE_ID (ordinal 2) leaves the stack at
        // depth 3.
        if (pageID.ordinal() + 0x1 > pageStack.size()) {
            while (pageStack.size() < pageID.ordinal() + 0x1) {
                // The current size is the index of the page being added, so each missing level
                // gets its matching page.
                BaseDownloadUIPage page = pageFactory.generateUIPage(pageStack.size(), getPingback());
                pageStack.push(page);
            }
        } else {
            while (pageStack.size() > pageID.ordinal() + 0x1) {
                pageStack.pop();
            }
        }
        contentContainer.removeAllViews();
        if (pageStack.peek() != null) {
            View pageView = pageStack.peek().getViewStub();
            // addView throws if the view already has a parent, so the page view is detached first.
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            contentContainer.addView(pageView);
        }
    }

    /**
     * 获取当前页面
     */
    private BaseDownloadUIPage currentPage() {
        return !pageStack.empty() ? pageStack.peek() : null;
    }

    /**
     * 里面Back键
     */
    public void onBackPressed() {
        // The current page handles back first, and a true result consumes the event. Otherwise one
        // level is popped, or the activity closes when only the first page remains.
        if (currentPage() == null || !currentPage().onBackPressEvent()) {
            if (pageStack.size() > 0x1) {
                currentPage().onPageConceal();
                pageStack.pop();
                contentContainer.removeAllViews();
                contentContainer.addView(pageStack.peek().getViewStub());
                currentPage().onPageDisplay();
            } else {
                getActivity().finish();
            }
        }
    }
}
