/*
 * Hosts a download list page inside this fragment's layout and keeps it in step with the
 * fragment's lifecycle. onViewCreated builds the page, adds its view to the download_view
 * container and then makes sure the download service is bound. onResume marks the page as shown,
 * and onDestroy marks it as hidden. Binding the service is posted to a worker handler, so it runs
 * off the main thread.
 */
package app.favorites;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.NpadDownloadFstPage;

import app.download2.DownloadModuleHelper;
import app.util6.PingbackReporter;
import app.utils.WorkerHandler;

/**
 * 下载列表fragment
 */

public class DownloadFragment extends BaseFragmentWithoutBinding {
    private String pageName = getClass().getName();
    private ViewGroup container;
    private BaseDownloadUIPage downloadPage;

    // 下载UI模块相关
    private Handler handler = new WorkerHandler("Thread_Download_UI").getHandler();
    private int loadState = 0;

    /**
     * Both page callbacks do nothing until onViewCreated has built downloadPage, so early or
     * repeated lifecycle calls are harmless.
     */
    private void concealPage() {
        if (downloadPage == null)
            return;
        // 通知页面隐藏
        downloadPage.onPageConceal();
    }
    private void displayPage() {
        if (downloadPage != null) {
            // 通知页面显示
            downloadPage.onPageDisplay();
            downloadPage.updateVipDownloadTips();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_download;
    }

    /**
     * Binds the download service only if the downloader reports it is not yet initialised.
     * getActivity() is read when the posted task runs, not when it is posted.
     */
    public void ensureDownloadReady() {
        // 下载服务初始化
        if (!DownloadModuleHelper.isDownloaderInit2()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadModuleHelper.bindDownloadService2(getActivity());
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPingbackPage("dhw_dow");
    }


    @Override
    public void onDestroy() {
        // 通知 DownloadView 页面不显示
        concealPage();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The global default pingback page is set before super.onResume(), so any reporting done
        // during the base resume already sees this page.
        PingbackReporter.defaultPage = "rpage_dhw_dow";
        super.onResume();

        // updateUI
        displayPage();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.download_view);
        downloadPage = new NpadDownloadFstPage(getContext(), getBabelStatics2());

        //关联downloadPage与container
        container.addView(downloadPage.getViewStub());
        ensureDownloadReady();
    }
}
