/*
 * Shows a share panel inside a fragment. onCreate reads the share bean and flags from the
 * arguments written by newInstanceFull. onCreateView inflates the layout and shows either the
 * platform panel or an error panel, depending on connectivity. On the content path, a horizontal
 * platform list and a one-entry report list are built from PlatformProvider's names, and an
 * optional dialog image is loaded asynchronously; the reward entry appears only when the dialog
 * bundle carries a reward_url. Platform taps are stored in ShareDataManager and forwarded to the
 * listener taken from the bean, and isVertical must be set before the lists are built because it
 * picks dark icons and the adapter mode.
 */
package share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.share.bean.ShareItem;

import app.theme6.DarkModeUtil;
import app.theme6.ShareDialogListener;

import java.util.ArrayList;
import java.util.List;

import app.monitor.PageTraceHooks;

import app.network4.NetworkTypeUtils;

import org.velreren.android.corejar.deliver.PingbackSimplified;
import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share5.BitmapCallback;
import app.share5.ShareDataManager;
import app.share5.ShareImageLoader;

import shareadapter.ShareItemAdapter;
import shareadapter.ItemSpacingDecoration;

import sharelog.ShareLogger;

import com.velreren.video.child.R;
import app.share3.ShareBizHelper;
import app.share3.ShareResIds2;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import shareutil.PlatformProvider;
import app.share7.ShareUtils;

public class ShareFragment extends Fragment implements View.OnClickListener, ShareDialogListener {
    private View contentView;
    private View errorView;
    private FrameLayout rewardImageContainer;
    private RecyclerView platformList;
    private RecyclerView reportList;
    private ImageView rewardImage;
    private FrameLayout rewardLayout;
    private LinearLayout reportContainer;

    /**
     * Set in onAttach and used for every later lookup; onClick casts it to Activity, so the host
     * must be one.
     */
    private Context context; // attach context
    private ShareBean shareBean;
    /**
     * From the show_sina argument; when false the xlwb entry is removed before items are built.
     */
    private boolean showSina;
    /**
     * From the single argument; when true, showContentView hides the whole report row.
     */
    private boolean isSingle;

    /**
     * Dark styling flag, computed in onCreateView from the night theme or the special action, and
     * read by buildShareItems and both adapters.
     */
    private boolean isVertical = false;
    /**
     * True when the bean's action equals 123; it is set in onCreate, so it is ready before
     * onCreateView reads it.
     */
    private boolean isSpecialAction = false; // 是否是特定的 action

    /**
     * Taken from the bean in onCreate and possibly null, so every call site checks it before use.
     */
    private ShareBean.IOnShareItemClickListener shareItemClickListener;

    /**
     * Forwards a tapped platform name to the bean's listener; with no listener this does nothing.
     */
    private void notifyPlatformClick(String platform) {
        if (shareItemClickListener != null) {
            shareItemClickListener.onShareItemClick(platform);
        }
    }

    private List<String> getPlatforms(ShareBean bean) {
        return PlatformProvider.getPlatforms(context, bean);
    }

    private void hideRewardImage() {
        if (rewardImageContainer != null) {
            rewardImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each platform name to a ShareItem with its label and an icon chosen by isVertical,
     * keeping input order; names matched by no case are dropped. For example, ["wechat", "foo",
     * "qq"] yields two items, wechat then qq. A chatroom entry also sends a delivery event each
     * time items are built, and ShareBizHelper.share runs once per call even when the result is
     * empty.
     */
    private List<ShareItem> buildShareItems(List<String> platforms) {
        int icon;
        List<ShareItem> items = new ArrayList<>();
        for (String platform : platforms) {
            icon = ShareUtils.getChannelIconRes(isVertical, platform);
            switch (platform) {
                case "paopao":
                    items.add(new ShareItem("paopao", R.string.share_paopao, icon));
                    break;
                case "poster":
                    items.add(new ShareItem("poster", R.string.share_poster, icon));
                    break;
                case "wechat":
                    items.add(new ShareItem("wechat", R.string.share_wechat, icon));
                    break;
                case "qq":
                    items.add(new ShareItem("qq", R.string.share_qq, icon));
                    break;
                case "zfb":
                    items.add(new ShareItem("zfb", R.string.share_zfb, icon));
                    break;
                case "link":
                    items.add(new ShareItem("link", R.string.share_link, icon));
                    break;
                case "qqsp":
                    items.add(new ShareItem("qqsp", R.string.share_qqsp, icon));
                    break;
                case "xlwb":
                    items.add(new ShareItem("xlwb", R.string.share_xlwb, icon)); // 微博
                    break;
                case "wechatpyq":
                    items.add(new ShareItem("wechatpyq", R.string.share_wechatpyq, icon));
                    break;
                case "chatroom":
                    ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "yiqikan_entrance",
                            "0", "21", "", shareBean);
                    items.add(new ShareItem("chatroom", R.string.share_chatroom, icon));
                    break;
            }
        }
        ShareBizHelper.share(shareBean, 0);
        return items;
    }

    private void initViews(View contentView) {
        // Lookups run inside the inflated root passed in; the contentView field becomes the inner
        // panel, while the parameter is the whole root.
        this.contentView = contentView.findViewById(R.id.content_layout);       // 分享面板
        this.errorView = contentView.findViewById(R.id.error_layout);           // 异常面板
        this.rewardImageContainer = contentView.findViewById(R.id.reward_image_container);
        this.platformList = contentView.findViewById(R.id.platform_list);
        this.reportList = contentView.findViewById(R.id.report_list);
        this.rewardImage = contentView.findViewById(R.id.reward_image);
        this.rewardLayout = contentView.findViewById(R.id.reward_layout);
        this.reportContainer = contentView.findViewById(R.id.report_container);
        Button button = contentView.findViewById(R.id.reward_button); // 奖励弹窗的button

        // Reward layout, reward button and error view all route to onClick, which acts only on the
        // first two ids.
        rewardLayout.setOnClickListener(this);
        button.setOnClickListener(this);
        errorView.setOnClickListener(this);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
    }

    /**
     * Builds the platform lists first, so they are filled whether or not an image exists, then
     * loads the dialog image. An empty or null URL, or a failed load, hides the image container; a
     * successful load goes through showRewardImage, which may run after the fragment has been
     * detached.
     */
    private void loadRewardImage(Context context, final ShareBean bean) {
        setupPlatformLists(context, bean);
        String url = bean.getDialogInnerImgUrl(); // image
        if (!TextUtils.isEmpty(url)) {
            ShareImageLoader.loadBitmap(context, url, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    showRewardImage(bitmap, bean);
                }

                @Override
                public void onFailed(String errorMsg) {
                    hideRewardImage();
                }
            });
        } else {
            hideRewardImage();
        }
    }

    /**
     * 创建 Fragment 实例
     *
     * @param bean        分享数据
     * @param isShowSina  是否显示微博 xlwb
     * @return share fragment
     */
    public static ShareFragment newInstance(ShareBean bean, boolean isShowSina) {
        // Delegates with isSingle false, so the report row stays visible.
        return newInstanceFull(bean, isShowSina, false);
    }

    /**
     * Stores all inputs in the arguments Bundle so they survive the framework recreating the
     * fragment; the keys must match those read in onCreate.
     */
    public static ShareFragment newInstanceFull(ShareBean bean, boolean isShowSina, boolean isSingle) {
        ShareLogger.log("ShareFragment---->", " ShareFragment newInstance isShowSina " + isShowSina + " isSingle" + isSingle);
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        args.putBoolean("show_sina", isShowSina);
        args.putBoolean("single", isSingle);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Single mode hides both the report container and the report list before the content panel is
     * shown.
     */
    private void showContentView() {
        if (isSingle) {
            reportContainer.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);     // 隐藏 error
        contentView.setVisibility(View.VISIBLE);// 显示 content
    }

    // 显示分享内容
    private void showShareContent(Context context, final ShareBean bean) {
        showContentView();
        loadRewardImage(context, bean);
    }

    /**
     * Target of the image callback: if the fragment is no longer added, the bitmap is dropped.
     * Otherwise the image is shown, and the reward entry appears only when the dialog bundle holds
     * a non-null reward_url; without one the image shows with no clickable entry.
     */
    private void showRewardImage(Bitmap bitmap, ShareBean bean) {
        // 若未附加到页面，直接取消显示
        if (!isAdded()) {
            ShareLogger.log("ShareFragment---->", "ShareFragment is not added ,so do not show image");
            return;
        }
        if (this.rewardImageContainer != null && this.rewardImage != null) {
            rewardImageContainer.setVisibility(View.VISIBLE);
            rewardImage.setImageBitmap(bitmap);
            BaseBundle baseBundle = bean.getDialogBundle();
            if (baseBundle != null && baseBundle.getString("reward_url") != null) { // 有奖励链接时显示入口
                showRewardLayout();
            }
        }
    }

    private void showErrorView() {
        contentView.setVisibility(View.GONE); // 隐藏 content
        errorView.setVisibility(View.VISIBLE);// 显示 error
    }

    private void setupPlatformLists(Context context, ShareBean mShareBean) {
        // The list from PlatformProvider is changed in place by the remove below, so it must be
        // mutable; remove drops only the first xlwb.
        List<String> platforms = getPlatforms(mShareBean);
        // 不展示微博时过滤
        if (!showSina) {
            platforms.remove("xlwb");
        }
        // 构建 items：封装platform + icon
        List<ShareItem> items = buildShareItems(platforms);
        Bundle bundle = mShareBean.getDialogBundle();
        // 高亮的 platform 列表
        ArrayList<String> highlights = (bundle == null) ? null : bundle.getStringArrayList("share_highlight_platforms");
        ShareItemAdapter platformAdapter = new ShareItemAdapter(context, items, highlights);
        platformAdapter.setDarkMode(isVertical);
        platformList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Prevents stacking a second spacing decoration when this method runs again on the same
        // list.
        if (platformList.getItemDecorationCount() == 0) {
            platformList.addItemDecoration(new ItemSpacingDecoration());
        }
        platformList.setAdapter(platformAdapter);
        platformAdapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                String platform = item.getPlatform();
                // 保存当前分享平台
                ShareDataManager.getInstance().setPlatform(platform);
                notifyPlatformClick(platform);
            }
        });

        // The report row always holds exactly one item, whose icon follows isVertical like the
        // platform icons.
        ArrayList<ShareItem> reportItems = new ArrayList<>();
        reportItems.add(new ShareItem("report", R.string.share_report,
                isVertical ? R.drawable.share_report_dark : R.drawable.share_report, false));
        ShareItemAdapter reportAdapter = new ShareItemAdapter(context, reportItems);
        reportAdapter.setDarkMode(isVertical);
        reportList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        if (reportList.getItemDecorationCount() == 0) {
            reportList.addItemDecoration(new ItemSpacingDecoration());
        }
        reportList.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                String platform = item.getPlatform();
                // Report taps reach the bean's listener too, but unlike platform taps they are not
                // stored in ShareDataManager.
                if (shareItemClickListener != null) {
                    shareItemClickListener.onShareItemClick(platform);
                }
                // report 点击事件
                if (platform.equals("report")) {
                    // For the report item, login is ensured before sharing the bean held by the
                    // fragment.
                    ShareUtils.ensureLoginThenShare(context, shareBean);
                }
            }
        });
    }

    /**
     * 显示奖励入口
     */
    private void showRewardLayout() {
        if (rewardLayout != null) {
            rewardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the reward URL in a web view titled from resources and tagged with this class name,
     * then sends a delivery event for the visit.
     */
    public void openRewardPage(Activity context, String reward_url) {
        ShareUtils.openWebviewWithTitle(context, reward_url, context.getResources().getString(R.string.reward_page_title),
                ShareFragment.class.getName() + ",ShareFragment");
        ShareDeliver.sendShareEvent("half_ply", "bofangqi1", "share_gift_review", "20", "");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // reward_url is read at click time; the entry is only made visible when that value was
        // non-null.
        int id = v.getId();
        if (id == R.id.reward_layout || id == R.id.reward_button) {
            openRewardPage((Activity) context, shareBean.getDialogBundle().getString("reward_url"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        // Without arguments the method returns early, leaving shareBean null and the flags false,
        // and sendShareLaunch and the dark mode registration are skipped as well.
        Bundle args = this.getArguments();
        if (args == null) {
            return;
        }
        shareBean = args.getParcelable("bean");
        showSina = args.getBoolean("show_sina");
        isSingle = args.getBoolean("single");
        if (shareBean != null) {
            ShareDataManager.getInstance().setShareResultListener(shareBean.getShareResultListener()); // 保存分享结果监听
            shareItemClickListener = shareBean.getShareItemClickListener();
            isSpecialAction = shareBean.getAction() == 123;
        }
        // Reached only when arguments exist, but shareBean itself may still be null here.
        ShareQualityDeliver.sendShareLaunch(shareBean); // 埋点
        // Paired with the unregister call in onDestroy.
        DarkModeUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_dialog, container, false);
        // Must be set before initViews and the list setup below, which read it for icons and dark
        // mode.
        isVertical = ShareUtils.isNightTheme(shareBean) || isSpecialAction;
        // 初始化子view
        initViews(view);
        // Content is shown when online or when the bean allows network errors to be ignored;
        // otherwise only the error panel appears and the lists are never built.
        if (NetworkTypeUtils.isConnected(context) || ShareUtils.shouldIgnoreNetError(shareBean)) {
            showShareContent(context, shareBean);
            // The report pingback is sent only on the content path.
            PingbackSimplified.obtain().setBlock("share_report").setT("21").send();
        } else {
            showErrorView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DarkModeUtil.unregister(this);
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

}
