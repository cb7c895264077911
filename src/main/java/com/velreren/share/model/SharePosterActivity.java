/*
 * Builds a movie-poster share screen from the share bundle's "post_*" keys. initViews sizes the
 * poster views and prepares the channel list, user images and anonymous toggle. onDataReady then
 * fills texts, the tune colour and backgrounds, loads the poster image and applies the stored
 * anonymous state. Most content goes to a pair of views, an on-screen one and a "capture_" twin,
 * kept identical. The poster bitmap is shown directly, then resized, blurred and tinted through
 * ShareBizHelper.postTask for the page background, and only then is the loading panel hidden and
 * the display event reported.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.utils.StringUtils;

import media.util.BitmapUtils;

import app.screen.DensityUtil;

import com.velreren.video.child.R;
import app.share3.ShareBizHelper;

import app.share5.BitmapCallback;
import app.share5.ShareImageLoader;

import app.share7.ShareUtils;

import app.network4.NetworkTypeUtils;

import java.util.ArrayList;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import sharelog.ShareLogger;

public class SharePosterActivity
        extends AbstractPosterActivity
        implements View.OnClickListener
{
    private View posterBackground;
    private QiyiDraweeView posterView;
    /**
     * Bound to capture_poster_image and given the unblurred bitmap; the blurred copy goes to
     * posterBackground instead.
     */
    QiyiDraweeView blurView;

    /**
     * Avatar and VIP icon views, each with a capture_ twin; onAnonymousChanged shows or hides all
     * four together.
     */
    private ImageView avatarView;
    private ImageView avatarBlurView;
    private ImageView qrCodeView;
    private ImageView qrCodeBlurView;

    private void loadUserImages() {
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        avatarBlurView = (ImageView) findViewById(R.id.capture_user_avatar);
        qrCodeView = (ImageView) findViewById(R.id.user_vip_icon);
        qrCodeBlurView = (ImageView) findViewById(R.id.capture_user_vip_icon);
        // For logged-out users all four views start hidden and nothing is loaded, and
        // onAnonymousChanged also requires login before showing them.
        boolean isLogin = ShareBizHelper.getPassportApi().isLogin();
        avatarView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        avatarBlurView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        qrCodeView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        qrCodeBlurView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (!isLogin)
            return;

        String userIcon = ShareBizHelper.getUserIcon2();
        if (!StringUtils.isEmpty(userIcon)) {
            ShareImageLoader.loadBitmap(this, userIcon, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Cropped to a circle once, and the one bitmap is shared by both avatar views.
                    Bitmap circleBitmap = BitmapUtils.toCircle(bitmap);
                    avatarView.setImageBitmap(circleBitmap);
                    avatarBlurView.setImageBitmap(circleBitmap);
                }

                // A failed load leaves both avatar views visible but empty.
                @Override
                public void onFailed(String error) {

                }
            });
        }
        String vipDesc = ShareBizHelper.getVipDesc();
        // The VIP description string is loaded as an image source. When it is empty both icon
        // views are hidden here, but onAnonymousChanged later makes them visible again for a
        // logged-in, non-anonymous user.
        if (!ShareUtils.isEmptyString(vipDesc)) {
            ShareImageLoader.loadBitmap(this, vipDesc, new BitmapCallback() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    qrCodeView.setImageBitmap(bitmap);
                    qrCodeBlurView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(String error) {

                }
            });
        } else {
            qrCodeView.setVisibility(View.GONE);
            qrCodeBlurView.setVisibility(View.GONE);
        }

    }

    /**
     * Empty or null text hides the view. VISIBLE is never set again, so a view hidden once stays
     * hidden even if later called with text.
     */
    private void setTextOrHide(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void setBundleText(int viewId, String key) {
        // A missing key reads as "" and hides the view; this depends on getShareBundle being
        // non-null.
        setTextOrHide(viewId, shareBean.getShareBundle().getString(key, ""));
    }
    private void setQrCode(boolean isAnonymous) {
        // Anonymous mode or an empty post_code_real falls back to post_code. The chosen value is
        // Base64-decoded into one bitmap shared by both code views.
        String postCode = shareBean.getShareBundle().getString("post_code", "");
        String postCodeReal = shareBean.getShareBundle().getString("post_code_real", "");
        String codeVal = (isAnonymous || StringUtils.isEmpty(postCodeReal)) ? postCode : postCodeReal;
        Bitmap bitmap = ShareUtils.decodeBase64Bitmap(codeVal);
        ImageView qrCode = (ImageView) findViewById(R.id.poster_code);
        ImageView qrCodeBlur = (ImageView) findViewById(R.id.capture_poster_code);
        qrCode.setImageBitmap(bitmap);
        qrCodeBlur.setImageBitmap(bitmap);
    }
    private void fillTexts() {
        // Each text goes both to the on-screen view and to its capture_ twin, so the two copies
        // match.
        setBundleText(R.id.poster_title, "post_title");
        setBundleText(R.id.poster_rank, "post_rank");
        setBundleText(R.id.poster_describe, "post_describe");
        setBundleText(R.id.poster_tips, "post_tips");
        setBundleText(R.id.capture_poster_title, "post_title");
        setBundleText(R.id.capture_poster_rank, "post_rank");
        setBundleText(R.id.capture_poster_describe, "post_describe");
        setBundleText(R.id.capture_poster_tips, "post_tips");

        String recommend = buildRecommendText();
        String tags = buildChannelText();
        String actors = buildActorsText();
        setTextOrHide(R.id.poster_recommend, recommend);
        setTextOrHide(R.id.poster_channel, tags);
        setTextOrHide(R.id.poster_actors, actors);
        setTextOrHide(R.id.capture_poster_recommend, recommend);
        setTextOrHide(R.id.capture_poster_channel, tags);
        setTextOrHide(R.id.capture_poster_actors, actors);
    }

    private void findPosterViews() {
        posterView = (QiyiDraweeView) findViewById(R.id.poster_image);
        blurView = (QiyiDraweeView) findViewById(R.id.capture_poster_image);
        posterPanel = findViewById(R.id.poster_loading);
        posterBackground = findViewById(R.id.poster_background);

        View closeButton = findViewById(R.id.poster_close);
        closeButton.setOnClickListener(this);
    }

    private String buildActorsText() {
        ArrayList<String> actors = shareBean.getShareBundle().getStringArrayList("post_actors");
        // A missing list gives "" and hides the view, but an empty list still yields the bare
        // prefix; ["A","B"] becomes "主演: A/B".
        return actors == null ? "" : ("主演: " + TextUtils.join("/", actors));
    }

    // 描述信息部分，拼接字符串
    private String buildChannelText() {
        String channel = shareBean.getShareBundle().getString("post_channel", "");
        String type = shareBean.getShareBundle().getString("post_type", "");
        String episodes = shareBean.getShareBundle().getString("post_episodes", "");
        // Each non-empty part is followed by " · ", and a single trailing separator is stripped.
        // "Movie","Drama","" gives "Movie · Drama · " and then "Movie · Drama"; "Movie","",""
        // gives "Movie".
        String tags = channel
                + (StringUtils.isEmpty(channel) ? "" : " · ")
                + type
                + (StringUtils.isEmpty(type) ? "" : " · ")
                + episodes;
        return tags.endsWith(" · ") ? tags.substring(0, tags.length() - 3) : tags;
    }
    // 推荐文案
    private String buildRecommendText() {
        String name = ShareBizHelper.getUserName2();
        // Falls back to a fixed phrase that names no user when the user name is empty.
        return StringUtils.isEmpty(name) ? "悦看用户为你推荐" : name + " 倾情推荐";
    }
    private void setRecommendText(boolean isAnonymous) {
        // Anonymous mode always uses the fixed phrase, even for a logged-in user with a name.
        String recommend = isAnonymous
                ? "悦看用户为你推荐"
                : buildRecommendText();
        setTextOrHide(R.id.poster_recommend, recommend);
        setTextOrHide(R.id.capture_poster_recommend, recommend);
    }

    private void loadPosterImage() {
        showPosterPanel();
        String posImgeUrl = shareBean.getShareBundle().getString("post_img");
        // An empty post_img closes the screen with a toast before any network check.
        if (ShareUtils.isEmptyString(posImgeUrl)) {
            ShareLogger.debug("SharePosterActivity--->", "mPosterImageUrl is null ,so show error");
            // 海报图片为空
            Unit.showToast(QyContext.j(), " 海报生成失败，请稍后重试", 0, 1, 0, 0);
            finish();
        } else {
            ShareLogger.debug("SharePosterActivity--->", "postImageUrl is : ", posImgeUrl);
            loadPosterFromUrl(posImgeUrl);
        }
    }

    private void loadPosterFromUrl(final String url) {
        // When offline this returns silently, so the loading panel shown by loadPosterImage stays
        // up with no image.
        if (!NetworkTypeUtils.isConnected(this)) {
            ShareLogger.debug("SharePosterActivity--->", "network is not available,so show error page");
            return;
        }
        showPosterPanel();
        ShareImageLoader.loadBitmap(this, url, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (posterView == null) {
                    return;
                }
                // The capture twin takes the decoded bitmap, while posterView fetches the same URL
                // through its own Drawee pipeline.
                blurView.setImageBitmap(bitmap);
                posterView.setImageURI(url);
                blurPoster(bitmap);
            }

            @Override
            public void onFailed(String error) {
                // On failure the widget is cleared, the panel hidden and the screen closed with a
                // toast.
                ShareUtils.clearShareWidget();
                ShareLogger.debug("SharePosterActivity--->", "load : ", url, "is error ,so show error page");
                hidePosterPanel();
                Unit.showToast(QyContext.j(), " 海报生成失败，请稍后重试", 0, 1, 0, 0);
                finish();
            }
        });
    }

    private void setupPosterLayout(QiyiDraweeView view, int offSet) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the shorter screen side minus offSet dp, so orientation doesn't matter, with a 2:3
        // width-to-height ratio. At 1080x2400 and density 3, offSet 132 gives 1080-396=684 wide
        // and 1026 tall, and offSet 0 gives 1080x1620.
        int width = Math.min(metrics.heightPixels, metrics.widthPixels) - DensityUtil.dpToPx(this, offSet);
        int height = width * 3 / 2;
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_START);

        // Only the two top corners are rounded, by 8dp. An absent hierarchy is built from
        // resources so the rounding still applies.
        RoundingParams roundingParams = new RoundingParams();
        float spacing = DensityUtil.dpToPx(this, 8.0f);
        roundingParams.setCornersRadii(spacing, spacing, 0.0f, 0.0f);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        }
        hierarchy.setRoundingParams(roundingParams);
        view.setHierarchy(hierarchy);
    }

    private void setupRoundedBackground() {
        View background = this.findViewById(R.id.poster_info_area);
        if (background == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        float radii = DensityUtil.dpToPx(this, 8.0f);
        drawable.setColor(Color.WHITE);
        // Radii come in pairs for each corner, clockwise from top-left, so only the bottom corners
        // are rounded, below the poster's rounded top.
        drawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radii, radii, radii, radii});
        background.setBackground(drawable);
    }

    private void setupTuneBackground() {
        View tuneTopView = this.findViewById(R.id.poster_tune);
        View tuneBottomView = this.findViewById(R.id.capture_poster_tune);
        // An empty or unparsable post_tune leaves the colour at 0, and a parse exception is only
        // logged.
        int tuneColor = 0;
        String tuneStr = shareBean.getShareBundle().getString("post_tune", "#00000000");
        try {
            if (!StringUtils.isEmpty(tuneStr)) {
                tuneColor = Color.parseColor(tuneStr);
            } else {
                ShareLogger.debug("SharePosterActivity--->", "load : ", "parseColorError tuneStr is empty");
            }
        } catch (IllegalArgumentException e) {
            ShareLogger.debug("SharePosterActivity--->", "load : ", "parseColorError " + e + " color is " + tuneStr);
        }
        // GradientDrawable defaults to top-to-bottom, so the views fade from transparent at the
        // top to the full tune colour halfway down and hold it below. One drawable instance is set
        // on both views.
        int[] colors = new int[]{0, tuneColor, tuneColor};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        tuneTopView.setBackground(drawable);
        tuneBottomView.setBackground(drawable);
    }

    private void blurPoster(Bitmap bitmap) {
        // The blur is handed to ShareBizHelper.postTask, and applyBlurBackground returns to the UI
        // thread for its view changes.
        ShareBizHelper.postTask(new Runnable() {
            @Override
            public void run() {
                applyBlurBackground(bitmap);
            }
        });
    }

    private void applyBlurBackground(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scaling by 160/w and 90/h resizes any poster to about 160x90 pixels before blurring; for
        // example, 600x900 becomes 160x90, so the blur cost does not depend on the source size.
        matrix.postScale(160f / w, 90f / h);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // The blur radius is 3dp converted to pixels, and the blurred bitmap is then passed to
        // tintBitmap.
        Bitmap blurred = BitmapUtils.blurSafely(this, bitmap, DensityUtil.dpToPx(this, 3.0f));
        final int color = 0xCC1C1B1B;
        BitmapUtils.tintBitmap(blurred, color);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.clearShareWidget();
                posterBackground.setBackground(new BitmapDrawable(getResources(), blurred));
                // onPosterReady runs only after the blurred background is set.
                onPosterReady();
            }
        });
    }
    /**
     * The display event fires only once the blurred background is in place, and then the loading
     * panel hides.
     */
    private void onPosterReady() {

        // 海报展示埋点
        ShareDeliver.sendShareData(
                ShareBizHelper.resolveRpage(shareBean),
                "poster_share", "",
                "21", "", shareBean
        );
        hidePosterPanel();
    }

    // 匿名状态变化时的具体表现
    @Override
    public void onAnonymousChanged(boolean isAnonymous) {
        // The flag is rewritten to mean "show identity": true only for a logged-in user with the
        // switch off. That case shows the real code, avatar, VIP icon and user-name text, while
        // logging out or turning the switch on gives post_code, hidden icons and the fixed phrase.
        isAnonymous = ShareBizHelper.getPassportApi().isLogin() && !isAnonymous;
        setQrCode(!isAnonymous);
        avatarView.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
        avatarBlurView.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
        qrCodeView.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
        qrCodeBlurView.setVisibility(isAnonymous ? View.VISIBLE : View.GONE);
        setRecommendText(!isAnonymous);
    }
    @Override
    public int getLayoutId() {
        return R.layout.share_poster_activity;
    }
    @Override
    protected Activity getActivity() {
        return this;
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the close button is registered with this listener, and it leaves through the cancel
        // report.
        if (id == R.id.poster_close) {
            exitWithCancel();
        }
    }

    @Override
    public ScrollView getScrollView() {
        // The ScrollView that sharePoster and savePosterToAlbum capture.
        return findViewById(R.id.poster_capture_scroll);
    }

    @Override
    public void onDataReady() {
        // fillTexts writes the name-based recommend text, and onAnonymousChanged, run last,
        // overwrites it and the code image for the stored switch state. The success status is
        // reported once the image load has started, not when it ends.
        fillTexts();
        setupTuneBackground();
        setupRoundedBackground();
        loadPosterImage();
        ShareQualityDeliver.sendShareStatus(shareBean, 1, "poster", "");
        onAnonymousChanged(ShareUtils.isAnonymousSwitchOn());
    }
    @Override
    public void initViews() {
        // findPosterViews must run first, because setupPosterLayout uses posterView and blurView.
        // posterView is inset by 132dp, while blurView spans the full shorter side.
        findPosterViews();
        initShareList();
        setupPosterLayout(posterView, 132);
        setupPosterLayout(blurView, 0);
        loadUserImages();
        initAnonymousToggle();
    }
}
