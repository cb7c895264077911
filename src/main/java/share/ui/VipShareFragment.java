/*
 * Shows a VIP share panel in which every platform sits in one flexbox-managed list, with spacing
 * computed from the list's measured width. onCreate reads the bean, the show_sina and
 * key_from_land flags, and an optional column count and item padding from the share bundle;
 * onCreateView inflates the layout and shows either content or an error panel. On the content
 * path, platform items are built, then spacing is set either as a grid when fromLand is true or as
 * a padded flex row, both deferred with post until the list has a width. An optional dialog image
 * and reward entry follow, and platform taps are stored in ShareDataManager and passed to the
 * bean's listener.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.velreren.share.bean.ShareItem;

import app.theme6.DarkModeUtil;
import app.theme6.ShareDialogListener;

import java.util.ArrayList;
import java.util.List;

import app.monitor.PageTraceHooks;

import app.network4.NetworkTypeUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.screen.DensityUtil;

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

public class VipShareFragment extends Fragment implements View.OnClickListener, ShareDialogListener {
    private Context context; // attach context
    private ShareBean shareBean;

    private View contentView;
    private View errorView;
    private FrameLayout rewardImageContainer;
    private RecyclerView platformList;
    private ImageView rewardImage;
    private FrameLayout rewardLayout;

    private boolean isVertical = false;
    private boolean showSina;
    /**
     * From key_from_land; it selects the grid spacing path, dark icons and the adapter's dark
     * mode.
     */
    private boolean fromLand;
    private ShareBean.IOnShareItemClickListener shareItemClickListener;

    /**
     * Defaults to 5 and is overridden by key_num_columns in the share bundle; it is the column
     * count used for spacing.
     */
    private int columnCount = 5;
    /**
     * Extra width in pixels added to each 50dp item by setupFlexLayout; the default 0 keeps the
     * fixed padding of 10.
     */
    private int itemPadding = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Replaces the decoration at index 0, so repeated calls keep a single spacing decoration as
     * long as nothing else adds decorations to this list.
     */
    private void addSpacing(int spaceX, int spaceY, int spanCount) {
        if (platformList.getItemDecorationCount() > 0) {
            platformList.removeItemDecorationAt(0);
        }
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(spaceX, spaceY, spanCount);
        platformList.addItemDecoration(itemDecoration);
    }

    /**
     * Returns the horizontal gap in pixels: the container width, minus padding given in dp, minus
     * spanCount 50dp items plus 22dp more when chatroom sharing shows, split over spanCount+1
     * gaps. Example at density 3: containerW 1080 with padding 10 gives realW 1050, five items
     * take 750, and 300 over 6 gaps gives 50. With chatroom the items take 816, so 234/6 gives 39.
     */
    private int calculateItemSpacing(int containerW, int spanCount, int padding) {
        int realW = containerW - DensityUtil.dpToPx(context, padding);
        int itemWidth = DensityUtil.dpToPx(context, 50.0F);
        int itemsW = itemWidth * spanCount;
        if (ShareUtils.shouldShowChatRoomShare(shareBean, context)) {
            itemsW += DensityUtil.dpToPx(context, 22.0F);
        }
        int remainingSpace = realW - itemsW;
        // Gaps before, between and after the items, hence one more than the column count.
        int totalSpaceCount = spanCount + 1;
        int spaceX = remainingSpace / totalSpaceCount;
        // Covers a list not yet measured (width 0) or one too narrow for its items, falling back
        // to 20dp.
        if (spaceX <= 0) {
            spaceX = DensityUtil.dpToPx(context, 20.0F);
        }
        return spaceX;
    }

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

    private List<ShareItem> buildShareItems(List<String> platforms) {
        int icon;
        List<ShareItem> items = new ArrayList<>();
        for (String platform : platforms) {
            // Dark icons are used when the panel comes from landscape or the theme is night;
            // unknown names are dropped, input order is kept, and chatroom also sends a delivery
            // event.
            icon = ShareUtils.getChannelIconRes(fromLand || isVertical, platform);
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
                    items.add(new ShareItem("xlwb", R.string.share_xlwb, icon));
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
        // Runs once per build, even when no items result.
        ShareBizHelper.share(shareBean, 0);
        return items;
    }

    /**
     * The contentView field becomes the inner panel, not the root passed in; reward layout, reward
     * button and error view all route to onClick.
     */
    private void initViews(View contentView) {
        this.contentView = contentView.findViewById(R.id.content_layout);              // 分享面板
        this.errorView = contentView.findViewById(R.id.error_layout);                  // 异常面板
        this.rewardImageContainer = contentView.findViewById(R.id.reward_image_container);
        this.platformList = contentView.findViewById(R.id.vip_platform_list);         //platform
        this.rewardImage = contentView.findViewById(R.id.reward_image);               //reward image
        this.rewardLayout = contentView.findViewById(R.id.reward_layout);             //card reward layout
        Button button = contentView.findViewById(R.id.reward_button);                 //card reward button
        rewardLayout.setOnClickListener(this);
        button.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    /**
     * Opens the reward URL in a web view titled from resources and tagged with this class name,
     * then sends a delivery event.
     */
    private void openRewardPage(Activity context, String reward_url) {
        ShareUtils.openWebviewWithTitle(context, reward_url, context.getResources().getString(R.string.reward_page_title),
                VipShareFragment.class.getName() + ",VipShareFragment");
        ShareDeliver.sendShareEvent("half_ply", "bofangqi1", "share_gift_review", "20", "");
    }

    /**
     * Fills the list before starting the optional image load, so platforms appear regardless of
     * the image; a missing URL or a failed load hides the image container.
     */
    private void showShareContent(Context context, final ShareBean bean) {
        setupPlatformLists(context, bean);
        String url = bean.getDialogInnerImgUrl();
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
     * The arguments Bundle keeps the bean and flags across fragment recreation; keys must match
     * onCreate, and the log tag is the same one ShareFragment uses.
     */
    public static VipShareFragment newInstance(ShareBean bean, boolean isShowSina, boolean fromLand) {
        ShareLogger.log("ShareFragment---->", " VipShareFragment newInstance isShowSina " + isShowSina + " isFromLand" + fromLand);
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        args.putBoolean("show_sina", isShowSina);
        args.putBoolean("key_from_land", fromLand);
        VipShareFragment fragment = new VipShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showContentView() {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * realColNum caps the columns at the item count, so 3 items use 3 columns. With itemPadding
     * set, leftover width becomes side padding: at density 3, containerW 1080 and itemPadding 30
     * give itemWidth 180; four items leave 360 px, or 120 dp, and calculateItemSpacing(1080, 4,
     * 120) gives (720 - 600) / 5 = 24, with 180 px on each side. With itemPadding 0, the fixed 10
     * is passed as dp, and setPadding gets 5 px a side.
     */
    private void setupFlexLayout(int columnCount, int listSize) {
        if (platformList == null) {
            return;
        }
        // 列表完成布局后按实际宽度计算间距
        platformList.post(new Runnable() {
            @Override
            public void run() {
                int containerW = platformList.getWidth();
                int itemWidth = DensityUtil.dpToPx(context, 50.0F) + itemPadding;
                int realColNum = Math.min(columnCount, listSize);
                int padding = 10;
                int paddingDp = padding;
                if (itemPadding != 0) {
                    padding = containerW - (itemWidth * realColNum);
                    // Converts the pixel leftover to dp, since calculateItemSpacing expects its
                    // padding in dp.
                    paddingDp = Math.round(padding / context.getResources().getDisplayMetrics().density);
                }
                int spaceX = calculateItemSpacing(containerW, realColNum, paddingDp);
                addSpacing(spaceX, DensityUtil.dpToPx(context, 24.0F), realColNum);
                platformList.setPadding(padding / 2, 0, padding / 2, 0);
            }
        });
    }

    /**
     * Sets a 17dp gap at once so the first layout has spacing, then after layout replaces it with
     * the gap computed for the real width and a 10dp padding.
     */
    private void setupGridLayout(int columnCount) {
        if (platformList == null) {
            return;
        }
        addSpacing(DensityUtil.dpToPx(context, 17.0F), DensityUtil.dpToPx(context, 24.0F), columnCount);
        platformList.post(new Runnable() {
            @Override
            public void run() {
                int rvWidth = platformList.getWidth();
                int spaceX = calculateItemSpacing(rvWidth, columnCount, 10);

                addSpacing(spaceX, DensityUtil.dpToPx(context, 24.0F), columnCount);
            }
        });
    }

    private void showShareView(Context context, final ShareBean bean) {
        showContentView();
        showShareContent(context, bean);
    }

    /**
     * Drops the bitmap if the fragment is no longer added; otherwise it shows the image, and shows
     * the reward entry only when the dialog bundle holds a non-null reward_url.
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
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes xlwb only when present and hidden; remove affects only the first occurrence and
     * needs a mutable list.
     */
    private void setupPlatformLists(Context context, ShareBean shareBean) {
        List<String> platforms = getPlatforms(shareBean);
        if (!showSina && platforms.contains("xlwb")) {
            platforms.remove("xlwb");
        }
        List<ShareItem> items = buildShareItems(platforms);
        // 获得Highlight
        Bundle bundle = shareBean.getDialogBundle();
        ArrayList<String> highlights = (bundle == null) ? null : bundle.getStringArrayList("share_highlight_platforms");
        ShareItemAdapter platformAdapter = new ShareItemAdapter(context, items, highlights);
        // Adapter dark mode follows fromLand only, while the icons also switch on isVertical.
        platformAdapter.setDarkMode(fromLand);

        platformAdapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                String platform = item.getPlatform();
                ShareDataManager.getInstance().setPlatform(platform);
                notifyPlatformClick(platform);
            }
        });
        // Set before the spacing branch and the adapter; both spacing paths post their width
        // reads, so those run after this manager is in place.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this.context);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setAlignItems(4);
        layoutManager.setJustifyContent(0);
        platformList.setLayoutManager(layoutManager);

        // Landscape spacing uses the full columnCount, while the flex path caps the columns at the
        // item count.
        if (fromLand) {
            setupGridLayout(columnCount);
        } else {
            setupFlexLayout(columnCount, items.size());
        }
        // set adapter
        platformList.setAdapter(platformAdapter);
    }

    /**
     * 显示奖励入口
     */
    private void showRewardLayout() {
        if (rewardLayout != null) {
            rewardLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reward_layout || id == R.id.reward_button) {
            // Casts the attach context to Activity and reads reward_url at click time; the entry
            // was only shown when that value was non-null.
            openRewardPage((Activity) context, shareBean.getDialogBundle().getString("reward_url"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = this.getArguments();
        shareBean = args.getParcelable("bean");
        showSina = args.getBoolean("show_sina");
        fromLand = args.getBoolean("key_from_land");
        // Both layout settings keep their defaults when the bean or its share bundle is missing.
        if (shareBean != null && shareBean.getShareBundle() != null) {
            columnCount = shareBean.getShareBundle().getInt("key_num_columns", 5);
            itemPadding = shareBean.getShareBundle().getInt("key_item_padding", 0);
        }
        if (shareBean != null) {
            ShareDataManager.getInstance().setShareResultListener(shareBean.getShareResultListener());
            shareItemClickListener = shareBean.getShareItemClickListener();
        }
        // 埋点
        ShareQualityDeliver.sendShareLaunch(shareBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_share_dialog, container, false);
        // Night theme only, with no action check here; it must be set before the lists are built.
        isVertical = ShareUtils.isNightTheme(shareBean);
        initViews(view);
        // When online, or when the bean allows network errors to be ignored, the content is built;
        // otherwise only the error panel shows, and no spacing or adapter is set.
        if (NetworkTypeUtils.isConnected(context) || ShareUtils.shouldIgnoreNetError(shareBean)) {
            // 分享 content
            showShareView(context, shareBean);
        } else {
            // ExceptionView
            showErrorView();
        }
        // Registered once the views exist; onDestroy unregisters.
        DarkModeUtil.register(this);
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
