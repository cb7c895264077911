/*
 * Serializable theme holding its ids, image, order, a cloudSaveKey string and a list of FlopRole
 * entries. It also has two booleans, complete and showSealAnimation, which default to false until
 * set. The accessors only read and write fields.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;
import java.util.List;

public class FlopTheme implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored themes loadable across compatible field changes, and
     * changing this value breaks reading older data.
     */
    private static final long serialVersionUID = 3086776258674550250L;
    // 是否需要播放海豹动画
    private boolean showSealAnimation;

    private String flop_id;
    //  是否点完
    private boolean complete;
    private String id;
    private String image;
    private String order;
    private String cloudSaveKey;
    /**
     * Held by reference, and getRoles returns the same list, so edits made through it change this
     * theme.
     */
    private List<FlopRole> roles;

    public String getCloudSaveKey() {
        return cloudSaveKey;
    }

    public String getFlop_id() {
        return flop_id;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOrder() {
        return order;
    }

    public List<FlopRole> getRoles() {
        return roles;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isShowSealAnimation() {
        return showSealAnimation;
    }

    public void setCloudSaveKey(String cloudSaveKey) {
        this.cloudSaveKey = cloudSaveKey;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setFlop_id(String flop_id) {
        this.flop_id = flop_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setRoles(List<FlopRole> roles) {
        this.roles = roles;
    }

    public void setShowSealAnimation(boolean showSealAnimation) {
        this.showSealAnimation = showSealAnimation;
    }
}
