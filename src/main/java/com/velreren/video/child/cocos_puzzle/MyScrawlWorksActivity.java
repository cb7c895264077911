/*
 * Lists the user's drawing works and lets them be opened or deleted. When logged in, fetchWorks
 * loads pages from the server and matchWorkDetail pairs each work with the local models passed in
 * the "data" extra. When logged out, loadLocalWorks builds the list from local models whose PNG
 * exists in the scrawl folder. Every resume leaves delete mode and reloads from scratch.
 * removeWork takes a work out of the adapter, deletes the server copy when logged in and removes
 * the local PNG. showEmptyState switches between the empty text and the list.
 */
package com.velreren.video.child.cocos_puzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameLocalModel;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.cocos_puzzle.data.ScrawlWork;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.ads.CartoonApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.BitmapUtil2;
import app.util6.TextHelper;
import app.util6.PermissionHelper2;

import app.pingback3.PingbackHelper;

import app.dialog4.PositionCallback;

import app.url2.UrlParamBuilder;

import lanmetra.RequestParams;

public class MyScrawlWorksActivity extends BaseNewActivity {

    RecyclerView recyclerView;

    ImageView deleteButton;

    TextView emptyText;

    /**
     * Flipped by the delete button and reset on every resume; each work's showDelete flag follows
     * it.
     */
    private boolean deleteMode;

    private BaseNewRecyclerAdapter<ScrawlWork> workAdapter;

    /**
     * Taken from the adapter again before onClick and removeWork use it.
     */
    private List<ScrawlWork> works;

    /**
     * Read from the "data" extra and null when there are no extras; matchWorkDetail and
     * loadLocalWorks both return early when it is empty.
     */
    private List<GameLocalModel> localModels;

    /**
     * Set to 1 for a fresh load and raised by one for each further page.
     */
    private int pageNum;

    /**
     * Set from "has_next" in every parsed response, even one whose message fails the check; only
     * while it is true does scrolling load another page.
     */
    private boolean hasNext;

    @Override
    public void finish() {
        // Every way of leaving the screen returns -1, the value of Activity.RESULT_OK.
        setResult(-1);
        super.finish();
    }

    /**
     * The delete button does nothing while the adapter has no works. Otherwise it flips delete
     * mode, gives every work the new flag, swaps the icon and redraws. A pingback is sent only
     * when entering delete mode. The other handled view plays the fade-out-and-back.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131369107) {
            this.works = this.workAdapter.getDataList();
            if (TextHelper.isCollectionEmpty(this.works)) {
                return;
            }
            for (int i = 0; i < this.works.size(); i++) {
                ScrawlWork scrawlWork = this.works.get(i);
                if (scrawlWork != null) {
                    // The negation runs before deleteMode changes, so each work gets the new mode.
                    scrawlWork.setShowDelete(!this.deleteMode);
                }
            }
            boolean enabled = !this.deleteMode;
            this.deleteMode = enabled;
            this.deleteButton.setBackgroundResource(enabled ? 2131232362 : 2131232358);
            if (this.deleteMode) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "delete_icon"));
            }
            this.workAdapter.notifyDataSetChanged();
            return;
        }
        if (id != 2131364762) {
            return;
        }
        playFadeOutAndBack(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558554);
        this.recyclerView = (RecyclerView) findViewById(2131367998);
        this.deleteButton = (ImageView) findViewById(2131369107);
        this.emptyText = (TextView) findViewById(R.id.tv_empty);
        findViewById(2131364762).setOnClickListener(view -> {
            onClick(view);
        });
        this.deleteButton.setOnClickListener(view2 -> {
            onClick(view2);
        });
        initView();
        setRpage("dhw_magic_draw_archive");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra is cast without a check, so it must hold GameLocalModel entries.
            this.localModels = (List) extras.getSerializable("data");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the detail screen drops delete mode and reloads page 1 or the local
        // works.
        this.deleteMode = false;
        this.deleteButton.setBackgroundResource(2131232358);
        if (CartoonPassportUtils.isLoggedIn()) {
            fetchWorks(false);
        } else {
            loadLocalWorks();
        }
    }

    private void initView() {
        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(this.context, 2, 0, false).setTag(MyScrawlWorksActivity.class.getName());
        this.recyclerView.setLayoutManager(layoutManager);
        // The scroll listener's onDismissed callback loads the next page only while the last
        // response set has_next.
        this.recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
            }

            @Override
            public void onDismissed() {
                if (MyScrawlWorksActivity.this.hasNext) {
                    MyScrawlWorksActivity.this.loadNextPage();
                }
            }
        }));
        BaseNewRecyclerAdapter<ScrawlWork> baseNewRecyclerAdapter = new BaseNewRecyclerAdapter<>(this.context, 1230, "dhw_magic_draw_archive");
        this.workAdapter = baseNewRecyclerAdapter;
        this.recyclerView.setAdapter(baseNewRecyclerAdapter);
    }

    private void loadNextPage() {
        fetchWorks(true);
    }

    /**
     * The work leaves the adapter list first, and the empty state appears when the last one goes.
     * The server copy is deleted only when logged in; the local PNG is always tried.
     */
    public void removeWork(ScrawlWork scrawlWork) {
        this.works = this.workAdapter.getDataList();
        this.works.remove(scrawlWork);
        if (this.works.size() == 0) {
            showEmptyState(true);
        }
        this.workAdapter.notifyDataSetChanged();
        if (CartoonPassportUtils.isLoggedIn()) {
            deleteRemoteWork(scrawlWork.getGame_ip(), scrawlWork.getGame_id());
        }
        deleteLocalFile(scrawlWork);
    }

    /**
     * Sends scrawl_ip and scrawl_id in the query. Both callbacks are empty, so the reply has no
     * effect on the screen.
     */
    private void deleteRemoteWork(String ip, String worksId) {
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_game/scrawl/delete");
        stringBuffer.append("?scrawl_ip=");
        stringBuffer.append(ip);
        stringBuffer.append("&scrawl_id=");
        stringBuffer.append(worksId);
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        RequestParams request = new RequestParams<>();
        request.setUrl(stringBuffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String str) {
            }

            @Override
            public void onFail(int i, Object obj) {
            }
        });
    }

    /**
     * The empty text takes the opposite visibility to the list and the delete button.
     */
    public void showEmptyState(boolean visible) {
        this.emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.deleteButton.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips a null work or a missing network. Server works without a local match carry a null
     * detail and model. Launches ColorDetailActivity with from_type 1 and request code 999.
     */
    public void openWorkDetail(ScrawlWork scrawlWork) {
        if (scrawlWork == null) {
            return;
        }
        if (LoginChecker.showNoNetworkIfNeeded(this, getBabelStatics3())) {
            return;
        }
        Intent intent = new Intent(this, ColorDetailActivity.class);
        intent.putExtra("gameData", scrawlWork.getGameDetail());
        intent.putExtra("gameModel", scrawlWork.getGameModel());
        intent.putExtra("from_type", 1);
        startActivityForResult(intent, 999);
    }

    /**
     * The page number is set before it is used: a fresh load sends pg_num=1, and two further pages
     * send 2 and then 3.
     */
    private void fetchWorks(boolean loadMore) {
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_game/scrawl/get_user_work");
        if (loadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        stringBuffer.append("?pg_num=");
        stringBuffer.append(this.pageNum);
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        RequestParams request = new RequestParams<>();
        request.setUrl(stringBuffer.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String message = jsonObject.optString("message");
                    MyScrawlWorksActivity.this.hasNext = jsonObject.optBoolean("has_next");
                    // Anything but "A00000" counts as failure, though hasNext is already updated.
                    if (!TextUtils.equals("A00000", message)) {
                        onFail(i, str);
                        return;
                    }
                    JSONArray workArray = jsonObject.optJSONArray("userScrawlInfos");
                    if (workArray != null && workArray.length() > 0) {
                        if (!loadMore || MyScrawlWorksActivity.this.works == null) {
                            MyScrawlWorksActivity.this.works = new ArrayList<>();
                        }
                        ArrayList arrayList = new ArrayList();
                        for (int index = 0; index < workArray.length(); index++) {
                            ScrawlWork scrawlWork = new ScrawlWork();
                            // getJSONObject and getString throw when a key is missing, which the
                            // catch below sends to onFail, dropping the whole page.
                            JSONObject item = workArray.getJSONObject(index);
                            scrawlWork.setGame_ip(item.getString("game_ip"));
                            scrawlWork.setGame_id(item.getString("game_id"));
                            scrawlWork.setOriginal_img(item.getString("original_img"));
                            scrawlWork.setGame_img(item.getString("game_img"));
                            // matchWorkDetail fills in the local detail and model when a local
                            // model matches. The work is added either way.
                            MyScrawlWorksActivity.this.matchWorkDetail(scrawlWork);
                            arrayList.add(scrawlWork);
                        }
                        // Passes loadMore on to the adapter along with the new works.
                        if (loadMore || !TextHelper.isCollectionEmpty(arrayList)) {
                            MyScrawlWorksActivity.this.showEmptyState(false);
                            MyScrawlWorksActivity.this.workAdapter.setDataInternal(arrayList, loadMore);
                            return;
                        } else {
                            onFail(i, str);
                            return;
                        }
                    }
                    // An empty further page is ignored and keeps the shown works; an empty first
                    // page shows the empty state through onFail.
                    if (loadMore) {
                        return;
                    }
                    onFail(i, str);
                } catch (JSONException e) {
                    onFail(i, str);
                }
            }

            @Override
            public void onFail(int i, Object obj) {
                // Only a fresh load shows the empty state, so a failed further page keeps the
                // works already listed.
                if (!loadMore) {
                    MyScrawlWorksActivity.this.showEmptyState(true);
                }
            }
        });
    }

    /**
     * Walks the local models in order, remembering the most recent level entry's model. The first
     * non-level entry whose game_id and ip match the work gives it that detail and the remembered
     * model. With [level A, detail X, level B, detail Y], a work matching Y gets model B, and one
     * matching X gets A. The caller ignores the return value.
     */
    private ScrawlWork matchWorkDetail(ScrawlWork scrawlWork) {
        if (TextHelper.isCollectionEmpty(this.localModels)) {
            return null;
        }
        GameModel gameModel = null;
        for (GameLocalModel gameLocalModel : this.localModels) {
            if (gameLocalModel.isGameLevel()) {
                gameModel = gameLocalModel.getGameModel();
            } else {
                GameDetail gameDetail = gameLocalModel.getGameDetail();
                if (gameDetail != null && TextHelper.contentEquals(scrawlWork.getGame_id(), gameDetail.getGame_id()) && TextHelper.contentEquals(scrawlWork.getGame_ip(), gameLocalModel.getGameIp())) {
                    scrawlWork.setGameDetail(gameDetail);
                    scrawlWork.setGameModel(gameModel);
                    return scrawlWork;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing, and leaves the views as they are, when there are no local models. Level
     * entries are skipped; a detail entry becomes a local work only when its PNG path is found,
     * and that path becomes original_img.
     */
    private void loadLocalWorks() {
        if (TextHelper.isCollectionEmpty(this.localModels)) {
            return;
        }
        this.works = new ArrayList();
        for (GameLocalModel gameLocalModel : this.localModels) {
            if (gameLocalModel.isGameLevel()) {
                gameLocalModel.getGameModel();
            } else {
                GameDetail gameDetail = gameLocalModel.getGameDetail();
                if (gameDetail != null && !TextHelper.isNullString(findLocalImagePath(gameDetail.getGame_id()))) {
                    ScrawlWork scrawlWork = new ScrawlWork();
                    scrawlWork.setLocalWork(true);
                    scrawlWork.setGame_ip(gameLocalModel.getGameIp());
                    scrawlWork.setGame_id(gameLocalModel.getGameDetail().getGame_id());
                    scrawlWork.setOriginal_img(findLocalImagePath(scrawlWork.getGame_id()));
                    scrawlWork.setGame_img(gameLocalModel.getGameDetail().getGame_img());
                    scrawlWork.setGameDetail(gameDetail);
                    scrawlWork.setGameModel(null);
                    this.works.add(scrawlWork);
                }
            }
        }
        if (TextHelper.isCollectionEmpty(this.works)) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            this.workAdapter.setData(this.works);
        }
    }

    /**
     * Uses the same scrawl-folder path as findLocalImagePath, the game id plus ".png"; a missing
     * file is ignored.
     */
    private void deleteLocalFile(ScrawlWork scrawlWork) {
        if (scrawlWork == null) {
            return;
        }
        String appFilePath = BitmapUtil2.getAppFilePath("scrawl");
        String path = appFilePath + File.separator + scrawlWork.getGame_id() + ".png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the PNG path only when the permission check returns 1 and the file exists; otherwise
     * it returns an empty string.
     */
    private String findLocalImagePath(String worksId) {
        String str = "";
        if (1 == PermissionHelper2.checkPermissionState((Activity) this.context, "android.permission.READ_EXTERNAL_STORAGE")) {
            String appFilePath = BitmapUtil2.getAppFilePath("scrawl");
            String path = appFilePath + File.separator + worksId + ".png";
            File file = new File(path);
            if (file.exists()) {
                str = path;
            }
        }
        return str;
    }
}
