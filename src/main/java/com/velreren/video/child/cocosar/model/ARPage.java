/*
 * Wraps a list of ARModel items in a Serializable holder. The list is stored and returned exactly
 * as given.
 */
package com.velreren.video.child.cocosar.model;

import java.io.Serializable;
import java.util.List;

public class ARPage implements Serializable {

    List<ARModel> playModel;

    public List<ARModel> getPlayModel() {
        return playModel;
    }

    public void setPlayModel(List<ARModel> playModel) {
        this.playModel = playModel;
    }
}
