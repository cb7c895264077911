package favorites;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.nphone.NPhoneDownloadFstPage;

import app.download2.DownloadModuleHelper;
import app.util6.PingbackReporter;
import app.utils.WorkerHandler;

/**
 * Download list of the rebuilt phone UI (the phone child-centre detail page hosts it): the phone first
 * download page (NPhoneDownloadFstPage) in a full-size frame, shown and concealed with the fragment,
 * as the pad's download fragment does with its page; the download service is bound first if needed.
 */
public class PhoneDownloadFragment extends BaseFragment {
    private final Handler handler = new WorkerHandler("Thread_Download_UI").getHandler();
    private BaseDownloadUIPage downloadPage;

    public static PhoneDownloadFragment newInstance() {
        return new PhoneDownloadFragment();
    }

    @Override
    protected int getLayoutResId() {
        // Not inflated: createBinding supplies the view.
        return 0;
    }

    @Override
    protected androidx.viewbinding.ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The page brings its own view; it only needs a frame to sit in.
        final FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return () -> frame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPingbackPage("dhw_dow");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadPage = new NPhoneDownloadFstPage(getContext(), getBabelStatics2());
        ((ViewGroup) view).addView(downloadPage.getViewStub());
        if (!DownloadModuleHelper.isDownloaderInit2()) {
            handler.post(() -> DownloadModuleHelper.bindDownloadService2(getActivity()));
        }
    }

    @Override
    public void onResume() {
        // The default page is set before super.onResume so the resume statistics name the download page.
        PingbackReporter.defaultPage = "rpage_dhw_dow";
        super.onResume();
        if (downloadPage != null) {
            downloadPage.onPageDisplay();
            downloadPage.updateVipDownloadTips();
        }
    }

    @Override
    public void onDestroy() {
        if (downloadPage != null) {
            downloadPage.onPageConceal();
        }
        super.onDestroy();
    }
}
