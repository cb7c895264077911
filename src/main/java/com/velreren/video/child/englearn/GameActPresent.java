/*
 * Loads the game page, builds a GameProgress from its key-value pairs, indexes each card's item
 * ids, scores and positions, then hands the cards to the view. Voice resources are refreshed in
 * the background once the cards are shown. downloadZipRes2 starts a chain through fillGameBack,
 * downloadMaterialRes2 and sendDatas2, fetching each zip only when its stored CRC is missing or
 * differs. The chain ends by sending the card, or null on failure, to showGameBackCards. The
 * Parcelable parts read and write nothing.
 */
package com.velreren.video.child.englearn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import app.globals.AppContext;
import prefs.SpUtils;
import com.velreren.video.child.config.UrlConfig;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.RequestCallback;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.model.GameProgress;
import com.velreren.video.child.parser.PageParser;
import com.velreren.video.child.presenter.BasePresenter;
import com.velreren.video.child.utils.ConfigReader;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.JsonUtils;
import logging.Logger;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.teldetix.video.cartoon.score.ScoreApi;
import org.json.JSONObject;
import org.velreren.basecore.card.helper.CardHelper;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item.ActivityItem;
import org.velreren.child.tools.CartoonUrlParamTools;

public class GameActPresent extends BasePresenter<GameActView> implements Parcelable {
    /**
     * Replaced on each page load; parseData3 attaches this one instance to every card, so all
     * cards of a load share it.
     */
    private GameProgress gameProgress;
    /**
     * Rebuilds through the Parcel constructor, which restores nothing.
     */
    public static final Parcelable.Creator<GameActPresent> CREATOR = new Parcelable.Creator<GameActPresent>() {

        @Override // android.os.Parcelable.Creator
        public GameActPresent createFromParcel(Parcel in) {
            return new GameActPresent(in);
        }

        @Override // android.os.Parcelable.Creator
        public GameActPresent[] newArray(int size) {
            return new GameActPresent[size];
        }
    };

    public GameActPresent() {
        // Key "scene2" holds the last date stored here as yyyy-MM-dd text, or is empty when never
        // set.
        String player_date = (String) SpUtils.get(AppContext.getContext(), "scene2", "");
        Date date1 = DateUtils.parseDate(player_date);
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the comparison below
        // is by calendar day.
        String today = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        Date date2 = DateUtils.parseDate(today);
        // Store today's date when none is saved or the saved one is older
        if (TextUtils.isEmpty(player_date) || DateUtils.dateDiff(date2, date1) > 0) {
            SpUtils.put(AppContext.getContext(), "scene2", (Object) today);
        }
        // VoiceEngine is initialized only when the presenter is built this way; the Parcel
        // constructor skips it.
        VoiceEngine.getInstance().init();
    }

    /**
     * Reads nothing, matching writeToParcel, so a rebuilt instance starts with a null gameProgress
     * and skips the date bookkeeping.
     */
    protected GameActPresent(Parcel in) {
    }

    @Override // com.velreren.video.child.presenter.BasePresenter
    public void loadData() {
        super.loadData();
        // Matched by hideLoading in each branch of parseData3 and in onFail.
        view.showLoading();
        requestFirstData2("613834012");
    }

    private void requestFirstData2(String s) {
        Logger.log("GameActPresent", "requestFirstData() called with: s = [" + s + "]");
        // LinkedHashMap keeps the parameters in insertion order whenever the map is iterated.
        HashMap<String, String> param = new LinkedHashMap<>();
        param.put("page_st", s);
        String url = CartoonUrlParamTools.buildCommonUrl(AppContext.getContext(), UrlConfig.getGamePageUrl(), param);
        HttpRequest<String> request = new HttpRequest<>();
        request.setUrl(url);
        // Tagged with this presenter's hashCode, the same tag addScoreTask2 passes to ScoreApi.
        HttpManager.getInstance().sendTaggedRequest(hashCode(), request, new HttpCallback<String>() {

            @Override // com.velreren.video.child.httpmanager.HttpCallback
            public void onSuccess(int hashCode, String response) {
                // A detached presenter drops the response without parsing it.
                if (GameActPresent.this.view == null) {
                    return;
                }
                parseResponse(hashCode, response);
            }

            public void parseResponse(int hashCode, String response) {
                Page page = new PageParser(CardHelper.getCardContext()).parse(response);
                GameActPresent.this.parseData3(page);
            }

            @Override // com.velreren.video.child.httpmanager.HttpCallback
            public void onFail(int code, Object errorString) {
                // view can be null here if the presenter was detached before the response arrived.
                // onSuccess checks this too before parseData3.
                if (GameActPresent.this.view != null) {
                    ((GameActView) GameActPresent.this.view).showCards(null, false);
                    ((GameActView) GameActPresent.this.view).hideLoading();
                }
            }
        }, new Object[0]);
    }

    private void setTitle(JSONObject kvpairsMap) {
        // Runs only when the 720 key is present. On a low-resolution screen with 720 "A" and 1080
        // "B" the title is "A"; on other screens, or when 720 is empty, it is "B"; a missing 1080
        // value shows an empty title.
        if (kvpairsMap.has("dhw_game_title_720")) {
            String title1 = kvpairsMap.optString("dhw_game_title_720", "");
            String title2 = kvpairsMap.optString("dhw_game_title_1080", "");
            if (!TextUtils.isEmpty(title1) && ScreenUtils.getInstance().isLowResolution()) {
                title2 = title1;
            }
            view.showTitle(title2);
        }
    }

    private GameProgress parseGameProgress(JSONObject kvpairsMap) {
        try {
            // gameProcess is itself a JSON string inside the key-value pairs. If parsing throws,
            // the field keeps whatever it held from an earlier load.
            this.gameProgress = (GameProgress) JsonUtils.fromJson(kvpairsMap.optString("gameProcess", ""), GameProgress.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.gameProgress != null) {
            // Fresh empty maps and list replace anything the JSON supplied; collectItemIds fills
            // them, so this must run first, and parseData3 sets the id-position map again
            // afterwards.
            this.gameProgress.setGameIdsPos(new SimpleArrayMap<>());
            this.gameProgress.mIdsToCardPos = new SimpleArrayMap<>();
            this.gameProgress.mIdsToScore = new SimpleArrayMap<>();
            this.gameProgress.mIds = new ArrayList<>();
        }
        return this.gameProgress;
    }

    private void parseAlbumId(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // The null fallback gives null when album_id is absent, and "0" is turned into
                // null too, so album_id is either null or a real id. Malformed JSON leaves the
                // previous value.
                this.gameProgress.album_id = new JSONObject(data).optString("album_id", null);
                if ("0".equals(this.gameProgress.album_id)) {
                    this.gameProgress.album_id = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseData3(Page page) {
        CardCartoon card;
        // A null page, or one whose cards StringUtils.isEmpty reports empty, shows nothing; only
        // the loading indicator is hidden.
        if (page == null || StringUtils.isEmpty(page.cards)) {
            view.hideLoading();
            return;
        }
        // The title is set before the progress check, so it can appear even when the progress
        // fails to parse.
        setTitle(page.kvpairsMap);
        this.gameProgress = parseGameProgress(page.kvpairsMap);
        if (this.gameProgress == null) {
            view.hideLoading();
            return;
        }
        parseAlbumId(this.gameProgress.data);
        Iterator<Card> it = page.cards.iterator();
        int show_order = 0;
        // Cards keyed 0 to n-1 in the page's order.
        SimpleArrayMap comparableSparseIntArray = new SimpleArrayMap<>();
        while (it.hasNext()) {
            Card card2 = it.next();
            // Every card's subshow_type is overwritten with 24 before it is indexed.
            card2.subshow_type = 24;
            collectItemIds((CardCartoon) card2);
            int show_order2 = show_order + 1;
            comparableSparseIntArray.put(show_order, card2);
            show_order = show_order2;
        }
        SimpleArrayMap comparableSparseIntArray2 = new SimpleArrayMap<>();
        // Maps each item id to its index in mIds; when an id repeats, the later index overwrites
        // the earlier one.
        int size = this.gameProgress.mIds != null ? this.gameProgress.mIds.size() : 0;
        for (int i = 0; i < size; i++) {
            comparableSparseIntArray2.put(this.gameProgress.mIds.get(i), Integer.valueOf(i));
        }
        this.gameProgress.setGameIdsPos(comparableSparseIntArray2);
        // Falls back to 1 when no game id was saved under local_game_id.
        int pos = 1;
        String lastId = SpUtils.getString(AppContext.getContext(), "local_game_id", "");
        if (!StringUtils.isEmptyText(lastId)) {
            pos = StringUtils.toInt((Integer) this.gameProgress.mIdsToCardPos.get(lastId), 1);
        }
        this.gameProgress.setInProgressPos(pos);
        int len = comparableSparseIntArray.size();
        int i2 = 0;
        // Renumbers show_order from 1: with three cards, keys 0, 1 and 2 get show_order 1, 2 and
        // 3, and the card at key 2 is flagged isLastPos.
        while (i2 < len) {
            card = (CardCartoon) comparableSparseIntArray.get(i2);
            i2++;
            card.show_order = i2;
            if (i2 == len) {
                card.isLastPos = true;
            }
            card.mGameProgress = this.gameProgress;
        }
        Logger.log("GameActPresent", "parseData() called with: album_id = [" + this.gameProgress.album_id + "]");
        view.showCards(comparableSparseIntArray, false);
        view.hideLoading();
        // Voice resources are checked only after the cards are on screen, and their outcome is not
        // reported to the view.
        downloadVoiceRes2(page);
    }

    private void collectItemIds(CardCartoon card) {
        List<ActivityItem> items = card.bItems;
        // Cards without items add nothing. Every item id is appended to mIds, duplicates included,
        // and mapped to the card's show_order.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ActivityItem item = items.get(i);
                String id = item._id;
                this.gameProgress.mIdsToCardPos.put(id, card.show_order);
                this.gameProgress.mIds.add(id);
                if (item.other != null && item.other.containsKey("score")) {
                    try {
                        // A non-numeric score makes parseInt throw; the exception is caught and
                        // that item simply gets no score entry.
                        this.gameProgress.mIdsToScore.put(id, Integer.parseInt(item.other.get("score")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void downloadZipRes2(Card card) {
        Logger.log("GameActPresent", "downloadZipRes() called");
        if (card != null) {
            this.view.showLoading();
            // Works on the clone() result with subshow_type 124, which is the object that reaches
            // showGameBackCards.
            final CardCartoon mCardData = ((CardCartoon) card).clone();
            mCardData.subshow_type = 124;
            if (mCardData.page == null || mCardData.page.kvpairsMap == null) {
                Logger.warn("GameActPresent", ": null  = mCardData ||  null  = mCardData.page.kvpairsMap");
                return;
            }
            String old_crc = (String) SpUtils.get(AppContext.getContext(), "game_back_crc", "");
            final String crc = mCardData.page.kvpairsMap.optString("game_back_crc", null);
            // Downloads when no CRC is stored or it differs: stored "a1" against page "b2"
            // triggers a download, while equal values reuse the unpacked files. The new CRC is
            // saved only after a successful download, so a failed one is retried next time.
            if (TextUtils.isEmpty(old_crc) || !old_crc.equals(crc)) {
                Logger.d("GameActPresent", "downloadZipRes() called, new update  res");
                String game_back_zip_url = mCardData.page.kvpairsMap.optString("game_back_zip_url", null);
                GameResDownloader.SingletonHolder.INSTANCE.downloadZip(AppContext.getContext(), game_back_zip_url, new GameResDownloader.DownloadCallback() {

                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            SpUtils.put(AppContext.getContext(), "game_back_crc", (Object) crc);
                            GameActPresent.this.fillGameBack(mCardData);
                            return;
                        }
                        // On failure the view gets null and the material step is skipped.
                        GameActPresent.this.sendDatas2(true, mCardData);
                    }
                });
                return;
            }
            Logger.d("GameActPresent", "downloadZipRes() called, do not  update  res");
            fillGameBack(mCardData);
        }
    }

    private void fillGameBack(CardCartoon card) {
        // mGameBack must exist before parseEnglishPictures writes into it later in the chain.
        card.mGameBack = new CardCartoon.GameBack();
        String rootPath = GameResDownloader.SingletonHolder.INSTANCE.getResDir("gameBackRes") + File.separator;
        // Sixteen paths, blue, green, pink and yellow each numbered 1 and 2 at 720 and 1080, all
        // resolved under the gameBackRes directory.
        card.mGameBack.game_back_blue1_720 = ConfigReader.getFilePath(rootPath, "game_back_blue1_720");
        card.mGameBack.game_back_blue1_1080 = ConfigReader.getFilePath(rootPath, "game_back_blue1_1080");
        card.mGameBack.game_back_blue2_720 = ConfigReader.getFilePath(rootPath, "game_back_blue2_720");
        card.mGameBack.game_back_blue2_1080 = ConfigReader.getFilePath(rootPath, "game_back_blue2_1080");
        card.mGameBack.game_back_green1_720 = ConfigReader.getFilePath(rootPath, "game_back_green1_720");
        card.mGameBack.game_back_green1_1080 = ConfigReader.getFilePath(rootPath, "game_back_green1_1080");
        card.mGameBack.game_back_green2_720 = ConfigReader.getFilePath(rootPath, "game_back_green2_720");
        card.mGameBack.game_back_green2_1080 = ConfigReader.getFilePath(rootPath, "game_back_green2_1080");
        card.mGameBack.game_back_pink1_720 = ConfigReader.getFilePath(rootPath, "game_back_pink1_720");
        card.mGameBack.game_back_pink1_1080 = ConfigReader.getFilePath(rootPath, "game_back_pink1_1080");
        card.mGameBack.game_back_pink2_720 = ConfigReader.getFilePath(rootPath, "game_back_pink2_720");
        card.mGameBack.game_back_pink2_1080 = ConfigReader.getFilePath(rootPath, "game_back_pink2_1080");
        card.mGameBack.game_back_yellow1_720 = ConfigReader.getFilePath(rootPath, "game_back_yellow1_720");
        card.mGameBack.game_back_yellow1_1080 = ConfigReader.getFilePath(rootPath, "game_back_yellow1_1080");
        card.mGameBack.game_back_yellow2_720 = ConfigReader.getFilePath(rootPath, "game_back_yellow2_720");
        card.mGameBack.game_back_yellow2_1080 = ConfigReader.getFilePath(rootPath, "game_back_yellow2_1080");
        downloadMaterialRes2(card);
    }

    private void downloadMaterialRes2(final CardCartoon card) {
        Logger.log("GameActPresent", "downloadZipRes() called");
        // A card without other data ends the chain as a failure, so the view gets null.
        if (card == null || card.other == null) {
            Logger.warn("GameActPresent", ": null  = mCardData ||  null  = mCardData.other");
            sendDatas2(true, card);
            return;
        }
        String old_crc = (String) SpUtils.get(AppContext.getContext(), "game_material_crc", "");
        final String crc = card.other.game_material_crc;
        // Same CRC rule as the backdrop zip, tracked under its own game_material_crc key.
        if (TextUtils.isEmpty(old_crc) || !old_crc.equals(crc)) {
            Logger.d("GameActPresent", "downloadMaterialRes() called, new update  res");
            String game_material_zip_url = card.other.game_material_zip_url;
            GameResDownloader.SingletonHolder.INSTANCE.downloadZipOfType(3, AppContext.getContext(), game_material_zip_url, new GameResDownloader.DownloadCallback() {

                @Override
                public void onResult(boolean success) {
                    if (success) {
                        SpUtils.put(AppContext.getContext(), "game_material_crc", (Object) crc);
                        GameActPresent.this.parseEnglishPictures(card);
                        // Pictures are parsed only after a successful download, then the card is
                        // sent as a success.
                        GameActPresent.this.sendDatas2(false, card);
                        return;
                    }
                    GameActPresent.this.sendDatas2(true, card);
                }
            });
            return;
        }
        parseEnglishPictures(card);
        Logger.d("GameActPresent", "downloadMaterialRes() called, do not  update  res");
        sendDatas2(false, card);
    }

    private void parseEnglishPictures(CardCartoon card) {
        // Needs at least two items and reads only the second; a missing other map throws inside
        // the try, leaving the English fields unset while the card is still sent as a success.
        if (!StringUtils.hasFewerThan(card.bItems, 2)) {
            ActivityItem sub = card.bItems.get(1);
            try {
                String dhw_english_picturetxt1 = sub.other.get("dhw_english_picturetxt1");
                String dhw_english_picturetxt2 = sub.other.get("dhw_english_picturetxt2");
                // Picture names are resolved under the gamePicRes directory; the game text values
                // are copied as given.
                String gamePicPath = GameResDownloader.SingletonHolder.INSTANCE.getResDir("gamePicRes") + File.separator;
                card.mGameBack.dhw_english_picturetxt1 = ConfigReader.getFilePath(gamePicPath, dhw_english_picturetxt1);
                card.mGameBack.dhw_english_picturetxt2 = ConfigReader.getFilePath(gamePicPath, dhw_english_picturetxt2);
                card.mGameBack.dhw_english_gametxt1 = sub.other.get("dhw_english_gametxt1");
                card.mGameBack.dhw_english_gametxt2 = sub.other.get("dhw_english_gametxt2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDatas2(boolean isFailed, CardCartoon card) {
        Logger.log("GameActPresent", "sendDatas() called");
        // Success wraps the card alone at key 0; failure passes null. Both paths then end the
        // loading started in downloadZipRes2.
        if (!isFailed) {
            SimpleArrayMap comparableSparseIntArray = new SimpleArrayMap<>();
            comparableSparseIntArray.put(0, card);
            view.showGameBackCards(comparableSparseIntArray, false);
        } else {
            view.showGameBackCards(null, false);
        }
        view.hideLoading();
    }

    public GameProgress getGameProgress() {
        return this.gameProgress;
    }

    public void setGameProgress(GameProgress gameProgress2) {
        this.gameProgress = gameProgress2;
    }

    public void addScoreTask2(String albumId, HttpCallback<String> callback, RequestCallback<String> errorCallback) {
        Logger.log("GameActPresent", "addScoreTask() called with: albumId = [" + albumId + "]");
        // Hyphens become underscores, so "12-34" turns into "12_34"; empty or null ids pass
        // through unchanged.
        if (!TextUtils.isEmpty(albumId) && albumId.contains("-")) {
            albumId = albumId.replace("-", "_");
        }
        ScoreApi.addScoreTask(hashCode(), "point_1", albumId, callback, errorCallback);
    }

    private void downloadVoiceRes2(Page page) {
        Logger.log("GameActPresent", "downloadVoiceRes() called");
        if (page == null) {
            return;
        }
        if (page.kvpairsMap != null) {
            String old_crc = (String) SpUtils.get(AppContext.getContext(), "game_deer_voice_crc", "");
            final String crc = page.kvpairsMap.optString("game_deer_voice_crc", null);
            // Checks one marker file from the voice zip, so deleted files are fetched again even
            // when the CRC matches.
            boolean fileMissing = !ConfigReader.exists(new File(ConfigReader.getDirPath(AppContext.getContext(), "gameVoiceRes") + File.separator + "deer_number3.mp3").getAbsolutePath());
            // Skips the download only when a CRC is stored, it equals the page's value and the
            // marker file exists; every other case downloads again.
            if (!TextUtils.isEmpty(old_crc) && old_crc.equals(crc) && !fileMissing) {
                Logger.d("GameActPresent", "downloadVoiceRes() called, do not  update  res");
                return;
            }
            Logger.d("GameActPresent", "downloadVoiceRes() called, new update  res");
            String game_deer_voice_zip_url = page.kvpairsMap.optString("game_deer_voice_zip_url", null);
            GameResDownloader.SingletonHolder.INSTANCE.downloadZipOfType(1, AppContext.getContext(), game_deer_voice_zip_url, new GameResDownloader.DownloadCallback() {

                @Override
                public void onResult(boolean success) {
                    Logger.d("GameActPresent", "sendResult() called with: result = [" + success + "]");
                    if (success) {
                        // A failed download leaves the old CRC in place, so the next page load
                        // retries.
                        SpUtils.put(AppContext.getContext(), "game_deer_voice_crc", (Object) crc);
                    }
                }
            });
            return;
        }
        // Reached only when the page has no key-value pairs.
        Logger.warn("GameActPresent", ": null  = mCardData ||  null  = mCardData.page.kvpairsMap");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
