/*
 * Turns a server JSON response into subjects (GameModel) and their games (GameDetail), and keeps
 * three linked views of the same GameDetail objects: each subject's own list, the flat gameDetails
 * list, and gameLocalModels, where each non-empty subject is a header row followed by its games.
 * parseData fills gameData and the local list, and getGameModels then copies the subject list into
 * gameModels. finishGame and uploadCloudSave read gameModels, so getGameModels must run before
 * them. finishGame marks a game complete in every view, uploads the subject's completed ids, may
 * raise the medal level and notifies the one listener.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;
import logging.Logger;
import app.mode.PrefsStore;
import app.globals.AppContext;
import app.util6.MedalManager;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataManager {
    /**
     * Filled only by getGameModels, which points it at gameData's subject list; finishGame and
     * uploadCloudSave index it by a game's modelPosition.
     */
    private List<GameModel> gameModels = new ArrayList<>();//1级结构
    /**
     * Every game of every subject in parse order, so a game's index is the sum of the earlier
     * subjects' game counts plus its gamePosition; parseData empties it first because both parsers
     * append to it.
     */
    private List<GameDetail> gameDetails = new ArrayList<>();//2级结构
    /**
     * Starts null and is replaced only when buildLocalModels receives a non-empty list.
     */
    private List<GameLocalModel> gameLocalModels;//内部使用的
    private List<ColorOuter> colorOuters = new ArrayList<>();
    private GameData gameData;
    /**
     * Every inner colour value from the last scrawl parse, flattened across all colour groups in
     * order; it is cleared at the start of each colour parse.
     */
    public List<String> colourValues = new ArrayList<>();
    /**
     * Only one listener is kept; setListener replaces it and clear drops it.
     */
    private OnGameStateListener listener;


    /**
     * Returns a new empty list when nothing has been parsed, so callers get a list rather than
     * null, but anything written to that list is lost.
     */
    public List<ColorOuter> getColorModels() {
        if (gameData != null && gameData.getColorModels() != null) {
            return gameData.getColorModels();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取当前选中的后一个游戏
     */
    public GameDetail getNextGameDetail(GameDetail detail) {
        // Matches by game id through the flat list: with ids a, b, c, passing b gives c, passing c
        // (the last) gives c again, and an id that is not found falls back to index 0, the first
        // game. detail and its id must be non-null, since equals is called on the id.
        if (ListUtils.isEmpty(gameDetails)) {
            return null;
        }
        int srcPosition = 0;
        for (int i = 0; i < gameDetails.size(); i++) {
            if (detail.getGame_id().equals(gameDetails.get(i).getGame_id())) {
                srcPosition = i == gameDetails.size() - 1 ? i : i + 1;
                break;
            }
        }

        return gameDetails.get(srcPosition);
    }

    /**
     * Besides returning gameData's subjects, stores that same list in gameModels, which finishGame
     * needs; with no data it returns a fresh empty list and leaves gameModels as it was.
     */
    public List<GameModel> getGameModels() {
        if (gameData != null && gameData.getGameModels() != null) {
            gameModels = gameData.getGameModels();
            return gameData.getGameModels();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds the list lazily from gameModels when the local list is empty; if gameModels is also
     * empty, nothing is built and the earlier list, possibly still null, is returned.
     */
    public List<GameLocalModel> getGameLocalModels() {
        if (ListUtils.isEmpty(gameLocalModels)) {
            buildLocalModels(gameModels);
        }
        return gameLocalModels;
    }

    /**
     * Flattens subjects into one list of header rows (gameLevel true), each followed by its game
     * rows. Two subjects with 2 and 3 games give H0, g0, g1, H1, g0, g1, g2, which is seven rows.
     * finishGame recomputes these row indexes itself, so this layout and that arithmetic must stay
     * in step.
     */
    public void buildLocalModels(List<GameModel> models) {
        if (models != null && models.size() > 0) {
            gameLocalModels = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                GameModel model = models.get(i);
                // Subjects with no games are left out of the local list but still count in
                // gameModels; finishGame adds no header row for them.
                if (model != null && model.getDetailInfos() != null && model.getDetailInfos().size() > 0) {
                    GameLocalModel localModel = new GameLocalModel();
                    localModel.setGameLevel(true);
                    localModel.setGameModel(model);
                    localModel.setGameIp(model.getGame_ip());
                    gameLocalModels.add(localModel);
                    for (int j = 0; j < model.getDetailInfos().size(); j++) {
                        GameDetail detail = model.getDetailInfos().get(j);
                        GameLocalModel localDetil = new GameLocalModel();
                        localDetil.setGameLevel(false);
                        // finishGame and uploadCloudSave later use these stamped positions to find
                        // the game again; modelPosition i also counts skipped empty subjects, so
                        // it matches the index in gameModels.
                        detail.setGamePosition(j);
                        detail.setModelPosition(i);
                        localDetil.setGameDetail(detail);
                        localDetil.setGameIp(model.getGame_ip());
                        gameLocalModels.add(localDetil);
                    }
                }
            }
        }
    }

    /**
     * Private, so the holder's INSTANCE stays the only instance.
     */
    private GameDataManager() {
    }

    public static GameDataManager getInstance() {
        return GameDataManagerHolder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class on first access, so the instance is created once, on
     * the first getInstance call.
     */
    public static class GameDataManagerHolder {
        public static final GameDataManager INSTANCE = new GameDataManager();
    }

    /**
     * Maps the caller's game kind to the key prefix placed before the subject ip in the upload
     * URL; for any other value there is no prefix, and the ip follows the cloud_type value
     * directly.
     */
    private String getKeyParam(String gameFrom) {
        switch (gameFrom) {
            case "puzzle":
                return "&key=qbb_puzzle_";//拼图
            case "scrawl":
                return "&key=qbb_scrawl_";//涂鸦
            default:
                return "";
        }
    }

    /**
     * result is the server's JSON text, and isPuzzle picks which schema and medal key apply. A
     * fresh GameData replaces the old one before parsing, so a parse failure leaves nothing from
     * the previous response in gameData. An empty subject list leaves the previous local list in
     * place, because buildLocalModels only replaces it for non-empty input.
     */
    public void parseData(String result, boolean isPuzzle) {
        // Both parsers append to gameDetails, so it is emptied first to keep only this response's
        // games.
        if (gameDetails.size() > 0) {
            gameDetails.clear();
        }
        gameData = new GameData();
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<GameModel> gameModelList = null;
            // optInt yields 0 when level is missing, and that 0 is still sent to MedalManager.
            int level = jsonObject.optInt("level");
            if (isPuzzle) {
                gameModelList = parsePuzzleGameModels(jsonObject);
                MedalManager.getInstance().requestGameLevel("game_memory", level, null);
            } else {
                gameModelList = parseGameModels(jsonObject);
                gameData.setColorModels(parseColorModels(jsonObject));
                MedalManager.getInstance().requestGameLevel("game_scrawl", level, null);
            }
            gameData.setGameModels(gameModelList);
            buildLocalModels(gameModelList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each outer colour group records the total number of groups as its count, so three groups
     * each get a count of 3. A group without detailInfos keeps no inner list, and colourValues is
     * rebuilt as a side effect.
     */
    private List<ColorOuter> parseColorModels(JSONObject jsonObject) {
        colourValues.clear();
        List<ColorOuter> colorOuterList = new ArrayList<>();
        JSONArray colorModelJA = jsonObject.optJSONArray("colorModels");
        if (colorModelJA != null && colorModelJA.length() > 0) {
            for (int i = 0; i < colorModelJA.length(); i++) {
                ColorOuter colorModel = new ColorOuter();
                JSONObject colorModelJO = colorModelJA.optJSONObject(i);
                colorModel.setCount(colorModelJA.length());
                colorModel.setOrder(colorModelJO.optString("order"));
                colorModel.setIs_vip(colorModelJO.optString("is_vip"));
                colorModel.setColour_value(colorModelJO.optString("colour_value"));
                JSONArray detailInfos = colorModelJO.optJSONArray("detailInfos");
                if (detailInfos != null && detailInfos.length() > 0) {
                    List<ColorInner> detailInfoList = new ArrayList<>();
                    for (int j = 0; j < detailInfos.length(); j++) {
                        ColorInner colorInner = new ColorInner();
                        JSONObject detailInfoJO = detailInfos.optJSONObject(j);
                        colorInner.setScore(detailInfoJO.optString("score"));
                        colorInner.setIs_vip(detailInfoJO.optString("is_vip"));
                        colorInner.setColour_value(detailInfoJO.optString("colour_value"));
                        colourValues.add(colorInner.getColour_value());
                        detailInfoList.add(colorInner);
                    }
                    colorModel.setDetailInfos(detailInfoList);
                }
                colorOuterList.add(colorModel);
            }
        }
        return colorOuterList;
    }

    /**
     * Reads the puzzle schema (puzzle_ip, cover_img, complate_num, puzzle_id and so on) into the
     * same GameModel and GameDetail types that the scrawl parser fills; gameType is read from the
     * top level and copied onto every subject and game.
     */
    private List<GameModel> parsePuzzleGameModels(JSONObject jsonObject) {
        JSONArray modelsJA = jsonObject.optJSONArray("puzzleGameModels");
        String gameType = jsonObject.optString("gameType");
        List<GameModel> modelList = new ArrayList<>();
        if (modelsJA != null && modelsJA.length() > 0) {
            for (int i = 0; i < modelsJA.length(); i++) {
                JSONObject modelJO = modelsJA.optJSONObject(i);
                GameModel gameModel = new GameModel();
                gameModel.setGame_ip(modelJO.optString("puzzle_ip"));
                gameModel.setSubject_img(modelJO.optString("cover_img"));
                gameModel.setSubject_title(modelJO.optString("subject_title"));
                gameModel.setComplete_num(modelJO.optInt("complate_num"));
                gameModel.setGameType(gameType);
                JSONArray gameArray = modelJO.optJSONArray("puzzleGameList");
                // A subject without puzzleGameList is treated as a subject with no games.
                if (gameArray == null) {
                    gameArray = new JSONArray();
                }
                List<GameDetail> detailList = new ArrayList<>(gameArray.length());
                for (int j = 0; j < gameArray.length(); j++) {
                    JSONObject gameJO = gameArray.optJSONObject(j);
                    GameDetail puzzleGame = new GameDetail();
                    puzzleGame.setGame_id(gameJO.optString("puzzle_id"));
                    puzzleGame.setIs_complate(gameJO.optInt("is_complate"));
                    puzzleGame.setUnlock(gameJO.optInt("unlock"));
                    puzzleGame.setGame_img(gameJO.optString("puzzle_img"));
                    puzzleGame.setIs_vip(gameJO.optString("puzzle_vip"));
                    puzzleGame.setIs_login(gameJO.optString("is_login"));
                    puzzleGame.setGameType(gameType);
                    puzzleGame.setModelPosition(i);
                    // Only the final game of the final subject is flagged as last; if that subject
                    // has no games, no game is flagged.
                    if (i == modelsJA.length() - 1 && j == gameArray.length() - 1) {
                        puzzleGame.setLast(true);
                    }
                    // The same object goes into both the flat list and the subject's list, so a
                    // change made through one is seen through the other.
                    gameDetails.add(puzzleGame);
                    detailList.add(puzzleGame);
                }
                gameModel.setDetailInfos(detailList);
                gameModel.setGame_size(detailList.size());
                // A subject counts as new unless a boolean stored under its ip says otherwise,
                // because a missing entry defaults to true.
                gameModel.setNew(PrefsStore.getBoolean(AppContext.getContext(), gameModel.getGame_ip(), true));
                // A subject is finished once completions reach the game count: 3 of 3 is finished,
                // 2 of 3 is not, and a subject with no games is finished even at 0.
                gameModel.setFinish(gameModel.getComplete_num() < gameModel.getGame_size() ? false : true);
                modelList.add(gameModel);
            }
        }
        return modelList;
    }

    /**
     * Follows the same flow as the puzzle parser but with the scrawl keys; it also reads the
     * original and user-completed images and copies the top-level clubActivityId onto every
     * subject.
     */
    private List<GameModel> parseGameModels(JSONObject jsonObject) {
        JSONArray modelsJA = jsonObject.optJSONArray("gameModels");
        String gameType = jsonObject.optString("gameType");
        List<GameModel> modelList = new ArrayList<>();
        if (modelsJA != null && modelsJA.length() > 0) {
            String clubActivityId = jsonObject.optString("clubActivityId");
            for (int i = 0; i < modelsJA.length(); i++) {
                JSONObject modelJO = modelsJA.optJSONObject(i);
                GameModel gameModel = new GameModel();
                gameModel.setGame_ip(modelJO.optString("game_ip"));
                gameModel.setSubject_img(modelJO.optString("subject_img"));
                gameModel.setSubject_title(modelJO.optString("subject_title"));
                gameModel.setComplete_num(modelJO.optInt("complete_num"));
                gameModel.setClubActivityId(clubActivityId);
                gameModel.setGameType(gameType);
                JSONArray gameArray = modelJO.optJSONArray("detailInfos");
                if (gameArray == null) {
                    gameArray = new JSONArray();
                }
                List<GameDetail> detailList = new ArrayList<>(gameArray.length());
                for (int j = 0; j < gameArray.length(); j++) {
                    GameDetail gameDetail = new GameDetail();
                    JSONObject detailJO = gameArray.optJSONObject(j);
                    gameDetail.setGame_id(detailJO.optString("game_id"));
                    gameDetail.setIs_complate(detailJO.optInt("is_complate"));
                    gameDetail.setGame_img(detailJO.optString("game_img"));
                    gameDetail.setOriginal_img(detailJO.optString("original_img"));
                    gameDetail.setIs_vip(detailJO.optString("is_vip"));
                    gameDetail.setIs_login(detailJO.optString("is_login"));
                    gameDetail.setUser_complete_img(detailJO.optString("user_complete_img"));
                    gameDetail.setUnlock(detailJO.optInt("unlock"));
                    gameDetail.setModelPosition(i);
                    gameDetail.setGameType(gameType);
                    if (i == modelsJA.length() - 1 && j == gameArray.length() - 1) {
                        gameDetail.setLast(true);
                    }

                    gameDetails.add(gameDetail);
                    detailList.add(gameDetail);
                }
                gameModel.setDetailInfos(detailList);
                gameModel.setGame_size(detailList.size());
                gameModel.setNew(PrefsStore.getBoolean(AppContext.getContext(), gameModel.getGame_ip(), true));
                gameModel.setFinish(gameModel.getComplete_num() < gameModel.getGame_size() ? false : true);
                modelList.add(gameModel);
            }
        }
        return modelList;
    }

    /**
     * 游戏完成，更新游戏信息
     */
    public void finishGame(GameDetail gameDetail) {
        if (gameDetail == null || ListUtils.isEmpty(gameModels) || ListUtils.isEmpty(gameLocalModels) || gameDetail.getModelPosition() >= gameModels.size()) {
            return;
        }
        Logger.log("puzzleData", "finish game = " + gameDetail);
        GameModel gameModel = gameModels.get(gameDetail.getModelPosition());
        // Read before anything changes, so the medal step below runs only when this call moves the
        // subject from incomplete to complete.
        boolean isFinishOnce = gameModel.getComplete_num() == gameModel.getGame_size();
        int detailPosition = 0;
        int modelPosition = 0;
        // Walks the subjects before this one: detailPosition sums their game counts to index the
        // flat list, and modelPosition adds one header row for each non-empty subject to index the
        // local list. With earlier sizes 2, 0 and 3 and a gamePosition of 1, detailPosition is
        // 2+0+3+1 = 6, the header sits at 3+0+4 = 7 and the game row at 7+1+1 = 9.
        for (int i = 0; i < gameDetail.getModelPosition(); i++) {
            detailPosition += gameModels.get(i).getGame_size();
            modelPosition += gameModels.get(i).getGame_size() + (gameModels.get(i).getGame_size() > 0 ? 1 : 0);
        }
        detailPosition += gameDetail.getGamePosition();
        // 本地列表中每个专题占一个头部位置，之后才是它的关卡
        int localDetailPosition = modelPosition + gameDetail.getGamePosition() + 1;
        GameLocalModel gameLocalModel = gameLocalModels.get(modelPosition);
        GameLocalModel gameLocalDetil = gameLocalModels.get(localDetailPosition);
        // Only a game that is not yet complete, played by a logged-in user, changes state, so
        // replays and guests leave the counts and the upload untouched.
        if (gameDetail.getIs_complate() == 0 && CartoonPassportUtils.isLoggedIn()) {
            gameDetail.setIs_complate(1);
            gameDetails.set(detailPosition, gameDetail);
            // Capped at game_size, so the count never exceeds the number of games.
            gameModel.setComplete_num(Math.min(gameModel.getComplete_num() + 1, gameModel.getGame_size()));
            gameModel.getDetailInfos().set(gameDetail.getGamePosition(), gameDetail);
            gameModels.set(gameDetail.getModelPosition(), gameModel);
            gameLocalModel.setGameModel(gameModel);
            if (gameLocalDetil.isGameLevel()) {
                gameLocalDetil.setGameModel(gameModel);
            } else {
                gameLocalDetil.setGameDetail(gameDetail);
            }
            gameLocalDetil.setGameDetail(gameDetail);
            gameLocalModels.set(modelPosition, gameLocalModel);
            gameLocalModels.set(localDetailPosition, gameLocalDetil);
            // Always sends the puzzle key, whatever gameType the detail carries.
            uploadCloudSave(gameDetail, "puzzle");
        }
        // Raises the game_memory medal level by one when the subject makes that transition to
        // fully complete.
        if (CartoonPassportUtils.isLoggedIn() && !isFinishOnce && gameModel.getComplete_num() == gameModel.getGame_size()) {
            MedalManager.getInstance().requestGameLevel("game_memory", MedalManager.getInstance().getMedalLevel("game_memory") + 1, null);
        }
        // The listener is told even when nothing changed, and receives the whole local list plus
        // the game's subject index and its index within that subject.
        if (listener != null) {
            listener.onGameStateChanged(gameLocalModels, gameDetail.getModelPosition(), gameDetail.getGamePosition());
        }
    }

    /**
     * 上传服务端
     */
    public void uploadCloudSave(GameDetail gameDetail, String gameType) {
        // Uploads the ids of every completed game in the subject as one comma-separated list; for
        // example, games a, b and c with a and c complete send data=a,c. At least one game must be
        // complete, because the trailing comma is cut with substring and an empty buffer would
        // make that call throw.
        GameModel model = gameModels.get(gameDetail.getModelPosition());
        List<GameDetail> detailInfos = model.getDetailInfos();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < detailInfos.size(); i++) {
            if (detailInfos.get(i).getIs_complate() == 1) {
                stringBuffer.append(detailInfos.get(i).getGame_id());
                stringBuffer.append(",");
            }
        }

        // Builds the URL from the base address, the cloudsave path and the default parameters,
        // then appends cloud_type, the key prefix joined to the subject ip, and the data list.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/ct_cloudsave_2");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&").append("cloud_type").append("=").append("cartoon_puzzle").append(getKeyParam(gameType))
                .append(model.getGame_ip()).append("&data=").append(stringBuffer.substring(0, stringBuffer.length() - 1)).append("");
        RequestParams requestParams = new RequestParams<>();
        requestParams.setUrl(url.toString());
        // The request is tagged with this manager's hashCode and sent with no callback, so its
        // result is not checked here.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, null);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Drops the listener and empties the lists, but gameData and gameLocalModels remain, so
        // getColorModels and getGameLocalModels still return the earlier response's data until the
        // next parse.
        listener = null;
        if (!ListUtils.isEmpty(gameModels)) {
            gameModels.clear();
        }
        if (!ListUtils.isEmpty(gameDetails)) {
            gameDetails.clear();
        }
        if (!ListUtils.isEmpty(colorOuters)) {
            colorOuters.clear();
        }
        if (!ListUtils.isEmpty(colourValues)) {
            colourValues.clear();
        }
    }

    public void setListener(OnGameStateListener listener) {
        this.listener = listener;
    }

    /**
     * Implementations receive the full local list plus the finished game's subject index and its
     * index within that subject, both as stamped on the GameDetail.
     */
    public interface OnGameStateListener {
        void onGameStateChanged(List<GameLocalModel> gameLocalModels, int modelPosition, int gamePosition);
    }
}
