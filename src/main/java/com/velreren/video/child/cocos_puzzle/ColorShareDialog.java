package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.common.BaseDialog;

/**
 * Share dialog with a preview, ranking list and five clickable actions bound by the generated
 * binding.
 */
public class ColorShareDialog extends BaseDialog {
    @BindView
    RelativeLayout share_root;
    @BindView
    RelativeLayout rela_content;
    @BindView
    ImageView img_share_content;
    @BindView
    TextView user_work_index;
    @BindView
    TextView user_nickname;
    @BindView
    ImageView iv_publish_img;
    @BindView
    TextView fv_my_homepage;
    @BindView
    TextView fv_color_square;
    @BindView
    TextView fv_color_save_local;
    @BindView
    FrescoImageView iv_share_head_img;
    @BindView
    RecyclerView rv_ranking;
    @BindView
    RadioGroup rg_color_rank_list;
    @BindView
    ImageView iv_close_btn;

    @OnClick
    public void onClick(View view) {
        throw null;
    }

    /**
     * Subclasses supply the layout; calling this on the base class throws.
     */
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected ColorShareDialog() {
        super(null, null);
    }
}
