/*
 * Shows share posters in a swipeable ViewPager2 and shares or saves the selected one. initViews
 * reads the display mode, sizes the activity's own poster views and wires the pager. onDataReady
 * fills PosterAdapter and binds the first poster into those views, and each page change updates
 * currentPosition, the indicator and that binding. In display mode 1, posters of image type 1 are
 * animated: share and save render the visible item's frames over a capture of the poster area into
 * a GIF, which is cached per poster in gifPathCache and deleted in onDestroy.
 * PosterPageTransformer scales and shifts the neighbouring pages.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.privacy.permission.PrivacyPermissionHelper;
import com.velreren.baselib.privacy.permission.StorageConfig;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import com.velreren.video.child.R;
import app.share3.ShareBizHelper;

import app.share5.BitmapCallback;
import app.share5.ShareImageLoader;

import app.share7.ShareThreadUtils;
import app.share7.ShareUtils;

import app.utils.SharedPrefs;

import media.util.BitmapUtils;
import media.util.ColorUtils2;

import screen.ScreenUtils;

import share.ui.SharePosterDialog;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import ralrinix.GifRenderHelper;

import share4.ShareDataManager;

import app.theme6.DarkModeUtil;

import sharelog.ShareLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.QyContext;
import org.velreren.screentools.WindowOrientation;
import org.velreren.video.module.icommunication.Callback;

/**
 * 分享海报更多图片Activity
 */
public class SharePosterMoreImageActivity extends AbstractPosterActivity implements View.OnClickListener {

    /**
     * The 12dp gap converted to pixels once, when the class loads. The transformer adds it to each
     * page's shift, and getItemOffset subtracts six of them from the poster width.
     */
    private static final int posterMargin = DensityUtil.dpToPx(QyContext.j(), 12.0F);

    // 当前展示的海报位置
    private int currentPosition = 0;
    // 上一次展示的海报位置
    private int lastPosition = -1;

    // 海报展示列表
    private ViewPager2 viewPager;

    // 海报数量指示器
    private TextView pageIndicator;
    /**
     * Backdrop behind the pager. showBlurBackground fills it with the selected poster's background
     * bitmap and makes it visible only when that bitmap is non-null.
     */
    private ImageView blurBackground;
    // 当前横竖屏状态
    private WindowOrientation orientation;
    // 海报展示适配器
    private PosterAdapter adapter;
    // 竖版和横版海报图
    private QiyiDraweeView portraitImage;
    /**
     * Both images sit in the activity's poster area. bindPosterData shows the one that matches the
     * poster's picLayout (0 means portrait) and hides the other.
     */
    private QiyiDraweeView landscapeImage;
    // 分页展示动画
    private PosterPageTransformer pageTransformer;
    // 是否满屏展示
    public boolean fullScreenByDesign = true;
    // 上一次屏幕宽度
    private int lastScreenWidth;
    // 海报展示宽度(屏幕宽高中的较小值)
    private int realPosterWidth;
    // gif图片生成中
    private boolean gifCreating = false;

    /**
     * A render still running from an earlier share is given up (its helper released) before the
     * next one starts, so only one GIF is rendered at a time.
     */
    private void updateGifCreatingFlag() {
        if (gifCreating) {
            gifCreating = false;
            GifRenderHelper.getInstance().release();
        }
    }

    /**
     * Captures the poster area as a background bitmap and hands it, together with the animated
     * frames, to ShareUtils.createGifShareMessage. gifCreating stays true until one of the two
     * callbacks clears it, so onBackPressed or the next render can release a render that is still
     * running.
     */
    private void createGifFile(CloseableAnimatedImage backImage, String posterImage, Callback<String> callBack) {
        // This runs before gifCreating is set. If the flag were already true, it would release the
        // helper and clear the flag for the render that is about to start.
        updateGifCreatingFlag();
        gifCreating = true;
        // 获取背景图
        View posterRoot = findViewById(R.id.poster_capture_root);
        // The capture runs synchronously, so the background holds whatever text, QR code and tone
        // bindPosterData last put into the poster area.
        Bitmap bgImage = captureViewBitmap((ViewGroup) posterRoot);
        ShareLogger.log("SharePosterMoreImageActivity--->", "createGifFile start time is " + System.currentTimeMillis());
        ShareUtils.createGifShareMessage(getActivity(), backImage, bgImage, new Callback<String>() {
            @Override
            public void onFail(Object error) {
                super.onFail(error);
                gifCreating = false;
                callBack.onFail(error);
            }

            @Override
            public void onSuccess(String gifPath) {
                ShareLogger.log("SharePosterMoreImageActivity--->", "createGifFile end time is " + System.currentTimeMillis());
                gifCreating = false;
                callBack.onSuccess(gifPath);
            }
        });
    }

    /**
     * 根据当前展示的gif海报生成gif文件
     */
    private void createGifForPoster(final String posterImage, final Callback<String> callback) {
        // Returns without invoking the callback; both callers check for an empty URL before
        // calling.
        if (StringUtils.isEmpty(posterImage)) {
            return;
        }
        // 获取当前展示的海报
        final ViewPager2 viewPager = this.viewPager;
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child. The
        // holder for currentPosition is looked up there. It is null when that page is not
        // attached, and in that case the callback is never called.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        int currentPosition = this.currentPosition;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (!(viewHolder instanceof PosterAdapter.PosterViewHolder)) {
            return;
        }
        PosterAdapter.PosterViewHolder vh = (PosterAdapter.PosterViewHolder) viewHolder;
        ImageInfo posterInfo = vh.posterImage.getImageInfo();
        // Only a Fresco animated result carries the frames to encode. A still image in the holder
        // leaves the callback uncalled.
        if (posterInfo instanceof CloseableAnimatedImage) {
            createGifFile((CloseableAnimatedImage) posterInfo, posterImage, callback);
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current laid-out width and height, and
     * returns null for a null view. A view that has not been laid out has zero size, which makes
     * Bitmap.createBitmap throw.
     */
    private Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The layout-params width is halved only while drawing and then restored. No layout
        // pass runs in between, so the bitmap still uses the measured size. The original value is
        // kept so an odd width is restored exactly.
        int originalWidth = layoutParams.width;
        layoutParams.width /= 2;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        layoutParams.width = originalWidth;
        return bitmap;
    }


    /**
     * Maps buildCacheKey(poster image URL) to the path of the GIF rendered for it. The share and
     * save callbacks fill it, and sharePoster and savePosterToAlbum read it before rendering
     * again. Because it is a ConcurrentHashMap, null values are rejected, so both writers store
     * only non-empty paths.
     */
    final ConcurrentHashMap<String, String> gifPathCache = new ConcurrentHashMap<>();

    /**
     * The key is the decimal string of the URL's String.hashCode(); for example, a hash of 12345
     * gives "12345". A null or empty URL maps to "-1".
     */
    final String buildCacheKey(final String posterImage) {
        if (StringUtils.isEmpty(posterImage)) {
            return "-1";
        }
        return posterImage.hashCode() + "";
    }

    /**
     * 重新调整界面布局
     */
    private void layoutPosterViews() {
        // 测量屏幕宽度
        int width = ScreenUtils.measureWidth(this);
        int height = ScreenUtils.measureHeight(this);
        // Uses the shorter screen side, so the poster keeps one width across rotations. For
        // example, both 1080x2340 and 2340x1080 give 1080.
        this.realPosterWidth = Math.min(width, height);
        // Chooses between the 0.8 scale (true) and the 0.64 scale (false) of realPosterWidth,
        // which PosterViewHolder and getItemOffset use.
        fullScreenByDesign = ShareUtils.isNarrowRatio(width, height);
        // 重新设置展示区域尺寸
        ViewGroup shareRoot = findViewById(R.id.poster_capture_root);
        ViewGroup.LayoutParams rootLayoutParams = shareRoot.getLayoutParams();
        // The poster area and its scroll view get the same width, so once laid out,
        // captureViewBitmap draws a poster exactly realPosterWidth wide.
        rootLayoutParams.width = this.realPosterWidth;
        ScrollView scrollView = findViewById(R.id.poster_scroll_view);
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        scrollLayoutParams.width = this.realPosterWidth;
        // 昵称最大宽度需扣除其他元素占用的宽度
        int reserveWidth = DensityUtil.dpToPx(this, 131.0F);
        int reserveRight = measureTextWidth(12, "为你推荐");
        // For example, with realPosterWidth 1080 at density 3, 131dp is 393 px. If the label
        // measures 110 px, the name may use 1080 - 393 - 110 = 577 px.
        int nameMaxWidth = this.realPosterWidth - reserveWidth - reserveRight;
        TextView sloganView = findViewById(R.id.user_name_text);
        sloganView.setMaxWidth(nameMaxWidth);
        // 调整海报背景图大小
        portraitImage = findViewById(R.id.portrait_poster_image);
        // Both poster images are sized here. Which one is shown is decided per poster in
        // bindPosterData.
        setupPosterImage(portraitImage, true);
        landscapeImage = findViewById(R.id.landscape_poster_image);
        setupPosterImage(landscapeImage, false);
    }

    /**
     * Measures the pixel width of text at a size given in dp. The float width is truncated, and 1
     * is added so that the dropped fraction cannot make the result narrower than the text.
     */
    public static int measureTextWidth(int textSize, String textContent) {
        //根据字号创建画笔
        Paint p = new Paint();
        int fontSize = DensityUtil.dpToPx(QyContext.j(), textSize);
        p.setTextSize(fontSize);
        return (int) p.measureText(textContent) + 1;
    }

    /**
     * 初始化ViewPager组件
     */
    private void setupViewPager() {
        adapter = new PosterAdapter(this);
        pageTransformer = new PosterPageTransformer();
        // Marks item 0 as selected before the adapter is attached. No refresh is requested,
        // because the new adapter has no items yet.
        adapter.setCurrentSelection(0, false);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(pageTransformer);
        // Keeps up to three pages on each side of the current one attached, so the neighbours that
        // peek in under the transformer are already laid out.
        viewPager.setOffscreenPageLimit(3);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int newPosition) {
                // The offset is recomputed for each selected page, because getItemOffset returns 0
                // when there is no poster at that position. ViewPager2 also calls this for
                // programmatic setCurrentItem changes, such as those in onConfigurationChanged,
                // onDataReady and the dialog listener.
                pageTransformer.setOffset(adapter.getItemOffset(newPosition));
                ShareLogger.log("SharePosterMoreImageActivity--->", "onPageSelected position is " + newPosition);
                // reportSwipe runs before currentPosition changes and keeps its own lastPosition
                // for the direction. It also writes the new position into shareBean.
                reportSwipe(newPosition);
                // 更新当前选中海报
                adapter.setCurrentSelection(newPosition, true);
                // 更新海报索引
                int itemCount = adapter.getItemCount();
                updatePageIndicator(newPosition + 1, itemCount);
                // 更新当前选中的位置
                currentPosition = newPosition;
                // 绑定当前选中海报的文案和二维码
                ShareModuleData.Poster posterData = adapter.getPoster(newPosition);
                // Mode 3 rebinds the tone, share list and poster image in the activity's poster
                // area. The QR code and title, which modes 1 and 2 bind, are left as they were.
                bindPosterData(posterData, 3);
            }
        });
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // Turns off the edge glow of the inner RecyclerView at the first and last page.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 设置海报图大小
     */
    private void setupPosterImage(QiyiDraweeView posterImage, boolean portraitLayout) {
        ViewGroup.LayoutParams rootLayoutParams = posterImage.getLayoutParams();
        int itemWidth = this.realPosterWidth;
        // Height follows the layout: 4:3 tall for portrait and 16:9 wide for landscape. For
        // example, width 1080 gives 1440, or 607 because integer division drops the fraction of
        // 607.5.
        int itemHeight = portraitLayout ? itemWidth * 4 / 3 : itemWidth * 9 / 16;
        rootLayoutParams.width = itemWidth;
        rootLayoutParams.height = itemHeight;
        posterImage.setLayoutParams(rootLayoutParams);
        posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * 保存gif动图到相册
     *
     * @param posterPath 生成的gif动图地址
     */
    private void saveGifToAlbum(String posterPath) {
        // Hands the rendered GIF path to the storage permission flow with a title made of the
        // current millisecond time plus ".gif". Success or failure is then toasted from its
        // callback.
        PrivacyPermissionHelper.startStorageActivity(new StorageConfig
                .Builder(getActivity())
                .mimeType("image/*")
                .action(2)
                .savedFilePath(posterPath)
                .savedFileTitle(System.currentTimeMillis() + ".gif")
                .callback((success, data, event) -> {
                    if (success) {
                        ShareUtils.showToastOnUi(getActivity(), "保存相册成功");
                    } else {
                        ShareUtils.showToastOnUi(getActivity(), "保存相册失败");
                    }
                }).build());
    }


    /**
     * The first selection (lastPosition -1, which includes the initial page 0) only records the
     * position. Later selections report swipe_next when the index grew and swipe_front otherwise,
     * including an equal index; for example, going from 2 to 1 gives swipe_front.
     */
    private void reportSwipe(int newPosition) {
        shareBean.setPosition(newPosition);
        if (lastPosition == -1) {
            lastPosition = newPosition;
            return;
        }
        String action = (newPosition > lastPosition ? "swipe_next" : "swipe_front");
        lastPosition = newPosition;
        ShareDeliver.sendShareData(
                ShareBizHelper.resolveRpage(shareBean),
                getStatisticsBlock(), action, "20", "",
                shareBean
        );

    }

    /**
     * Shows position/itemCount, for example 1/5 for the first of five posters. It hides the
     * indicator for an empty list and never touches it in display mode 1, where initViews has
     * already hidden it.
     */
    private void updatePageIndicator(int position, int itemCount) {
        // 高能场景下不展示海报索引
        if (displayMode == 1) {
            return;
        }
        // 有数据时才展示
        if (itemCount > 0) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText(position + "/" + itemCount);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }


    /**
     * Sizes the placeholder to the status bar height and picks dark status bar icons only outside
     * dark mode. Any exception here is swallowed, which leaves the default layout.
     */
    private void applyImmersiveLayout() {
        try {
            int statusBarHeight = DensityUtil.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                View statusDummyView = findViewById(R.id.status_bar_placeholder);
                ViewGroup.LayoutParams layoutParams = statusDummyView.getLayoutParams();
                layoutParams.height = statusBarHeight;
            }
            ImmersionBar.with(this).statusBarDarkFont(!DarkModeUtil.isDarkMode(this), 0f).init();
        } catch (Exception ignored) {
        }

    }

    private void showShareDialog() {
        // The dialog receives the adapter's own poster list and currentPosition. A pick comes back
        // through itemSelectListener, which moves the pager.
        new SharePosterDialog(this, currentPosition, adapter.posters, itemSelectListener, ShareBizHelper.resolveRpage(shareBean), shareBean).show();
    }

    /**
     * Binds a poster into the activity's own poster views outside the pager, in parts chosen by
     * mode. Mode 1 binds everything, mode 2 only the QR code, title and user info, and mode 3 only
     * the share list, tone and poster image. A null poster binds nothing.
     */
    private void bindPosterData(final ShareModuleData.Poster poster, int mode) {
        if (poster == null) {
            return;
        }
        if (mode == 1 || mode == 3) {
            // 高能场景下根据是否为gif切换分享列表
            if (displayMode == 1) {
                boolean isGif = isGifPoster(poster);
                // A GIF poster switches the share list to defaultShareItems; a still poster
                // switches it to shareItems.
                shareAdapter.setSwitchItems(isGif, isGif ? defaultShareItems : shareItems);
            }
            View shareDesc = findViewById(R.id.share_desc_area);
            // The poster tone is given an alpha prefix and then parsed. A tone that cannot be
            // parsed falls back to a fixed color.
            int defaultTone = ColorUtils2.parseColorOrDefault(ShareUtils.withAlphaPrefix(poster.getTone()), -866361498);
            ShareUtils.setTopOrBottomRoundBackground(shareDesc, 0, defaultTone, true);
            // 高能场景下可能是gif图片不能加载bitmap
            if (!isGifPoster(poster)) {
                // Inside the callback, the portrait or landscape image is picked by picLayout
                // before the null check. A null bitmap therefore still switches which image is
                // visible, but leaves its content unchanged.
                ShareImageLoader.loadBitmap(this, poster.getPosterImage(), new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        QiyiDraweeView quickDraweeView = null;
                        if (poster.getPicLayout() == 0) {
                            portraitImage.setVisibility(View.VISIBLE);
                            landscapeImage.setVisibility(View.GONE);
                            quickDraweeView = portraitImage;
                        } else {
                            portraitImage.setVisibility(View.GONE);
                            landscapeImage.setVisibility(View.VISIBLE);
                            quickDraweeView = landscapeImage;
                        }
                        if (bitmap == null) {
                            return;
                        }
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        if (bitmapWidth > 0 && bitmapHeight > 0) {
                            int imageWidth = quickDraweeView.getLayoutParams().width;
                            // Keeps the laid-out width and scales the height to the bitmap's
                            // aspect ratio. For example, width 864 and a 600x900 bitmap give
                            // 864*900/600 = 1296.
                            int imageHeight = imageWidth * bitmapHeight / bitmapWidth;
                            ViewGroup.LayoutParams layoutParams = quickDraweeView.getLayoutParams();
                            layoutParams.height = imageHeight;
                            quickDraweeView.setLayoutParams(layoutParams);
                        }
                        quickDraweeView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String exception) {

                    }
                });
            }
        }

        if (mode == 1 || mode == 2) {
            // The anonymous state is read from the toggle on every call, so modes 1 and 2 always
            // follow the toggle's current selection.
            boolean anonymous = anonymousToggle.isSelected();
            ImageView qrcode = findViewById(R.id.qr_code_image);
            String mockCode = poster.getQrCode150();
            boolean isLogin = ShareBizHelper.getPassportApi().isLogin();
            String realCode = poster.getQrCodeReal150();
            // The real code is used only when the user is logged in, not anonymous, and the real
            // code is non-empty. Otherwise the code from getQrCode150 is used. Both are decoded
            // from base64.
            String qrCodeStr = (isLogin && !anonymous && !StringUtils.isEmpty(poster.getQrCodeReal150()) ? realCode : mockCode);
            Bitmap qrcodeBitmap = ShareUtils.decodeBase64Bitmap(qrCodeStr);
            qrcode.setImageBitmap(qrcodeBitmap);
            View videoNameContainer = findViewById(R.id.user_info_container);
            TextView videoNameView = findViewById(R.id.video_name_text);
            // Anonymous or logged-out users get a two-line recommendation title and no user row.
            // Everyone else gets a one-line title plus avatar, VIP badge and display name.
            if (anonymous || !isLogin) {
                videoNameContainer.setVisibility(View.GONE);
                videoNameView.setMaxLines(2);
                videoNameView.setText("为你推荐《" + poster.getVideoName() + "》");
            } else {
                videoNameContainer.setVisibility(View.VISIBLE);
                videoNameView.setMaxLines(1);
                videoNameView.setText("《" + poster.getVideoName() + "》");
                ImageView userIcon = findViewById(R.id.user_avatar_image);
                ImageView vipIcon = findViewById(R.id.vip_icon_image);
                TextView nameSlogan = findViewById(R.id.user_name_text);
                String iconUrl = ShareBizHelper.getUserIcon2();
                if (!StringUtils.isEmpty(iconUrl)) {
                    ShareImageLoader.loadBitmap(SharePosterMoreImageActivity.this, iconUrl, new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            // 头像裁剪为圆形后展示
                            Bitmap newBitmap = BitmapUtils.toCircle(bitmap);
                            userIcon.setImageBitmap(newBitmap);
                        }

                        @Override
                        public void onFailed(String exception) {

                        }
                    });
                }
                final String vipIconUrl = ShareBizHelper.getVipDesc();
                // The badge is shown only for a non-empty getVipDesc value and is hidden
                // otherwise, so a badge from an earlier binding is not left behind.
                if (!ShareUtils.isEmptyString(vipIconUrl)) {
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setTag(vipIconUrl);
                    ImageLoader.displayFromTag(vipIcon);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                String username = AbstractPosterActivity.getDisplayName();
                nameSlogan.setText(username);
            }
        }

    }

    @Override
    public void onAnonymousChanged(boolean anonymous) {
        // The adapter rebinds the QR code and title on every item through a payload. The
        // activity's own poster views then rebind their mode-2 part for the current poster, so
        // they match the pager.
        adapter.setAnonymous(anonymous);
        ShareModuleData.Poster posterData = adapter.getPoster(currentPosition);
        bindPosterData(posterData, 2);
    }

    /**
     * 获取海报列表
     *
     * @return 海报列表
     */
    protected ArrayList<ShareModuleData.Poster> getPosters() {
        // Display mode 1 reads the high-energy list, and any other mode reads the regular poster
        // list. The result is null while the data manager has no module data.
        ShareModuleData moduleData = ShareDataManager.getInstance().getModuleData();
        if (moduleData != null) {
            if (displayMode == 1) {
                return moduleData.getHighEnergyPosters();
            } else {
                return moduleData.getPosterList();
            }
        }
        return null;
    }

    @Override
    protected String getStatisticsBlock() {
        // Mode 1 reports under its own block name; other modes defer to the parent.
        if (displayMode == 1) {
            return "lyric_share";
        }
        return super.getStatisticsBlock();
    }

    @Override
    public int getLayoutId() {
        return R.layout.POSTER_MORE_IMAGE;
    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Does nothing when the bitmap is null or when initViews has not yet found the view.
     */
    public void showBlurBackground(final Bitmap bitmap) {
        if (bitmap != null && blurBackground != null) {
            blurBackground.setVisibility(View.VISIBLE);
            blurBackground.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the parent's back handling, a GIF render still in progress is given up and the
        // shared render helper is released.
        if (gifCreating) {
            gifCreating = false;
            GifRenderHelper.getInstance().release();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Close cancels the share. The highlight button opens the poster dialog and reports the
        // click.
        if (viewId == R.id.close_button) {
            exitWithCancel();
        } else if (viewId == R.id.highlight_select_button) {
            showShareDialog();
            // 高能场景下海报展示区域按钮埋点
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(shareBean), getStatisticsBlock(), "select_highlight", "20", "", shareBean
            );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ShareLogger.log("SharePosterMoreImageActivity--->", "onConfigurationChanged");
        // A stored value of "1" turns this relayout off entirely.
        final String closePosterConfigChange = SharedPrefs.getDefaultString(this, "close_poster_activity_config_change", "");
        // 屏幕方向和宽度都变化时重新测量，刷新当前列表数据
        if ("1".equals(closePosterConfigChange) || viewPager == null || pageTransformer == null) {
            return;
        }
        PosterAdapter adapter = this.adapter;
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        WindowOrientation newOrientation = ScreenUtils.getOrientation(newConfig);
        int newScreenWidth = ScreenUtils.measureWidth(this);
        // A relayout needs both a new orientation and a new width; if either matches the last
        // recorded value, nothing is refreshed. Both values start unset (null and 0), so the first
        // call that has poster data goes ahead.
        if (newOrientation == this.orientation || lastScreenWidth == newScreenWidth) {
            return;
        }
        this.orientation = newOrientation;
        lastScreenWidth = newScreenWidth;
        // Only realPosterWidth is updated here. fullScreenByDesign keeps the value from
        // layoutPosterViews, and the activity's own poster views are not resized.
        this.realPosterWidth = Math.min(newScreenWidth, ScreenUtils.measureHeight(this));
        ShareLogger.log("SharePosterMoreImageActivity--->",
                "onConfigurationChanged shareRealPosterWidth is " + realPosterWidth + " , isFullScreenByDesign" + fullScreenByDesign);
        final SharePosterMoreImageActivity activity = this;
        // 刷新视图数据
        viewPager.post(() -> {
            // Rebinds up to three items starting one before the current page. For example, a
            // current page of 2 refreshes items 1 to 3.
            int start = Math.max(0, activity.currentPosition - 1);
            int count = Math.min(activity.adapter.getItemCount(), 3);
            activity.adapter.notifyItemRangeChanged(start, count);
        });
        // 通过切两次位置来触发position的变化
        viewPager.postDelayed(() -> {
            final int target = activity.currentPosition;
            // Jumps to a neighbour and back so that onPageSelected fires again for the current
            // page, which recomputes the transformer offset and rebinds. From page 0 the neighbour
            // is page 1.
            int start = target == 0 ? target + 1 : target - 1;
            activity.viewPager.setCurrentItem(start, true);
            activity.viewPager.setCurrentItem(target, true);
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // 清除缓存, 删除生成的gif文件
        if (!gifPathCache.isEmpty()) {
            Set<String> keySet = gifPathCache.keySet();
            for (String key : keySet) {
                String val = gifPathCache.get(key);
                if (!StringUtils.isEmpty(val)) {
                    try {
                        File gifFile = new File(val);
                        if (gifFile.exists()) {
                            gifFile.delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public ScrollView getScrollView() {
        return findViewById(R.id.poster_scroll_view);
    }

    @Override
    protected boolean needFetchData() {
        // Returns true when module data exists and the list for the current display mode is
        // non-empty.
        ShareModuleData moduleData = ShareDataManager.getInstance().getModuleData();
        boolean hasPosterData = moduleData != null && !CollectionUtils2.isEmpty(getPosters());
        ShareLogger.log("SharePosterMoreImageActivity--->", "hasPosterData is " + hasPosterData);
        return hasPosterData;
    }

    @Override
    public void onDataReady() {
        ShareQualityDeliver.sendShareStatus(shareBean, 1, "poster", "");
        ShareModuleData moduleData = ShareDataManager.getInstance().getModuleData();
        // 更新数据
        if (adapter == null || moduleData == null) {
            return;
        }
        adapter.setAnonymous(anonymousToggle.isSelected());
        List<ShareModuleData.Poster> posters = getPosters();
        // setPosters ignores a null or empty list, while the indicator below still reflects the
        // count that was read here.
        adapter.setPosters(posters);
        int itemCount = CollectionUtils2.isEmpty(posters) ? 0 : posters.size();
        updatePageIndicator(1, itemCount);
        ShareLogger.log("SharePosterMoreImageActivity--->", "initData size  is " + itemCount);
        // 海报展示默认第一个，二维码和文案给第一个海报赋值一份
        if (itemCount > 0) {
            ShareModuleData.Poster poster = adapter.getPoster(0);
            bindPosterData(poster, 1);
        }
        // In mode 1, the pager jumps to the first poster whose tvid equals the module data's id,
        // skipping null posters. No match, or a match at index 0, leaves the pager on page 0.
        if (displayMode == 1 && !CollectionUtils2.isEmpty(posters)) {
            ShareModuleData moduleData1 = ShareDataManager.getInstance().getModuleData();
            String currentTvId = moduleData1 != null ? moduleData1.getId() : "";
            if (!StringUtils.isEmpty(currentTvId)) {
                // 遍历列表, 找出与当前播放视频相同的数据
                int currentTvPosition = 0;
                for (int index = 0; index < posters.size(); index++) {
                    ShareModuleData.Poster poster = posters.get(index);
                    if (poster == null) {
                        continue;
                    }
                    String tvId = poster.getTvid();
                    if (currentTvId.equals(tvId)) {
                        currentTvPosition = index;
                        break;
                    }
                }
                if (currentTvPosition == 0) {
                    return;
                }
                final int finalCurrentTvPosition = currentTvPosition;
                // The jump is posted 100 ms later and animated. onPageSelected then updates the
                // selection, indicator and binding for that poster.
                viewPager.postDelayed(() -> {
                    viewPager.setCurrentItem(finalCurrentTvPosition, true);
                }, 100);
            }
        }
    }

    @Override
    public void initViews() {
        // displayMode is read first, because the title, indicator, highlight button and every
        // later getPosters call depend on it.
        displayMode = getIntent().getIntExtra("SHARE_POSTER_PAGE_TYPE", 0);
        TextView title = findViewById(R.id.title_text);
        View shareRoot = findViewById(R.id.share_root);
        final int background = (DarkModeUtil.isDarkMode(this) ? R.drawable.DARK_BACKGROUND : R.drawable.LIGHT_BACKGROUND);
        shareRoot.setBackgroundResource(background);
        this.posterPanel = findViewById(R.id.poster_panel);
        this.viewPager = findViewById(R.id.poster_view_pager);
        this.pageIndicator = findViewById(R.id.page_indicator_text);
        this.blurBackground = findViewById(R.id.blur_background_image);

        findViewById(R.id.close_button).setOnClickListener(this);
        //调整展示模式
        if (this.displayMode == 1) {
            title.setText("高能名场面");
            pageIndicator.setVisibility(View.GONE);
            findViewById(R.id.highlight_select_button).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.highlight_select_icon)).setColorFilter(getResources().getColor(R.color.highlight_color));
            findViewById(R.id.highlight_select_button).setOnClickListener(this);
        } else {
            title.setText("官方海报");
            pageIndicator.setVisibility(View.VISIBLE);
            findViewById(R.id.highlight_select_button).setVisibility(View.GONE);
        }

        // The order matters: layoutPosterViews sets realPosterWidth and fullScreenByDesign, and
        // setupViewPager's adapter passes these to each new PosterViewHolder.
        layoutPosterViews();
        setupViewPager();
        initShareList();
        initAnonymousToggle();
        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "poster_share", "", "21", "", shareBean);
        applyImmersiveLayout();
        ShareUtils.ensurePaopaoPluginInstalled();
    }

    @Override
    protected boolean useDefaultIcons() {
        return false;
    }

    /**
     * 发起海报分享
     */
    @Override
    protected void sharePoster(final ShareBean bean) {
        // In mode 1, an animated poster reuses a cached GIF path when there is one and sends it to
        // the platform on the share queue. Otherwise it renders a GIF first, and
        // PosterShareCallback caches and shares it. Every other poster goes through the parent's
        // share.
        ShareModuleData.Poster posterData = adapter.getPoster(currentPosition);
        // 高能场景下的gif动图分享, 在分享队列中执行
        if (posterData != null && displayMode == 1 && posterData.getImageType() == 1) {
            final String posterImage = posterData.getPosterImage();
            final String key = buildCacheKey(posterImage);
            if (gifPathCache.containsKey(key)) {
                ShareThreadUtils.runOnShareQueue(() -> {
                    shareToPlatform(getActivity(), bean, null, true, gifPathCache.get(key));
                });
                return;
            }
            // An empty URL ends the share with no result. The cache check runs first, under the
            // key "-1".
            if (StringUtils.isEmpty(posterImage)) {
                return;
            }
            final Callback<String> callback = new PosterShareCallback(this, posterImage, bean);
            createGifForPoster(posterImage, callback);
            return;
        }
        super.sharePoster(bean);
    }

    @Override
    public void savePosterToAlbum() {
        ShareModuleData.Poster posterData = adapter.getPoster(currentPosition);
        // 如果是gif图片类型, 先生成gif文件, 再保存到相册
        if (posterData != null && displayMode == 1 && posterData.getImageType() == 1) {
            final String posterImage = posterData.getPosterImage();
            final String key = buildCacheKey(posterImage);
            if (gifPathCache.containsKey(key)) {
                saveGifToAlbum(gifPathCache.get(key));
                return;
            }
            if (StringUtils.isEmpty(posterImage)) {
                return;
            }
            final Callback<String> callback = new Callback<String>() {
                @Override
                public void onFail(Object error) {
                    super.onFail(error);
                    dismissLoading();
                    ShareUtils.showToastOnUi(getActivity(), "保存相册失败");
                }

                @Override
                public void onSuccess(String gifPath) {
                    // Loading is dismissed on both outcomes. A non-empty path is cached before
                    // saving, so a later share or save of the same poster reuses it.
                    dismissLoading();
                    if (StringUtils.isEmpty(gifPath)) {
                        ShareUtils.showToastOnUi(getActivity(), "保存相册失败");
                        return;
                    }
                    gifPathCache.put(buildCacheKey(posterImage), gifPath);
                    saveGifToAlbum(gifPath);
                }
            };
            createGifForPoster(posterImage, callback);
            return;
        }
        super.savePosterToAlbum();
    }

    /**
     * A poster counts as animated only in display mode 1 and only for image type 1. A null poster
     * is never animated.
     */
    public boolean isGifPoster(final ShareModuleData.Poster posterData) {
        return displayMode == 1 &&
                posterData != null && posterData.getImageType() == 1;
    }

    public int getViewPagerHeight() {
        // Returns 0 before the pager is laid out; setItemHeight then falls back to the item's own
        // height.
        return viewPager.getHeight();
    }

    /**
     * 海报Item展示角度
     */
    public static class PosterPageTransformer implements ViewPager2.PageTransformer {

        // 头尾露出距离(扣除边距后剩余值)
        private float offset = 0;

        public void setOffset(float offset) {
            this.offset = offset;
        }

        /**
         * Scales and fades a page by its distance from the centre (0 for the current page, ±1 for
         * the neighbours), down to 0.8 at a distance of 1 or more, and shifts it inward by that
         * distance. For example, with viewWidth 1080, content 864, offset 0 and posterMargin 36 at
         * p=1: the scale is 0.8, the content term is 216*0.8*0.5 = 86.4, and the base is -1080*0.1
         * - 86.4 + 36 = -158.4. The right neighbour therefore moves 158.4 px toward the centre.
         * The current page is not moved.
         */
        @Override
        public void transformPage(View view, float positionOffset) {
            float baseScale = Math.max(0.8f, 1 - Math.abs(positionOffset));
            View posterContainer = view.findViewById(R.id.item_poster_image);
            int viewWidth = view.getWidth();
            // The poster image width is used only while that image is visible. Otherwise the whole
            // page width is used, which makes contentScaleOffset 0.
            int contentWidth = posterContainer != null && posterContainer.getVisibility() == View.VISIBLE ?
                    posterContainer.getWidth() : viewWidth;
            // 扣除图片自动缩放后的距离
            float contentScaleOffset = (viewWidth - contentWidth) * baseScale * 0.5f;
            // 扣除缩放后缝隙的距离
            float spaceScaleOffset = (1 - baseScale) / 2;
            int itemRealWidth = viewWidth;
            // 海报整体缩放时的平移
            float baseTranslation = -itemRealWidth * spaceScaleOffset;
            baseTranslation = baseTranslation - contentScaleOffset;
            // Subtracting offset pulls the neighbours further in when the poster is narrower than
            // the width left after the margins.
            baseTranslation -= offset;
            baseTranslation += posterMargin;
            view.setScaleX(baseScale);
            view.setScaleY(baseScale);
            view.setAlpha(baseScale);
            float translation = baseTranslation * positionOffset;
            ShareLogger.log("SharePosterMoreImageActivity--->", "transformPage info is "
                    + viewWidth + " , " + positionOffset
                    + " , " + offset + " , " + posterMargin
                    + " , " + translation);
            view.setTranslationX(translation);
        }
    }

    /**
     * RecyclerView适配器
     */
    public static class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {

        /**
         * Payload strings for partial rebinds. The alpha payload refreshes selection alpha, GIF
         * playback and the backdrop; the anonymous payload rebinds the QR code and title.
         */
        private final String alphaPayload = "UPDATE_ITEM_ALPHA";
        private final String anonymousPayload = "UPDATE_ITEM_ANONYMOUS";

        // activity对象
        private final SharePosterMoreImageActivity activity;
        // 主线程Handler
        private final Handler handler;
        // 海报列表
        private final List<ShareModuleData.Poster> posters = new ArrayList<>();
        // 是否匿名状态
        boolean anonymous = false;
        // 当前选中的item位置
        private int selectedIndex = -1;

        public PosterAdapter(SharePosterMoreImageActivity activity) {
            this.activity = activity;
            // setCurrentSelection and setAnonymous post their refreshes to the main looper through
            // this handler. Those refreshes run on the main thread after the current call has
            // returned.
            this.handler = new Handler(activity.getMainLooper());
        }

        @Override
        public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.POSTER_ITEM, parent, false);
            // viewType is the poster's picLayout (see getItemViewType). Each holder is sized once,
            // using realPosterWidth as it is at creation time.
            return new PosterViewHolder(itemView, viewType, activity.realPosterWidth, activity);
        }

        @Override
        public void onBindViewHolder(PosterAdapter.PosterViewHolder holder, int position) {
            if (activity.isFinishing()) {
                return;
            }
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            ShareModuleData.Poster poster = posters.get(position);
            holder.bind(poster, this.anonymous, position == selectedIndex);
        }

        @Override
        public void onBindViewHolder(PosterViewHolder holder, int position, List<Object> payloads) {
            if (activity.isFinishing()) {
                return;
            }
            // With no payloads, a full bind runs. Otherwise the payloads are collected into a set,
            // so each kind runs once even when several refreshes were merged.
            if (CollectionUtils2.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else {
                Set<String> payloadSet = new HashSet<>();
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        payloadSet.add((String) payload);
                    }
                }
                for (String payload : payloadSet) {
                    if (alphaPayload.equals(payload)) {
                        if (position < 0 || position >= getItemCount()) {
                            continue;
                        }
                        ShareModuleData.Poster poster = getPoster(position);
                        boolean isGif = activity.isGifPoster(poster);
                        holder.updateSelectionState(position == selectedIndex, isGif);
                        continue;
                    }
                    if (anonymousPayload.equals(payload)) {
                        if (position < 0 || position >= getItemCount()) {
                            continue;
                        }
                        holder.bindQrCodeAndTitle(getPoster(position), this.anonymous);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return posters.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The picture layout doubles as the view type, so portrait and landscape holders are
            // never reused for each other. Out-of-range positions and null posters count as 0.
            if (position >= 0 && position < getItemCount()) {
                ShareModuleData.Poster poster = posters.get(position);
                if (poster != null) {
                    return poster.getPicLayout();
                }
            }
            return 0;
        }

        /**
         * 获取当前选中的item的缝隙宽度
         */
        public float getItemOffset(int position) {
            // 没有数据时, offset为0
            ShareModuleData.Poster poster = getPoster(position);
            if (poster == null) {
                return 0;
            }
            // For example, with realPosterWidth 1080 and posterMargin 36, the space is 1080 - 216
            // = 864. At scale 0.8 the item is 864 wide, giving 0. At 0.64 it is 691.2 wide, giving
            // (864 - 691.2) / 2 = 86.4.
            float itemRealWidth = (activity.fullScreenByDesign ? 0.8f : 0.64f) * activity.realPosterWidth;
            float screenWidth = activity.realPosterWidth - posterMargin * 6;
            // 可用宽度不大于海报宽度时不需要额外偏移
            if (screenWidth <= itemRealWidth) {
                return 0;
            }
            return (screenWidth - itemRealWidth) / 2;
        }

        public ShareModuleData.Poster getPoster(int position) {
            // Returns null for an empty list or an out-of-range position. onAnonymousChanged,
            // sharePoster and savePosterToAlbum pass currentPosition, which may come before any
            // data.
            if (CollectionUtils2.isEmpty(posters)) {
                return null;
            }
            if (position < 0 || position >= getItemCount()) {
                return null;
            }
            return posters.get(position);
        }

        /**
         * Refreshes up to three items starting one before the new selection. For example,
         * selecting 3 refreshes 2, 3 and 4, so the previous and new pages swap alpha. The count is
         * capped by the item count when the post runs.
         */
        public void setCurrentSelection(int newPosition, boolean notify) {
            // 更新item列表, 通过payload设置缩放大小和渐变
            this.selectedIndex = newPosition;
            if (notify) {
                handler.post(() -> notifyItemRangeChanged(
                        Math.max(0, newPosition - 1),
                        Math.min(getItemCount(), 3),
                        alphaPayload
                ));
            }
        }

        public void setAnonymous(boolean anonymous) {
            // The same value causes no refresh. A change sends the anonymous payload to every
            // item.
            if (this.anonymous == anonymous) {
                return;
            }
            this.anonymous = anonymous;
            handler.post(() -> notifyItemRangeChanged(0, getItemCount(), anonymousPayload));
        }

        public void setPosters(List<ShareModuleData.Poster> posters) {
            // A null or empty list is ignored, which keeps the current posters. Otherwise the
            // given items are copied into the adapter's own list, and everything is rebound.
            if (CollectionUtils2.isEmpty(posters)) {
                return;
            }
            this.posters.clear();
            this.posters.addAll(posters);
            notifyDataSetChanged();
        }

        /**
         * 海报展示区域Item的ViewHolder定义
         */
        static class PosterViewHolder extends RecyclerView.ViewHolder {

            final SharePosterMoreImageActivity activity;
            // 海报item根布局
            private final RelativeLayout posterContainer;
            // 海报内容区域
            private final RelativeLayout itemContainer;
            // 分享展示图片
            public QiyiDraweeView posterImage;
            // 二维码和标签区域背景
            private final View toneOverlay;
            // 用户头像
            private final ImageView userAvatarImage;
            // 海报二维码展示Imageview
            public ImageView qrCodeView;
            // 视频名称
            private final TextView videoNameText;
            private final View videoNameContainer;
            // 用户昵称
            private final TextView userNameText;
            // 会员标
            private final ImageView logoImage;
            // 海报背景图
            private final ImageView posterBackground;
            // 海报图下方额外高度
            private final int itemMargin;

            public PosterViewHolder(View itemView, int picLayout, int itemWidth, SharePosterMoreImageActivity activity) {
                super(itemView);
                this.activity = activity;
                this.itemMargin = DensityUtil.dpToPx(activity, 54.0F);
                this.posterImage = itemView.findViewById(R.id.item_poster_image);
                this.qrCodeView = itemView.findViewById(R.id.item_qr_code_image);
                this.toneOverlay = itemView.findViewById(R.id.item_tone_overlay);
                this.userAvatarImage = itemView.findViewById(R.id.item_user_avatar_image);
                this.userNameText = itemView.findViewById(R.id.item_user_name_text);
                this.logoImage = itemView.findViewById(R.id.item_vip_icon_image);
                this.videoNameText = itemView.findViewById(R.id.item_video_name_text);
                this.videoNameContainer = itemView.findViewById(R.id.item_user_info_container);
                this.posterBackground = itemView.findViewById(R.id.item_poster_background);
                this.posterContainer = itemView.findViewById(R.id.item_root_layout);
                this.itemContainer = itemView.findViewById(R.id.item_content_layout);
                // 根据不同类型图片 更换不同大小的view
                float scale = activity.fullScreenByDesign ? 0.8f : 0.64f;
                int realWidth;
                int realHeight;
                if (picLayout == 0) {
                    realWidth = (int) (itemWidth * scale);
                    realHeight = realWidth * 4 / 3;
                } else {
                    realWidth = (int) (itemWidth * scale);
                    realHeight = realWidth * 9 / 16;
                }
                ViewGroup.LayoutParams posterLayoutParams = posterImage.getLayoutParams();
                posterLayoutParams.width = realWidth;
                posterLayoutParams.height = realHeight;
                // 更新容器大小
                ViewGroup.LayoutParams itemLayoutParams = itemContainer.getLayoutParams();
                itemLayoutParams.width = realWidth;
                // 设置昵称最大宽度
                int sloganMaxWidth = realWidth - DensityUtil.dpToPx(activity, 110.0F)
                        - SharePosterMoreImageActivity.measureTextWidth(9, "为你推荐");
                userNameText.setMaxWidth(sloganMaxWidth);
                // 设置item高度
                setItemHeight(realHeight + itemMargin);
            }

            /**
             * Called for the alpha payload. It sets alpha to 1.0 for the selected item and 0.5
             * otherwise, matches GIF playback to the selection, and gives the selected item's
             * background bitmap to the activity backdrop.
             */
            private void updateSelectionState(final boolean selected, final boolean isGif) {
                // 选中高亮
                this.posterImage.setAlpha(selected ? 1.0f : 0.5f);
                this.itemContainer.setAlpha(selected ? 1.0f : 0.5f);
                // 高能场景下gif图片特殊处理
                if (isGif) {
                    // A stopped animation is only started, and a running one is only stopped, so
                    // repeated refreshes do not restart playback.
                    Animatable animatable = posterImage.getController().getAnimatable();
                    if (animatable != null && selected && !animatable.isRunning()) {
                        animatable.start();
                    } else if (animatable != null && !selected && animatable.isRunning()) {
                        animatable.stop();
                    }
                }
                if (activity != null && selected) {
                    // 更新item背景图
                    Bitmap bitmap = getBitmapFromView(this.posterBackground);
                    this.activity.showBlurBackground(bitmap);
                }
            }

            /**
             * Uses the same QR code and title rules as mode 2 of bindPosterData, but writes into
             * this item's views. A null poster binds nothing.
             */
            private void bindQrCodeAndTitle(final ShareModuleData.Poster poster, boolean anonymous) {
                if (poster == null) {
                    return;
                }
                boolean hasLogin = ShareBizHelper.getPassportApi().isLogin();
                String mockCode = poster.getQrCode150();
                String realCode = poster.getQrCodeReal150();
                String qrCodeStr = (hasLogin && !anonymous && !StringUtils.isEmpty(poster.getQrCodeReal150()) ? realCode : mockCode);
                // 判断二维码逻辑
                Bitmap qrcodeBitmap = ShareUtils.decodeBase64Bitmap(qrCodeStr);
                qrCodeView.setImageBitmap(qrcodeBitmap);
                // 判断视频名称展示逻辑
                if (anonymous || !hasLogin) {
                    videoNameContainer.setVisibility(View.GONE);
                    videoNameText.setMaxLines(2);
                    videoNameText.setText("为你推荐《" + poster.getVideoName() + "》");
                } else {
                    videoNameContainer.setVisibility(View.VISIBLE);
                    videoNameText.setMaxLines(1);
                    videoNameText.setText("《" + poster.getVideoName() + "》");
                    String iconUrl = ShareBizHelper.getUserIcon2();

                    // 用户头像
                    if (!StringUtils.isEmpty(iconUrl)) {
                        ShareImageLoader.loadBitmap(QyContext.j(), iconUrl, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                // 头像裁剪为圆形后展示
                                Bitmap newBitmap = BitmapUtils.toCircle(bitmap);
                                userAvatarImage.setImageBitmap(newBitmap);
                            }

                            @Override
                            public void onFailed(String exception) {

                            }
                        });
                    }
                    final String vipIconUrl = ShareBizHelper.getVipDesc();
                    if (!ShareUtils.isEmptyString(vipIconUrl)) {
                        logoImage.setVisibility(View.VISIBLE);
                        logoImage.setTag(vipIconUrl);
                        ImageLoader.displayFromTag(logoImage);
                    } else {
                        logoImage.setVisibility(View.GONE);
                    }
                    // 设置昵称文字
                    String username = AbstractPosterActivity.getDisplayName();
                    userNameText.setText(username);
                }
            }

            /**
             * Returns the bitmap behind a BitmapDrawable. It returns null for a null view, for no
             * drawable, or for any other drawable type.
             */
            private Bitmap getBitmapFromView(ImageView imageView) {
                if (imageView == null) {
                    return null;
                }
                Drawable drawable = imageView.getDrawable();
                Bitmap bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmap = bitmapDrawable.getBitmap();
                }
                return bitmap;
            }


            /**
             * 异步加载图片
             *
             * @param imageView 展示图片
             * @param imgUrl    图片地址
             */
            private void loadPosterImage(final ImageView imageView, final String imgUrl, boolean animate) {
                // The load is posted through ShareBizHelper.postTask. PosterImageCallback then
                // sets a reflection preview into imageView. When animate is true, meaning the item
                // was selected at bind time, it also updates the activity backdrop.
                if (imageView == null || StringUtils.isEmpty(imgUrl)) {
                    return;
                }
                ShareBizHelper.postTask(() -> {
                    ShareImageLoader.loadBitmap(QyContext.j(), imgUrl, new PosterImageCallback(PosterViewHolder.this, imageView, animate));
                });
            }

            /**
             * 调整item高度
             *
             * @param itemHeight item高度
             */
            private void setItemHeight(int itemHeight) {
                // item 高度不能小于 viewpager高度
                int containerHeight = activity != null ? Math.max(itemHeight, activity.getViewPagerHeight()) : itemHeight;
                ViewGroup.LayoutParams rootLayoutParams = this.posterContainer.getLayoutParams();
                rootLayoutParams.height = containerHeight;
                this.posterContainer.setLayoutParams(rootLayoutParams);
            }

            /**
             * Performs a full bind: alpha by selection, then the poster image by type, the tone
             * overlay, the QR code and title, and finally the background image. A GIF poster uses
             * an autoplaying Fresco controller. Once its final image is set, it resizes the image
             * and item to the GIF's aspect ratio and starts or stops playback by selection. A
             * still poster loads as a bitmap and is resized only when ShareUtils reports that its
             * ratio does not fit the layout.
             */
            public void bind(final ShareModuleData.Poster poster, boolean anonymous, boolean selected) {
                if (poster == null) {
                    return;
                }
                // 选中高亮
                this.posterImage.setAlpha(selected ? 1.0f : 0.5f);
                itemContainer.setAlpha(selected ? 1.0f : 0.5f);
                if (activity.isGifPoster(poster)) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(poster.getPosterImage()))
                            .setAutoPlayAnimations(true)
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    if (imageInfo != null) {
                                        int gifWidth = imageInfo.getWidth();
                                        int gifHeight = imageInfo.getHeight();
                                        if (gifWidth > 0 && gifHeight > 0) {
                                            // Uses the view's laid-out width. For example, 864
                                            // wide and a 480x270 GIF give 864*270/480 = 486.
                                            int imageHeight = posterImage.getWidth() * gifHeight / gifWidth;
                                            ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
                                            layoutParams.height = imageHeight;
                                            setItemHeight(imageHeight + itemMargin);
                                        }
                                    }
                                    if (selected && animatable != null) {
                                        animatable.start();
                                    } else if (!selected && animatable != null) {
                                        animatable.stop();
                                    }
                                }
                            })
                            .build();
                    this.posterImage.setController(controller);
                } else {
                    // 加载图片
                    ShareImageLoader.loadBitmap(activity, poster.getPosterImage(), new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            boolean ratioMatch = ShareUtils.isPosterRatioMatch(poster.getPicLayout() == 0, bitmap.getWidth(), bitmap.getHeight());
                            // 比例不匹配时按图片宽高比调整高度
                            if (!ratioMatch) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                if (width > 0 && height > 0) {
                                    // Uses the layout-param width set in the constructor. For
                                    // example, 864 and a 1000x1000 bitmap give a height of 864.
                                    int imageHeight = posterImage.getLayoutParams().width * height / width;
                                    ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
                                    layoutParams.height = imageHeight;
                                    posterImage.setLayoutParams(layoutParams);
                                    setItemHeight(imageHeight + itemMargin);
                                }
                            }
                            posterImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailed(String exception) {
                        }
                    });
                }
                // 加载标题,二维码,以及其他背景图片
                int defaultColor = ColorUtils2.parseColorOrDefault(ShareUtils.withAlphaPrefix(poster.getTone()), -866361498);
                ShareUtils.setTopOrBottomRoundBackground(toneOverlay,
                        8, defaultColor, true);
                bindQrCodeAndTitle(poster, anonymous);
                // The background load updates the backdrop only for the item that was selected at
                // bind time.
                loadPosterImage(posterBackground, poster.getPosterImage(), selected);
            }
        }
    }

    /**
     * 分享展示区域页码切换callback
     */
    private final SharePosterDialog.SelectListener itemSelectListener = new SharePosterDialog.SelectListener() {
        // A dialog pick moves the pager with animation. onPageSelected then updates the selection,
        // indicator and binding.
        @Override
        public void onSelected(final int newPosition) {
            viewPager.setCurrentItem(newPosition, true);
        }
    };

}
