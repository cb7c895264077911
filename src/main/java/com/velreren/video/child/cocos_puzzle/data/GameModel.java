/*
 * Serializable bean for a game subject: title, image, type, game_ip, order, VIP and new-subject
 * flags, progress counts and the GameDetail entries it contains. Every accessor is a plain field
 * read or write with no checks. Int fields start at 0, booleans at false and strings and the list
 * at null.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the computed one changes whenever members change.
 */
public class GameModel implements Serializable {

    private String gameType;
    /**
     * complete_num and game_size are stored independently of detailInfos, and nothing here keeps
     * them equal to counts taken from that list.
     */
    private int complete_num;
    private int game_size;
    private String subject_img;
    private boolean isFinish;   // 游戏是否已经完成状态，游戏完话 修改为true
    /**
     * Held by reference, and getDetailInfos returns the same list, so edits made through it change
     * this model.
     */
    private List<GameDetail> detailInfos;
    private String is_vip;
    private String is_new_subject;
    private String order;
    private String subject_title;
    private String game_ip;
    /**
     * A boolean kept apart from the string is_new_subject, so setting one does not update the
     * other.
     */
    private boolean isNew;
    private String clubActivityId;

    public String getClubActivityId() {
        return clubActivityId;
    }

    public int getComplete_num() {
        return complete_num;
    }

    public List<GameDetail> getDetailInfos() {
        return detailInfos;
    }

    public String getGameType() {
        return gameType;
    }

    public String getGame_ip() {
        return game_ip;
    }

    public int getGame_size() {
        return game_size;
    }

    public String getIs_new_subject() {
        return is_new_subject;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getOrder() {
        return order;
    }

    public String getSubject_img() {
        return subject_img;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setClubActivityId(String clubActivityId) {
        this.clubActivityId = clubActivityId;
    }

    public void setComplete_num(int complete_num) {
        this.complete_num = complete_num;
    }

    public void setDetailInfos(List<GameDetail> detailInfos) {
        this.detailInfos = detailInfos;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setGame_ip(String game_ip) {
        this.game_ip = game_ip;
    }

    public void setGame_size(int game_size) {
        this.game_size = game_size;
    }

    public void setIs_new_subject(String is_new_subject) {
        this.is_new_subject = is_new_subject;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSubject_img(String subject_img) {
        this.subject_img = subject_img;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }
}
