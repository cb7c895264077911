package org.teldetix.video.mode;

import java.io.Serializable;

/**
 * One star (performer) of a video, as the play info lists it: id, avatar url and name; looked up
 * by id in a {@link StarInfoMap} and shown by name.
 */
public class StarInfo implements Serializable {
    private String id;
    private String avatarUrl;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "StarInfo{id=" + id + ", name=" + name + ", avatarUrl=" + avatarUrl + "}";
    }
}
