/*
 * Builds the right-side panel view and fills it from the player session's album info and from card
 * data managers. It shows a character image pair, the title and tag, an episode description that
 * collapses to two lines, and two grids fed by the play_series and play_like cards. The
 * constructor inflates the layout, binds views with ButterKnife, then runs the image, album,
 * series and like binders in that order; onRefresh reruns only the two grid binders. Each binder
 * hides its section first and reveals it only when data is present. Clicks on the three bound
 * buttons reach onClick, which either closes the panel or toggles a description's line limit.
 */
package org.teldetix.video.cartoon.eduv2.rightarea.role;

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

import f60.BaseDanmuUIMgr;
import f60.RightAreaPopup;

import l50.DrawableIds;
import com.velreren.video.child.R;

import mf0.CardDataManager;
import mf0.CardDataManagerFactory;
import mf0.SeriesCardDataManager;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.view.DetialGridView;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;

import ql.LayoutInflateUtils;

import prefs.SpUtils;
import app.globals.AppContext;

/**
 * 右侧推荐位 - 角色信息、原著简介、同系列视频列表
 */
public class EduV2RoleDetailMgr extends BaseDanmuUIMgr implements RoleDetailAdapter.RoleDetailListener {
    /**
     * These view fields are assigned by the generated binding during ButterKnife.bind in
     * initViews, so they are null before that and again after unbind.
     */
    @BindView(R.id.role_bg)
    FrescoImageView mRoleBg;
    @BindView(R.id.role_img)
    FrescoImageView mRoleImg;
    @BindView(R.id.btn_unfold)
    ImageView mBtnUnfold;
    @BindView(R.id.role_layout)
    RelativeLayout mRoleLayout;
    @BindView(R.id.title)
    FontTextView mTitle;
    @BindView(R.id.title_desc)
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
     * Both adapters are created in initViews with this manager as their listener. refreshLoveList
     * uses mLoveAdapter without a null check, so the adapters must exist before any refresh runs.
     */
    private RoleDetailAdapter mSeriesAdapter;
    private RoleDetailAdapter mLoveAdapter;

    private PlayerAlbumInfo mAlbumInfo;
    /**
     * Static, so it is shared by all instances and sets the column count of both grids; the
     * constructor's columnCount argument goes only to super.
     */
    public static int mColumnCount = 3;

    /**
     * All inflation and the first round of data binding happen here, so the panel is already
     * filled when construction returns.
     */
    public EduV2RoleDetailMgr(Context context, RightAreaPopup.Listener listener, int columnCount) {
        super(context, listener, columnCount);
        initViews();
    }

    private void bindAlbumInfo() {
        // The role description group is always hidden here; the episode group is shown again only
        // when the album has a non-empty description.
        mRoleGroup.setVisibility(View.GONE);
        mEpisodeGroup.setVisibility(View.GONE);
        mAlbumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(mContext);
        if (mAlbumInfo != null) {
            mTitle.setText(mAlbumInfo.getTitle());
            mTitleDesc.setText(mAlbumInfo.getTag());
            // Sent whenever album info exists, whether or not a description is present.
            PingbackSender.sendBlockShow(getRpage(), "dhw_Character");
            if (!TextUtils.isEmpty(mAlbumInfo.getDesc())) {
                mEpisodeGroup.setVisibility(View.VISIBLE);
                mEpisodeDesc.setText(mAlbumInfo.getDesc());
                // The line count is only known after layout, so it is read just before the first
                // draw. For example, a description that wraps to four lines is cut to two with an
                // ellipsis and shows the toggle button, while one of two lines or fewer hides the
                // button.
                mEpisodeDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (mEpisodeDesc.getLineCount() > 2) {
                            mEpisodeBtn.setVisibility(View.VISIBLE);
                            mEpisodeDesc.setMaxLines(2);
                            mEpisodeDesc.setEllipsize(TextUtils.TruncateAt.END);
                        } else {
                            mEpisodeBtn.setVisibility(View.GONE);
                        }
                        // Removing the listener makes the measurement run once. Returning false
                        // cancels this frame so the next draw uses the new line limit.
                        mEpisodeDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
        }
    }

    private void bindRoleImages(JSONObject roleImgInfo) {
        mRoleLayout.setVisibility(View.GONE);
        if (roleImgInfo == null) {
            return;
        }
        // Both URLs are required; a missing key makes optString return an empty string, which
        // keeps the layout hidden.
        if (TextUtils.isEmpty(roleImgInfo.optString("child_character_image_url"))
                || TextUtils.isEmpty(roleImgInfo.optString("child_character_image_bg_url"))) {
            return;
        }
        mRoleLayout.setVisibility(View.VISIBLE);
        mRoleBg.loadImage(roleImgInfo.optString("child_character_image_bg_url"));
        mRoleImg.loadImage(roleImgInfo.optString("child_character_image_url"));
    }

    private void refreshSeriesList() {
        mSeriesGroup.setVisibility(View.GONE);
        SeriesCardDataManager s;
        s = (SeriesCardDataManager) CardDataManagerFactory.getInstance(mContext).getCardDataMgr(CardInternalNameEnum.play_series);
        // The section is shown only when every check passes; otherwise it stays hidden from the
        // line above.
        if (s != null && !s.isEmpty() && mSeriesAdapter != null && s.mCard != null && s.mCard.bItems != null && s.mCard.bItems.size() > 0) {
            PingbackSender.sendBlockShow(getRpage(), "dhw_pla_chaojuji");
            mSeriesGroup.setVisibility(View.VISIBLE);
            mSeriesAdapter.setData(s.mCard.bItems, getRpage(), "dhw_pla_chaojuji");
            mSeriesAdapter.notifyDataSetChanged();
        }
        // The title is set even when the section is hidden, and switches on the
        // ENGLISH_MODE_SWITCH preference, which defaults to false.
        mSeriesTitle.setText(SpUtils.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false) ? "同系列剧集(仅英文)" : "同系列剧集");
    }

    private void refreshLoveList() {
        CardDataManager l;
        l = (CardDataManager) CardDataManagerFactory.getInstance(mContext).getCardDataMgr(CardInternalNameEnum.play_like);
        // Unlike the series list, visibility is set in both branches, and an empty or null item
        // list hides the group.
        if (l == null || l.mCard == null || ListUtils.isEmpty(l.mCard.bItems)) {
            mLoveGroup.setVisibility(View.GONE);
        } else {
            PingbackSender.sendBlockShow(getRpage(), "dhw_pla_cnxh");
            mLoveGroup.setVisibility(View.VISIBLE);
            mLoveAdapter.setData(l.mCard.bItems, getRpage(), "dhw_pla_cnxh");
            mLoveAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        // The view is inflated with no parent, and ButterKnife.bind must follow before any bound
        // field is touched.
        mRootView = LayoutInflateUtils.inflate(AppContext.getContext(), R.layout.eduv2_role_detail, null);
        ButterKnife.bind(this, mRootView);

        mSeriesList.setNumColumns(mColumnCount);
        mSeriesAdapter = new RoleDetailAdapter(this, mContext);
        mSeriesList.setAdapter(mSeriesAdapter);

        mLoveList.setNumColumns(mColumnCount);
        mLoveAdapter = new RoleDetailAdapter(this, mContext);
        mLoveList.setAdapter(mLoveAdapter);

        // Role images come from the factory's roleInfo field, which bindRoleImages treats as
        // possibly null.
        bindRoleImages(CardDataManagerFactory.getInstance(mContext).roleInfo);
        bindAlbumInfo();
        refreshSeriesList();
        refreshLoveList();
    }

    @Override
    public void onDestroy() {
        // Both the series and the love adapters are released here.
        if (mSeriesAdapter != null) {
            mSeriesAdapter.release();
        }
        if (mLoveAdapter != null) {
            mLoveAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Role images and album text keep their values from construction; only the two grids are
        // reloaded.
        super.onRefresh();
        refreshSeriesList();
        refreshLoveList();
    }

    @Override
    public void onEvent(int what, Object... args) {

    }

    @Override
    public void onClose() {
        // Sends -1, the same value as the unfold button, but without the null check on mListener
        // that onClick has.
        mListener.onSelected(-1);
    }

    /**
     * No ids are listed here; the generated binding attaches listeners to the three buttons, so
     * the branches below tell them apart by object identity.
     */
    @OnClick
    public void onClick(View v) {
        if (v == mBtnUnfold) {
            if (mListener != null) {
                mListener.onSelected(-1);
            }
        } else if (v == mEpisodeBtn) {
            // A limit of exactly 2 counts as collapsed. Expanding sets Integer.MAX_VALUE and the
            // collapse icon; any other value collapses back to two lines.
            if (mEpisodeDesc.getMaxLines() == 2) {
                mEpisodeBtn.setImageResource(DrawableIds.ic_collapse);
                mEpisodeDesc.setMaxLines(Integer.MAX_VALUE);
            } else {
                mEpisodeBtn.setImageResource(DrawableIds.ic_expand);
                mEpisodeDesc.setMaxLines(2);
            }
        } else if (v == mRoleBtn) {
            // Same toggle for the role description, which this class keeps hidden.
            if (mRoleDesc.getMaxLines() == 2) {
                mRoleBtn.setImageResource(DrawableIds.ic_collapse);
                mRoleDesc.setMaxLines(Integer.MAX_VALUE);
            } else {
                mRoleBtn.setImageResource(DrawableIds.ic_expand);
                mRoleDesc.setMaxLines(2);
            }
        }
    }
}
