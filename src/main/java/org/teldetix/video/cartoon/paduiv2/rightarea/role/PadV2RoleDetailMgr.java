/*
 * Builds the character detail panel for the current player session. Construction inflates the
 * layout, binds the views, then fills in a character image header, the album title and episode
 * description, and two three-column grids of play_series and play_like card items. All of this
 * data is read from per-session managers keyed by mHashCode, and onResume re-reads the two grid
 * sources so card data that arrives later still shows up. Tapping the unfold button asks the
 * callback to close the panel, and each arrow button toggles its description between two lines and
 * no limit. onDestroy releases both grid adapters.
 */
package org.teldetix.video.cartoon.paduiv2.rightarea.role;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.log5.ListUtils;

import java.util.List;

import com.velreren.video.child.R;
import res.LayoutRes;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;
import carddata.SeriesCardDataManager;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.view.DetialGridView;
import org.json.JSONObject;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import uimgr.BaseDanmuUIMgr;
import uimgr.UIMgrContract;

import prefs.SpUtils;

import app.globals.AppContext;

public class PadV2RoleDetailMgr extends BaseDanmuUIMgr implements RoleDetailAdapter.RoleDetailListener {
    /**
     * The view fields below are filled by PadV2RoleDetailMgr_ViewBinding when initViews calls
     * ButterKnife.bind. They are package-private because that class assigns them directly and
     * nulls them again in unbind.
     */
    @BindView(R.id.role_layout)
    RelativeLayout mRoleLayout;
    @BindView(R.id.role_bg)
    FrescoImageView mRoleBg;
    @BindView(R.id.role_img)
    FrescoImageView mRoleImg;
    @BindView(R.id.btn_unfold)
    ImageView mBtnUnfold;
    @BindView(R.id.role_title)
    FontTextView mTitle;
    @BindView(R.id.role_title_desc)
    FontTextView mTitleDesc;
    @BindView(R.id.series_group)
    LinearLayout mSeriesGroup;
    @BindView(R.id.series_title)
    FontTextView mSeriesTitle;
    @BindView(R.id.series_list)
    DetialGridView mSeriesList;
    @BindView(R.id.love_group)
    LinearLayout mLoveGroup;
    @BindView(R.id.love_title)
    FontTextView mLoveTitle;
    @BindView(R.id.love_list)
    DetialGridView mLoveList;
    @BindView(R.id.role_group)
    LinearLayout mRoleGroup;
    @BindView(R.id.role_desc)
    FontTextView mRoleDesc;
    @BindView(R.id.role_btn)
    ImageView mRoleBtn;
    @BindView(R.id.episode_group)
    LinearLayout mEpisodeGroup;
    @BindView(R.id.episode_desc)
    FontTextView mEpisodeDesc;
    @BindView(R.id.episode_btn)
    ImageView mEpisodeBtn;

    /**
     * This is the column count for both grids; because it is static, changing it affects every
     * instance created afterwards.
     */
    public static int spanCount = 3;
    private RoleDetailAdapter seriesAdapter;
    private RoleDetailAdapter loveAdapter;
    /**
     * Holds the session album as last read by bindAlbumInfo, or null when the session has none.
     */
    private PlayerAlbumInfo albumInfo;

    public PadV2RoleDetailMgr(Context mContext, UIMgrContract.Callback callback, int y) {
        super(mContext, callback, y);
        initViews();
    }

    @Override
    public void onClose() {
        mCallback.onAction(-1);
    }

    @Override
    public void onEvent(int event, Object... args) {
    }

    /**
     * Both seriesAdapter and loveAdapter are released here.
     */
    @Override
    public void onDestroy() {
        if(seriesAdapter != null) {
            seriesAdapter.release();
        }
        if(loveAdapter != null) {
            loveAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading both card sources lets lists that had no data at construction appear later;
        // each list that is shown sends its block-show pingback again.
        refreshSeriesList();
        refreshLoveList();
    }

    @OnClick
    public void onClick(View v) {
        if (v == mBtnUnfold) {
            if (mCallback != null) {
                mCallback.onAction(-1);
            }
        } else if (v == mEpisodeBtn) {
            // A limit of exactly 2 means collapsed, so the first branch expands to unlimited lines
            // and the second returns to two. bindAlbumInfo's pre-draw check hides this button when
            // the text fits in two lines.
            if (mEpisodeDesc.getMaxLines() == 2) {
                mEpisodeBtn.setImageResource(R.drawable.ic_collapse_arrow);
                mEpisodeDesc.setMaxLines(Integer.MAX_VALUE);
            } else {
                mEpisodeBtn.setImageResource(R.drawable.ic_expand_arrow);
                mEpisodeDesc.setMaxLines(2);
            }
        } else if (v == mRoleBtn) {
            // Same two-line toggle for the character description, using its own button.
            if (mRoleDesc.getMaxLines() == 2) {
                mRoleBtn.setImageResource(R.drawable.ic_collapse_arrow);
                mRoleDesc.setMaxLines(Integer.MAX_VALUE);
            } else {
                mRoleBtn.setImageResource(R.drawable.ic_expand_arrow);
                mRoleDesc.setMaxLines(2);
            }
        }
    }

    private void initViews() {
        View mContentView = inflater.InflateUtils.inflate(AppContext.getAppContext(), LayoutRes.pad_v2_role_detail, null);
        // Binding has to come first, since every view field stays null until ButterKnife.bind
        // fills it from this layout.
        ButterKnife.bind(this, mContentView);
        mRootView = mContentView;

        mSeriesList.setNumColumns(spanCount);
        // The adapters are created before the refresh calls at the end of this method.
        // refreshSeriesList skips a null seriesAdapter, but refreshLoveList uses loveAdapter
        // without a check.
        seriesAdapter = new RoleDetailAdapter(this, mHashCode);
        mSeriesList.setAdapter(seriesAdapter);

        mLoveList.setNumColumns(spanCount);
        loveAdapter = new RoleDetailAdapter(this, mHashCode);
        mLoveList.setAdapter(loveAdapter);

        bindRoleImages(CardDataManagerFactory.getInstance(mHashCode).characterInfo);
        bindAlbumInfo();
        refreshSeriesList();
        refreshLoveList();
    }

    private void bindRoleImages(JSONObject images) {
        // The header is hidden first, so any missing input leaves it hidden. Both URLs must be
        // non-empty, and optString yields an empty string for a missing key; for example, a
        // background URL without a character URL keeps the layout GONE.
        mRoleLayout.setVisibility(View.GONE);
        if (images == null || TextUtils.isEmpty(images.optString("child_character_image_url")) || TextUtils.isEmpty(images.optString("child_character_image_bg_url"))) {
            return;
        }
        mRoleLayout.setVisibility(View.VISIBLE);

        mRoleBg.loadImage(images.optString("child_character_image_bg_url"));
        mRoleImg.loadImage(images.optString("child_character_image_url"));
    }

    private void bindAlbumInfo() {
        // Both groups start hidden, so a session without album info shows neither of them; this
        // method never makes the role group visible.
        mRoleGroup.setVisibility(View.GONE);
        mEpisodeGroup.setVisibility(View.GONE);

        albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(mHashCode);
        if (albumInfo == null) {
            return;
        }

        mTitle.setText(albumInfo.getTitle());
        mTitleDesc.setText(albumInfo.getTag());
        PingbackSender.sendBlockShow(getPingbackPage(), "dhw_Character");

        if (!TextUtils.isEmpty(albumInfo.getDesc())) {
            mEpisodeGroup.setVisibility(View.VISIBLE);
            mEpisodeDesc.setText(albumInfo.getDesc());
            // The line count is only known after layout, so the description is measured in a
            // one-shot pre-draw listener.
            mEpisodeDesc.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Collapse long descriptions to two lines and offer the expand button
                            if (mEpisodeDesc.getLineCount() > 2) {
                                mEpisodeBtn.setVisibility(View.VISIBLE);
                                mEpisodeDesc.setMaxLines(2);
                                mEpisodeDesc.setEllipsize(TextUtils.TruncateAt.END);
                            } else {
                                mEpisodeBtn.setVisibility(View.GONE);
                            }
                            // Removing the listener limits the check to the first frame, and
                            // returning false cancels that frame so it is redrawn with the new
                            // limit. For example, five lines become two with an end ellipsis and a
                            // visible button, while two lines hide the button.
                            mEpisodeDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
        }
    }


    private void refreshSeriesList() {
        mSeriesGroup.setVisibility(View.GONE);
        // The cast relies on the factory returning a SeriesCardDataManager for play_series. The
        // group is shown only when that manager exists and is valid, the adapter exists, and the
        // card has at least one item.
        SeriesCardDataManager casMgr = (SeriesCardDataManager) CardDataManagerFactory.getInstance(mHashCode).getCardDataMgr(CardInternalNameEnum.play_series);
        if (casMgr != null && !casMgr.isInvalid() && seriesAdapter != null) {
            Card card = casMgr.card;
            if (card != null) {
                List<_B> list = card.bItems;
                if (list != null && list.size() > 0) {
                    PingbackSender.sendBlockShow(getPingbackPage(), "dhw_pla_chaojuji");
                    mSeriesGroup.setVisibility(View.VISIBLE);
                    seriesAdapter.setData(casMgr.card.bItems, getPingbackPage(), "dhw_pla_chaojuji");
                    seriesAdapter.notifyDataSetChanged();
                }
            }
        }
        // The title is set on every call, even while the group stays hidden, and it switches to
        // its English-only variant when ENGLISH_MODE_SWITCH is true (it defaults to false).
        mSeriesTitle.setText(SpUtils.getBoolean(AppContext.getAppContext(), "ENGLISH_MODE_SWITCH", false) ? "同系列剧集(仅英文)" : "同系列剧集");
    }

    private void refreshLoveList() {
        // Unlike the series list, this method makes no validity check. When items exist it shows
        // the group and returns early; every other path falls through to hide the group.
        CardDataManager casMgr = (CardDataManager) CardDataManagerFactory.getInstance(mHashCode).getCardDataMgr(CardInternalNameEnum.play_like);
        if (casMgr != null) {
            Card card = casMgr.card;
            if (card != null) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    PingbackSender.sendBlockShow(getPingbackPage(), "dhw_pla_cnxh");
                    mLoveGroup.setVisibility(View.VISIBLE);
                    loveAdapter.setData(casMgr.card.bItems, getPingbackPage(), "dhw_pla_cnxh");
                    loveAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        mLoveGroup.setVisibility(View.GONE);
    }
}
