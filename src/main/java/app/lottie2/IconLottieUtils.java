/*
 * Loads Lottie compositions from a plain JSON stream or from a zip stream, and can first rewrite
 * the JSON to recolor a black solid fill and to add a drop shadow. fromJsonStream reads the whole
 * stream into a string, runs applyJsonPreprocessing, then parses it. fromZipStream hands off to
 * parseZipStream, which walks the entries, takes its composition from JSON entries, collects
 * bitmaps and typefaces, binds them to the composition's assets and caches the result under the
 * url. The preprocessing calls fillSolidColor and insertShadow on one shared JSONObject, so both
 * edits land in the same output string. The static shadowEnabled flag decides, together with the
 * config, whether the shadow effect itself is added.
 */
package app.lottie2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieResult;

import com.airbnb.lottie.model.LottieCompositionCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.airbnb.lottie.parser.LottieCompositionMoshiParser;

import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.effect.DropShadowConfig;
import player.effect.LottieUtils;
import player.logging.Logger2;

public class IconLottieUtils {
    /**
     * Both this flag and the builder's isEnabled must be true for the shadow effect to be added,
     * but the canvas, position and size changes in insertShadow happen either way.
     */
    private static boolean shadowEnabled = true;
    private static String TAG = "QYIconLottieUtils";

    /**
     * Recolors only the first layer: in each shape's "it" group it finds the first "fl" element
     * and, if its "c.k" array has four entries and black RGB, writes the color's bytes into RGB,
     * leaving k[3] as it was. For example, 0x3366CC gives k = [51, 102, 204, k3].
     */
    private static void fillSolidColor(JSONObject json, int value) {
        try {
            if (json == null || value == DropShadowConfig.NO_VALUE) {
                return;
            }
            JSONArray layersArray = json.getJSONArray("layers");
            if (layersArray != null && layersArray.length() > 0){
                JSONArray layers = layersArray.getJSONObject(0).getJSONArray("shapes");
                for (int i =0; i < layers.length(); i++){
                    // A shape with no "it" array ends the whole walk, so later shapes keep their
                    // colors.
                    JSONArray elementsArray = layers.getJSONObject(i).optJSONArray("it");
                    if (elementsArray == null) return;
                    for (int j =0; j < elementsArray.length(); j++){
                        JSONObject elements = elementsArray.getJSONObject(j);
                        if (elements.getString("ty").equals("fl")){
                            JSONObject c = elements.optJSONObject("c");
                            if (c != null){
                                JSONArray k = c.optJSONArray("k");
                                // Fills that are not pure black keep their own color.
                                if (k != null && k.length() == 4 && k.getDouble(0) == 0.0 && k.getDouble(1) == 0.0 && k.getDouble(2) == 0.0){
                                    k.put(0, (value >> 16) & 0xFF);
                                    k.put(1, (value >> 8) & 0xFF);
                                    k.put(2, value & 0xFF);
                                }
                            }
                            // The walk stops at the first "fl" element of each group, whether or
                            // not it was recolored.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e){
            // Edits made before the exception stay in json, because the caller still serializes
            // the same object.
            e.printStackTrace();
            Logger2.errorFormattedWithThrowable(TAG, e, "fillSolidColor error lottie json is %s", "" + json);
        }
    }

    /**
     * Linear scan that matches on the exact file name; it returns null when nothing matches, and
     * callers then skip that bitmap.
     */
    private static LottieImageAsset findImageAsset(LottieComposition composition, String fileName) {
        for (LottieImageAsset asset : composition.getImages().values()) {
            if (asset.getFileName().equals(fileName)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * The close flag lets the zip path keep the underlying ZipInputStream open, so later entries
     * can still be read after this entry is parsed.
     */
    @SuppressLint("RestrictedApi")
    private static LottieResult<LottieComposition> parseComposition(com.airbnb.lottie.parser.moshi.JsonReader reader, String cacheKey,
                                                       boolean close) {
        try {
            LottieComposition composition = LottieCompositionMoshiParser.parse(reader);
            if (cacheKey != null) {
                LottieCompositionCache.getInstance().put(cacheKey, composition);
            }
            return new LottieResult<>(composition);
        } catch (Exception e) {
            return new LottieResult<>(e);
        } finally {
            if (close) {
                com.airbnb.lottie.utils.Utils.closeQuietly(reader);
            }
        }
    }

    /**
     * Every entry in the loop is either read or closed. The composition comes from the JSON
     * entries, and assets come from the images, fonts or inline data URLs. A missing composition
     * or an image asset with no bitmap gives a failure result, but a null asset or bad base64
     * returns plain null.
     */
    @SuppressLint("RestrictedApi")
    private static LottieResult<LottieComposition> parseZipStream(Context context, ZipInputStream inputStream, String url, DropShadowConfig shadowConfig) {
        LottieComposition composition = null;
        Map<String, Bitmap> images = new HashMap<>();
        Map<String, Typeface> fonts = new HashMap<>();

        try {
            for (ZipEntry entry = inputStream.getNextEntry(); entry != null; entry = inputStream.getNextEntry()) {
                String name = entry.getName();
                // Entries under the macOS resource-fork folder are skipped.
                if (name.contains("__MACOSX")) {
                    inputStream.closeEntry();
                } else {
                    // The manifest is checked before the ".json" test, because its name would
                    // match that test too.
                    if (entry.getName().equalsIgnoreCase("manifest.json")) {
                        inputStream.closeEntry();
                    } else if (entry.getName().contains(".json")) {
                        // The string path is taken when any of the three config checks holds.
                        // Otherwise the entry is parsed straight from the stream without a string
                        // copy.
                        if (LottieUtils.clearUnsetValue(shadowConfig) || LottieUtils.hasShadowConfig(shadowConfig) || LottieUtils.hasValue(shadowConfig)) {
                            // Reading to the end stops at the current entry's boundary, because
                            // ZipInputStream reports end of data per entry.
                            String content = new String(Okio.buffer(Okio.source(inputStream)).readByteArray());
                            String jsonStr = applyJsonPreprocessing(content, shadowConfig);
                            if (jsonStr != null) {
                                composition = LottieCompositionFactory.fromJsonStringSync(jsonStr, null).getValue();
                            } else {
                                composition = LottieCompositionFactory.fromJsonStringSync(content, null).getValue();
                            }
                        } else {
                            // The cache key is null here, because the composition is cached under
                            // the url only after its assets are bound below.
                            composition = parseComposition(com.airbnb.lottie.parser.moshi.JsonReader.of(Okio.buffer(Okio.source(inputStream))), null,
                                    false).getValue();
                        }
                    } else if (name.contains(".png") || name.contains(".webp") || name.contains(".jpg") || name.contains(".jpeg")) {
                        // Drops the folder part so the key matches the asset file names, e.g.
                        // "images/img_0.png" becomes "img_0.png".
                        String[] splitName = name.split("/");
                        name = splitName[splitName.length - 1];
                        images.put(name, BitmapFactory.decodeStream(inputStream));
                    } else if (name.contains(".ttf") || name.contains(".otf")) {
                        String[] splitName = name.split("/");
                        String fileName = splitName[splitName.length - 1];
                        // The family name is the file name up to its first dot, e.g.
                        // "fonts/Roboto-Bold.ttf" gives "Roboto-Bold", and it must equal a font's
                        // family to be bound.
                        String fontName = fileName.split("\\.")[0];
                        // Typeface is loaded from a file, so the entry's bytes are copied to a
                        // cache file that is deleted right after loading.
                        File tempFile = new File(context.getCacheDir(), fileName);
                        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } catch (Throwable e) {
                            // A write failure is only logged, and createFromFile still runs on
                            // whatever file exists.
                            Logger2.warnWithThrowable("fromZipStreamSyncInternal", "Unable to save font " + fontName + " to the temporary file: " + fileName + ". ", e);
                        }

                        Typeface typeface = Typeface.createFromFile(tempFile);
                        boolean deleted = tempFile.delete();
                        if (!deleted) {
                            Logger2.warn("fromZipStreamSyncInternal", "Failed to delete temp font file " + tempFile.getAbsolutePath() + ".");
                        }

                        fonts.put(fontName, typeface);
                    } else {
                        inputStream.closeEntry();
                    }
                }
            }
        } catch (IOException e) {
            return new LottieResult<>(e);
        }

        if (composition == null) {
            return new LottieResult<>(new IllegalArgumentException("Unable to parse composition"));
        }

        // Images are scaled to the asset's declared width and height, and images that match no
        // asset are dropped.
        for (Map.Entry<String, Bitmap> e : images.entrySet()) {
            LottieImageAsset imageAsset = findImageAsset(composition, e.getKey());
            if (imageAsset != null) {
                imageAsset.setBitmap(com.airbnb.lottie.utils.Utils.resizeBitmapIfNeeded(e.getValue(), imageAsset.getWidth(), imageAsset.getHeight()));
            }
        }

        // One typeface can bind several fonts of the same family, and an unmatched typeface only
        // logs a warning.
        for (Map.Entry<String, Typeface> e : fonts.entrySet()) {
            boolean found = false;
            for (com.airbnb.lottie.model.Font asset : composition.getFonts().values()) {
                if (asset.getFamily().equals(e.getKey())) {
                    found = true;
                    asset.setTypeface(e.getValue());
                }
            }

            if (!found) {
                com.airbnb.lottie.utils.Logger.warning("Parsed font for " + e.getKey() + " however it was not found in the animation.");
            }
        }

        // Inline data URLs are decoded only when the zip held no image files at all.
        if (images.isEmpty()) {
            for (Map.Entry<String, LottieImageAsset> e : composition.getImages().entrySet()) {
                LottieImageAsset asset = e.getValue();
                if (asset == null) {
                    // This returns null, not a failure result, so callers of fromZipStream must
                    // check for null.
                    return null;
                }
                String filename = asset.getFileName();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = true;
                opts.inDensity = 160; //默认的默认值
                // Only base64 data URLs are handled, and decoding uses the text after the first
                // comma. Other assets get no bitmap here and fail the check below.
                if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
                    byte[] data;
                    try {
                        String base64Data = filename.substring(filename.indexOf(',') + 1);
                        data = Base64.decode(base64Data, Base64.DEFAULT);
                    } catch (IllegalArgumentException e2) {
                        com.airbnb.lottie.utils.Logger.warning("data URL did not have correct base64 format.", e2);
                        return null;
                    }
                    asset.setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, opts));
                }
            }
        }

        // Every image asset must have a bitmap by now, otherwise the whole load fails and names
        // the missing file.
        for (Map.Entry<String, LottieImageAsset> e : composition.getImages().entrySet()) {
            if (e.getValue().getBitmap() == null) {
                return new LottieResult<>(new IllegalStateException("There is no image for " + e.getValue().getFileName()));
            }
        }

        // Caching happens only after all checks pass, so a failed load never lands in the cache.
        if (url != null) {
            LottieCompositionCache.getInstance().put(url, composition);
        }

        return new LottieResult<>(composition);
    }

    /**
     * Returns the input unchanged when it is empty, when there is no config, or when no step
     * parsed it. Otherwise the JSONObject is serialized again, which can change the formatting but
     * not the data.
     */
    private static String applyJsonPreprocessing(String jsonStr, DropShadowConfig shadowConfig){

        if (TextUtils.isEmpty(jsonStr) || shadowConfig == null ){
            return jsonStr;
        }

        // 颜色值为空且阴影关闭，直接跳过处理
        if (shadowConfig.getValue() == DropShadowConfig.NO_VALUE
                && (shadowConfig.getConfig() == null || !shadowConfig.getConfig().hasShadow())) {
            // getResult is also called on this early exit, as in the branches below where no color
            // gets applied.
            shadowConfig.getResult();
            return jsonStr;
        }

        // json stays null unless a branch parses it, and that null is what keeps the original
        // string as the result.
        JSONObject json = null;

        try {
            if (LottieUtils.hasValue(shadowConfig)) {
                json = new JSONObject(jsonStr);
                int color = shadowConfig.getValue();
                // hasValue can hold while the color is NO_VALUE, and in that case fillSolidColor
                // leaves the JSON untouched.
                if (color == DropShadowConfig.NO_VALUE) {
                    shadowConfig.getResult();
                }
                fillSolidColor(json, color);
            } else if (LottieUtils.clearUnsetValue(shadowConfig)) {
                json = new JSONObject(jsonStr);
                shadowConfig.getResult();
            }

            if (LottieUtils.hasShadowConfig(shadowConfig)) {
                if (json == null) {
                    // The object parsed for the color step is reused, so the shadow edits build on
                    // the recolored JSON.
                    json = new JSONObject(jsonStr);
                }
                insertShadow(json, shadowConfig.getConfig());
            }
        } catch (JSONException e){
            // On malformed JSON json is still null, so the original string is returned.
            Logger2.error(TAG, e.getMessage());
        }

        if (json != null) {
            return json.toString();
        } else {
            return jsonStr;
        }
    }

    /**
     * Enlarges the canvas by the softness, adds the effect to the first layer, and shifts and
     * rescales the first "tr" transform of each group. For example, w=100, h=80 and softness 20
     * give 120×100 and scale = min(100/120, 80/100) = 0.8.
     */
    private static void insertShadow(JSONObject json, DropShadowConfig.Builder shadowInfo){
        if (json == null || shadowInfo == null) return;
        try {
            int oriWidth = json.getInt("w");
            int oriHeight = json.getInt("h");

            int w = oriWidth + shadowInfo.getSoftness();
            int h = oriHeight + shadowInfo.getSoftness();
            // The scale is below 1 for any positive softness, and a softness of 0 gives exactly 1.
            float scale = Math.min(oriWidth / (float) w, oriHeight/ (float) h);
            json.put("w", w);
            json.put("h", h);

            JSONArray layersArray = json.getJSONArray("layers");
            if (layersArray != null && layersArray.length() > 0){
                JSONArray effects = new JSONArray();
                JSONObject layer = layersArray.getJSONObject(0);
                if (layer != null) {
                    JSONObject effect = null;
                    if (shadowInfo.isEnabled() && shadowEnabled) {
                        effect = shadowInfo.toJson();
                        effects.put(effect);
                        // Any existing "ef" array on the layer is replaced by one that holds only
                        // the shadow.
                        layer.put("ef", effects);
                    }
                    JSONArray shapes = layer.getJSONArray("shapes");
                    for (int i = 0; i < shapes.length(); i++){
                        JSONArray elementsArray = shapes.getJSONObject(i).optJSONArray("it");
                        // A group with no "it" array ends the whole method, so later groups are
                        // not shifted.
                        if (elementsArray == null) return;
                        for (int j = 0; j < elementsArray.length(); j++){
                            JSONObject elements = elementsArray.getJSONObject(j);
                            if (elements.getString("ty").equals("tr")) {
                                JSONObject p = elements.optJSONObject("p");
                                JSONObject s = elements.optJSONObject("s");
                                int direction = shadowInfo.getDirection();
                                float distance = shadowInfo.getDistance();
                                float softness = shadowInfo.getSoftness();

                                if (p != null && s != null) {
                                    JSONArray defaultPos = p.getJSONArray("k");
                                    JSONArray defaultSize = s.getJSONArray("k");
                                    if (defaultPos != null && defaultPos.length() >= 2) {
                                        // The direction is in degrees. With direction 0, distance
                                        // 10, softness 20 and scale 0.8, xOffset = 16 and yOffset
                                        // = 24, so position (50,40) becomes (66,64).
                                        double sinValue = Math.sin(Math.toRadians(direction)) * distance;
                                        double cosValue = Math.cos(Math.toRadians(direction)) * distance;

                                        float yOffset = (float) (softness + cosValue) * scale;
                                        float xOffset = (float) (softness - sinValue) * scale;

                                        double x = defaultPos.getDouble(0);
                                        double y = defaultPos.getDouble(1);

                                        // Results are truncated to int and clamped at 0, so a
                                        // shift can never give a negative position.
                                        defaultPos.put(0, Math.max(0, (int) (x + xOffset)));
                                        defaultPos.put(1, Math.max(0, (int) (y + yOffset)));
                                    }
                                    // 宽度超出原宽度或图层带有ks位置时，按比例缩放尺寸
                                    if (defaultSize != null && defaultSize.length() >= 2 &&
                                            (defaultSize.getInt(0) > oriWidth
                                                    || (layer.optJSONObject("ks") != null && layer.optJSONObject("ks").optJSONObject("p") != null
                                                            && layer.optJSONObject("ks").optJSONObject("p").optJSONArray("k") != null))) {
                                        // getInt truncates fractional sizes before scaling. For
                                        // example, 120×120 at scale 0.8 is stored as 96.0×96.0.
                                        float width = defaultSize.getInt(0) * scale;
                                        float height = defaultSize.getInt(1) * scale;
                                        defaultSize.put(0, width);
                                        defaultSize.put(1, height);
                                    }
                                }
                                // Only the first transform in each group is adjusted.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            // json keeps whatever edits were made before the failure, and the caller still
            // serializes it.
            Logger2.errorFormattedWithThrowable(TAG, e, "insertShadow error lottie json is %s, shadowInfo is %s", "" + json);
        }
    }

    /**
     * The whole stream is read into memory, and the url is passed on as the cache key. An
     * IOException returns null instead of a failure result.
     */
    public static LottieResult<LottieComposition> fromJsonStream(Context context, InputStream stream, String url, DropShadowConfig shadowConfig) {
        try {
            String content = new String(Okio.buffer(Okio.source(stream)).readByteArray());
            String jsonStr = applyJsonPreprocessing(content, shadowConfig);
            if (jsonStr != null) {
                return LottieCompositionFactory.fromJsonStringSync(jsonStr, url);
            } else {
                return LottieCompositionFactory.fromJsonStringSync(content, url);
            }
        } catch (IOException e) {
            Logger2.error(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * May return null as well as a failure result, as described in parseZipStream.
     */
    public static LottieResult<LottieComposition> fromZipStream(Context context, ZipInputStream inputStream, String url, DropShadowConfig shadowConfig) {
        return parseZipStream(context, inputStream, url, shadowConfig);
    }

}
