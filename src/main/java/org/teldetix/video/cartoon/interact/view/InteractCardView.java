/*
 * Builds a side panel inside a player container and keeps it up to date. The constructor adds a
 * hidden, clickable FrameLayout whose width comes from PlayerSizeUtil.getDefaultPlayerHeight().
 * The panel layout is inflated lazily into it on first use. bindPanel fills the texts, a clamped
 * progress value and two grids, then posts the grid rendering. bindCard loads a card image
 * asynchronously and sends an exposure statistic once per display. The fields requestSerial,
 * loading and currentUrl coordinate image requests, while stateList and imageList hold copies of
 * the bound data for the posted render.
 */
package org.teldetix.video.cartoon.interact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.BitmapUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.interact.InteractAchievement;
import org.teldetix.video.cartoon.interact.InteractScript;
import org.teldetix.video.cartoon.interact.InteractStatistics;

import app.condition.SubjectInfo;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util9.PlayerSizeUtil;

public class InteractCardView {
    /**
     * Set once in the constructor and already attached to the parent by then; only release
     * detaches it.
     */
    private final ViewGroup container;
    private final ActionCallback callback;

    /**
     * Null until ensureInflated runs and again after release; most public methods treat null as
     * nothing to do.
     */
    private View contentView;

    private TextView titleText;
    private TextView subtitleText;
    private TextView countText;
    private View primaryButton;
    private ProgressBar progressBar;

    private View achievementSection;
    private TextView achievementTitle;
    private GridLayout achievementGrid;

    private View discussionSection;
    private TextView discussionTitle;
    private View secondaryButton;
    private GridLayout discussionGrid;
    private LinearLayout placeholderLayout;
    private FrescoImageView cardImage;

    /**
     * Copy of the last bound states, padded with FALSE and sorted collected-first; renderStateGrid
     * reads it when the posted render runs.
     */
    private final List<Boolean> stateList = new ArrayList<>();
    /**
     * Copy of the last bound image source; it may hold null entries, which renderImageGrid skips.
     */
    private final List<InteractScript.Achievement> imageList = new ArrayList<>();

    /**
     * renderImageGrid skips rendering while this is true; hide, showPlaceholder and an empty
     * bindPanel reset it to false.
     */
    private boolean gridPending;
    /**
     * Bumped for each new image request or cleared card; load callbacks compare their captured
     * copy with it to drop stale results.
     */
    private int requestSerial;
    private boolean loading;
    /**
     * Keeps the exposure statistic to one send per displayed image until hide or a new load resets
     * it.
     */
    private boolean cardExposed;
    /**
     * URL of the last request, compared in bindCard to avoid reloading; set to an empty string
     * when the card is cleared.
     */
    private String currentUrl;
    /**
     * Subject id used as the click target; openDiscussion ignores an empty value or "0".
     */
    private String jumpUrl;

    /**
     * Receives clicks on the two buttons; the listeners tolerate a null callback.
     */
    public interface ActionCallback {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    public InteractCardView(ViewGroup parent, ActionCallback callback) {
        this.callback = callback;
        this.container = createContainer(parent);
    }

    /**
     * In a RelativeLayout on a screen that is not large, the panel is placed right of the
     * playerAnchor view if the parent has one. In any other parent it gets plain params and the
     * parent's default placement.
     */
    private static ViewGroup createContainer(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setClickable(true);
        layout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params;
        int width = PlayerSizeUtil.getDefaultPlayerHeight();
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!DeviceUtils2.isLargeScreen()) {
                int anchorId = R.id.playerAnchor;
                if (parent.findViewById(anchorId) != null) {
                    relativeParams.addRule(RelativeLayout.RIGHT_OF, anchorId);
                }
            }
            params = relativeParams;
        } else {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        parent.addView(layout, params);
        // Adding the panel puts it above earlier children, so the anchor view is raised again to
        // stay on top.
        bringOverlayToFront(parent);
        return layout;
    }

    private static void bringOverlayToFront(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        View overlay = parent.findViewById(R.id.playerAnchor);
        if (overlay != null) {
            overlay.bringToFront();
        }
    }

    private static int getStateColumns() {
        return DeviceUtils2.isLargeScreen() ? 5 : 7;
    }

    /**
     * The image grid renders at most two rows, so these counts also cap visible images at 8 on
     * large screens and 12 otherwise.
     */
    private static int getDiscussionColumns() {
        return DeviceUtils2.isLargeScreen() ? 4 : 6;
    }

    /**
     * contentView is nulled, so a later ensureInflated would inflate a fresh layout into the now
     * detached container.
     */
    public void release() {
        hide();
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        contentView = null;
        cardImage = null;
        currentUrl = null;
        jumpUrl = null;
    }

    /**
     * Re-applies the width from the current default player height on every call, then shows and
     * raises the container and raises the playerAnchor view back above it.
     */
    public void show() {
        ensureInflated();
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = PlayerSizeUtil.getDefaultPlayerHeight();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(params);
        }
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
        bringParentOverlayToFront();
    }

    /**
     * Shows the card while its script is still loading: the grid waits behind the placeholder
     * until a later bind fills it.
     */
    public void showLoading() {
        ensureInflated();
        if (contentView == null) {
            return;
        }
        // bindPanel reverses both of these steps through showPlaceholder.
        if (discussionGrid != null) {
            discussionGrid.setVisibility(View.GONE);
        }
        if (placeholderLayout != null) {
            placeholderLayout.setVisibility(View.VISIBLE);
        }
        show();
    }

    /**
     * A null subject is treated as SubjectInfo.EMPTY. If nothing is inflated yet and there is no
     * image, it returns without inflating the panel just to hide a card.
     */
    public void bindCard(SubjectInfo subjectInfo) {
        if (subjectInfo == null) {
            subjectInfo = SubjectInfo.EMPTY;
        }
        if (contentView == null && !subjectInfo.hasSubjectImg()) {
            return;
        }
        ensureInflated();
        if (cardImage == null) {
            return;
        }
        jumpUrl = subjectInfo.subjectId;
        cardImage.setContentDescription(subjectInfo.subjectTitle);
        // Provisional clickability; onSuccess recomputes it from jumpUrl once the image is shown.
        cardImage.setClickable(subjectInfo.hasSubjectId());
        // No image: bumping the serial makes any in-flight callback ignore its result, and
        // clearing currentUrl stops a later bind from matching the old URL.
        if (!subjectInfo.hasSubjectImg()) {
            requestSerial++;
            loading = false;
            currentUrl = "";
            hideCardView();
            return;
        }
        // Same URL as before. If the card is shown, only the first exposure is sent; if a request
        // is still loading, it is left to finish. A hidden, idle card (for example after a
        // failure) falls through and reloads.
        if (TextUtils.equals(subjectInfo.subjectImg, currentUrl)) {
            if (cardImage.getVisibility() == View.VISIBLE) {
                if (!cardExposed) {
                    cardExposed = true;
                    InteractStatistics.sendClick("dhw_player_interactvideo", "discussion_card");
                }
                return;
            }
            if (loading) {
                return;
            }
        }

        // The serial lets results of outdated requests be ignored.
        final int serial = ++requestSerial;
        final String url = subjectInfo.subjectImg;
        currentUrl = url;
        loading = true;
        cardExposed = false;
        // The card stays hidden until a usable bitmap arrives.
        cardImage.setVisibility(View.GONE);
        ImageLoader.loadBitmapDefault(cardImage.getContext(), url, new ImageLoadCallback() {
            @Override
            public void onFailure(String imageUrl) {
                // A newer request or a cleared card has superseded this one.
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                hideCardView();
            }

            @Override
            public void onSuccess(String imageUrl, Bitmap bitmap) {
                // cardImage is null after release, so late callbacks are dropped.
                if (serial != requestSerial || cardImage == null) {
                    return;
                }
                loading = false;
                if (BitmapUtils.isEmptyBitmap(bitmap)) {
                    hideCardView();
                    return;
                }
                // The decoded bitmap serves to reject empty images and to set the ratio, e.g.
                // 600x300 gives 2.0; the view then displays through setImageUrl, and the bitmap is
                // recycled.
                cardImage.setAspectRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                cardImage.setVisibility(View.VISIBLE);
                cardImage.setClickable(!TextUtils.isEmpty(jumpUrl) && !"0".equals(jumpUrl));
                cardImage.setImageUrl(url);
                cardImage.requestLayout();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (!cardExposed) {
                    cardExposed = true;
                    InteractStatistics.sendClick("dhw_player_interactvideo", "discussion_card");
                }
            }
        });
    }

    /**
     * States and images are copied into fields, so the caller's lists are not kept. The grid cells
     * are built in a posted runnable, after layout has given the grids a width for
     * computeCellSize.
     */
    public void bindPanel(String name, String description, int needCount, int collectedCount, int totalCount,
                          List<Boolean> rawStates, List<InteractScript.Achievement> imageSource, boolean primaryVisible) {
        ensureInflated();
        if (contentView == null) {
            return;
        }

        titleText.setText(TextUtils.isEmpty(name) ? "" : name);
        if (TextUtils.isEmpty(description)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(description);
        }

        // Clamped value drives both the text and the bar, e.g. 130 shows as 100 and -5 as 0.
        int value = Math.max(0, Math.min(100, needCount));
        countText.setText(contentView.getResources().getString(R.string.progressFormat, value));
        progressBar.setProgress(value);
        primaryButton.setVisibility(primaryVisible ? View.VISIBLE : View.GONE);

        stateList.clear();
        if (rawStates != null) {
            stateList.addAll(rawStates);
        }
        // Pads to totalCount with uncollected entries, and a longer rawStates wins. E.g.
        // totalCount 5 with [true,false] gives [true,false,false,false,false].
        int totalCountValue = Math.max(totalCount, stateList.size());
        while (stateList.size() < totalCountValue) {
            stateList.add(Boolean.FALSE);
        }
        sortStates(stateList);
        if (totalCountValue <= 0) {
            achievementSection.setVisibility(View.GONE);
        } else {
            achievementSection.setVisibility(View.VISIBLE);
            // collectedCount comes from the caller and is not checked against the TRUE entries in
            // stateList.
            achievementTitle.setText(buildCountText(R.string.achievementCountFormat, collectedCount, totalCountValue));
        }

        imageList.clear();
        if (imageSource != null) {
            imageList.addAll(imageSource);
        }
        if (imageList.isEmpty()) {
            discussionSection.setVisibility(View.GONE);
            gridPending = false;
        } else {
            discussionSection.setVisibility(View.VISIBLE);
            // Counts skippable entries for the title; null entries count in the total but never
            // here.
            int labeled = 0;
            for (InteractScript.Achievement stage : imageList) {
                if (stage != null && stage.skippable) {
                    labeled++;
                }
            }
            discussionTitle.setText(buildCountText(R.string.discussionCountFormat, labeled, imageList.size()));
        }
        // Shows the grid and hides the placeholder, undoing showLoading, and renders once with the
        // grid's current width.
        showPlaceholder();

        // Same sizing and raising as show, without calling ensureInflated again.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = PlayerSizeUtil.getDefaultPlayerHeight();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(params);
        }
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
        bringParentOverlayToFront();
        // Runs after the pending layout pass so real widths are available; the state grid is
        // rendered only from here.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                renderStateGrid();
                renderImageGrid();
            }
        });
    }

    /**
     * Keeps the inflated views and bound data for a later show or bind; resetting cardExposed lets
     * the next display send its exposure again.
     */
    public void hide() {
        gridPending = false;
        cardExposed = false;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates once per contentView, choosing the large or normal layout, and caches child views
     * and listeners. Every view except cardImage is used without a null check, so both layouts
     * must contain them.
     */
    private void ensureInflated() {
        if (contentView != null || container == null) {
            return;
        }
        int layoutResId = DeviceUtils2.isLargeScreen() ? R.layout.panel_layout_large : R.layout.panel_layout;
        contentView = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
        // Clearing the children keeps a single content view in the container.
        container.removeAllViews();
        container.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = contentView.findViewById(R.id.titleText);
        subtitleText = contentView.findViewById(R.id.subtitleText);
        countText = contentView.findViewById(R.id.countText);
        primaryButton = contentView.findViewById(R.id.primaryButton);
        progressBar = contentView.findViewById(R.id.progressBar);
        progressBar.setProgressDrawable(ProgressDrawables.createDefaultProgress(contentView.getContext()));

        achievementSection = contentView.findViewById(R.id.achievementSection);
        achievementTitle = contentView.findViewById(R.id.achievementTitle);
        achievementGrid = contentView.findViewById(R.id.achievementGrid);

        discussionSection = contentView.findViewById(R.id.discussionSection);
        discussionTitle = contentView.findViewById(R.id.discussionTitle);
        secondaryButton = contentView.findViewById(R.id.secondaryButton);
        discussionGrid = contentView.findViewById(R.id.discussionGrid);
        placeholderLayout = contentView.findViewById(R.id.placeholderLayout);
        cardImage = contentView.findViewById(R.id.cardImage);
        if (cardImage != null) {
            cardImage.setCornersRadius2(contentView.getResources().getDimension(R.dimen.cornerRadius));
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDiscussion();
                }
            });
        }

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onPrimaryAction();
                }
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onSecondaryAction();
                }
            }
        });
    }

    /**
     * Stable partition, with all TRUE entries first and everything else after; null becomes FALSE.
     * E.g. [false,null,true] becomes [true,false,false].
     */
    private static void sortStates(List<Boolean> states) {
        if (states == null || states.size() < 2) {
            return;
        }
        List<Boolean> collected = new ArrayList<>();
        List<Boolean> locked = new ArrayList<>();
        for (Boolean state : states) {
            if (Boolean.TRUE.equals(state)) {
                collected.add(Boolean.TRUE);
            } else {
                locked.add(Boolean.FALSE);
            }
        }
        states.clear();
        states.addAll(collected);
        states.addAll(locked);
    }

    /**
     * Colors only the current count where "current/total" appears in the formatted text. E.g. 3
     * and 10 find "3/10" and color just the "3". If that text is absent, the string is returned
     * plain.
     */
    private CharSequence buildCountText(int formatResId, int current, int total) {
        String text = contentView.getResources().getString(formatResId, current, total);
        String highlight = current + "/" + total;
        int start = text.indexOf(highlight);
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(contentView.getResources().getColor(R.color.highlight)),
                start, start + String.valueOf(current).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Rebuilds every cell from stateList on each call, with cells sized so the columns fill the
     * width; it skips a hidden section.
     */
    private void renderStateGrid() {
        if (achievementGrid == null || achievementSection.getVisibility() != View.VISIBLE) {
            return;
        }
        Context context = achievementGrid.getContext();
        int columns = getStateColumns();
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.stateGridSpacing);
        int size = computeCellSize(achievementGrid, columns, spacing);
        achievementGrid.setColumnCount(columns);
        achievementGrid.removeAllViews();
        int itemCount = stateList.isEmpty() ? 0 : stateList.size();
        for (int index = 0; index < itemCount; index++) {
            boolean collected = Boolean.TRUE.equals(stateList.get(index));
            View cell = LayoutInflater.from(context).inflate(R.layout.state_item_layout, achievementGrid, false);
            ImageView icon = cell.findViewById(R.id.stateIcon);
            icon.setImageResource(collected ? R.drawable.stateCollected : R.drawable.stateLocked);
            cell.setClickable(false);
            achievementGrid.addView(cell, buildCellParams(index, columns, size, spacing));
        }
    }

    /**
     * Null entries are skipped without using a slot, so the count, not the list index, decides
     * each cell's position.
     */
    private void renderImageGrid() {
        if (discussionGrid == null || discussionSection.getVisibility() != View.VISIBLE || gridPending) {
            return;
        }
        Context context = discussionGrid.getContext();
        int columns = getDiscussionColumns();
        int spacing = context.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.imageGridSpacingLarge : R.dimen.imageGridSpacing);
        int size = computeCellSize(discussionGrid, columns, spacing);
        discussionGrid.setColumnCount(columns);
        discussionGrid.removeAllViews();
        int maxVisible = columns * 2;
        int count = 0;
        for (int index = 0; index < imageList.size() && count < maxVisible; index++) {
            InteractScript.Achievement stage = imageList.get(index);
            if (stage == null) {
                continue;
            }
            FrescoImageView image = (FrescoImageView) LayoutInflater.from(context).inflate(R.layout.image_item_layout, discussionGrid, false);
            image.setClickable(false);
            // The value from getDisplayName is used as the image URI; when it is empty, the cell
            // has no image.
            String imageUrl = InteractAchievement.getDisplayName(stage);
            if (!TextUtils.isEmpty(imageUrl)) {
                image.setImageURI(imageUrl);
            }
            discussionGrid.addView(image, buildCellParams(count, columns, size, spacing));
            count++;
        }
    }

    /**
     * Width falls back from the view's own width, to contentView's inner width, to the default
     * player height minus padding. Example: width 700, 7 columns and spacing 10 give (700-60)/7 =
     * 91. The result is never less than 1.
     */
    private int computeCellSize(View targetView, int columns, int spacing) {
        int width = targetView.getWidth();
        if (width <= 0) {
            width = contentView == null ? 0 : contentView.getWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
        }
        if (width <= 0) {
            width = PlayerSizeUtil.getDefaultPlayerHeight() - (contentView == null ? 0 : contentView.getPaddingLeft() + contentView.getPaddingRight());
        }
        if (width <= 0 || columns <= 0) {
            return 1;
        }
        width -= spacing * (columns - 1);
        return Math.max(1, width / columns);
    }

    /**
     * Maps a flat index to a row and column, e.g. index 9 with 7 columns is row 1, column 2. The
     * last column gets no right margin, which matches the spacing subtracted in computeCellSize.
     */
    private static GridLayout.LayoutParams buildCellParams(int index, int columns, int size, int spacing) {
        int row = index / columns;
        int column = index % columns;
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(row),
                GridLayout.spec(column)
        );
        params.width = size;
        params.height = size;
        params.rightMargin = column == columns - 1 ? 0 : spacing;
        params.bottomMargin = spacing;
        return params;
    }

    /**
     * Hides placeholderLayout, shows discussionGrid, clears gridPending and renders the image grid
     * at once.
     */
    private void showPlaceholder() {
        if (discussionGrid == null || placeholderLayout == null) {
            return;
        }
        gridPending = false;
        discussionGrid.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
        renderImageGrid();
    }

    /**
     * Leaves requestSerial alone, so a caller that must cancel a pending request bumps it itself.
     */
    private void hideCardView() {
        loading = false;
        if (cardImage != null) {
            cardImage.setVisibility(View.GONE);
        }
    }

    /**
     * Navigates only for a non-empty id other than "0", then reports the click.
     */
    private void openDiscussion() {
        if (TextUtils.isEmpty(jumpUrl) || "0".equals(jumpUrl) || cardImage == null) {
            return;
        }
        CartoonRouterUtils.openClubExcellentSubjectPage(cardImage.getContext(), jumpUrl);
        InteractStatistics.sendPingback("dhw_player_interactvideo", "discussion_card", "discussion_card");
    }

    /**
     * The container's current parent, or null after release has detached it.
     */
    private void bringParentOverlayToFront() {
        ViewGroup root = container == null ? null : (ViewGroup) container.getParent();
        bringOverlayToFront(root);
    }
}
