/*
 * Serializable wrapper that pairs a GameModel with a GameDetail, a gameIp string and an
 * isGameLevel flag. It holds all three objects by reference, and its accessors only read and write
 * fields.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;

public class GameLocalModel implements Serializable {

    /**
     * The accessors are isGameLevel and setGameLevel, so bean naming calls the property gameLevel.
     */
    private boolean isGameLevel;
    private GameModel gameModel;
    private GameDetail gameDetail;
    /**
     * Kept separately from GameModel's game_ip, so setting either leaves the other unchanged.
     */
    private String gameIp;

    public GameDetail getGameDetail() {
        return gameDetail;
    }

    public String getGameIp() {
        return gameIp;
    }


    public GameModel getGameModel() {
        return gameModel;
    }

    public boolean isGameLevel() {
        return isGameLevel;
    }

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public void setGameIp(String gameIp) {
        this.gameIp = gameIp;
    }

    public void setGameLevel(boolean gameLevel) {
        isGameLevel = gameLevel;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

}
