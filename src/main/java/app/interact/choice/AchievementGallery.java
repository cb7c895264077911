/*
 * Runs a full-screen achievement gallery inside a container supplied by the caller. bind() resets
 * any earlier state, copies the episode list, inflates the layout and wires together the episode
 * tabs, a horizontal two-row card grid, a tinted cover image, a bonus-video overlay and a share
 * panel. The host sends data in through setEpisodes and setGalleryItems and receives user actions
 * through GalleryListener. Loading the cover fetches its bitmap, sizes the cover to the image's
 * aspect ratio and tints the backdrop views with the bitmap's dominant color. Sharing runs in this
 * order: open the panel, ask the host for episode state, render a card, save it as a PNG, then
 * upload it. requestSeq lets each step drop callbacks from a flow that has since been superseded.
 */
package app.interact.choice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.condition.CutoutPadding;
import app.condition.EpisodeEntry;
import app.condition.SubjectInfo;
import app.condition.ViewUtils2;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.share2.ShareHelper;
import app.util6.BitmapUtil2;
import app.util6.DeviceUtils2;
import app.util6.ToastUtils;

import org.teldetix.video.cartoon.interact.InteractAchievement;
import org.teldetix.video.cartoon.interact.InteractScript;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.interact.TabsLoader;

public class AchievementGallery {
    /**
     * With HORIZONTAL orientation the span count is the number of rows. The layout manager and the
     * item decoration both read this constant, so they always agree on the grid shape.
     */
    private static final int GRID_SPAN_COUNT = 2;
    /**
     * Side length in pixels that the cover bitmap is scaled to before colors are counted. Only the
     * central half on each axis is sampled, so a 50x50 copy gives 25x25 = 625 pixels.
     */
    private static final int DOMINANT_COLOR_SCALE_SIZE = 50;
    /**
     * A pixel whose mean channel value is above this, or below the LOW bound, is left out of the
     * dominant-color count. This keeps near-white and near-black areas from winning.
     */
    private static final float DOMINANT_COLOR_BRIGHTNESS_HIGH = 0.95f;
    private static final float DOMINANT_COLOR_BRIGHTNESS_LOW = 0.05f;

    public interface GalleryListener {
        void onClose();

        void onPlayClick(EpisodeEntry currentEpisode);

        void onBonusClosed();

        void onEpisodeSelected(EpisodeEntry unlockedStage, int stageIndex);

        /**
         * The host must eventually call callback.onResult. The result replaces achieveState, which
         * supplies the subject id for the share upload.
         */
        void requestEpisodeState(EpisodeEntry unlockedStage, TabsLoader.TabsCallback callback);

        void onItemBonusClick(InteractScript.Achievement unlockedStage);
    }

    private final ViewGroup container;
    private View rootView;
    private LinearLayout tabContainer;
    private RecyclerView galleryList;
    private View loadingView;
    private FrescoImageView coverImage;
    private View coverMask;
    private View leftBar;
    private View rightBar;
    private View bottomBar;
    private View leftFade;
    private View rightFade;
    private View bottomFade;
    /**
     * Tenths step of the cover mask alpha last applied. reset() puts it back to -1.
     */
    private int lastAlphaStep = -1;
    private View bonusOverlay;
    private RelativeLayout bonusContainer;
    private View playPauseButton;
    private View bonusHeader;
    private View bonusFooter;
    /**
     * Created fresh in showBonus and released and nulled in hideBonusPanel, so it is non-null only
     * while a bonus video is set up.
     */
    private PlayerOverlay bonusPanel;
    private GalleryAdapter adapter;
    private GalleryListener listener;
    /**
     * These lists are final and are changed in place, so the adapter and the tab builder always
     * read the current contents without being handed a new list.
     */
    private final List<InteractScript.Achievement> galleryItems = new ArrayList();
    private final List<EpisodeEntry> episodes = new ArrayList();
    /**
     * Never null: the setter and the share callback both map null to SubjectInfo.EMPTY.
     */
    private SubjectInfo achieveState = SubjectInfo.EMPTY;
    /**
     * Filled from bind's coverUrl argument and passed to card rendering when sharing. The cover
     * image itself uses bind's sourceImageUrl argument.
     */
    private String sourceId = "";
    /**
     * The URL the cover currently shows. loadCoverBitmap compares incoming bitmaps against it, so
     * a late result for an earlier URL is ignored.
     */
    private String coverUrl = "";
    /**
     * Pixel size of the loaded cover bitmap. Both stay 0 until a bitmap arrives, and while
     * imageHeight is 0 layoutCover falls back to a fixed width.
     */
    private int imageWidth;
    private int imageHeight;
    private int selectedIndex;
    private InteractResultCard sharePanel;
    // Bumped on every share-panel state change so stale async callbacks can be ignored.
    private int requestSeq;
    private String lastReportKey = "";
    /**
     * Last RecyclerView scroll state. The value 1 is SCROLL_STATE_DRAGGING, and the scroll
     * listener compares against it to detect the end of a drag.
     */
    private int scrollState = 0;

    /**
     * Re-lays out the cover only when the root's width or height actually changes. A move that
     * keeps the same size does nothing.
     */
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if ((right - left) != (oldRight - oldLeft)) {
                layoutCover();
            } else if ((bottom - top) != (oldBottom - oldTop)) {
                layoutCover();
            } else {
                return;
            }
        }
    };

    public void setAchieveState(SubjectInfo achieveState) {
        this.achieveState = achieveState != null ? achieveState : SubjectInfo.EMPTY;
    }

    /**
     * A null URL is treated as "", and the cover is rebound only when the value differs. Before
     * the views exist the value is only stored, and a later bind() clears it through reset() and
     * then uses its own argument.
     */
    public void setCoverUrl(String coverUrl) {
        if (coverUrl == null) {
            coverUrl = "";
        }
        if (!TextUtils.equals(coverUrl, this.coverUrl)) {
            this.coverUrl = coverUrl;
            if (coverImage != null) {
                bindCover(coverImage.getContext(), coverUrl);
            }
        }
    }

    /**
     * A hidden gallery is left in its place in the z-order.
     */
    public void bringToFront() {
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.bringToFront();
        }
    }

    /**
     * The teardown order matters. setBusy hides the share panel and bumps requestSeq, so pending
     * share callbacks are dropped. hideBonusPanel runs while listener is still set, so the host
     * still hears onBonusClosed if a video was showing.
     */
    public void reset() {
        setBusy(true);
        hideBonusPanel(true);
        if (rootView != null) {
            // Detached before rootView is dropped, so the discarded view tree no longer calls
            // layoutCover.
            rootView.removeOnLayoutChangeListener(layoutListener);
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        rootView = null;
        tabContainer = null;
        galleryList = null;
        loadingView = null;
        coverImage = null;
        coverMask = null;
        leftBar = null;
        rightBar = null;
        bottomBar = null;
        leftFade = null;
        rightFade = null;
        bottomFade = null;
        lastAlphaStep = -1;
        bonusOverlay = null;
        bonusContainer = null;
        playPauseButton = null;
        bonusHeader = null;
        bonusFooter = null;
        adapter = null;
        // Cleared only after hideBonusPanel above has had the chance to notify it.
        listener = null;
        achieveState = SubjectInfo.EMPTY;
        sourceId = "";
        coverUrl = "";
        imageWidth = 0;
        imageHeight = 0;
        sharePanel = null;
        galleryItems.clear();
        episodes.clear();
        selectedIndex = 0;
        lastReportKey = "";
        scrollState = 0;
    }

    /**
     * container may be null. In that case bind() stops right after reset() and nothing is shown.
     */
    public AchievementGallery(ViewGroup container) {
        this.container = container;
    }

    /**
     * The episode list is copied, never kept by reference. With an empty or null list a single
     * placeholder episode (key "", order 1) is added, so one tab labelled as episode 1 still
     * appears. selectedIndex is clamped: 5 with three episodes becomes 2, and -1 becomes 0.
     */
    public void bind(List<EpisodeEntry> episodes, int selectedIndex, String sourceImageUrl, String coverUrl, GalleryListener listener) {
        reset();
        if (container == null) {
            return;
        }
        this.listener = listener;
        this.sourceId = coverUrl != null ? coverUrl : "";
        galleryItems.clear();
        AchievementGallery.this.episodes.clear();
        if (episodes != null) {
            AchievementGallery.this.episodes.addAll(episodes);
        }
        if (AchievementGallery.this.episodes.isEmpty()) {
            EpisodeEntry defaultEpisode = new EpisodeEntry();
            defaultEpisode.key = "";
            defaultEpisode.order = 1;
            AchievementGallery.this.episodes.add(defaultEpisode);
        }
        AchievementGallery.this.selectedIndex = Math.max(0, Math.min(selectedIndex, AchievementGallery.this.episodes.size() - 1));
        // The sourceImageUrl argument becomes the cover URL that setupView shows.
        setupView(sourceImageUrl);
    }

    /**
     * isAttached() is false after reset(), or whenever the root is detached or the container is
     * not VISIBLE. setEpisodes depends on this check.
     */
    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null && container.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the list's measured size while the loading view covers it.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (galleryList != null) {
            galleryList.setVisibility(View.INVISIBLE);
        }
    }

    public void showGalleryList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (galleryList != null) {
            galleryList.setVisibility(View.VISIBLE);
        }
    }

    public boolean isBonusVisible() {
        // All three conditions must hold. hideBonusPanel reads this before it releases the panel.
        return bonusOverlay != null && bonusOverlay.getVisibility() == View.VISIBLE && bonusPanel != null;
    }

    public EpisodeEntry getCurrentEpisode() {
        if (selectedIndex >= 0 && selectedIndex < episodes.size()) {
            return episodes.get(selectedIndex);
        }
        return null;
    }

    public void showBonus(Activity activity, String bonusVideoUrl) {
        // Nothing happens unless the views from setupView exist and the URL is non-empty.
        if (rootView == null || activity == null || TextUtils.isEmpty(bonusVideoUrl) || bonusContainer == null || bonusOverlay == null) {
            return;
        }
        // Any earlier panel is released with notifyClosed false, because a new video immediately
        // replaces it and the host should not hear onBonusClosed.
        hideBonusPanel(false);
        bonusContainer.removeAllViews();
        bonusPanel = new PlayerOverlay(activity, bonusContainer);
        bonusPanel.bindViews(bonusHeader, bonusFooter);
        bonusOverlay.setVisibility(View.VISIBLE);
        InteractStatistics.sendClickEvent(InteractStatistics.achieveListKey(), "bonus_video_player", true);
        bonusPanel.playUrl(bonusVideoUrl);
    }

    /**
     * Ignored unless the gallery is attached, and a null or empty list keeps the current tabs. An
     * out-of-range index falls back to 0 rather than being clamped, so 5 with three episodes
     * selects 0 here but 2 in bind().
     */
    public void setEpisodes(List<EpisodeEntry> episodes, int selectedIndex) {
        if (!isAttached() || tabContainer == null) {
            return;
        }
        if (episodes == null || episodes.isEmpty()) {
            return;
        }
        this.episodes.clear();
        this.episodes.addAll(episodes);
        if (selectedIndex < 0 || selectedIndex >= this.episodes.size()) {
            selectedIndex = 0;
        }
        this.selectedIndex = selectedIndex;
        buildEpisodeTabs();
    }

    /**
     * A null list clears the grid. The list jumps back to the start, and the mask alpha is
     * recomputed in a posted task so it reads positions after the relayout.
     */
    public void setGalleryItems(List<InteractScript.Achievement> items) {
        showGalleryList();
        galleryItems.clear();
        if (items != null) {
            galleryItems.addAll(items);
        }
        if (galleryList != null) {
            galleryList.scrollToPosition(0);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (galleryList != null) {
            galleryList.post(new Runnable() {
                @Override
                public void run() {
                    updateCoverAlpha();
                }
            });
        }
        // Sends the episode click statistic at most once per distinct episode key in a row.
        reportCurrentKey();
    }

    private void setupView(String coverUrl) {
        Context context = container.getContext();
        // Large screens use the pad variants of both the gallery layout and the tab layout.
        int layoutId = DeviceUtils2.isLargeScreen() ? R.layout.achieve_gallery_pad : R.layout.achieve_gallery;
        rootView = LayoutInflater.from(context).inflate(layoutId, container, false);
        coverImage = rootView.findViewById(R.id.id_achieve_gallery_cover);
        coverMask = rootView.findViewById(R.id.id_alpha_fl);
        leftBar = rootView.findViewById(R.id.id_bg_mask_left);
        rightBar = rootView.findViewById(R.id.id_bg_mask_right);
        bottomBar = rootView.findViewById(R.id.id_bg_mask_top);
        leftFade = rootView.findViewById(R.id.id_bg_mask_linear_left);
        rightFade = rootView.findViewById(R.id.id_bg_mask_linear_right);
        bottomFade = rootView.findViewById(R.id.id_bg_mask_linear_top);
        if (coverImage != null) {
            coverImage.setImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
        // Registered before the first layout pass, so every later size change resizes the cover.
        rootView.addOnLayoutChangeListener(layoutListener);
        if (coverMask != null) {
            // The mask starts fully transparent, and scrolling the list raises it through
            // updateCoverAlpha.
            coverMask.setAlpha(0.0f);
        }
        // Default backdrop color until a loaded cover bitmap supplies a dominant color.
        applyBackgroundColor(context.getResources().getColor(R.color.achieve_gallery_bg));
        // Usually returns early because the root has no height before it is attached. The task
        // posted after attaching repeats the layout.
        layoutCover();
        bonusOverlay = rootView.findViewById(R.id.id_layout_bonus_player);
        bonusContainer = rootView.findViewById(R.id.id_bp_center_play_ctrl);
        playPauseButton = rootView.findViewById(R.id.id_bp_center_play);
        bonusHeader = rootView.findViewById(R.id.id_bp_header);
        bonusFooter = rootView.findViewById(R.id.id_bp_footer);
        View sharePanelView = rootView.findViewById(R.id.id_share_pop);
        // sharePanel stays null when the layout has no share view. Every share step checks for
        // null before using it.
        sharePanel = sharePanelView == null ? null : new InteractResultCard(sharePanelView);
        rootView.findViewById(R.id.id_achieve_gallery_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.id_achieve_gallery_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryListener listener = AchievementGallery.this.listener;
                EpisodeEntry episode = getCurrentEpisode();
                if (listener != null) {
                    listener.onPlayClick(episode);
                }
            }
        });
        rootView.findViewById(R.id.id_bp_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InteractStatistics.sendPingbackInternal(InteractStatistics.achieveListKey(), "bonus_video_player", "close", false);
                hideBonusPanel(true);
            }
        });
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bonusPanel != null) {
                        // The state is read before toggling, so the event names the new state: a
                        // paused video sends "play".
                        boolean stopped = bonusPanel.isPaused();
                        bonusPanel.togglePause();
                        InteractStatistics.sendPingbackInternal(InteractStatistics.achieveListKey(), "bonus_video_player", stopped ? "play" : "pause", false);
                    }
                }
            });
        }
        // An empty click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the gallery underneath.
        bonusOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tabContainer = rootView.findViewById(R.id.id_achieve_gallery_episode_container);
        loadingView = rootView.findViewById(R.id.id_achieve_gallery_loading_root);
        galleryList = rootView.findViewById(R.id.id_achieve_gallery_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, GRID_SPAN_COUNT, RecyclerView.HORIZONTAL, false);
        galleryList.setLayoutManager(layoutManager);
        galleryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Sends one swipe event when a drag ends (the state leaves 1), not one per scroll
                // frame.
                if (scrollState == 1 && newState != 1) {
                    InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), "swipe", "swipe");
                }
                scrollState = newState;
            }
        });
        final int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.gallery_item_spacing);
        galleryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gap between grid columns. Because the grid scrolls horizontally, position /
                // GRID_SPAN_COUNT is the column index. Every column except the last gets right
                // spacing. For example, 5 items make 3 columns: positions 0 to 3 get the gap and
                // position 4 does not, so there is no trailing gap.
                RecyclerView.Adapter adapter = parent.getAdapter();
                int position = parent.getChildAdapterPosition(view);
                if (adapter == null || position == -1) {
                    return;
                }
                int itemCount = adapter.getItemCount();
                int rowCount = (itemCount + GRID_SPAN_COUNT - 1) / GRID_SPAN_COUNT;
                int row = position / GRID_SPAN_COUNT;
                if (row < rowCount - 1) {
                    outRect.right = itemSpacing;
                }
            }
        });
        adapter = new GalleryAdapter();
        galleryList.setAdapter(adapter);
        // Each scroll frame recomputes the cover mask alpha.
        galleryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateCoverAlpha();
            }
        });
        buildEpisodeTabs();
        adapter.notifyDataSetChanged();
        container.removeAllViews();
        // The container's earlier children are replaced by this root, and the container is raised
        // above its siblings.
        container.addView(rootView);
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
        // Pads the header clear of a display cutout.
        CutoutPadding.applyCutoutPadding(rootView, rootView.findViewById(R.id.id_achieve_gallery_header), "achieve gallery header");
        coverImage.setVisibility(View.VISIBLE);
        // A hardware layer lets the cover be redrawn cheaply while the mask alpha changes on every
        // scroll.
        ViewUtils2.enableHardwareLayer(coverImage);
        // These posted tasks run after the first layout, when the root has a real height and the
        // list has real child positions.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                layoutCover();
            }
        });
        galleryList.post(new Runnable() {
            @Override
            public void run() {
                updateCoverAlpha();
            }
        });
        if (coverUrl == null) {
            coverUrl = "";
        }
        this.coverUrl = coverUrl;
        bindCover(context, coverUrl);
    }

    /**
     * Clears all tabs and builds them again from the episodes list, so every tab's highlight and
     * label follows the current selectedIndex. Each click handler captures its own index.
     */
    private void buildEpisodeTabs() {
        if (tabContainer == null) {
            return;
        }
        tabContainer.removeAllViews();
        Context context = tabContainer.getContext();
        for (int index = 0; index < episodes.size(); index++) {
            final EpisodeEntry episode = episodes.get(index);
            final int currentIndex = index;
            int layoutRes = DeviceUtils2.isLargeScreen() ? R.layout.achieve_gallery_episode_pad : R.layout.achieve_gallery_episode;
            TextView episodeView = (TextView) LayoutInflater.from(context).inflate(layoutRes, tabContainer, false);
            boolean selected = episode != null && episode.selected;
            // Episodes marked selected get the album label and 0 as their number. Other episodes
            // use computeEpisodeNumber, so their labels skip the albums before them.
            final int episodeNumber = selected ? 0 : computeEpisodeNumber(episode, index);
            if (episode != null && !TextUtils.isEmpty(episode.title)) {
                episodeView.setText(episode.title);
            } else {
                episodeView.setText(selected ? context.getString(R.string.achieve_gallery_album) : context.getString(R.string.achieve_gallery_episode_format, episodeNumber));
            }
            styleEpisodeText(episodeView, index == selectedIndex);
            episodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current tab does nothing. Otherwise setBusy(true) hides the
                    // share panel and drops any share work in progress before the selection
                    // changes. The tabs are rebuilt to move the highlight, and the host is then
                    // asked to load the new episode.
                    if (selectedIndex != currentIndex) {
                        EpisodeEntry selectedEpisode = episodes.get(currentIndex);
                        if (selectedEpisode != null && selectedEpisode.selected) {
                            InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), "album", "album");
                        } else {
                            InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), "episode", String.valueOf(episodeNumber));
                        }
                        setBusy(true);
                        selectedIndex = currentIndex;
                        buildEpisodeTabs();
                        if (listener != null) {
                            EpisodeEntry currentEpisode = getCurrentEpisode();
                            if (currentEpisode != null) {
                                listener.onEpisodeSelected(currentEpisode, selectedIndex);
                            }
                        }
                    }
                }
            });
            tabContainer.addView(episodeView);
        }
    }

    private static void styleEpisodeText(TextView view, boolean selected) {
        if (selected) {
            view.setBackgroundResource(R.drawable.bg_episode_tab_selected);
            view.setTextColor(view.getResources().getColor(R.color.tab_text_selected));
        } else {
            view.setBackgroundResource(R.drawable.bg_episode_tab_normal);
            view.setTextColor(view.getResources().getColor(R.color.text_primary));
        }
    }

    /**
     * Sizes the cover to the root's height minus the header, which is non-zero on large screens
     * only. It keeps the bitmap's aspect ratio once one has loaded: with a root 800 px high, no
     * header and a 1200x800 bitmap, the ratio 1.5 gives a width of 1200. Before the bitmap loads,
     * a fixed dimension is used as the width.
     */
    private void layoutCover() {
        if (coverImage == null || rootView == null) {
            return;
        }
        int parentHeight = rootView.getHeight();
        // Returns early before the first layout. The layout listener and the posted task call this
        // again once a height exists.
        if (parentHeight <= 0) {
            return;
        }

        boolean largeScreen = DeviceUtils2.isLargeScreen();
        int headerHeight = largeScreen ? rootView.getResources().getDimensionPixelSize(R.dimen.header_height_pad) : 0;
        int availableHeight = Math.max(0, parentHeight - headerHeight);
        int displayedWidth = rootView.getResources().getDimensionPixelSize(
                largeScreen ? R.dimen.achieve_gallery_cover_width_pad : R.dimen.achieve_gallery_cover_width);
        if (imageHeight > 0) {
            float ratio = (float) imageWidth / (float) imageHeight;
            displayedWidth = Math.round(availableHeight * ratio);
        }

        android.view.ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // Existing FrameLayout params are reused. Otherwise new ones are created so that gravity
        // can be set.
        android.widget.FrameLayout.LayoutParams frameParams = params instanceof android.widget.FrameLayout.LayoutParams
                ? (android.widget.FrameLayout.LayoutParams) params
                : new android.widget.FrameLayout.LayoutParams(displayedWidth, availableHeight);
        frameParams.width = displayedWidth;
        frameParams.height = availableHeight;
        // Anchored to the bottom-left, so on large screens the header height is left free above
        // the cover.
        frameParams.gravity = Gravity.BOTTOM | Gravity.START;
        frameParams.topMargin = 0;
        coverImage.setLayoutParams(frameParams);
    }

    /**
     * An empty URL resets the stored size, so the cover falls back to the fixed width. Fresco
     * shows the image, while a separate bitmap load supplies the size and the tint color.
     */
    private void bindCover(Context context, final String imageUrl) {
        if (coverImage == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageWidth = 0;
            imageHeight = 0;
            layoutCover();
        }
        final FrescoImageView image = coverImage;
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setImageUrl(imageUrl);
            }
        });
        loadCoverBitmap(context, imageUrl);
    }

    private void loadCoverBitmap(Context context, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || context == null) {
            return;
        }
        // If loading fails, the default size and color stay in place.
        ImageLoader.loadBitmapDefault(context, imageUrl, new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                // rootView is null after reset(), and the URL check drops bitmaps for a cover URL
                // that has since been replaced.
                if (rootView != null && bitmap != null && !bitmap.isRecycled() && TextUtils.equals(url, coverUrl)) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                    layoutCover();
                    int dominantColor = extractDominantColor(bitmap);
                    // TRANSPARENT means no pixel passed the filters, so the default backdrop
                    // stays.
                    if (dominantColor != Color.TRANSPARENT) {
                        applyBackgroundColor(darkenColor(dominantColor));
                    }
                }
            }
        });
    }

    /**
     * Solid color goes on the root, the mask and the three bars. The fades blend the cover's edges
     * into it. The left fade runs from clear at its left edge to solid at 99.2% of its width. The
     * right fade is solid up to 13.5% and then clears towards its right edge. The bottom fade runs
     * top to bottom from a resource color to this color.
     */
    private void applyBackgroundColor(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
        if (coverMask != null) {
            coverMask.setBackgroundColor(color);
        }
        if (leftBar != null) {
            leftBar.setBackgroundColor(color);
        }
        if (rightBar != null) {
            rightBar.setBackgroundColor(color);
        }
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(color);
        }
        // Same RGB with zero alpha, so the gradients change only opacity, not hue.
        int transparentColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        if (leftFade != null) {
            leftFade.setBackground(makeGradient(new int[]{transparentColor, color, color}, new float[]{0.0f, 0.992f, 1.0f}, true));
        }
        if (rightFade != null) {
            rightFade.setBackground(makeGradient(new int[]{color, color, transparentColor}, new float[]{0.0f, 0.135f, 1.0f}, false));
        }
        if (bottomFade != null) {
            int solid = bottomFade.getResources().getColor(R.color.fade_start);
            bottomFade.setBackground(makeGradient(new int[]{solid, color}, new float[]{0.0f, 1.0f}, false));
        }
    }

    /**
     * The ShaderFactory builds the gradient at the drawable's real size each time it is resized,
     * so the fade always spans the whole view. A zero size returns a null shader.
     */
    private static Drawable makeGradient(final int[] colors, final float[] positions, final boolean horizontal) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            public Shader resize(int width, int height) {
                if (width <= 0 || height <= 0) {
                    return null;
                }
                return horizontal
                        ? new LinearGradient(0.0f, 0.0f, width, 0.0f, colors, positions, Shader.TileMode.CLAMP)
                        : new LinearGradient(0.0f, 0.0f, 0.0f, height, colors, positions, Shader.TileMode.CLAMP);
            }
        });
        return drawable;
    }

    // Most frequent color of the bitmap's central area, quantized to 5 bits per channel;
    // very bright, very dark and mostly transparent pixels are skipped.
    private static int extractDominantColor(Bitmap source) {
        Bitmap sampled = source;
        boolean recycleSampled = false;
        if (sampled == null || sampled.isRecycled() || sampled.getWidth() <= 0 || sampled.getHeight() <= 0) {
            return Color.TRANSPARENT;
        }
        try {
            // Scaling caps the work at 2,500 pixels whatever the cover's resolution.
            if (sampled.getWidth() != DOMINANT_COLOR_SCALE_SIZE || sampled.getHeight() != DOMINANT_COLOR_SCALE_SIZE) {
                Bitmap scaled = Bitmap.createScaledBitmap(sampled, DOMINANT_COLOR_SCALE_SIZE, DOMINANT_COLOR_SCALE_SIZE, true);
                if (scaled != null && scaled != sampled) {
                    // Only the scaled copy is marked for recycling, never the caller's bitmap,
                    // which loadCoverBitmap still holds.
                    recycleSampled = true;
                }
                sampled = scaled;
            }
            if (sampled == null || sampled.isRecycled()) {
                return Color.TRANSPARENT;
            }

            int width = sampled.getWidth();
            int height = sampled.getHeight();
            // Samples the central half on each axis: for 50 px that is 12 up to but not including
            // 37. For a bitmap too small to have a central range (width 1 gives 0 to 0), the whole
            // axis is used.
            int startX = width / 4;
            int endX = width * 3 / 4;
            int startY = height / 4;
            int endY = height * 3 / 4;
            if (startX >= endX) {
                startX = 0;
                endX = width;
            }
            if (startY >= endY) {
                startY = 0;
                endY = height;
            }

            SparseIntArray counts = new SparseIntArray();
            for (int y = startY; y < endY; y++) {
                for (int x = startX; x < endX; x++) {
                    int pixel = sampled.getPixel(x, y);
                    // Mostly transparent pixels, with alpha below half, are skipped.
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    float red = Color.red(pixel) / 255f;
                    float green = Color.green(pixel) / 255f;
                    float blue = Color.blue(pixel) / 255f;
                    float brightness = (red + green + blue) / 3f;
                    if (brightness > DOMINANT_COLOR_BRIGHTNESS_HIGH || brightness < DOMINANT_COLOR_BRIGHTNESS_LOW) {
                        continue;
                    }

                    // Each channel is quantized to 5 bits, so near-identical shades share a
                    // bucket: 1.0 gives 31 and 0.5 gives 15. The 15-bit key packs red, green and
                    // blue in that order.
                    int redKey = (int) (red * 31);
                    int greenKey = (int) (green * 31);
                    int blueKey = (int) (blue * 31);
                    int key = (redKey << 10) | (greenKey << 5) | blueKey;
                    counts.put(key, counts.get(key, 0) + 1);
                }
            }

            int topKey = -1;
            int topCount = 0;
            // The comparison is strict and SparseIntArray keeps its keys in ascending order, so on
            // a tie the lowest key wins.
            for (int index = 0; index < counts.size(); index++) {
                int count = counts.valueAt(index);
                if (count > topCount) {
                    topCount = count;
                    topKey = counts.keyAt(index);
                }
            }
            // topKey stays -1 when every sampled pixel was filtered out.
            if (topKey < 0) {
                return Color.TRANSPARENT;
            }

            int red = (topKey >> 10) & 31;
            int green = (topKey >> 5) & 31;
            int blue = topKey & 31;
            // Maps each 5-bit value back to 0 to 255: 15 gives round(15 / 31 * 255) = 123.
            return Color.rgb(Math.round(red / 31f * 255f), Math.round(green / 31f * 255f), Math.round(blue / 31f * 255f));
        } finally {
            if (recycleSampled && sampled != source && !sampled.isRecycled()) {
                sampled.recycle();
            }
        }
    }

    // Caps saturation and brightness so the color works as a dark backdrop.
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Saturation is capped at 0.5 and value at 0.25. Pure red comes out as a dim, muted red of
        // roughly (64, 32, 32), while colors already under both caps pass through unchanged.
        if (hsv[1] > 0.5f) {
            hsv[1] = 0.5f;
        }
        if (hsv[2] > 0.25f) {
            hsv[2] = 0.25f;
        }
        return Color.HSVToColor(hsv);
    }

    private void updateCoverAlpha() {
        if (coverMask == null || galleryList == null) {
            return;
        }
        // The mask goes from clear at rest to 0.9 alpha once the list has scrolled by its left
        // padding. With 300 px of padding and 150 px scrolled, the fraction is 0.5 and the alpha
        // 0.45.
        float maskAlpha = scrollFraction() * 0.9f;
        coverMask.setAlpha(maskAlpha);
        int alphaStep = (int) (maskAlpha * 10f);
        if (alphaStep != lastAlphaStep) {
            lastAlphaStep = alphaStep;
        }
    }

    /**
     * The fraction is measured against the list's left padding, and a padding of 0 always gives 0.
     * While item 0 is laid out, its left edge gives the exact offset. Otherwise the full scroll
     * offset is used, which is past the padding and clamps to 1.
     */
    private float scrollFraction() {
        int maxOffset = galleryList.getPaddingLeft();
        if (maxOffset <= 0) {
            return 0f;
        }
        RecyclerView.LayoutManager layoutManager = galleryList.getLayoutManager();
        View firstVisible = layoutManager != null ? layoutManager.findViewByPosition(0) : null;
        int scrollX = firstVisible != null ? maxOffset - firstVisible.getLeft() : galleryList.computeHorizontalScrollOffset();
        if (scrollX <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) scrollX / (float) maxOffset);
    }

    /**
     * A positive order wins. Otherwise the number is the position among the non-album episodes,
     * counted from 1. For [album, episode, episode] without orders, index 2 has one album before
     * it and gets 2. The result is never below 1.
     */
    private int computeEpisodeNumber(EpisodeEntry episode, int index) {
        if (episode != null && episode.order > 0) {
            return episode.order;
        }
        int safeIndex = Math.max(index, 0);
        int maxExclusive = Math.min(safeIndex, episodes.size());
        int albumCount = 0;
        for (int i = 0; i < maxExclusive; i++) {
            EpisodeEntry item = episodes.get(i);
            if (item != null && item.selected) {
                albumCount++;
            }
        }
        return Math.max(1, index - albumCount + 1);
    }

    /**
     * requestSeq is bumped even when there is no share panel, so any share callback still pending
     * sees a mismatch and stops. true hides the panel at once, while false goes through the
     * panel's dismiss().
     */
    private void setBusy(boolean busy) {
        requestSeq++;
        if (sharePanel == null) {
            return;
        }
        if (busy) {
            sharePanel.hideImmediately();
        } else {
            sharePanel.dismiss();
        }
    }

    private void hideBonusPanel(boolean notifyClosed) {
        // Read before release, because clearing bonusPanel makes isBonusVisible() false. The host
        // hears onBonusClosed only if a video was actually visible and notifyClosed was requested.
        boolean wasVisible = isBonusVisible();
        if (bonusPanel != null) {
            bonusPanel.release();
            bonusPanel = null;
        }
        if (bonusContainer != null) {
            bonusContainer.removeAllViews();
        }
        if (bonusOverlay != null) {
            bonusOverlay.setVisibility(View.GONE);
        }
        if (notifyClosed && wasVisible && listener != null) {
            listener.onBonusClosed();
        }
    }

    private void reportCurrentKey() {
        String key = currentEpisodeKey();
        if (TextUtils.equals(key, lastReportKey)) {
            return;
        }
        lastReportKey = key;
        InteractStatistics.sendClick(InteractStatistics.achieveListKey(), key);
    }

    private String currentEpisodeKey() {
        // Album entries report "album". Other episodes report the statistics key for their
        // computed episode number.
        EpisodeEntry episode = getCurrentEpisode();
        if (episode != null && episode.selected) {
            return "album";
        }
        return InteractStatistics.getEpisodeKey(currentEpisodeNumber());
    }

    private int currentEpisodeNumber() {
        return computeEpisodeNumber(getCurrentEpisode(), selectedIndex);
    }

    private static String firstNonEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Reads galleryItems directly, so every change to that list has to be followed by a notify
     * call, as setGalleryItems does.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryItemHolder> {
        @Override
        public GalleryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achieve_gallery_card, parent, false);
            return new GalleryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(GalleryItemHolder holder, int position) {
            final InteractScript.Achievement stage = galleryItems.get(position);
            if (stage == null) {
                return;
            }
            // When skippable is false, icon and color take precedence for the title and
            // description, with thumb and description used when they are empty.
            final String title = stage.skippable ? stage.thumb : firstNonEmpty(stage.icon, stage.thumb);
            String description = stage.skippable ? stage.description : firstNonEmpty(stage.color, stage.description);
            holder.titleText.setText(title);
            holder.subtitleText.setText(description);
            String achieve = InteractAchievement.getGalleryText(stage);
            holder.achieveText.setText(achieve);
            holder.achieveText.setVisibility(TextUtils.isEmpty(achieve) ? View.GONE : View.VISIBLE);
            int descriptionColor = holder.itemView.getResources().getColor(stage.skippable ? R.color.text_primary : R.color.achieve_gallery_text_locked);
            int achieveColor = holder.itemView.getResources().getColor(R.color.achieve_gallery_text_locked);
            holder.titleText.setTextColor(descriptionColor);
            holder.subtitleText.setTextColor(descriptionColor);
            holder.achieveText.setTextColor(achieveColor);
            String thumbUrl = InteractAchievement.getDisplayName(stage);
            if (TextUtils.isEmpty(thumbUrl)) {
                holder.coverImage.setImageURI((String) null);
            } else {
                holder.coverImage.setImageURI(thumbUrl);
            }
            // Items that are not skippable are drawn dimmed at 0.55 alpha and use the locked text
            // color.
            holder.coverImage.setAlpha(stage.skippable ? 1.0f : 0.55f);
            // The bonus button appears only for skippable items with a non-empty endNote. The
            // click listener is set to null otherwise, so a recycled holder does not keep a
            // handler from the item it showed before.
            final boolean hasBonus = stage.skippable && !TextUtils.isEmpty(stage.endNote);
            holder.bonusButton.setVisibility(hasBonus ? View.VISIBLE : View.GONE);
            holder.bonusButton.setEnabled(hasBonus);
            holder.bonusButton.setClickable(hasBonus);
            holder.bonusButton.setOnClickListener(hasBonus ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        InteractStatistics.sendPingbackInternal(InteractStatistics.achieveListKey(), currentEpisodeKey(), stage.id + "_bonus_video", true);
                        listener.onItemBonusClick(stage);
                    }
                }
            } : null);
            // Only skippable items open the share panel. Others get a null listener, for the same
            // recycling reason as above.
            holder.itemView.setOnClickListener(stage.skippable ? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), currentEpisodeKey(), stage.id);
                    openSharePanel(stage);
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return galleryItems.size();
        }

        class GalleryItemHolder extends RecyclerView.ViewHolder {
            final FrescoImageView coverImage;
            final TextView titleText;
            final TextView subtitleText;
            final TextView achieveText;
            final View bonusButton;

            GalleryItemHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.id_achieve_gallery_card_cover);
                titleText = itemView.findViewById(R.id.id_achieve_gallery_card_title);
                subtitleText = itemView.findViewById(R.id.id_achieve_gallery_card_desc);
                achieveText = itemView.findViewById(R.id.id_achieve_gallery_card_badge);
                bonusButton = itemView.findViewById(R.id.id_achieve_gallery_bonus);
            }
        }
    }

    private void openSharePanel(final InteractScript.Achievement stage) {
        // Bumping requestSeq drops any work still pending from a panel opened earlier. A submit on
        // this panel leads into requestBonus.
        if (stage == null || !stage.skippable || sharePanel == null) {
            return;
        }
        requestSeq++;
        sharePanel.show(stage, new InteractResultCard.ResultListener2() {
            public void onSubmit() {
                InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), stage.id + "_sharepop", "share");
                requestBonus(stage);
            }

            @Override
            public void onClose() {
                InteractStatistics.sendPingback(InteractStatistics.achieveListKey(), stage.id + "_sharepop", "close");
            }
        });
        InteractStatistics.sendClick(InteractStatistics.achieveListKey(), stage.id + "_sharepop");
    }

    /**
     * Does nothing unless the panel is still visible. The captured seq is checked when the host
     * answers, so an answer that arrives after a tab switch, a reset or another panel is dropped.
     * Without a host listener, the card is saved at once with the current achieveState.
     */
    private void requestBonus(final InteractScript.Achievement item) {
        if (item == null || sharePanel == null || !sharePanel.isVisible()) {
            return;
        }
        final int seq = ++requestSeq;
        // Marks the panel as submitted for the length of the request. Each failure path in
        // saveScreenshot sets it back to false.
        sharePanel.setSubmitted(true);
        final Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                saveScreenshot(item, seq);
            }
        };
        GalleryListener listener = this.listener;
        EpisodeEntry episode = getCurrentEpisode();
        if (listener == null) {
            saveTask.run();
            return;
        }
        listener.requestEpisodeState(episode, new TabsLoader.TabsCallback() {
            public void onResult(SubjectInfo result) {
                if (seq != requestSeq || sharePanel == null || !sharePanel.isVisible()) {
                    return;
                }
                achieveState = result == null ? SubjectInfo.EMPTY : result;
                saveTask.run();
            }
        });
    }

    /**
     * Renders the card for the item with sourceId, then saves it as a PNG. If saving fails, the
     * panel's submitted state is cleared and a toast is shown. If it succeeds, the panel is hidden
     * and the upload starts.
     */
    private void saveScreenshot(final InteractScript.Achievement item, final int seq) {
        if (rootView == null || item == null) {
            return;
        }
        if (sharePanel != null) {
            sharePanel.setSubmitted(true);
        }
        final Context context = rootView.getContext();
        AchievementCardHelper.loadAchievementCard(context, item, sourceId, new AchievementCardHelper.AchievementCallback() {
            public void onReady(Bitmap bitmap) {
                // A newer share flow, a tab switch or a reset has bumped requestSeq in the
                // meantime, so this bitmap is discarded.
                if (seq != requestSeq) {
                    return;
                }
                // The file is named after the current time in milliseconds and placed in the DCIM
                // directory, so each save gets its own file.
                File file = BitmapUtil2.saveBitmap(bitmap, BitmapUtil2.getDcimDirectory() + File.separator + System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
                if (file == null) {
                    if (sharePanel != null) {
                        sharePanel.setSubmitted(false);
                    }
                    ToastUtils.showShortTextDeprecated(context, context.getString(R.string.achieve_share_save_failed));
                    return;
                }
                // Hides the panel and bumps requestSeq, which also turns away any later callbacks
                // from this flow.
                setBusy(true);
                int subjectId = achieveState != null ? achieveState.subjectIdAsInt() : 0;
                // A subject id of 0 or less, including the EMPTY state, uploads with an empty
                // subject.
                String subject = subjectId > 0 ? String.valueOf(subjectId) : "";
                ShareHelper.startPicUpload(context, file.getAbsolutePath(), subject);
            }

            @Override
            public void onError() {
                if (seq == requestSeq && sharePanel != null) {
                    sharePanel.setSubmitted(false);
                    ToastUtils.showShortTextDeprecated(context, context.getString(R.string.achieve_share_card_failed));
                }
            }

            @Override
            public void onEmpty() {
                if (seq == requestSeq && sharePanel != null) {
                    sharePanel.setSubmitted(false);
                    ToastUtils.showShortTextDeprecated(context, context.getString(R.string.achieve_share_save_failed));
                }
            }
        });
    }

    private void dismiss() {
        // The listener is captured before reset() clears it, and onClose is called only after the
        // views are torn down.
        GalleryListener callback = listener;
        reset();
        if (callback != null) {
            callback.onClose();
        }
    }
}
