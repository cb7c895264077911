/*
 * Serializable record of one role's flop_id, image and order strings, with plain accessors.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;

public class FlopRole implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances loadable while fields change compatibly, and
     * changing this value makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 5678838133548493592L;

    public String getFlop_id() {
        return flop_id;
    }

    public String getImage() {
        return image;
    }

    public String getOrder() {
        return order;
    }

    public void setFlop_id(String flop_id) {
        this.flop_id = flop_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    private String flop_id;
    private String image;
    private String order;

}
