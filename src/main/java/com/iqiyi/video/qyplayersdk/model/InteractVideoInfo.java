package com.iqiyi.video.qyplayersdk.model;

/**
 * 互动视频信息（播放信息 operationVideoInfo 段）：互动稿类型（1 画中推稿件，2 画中有稿件，3 暂停物料，
 * 缺省 -1）、互动脚本地址、是否开启互动，及互动图片。
 */
public class InteractVideoInfo {
    private int interaction_type = -1;
    private String interaction_script_url;
    private boolean is_enabled_interaction;
    private String interImg;

    public int getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(int interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getInteraction_script_url() {
        return interaction_script_url;
    }

    public void setInteraction_script_url(String interaction_script_url) {
        this.interaction_script_url = interaction_script_url;
    }

    public boolean isIs_enabled_interaction() {
        return is_enabled_interaction;
    }

    public void setIs_enabled_interaction(boolean is_enabled_interaction) {
        this.is_enabled_interaction = is_enabled_interaction;
    }

    public void setInterImg(String interImg) {
        this.interImg = interImg;
    }

    @Override
    public String toString() {
        return "InteractVideoInfo{type=" + interaction_type + ", scriptUrl=" + interaction_script_url
                + ", enabled=" + is_enabled_interaction + ", interImg=" + interImg + "}";
    }
}
