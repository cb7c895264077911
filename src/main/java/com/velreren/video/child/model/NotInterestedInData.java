package com.velreren.video.child.model;

import java.io.Serializable;
import java.util.List;

/**
 * The albums the user marked as not interesting, kept as one serialized object in a local file.
 */
public class NotInterestedInData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> album_ids;

    public List<String> getAlbum_ids() {
        return album_ids;
    }

    public void setAlbum_ids(List<String> album_ids) {
        this.album_ids = album_ids;
    }
}
