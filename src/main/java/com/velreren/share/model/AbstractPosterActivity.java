/*
 * Hosts a poster-sharing screen. onCreate takes a ShareBean from the launching intent's "bundle"
 * extra and closes with a quality report if it or its share bundle is absent. It then lays out the
 * subclass's view and calls onDataReady, either at once or after SharePosterModel fetches poster
 * data. initShareList builds a horizontal channel list whose clicks either save the poster or
 * share it; both paths capture the subclass's ScrollView into a bitmap on the calling thread, do
 * file work on the share queue, and return to the UI thread for handlers and toasts. The anonymous
 * toggle stores its state through ShareUtils and tells subclasses through onAnonymousChanged.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.baselib.privacy.permission.StorageConfig;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.share.bean.ShareItem;

import app.screen.ActivityOrientation;
import app.screen.DensityUtil;

import app.share3.ShareBizHelper;
import com.velreren.video.child.R;

import app.share5.ShareDataManager;
import app.share5.SharePosterModel;

import app.sharechannel.QqShareHandler;
import app.sharechannel.WeChatShareHandler;
import app.sharechannel.WeiboShareChannel;

import app.share7.ShareThreadUtils;
import app.share7.ShareUtils;

import app.monitor.PageTraceHooks;

import logging.DebugLog;

import shareadapter.ItemSpacingDecoration;
import shareadapter.ShareItemAdapter;
import shareutils.ShareChannelUtils;

import java.util.ArrayList;
import java.util.List;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import app.theme6.DarkModeUtil;

/**
 * Subclasses supply the layout, the Activity used as the Context for sharing and saving, and a
 * laid-out ScrollView. sharePoster and savePosterToAlbum pass getScrollView straight to
 * captureScrollView, so the default null return must be overridden before either runs.
 */
public abstract class AbstractPosterActivity
        extends Activity {

    /**
     * Only showPosterPanel and hidePosterPanel touch it, and both skip it while it is null, so a
     * subclass may leave it unset.
     */
    protected View posterPanel = null;

    /**
     * Parsed from the intent in onCreate and replaced by the fetched bean on success. It feeds
     * statistics, while each shared item builds its own ShareBean.
     */
    protected ShareBean shareBean = null;

    protected ShareItemAdapter shareAdapter;
    protected ImageView anonymousToggle = null;

    private Bitmap posterBitmap = null;
    protected List<ShareItem> shareItems;
    /**
     * initShareList fills it only when displayMode is 1, with the wechat, qq and DOWNLOAD_POSTER
     * items kept in list order.
     */
    protected List<ShareItem> defaultShareItems = new ArrayList<>();
    protected int displayMode = 0;

    private String saveBitmap(Bitmap bitmap) {
        return ShareUtils.saveShareImage(this, bitmap, false);
    }


    /**
     * Spacing is zero for one item or fewer, else 8dp in pixels; for example, six channels on a
     * density-3 screen get 24px.
     */
    private int getDecorationSpacing(int itemCount) {
        return itemCount <= 1 ? 0 : DensityUtil.dpToPx(this, 8.0f);
    }

    /**
     * 关键实现：根据传入的 channels 列表构造对应顺序的 ShareItem
     */
    private List<ShareItem> buildShareItems(List<String> channels) {
        // Output follows the order of channels and drops unknown ids, so
        // ["DOWNLOAD_POSTER","wechat","foo"] yields two items. Night mode matters only when
        // useDefaultIcons is false.
        List<ShareItem> items = new ArrayList<>();
        boolean darkMode = DarkModeUtil.isNightMode(this);
        for (String id : channels) {
            switch (id) {
                case "wechat":
                    items.add(new ShareItem(id, R.string.wechat_title, useDefaultIcons() ? R.drawable.share_wechat_icon : ShareUtils.getChannelIconRes(darkMode, "wechat")));
                    break;
                case "wechatpyq":
                    items.add(new ShareItem(id, R.string.wechatpyq_title, useDefaultIcons() ? R.drawable.share_wechatpyq_icon : ShareUtils.getChannelIconRes(darkMode, "wechatpyq")));
                    break;
                case "qq":
                    items.add(new ShareItem(id, R.string.qq_title, useDefaultIcons() ? R.drawable.share_qq_icon : ShareUtils.getChannelIconRes(darkMode, "qq")));
                    break;
                case "xlwb":
                    items.add(new ShareItem(id, R.string.xlwb_title, useDefaultIcons() ? R.drawable.share_xlwb_icon : ShareUtils.getChannelIconRes(darkMode, "xlwb")));
                    break;
                case "qqsp":
                    items.add(new ShareItem(id, R.string.qqsp_title, useDefaultIcons() ? R.drawable.share_qqsp_icon : ShareUtils.getChannelIconRes(darkMode, "qqsp")));
                    break;
                // The download entry ignores useDefaultIcons and night mode and always uses its
                // one icon.
                case "DOWNLOAD_POSTER":
                    items.add(new ShareItem(id, R.string.download_poster_title, R.drawable.download_poster_icon));
                    break;

                default:
                    break;
            }
        }
        return items;
    }

    /**
     * Summing the children's heights draws the whole scrolled content rather than just the visible
     * window. The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
     * height.
     */
    private Bitmap captureScrollView(ScrollView sv) {
        int h = 0;
        for (int i=0; i<sv.getChildCount(); i++)
            h += sv.getChildAt(i).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        sv.draw(canvas);
        return bitmap;
    }

    /**
     * Falls back to a fixed display name when the passport user name is empty.
     */
    public static String getDisplayName() {
        String userName = ShareBizHelper.getUserName2();
        return StringUtils.isEmpty(userName) ? "悦看用户" : userName;
    }

    /**
     * Runs on the share queue. A GIF keeps its given path, while a still image is first written to
     * a file by saveBitmap. The path and a share type of 4 for GIF or 3 otherwise are stored on sb
     * before dispatch.
     */
    protected void shareToPlatform(final Context cxt, final ShareBean sb, Bitmap screenshot, boolean isGif, String gif) {
        final String image;
        if (isGif){
            image = gif;
            sb.setGifImgPath(gif);
        } else {
            image = saveBitmap(screenshot);
            sb.setChannelImgUrlOrPath(image);
        }
        sb.setChannelShareType(isGif? 4 : 3);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // wechat and wechatpyq go to the WeChat handler and qq and qqsp to the QQ handler;
                // every other id, including xlwb, falls through to the Weibo channel.
                if ("wechat".equals(sb.getPlatform()) || "wechatpyq".equals(sb.getPlatform())) {
                    new WeChatShareHandler().shareFromChannel(cxt, sb);
                } else if ("qq".equals(sb.getPlatform()) || "qqsp".equals(sb.getPlatform())) {
                    new QqShareHandler().shareWithChannel(cxt, sb);
                } else {
                    new WeiboShareChannel().shareToWeibo(cxt, sb);
                }
                // dismissLoading posts a further UI task, so the share widget is cleared only
                // after the handler call has returned.
                dismissLoading();
            }
        });
    }

    protected void showShareToast() {
        ShareUtils.showToast(this, getString(R.string.share_loading_text));
    }

    protected void showPosterPanel() {
        if (posterPanel != null) {
            posterPanel.setVisibility(View.VISIBLE);
        }
    }

    protected void onAnonymousChanged(boolean anonymous) {}

    /**
     * Reports a "cancel" event under this screen's statistics block before finishing, so closing
     * without sharing is still recorded.
     */
    protected void exitWithCancel() {
        ShareDeliver.sendShareData(
                ShareBizHelper.resolveRpage(shareBean),
                getStatisticsBlock(), "cancel",
                "20", "", shareBean
        );
        finish();
    }

    /**
     * Posts to the UI thread, so it can be called from the share queue as well as the main thread.
     */
    protected void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.clearShareWidget();
            }
        });
    }

    protected String getStatisticsBlock() {
        return "poster_share";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace hook runs before super.onCreate, so it is recorded even when the activity
        // finishes below.
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getBundleExtra("bundle");
        }

        // shareBean is still null at this point, so this status report carries no bean.
        if (bundle == null) {
            finish();
            ShareQualityDeliver.sendShareStatus(shareBean, 2,
                    "poster", "bundle_null");
            return;
        }
        // The Bundle needs ShareBean's class loader before getParcelable can unmarshal the bean.
        bundle.setClassLoader(ShareBean.class.getClassLoader());
        shareBean = bundle.getParcelable("bean");
        // Both checks are needed, since subclass data steps read string keys straight from
        // getShareBundle.
        if (shareBean == null || shareBean.getShareBundle() == null) {
            DebugLog.w("AbstractPosterActivity--->", "sharePoster share bundle is null");
            ShareQualityDeliver.sendShareStatus(shareBean, 2,
                    "poster", "share_bundle_null");
            finish();
            return;
        }

        // Orientation and layout come before initViews so subclasses can find their views.
        // initViews may run before fetched data arrives, so it must not read poster fields from
        // the share bundle.
        ActivityOrientation.setOrientationCompat(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        initViews();
        // needFetchData is true when SharePosterModel already holds poster data for the bean, and
        // then onDataReady runs synchronously. Otherwise the data is requested and onDataReady
        // waits for the callback.
        if (needFetchData()) {
            onDataReady();
        } else {
            SharePosterModel.requestPosterData(true, shareBean, new Callback<ShareBean>() {
                @Override
                public void onSuccess(ShareBean shareBean) {
                    // The fetched bean replaces the intent's bean, so later statistics and
                    // subclass reads see the fetched data.
                    AbstractPosterActivity.this.shareBean = shareBean;
                    onDataReady();
                }

                @Override
                public void onFail(Object e) {
                    // A failed fetch closes the screen and appends the error's string form to
                    // "data_null" in the report.
                    ShareQualityDeliver.sendShareStatus(AbstractPosterActivity.this.shareBean, 2,
                            "poster", "data_null" + e);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
    protected abstract int getLayoutId();
    protected abstract Activity getActivity();
    protected ScrollView getScrollView() {
        return null;
    }
    protected boolean needFetchData() {
        return SharePosterModel.hasPosterData(shareBean);
    }
    protected void hidePosterPanel() {
        if (posterPanel != null) {
            posterPanel.setVisibility(View.GONE);
        }
    }
    protected void onDataReady() {}
    protected void initShareList() {
        // The channel list comes from ShareChannelUtils filtering this fixed set of five ids
        // through a throwaway ShareBean, not through the activity's shareBean.
        RecyclerView shareList = (RecyclerView) findViewById(R.id.poster_share_list);
        ShareBean shareBean = new ShareBean();
        shareBean.setCustomizedSharedItems(
                "wechat",
                "wechatpyq",
                "qq",
                "qqsp",
                "xlwb"
        );
        List<String> platforms = ShareChannelUtils.getCustomizedChannels(this, shareBean);
        // 追加自定义 item
        platforms.add(0, "DOWNLOAD_POSTER");
        shareItems = buildShareItems(platforms);
        if(displayMode == 1 ){
            for (ShareItem item : shareItems) {
                if (item != null && ("wechat".equals(item.getPlatform())
                        || "qq".equals(item.getPlatform())
                        || "DOWNLOAD_POSTER".equals(item.getPlatform()))) {
                    defaultShareItems.add(item);
                }
            }
        }
        AbstractPosterActivity activity = this;
        shareAdapter = new ShareItemAdapter(this, shareItems);
        // Spacing is sized from the channel ids, which still count ids that buildShareItems
        // dropped. With no customized channels only the download entry remains, and the spacing is
        // zero.
        int space = getDecorationSpacing(platforms.size());
        shareList.addItemDecoration(new ItemSpacingDecoration(space, 0, 0));
        shareAdapter.setCompact(true);
        // 样式适配
        if (this.useDefaultIcons()){
            shareAdapter.setDarkMode(true);
        } else {
            shareAdapter.setDarkMode(DarkModeUtil.isNightMode(QyContext.j()));
            //添加label
            shareAdapter.setShowLabels(true);
        }

        shareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareList.setAdapter(shareAdapter);
        // Each click is reported first under the channel's event name and then routed. The
        // download entry saves to the album; any other channel shares through a fresh ShareBean
        // carrying only channel, platform and the large image.
        shareAdapter.setOnItemClickListener(item -> {
            //分享埋点
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(activity.shareBean),
                    activity.getStatisticsBlock(), ShareUtils.getEventName(item.getPlatform()),
                    "20", "", activity.shareBean
            );
            if ("DOWNLOAD_POSTER".equals(item.getPlatform())) {
                //保存海报到相册
                savePosterToAlbum();
            } else {
                ShareBean sb = new ShareBean();
                sb.setChannel(item.getPlatform());
                sb.setPlatform(item.getPlatform());
                sb.setLargeImage(ShareUtils.getLargeImage(activity));
                ShareDataManager.getInstance().setPlatform(item.getPlatform());
                sharePoster(sb);
            }
        });
    }

    /**
     * The icon is themed only when useDefaultIcons is false. Logged-out users get neither the
     * toggle nor its label, and no click listener is set for them.
     */
    protected void initAnonymousToggle() {
        anonymousToggle = (ImageView) findViewById(R.id.anonymous_switch);
        if (!useDefaultIcons()){
            boolean darkMode = DarkModeUtil.isNightMode(QyContext.j());
            if (darkMode){
                anonymousToggle.setImageResource(R.drawable.anonymous_switch_dark);
            }else {
                anonymousToggle.setImageResource(R.drawable.anonymous_switch_light);
            }
        }


        AbstractPosterActivity activity = this;
        if (!ShareBizHelper.getPassportApi().isLogin()) {
            anonymousToggle.setVisibility(View.GONE);
            findViewById(R.id.anonymous_switch_label).setVisibility(View.GONE);
        } else {
            anonymousToggle.setSelected(ShareUtils.isAnonymousSwitchOn());
            anonymousToggle.setOnClickListener(view -> {
                // The new state is the inverse of the current selection. It is stored through
                // ShareUtils before subclasses react, so onAnonymousChanged runs with the stored
                // value already updated.
                boolean isOpenAnonymous = !anonymousToggle.isSelected();
                anonymousToggle.setSelected(isOpenAnonymous);
                ShareDeliver.sendShareData("half_ply", "poster_share",
                        (isOpenAnonymous? "open_niming" : "close_niming"),
                        "20", "", activity.shareBean);
                ShareUtils.setAnonymousSwitch(isOpenAnonymous);
                activity.onAnonymousChanged(isOpenAnonymous);
            });
        }
    }
    protected void initViews() {}
    protected boolean useDefaultIcons(){
        return true;
    }
    /**
     * In the shown code this runs from the item click handler, so the capture happens on that
     * thread, while file writing and platform dispatch happen later on the share queue.
     */
    protected void sharePoster(ShareBean bean) {
        showShareToast();
        // Held in a local as well as the field, so each queued task shares its own capture.
        final Bitmap captured = captureScrollView(getScrollView());
        posterBitmap = captured;
        AbstractPosterActivity activity = this;
        ShareThreadUtils.runOnShareQueue(
                () -> activity.shareToPlatform(activity.getActivity(), bean, captured, false, "")
        );
    }

    /**
     * 保存海报到相册
     */
    protected void savePosterToAlbum() {
        // Captures the same way as sharePoster. The queued task writes the file and passes its
        // path to the storage flow, which titles the album entry with the current time in
        // milliseconds plus ".jpg" and shows a toast on the UI thread for success or failure.
        final Bitmap captured = captureScrollView(getScrollView());
        posterBitmap = captured;
        //保存海报埋点
        ShareDeliver.sendShareData(
                ShareBizHelper.resolveRpage(shareBean),
                "share_panel", "save_poster", "20", "", shareBean
        );
        AbstractPosterActivity activity = this;
        ShareThreadUtils.runOnShareQueue(
                () -> {
                    //保存图片
                    String filePath = ShareUtils.saveShareImage(activity.getActivity(),  captured, false);
                    // 保存图片到相册
                    PrivacyPermissionHelper.startStorageActivity(new StorageConfig.Builder(activity.getActivity())
                            .mimeType("image/*")
                            .action(2)
                            .savedFilePath(filePath)
                            .savedFileTitle(System.currentTimeMillis() + ".jpg")
                            .callback((isSuccess, targetFilePathUri, description) -> {
                                if (isSuccess) {
                                    ShareUtils.showToastOnUi(activity.getActivity(), "保存相册成功");
                                } else {
                                    ShareUtils.showToastOnUi(activity.getActivity(), "保存相册失败");
                                }
                            })
                            .build());

        });

    }
}
