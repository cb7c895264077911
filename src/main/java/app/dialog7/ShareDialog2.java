/*
 * Builds a bottom-anchored share sheet that sends a title, description, link and image to one of
 * four channels, saves a base64 image to the gallery, or publishes it to a club. The nested
 * Builder writes the package-private fields, and build() calls refreshContent, which sets
 * visibility from saveTip, tipFlag, imageBase64, clubId and closeAction. Because of this, the
 * setters must run before build(). Clicks go through handleClick: share buttons first pass an
 * optional interceptor, then shareTo hands ShareParams to ShareHelper, and the result callback
 * closes the dialog. When saveTip is set, the save and club buttons hand off to
 * ShareActionListener instead of acting, and the dismissing flag keeps onCancel from firing after
 * such a choice.
 */
package app.dialog7;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.io.File;
import java.util.Map;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import org.velreren.share.bean.ShareParams;

import app.util6.BitmapUtil2;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.PermissionHelper2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import app.util9.MissionManager;

import app.share2.ShareHelper;

import app.pingback3.PingbackHelper;

import app.player.dialog.BaseDialog2;
import app.player.dialog.LoginChecker;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import logging.Logger2;

public class ShareDialog2 extends BaseDialog2{
    ShareInterceptor interceptor;
    ShareActionListener actionListener;
    ShareResultListener resultListener;
    ShareTracker tracker;
    String saveTip;
    /**
     * Runs after the dialog closes when the report entry is tapped. refreshContent shows that
     * entry only when this is set and CartoonConstants.QBB_CLUB_REPORT_SWITCH is true.
     */
    Runnable closeAction;
    /**
     * Set once an outcome has been chosen (a share in save-tip mode, a save/club hand-off, or
     * dismissSilently). After that, dismiss() skips onCancel and finishWithAction ignores repeat
     * calls.
     */
    boolean dismissing;
    /**
     * Appended to shareUrlBase in shareTo. A non-empty value gets a channel word added, and the
     * result is stored back here. For example, "x" shared to channel 1 links to shareUrlBase +
     * "xcircle". An empty value stays empty.
     */
    String suffix = "";
    String title;
    String description;
    String shareType;
    String imagePath;
    String imageBase64;
    String shareUrlBase;
    String clubId;
    /**
     * Only "1" makes tipView (the save button) visible. Builder.setTipFlag turns null or empty
     * input into "0".
     */
    String tipFlag;
    FontTextView reportButton;
    FontTextView tipView;
    RelativeLayout contentLayout;
    FrescoImageView posterImage;
    ImageView posterBadge;
    RelativeLayout posterContainer;
    ImageView posterPlaceholder;
    LinearLayout shareOptionsLayout;
    FontTextView reportEntry;
    FontTextView titleText;
    FontTextView descText;
    /**
     * The constructor's context. It is used for resources, permission checks, the media-scan
     * broadcast and ShareHelper calls, and it is cast to Activity only after an instanceof check.
     */
    protected Context context5;

    /**
     * Views are found first; bindClick then skips any id the inflated layout lacks, so both
     * layouts from getLayoutId can use this method.
     */
    private void bindViews() {
        titleText = (FontTextView) findViewById(R.id.tv_share_title);
        descText = (FontTextView) findViewById(R.id.tv_share_desc);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_share_content);
        posterImage = (FrescoImageView) findViewById(R.id.iv_share_poster);
        posterContainer = (RelativeLayout) findViewById(R.id.layout_share_root);
        posterPlaceholder = (ImageView) findViewById(R.id.iv_share_close);
        posterBadge = (ImageView) findViewById(R.id.iv_poster_close);
        tipView = (FontTextView) findViewById(R.id.btn_share_save);
        reportButton = (FontTextView) findViewById(R.id.btn_share_club);
        shareOptionsLayout = (LinearLayout) findViewById(R.id.layout_share_options);
        reportEntry = (FontTextView) findViewById(R.id.btn_share_report);

        bindClick(R.id.btn_share_wechat_moments);
        bindClick(R.id.btn_share_wechat_friends);
        bindClick(R.id.btn_share_qq);
        bindClick(R.id.btn_share_save);
        bindClick(R.id.btn_share_qzone);
        bindClick(R.id.iv_share_close);
        bindClick(R.id.iv_poster_close);
        bindClick(R.id.layout_share_root);
        bindClick(R.id.btn_share_club);
        bindClick(R.id.btn_share_report);
    }

    /**
     * The header text set here is separate from the title field that is sent with the share; that
     * field comes only from Builder.setTitle. The description view is hidden when
     * StringUtils.isNullString(desc) holds.
     */
    public ShareDialog2(Context context, String title, String desc) {
        super(context, new BabelStatics());
        this.context5 = context;
        setCanceledOnTouchOutside(true);
        bindViews();
        titleText.setText(title);
        if (StringUtils.isNullString(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }
    }

    @Override
    protected int getLayoutId() {
        if (DeviceUtils2.isLargeScreen()) {
            return R.layout.dialog_share2_large;
        } else {
            return R.layout.dialog_share2;
        }
    }

    // Shrinks the right margins of the visible children until the row fits into the given width.
    private void fitChildMargins(LinearLayout container, int width) {
        // Margins never drop below this resource dimension, which bounds how far the row can
        // shrink.
        int minMargin = context5.getResources().getDimensionPixelSize(
                R.dimen.share_item_min_margin);

        // At most six measure-and-shrink passes. A pass ends the loop when the row fits, when
        // fewer than two children are visible, or when every shrinkable margin is already at
        // minMargin.
        for (int i = 0; i < 6; i++) {
            // UNSPECIFIED specs measure the row's natural width with its current margins, without
            // the parent's limits.
            container.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            int measured = container.getMeasuredWidth();
            if (measured <= width) {
                break;
            }
            int gaps = visibleGapCount(container);
            if (gaps <= 0) {
                break;
            }
            // Ceiling division spreads the overflow across the gaps. A 300 px row in 280 px with 4
            // visible children (3 gaps) gives (20 + 2) / 3 = 7 px off each margin; the result is
            // never less than 1.
            int shrink = Math.max(1, (measured - width + gaps - 1) / gaps);
            boolean changed = false;
            int lastIndex = lastVisibleIndex(container);
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
                // The last visible child is left unchanged, matching visibleGapCount, which counts
                // only the spaces between visible items.
                if (child.getVisibility() != View.VISIBLE || j == lastIndex) {
                    continue;
                }
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if (mlp == null) {
                    continue;
                }
                if (mlp.rightMargin > minMargin) {
                    // Clamped at minMargin, so a pass can remove less than shrink and the row may
                    // still be too wide after six passes.
                    mlp.rightMargin = Math.max(minMargin, mlp.rightMargin - shrink);
                    // Reassigning the params makes the next measure and the next layout use the
                    // smaller margin.
                    child.setLayoutParams(mlp);
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
    }

    // Places the badge at the top-right corner of the image as it is fitted inside the poster view.
    private void positionBadge(int w, int h) {
        // A hidden poster takes its badge with it.
        if (posterImage.getVisibility() != View.VISIBLE) {
            posterBadge.setVisibility(View.GONE);
            return;
        }
        // w and h are the bitmap's pixel size. computeFitRect maps them to the centred fit-inside
        // rectangle in the view's own coordinates, and returns null until the view has a size.
        RectF rect = computeFitRect(posterImage, w, h);
        if (rect == null) {
            posterBadge.setVisibility(View.GONE);
            return;
        }
        // Adding the view's left and top converts the corner to parent coordinates, which setX and
        // setY expect.
        float cornerX = posterImage.getLeft() + rect.right;
        float cornerY = posterImage.getTop() + rect.top;
        float half = posterBadge.getLayoutParams().width / 2.0F;
        // The badge is pulled inward by 30% of its half-width. A 40 px badge (half 20, safe 6)
        // lands at x = cornerX - 26 and y = cornerY - 14. This needs a fixed pixel width in the
        // badge's layout params.
        float safe = half * 0.3F;
        posterBadge.setX(cornerX - half - safe);
        posterBadge.setY(cornerY - half + safe);
        posterBadge.setVisibility(View.VISIBLE);
    }

    /**
     * Only normal-size screens in portrait get margin fitting.
     */
    private void postAdjustLayout() {
        if (DeviceUtils2.isLargeScreen()) {
            return;
        }
        if (shareOptionsLayout == null) {
            return;
        }
        if (context5.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // Posting defers the fitting until after the pending layout pass, when contentLayout
        // normally has a width.
        shareOptionsLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = contentLayout.getWidth();
                // Before layout the width can still be 0, so the screen width is used as the limit
                // instead.
                if (width <= 0) {
                    width = ScreenUtils.getInstance().getScreenWidth();
                }
                fitChildMargins(shareOptionsLayout, width);
            }
        });
    }

    private void bindClick(int id) {
        View view = this.findViewById(id);
        if (view != null) {
            int vid = view.getId();
            View.OnClickListener listener;
            // The six action buttons get ClickThrottle's wrapper around handleClick. Close, poster
            // close, background and report call handleClick directly.
            if (vid == R.id.btn_share_club || vid == R.id.btn_share_save || vid == R.id.btn_share_wechat_friends || vid == R.id.btn_share_wechat_moments
                    || vid == R.id.btn_share_qq || vid == R.id.btn_share_qzone) {
                listener = ClickThrottle.throttleClick(this::handleClick);
            } else {
                listener = this::handleClick;
            }
            view.setOnClickListener(listener);
        }
    }

    /**
     * Fit-centre math: the smaller ratio is chosen so the whole image fits, and the leftover space
     * is split evenly. For a 1000x500 view and an 800x800 bitmap, scale = min(1.25, 0.625) =
     * 0.625, giving a 500x500 rect at (250,0)-(750,500). Returns null if any size is not positive.
     */
    private RectF computeFitRect(View view, int w, int h) {
        int vw = view.getWidth();
        int vh = view.getHeight();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0) {
            return null;
        }
        float scale = Math.min((float) vw / w, (float) vh / h);
        float scaledW = w * scale;
        float scaledH = h * scale;
        float left = (vw - scaledW) / 2F;
        float top = (vh - scaledH) / 2F;
        return new RectF(left, top, left + scaledW, top + scaledH);
    }

    /**
     * Used in save-tip mode. dismissing is set before dismiss(), so the override sends no
     * onCancel. The listener is cleared so it fires at most once, and it is called only after the
     * dialog has closed. true calls onPublishToClub; false calls onSaveToAlbum.
     */
    private void finishWithAction(boolean clubAction) {
        if (dismissing) {
            return;
        }
        dismissing = true;
        ShareActionListener listener = actionListener;
        actionListener = null;
        dismiss();
        if (listener == null) return;
        if (clubAction) {
            listener.onPublishToClub();
        } else {
            listener.onSaveToAlbum();
        }
    }

    private int lastVisibleIndex(LinearLayout container) {
        // Returns -1 when no child is visible.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private int visibleGapCount(LinearLayout container) {
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        // Visible children minus one, never below 0; for example, 5 visible children give 4 gaps.
        return Math.max(0, count - 1);
    }

    private boolean isShareButton(int id) {
        // The same six ids that bindClick throttles; handleClick consults the interceptor only for
        // these.
        return id == R.id.btn_share_wechat_moments || id == R.id.btn_share_wechat_friends
                || id == R.id.btn_share_qq || id == R.id.btn_share_qzone
                || id == R.id.btn_share_save || id == R.id.btn_share_club;
    }

    private boolean hasSaveTip() {
        // A non-empty saveTip switches the dialog to hand-off mode. In this mode the poster is
        // hidden, the club button is shown, save and club go to ShareActionListener, and share
        // clicks close the dialog at once.
        return !StringUtils.isNullString(saveTip);
    }

    private void saveImage() {
        // Only an Activity context gets the storage permission check. State 2 calls
        // requestPermission with request code 1, and state 0 shows LoginChecker's authority dialog
        // with the storage tip. Both return without saving. Other states, or a non-Activity
        // context, go on to write the file.
        if (context5 instanceof Activity) {
            Activity act = (Activity) context5;
            int state = PermissionHelper2.checkPermissionState(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (state == 2) {
                PermissionHelper2.requestPermission(
                        (Activity) context5, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1
                );
                return;
            }
            if (state == 0) {
                LoginChecker.showAuthorityDialog((Activity) context5, getContext().getString(R.string.storage_permission_tip), getStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }
        // The PNG is named after the current time in milliseconds and placed in BitmapUtil2's
        // public DCIM directory.
        File file = BitmapUtil2.saveBitmap(
                com.iqiyi.webview.webcore.utils.BitmapUtil.base64ToBitmap(imageBase64),
                BitmapUtil2.getPublicDcimDirectory() + File.separator + System.currentTimeMillis() + ".png",
                Bitmap.CompressFormat.PNG
        );
        // The toast and the media-scanner broadcast for the new file URI happen only when a file
        // was written, so the gallery picks up only real files.
        if (file != null) {
            if (context5 != null) {
                ToastUtils.showShortTextDeprecated(AppContext.getAppContext(), "已经保存到相册啦");
            }
            if (context5 != null) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context5.sendBroadcast(intent);
            }
        }
    }

    private void trackClick(int id) {
        // Sends the same pingback the matching handleClick branch would. It is used when the
        // interceptor blocks a share button, so the tap is still counted.
        if (tracker == null) return;
        if (id == R.id.btn_share_wechat_moments) {
            tracker.trackWeChatMoments();
        } else if (id == R.id.btn_share_wechat_friends) {
            tracker.trackWeChatFriends();
        } else if (id == R.id.btn_share_qq) {
            tracker.trackQqFriends();
        } else if (id == R.id.btn_share_qzone) {
            tracker.trackQqZone();
        } else if (id == R.id.btn_share_save) {
            tracker.trackSave();
        } else if (id == R.id.btn_share_club) {
            tracker.trackClub();
        }
    }

    private void saveClubImage() {
        Bitmap bitmap = com.iqiyi.webview.webcore.utils.BitmapUtil.base64ToBitmap(imageBase64);
        // Nothing is written or uploaded when the base64 data does not decode.
        if (bitmap == null) return;

        // Uses getDcimDirectory, not the public directory that saveImage uses, with a club_post_
        // prefix and a millisecond timestamp.
        File file = BitmapUtil2.saveBitmap(
                bitmap,
                BitmapUtil2.getDcimDirectory() + File.separator + "club_post_" + System.currentTimeMillis() + ".png",
                Bitmap.CompressFormat.PNG
        );
        if (file != null) {
            // Upload gets the saved file's absolute path and clubId; no upload happens if saving
            // returned null.
            ShareHelper.startPicUpload(
                    context5,
                    file.getAbsolutePath(),
                    clubId
            );
        }
    }

    private void shareTo(int type) {
        String preparedImage = imagePath;
        String nextSuffix;
        String platform;
        // A decodable, saved base64 image replaces imagePath as the image sent; if saving fails,
        // imagePath is used.
        if (!StringUtils.isNullString(imageBase64)) {
            File file = BitmapUtil2.saveBitmap(
                    com.iqiyi.webview.webcore.utils.BitmapUtil.base64ToBitmap(imageBase64),
                    BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png",
                    Bitmap.CompressFormat.PNG
            );
            if (file != null) {
                preparedImage = file.getAbsolutePath();
            }
        }

        nextSuffix = suffix;
        // Types 1 to 4 pick the channel key and suffix word. Any other value shares to "wechat"
        // and keeps the suffix unchanged.
        switch (type) {
            case 1:
                if (!StringUtils.isNullString(nextSuffix)) {
                    nextSuffix = nextSuffix + "circle";
                }
                platform = "wechat_pyq";
                break;
            case 2:
                if (!StringUtils.isNullString(nextSuffix)) {
                    nextSuffix = nextSuffix + "friends";
                }
                platform = "wechat";
                break;
            case 3:
                if (!StringUtils.isNullString(nextSuffix)) {
                    nextSuffix = nextSuffix + "";
                }
                platform = "qq";
                break;
            case 4:
                if (!StringUtils.isNullString(nextSuffix)) {
                    nextSuffix = nextSuffix + "";
                }
                platform = "qqzone";
                break;
            default:
                platform = "wechat";
                break;
        }
        suffix = nextSuffix;

        ShareParams params = new ShareParams.Builder()
                .platfrom(platform)
                .title(title)
                .description(description)
                .shareType(shareType)
                .url(shareUrlBase + suffix)
                .imgUrl(preparedImage)
                .shareResultListener(new ShareHelper.ShareResultListener() {
                    @Override
                    public void onCartoonShareResult(String s, String s1) {
                        Logger2.log("share_dev", "s=" + s + " ,s1=" + s1);
                        // Only the exact string "success" counts as success, and it reports the
                        // channel type. Any other value reports failure. Either way the dialog
                        // then closes.
                        if ("success".equals(s)) {
                            if (resultListener != null) {
                                resultListener.onShareSucceed(type);
                            }
                        } else {
                            if (resultListener != null) {
                                resultListener.onShareFailed();
                            }
                        }
                        // The dismiss listener is cleared first, so closing after a share result
                        // does not also trigger it.
                        setOnDismissListener(null);
                        dismiss();
                    }
                }).build();

        ShareHelper.share(context5, params);
    }

    @Override
    public void dismiss() {
        ShareActionListener listener = null;
        // onCancel is captured only in save-tip mode, when no outcome was chosen and a listener is
        // still set.
        if (hasSaveTip() && !dismissing && actionListener != null) {
            listener = actionListener;
        }
        // Clearing before super.dismiss means a second dismiss() cannot send onCancel again.
        actionListener = null;
        super.dismiss();
        // Dropping resultListener here means a share result that arrives after an earlier dismiss
        // reaches no listener, for example in save-tip mode, where shareAndClose has already
        // closed the dialog.
        if (resultListener != null) {
            resultListener = null;
        }
        if (listener != null) {
            // onCancel runs last, after the dialog is already closed.
            listener.onCancel();
        }
    }

    private void shareAndClose(int chanelType) {
        // In save-tip mode the dialog closes right after the share starts, and dismissing is set
        // first so that close does not count as a cancel. Otherwise the dialog stays open until
        // the share callback dismisses it.
        if (hasSaveTip()) {
            dismissing = true;
        }
        shareTo(chanelType);
        if (hasSaveTip()) {
            this.dismiss();
        }
    }

    protected void refreshContent() {
        // Reads only fields, so build() must run it after the Builder setters; later field changes
        // need another call.
        if (StringUtils.contentEquals(tipFlag, "1")) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // The poster shows only with image data and no save tip. Otherwise the backdrop gets about
        // 50% black alpha instead of about 84%.
        if (hasSaveTip() || StringUtils.isNullString(imageBase64)) {
            posterImage.setVisibility(View.GONE);
            posterBadge.setVisibility(View.GONE);
            posterContainer.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            posterImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = com.iqiyi.webview.webcore.utils.BitmapUtil.base64ToBitmap(imageBase64);
            posterImage.setImageBitmap(bitmap);
            posterContainer.setBackgroundColor(Color.parseColor("#D6000000"));
            posterPlaceholder.setVisibility(View.GONE);
            if (bitmap != null) {
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                // Badge placement needs the poster's laid-out size. It runs on the first global
                // layout, and the listener removes itself so it runs once.
                posterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        posterImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        positionBadge(bitmapWidth, bitmapHeight);
                    }
                });
            }
        }
        // The club button shows in save-tip mode, or when both clubId and image data exist.
        boolean hasClub = !StringUtils.isNullString(clubId) && !StringUtils.isNullString(imageBase64);
        if (hasSaveTip() || hasClub) {
            reportButton.setVisibility(View.VISIBLE);
        } else {
            reportButton.setVisibility(View.GONE);
        }
        if (closeAction != null && CartoonConstants.QBB_CLUB_REPORT_SWITCH) {
            reportEntry.setVisibility(View.VISIBLE);
        } else {
            reportEntry.setVisibility(View.GONE);
        }
        postAdjustLayout();
    }

    @Override
    public void show() {
        // Window setup happens before super.show(): bottom gravity (bottom-right on large
        // screens), no dim, and a size from ScreenUtils's land width and height. In portrait on
        // normal screens, the width and height are swapped.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.x = 0;
            if (DeviceUtils2.isLargeScreen()) {
                window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                attr.width = ScreenUtils.getInstance().getLandWidth();
                attr.height = ScreenUtils.getInstance().getLandHeight();
            } else {
                if (context5.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    attr.width = ScreenUtils.getInstance().getLandWidth();
                    attr.height = ScreenUtils.getInstance().getLandHeight();
                } else {
                    attr.width = ScreenUtils.getInstance().getLandHeight();
                    attr.height = ScreenUtils.getInstance().getLandWidth();
                }
            }
            window.setAttributes(attr);
            window.setDimAmount(0f);
            // The slide-in animation starts only when a window exists.
            contentLayout.startAnimation(AnimationUtils.loadAnimation(context5, R.anim.dialog_slide_in));
        }
        super.show();
    }

    /**
     * Marks an outcome as chosen and drops the action listener without closing the dialog, so a
     * later dismiss() sends no onCancel.
     */
    public void dismissSilently() {
        dismissing = true;
        actionListener = null;
    }

    public void handleClick(View v) {
        int id = v.getId();
        // An interceptor returning false blocks a share button: only the pingback is sent, with no
        // share, save or club action. With no interceptor, every button acts.
        if (isShareButton(id) && interceptor != null && !interceptor.intercept()) {
            trackClick(id);
            return;
        }
        if (id == R.id.btn_share_wechat_moments) {
            shareAndClose(1);
            if (tracker != null) {
                tracker.trackWeChatMoments();
            }
        } else if (id == R.id.btn_share_wechat_friends) {
            shareAndClose(2);
            if (tracker != null) {
                tracker.trackWeChatFriends();
            }
        } else if (id == R.id.btn_share_qq) {
            shareAndClose(3);
            if (tracker != null) {
                tracker.trackQqFriends();
            }
        } else if (id == R.id.btn_share_qzone) {
            shareAndClose(4);
            if (tracker != null) {
                tracker.trackQqZone();
            }
        } else if (id == R.id.btn_share_save) {
            // Save-tip mode hands off to onSaveToAlbum; otherwise the image is saved here and the
            // dialog closes.
            if (hasSaveTip()) {
                finishWithAction(false);
            } else {
                saveImage();
                dismiss();
            }
            if (tracker != null) {
                tracker.trackSave();
            }
        } else if (id == R.id.btn_share_club) {
            if (hasSaveTip()) {
                finishWithAction(true);
            } else {
                saveClubImage();
                dismiss();
            }
            if (tracker != null) {
                tracker.trackClub();
            }
        } else if (id == R.id.iv_share_close || id == R.id.iv_poster_close) {
            dismiss();
            if (tracker != null) {
                tracker.trackClose();
            }
        } else if (id == R.id.layout_share_root) {
            dismiss();
        } else if (id == R.id.btn_share_report) {
            // The dialog closes first, then closeAction runs.
            dismiss();
            if (closeAction != null) {
                closeAction.run();
            }
        }
    }

    /**
     * Returning true lets a share-button click go ahead; false stops it.
     */
    public interface ShareInterceptor {
        public boolean intercept();
    }

    /**
     * Forwards success to the wrapped listener and records mission progress keyed by this object's
     * hashCode. Failure is only forwarded.
     */
    public static class ShareResultRecorder implements ShareResultListener {
        private ShareResultListener listener;
        private Map<String, String> extra;

        public ShareResultRecorder(ShareResultListener listener, Map<String, String> extra) {
            this.listener = listener;
            this.extra = extra;
        }

        @Override
        public void onShareFailed() {
            if (listener != null) {
                listener.onShareFailed();
            }
        }

        @Override
        public void onShareSucceed(int chanelType) {
            if (listener != null) {
                listener.onShareSucceed(chanelType);
            }
            // The completion is recorded only when MissionManager.isShareTaskDone() is true, keyed
            // by this recorder's hashCode().
            if (MissionManager.getInstance().isShareTaskDone()) {
                MissionManager.getInstance().recordTaskCompletion(hashCode());
            }
            if (extra != null) {
                String shareId = extra.get("shareId");
                // A limit is recorded only for a non-empty shareId in extra for which
                // MissionManager.isShareRecorded(shareId) is true.
                if (!StringUtils.isNullString(shareId) && MissionManager.getInstance().isShareRecorded(shareId)) {
                    MissionManager.getInstance().recordLimit(hashCode(), shareId);
                }
            }
        }
    }

    /**
     * In save-tip mode, onSaveToAlbum or onPublishToClub is called after a choice, and onCancel is
     * called when the dialog closes without one.
     */
    public interface ShareActionListener {
        public void onSaveToAlbum();

        public void onPublishToClub();

        public void onCancel();
    }

    /**
     * chanelType is shareTo's 1 to 4 channel number.
     */
    public interface ShareResultListener {
        public void onShareSucceed(int chanelType);

        public void onShareFailed();
    }

    public static class Builder {
        private ShareDialog2 dialog;

        /**
         * The dialog and its views exist from this point; the setters write its fields directly,
         * and build() runs refreshContent once.
         */
        public Builder(Context context, String title, String desc) {
            dialog = new ShareDialog2(context, title, desc);
        }

        public ShareDialog2 build() {
            dialog.refreshContent();
            return dialog;
        }

        public Builder setTipFlag(String tipFlag) {
            if (StringUtils.isNullString(tipFlag)) {
                dialog.tipFlag = "0";
            } else {
                dialog.tipFlag = tipFlag;
            }
            return this;
        }

        public Builder setTracker(ShareTracker tracker) {
            dialog.tracker = tracker;
            return this;
        }

        public Builder setCloseAction(Runnable closeAction) {
            dialog.closeAction = closeAction;
            return this;
        }

        public Builder setInterceptor(ShareInterceptor interceptor) {
            dialog.interceptor = interceptor;
            return this;
        }

        public Builder setResultListener(ShareResultListener listener) {
            dialog.resultListener = listener;
            return this;
        }

        public Builder setDescription(String desc) {
            dialog.description = desc;
            return this;
        }

        public Builder setImagePath(String path) {
            if (StringUtils.isNullString(path)) {
                dialog.imagePath = "";
            } else if (path.startsWith("file:")) {
                dialog.imagePath = path.split("file:")[1];
            } else {
                dialog.imagePath = path;
            }
            return this;
        }

        public Builder setImageBase64(String base64) {
            dialog.imageBase64 = base64;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setShareType(String type) {
            // Null or empty input falls back to "copylink".
            if (StringUtils.isNullString(type)) {
                dialog.shareType = "copylink";
            } else {
                dialog.shareType = type;
            }
            return this;
        }

        public Builder setClubId(String clubId) {
            dialog.clubId = clubId;
            return this;
        }

        public Builder setShareUrl(String url) {
            dialog.shareUrlBase = url;
            return this;
        }

        public Builder setActionListener(ShareActionListener listener) {
            dialog.actionListener = listener;
            return this;
        }

        public Builder setSaveTip(String tip) {
            dialog.saveTip = tip;
            return this;
        }
    }

    /**
     * Each method clones the statics with page "dhw_sharepop" and a per-button block, then sends
     * it with sendEventWithRandom.
     */
    public static class ShareTracker {
        private BabelStatics statics;

        public ShareTracker(BabelStatics statics) {
            this.statics = statics;
        }

        public void trackClose() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "close"));
        }

        public void trackSave() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "save"));
        }

        public void trackClub() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "club"));
        }

        public void trackWeChatMoments() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "WeChat_moments"));
        }

        public void trackQqFriends() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "QQ_friends"));
        }

        public void trackQqZone() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "QQ_zone"));
        }

        public void trackWeChatFriends() {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sharepop", "WeChat_friends"));
        }
    }
}
