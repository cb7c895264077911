/*
 * Serializable bean describing one game entry: ids, images, type, level and position numbers, and
 * login, VIP, completion, unlock and scroll flags. The accessors only read and write fields, and
 * nothing validates or derives values. Int fields stay 0, booleans false and strings null until
 * set.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing members changes it for stored objects.
 */
public class GameDetail implements Serializable {

    private String is_login;
    private String is_vip;
    private int level;
    private String gameType;   // 游戏类型
    private String game_img;
    private int modelPosition;
    /**
     * The accessors are isLast and setLast, so by JavaBeans naming the property is last, not
     * isLast.
     */
    private boolean isLast;
    private int gamePosition;
    private int unlock;
    private String game_id;
    /**
     * Unlike is_login and is_vip, which are strings, this completion flag is stored as an int.
     */
    private int is_complate;
    /**
     * The getter is isIs_Need_Scroll, which adds the boolean is prefix on top of the field name.
     */
    private boolean is_Need_Scroll;

    public int getGamePosition() {
        return gamePosition;
    }

    public String getGameType() {
        return gameType;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_img() {
        return game_img;
    }

    public int getIs_complate() {
        return is_complate;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public int getLevel() {
        return level;
    }

    public int getModelPosition() {
        return modelPosition;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getUnlock() {
        return unlock;
    }

    public String getUser_complete_img() {
        return user_complete_img;
    }

    public boolean isIs_Need_Scroll() {
        return is_Need_Scroll;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setGamePosition(int gamePosition) {
        this.gamePosition = gamePosition;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }

    public void setIs_Need_Scroll(boolean is_Need_Scroll) {
        this.is_Need_Scroll = is_Need_Scroll;
    }

    public void setIs_complate(int is_complate) {
        this.is_complate = is_complate;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setModelPosition(int modelPosition) {
        this.modelPosition = modelPosition;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public void setUser_complete_img(String user_complete_img) {
        this.user_complete_img = user_complete_img;
    }

    /**
     * These two fields are declared below the accessors, and getOriginal_img and
     * getUser_complete_img read them.
     */
    private String original_img;
    private String user_complete_img;
}
