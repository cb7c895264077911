/*
 * Declares the views of a share dialog for ColorShareDialog_ViewBinding to fill. They include a
 * content image, work index, nickname, head image, and a ranking list with a radio group. Five
 * views have their clicks routed by that binding to onClick.
 */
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

public class ColorShareDialog extends BaseDialog {
    /**
     * Every field is set by ColorShareDialog_ViewBinding and set back to null by its unbind, so
     * the fields hold views only between the two.
     */
    @BindView(R.id.share_root)
    RelativeLayout share_root;
    @BindView(R.id.rela_content)
    RelativeLayout rela_content;
    @BindView(R.id.img_share_content)
    ImageView img_share_content;
    @BindView(R.id.user_work_index)
    TextView user_work_index;
    @BindView(R.id.user_nickname)
    TextView user_nickname;
    @BindView(R.id.iv_publish_img)
    ImageView iv_publish_img;
    @BindView(R.id.fv_my_homepage)
    TextView fv_my_homepage;
    @BindView(R.id.fv_color_square)
    TextView fv_color_square;
    @BindView(R.id.fv_color_save_local)
    TextView fv_color_save_local;
    @BindView(R.id.iv_share_head_img)
    FrescoImageView iv_share_head_img;
    @BindView(R.id.rv_ranking)
    RecyclerView rv_ranking;
    @BindView(R.id.rg_color_rank_list)
    RadioGroup rg_color_rank_list;
    @BindView(R.id.iv_close_btn)
    ImageView iv_close_btn;

    @OnClick
    public void onClick(View view) {
        throw null;
    }

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected ColorShareDialog() {
        super(null, null);
    }
}
