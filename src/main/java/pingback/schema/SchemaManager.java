/*
 * Loads a schema once per instance, keeps it in memory and then asks a server for updates.
 * loadSchema reads a per-p1 cache file from the app's files directory, falls back to bundled
 * assets when the cache is absent, empty or judged stale by needsReload, and then calls
 * requestSchema with the version it has. The asynchronous response merges a diff, replaces the
 * schema or clears it, and writes the outcome back to the same cache file. The static flags are
 * shared by every instance: sEnabled gates loading, requesting and getSchema, while sTest picks
 * the server and is stamped into saved schemas.
 */
package pingback.schema;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

import app.http3.ResponseListener;
import logging.Logger2;
import app.pingback4.PingbackFileUtils;
import app.pingback9.ParameterDelegate;
import app.util3.ErrorLogger;

public class SchemaManager {
    private static final String TAG = "PingbackManager.SchemaManager";
    /**
     * 是否启用Schema, 默认关闭
     */
    private static boolean sEnabled = false;
    /**
     * 当前是否使用测试环境, 默认不使用
     */
    private static boolean sTest = false;

    /**
     * Set before any I/O, so later calls do nothing even when the first call returns early on a
     * null context.
     */
    private boolean mLoaded = false;

    private Schema schema = null;

    private ParameterDelegate callback;

    public SchemaManager(ParameterDelegate callback) {
        this.callback = callback;
    }

    /**
     * One file per p1 value: p1 "abc" maps to pb_schema_abc in the files directory.
     */
    private static File getCacheFile(Context ctx, String p1) {
        if (ctx == null) {
            return null;
        }
        return new File(ctx.getFilesDir(), "pb_schema_" + p1);
    }

    /**
     * 检查当前schema数据是否需要重新加载本地缓存
     *
     * @param schema 当前的schema
     * @return true 需要重新加载 false 可以使用
     */
    private static boolean needsReload(Schema schema, String bv) {
        // A cache that failed to parse is always stale.
        if (schema == null) {
            return true;
        }
        // An empty stored build version does not force a reload; stored "1.0" against current
        // "1.1" does.
        if (!TextUtils.isEmpty(schema.buildVersion) && !schema.buildVersion.equals(bv)) {
            return true;
        }
        // Saved responses are stamped "2" in requestSchema, so only those pass this check.
        if (!"2".equals(schema.schemaVersion)) {
            return true;
        }
        return schema.test != sTest;
    }

    /**
     * Returns null for empty text, for invalid JSON, or for anything Schema.fromJson rejects.
     */
    private static Schema parseSchema(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            return Schema.fromJson(jsonObj);
        } catch (JSONException e) {
            Logger2.logError(TAG, e);
        }
        return null;
    }

    /**
     * The plain JSON asset takes priority over the gzip one; null when neither yields text.
     */
    private static String loadLocalSchema(Context ctx) {
        // only search assets folder.
        String schemaJson = PingbackFileUtils.readAssetFile(ctx, "pb_schema.json");
        if (!TextUtils.isEmpty(schemaJson)) {
            Logger2.info(TAG, "JSON file located!");
            return schemaJson;
        }
        schemaJson = PingbackFileUtils.readGzipAssetFile(ctx, "pb_schema");
        if (!TextUtils.isEmpty(schemaJson)) {
            Logger2.info(TAG, "GZIP file located!");
            return schemaJson;
        }
        return null;
    }

    public static void setEnabled(boolean enabled) {
        SchemaManager.sEnabled = enabled;
    }

    public static void setTestServer(boolean testServer) {
        SchemaManager.sTest = testServer;
    }

    /**
     * 向服务器请求最新的Schema数据
     *
     * @param ctx    上下文对象
     * @param p1     p1参数
     * @param bv     构建版本号
     * @param sv     当前Schema数据的版本号
     * @param reload true 收到未知code时也将当前数据写入本地缓存
     */
    private void requestSchema(final Context ctx, final String p1, String bv, String sv, boolean reload) {
        if (!sEnabled) {
            return;
        }
        // Without p1 there is no cache file name and no request parameter, so nothing is sent.
        if (TextUtils.isEmpty(p1)) {
            ErrorLogger.logError(TAG, new PingbackRuntimeException("Missing p1 parameter!"));
            return;
        }

        // request source from remote server, an asynchronous request.
        String serverName;
        if (sTest) {
            serverName = "https://schema.example/test/openapi/v2/frontend/listEvent";
        } else {
            serverName = "https://schema.example/openapi/v2/frontend/listEvent";
        }
        StringBuilder url = new StringBuilder(serverName);
        url.append("?p1=").append(p1).append("&bv=").append(bv);
        // pv is left out when no schema version is known, for example when nothing was loaded.
        if (!TextUtils.isEmpty(sv)) {
            url.append("&pv=").append(sv);
        }
        if (Logger2.isDebug()) {
            Logger2.info(TAG, "updateSchema#request_url:", url.toString());
        }
        // Copies reload into a final local so the anonymous callback can read it.
        final boolean newVersion = reload;
        new HttpRequest
                .RequestBuilder<String>()
                .setUrl(url.toString())
                .setMethod(HttpRequest.Method.GET)
                .setCacheFlag(false)
                .setGenericClass(String.class)
                .setFollowRedirect()
                .build()
                .setCallback(new ResponseListener<String>() {

                    private void saveSchema(String content) {
                        // Empty content is written as "{}", which parseSchema turns into null on
                        // the next load because there is no "data", so assets are used then.
                        PingbackFileUtils.writeFile(TextUtils.isEmpty(content) ? "{}" : content, getCacheFile(ctx, p1));
                    }

                    private Schema parseSchemaResponse(JSONObject jsonObj) {
                        Schema sc = Schema.fromJson(jsonObj);
                        if (sc != null) {
                            // Stamping "2" here lets a copy saved later pass needsReload.
                            sc.schemaVersion = "2";
                        }
                        return sc;
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger2.logError(TAG, e);
                    }

                    @Override
                    public void onResponse(String content) {
                        if (Logger2.isDebug()) {
                            Logger2.info(TAG, "request_schema:", content);
                        }
                        long startTs = System.nanoTime();
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Content that is not JSON only prints the exception, and the schema and
                        // cache stay unchanged.
                        if (jsonObj != null) {
                            // When the cache was stale or missing, an unknown code still rewrites
                            // the current schema with fresh stamps.
                            boolean saveToFile = newVersion;
                            String code = jsonObj.optString("code");
                            if (code != null) {
                                switch (code) {
                                    case "E0000":
                                        Logger2.info(TAG, "Diff data.");
                                        // mergeFrom ignores a null or event-less diff, but the
                                        // current schema is still saved.
                                        Schema diffData = parseSchemaResponse(jsonObj);
                                        if (schema != null) {
                                            schema.mergeFrom(diffData);
                                        } else {
                                            ErrorLogger.logError(TAG, new PingbackRuntimeException("Trying to merge DIFF to a Null sSchema."));
                                        }
                                        saveToFile = true;
                                        break;
                                    case "E0001":
                                        Logger2.info(TAG, "Full data.");
                                        Schema nwSchema = parseSchemaResponse(jsonObj);
                                        // A full response that fromJson rejects sets the schema to
                                        // null, so nothing is saved below.
                                        schema = nwSchema;
                                        saveToFile = true;
                                        break;
                                    case "E9999":
                                        Logger2.info(TAG, "Ignored");
                                        // Clears the schema and writes a placeholder holding only
                                        // code, bv and test. On the next load parseSchema returns
                                        // null for it, so assets are used again.
                                        schema = null;
                                        saveSchema(Schema.buildIgnoredJson(code, bv, sTest));
                                        saveToFile = false;
                                        break;
                                    default:
                                        Logger2.info(TAG, "Unknown code: ", code);
                                        break;
                                }
                                if (Logger2.isDebug()) {
                                    Logger2.info(TAG, "Data parsing cost " + (System.nanoTime() - startTs) / 1000000f, " ms");
                                }
                                // Stamps are written before saving so that, with the same bv and
                                // sTest, the next loadSchema accepts this file without reloading.
                                if (schema != null && saveToFile) {
                                    schema.buildVersion = bv;
                                    schema.test = sTest;
                                    schema.schemaVersion = "2";
                                    startTs = System.nanoTime();
                                    saveSchema(schema.toJson());
                                    if (Logger2.isDebug()) {
                                        Logger2.info(TAG, "Dump to file cost " + (System.nanoTime() - startTs) / 1000000f, " ms");
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Returns null while disabled, even if a schema was loaded earlier.
     */
    public Schema getSchema() {
        if (!sEnabled) {
            return null;
        }
        return schema;
    }

    /**
     * 加载Schema: 先读取本地缓存文件, 必要时读取assets, 然后向服务器请求更新
     *
     */
    public void loadSchema() {
        //确保不会重复加载
        if (Logger2.isDebug()) {
            Logger2.info(TAG, "loadSchema start, sEnabled:", sEnabled, " mLoaded:" + (mLoaded));
        }
        if (sEnabled && !mLoaded) {
            mLoaded = true;
            boolean reload = false;
            // try to load cache file first.
            Context ctx = callback.getContext();
            String bv = this.callback.getBuildVersion();
            String p1 = callback.getPlatformId();
            // Null only when the delegate returns no context.
            File cacheFile = getCacheFile(ctx, p1);
            if (cacheFile == null) {
                return;
            }
            String schemaJson = null;
            if (cacheFile.exists()) {
                Logger2.info(TAG, "Loading cache from file...");
                schemaJson = PingbackFileUtils.readFile(cacheFile);
            }
            Schema sc = null;
            if (!TextUtils.isEmpty(schemaJson)) {
                sc = parseSchema(schemaJson);
                // A stale cache is discarded, and reload makes the response handler save even on
                // an unknown code.
                if (needsReload(sc, bv)) {
                    //如果本地缓存数据不是最新的话，则触发从assets中加载
                    if (Logger2.isDebug()) {
                        Logger2.info(TAG, "needReloadAssets");
                    }
                    sc = null;
                    schemaJson = null;
                    reload = true;
                }
            }
            // Assets are used when there is no cache file, when its text is empty, or when it was
            // discarded as stale.
            if (TextUtils.isEmpty(schemaJson)) {
                Logger2.info(TAG, "Loading cache from assets...");
                schemaJson = loadLocalSchema(ctx);
                reload = true;
            }

            // build the in-memory schema from whichever source was found.
            if (!TextUtils.isEmpty(schemaJson)) {
                // sc is already set when a valid cache was used; otherwise the asset text is
                // parsed here.
                if (sc == null) {
                    sc = parseSchema(schemaJson);
                }
                // Can set the schema to null when the asset text does not parse or fromJson
                // rejects it.
                this.schema = sc;
                Logger2.info(TAG, "Building local cache:", sc, " dump:", sc != null ? sc.toJson() : "null");
            }
            Schema sc2 = this.schema;
            // An empty version means the request is sent without pv.
            requestSchema(ctx, p1, bv, sc2 != null ? sc2.getVersion() : "", reload);
        }
    }
}
