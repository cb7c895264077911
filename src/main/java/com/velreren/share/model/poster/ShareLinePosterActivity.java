/*
 * Shows a lyric-line poster screen where the user combines one line of text with one picture and
 * previews the result on two LinePosterView instances that are kept in sync, using the hooks of
 * AbstractPosterActivity. When data is ready, it appends local cut pictures for the video after
 * the server pictures, preselects the first lyric whose tvid matches, and binds both posters. Each
 * picker opens a PosterPickerDialog with this activity as its PickListener, so picks come back
 * through onImageSelected and onLyricSelected. Those callbacks update both posters, store the
 * index so the next dialog opens on it, and send a stat.
 */
package com.velreren.share.model.poster;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.theme6.DarkModeUtil;
import screen.ScreenUtils;
import share4.ShareDataManager;
import app.share7.ShareUtils;
import sharelog.ShareLogger;
import com.velreren.video.child.R;
import app.share3.ShareBizHelper;
import app.screen.DensityUtil;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.share.model.AbstractPosterActivity;
import com.velreren.share.view.LinePosterView;

import share2.ShareDeliver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.v2.ModuleManager;

public class ShareLinePosterActivity extends AbstractPosterActivity implements PosterPickerDialog.PickListener {

    private int lyricIndex = 0; // 已选定的台词下标，默认是第一个
    private int imageIndex = 0; // 已选定的画面下标，默认是第一个

    private ScrollView scrollView;
    private View topArrow;
    private View bottomArrow;
    private LinePosterView primaryPoster;
    private LinePosterView secondaryPoster;
    /**
     * Set in onDataReady. The pickers, pick callbacks and bind helpers all read it.
     */
    private ShareModuleData.Poster poster;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_line_poster;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected boolean useDefaultIcons() {
        return false;
    }

    @Override
    protected ScrollView getScrollView() {
        return findViewById(R.id.share_scroll_view);
    }

    @Override
    protected String getStatisticsBlock() {
        return "lyric_share";
    }

    @Override
    protected boolean needFetchData() {
        // Returns true only when ShareDataManager already holds module data that includes a line
        // poster.
        ShareModuleData moduleData = ShareDataManager.getInstance().getModuleData();
        boolean hasPosterData = moduleData != null && moduleData.getLinePoster() != null;
        ShareLogger.log("AbstractPosterActivity--->", "hasPosterData is " + hasPosterData);
        return hasPosterData;
    }

    @Override
    protected void onDataReady() {
        ShareModuleData moduleData = ShareDataManager.getInstance().getModuleData();
        // Missing data and empty lists are both handled by logging, toasting and finishing,
        // because binding indexes into both lists at imageIndex and lyricIndex.
        if (moduleData == null || moduleData.getLinePoster() == null) {
            ShareLogger.log("AbstractPosterActivity--->", "initData error");
            Unit.showToast(QyContext.getAppContext(), " 海报生成失败，请稍后重试");
            finish();
            return;
        }
        poster = moduleData.getLinePoster();
        if (CollectionUtils2.isEmpty(poster.getLineTexts()) || CollectionUtils2.isEmpty(poster.getLineImages())) {
            ShareLogger.log("AbstractPosterActivity--->", "lineText lineImage empty");
            Unit.showToast(QyContext.getAppContext(), " 海报生成失败，请稍后重试");
            finish();
            return;
        }

        // Cut pictures go after the server images, so the default index 0 still points at a server
        // image. selectLyricIndex has to run before binding because bindPosterData reads
        // lyricIndex.
        poster.getLineImages().addAll(collectCutPictures());
        selectLyricIndex();
        bindPosterData(primaryPoster, checkPosterPermission());
        bindPosterData(secondaryPoster, checkPosterPermission());
    }

    @Override
    public void onImageSelected(String url, int position) {
        // Checks position against the list size and re-reads the image from the poster list by
        // position. The stat value is the source plus the index, for example a cut picture at
        // index 4 gives "res5_4".
        if (poster.getLineImages().size() > position) {
            ShareModuleData.LineImage image = poster.getLineImages().get(position);
            primaryPoster.bindImage(image);
            secondaryPoster.bindImage(image);
            imageIndex = position;
            shareBean.setPosition(position);
            String rpage_value = image.getSource() + "_" + position;
            ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "lyric_share_selectpic", rpage_value, "20", "", shareBean);
        } else {
            ShareLogger.log("AbstractPosterActivity--->", "onChoosePoser index error");
        }
    }

    @Override
    public void onLyricSelected(String content, int position) {
        // Both posters get the new text, but only primaryPoster is repositioned. The stat value
        // joins tvid, rseat and content with underscores.
        primaryPoster.setContent(content);
        secondaryPoster.setContent(content);
        primaryPoster.adjustPosition();

        lyricIndex = position;
        ShareModuleData.LineText lineText = poster.getLineTexts().get(position);
        String rpage_value = lineText.getTvid() + "_" + lineText.getRseat() + "_" + lineText.getContent();
        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "lyric_share_selectlyric", rpage_value, "20", "", shareBean);
    }

    @Override
    protected void onAnonymousChanged(boolean anonymous) {
        // Rebinding the user info, title and QR code on both posters keeps the two previews
        // identical when the anonymous toggle changes.
        bindQrAndName(primaryPoster, anonymous);
        bindQrAndName(secondaryPoster, anonymous);
    }

    @Override
    protected void initViews() {
        int screenWidth = ScreenUtils.measureWidth(this);
        int screenHeight = ScreenUtils.measureHeight(this);

        scrollView = findViewById(R.id.poster_scroll_view);
        topArrow = findViewById(R.id.top_arrow);
        bottomArrow = findViewById(R.id.bottom_arrow);
        final ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
        // The scroll view is 80% of the screen width on a narrow ratio and 64% otherwise. For a
        // 1080px screen that gives 864px or 691px (691.2 truncated by the int cast).
        if (ShareUtils.isNarrowRatio(screenWidth, screenHeight)) {
            scrollParams.width = (int) (screenWidth * 0.8f);
        } else {
            scrollParams.width = (int) (screenWidth * 0.64f);
        }
        scrollView.setLayoutParams(scrollParams);
        // The arrows are refreshed on every scroll so they keep showing whether more poster lies
        // above or below.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldX, oldY) -> updateScrollArrows());

        View selectLyricView = findViewById(R.id.select_lyric_button);
        View selectPictureView = findViewById(R.id.select_picture_button);
        ShareUtils.setSolidRoundBackground(selectLyricView, 19, DarkModeUtil.isDarkMode(this) ? 0x1affffff : 0x80ffffff);
        ShareUtils.setSolidRoundBackground(selectPictureView, 19, DarkModeUtil.isDarkMode(this) ? 0x1affffff : 0x80ffffff);

        selectLyricView.setOnClickListener(v -> showLyricPicker());
        selectPictureView.setOnClickListener(v -> showImagePicker());
        findViewById(R.id.cancel_button).setOnClickListener(v -> exitWithCancel());

        primaryPoster = findViewById(R.id.primary_poster);
        secondaryPoster = findViewById(R.id.secondary_poster);
        findViewById(R.id.poster_root).setBackgroundResource(DarkModeUtil.isDarkMode(this) ? R.drawable.poster_root_bg_dark : R.drawable.poster_root_bg_light);

        initAnonymousToggle();
        initShareList();

        adjustLayout();
    }

    private void showLyricPicker() {
        // Lyric mode reads only texts, so images is passed as null. The listener is set after
        // show(), which works because the dialog reads it only when it closes. resetTranslation on
        // dismiss pairs with the adjustPosition call made when the picker opens.
        PosterPickerDialog dialog = new PosterPickerDialog(this, this, true, lyricIndex, null, poster.getLineTexts(), ShareBizHelper.resolveRpage(shareBean));
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            primaryPoster.resetTranslation();
            updateScrollArrows();
        });

        primaryPoster.adjustPosition();

        // 打点
        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "lyric_share", "select_lyric", "20", "", shareBean);
    }

    private void showImagePicker() {
        // Picture mode reads only images, so texts is passed as null.
        PosterPickerDialog dialog = new PosterPickerDialog(this, this, false, imageIndex, poster.getLineImages(), null, ShareBizHelper.resolveRpage(shareBean));
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                updateScrollArrows();
            }
        });
        // Returns the poster to its top while the picture grid is open. The arrows are recomputed
        // once the dialog closes.
        scrollView.scrollTo(0, 0);

        // 打点
        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean), "lyric_share", "select_pic", "20", "", shareBean);
    }

    private List<ShareModuleData.LineImage> collectCutPictures() {
        // Collects every plain file in the player's cut-picture directory whose absolute path
        // contains the tvid. Each one is tagged with source "res5" and uses its absolute path as
        // the URL, which the adapter loads as a local file. A missing directory or a null
        // listFiles result gives an empty list.
        String path = ModuleManager.getModule("player", IPlayerApi.class).getCutPicRootDir();
        File rootDir = new File(path);
        String tvid = resolveTvid();
        List<ShareModuleData.LineImage> list = new ArrayList<>();

        if (rootDir.exists() && rootDir.isDirectory()) {
            File[] files = rootDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getAbsolutePath().contains(tvid)) {
                        ShareModuleData.LineImage image = new ShareModuleData.LineImage();
                        image.setUrl(f.getAbsolutePath());
                        image.setTvid(tvid);
                        image.setSource("res5");
                        list.add(image);
                    }
                }
            }
        }
        return list;
    }

    private String resolveTvid() {
        // Prefers the poster's tvid and falls back to the share bean's. It never returns null, so
        // callers can call equals and contains on the result.
        String tvid = poster.getTvid();
        if (StringUtils.isEmpty(tvid)) {
            tvid = shareBean.getTvid();
        }
        return tvid == null ? "" : tvid;
    }

    private void selectLyricIndex() {
        String tvid = resolveTvid();
        // The first line text whose tvid matches wins. With no match, lyricIndex keeps its default
        // of 0.
        for (int i = 0; i < poster.getLineTexts().size(); i++) {
            ShareModuleData.LineText item = poster.getLineTexts().get(i);
            if (tvid.equals(item.getTvid())) {
                lyricIndex = i;
                break;
            }
        }
    }

    private boolean checkPosterPermission() {
        // A user who is not logged in is always anonymous. A logged-in user follows the anonymous
        // switch.
        boolean anonymous = true;
        if (ShareBizHelper.getPassportApi().isLogin()) {
            anonymous = ShareUtils.isAnonymousSwitchOn();
        }
        return anonymous;
    }

    // 填充数据到poster-view上
    private void bindPosterData(LinePosterView lpv, boolean anonymous) {
        lpv.bindImage(poster.getLineImages().get(imageIndex));
        bindQrAndName(lpv, anonymous);
        lpv.setContent(poster.getLineTexts().get(lyricIndex).getContent());
        lpv.setOperateImage(poster.getUrl());
    }

    private void bindQrAndName(LinePosterView lpv, boolean anonymous) {
        lpv.updateUserInfo(anonymous);
        lpv.updateBookTitle(poster.getVideoName(), anonymous);
        // The anonymous flag chooses between the two 150-size QR codes the poster carries.
        lpv.setQrCode(anonymous ? poster.getQrCode150() : poster.getQrCodeReal150());

    }

    private void updateScrollArrows() {
        // Direction 1 checks whether the view can scroll down and -1 whether it can scroll up.
        // Each arrow is shown only when more content lies on its side.
        if (scrollView.canScrollVertically(1)) {
            bottomArrow.setVisibility(View.VISIBLE);
        } else {
            bottomArrow.setVisibility(View.GONE);
        }
        if (scrollView.canScrollVertically(-1)) {
            topArrow.setVisibility(View.VISIBLE);
        } else {
            topArrow.setVisibility(View.GONE);
        }
    }

    /**
     * 状态栏高度与字体颜色适配
     */
    private void adjustLayout() {
        // Any failure here is swallowed, so the spacer and the status bar font keep their defaults
        // and initViews still finishes.
        try {
            int statusBarHeight = DensityUtil.getStatusBarHeight(this);
            if (statusBarHeight > 0) {
                View topView = findViewById(R.id.status_bar_space);
                ViewGroup.LayoutParams params = topView.getLayoutParams();
                // The height is changed on the existing LayoutParams object. A status bar height
                // of 0 or less leaves the spacer unchanged.
                params.height = statusBarHeight;
            }
            ImmersionBar.with(this).statusBarDarkFont(!DarkModeUtil.isDarkMode(this), 0f).init();
        } catch (Exception ex) {
            // ignore
        }
    }
}
