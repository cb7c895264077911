/*
 * Carries one subscription request: the constructor fixes the two ids and the source module, and
 * setters later add the title, image URL, movie id and the s1 and c1 values. The FORM_MODULE_
 * strings are values meant for fromModule, but nothing checks fromModule against them. Only getS1
 * and getC1 turn null into an empty string; every other getter returns the field exactly as
 * stored, null included.
 */
package org.velreren.video.module.qypage.exbean;

/**
 * 预约bean
 */
public class QySubscriptionBean {

    public static final String FORM_MODULE_CARD = "FORM_MODULE_CARD";
    public static final String FORM_MODULE_PLAYER = "FORM_MODULE_PLAYER";
    public static final String FORM_MODULE_RN = "FORM_MODULE_RN";
    private String tvId;

    private String title;

    private String imgUrl;

    private String movieId;

    /**
     * c1 & s1 params; getters return "" when unset
     */
    private String s1;
    private String c1;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getS1() {
        // Because of the null check, setS1(null) followed by getS1() yields "" rather than null,
        // so callers can append or compare without checking.
        return s1 == null ? "" : s1;
    }

    public String getC1() {
        return c1 == null ? "" : c1;
    }

    public String getSubTvId() {
        return subTvId;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public void setSubTvId(String subTvId) {
        this.subTvId = subTvId;
    }

    /**
     * Declared after the methods that use it; where a field sits in the class body has no effect
     * on them.
     */
    private String subTvId;

    private String fromModule;

    /**
     * Declaring this constructor removes Java's default no-argument one, so every instance starts
     * from these three values while all other fields stay null.
     */
    public QySubscriptionBean(String tvId, String subTvId, String fromModule) {
        this.tvId = tvId;
        this.subTvId = subTvId;
        this.fromModule = fromModule;
    }

    public String getFromModule() {
        return fromModule;
    }

    public void setFromModule(String fromModule) {
        this.fromModule = fromModule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}
