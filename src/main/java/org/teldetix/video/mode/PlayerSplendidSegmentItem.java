package org.teldetix.video.mode;

/**
 * One highlight ("splendid") segment of a video: its id, image and title, the share url, title,
 * image and text, and its start, end and duration as the play info gives them.
 */
public class PlayerSplendidSegmentItem {
    private String id;
    private String img;
    private String title;
    private String share_url;
    private String share_title;
    private String share_img;
    private String start_time;
    private String end_time;
    private String duration;
    private String share_desc;

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    @Override
    public String toString() {
        return "PlayerSplendidSegmentItem{id=" + id + ", title=" + title + ", start=" + start_time + ", end=" + end_time
                + ", duration=" + duration + ", img=" + img + ", shareUrl=" + share_url + ", shareTitle=" + share_title
                + ", shareImg=" + share_img + ", shareDesc=" + share_desc + "}";
    }
}
