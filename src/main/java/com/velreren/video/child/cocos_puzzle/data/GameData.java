package com.velreren.video.child.cocos_puzzle.data;

import java.util.List;

/**
 * One parsed game list: its games and, for the colouring games, the palette they offer.
 */
public class GameData {
    private List<GameModel> gameModels;
    private List<ColorOuter> colorModels;

    public List<GameModel> getGameModels() {
        return gameModels;
    }

    public void setGameModels(List<GameModel> gameModels) {
        this.gameModels = gameModels;
    }

    public List<ColorOuter> getColorModels() {
        return colorModels;
    }

    public void setColorModels(List<ColorOuter> colorModels) {
        this.colorModels = colorModels;
    }
}
