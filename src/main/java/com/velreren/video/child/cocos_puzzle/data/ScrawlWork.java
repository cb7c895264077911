/*
 * Serializable holder for one drawing work: game id, ip and image addresses, delete and local
 * flags, and optional links to its GameModel and GameDetail, all reached through plain accessors.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;

public class ScrawlWork implements Serializable {
    /**
     * The string and flag fields have no access modifier, so classes in this package can set them
     * directly without the setters.
     */
    String game_id;
    String game_img;
    String original_img;
    String game_ip;
    /**
     * Both flags are false until set.
     */
    boolean isShowDelete;
    boolean isLocalWork;
    /**
     * Held by reference, so changes made elsewhere to the linked model or detail are seen here.
     */
    private GameModel gameModel;
    private GameDetail gameDetail;

    public GameDetail getGameDetail() {
        return gameDetail;
    }

    public GameModel getGameModel() {
        return gameModel;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_img() {
        return game_img;
    }

    public String getGame_ip() {
        return game_ip;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public boolean isLocalWork() {
        return isLocalWork;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_img(String game_img) {
        this.game_img = game_img;
    }

    public void setGame_ip(String game_ip) {
        this.game_ip = game_ip;
    }

    public void setLocalWork(boolean localWork) {
        isLocalWork = localWork;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
