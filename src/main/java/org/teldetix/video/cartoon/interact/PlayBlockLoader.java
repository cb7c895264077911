/*
 * Fetches play_block_info for a uniqueId and returns the unlock texts, achievement rank variables
 * and video-item tips parsed from it. It uses the same InteractJsonParser calls that
 * InteractScriptRepository applies to interact_info. requestPlayBlock builds the URL and sends it.
 * A reply is parsed by parsePlayBlock and handed to the listener on the main thread through
 * postResult; a request error goes through postFailure. Unlike the repository, it keeps no request
 * id and has no cancel, so each posted callback reaches its listener.
 */
package org.teldetix.video.cartoon.interact;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import logging.Logger2;
import org.json.JSONObject;
import app.condition.ViewUtils2;

/**
 * 调用 {@code play_block_info} 接口，拉取与互动关联的成就信息。
 * <p>
 * 接口形态：
 * <pre>
 *   GET lazy_cat/1.0/play_block_info?uniqueId=&lt;id&gt;&protocolVersion=1.265&data_type=1
 * </pre>
 */
public class PlayBlockLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 一次解析后的结果集合：文本列表、变量定义与小标签。
     */
    static final class PlayBlockResult {
        /**
         * Created empty and filled in place, so callers always receive non-null collections.
         */
        final List<String> texts = new ArrayList<String>();
        final Map<String, InteractScript.Variable> variables = new LinkedHashMap<String, InteractScript.Variable>();
        final List<InteractScript.Tip> tips = new ArrayList<InteractScript.Tip>();
    }

    public interface Listener {
        /**
         * 主线程返回解析结果；解析失败时各集合为空。
         */
        void onResult(List<String> unlockedTexts,
                      Map<String, InteractScript.Variable> unlockedVariables,
                      List<InteractScript.Tip> tips);

        /**
         * 主线程回调：
         * <ul>
         *   <li>入参 {@code uniqueId} 为空；</li>
         *   <li>请求失败。</li>
         * </ul>
         */
        void onFailed();
    }

    /**
     * 调用 {@code play_block_info} 获取作品成就信息；
     * 请求成功回 {@link Listener#onResult}，失败统一到 {@link Listener#onFailed()}。
     *
     * @param uniqueId                  作品 id
     * @param onPlayBlockInfoCallback   回调；不能为 null（为 null 则不发请求）
     */
    public void requestPlayBlock(final String uniqueId, final Listener onPlayBlockInfoCallback) {
        // A null listener ends the call with no request and no callback. An empty uniqueId gets
        // onFailed posted instead.
        if (onPlayBlockInfoCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(uniqueId)) {
            postFailure(onPlayBlockInfoCallback);
            return;
        }
        StringBuffer url = new StringBuffer(ViewUtils2.getBaseUrl());
        url.append("lazy_cat/1.0/play_block_info");
        url.append("?");
        // The id is URL-encoded here; the platform parameters are added after the fixed ones.
        url.append("uniqueId=").append(encodeParam(uniqueId));
        url.append("&protocolVersion=").append("1.265");
        url.append("&data_type=1");
        ViewUtils2.appendPlatformParams(url);
        RequestParams params = new RequestParams<>();
        params.setUrl(url.toString());
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(0, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statuscode, String data) {
                // Any successful reply leads to onResult, even when parsing fails; parse problems
                // never reach onFailed.
                final PlayBlockResult result = parsePlayBlock(data);
                postResult(onPlayBlockInfoCallback, result.texts, result.variables, result.tips);
            }

            @Override
            public void onFail(int statuscode, Object error) {
                postFailure(onPlayBlockInfoCallback);
            }
        });
    }

    private static String encodeParam(final String raw) {
        // Null or empty input is encoded as an empty string.
        return Uri.encode(TextUtils.isEmpty(raw) ? "" : raw);
    }

    static PlayBlockResult parsePlayBlock(final String json) {
        PlayBlockResult result = new PlayBlockResult();
        // An empty body returns the result with all three collections empty.
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(json);
            InteractJsonParser.collectUnlocks(root, result.texts, "play_block_info");
            InteractJsonParser.parseAchieveRanks(InteractJsonParser.getAchieveRankMap(root), result.variables);
            InteractJsonParser.parseVideoItems(InteractJsonParser.getAchieveTabs(root), result.tips);
        } catch (Exception e) {
            // Parsing stops at the first exception. Entries collected by the earlier steps stay,
            // so the result can be partly filled.
            Logger2.log("PadV2Interact", "play_block_info parse error " + e);
        }
        return result;
    }

    private void postResult(final Listener l,
                            final List<String> texts,
                            final Map<String, InteractScript.Variable> variables,
                            final List<InteractScript.Tip> tips) {
        // Both post helpers defer to the main looper, so listeners run on the main thread
        // whichever thread the network callback arrives on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(texts, variables, tips);
            }
        });
    }

    private void postFailure(final Listener l) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onFailed();
            }
        });
    }

    /**
     * 便捷入口：优先取 {@link InteractScript#scriptId}，为空时用 {@code fallbackUniqueId}，
     * 再交给 {@link #requestPlayBlock}；剧本为空或无 uniqueId 时走 {@link Listener#onFailed()}。
     */
    public void requestPlayBlockFor(final InteractScript interactScript,
                                    final String fallbackUniqueId,
                                    final Listener onPlayBlockInfoCallback) {
        // A null listener does nothing; a null script posts onFailed.
        if (onPlayBlockInfoCallback == null) {
            return;
        }
        if (interactScript == null) {
            postFailure(onPlayBlockInfoCallback);
            return;
        }
        String uniqueId = interactScript.scriptId;
        if (TextUtils.isEmpty(uniqueId)) {
            // When both scriptId and fallbackUniqueId are empty, requestPlayBlock posts onFailed.
            uniqueId = fallbackUniqueId;
        }
        requestPlayBlock(uniqueId, onPlayBlockInfoCallback);
    }

}
