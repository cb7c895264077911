/*
 * Shows a user row with an avatar, a nickname and a follow button, read from a _B item's icon,
 * nickname, targetId and followed values, under its own layout id and view type. bindView tags the
 * avatar and name with the item. onClick, wired to those views by
 * ClubSocialRelationItemViewHolderPad_ViewBinding, reads the tag and opens ClubMineActivity with
 * targetId. initView caps the name width once, when the holder is set up.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubMineActivity;
import social.relation.FollowStatus;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.VipHeadView;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131558808, mType = 1229)
public class ClubSocialRelationItemViewHolderPad extends BaseNewViewHolder<_B> {
    @BindView(R.id.btn_social_follow)
    FansAndFollowView btn_social_follow;

    @BindView(R.id.social_user_head)
    VipHeadView social_user_head;

    @BindView(R.id.social_user_name)
    TextView social_user_name;

    public ClubSocialRelationItemViewHolderPad(Context mContext, View mRootView) {
        super(mContext, mRootView);
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        // Screen width minus 232dp; for example, 1080 px minus 696 px at 3x density gives a 384 px
        // cap. A result of zero or less leaves the name uncapped.
        int maxWith = ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_232dp);
        if (maxWith > 0) {
            social_user_name.setMaxWidth(maxWith);
        }
    }

    @Override
    public void bindView(_B data, int index) {
        super.bindView(data, index);
        // Null data returns early and keeps whatever the previous bind showed.
        if (data == null) {
            return;
        }

        social_user_head.getAvatar().setImageUrlWithPlaceholder(data.getStrOtherInfo("icon"), R.drawable.home_portrait);
        social_user_head.setTag(data);

        // An empty nickname clears the text from an earlier bind.
        if (!StringUtils.isEmpty(data.getStrOtherInfo("nickname"))) {
            social_user_name.setText(data.getStrOtherInfo("nickname"));
        } else {
            social_user_name.setText("");
        }
        social_user_name.setTag(data);

        // The id and statics are reset on every bind because the button is reused, and the
        // followed string is mapped to a status before rendering.
        btn_social_follow.setUserId(data.getStrOtherInfo("targetId"));
        btn_social_follow.updateBabelStatics(mBabelStatics);
        FollowStatusRenderer.INSTANCE.render(btn_social_follow, FollowStatus.Companion.fromString(data.getStrOtherInfo("followed")));
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Clicks from other ids are ignored. A view without a _B tag still sends the pingback but
        // launches nothing.
        if (v.getId() == 2131366031 || v.getId() == 2131366032) {
            PingbackSender.sendClick(PingbackSender.buildClick(this.mBabelStatics, "user_profile"));
            if (v.getTag() instanceof _B) {
                _B data = (_B) v.getTag();
                ClubMineActivity.Launcher.launch(mContext, String.valueOf(data.getStrOtherInfo("targetId")));
            }
        }
    }
}
